/*
 * Recycles Glide resources either right away or later on the main thread. recycleOrPost chooses
 * between the two, and when it defers, the resource travels in a message to a main-looper handler
 * whose callback recycles it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.bumptech.glide.load.engine.Resource;

public class BitmapRecycler {

    public static final int RECYCLE_MESSAGE= 1;
    public static final class RecycleMessageCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Only messages tagged with the recycle code are consumed; returning false lets the
            // handler process any other message normally.
            if (msg.what == 1) {
                ((Resource) msg.obj).recycle();

                return true;
            }
            return false;
        }
    }
    public final Handler handler =new Handler(Looper.getMainLooper(), new BitmapRecycler.RecycleMessageCallback());
    public boolean busy;
    public synchronized void recycleOrPost(Resource resource, boolean onMainThread) {
        // busy is true only while recycle() runs below; because synchronized is reentrant, a
        // nested call on the same thread during that recycle is posted instead of recycled inline.
        if (this.busy || onMainThread) {
            this.handler.obtainMessage(RECYCLE_MESSAGE, resource).sendToTarget();
        } else {
            this.busy = true;
            resource.recycle();
            this.busy = false;
        }
    }
}
