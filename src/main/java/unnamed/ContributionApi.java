/*
 * Fetches two paged lists from a remote service: a contributor ranking and the current user's own
 * contributions. Both go through one lazily created shared instance that holds the application
 * context. Each load method builds an ordered parameter map (user id, page, package name, region
 * code, page size) and posts it with the session token to an endpoint name. The outcome goes to a
 * ResultCallback. Network failures and unreadable responses both reach the callback with code 201
 * and a null list. Parsed responses pass on the server's own code, message and list.
 */
package unnamed;

import android.content.Context;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ContributionApi {

    /**
     * Set once in the constructor from MyApp and used for the package name, the region code, the
     * REST client and error strings.
     */
    public Context context;

    public static ContributionApi instance;

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static ContributionApi getInstance() {
        if (instance == null) {
            instance = new ContributionApi();
        }
        return instance;
    }

    public ContributionApi() {
        synchronized (ContributionApi.class) {
            context = MyApp.getContext();
        }
    }

    /**
     * Requests one page of the contributor ranking from the "contributerank" endpoint and reports
     * the result through the callback.
     */
    public void loadContributorRank(int page, int pageSize, final ResultCallback callback) {
        // LinkedHashMap keeps insertion order, so the parameters are iterated in the order they
        // are put.
        AbstractMap<String, String> params = new LinkedHashMap<>();
        params.put("id", UserSession.getId().toString());
        params.put("currentPage", String.valueOf(page));
        params.put("pkgname", context.getPackageName());
        params.put("country", AppUtils2.getRegionCode(context));
        params.put("pageSize", "" + pageSize);
        RestApiClient.getInstance(context).post("contributerank", UserSession.getSessionToken(), null, params, new ResponseCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // A network failure reports the localized action_error string as the reason, with
                // no list.
                callback.onResult(201, getContext().getString(R.string.action_error), null);
            }

            @Override
            public void onResponse(Call call, HttpResponse response) {
                String body = null;
                try {
                    // The body is read first so that, if parsing fails, the raw text can still be
                    // handed back as the reason.
                    body = response.body().string();
                    // The anonymous TypeToken keeps the generic argument, so Gson builds
                    // DonateRankItem elements instead of generic maps.
                    ContributionResponse<DonateRankItem> result = new Gson().fromJson(body, new TypeToken<ContributionResponse<DonateRankItem>>() {}.getType());
                    // The HTTP status is not checked here, so any body that parses is passed on
                    // with the server's code and msg fields.
                    callback.onResult(result.code, result.msg, result.getList());
                } catch (Exception e) {
                    e.printStackTrace();
                    // If reading the body itself threw, body is still null and the callback gets a
                    // null reason.
                    callback.onResult(201, body, null);
                }
            }
        });
    }

    /**
     * Requests one page of the user's own contribution records from the "mycontribute" endpoint.
     */
    public void loadMyContributions(int page, int pageSize, final ResultCallback callback) {
        AbstractMap<String, String> params = new LinkedHashMap<>();
        // String concatenation writes a null id as the text "null" rather than calling a method on
        // it.
        params.put("id", "" + UserSession.getId());
        params.put("currentPage", String.valueOf(page));
        params.put("pkgname", context.getPackageName());
        params.put("country", AppUtils2.getRegionCode(context));
        params.put("pageSize", "" + pageSize);
        RestApiClient.getInstance(context).post("mycontribute", UserSession.getSessionToken(), null, params, new ResponseCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callback.onResult(201, getContext().getString(R.string.action_error), null);
            }

            @Override
            public void onResponse(Call call, HttpResponse response) {
                String body = null;
                try {
                    body = response.body().string();
                    LogUtil.logInfo("response", "mycontribute" + "\t" + body);
                    // Only HTTP 200 is parsed. For example, a 500 response passes its raw body as
                    // the reason, with code 201 and no list.
                    if (response.code() == 200) {
                        ContributionResponse<DonateRecord> result = new Gson().fromJson(body, new TypeToken<ContributionResponse<DonateRecord>>() {}.getType());
                        callback.onResult(result.code, result.msg, result.getList());
                    }else{
                        callback.onResult(201, body, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(201, body, null);
                }
            }
        });
    }

    private Context getContext() {
        return context;
    }

    public static interface ResultCallback {

        /**
         * 响应处理，不管请求是否成功，
         *
         * @param code          网络状态码
         * @param failureReason 备用，请求失败时，可以获得失败的原因
         * @param list          返回数据， 可能存在 也可能为 null
         */
        void onResult(int code, String failureReason, List list);

    }
}
