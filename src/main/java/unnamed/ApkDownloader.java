/*
 * Downloads an update APK asynchronously. It builds a GET request and queues it, and the response
 * callback streams the body into a temporary file, then moves that file into the save directory
 * and reports the finished File. The listener's start() runs at once on the caller's thread,
 * followed by onProgress calls and then onError or onSuccess.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The default DownloadTask for app updates. The file is first written into cacheDir and moved to
 * savePath/fileName only when complete, so a partial download never sits where a finished APK is
 * looked for. The listener is called on the HTTP worker thread.
 */
public class ApkDownloader implements DownloadTask {

    public final Context context;
    public final String cacheDir;

    public ApkDownloader(Context context, String cacheDir) {
        this.context = context;
        this.cacheDir = cacheDir;
    }

    @Override
    public void download(String url, final String savePath, final String fileName, final ResultListener listener) {
        listener.start();
        HttpRequest request;
        try {
            request = new HttpRequest.Builder().get().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onError(e);
            return;
        }
        new HttpClient().newCall(request).enqueueCallback(new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, HttpResponse response) {
                try {
                    if (!response.isSuccessful()) {
                        // The body is closed before the IOException so the connection is freed;
                        // the message carries the status code and URL through to onError.
                        response.body().close();
                        throw new IOException("HTTP " + response.code() + " for " + call.getRequest().url());
                    }
                    File tmp = new File(cacheDir, fileName + ".tmp");
                    // total is the declared length cast to int and passed on as is; progress
                    // counts the bytes actually read. For example, reads of 32768, 32768 and 1000
                    // bytes report 32768, 65536 and 66536.
                    int total = (int) response.body().contentLength();
                    int progress = 0;
                    InputStream in = response.body().byteStream();
                    FileOutputStream out;
                    try {
                        out = new FileOutputStream(tmp);
                    } catch (IOException e) {
                        // If the temporary file cannot be opened, the body is closed first so the
                        // response is not left open, and the error goes on to onError.
                        response.body().close();
                        throw e;
                    }
                    try {
                        byte[] buffer = new byte[32 * 1024];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            progress += len;
                            listener.onProgress(total, progress);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    File dir = new File(savePath);
                    dir.mkdirs();
                    File apk = new File(dir, fileName);
                    // Any older file of the same name is removed so it cannot block the rename.
                    apk.delete();
                    // renameTo fails when, for example, cacheDir and savePath are on different
                    // file systems; the file is then copied and the temporary one removed.
                    if (!tmp.renameTo(apk)) {
                        FileUtils.copyFile(tmp, apk);
                        tmp.delete();
                    }
                    listener.onSuccess(apk);
                } catch (IOException e) {
                    // Catches the HTTP status, file and copy errors alike.
                    listener.onError(e);
                }
            }
        });
    }
}
