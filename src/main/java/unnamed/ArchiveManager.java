/*
 * Manages game save archives: local records go through the DAO taken from AppDatabase, while cloud
 * actions (delete, detail, comment, add, share, update, server lookup and download) each build an
 * ordered parameter map and send it through RestApiClient with the session token. Each network
 * method reports through one of the nested callback interfaces. Transport failures, unexpected
 * HTTP codes, unparsable bodies and server refusals mostly become status 201, or -1 for file
 * steps, while 200 or 0 means success. A download is a chain: downloadArchive asks archive-request
 * for a server and token, then downloadArchiveFile streams the zip, checks its hash and places it
 * and its preview image. The instance is a lazily created singleton whose context falls back to
 * the application context.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.emu.EmuJni;
import com.dalsabex.damonps2.model.AppDatabase;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 存档管理器（单例）
 */
public class ArchiveManager {

    // 存档数据仓库
    public ItemDao archiveRepository;

    public static ArchiveStore archiveStore = new ArchiveStore(255);
    /**
     * The fixed US locale keeps the digits ASCII on any device, and the pattern has no spaces or
     * colons, so formatted values can be used inside file names.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);

    /**
     * Never null after construction, because the constructor substitutes MyApp's application
     * context when it is given null.
     */
    public Context context;

    /**
     * Kept so archiveRepository can be taken from it once in the constructor.
     */
    public AppDatabase appDatabase;

    public int failCount = 0;

    /**
     * Holds the singleton returned by both getInstance overloads. It is created by whichever
     * overload is called first.
     */
    public static ArchiveManager instance;

    /**
     * Creates the singleton with a null context, which the constructor replaces with MyApp's
     * application context. Later calls return the existing instance unchanged.
     */
    public static ArchiveManager getInstance() {
        if (instance == null) {
            instance = new ArchiveManager(null);
        }
        return instance;
    }

    /**
     * The context argument matters only on the first call. Once an instance exists, the argument
     * is ignored and the original context stays in use.
     */
    public static ArchiveManager getInstance(Context context) {
        if (instance == null) {
            instance = new ArchiveManager(context);
        }
        return instance;
    }

    /**
     * Resolves the context before opening the database, so AppDatabase.getInstance always receives
     * a non-null context. It then caches the archive DAO that the local save, lookup and query
     * methods all use.
     */
    public ArchiveManager(Context context) {
        // The lock covers only the context resolution. The database lookup below runs outside it.
        synchronized (ArchiveManager.class) {
            if (context == null) {
                context = MyApp.getContext();
            }
            this.context = context;
        }

        appDatabase = AppDatabase.getInstance(context);
        archiveRepository = appDatabase.getArchiveDao();
    }

    /**
     * 保存存档
     *
     * @param archive 待保存的存档
     */
    public void saveArchive(DownloadItem archive) {
        // A synchronous insert through the cached DAO, on whichever thread calls this method.
        archiveRepository.insert(archive);
    }

    /**
     * 异步保存存档
     *
     * @param archive 待保存的存档
     */
    public void saveArchiveAsync(DownloadItem archive) {
        // Uses a new unpooled thread so the caller returns at once. On that thread the insert, a
        // 20 ms pause and an update of the same object run strictly in that order.
        new Thread() {
            @Override
            public void run() {
                super.run();
                archiveRepository.insert(archive);

                // An interrupt during the pause is only logged, and the update still runs
                // afterwards.
                try {
                    sleep(20);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Writes the same object again after the insert, so any field changed on it during
                // the pause is also persisted.
                archiveRepository.update(archive);
            }
        }.start();
    }

    /**
     * 获取指定存档信息
     *
     * @param progressId 存档ID
     * @return 存档
     */
    public DownloadItem getArchive(int progressId) {
        // Reads only from the local DAO. There is no network access here.
        return archiveRepository.findById(progressId);
    }

    /**
     * Posts only archiveId to archive-recommenddel. Success needs both HTTP 200 and a JSON status
     * of "ok", which gives onResult(200, 0, null). Transport errors, other HTTP codes, other
     * statuses and parse errors all give onResult(201, 0, null). The archive id is not echoed back
     * to the callback.
     */
    public void deleteRecommendation(int archiveId, ResultCallback callback) {
        AbstractMap<String, String> params = new LinkedHashMap<>();
        // Concatenating with an empty string turns the int into its decimal text, for example 42
        // becomes "42".
        params.put("archiveId", "" + archiveId);
        RestApiClient.getInstance(context).post("archive-recommenddel",
                UserSession.getSessionToken(), null, params,
                new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        Logger.logInfo("response", e.getMessage());
                        callback.onResult(201, 0, null);
                    }

                    @Override
                    public void onResponse(Call call, HttpResponse response) {
                        try {
                            // The body is read once and recorded before the status check, so error
                            // responses also reach recordResponse.
                            String body = response.body().string();
                            recordResponse(ArchiveManager.this, "archive-recommenddel", body);
                            if (response.code() != 200) {
                                callback.onResult(201, 0, null);
                                return;
                            }
                            JSONObject outJson = new JSONObject(body);
                            String status = outJson.optString("status");

                            // optString returns an empty string when the key is missing, so equals
                            // cannot throw here. A missing status falls through to 201.
                            if (status.equals("ok")) {
                                callback.onResult(200, 0, null);
                                return;
                            }
                            callback.onResult(201, 0, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(201, 0, null);
                        }
                    }
                }
        );
    }


