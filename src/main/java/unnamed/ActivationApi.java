/*
 * Wraps two activation-code calls to the REST client: one checks a code, the other redeems it for
 * the current user. Each posts an ordered parameter map with the session token and reports through
 * ActivationResultListener, passing 1 on success and 0 on any HTTP error, unreadable body,
 * malformed JSON or network failure. Results are delivered on whatever thread runs the response
 * callback; nothing here switches threads.
 */
package unnamed;

import com.dalsabex.damonps2.utils.MyApp;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ActivationApi {
    public static ActivationApi instance;
    /**
     * Creates the shared instance on first call and returns the same one afterwards.
     */
    public static ActivationApi getInstance() {
        if (instance == null) {
            instance = new ActivationApi();
        }
        return instance;
    }


    /**
     * 使用激活码
     */
    public void useActivationCode(String codeId,String code,
                                  ActivationResultListener listener) {

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("code_id",codeId);
        params.put("code",code);
        // The redeeming user is always the current session's id, not a caller-supplied value.
        params.put("active_user_id",UserSession.getId()+"");

        RestApiClient.getInstance(MyApp.getContext())
                .post("use_activation_code", UserSession.getSessionToken(),
                        null, params, new ResponseCallback() {
                    @Override
                    public void onResponse(Call call, HttpResponse response) {
                        // Body reading and JSON parsing are guarded, so any exception there still
                        // reaches the listener as 0.
                        try {
                            String str = response.getBody().string();
                            if (response.getCode() == 200) {
                                JSONObject jsonObject = new JSONObject(str);
                                String status = jsonObject.optString("status");
                                // Success needs both HTTP 200 and a status of ok; the second
                                // listener value is always empty in this method.
                                if ("ok".equals(status)) {
                                    listener.onResult(1,"");
                                }else {
                                    listener.onResult(0,"");
                                }
                            }else {
                                listener.onResult(0,"");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.logInfo("ActivationUtil",e.toString());
                            listener.onResult(0,"");
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        LogUtil.logInfo("ActivationUtil","使用激活码 response: "+e.getMessage());
                        listener.onResult(0,"");
                    }
                });
    }

    /**
     * 校验激活码
     */
    public void verifyActivationCode(String code, ActivationResultListener listener) {

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("code",code);

        RestApiClient.getInstance(MyApp.getContext())
                .post("verify_activation_code", UserSession.getSessionToken(),
                        null, params, new ResponseCallback() {
                    @Override
                    public void onResponse(Call call, HttpResponse response) {
                        try {
                            String str = response.getBody().string();
                            if (response.getCode() == 200) {
                                JSONObject jsonObject = new JSONObject(str);
                                String status = jsonObject.optString("status");
                                // The server's message field is read as the code id and passed on
                                // even on failure, where it may be empty.
                                String codeId = jsonObject.optString("message");
                                // Example: status ok with an empty message gives 0, while status
                                // ok with a non-empty message gives 1 and that message.
                                if ("ok".equals(status)&&!AppUtils2.isEmptyOrNull(codeId)) {
                                    listener.onResult(1,codeId);
                                }else {
                                    listener.onResult(0,codeId);
                                }
                            }else {
                                // A non-200 response reports 0 with an empty code id, ignoring the
                                // body.
                                listener.onResult(0,"");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.logInfo("ActivationUtil",e.toString());
                            listener.onResult(0,"");
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        LogUtil.logInfo("ActivationUtil","校验激活码 response: "+e.getMessage());
                        listener.onResult(0,"");
                    }
                });
    }

    public interface ActivationResultListener{
        /**
         * @param code 0:失败；1:成功
         * @param codeId 服务器返回的 message，可能为空
         */
        void onResult(int code,String codeId);
    }

}
