/*
 * Holds one request's URL and callback along with the cancellable future and call attached to it,
 * so either can be cancelled.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class RequestTask {

    final Dispatcher2 request;
    volatile AtomicBoolean cancelled = new AtomicBoolean();

    //请求的URL
    final String url;

    //当前请求的网络请求Call
    volatile CancelableRunnable call = null;

    //当前请求的Future
    volatile Future future = null;

    RequestCallback callback;

    public RequestTask(Dispatcher2 request, RequestCallback callback) {
        this.request = request;
        this.url = request.url;
        this.callback = callback;
    }

    void cancelFuture() {
        // The volatile field is read once into a local, so a concurrent reset cannot null it
        // between the check and the cancel; cancel(true) may interrupt a running task.
        Future current = future;
        if (current != null) {
            current.cancel(true);
            future = null;
        }
    }

    void cancelCall() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