    /**
     * 删除存档
     */
    public void archiveDelete(String url,
                              String taskId,
                              String archiveId,
                              final ResultCallback callback) {
        // url is joined directly to the endpoint name, so it must already end with a separator; a
        // base ending in "/" gives ".../archive-delete". taskId travels as the token parameter.
        AbstractMap<String, String> params = new LinkedHashMap<>();
        params.put("archiveId", archiveId);
        params.put("invoker", "delete");
        // toString() needs a non-null user id. If getId2() returns null, a NullPointerException is
        // thrown on the caller's thread before any request is sent.
        params.put("userId", UserSession.getId2().toString());
        params.put("reqServer", ServerInfo.getRequestServer(context));
        params.put("app", MyApp.sessionInfo.getName());
        params.put("token", taskId);

        RestApiClient.getInstance(context).post(url + "archive-delete",
                UserSession.getSessionToken(), null, params,
                new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        Logger.logInfo("response", e.getMessage());
                        callback.onResult(201, 0, null);
                    }

                    @Override
                    public void onResponse(Call call, HttpResponse response) {
                        try {
                            String body = response.body().string();
                            recordResponse(ArchiveManager.this, "archive-delete", body);
                            if (response.code() != 200) {
                                callback.onResult(201, 0, null);
                                return;
                            }
                            JSONObject outJson = new JSONObject(body);
                            // code is read as text, so a numeric 200 in the JSON also matches,
                            // because optString converts numbers to their string form.
                            String code = outJson.optString("code");
                            String message = outJson.optString("message");

                            Logger.logInfo("delete结果", code);

                            if (code.equals("200")) {
                                callback.onResult(200, 0, null);
                                return;
                            }
                            // Only a server-side refusal passes the server's message on. Transport
                            // and parse failures pass null.
                            callback.onResult(201, 0, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(201, 0, null);
                        }
                    }
                }
        );
    }

    /**
     * 获取存档详情
     */
    public void getCloudArchiveDetail(final String queryString, final DetailCallback callback) {
        // Looks up an archive by the URL string it was shared under. The empty first argument to
        // get means no explicit base URL is given here.
        AbstractMap<String, String> params = new LinkedHashMap<>();
        // Unlike toString(), string concatenation turns a null id into the text "null" instead of
        // throwing.
        params.put("userId", UserSession.getId2() + "");
        params.put("archiveUrl", queryString);
        RestApiClient.getInstance(context).get("", "archive-detail",
                UserSession.getSessionToken(), params,
                new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        Logger.logInfo("getCloudArchiveDetail onFailure ", e.getMessage());
                        // Transport failures report the localized action_error text with no
                        // archive.
                        callback.onResult(201, getContext(ArchiveManager.this).getString(R.string.action_error), null);
                    }

                    @Override
                    public void onResponse(Call call, HttpResponse response) {
                        try {
                            String body = response.body().string();
                            recordResponse(ArchiveManager.this, "archive-detail", body);

                            // A 401 passes the raw body as the message and skips parsing, leaving
                            // authentication handling to the caller.
                            if (response.code() == 401) {
                                callback.onResult(401, body, null);
                                return;
                            }
                            // Any other HTTP code, including server errors, is parsed with Gson,
                            // and the server's own code and message are forwarded with the item
                            // built by toItem(). An empty or non-JSON body throws here or on the
                            // next line, and the catch then reports 201 with the generic error.
                            ArchiveResponse detail = new Gson().fromJson(body, ArchiveResponse.class);
                            callback.onResult(detail.code, detail.message, detail.toItem());
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(201, getContext(ArchiveManager.this).getString(R.string.action_error), null);
                        }
                    }
                }
        );
    }


    /**
     * 评论存档
     */
    public void archiveCommend(int archiveId,
                               final String state,
                               int approval,
                               float score,
                               String message,
                               final CommendCallback callback) {
        Logger.logDebug(className, "archiveCommend");
        AbstractMap<String, String> params = new LinkedHashMap<>();
        params.put("archiveId", archiveId + "");
        params.put("userId", UserSession.getId2().toString());
        params.put("commend", message);

        // An approval of 0 is sent as an empty string, not "0"; for example, approval 1 is sent as
        // "1".
        params.put("like", approval == 0 ? "": "" + approval);
        // Scores of zero or below are clamped to 0. For example, -2.5 is sent as "0.0", while 3.5
        // stays "3.5".
        params.put("score", "" + (score <= 0 ? 0f : score));

        // Logs the whole map, including the comment text, before sending.
        Logger.logInfo(className, "archive-commend request : " + params.toString());

        RestApiClient.getInstance(context).post("archive-commend",
                UserSession.getSessionToken(), null, params,
                new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        Logger.logInfo(className, "response : " + e.getMessage());
                        // Only this method reports a transport failure as 500. Its HTTP and parse
                        // failures use 201.
                        callback.onResult(500, "", 0, 0, 0f);
                    }

                    @Override
                    public void onResponse(Call call, HttpResponse response) {
                        try {
                            String body = response.body().string();
                            recordResponse(ArchiveManager.this, "archive-commend", body);

                            if (response.code() != 200) {
                                callback.onResult(201, "", 0, 0, 0f);
                                return;
                            }

                            JSONObject outJson = new JSONObject(body);
                            String status = outJson.optString("status");
                            // Rounds the returned score to one decimal with '.' as the separator
                            // on any device locale, so Float.valueOf can parse it back. For
                            // example, 4.26 is formatted as "4.3" and becomes 4.3f.
                            float scoreResult = Float.valueOf(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(outJson.optDouble("score")));
                            // This local hides the method's approval parameter, so the callback
                            // receives the server's count, not the value that was sent.
                            int approval = outJson.optInt("approval");
                            int criticism = outJson.optInt("criticism");
                            String error = outJson.optString("error");

                            // Counts and score are forwarded only on "ok". Otherwise the server's
                            // error text goes out with zeroed numbers.
                            if ("ok".equals(status)) {
                                callback.onResult(200,
                                        "", approval, criticism, scoreResult);
                            } else {
                                callback.onResult(201,
                                        error, 0, 0, 0f);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(201, "", 0, 0, 0f);
                        }
                    }
                }
        );
    }

    /**
     * 添加存档
     */
    public void addArchive(String archiveId, final DetailCallback callback) {
        // Server codes 200 and 201 both count as success and are reported as 200 with the server's
        // msg. Any other code, including 0 when the field is missing, is reported as 201 with msg.
        AbstractMap<String, String> params = new LinkedHashMap<>();
        params.put("archiveId", archiveId);
        params.put("userId", UserSession.getId2().toString());

        RestApiClient.getInstance(context).post("archive-add",
                UserSession.getSessionToken(), null, params,
                new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        Logger.logInfo("response", e.getMessage());
                        callback.onResult(201, null, null);
                    }

                    @Override
                    public void onResponse(Call call, HttpResponse response) {
                        try {
                            String body = response.body().string();
                            if (response.code() != 200) {
                                // A non-200 HTTP reply carries a single-space message. A transport
                                // failure passes null, and a parse failure passes the exception
                                // text.
                                callback.onResult(201, " ", null);
                                return;
                            }
                            JSONObject outJson = new JSONObject(body);
                            int code = outJson.optInt("code");
                            String msg = outJson.optString("msg");

                            if (code == 200 || code == 201) {
                                callback.onResult(200, msg, null);
                                return;
                            }
                            callback.onResult(201, msg, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(201, e.toString(), null);
                        }
                    }
                }
        );
    }


    /**
     * Asks archive-request for a server address and a one-time token for the given invoker action.
     * sn is sent as md5. On success the callback gets the base URL with a trailing slash and the
     * token, ready to be used as the url argument of the other endpoints.
     */
    public void requestArchiveServer(int archiveId, String sn, String invoker, final ServerCallback callback) {
        AbstractMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserSession.getId2() + "");
        params.put("invoker", invoker);
        params.put("archiveId", archiveId + "");
        params.put("md5", sn);
        params.put("reqServer", ServerInfo.getRequestServer(context));
        RestApiClient.getInstance(context).get("", "archive-request",
                UserSession.getSessionToken(), params,
                new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        Logger.logInfo("GET请求方式  获取存档上传BaseUrl 失败 response ", e.getMessage());
                        callback.onResult(201, "", "");
                    }

                    @Override
                    public void onResponse(Call call, HttpResponse response) {
                        try {
                            String body = response.body().string();
                            if (response.code() == 200) {
                                JSONObject outJson = new JSONObject(body);
                                String msg = outJson.optString("msg");
                                JSONObject dataObj = outJson.optJSONObject("data");
                                // optJSONObject returns null when data is missing. This line then
                                // throws, and the catch reports 201.
                                String taskId = dataObj.optString("token");
                                String uploadUrl = dataObj.optString("server");
                                if ("success".equals(msg) && !StringUtils2.isEmptyOrNull(uploadUrl)
                                        && !StringUtils2.isEmptyOrNull(taskId)) {
                                    String baseUrl = uploadUrl;
                                    if (!baseUrl.startsWith("http")) {
                                        baseUrl = "http://" + baseUrl;
                                    }
                                    callback.onResult(200, baseUrl + "/", taskId);
                                    return;
                                } else {
                                    // On a server refusal the server's msg is passed in the token
                                    // slot and the url is empty.
                                    callback.onResult(201, "", msg);
                                    return;
                                }
                            } else {
                                callback.onResult(201, "", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.logInfo("ee ", e.toString());
                            callback.onResult(201, "", "");
                        }
                    }
                }
        );
    }

    /**
     * Counts transport failures of download server lookups. It is shared by all downloads on this
     * singleton and reset to 0 on any response or after giving up.
     */
    public int retryCount = 0;

    /**
     * 从网络下载存档
     */
    public void downloadArchive(final DownloadItem archive, final int index, final ProgressCallback callback) {
        // The public entry point starts the failure count at 0.
        downloadArchive(archive, index, callback, 0);
    }

    /**
     * Each recursive call carries its own failure count. Three retries follow the first attempt,
     * four requests in total, before 201 is reported: failures 0, 1 and 2 lead to retries with
     * attempts 1, 2 and 3, and the fourth failure gives attempt 4 and stops.
     */
    private void downloadArchive(final DownloadItem archive, final int index, final ProgressCallback callback, final int failures) {
        AbstractMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserSession.getId2() + "");
        params.put("invoker", "download");
        params.put("archiveId", archive.getIndex() + "");
        // No hash is supplied when asking for a download server.
        params.put("md5", "");
        params.put("reqServer", ServerInfo.getRequestServer(context));
        RestApiClient.getInstance(context).get("", "archive-request",
                UserSession.getSessionToken(), params,
                new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        retryCount++;
                        final int attempt = failures + 1;
                        Logger.logInfo(className, "requestDownloadArchive response " + e.getMessage());
                        Logger.logInfo(className, String.format("失败第 %d 次，重试...", attempt));
                        // Retries immediately, with no delay between attempts.
                        if (attempt <= 3) {
                            downloadArchive(archive, index, callback, attempt);
                        } else {
                            e.printStackTrace();
                            Logger.logInfo("GET请求方式  获取存档上传BaseUrl 失败 response ", e.getMessage());
                            retryCount = 0;
                            callback.onProgress(201, 0);
                        }
                    }

                    @Override
                    public void onResponse(Call call, HttpResponse response) {
                        retryCount = 0;
                        try {
                            String body = response.body().string();
                            if (response.code() != 200) {
                                callback.onProgress(201, 0);
                                return;
                            }
                            JSONObject outJson = new JSONObject(body);
                            String msg = outJson.optString("msg");
                            JSONObject dataObj = outJson.optJSONObject("data");
                            String taskId = dataObj.optString("token");
                            String downloadUrl = dataObj.optString("server");
                            if ("success".equals(msg) && !StringUtils2.isEmptyOrNull(downloadUrl)
                                    && !StringUtils2.isEmptyOrNull(taskId)) {
                                String baseUrl = downloadUrl;
                                if (!baseUrl.startsWith("http")) {
                                    baseUrl = "http://" + baseUrl;
                                }
                                // Hands off to the file step with the resolved base URL and token.
                                // From here on, failures are reported as -1 instead of 201.
                                downloadArchiveFile(index, baseUrl, archive, taskId, callback);
                            } else {
                                callback.onProgress(201, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.logInfo("ee ", e.toString());
                            callback.onProgress(201, 0);
                        }
                    }
                }
        );
    }

    /**
     * 异步从云端下载存档
     *
     * @param index   存档的槽位
     * @param url     请求的url
     * @param archive 下载的存档
     * @param token   请求令牌
     * @param callback     下载进度回调
     */
    public void downloadArchiveFile(final int index,
                                    String url,
                                    final DownloadItem archive,
                                    String token,
                                    final ProgressCallback callback) {
        // Formats the slot index as at least two digits: 3 gives "03", 12 gives "12", and 100
        // stays "100".
        final String sImgIndex = String.format("%02d", index);
        String prefix;

        // The name comes from cover and title when both are set. Otherwise it comes from the
        // emulator's state base name with any directories stripped, so "/a/b/NAME" becomes "NAME".
        if (!TextUtils.isEmpty(archive.cover) && !TextUtils.isEmpty(archive.title)) {
            prefix = archive.cover + "." + archive.title;
        } else {
            prefix = EmuJni.getStateBaseName();
            prefix = prefix.substring(prefix.lastIndexOf("/") + 1);
        }

        // Without a usable name, the method reports -1 before any request is made.
        if (TextUtils.isEmpty(prefix)) {
            Logger.logInfo(className, " requestDownloadArchive 缺少Serial和Crc, 无法构建下载路径");
            callback.onProgress(-1, 0);
            return;
        }

        // Prefix P with slot 3 yields P.03.zip and P.03.jpg. The shared stem is what later lets
        // the image path be derived from the state path.
        final String fileName = prefix + "." + sImgIndex + ".zip";
        final String imageName = prefix + "." + sImgIndex + ".jpg";

        AbstractMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserSession.getId2() + "");
        params.put("token", token);
        params.put("archiveId", archive.getIndex() + "");
        params.put("reqServer", ServerInfo.getRequestServer(context));
        params.put("invoker", "download");

        // url comes from the server lookup and already ends with "/", so the request goes to
        // <server>/archive-download/.
        RestApiClient.getInstance(context).get(url, "archive-download/",
                UserSession.getSessionToken(), params,
                new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        Logger.logInfo("GET请求方式  获取存档下载失败 response ", e.getMessage());
                        callback.onProgress(-1, 0);
                    }

                    @Override
                    public void onResponse(Call call, HttpResponse response) {
                        try {
                            int code = response.code();
                            // Records response.toString() instead of the body, because the body is
                            // consumed below as a binary stream.
                            recordResponse(ArchiveManager.this, "archive-download/", response.toString());

                            // With external storage, the zip is written straight into the
                            // save-state directory. Otherwise it is staged in download_tmp under
                            // the external directory and copied through a content URI later.
                            String pathDir = MyApp.getSstatesDir();
                            if (!MyApp.useExternalStorage) {
                                pathDir = MyApp.getExternalDir() + "/download_tmp/";
                            }
                            File dirPath = new File(pathDir);
                            if (!dirPath.exists()) {
                                dirPath.mkdirs();
                            }

                            File saveFile = new File(dirPath, fileName);
                            // The canonical-path check rejects names, such as ones containing
                            // "../", that would resolve outside the target directory. The image
                            // name is checked too because it is built from the same prefix.
                            if (!isInsideDir(dirPath, saveFile) || !isInsideDir(dirPath, new File(dirPath, imageName))) {
                                Logger.logWarning(className, "invalid archive file name: " + fileName);
                                callback.onProgress(-1, 0);
                                return;
                            }
                            // Declared outside the stream block so the catch can report how many
                            // bytes were written before the failure.
                            int process = 0;
                            try (InputStream downloadFileIS = response.body().byteStream();
                                 FileOutputStream fos = new FileOutputStream(saveFile)) {

                                byte[] buf = new byte[1024 * 32];
                                int len = 0;
                                // Reports ret 1 with the running byte total after every read of up
                                // to 32 KiB. With full reads, a 70000-byte file gives callbacks at
                                // 32768, 65536 and 70000.
                                while (-1 != (len = downloadFileIS.read(buf))) {
                                    fos.write(buf, 0, len);
                                    process += len;
                                    callback.onProgress(1, process);
                                }
                                // Failures of the explicit flush and close are only logged.
                                // Try-with-resources closes both streams again on exit.
                                try {
                                    fos.flush();
                                    fos.close();
                                    downloadFileIS.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                saveFile.delete();
                                callback.onProgress(-1, process);
                                return;
                            }

                            // The file is accepted if either the emulator's save-state id or a
                            // plain file MD5 matches the archive's md5, and the emulator id is
                            // tried first. On this path only the computed value is lowercased, so
                            // a match needs the stored md5 to be lowercase already.
                            if (MyApp.useExternalStorage) {
                                String md5 = null;
                                md5 = EmuJni.getSaveStateUniqueId(saveFile.getAbsolutePath());
                                if (archive.getMd5() != null && md5.toLowerCase().equals(archive.getMd5())) {
                                    archive.filepath = saveFile.getAbsolutePath();
                                    // filepath is set before the 0 callback, so the callback can
                                    // read the final location.
                                    callback.onProgress(0, process);
                                } else {
                                    md5 = Md5Utils.computeFileMd5(saveFile.getAbsolutePath());
                                    if (archive.getMd5() != null && md5.toLowerCase().equals(archive.getMd5())) {
                                        archive.filepath = saveFile.getAbsolutePath();
                                        callback.onProgress(0, process);
                                    } else {
                                        callback.onProgress(-1, process);
                                    }
                                }
                            } else {
                                // The destination is the path the emulator detects for this slot.
                                // If there is none, it falls back to the save-state directory plus
                                // the built zip name.
                                String _filePath = EmuJni.getStateNameByDetect(index);
                                if (TextUtils.isEmpty(_filePath)) {
                                    _filePath = MyApp.getSstatesDir() + MyApp.pathSeparator + fileName;
                                }

                                MyApp application = (MyApp) MyApp.getContext();

                                int ret;
                                // Creates the destination document first. Its return value and the
                                // size below are only logged; the copy result decides success.
                                ret = application.getDamonFileFactory().contentUriCreateFile(_filePath);
                                Logger.logWarning(className, "contentUriCreateFile(0成功): " + ret);
                                long length = DamonFileFactory.getFileSize(_filePath);
                                Logger.logWarning(className, "damonFile.length" + length);

                                String encode = DamonFileFactory.escapeDocumentPath(_filePath);
                                // Copies the staged zip into the escaped document path, and 0
                                // means the copy succeeded.
                                ret = DamonFileFactory.copyFileToContentUri(saveFile.getAbsolutePath(), encode);

                                if (ret == 0) {
                                    String md5V2 = EmuJni.getSaveStateUniqueId(DamonFileFactory.escapeDocumentPath(_filePath)).toLowerCase();
                                    String md5V1 = Md5Utils.computeFileMd5(DamonFileFactory.escapeDocumentPath(_filePath)).toLowerCase();

                                    // Here the stored md5 is lowercased as well, and an empty
                                    // stored md5 always fails the check.
                                    if (!TextUtils.isEmpty(archive.getMd5()) &&
                                            (archive.getMd5().toLowerCase().equals(md5V2)
                                                    || archive.getMd5().toLowerCase().equals(md5V1))) {
                                        // Stores the escaped document path, not the plain path, as
                                        // the archive's location.
                                        archive.filepath = encode;
                                        Logger.logDebug(className, "下载完成，路径转换完成，设置path，（设置后立刻回调） " + archive.filepath);
                                        callback.onProgress(0, process);
                                    } else {
                                        callback.onProgress(-1, process);
                                    }
                                } else {
                                    callback.onProgress(-1, process);
                                    Logger.logWarning(className, "DamonFileFactory.copySandboxFile2ContentUri Error!");
                                }
                                // The staged zip is deleted after the copy on every outcome of
                                // this branch.
                                Logger.logInfo("删除临时文件和图片", saveFile.delete() + " " + File.separator);
                            }

                            // The image download follows whatever the zip outcome was, because
                            // none of the branches above return.
                            Logger.logInfo(className, "准备下载存档图片: " + archive.url);

                            final File imageFile = new File(dirPath, imageName);
                            // The image callback acts only on completion code 0 with more than
                            // 1024 bytes, and only in content-URI mode. With external storage, the
                            // image simply stays in the state directory as downloaded.
                            FileUtils.downloadFile(archive.url, imageFile.getAbsolutePath(),
                                                        (code1, process1) -> {
                                                            if (code1 != 0 || process1 <= 1024 || MyApp.useExternalStorage) {
                                                                return;
                                                            }

                                                            String _imagePath = EmuJni.getStateNameByDetect(index);
                                                            if (TextUtils.isEmpty(_imagePath)) {
                                                                _imagePath = MyApp.getSstatesDir() + MyApp.pathSeparator + imageName;
                                                            } else {
                                                                // Putting .jpg in place of .zip places the image
                                                                // beside the detected state; X.01.zip becomes
                                                                // X.01.jpg.
                                                                _imagePath = _imagePath.replace(".zip", ".jpg");
                                                            }

                                                            MyApp application = (MyApp) MyApp.getContext();
                                                            int ret;
                                                            ret = application.getDamonFileFactory().contentUriCreateFile(_imagePath);
                                                            Logger.logWarning(className, "contentUriCreateFile(0成功): " + ret);
                                                            long length = DamonFileFactory.getFileSize(_imagePath);
                                                            Logger.logWarning(className, "damonFile.length" + length);

                                                            ret = DamonFileFactory.copyFileToContentUri(imageFile.getAbsolutePath(), DamonFileFactory.escapeDocumentPath(_imagePath));

                                                            // On success, 0 is reported again through the same
                                                            // callback, so in content-URI mode a caller can see
                                                            // 0 once for the zip and once for the image.
                                                            if (ret == 0) {
                                                                callback.onProgress(0, process1);
                                                                if (!MyApp.useExternalStorage) {
                                                                    Logger.logInfo("删除临时文件和图片", imageFile.delete() + " ");
                                                                }
                                                            } else {
                                                                Logger.logWarning(className, "DamonFileFactory.copySandboxFile2ContentUri Error!");
                                                                callback.onProgress(-1, 0);
                                                            }

                                                        });

                        } catch (Exception e) {
                            // Also catches the IOException that canonical-path resolution in
                            // isInsideDir can throw, and reports -1.
                            e.printStackTrace();
                            callback.onProgress(-1, 0);
                        }
                    }
                }
        );
    }

    /**
     * 更新存档描述
     */
    public void updateArchive(int archiveId, String describe, final ResultCallback callback) {
        // Unlike the delete and recommendation calls, every outcome here echoes archiveId back to
        // the callback.
        AbstractMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("archiveId", archiveId + "");
        params.put("userId", UserSession.getId2().toString());
        params.put("describe", describe);

        RestApiClient.getInstance(context).post("archive-update",
                UserSession.getSessionToken(), null, params,
                new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        Logger.logInfo("response", e.getMessage());
                        callback.onResult(201, archiveId, null);
                    }

                    @Override
                    public void onResponse(Call call, HttpResponse response) {
                        try {
                            String body = response.body().string();
                            // This message is the default for any failure that does not supply its
                            // own. A 200 reply without status "ok" and any code other than 200 or
                            // 401 both report the localized network_error text.
                            String message = getContext(ArchiveManager.this).getString(R.string.network_error);
                            if (response.code() == 200) {
                                JSONObject outJson = new JSONObject(body);
                                String status = outJson.optString("status");

                                if ("ok".equals(status)) {
                                    callback.onResult(200, archiveId, null);
                                    return;
                                }
                            } else if (response.code() == 401) {
                                JSONObject outJson = new JSONObject(body);
                                if (response.code() == 401) {
                                    message = outJson.optString("error");
                                }
                            }
                            callback.onResult(201, archiveId, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure reports 201 with a null message instead of the
                            // default text.
                            callback.onResult(201, archiveId, null);
                        }
                    }
                }
        );
    }

    /**
     * 分享存档
     */
    public void shareArchive(int archiveId, String describe, final ShareCallback callback) {

        AbstractMap<String, String> params = new LinkedHashMap<>();
        params.put("archiveId", archiveId + "");
        params.put("userId", UserSession.getId2().toString());
        params.put("describe", describe);

        RestApiClient.getInstance(context).post("archive-share", UserSession.getSessionToken(), null, params,
                new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        Logger.logInfo("response", e.getMessage());
                        callback.onResult(201, null);
                    }

                    @Override
                    public void onResponse(Call call, HttpResponse response) {
                        try {

                            String body = response.body().string();
                            if (response.code() != 200) {
                                callback.onResult(201, null);
                                return;
                            }
                            JSONObject outJson = new JSONObject(body);
                            int code = outJson.optInt("code");
                            String message = outJson.optString("message");
                            // Unlike optJSONObject, getJSONObject throws when data is absent or is
                            // not an object. Even a code-200 reply without data therefore ends in
                            // the catch with 201.
                            JSONObject dataObj = outJson.getJSONObject("data");
                            if (code == 200) {
                                // A missing archiveUrl still reports 200, with an empty string as
                                // the URL.
                                String url = dataObj.optString("archiveUrl");
                                callback.onResult(200, url);
                                return;
                            }
                            callback.onResult(201, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(201, null);
                        }
                    }
                }
        );
    }

    /**
     * 查询存档
     *
     * @param keyword  关键字
     * @param category 游戏类别
     */
    public List queryArchives(String keyword, String category) {
        // category takes precedence: a non-empty category queries by type and ignores keyword.
        // Otherwise keyword queries by tag, even when keyword is empty or null.
        List result;
        if (TextUtils.isEmpty(category)) {
            result = archiveRepository.findByTag(keyword);
        } else {
            result = archiveRepository.findByType(category);
        }

        return result;
    }

    /**
     * 存档评论结果回调
     */
    public interface CommendCallback {
        /**
         * statusCode is 200 on success, 201 on HTTP, parse or server failures, and 500 on
         * transport failure. The counts and score are zero except on success.
         */
        void onResult(int statusCode, String message, int approvalCount, int criticismCount, float score);
    }

    /**
     * 获取用于存档上传的ServerUrl回调
     */
    public interface ServerCallback {
        /**
         * On success, url ends with "/" and token is the server token. On a server refusal, url is
         * empty and token holds the server's msg.
         */
        void onResult(int statusCode, String url, String token);
    }

    /**
     * 存档下载进度回调
     */
    public interface ProgressCallback {
        /**
         * ret 1 carries the running byte count and 0 marks completion of the zip or the image. -1
         * marks a file-step failure, and 201 marks a failed server lookup in downloadArchive.
         */
        void onProgress(int ret, long process);
    }

    /**
     * 删除、更新通用的结果回调
     */
    public interface ResultCallback {
        /**
         * archiveId is the real id only from updateArchive. The delete and recommendation calls
         * pass 0.
         */
        void onResult(int statusCode, int archiveId, String errorMsg);
    }

    /**
     * 分享请求回调
     */
    public interface ShareCallback {
        /**
         * url is the shared archive URL on 200 and null on every failure.
         */
        void onResult(int statusCode, String url);
    }

    /**
     * 云存档详情
     */
    public interface DetailCallback {
        /**
         * archive is non-null only when a detail reply was parsed, and message then carries the
         * server's text.
         */
        void onResult(int statusCode, String message, DownloadItem archive);
    }

    /**
     * The runtime simple class name, used as the log tag by the comment and download methods.
     */
    public final String className = getClass().getSimpleName();

    public final void logResponse(String apiUrl, String json) {}

    /**
     * These static helpers read fields of a given instance. The anonymous callbacks pass
     * ArchiveManager.this to them.
     */
    public static String getClassName(ArchiveManager manager) {
        return manager.className;
    }

    public static Context getContext(ArchiveManager manager) {
        return manager.context;
    }

    public static ItemDao getArchiveRepository(ArchiveManager manager) {
        return manager.archiveRepository;
    }

    /**
     * Every endpoint response that is recorded passes through here to the instance's logResponse,
     * with the endpoint name first.
     */
    public static void recordResponse(ArchiveManager manager, String apiUrl, String json) {
        manager.logResponse(apiUrl, json);
    }

    /**
     * Resolves both paths canonically and appends a separator to the base, so a sibling such as
     * /d/s2 does not pass as being inside /d/s. For example, the base /d/s becomes /d/s/, and
     * /d/s/x.zip matches.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
}
