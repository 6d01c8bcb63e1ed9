/*
 * Gathers account helpers behind one lazily created shared instance. Two server calls (user detail
 * and nickname change) are posted through RestApiClient with the session token, and each reports
 * through a callback whose status is 1 for success and 0 for failure. Small display helpers shape
 * URLs, phone numbers and donation icons. A one-letter last-login code is kept in the app's
 * PrefStore under "WarnLeve38": markLastLoginType and saveLastLoginType write it, and
 * getLastLoginType turns it back into a localized label. The context, taken from MyApp when none
 * is given, supplies the string resources for error and label text.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AvatarLoader {
    public final String tag = this.getClass().getSimpleName();

    /**
     * Shared instance made by whichever getInstance overload runs first; later calls return it and
     * ignore any context they pass.
     */
    public static AvatarLoader instance = null;
    public Context context;

    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);

    public AvatarLoader(Context context)
    {
        synchronized (AvatarLoader.class) {
            // A null context falls back to MyApp.getContext(), so the argument-free getInstance()
            // still has resources to read strings from.
            if (context == null) {
                context = MyApp.getContext();
            }
            this.context = context;
        }
    }

    public static AvatarLoader getInstance(){
        if (instance == null) {
            instance = new AvatarLoader(null);
        }

        return instance;
    }

    public static AvatarLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AvatarLoader(context);
        }
        return instance;
    }

    /**
     * Lets the anonymous response callbacks below reach the outer instance's context for error
     * strings.
     */
    public static Context getContext(AvatarLoader avatarLoader)
    {
        return avatarLoader.context;
    }

    public interface UserListCallback
    {
        /**
         * Status 1 comes with a one-element list; status 0 comes with null.
         */
        void onResult(int status, List<ItemRecord> userInfos);
    }

    public void requestUserDetail(int userId, final UserListCallback callback)
    {
        AbstractMap<String, String> kvs = new LinkedHashMap<String, String>();
        kvs.put("id", "" + userId);
        // Posts to "user_detail" with the single form field id; the reply arrives on onResponse or
        // onFailure, never both.
        RestApiClient.getInstance(context).post("user_detail", UserSession.getSessionToken(), null, kvs, new ResponseCallback() {
            @Override
            public void onResponse(Call call, HttpResponse response) {
                String strError = AvatarLoader.getContext(AvatarLoader.this).getString(R.string.action_error);
                try {
                    String body = response.body().string();
                    // Only a 200 reply is parsed. Any other status, or an exception while reading
                    // or parsing, falls through to onResult(0, null) below. Missing JSON fields
                    // become 0 through optInt and "" through optString.
                    if (response.statusCode() == 200) {
                        JSONObject jsonObject = new JSONObject(body);
                        int userId = jsonObject.optInt("userId");
                        int userPrivilege = jsonObject.optInt("privilege");
                        int contributeLevel = jsonObject.optInt("contributeLevel");
                        String nickName = jsonObject.optString("name");
                        String avatarUrl = jsonObject.optString("iconUrl");
                        ItemRecord userInfo = new ItemRecord(userId, nickName, avatarUrl, userPrivilege, contributeLevel);
                        List<ItemRecord> userInfos = new ArrayList<>();
                        userInfos.add(userInfo);
                        callback.onResult(1, userInfos);
                        // Returning here keeps the failure callback below from also firing.
                        return;
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }

                callback.onResult(0, null);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                LogUtil.logInfo("response", e.getMessage());
                callback.onResult(0, null);
            }
        });
    }

    public interface StringCallback
    {
        void onResult(int status, String result);
    }

    /**
     * Sends the current session id and the new name. Success gives (1, ""). Failure gives (0,
     * text), where text is the server's content field, the raw body, or the action_error string.
     */
    public void updateNickName(String newNickName, final StringCallback callback)
    {
        AbstractMap<String, String> kvs = new LinkedHashMap<String, String>();
        kvs.put("id", "" + UserSession.getId());
        kvs.put("newNickName", newNickName);

        RestApiClient.getInstance(context).post("account_username_update", UserSession.getSessionToken(), null, kvs, new ResponseCallback() {
            @Override
            public void onResponse(Call call, HttpResponse response) {
                String strError = AvatarLoader.getContext(AvatarLoader.this).getString(R.string.action_error);
                try {
                    // strError is reused to hold the body, so if JSON parsing fails the catch
                    // reports the raw body; if reading the body throws, it still holds the
                    // action_error text.
                    strError = response.body().string();
                    JSONObject jsonObj = new JSONObject(strError);
                    String data = jsonObj.optString("content");
                    // A non-200 status returns the content field even when the body's status would
                    // say ok.
                    if (strError == null || response.statusCode() != 200) {
                        callback.onResult(0, data);
                        return;
                    }

                    if ("ok".equals(jsonObj.optString("status"))) {
                        // The stored username is the server's content field, not newNickName.
                        UserSession.setUsername(data);
                        callback.onResult(1, "");
                        return;
                    }

                    callback.onResult(0, data);

                } catch (Exception e){
                    e.printStackTrace();
                    callback.onResult(0, strError);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                LogUtil.logInfo("response", e.getMessage());
                callback.onResult(0, AvatarLoader.getContext(AvatarLoader.this).getString(R.string.action_error));
            }
        });
    }

    public String resolveUrl(String url)
    {
        if(!TextUtils.isEmpty(url) && !url.startsWith("http"))
        {
            url = UrlUtils.toAbsoluteUrl(url);
        }
        return url;
    }

    /**
     * For numbers accepted as Chinese phone numbers, the regex keeps the first three and last four
     * digits of an 11-digit run, e.g. "13812345678" becomes "138****5678". Other values longer
     * than 16 characters are cut to their first 16.
     */
    public String maskPhone(String phone)
    {
        if(StringValidator.isChinesePhoneNumber(phone)) {
            phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        else{
            if(phone.length() > 16)
                phone = phone.substring(0, 16);
        }
        return phone;
    }

    /**
     * Needs at least three views. Index 0 switches between the gray and coloured icon, and indexes
     * 1 and 2 appear as the level rises: 0 gives gray alone, 1 coloured alone, 2 adds the second
     * icon, 3 adds the third. Other levels leave the views as they were.
     */
    public void setDonateIcons(int donateLevel, ImageView[] iconViews)
    {
        if(donateLevel == 0){
            iconViews[0].setImageResource(R.mipmap.ic_donate_gray);
            iconViews[1].setVisibility(View.GONE);
            iconViews[2].setVisibility(View.GONE);
        } else if(donateLevel == 1){
            iconViews[0].setImageResource(R.mipmap.ic_donate);
            iconViews[1].setVisibility(View.GONE);
            iconViews[2].setVisibility(View.GONE);
        }
        if(donateLevel == 2){
            iconViews[0].setImageResource(R.mipmap.ic_donate);
            iconViews[1].setVisibility(View.VISIBLE);
            iconViews[2].setVisibility(View.GONE);
        }
        else if(donateLevel == 3) {
            iconViews[0].setImageResource(R.mipmap.ic_donate);
            iconViews[1].setVisibility(View.VISIBLE);
            iconViews[2].setVisibility(View.VISIBLE);
        }
    }

    /**
     * The url names the login endpoint. "loginemail" gives E, and "loginphone" or
     * "account_verify_phone" gives P. Any other url keeps the type passed in, which is saved as
     * given.
     */
    public void markLastLoginType(String url, String type)
    {
        if ("loginemail".equals(url)) {
            type = "E";
        }
        else if ("loginphone".equals(url)) {
            type = "P";
        }
        else if ("account_verify_phone".equals(url)){
            type = "P";
        }

        LogUtil.logDebug(tag, String.format("markLastLoginType, url=%s, identifyType=%s", url, type));
        saveLastLoginType(type);
    }

    public void saveLastLoginType(String type)
    {
        PrefStore dsf = MyApp.getDataStore();
        dsf.putString("WarnLeve38", type);
    }

    //get the last login type, params: context
    public String getLastLoginType(Context context) {
        String savedType = getSavedLoginType();
        // Null or empty means nothing has been saved, so the caller gets null rather than a bare
        // prefix.
        if (TextUtils.isEmpty(savedType)) {
            return null;
        }

        String strDesc = context.getString(R.string.last_login_type);
        String strAppend = "";
        // Unknown codes leave strAppend empty, so the result is just the last_login_type prefix.
        if ("P".equals(savedType)) {
            strAppend = context.getString(R.string.login_type_phone);
        } else if ("W".equals(savedType)) {
            strAppend = context.getString(R.string.wechat);
        } else if ("Q".equals(savedType)) {
            strAppend = "QQ";
        } else if ("E".equals(savedType)) {
            strAppend = context.getString(R.string.umeng_socialize_mail);
        } else if ("B".equals(savedType)) {
            strAppend = context.getString(R.string.umeng_socialize_text_sina_key);
        } else if ("G".equals(savedType)) {
            strAppend = "Google";
        } else if ("F".equals(savedType)) {
            strAppend = "Facebook";
        } else if ("T".equals(savedType)) {
            strAppend = "Twitter";
        }

        // The label is the prefix string followed by the name, e.g. code "G" yields the
        // last_login_type text followed by "Google".
        strAppend = strDesc + strAppend;
        LogUtil.logDebug(tag, "getLastLoginType : " + strAppend);
        return strAppend;
    }

    public String getSavedLoginType()
    {
        PrefStore dsf = MyApp.getDataStore();
        // Returns "" when nothing has been saved, which getLastLoginType treats as no login type.
        return dsf.getString("WarnLeve38", "");
    }
}
