/*
 * Asks a server whether a newer build of the app exists and, when one does, starts a
 * checksum-verified APK download with a notification. checkUpdate is the silent entry point;
 * requestUpdate builds the request and posts it through RestApiClient, and its callback parses the
 * JSON reply into an UpdateInfo before handing it to download, which forwards to enqueueDownload.
 * Callbacks may arrive off the main thread, so every UI action is posted through runOnUiThread.
 * The userCheck flag decides whether failures and "no update" answers are shown to the user; a
 * JSON error is shown as a toast in every case.
 */
package unnamed;

import android.app.Activity;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppUpdater {

    /**
     * 检查版本更新
     */
    public static void checkUpdate(final Activity activity, String updateType) {
        // Passes userCheck as false, so a failed request, a non-200 reply or an up-to-date answer
        // stays silent; only a JSON parse error still reaches the user.
        requestUpdate(activity, updateType, false);
    }

    /**
     * Returns at once; results arrive in the callback. The endpoint depends on updateType:
     * "appupdate" posts to "appupdate" with only the device language, while any other value, e.g.
     * "beta", posts to "update" with language plus updateType="beta".
     */
    public static void requestUpdate(final Activity activity, String updateType, boolean userCheck) {
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<>();
        requestParams.put("language", Locale.getDefault().getLanguage());
        String bizName = "appupdate";
        // updateType must be non-null because equals is called on it.
        if (!updateType.equals(bizName)) {
            requestParams.put("updateType", updateType);
            bizName = "update";
        }
        LogUtil.logDebug("appUpdate checkUpdate", "Call appupdate");
        RestApiClient.getInstance(activity).post(bizName,
                DefaultSettings.defaultOption,
                null,
                requestParams,
                new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (userCheck) {
                            activity.runOnUiThread(() -> AppUtils.showDialogRes(R.string.network_error));
                        }
                    }

                    @Override
                    public void onResponse(Call call, HttpResponse response) throws IOException {
                        // The body is read before the status check, so it is consumed for non-200
                        // replies as well.
                        final String responseBody = response.body().string();
                        if (response.code() != HttpURLConnection.HTTP_OK) {
                            if (userCheck) {
                                activity.runOnUiThread(() -> AppUtils.showDialogRes(R.string.connect_server_failed));
                            }
                            LogUtil.logInfo("appUpdate checkUpdate", "response.code() != 200 Something went wrong!!!");
                            return;
                        }
                        JSONObject jsonObject;
                        try {
                            // Every field is read with get and cast to String, so the server is
                            // expected to send booleans and numbers as strings such as "true" or
                            // "42"; parseBoolean gives false for anything other than a
                            // case-insensitive "true".
                            jsonObject = new JSONObject(responseBody);
                            UpdateInfo updateInfo = new UpdateInfo();
                            updateInfo.hasUpdate = Boolean.parseBoolean((String) jsonObject.get("hasUpdate"));
                            if (!updateInfo.hasUpdate) {
                                if (userCheck) {
                                    activity.runOnUiThread(() -> AppUtils.showErrorDialogRes(R.string.check_app_new));
                                }
                            } else {
                                updateInfo.updateContent = (String) jsonObject.get("updateContent");
                                updateInfo.versionCode = Integer.parseInt((String) jsonObject.get("versionCode"));
                                updateInfo.versionName = (String) jsonObject.get("versionName");
                                updateInfo.apkName = (String) jsonObject.get("apkName");
                                updateInfo.url = (String) jsonObject.get("url");
                                updateInfo.url2 = (String) jsonObject.get("url2");
                                updateInfo.md5 = (String) jsonObject.get("md5");
                                updateInfo.size = (String) jsonObject.get("size");
                                updateInfo.isForce = Boolean.parseBoolean((String) jsonObject.get("isForce"));
                                updateInfo.isIgnorable = Boolean.parseBoolean((String) jsonObject.get("isIgnorable"));
                                updateInfo.isSilent = Boolean.parseBoolean((String) jsonObject.get("isSilent"));
                                if (updateInfo.hasUpdate) {
                                    // Whenever an update is found, the shared MyApp.launchCount
                                    // and warnLevel are reset to 1 before the download from the
                                    // primary url starts.
                                    MyApp.launchCount = 1;
                                    MyApp.warnLevel = 1;
                                    download(activity, updateInfo, updateInfo.url);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtil.logInfo("checkUpdate response", e.getMessage());
                            activity.runOnUiThread(() -> AppUtils.showToastRes(R.string.network_fail));
                        }
                    }
                });
    }

    public static void download(Activity activity, UpdateInfo updateInfo, String downloadUrl) {
        enqueueDownload(activity, updateInfo, downloadUrl);
    }

    public static void enqueueDownload(Activity activity, UpdateInfo updateInfo, String downloadUrl) {
        // Builds and starts the download on the UI thread, because this is reached from the
        // network callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isForce is passed as the ongoing setting of the download notification.
                NotificationConfig notificationConfig = new NotificationConfig()
                        .setLightsEnabled(true)
                        .setVibrationEnabled(false)
                        .setBadgeEnabled(true)
                        .setOngoing(updateInfo.isForce)
                        .setSoundEnabled(true);

                // The file is named after the md5 value, e.g. md5 "abc" gives "abc.apk" in the apk
                // folder under MyApp's external dir, and the same value is given as the checksum.
                AppUpdateConfig.with(activity)
                        .fileName(updateInfo.md5 + ".apk")
                        .url(downloadUrl)
                        .checksum(updateInfo.md5)
                        .iconRes(R.drawable.umeng_push_notification_default_small_icon)
                        .showNotification(true)
                        .notificationConfig(notificationConfig)
                        .saveDir(MyApp.getExternalDir() + "/apk")
                        .versionCode(updateInfo.versionCode)
                        .versionName(updateInfo.versionName)
                        .size(updateInfo.size)
                        .packageName(activity.getPackageName())
                        .updateContent(updateInfo.updateContent)
                        .silent(updateInfo.isSilent)
                        .download();
            }
        });
    }

}
