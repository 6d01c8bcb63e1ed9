package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.LinkedHashMap;

/**
 * Runs one server request at a time for a screen and hands the answer to the screen's listener on
 * the main thread. A new request replaces the one still running; cancel() drops the running one,
 * so its answer is never delivered.
 */
public class HttpRequester {

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Marks the request whose answer is still wanted; null when none is.
     */
    public volatile Object current;

    public HttpRequester(Context context) {
        this.context = context;
    }

    /**
     * Posts the server action through RestApiClient, with signKey as its key ("" sends it
     * unsigned). The listener gets requestCode back with the HTTP code and body, or code 0 and the
     * error text when no reply came.
     */
    public void request(final int requestCode, String action, String signKey, final OnHttpResponseListener listener) {
        final Object token = new Object();
        current = token;
        RestApiClient.getInstance(context).post(action, signKey, null, new LinkedHashMap<>(), new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(token, listener, requestCode, 0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, HttpResponse response) throws IOException {
                deliver(token, listener, requestCode, response.code(), response.body().string());
            }
        });
    }

    public final void deliver(final Object token, final OnHttpResponseListener listener,
                              final int requestCode, final int code, final String body) {
        handler.post(() -> {
            if (current != token) return;
            current = null;
            listener.onHttpResponse(requestCode, code, body);
        });
    }

    public boolean isRunning() {
        return current != null;
    }

    public void cancel() {
        current = null;
    }

    public interface OnHttpResponseListener {
        void onHttpResponse(int requestCode, int code, String body);
    }
}
