/*
 * Shows messages through one shared Toast, built on the application context and reused with new
 * text on each call. On API level 25 only, a static initializer uses reflection to open Toast's
 * mTN field and that object's mHandler field. getToast then replaces that handler with a
 * SafeToastHandler, which catches exceptions thrown while a message is dispatched. cancel clears
 * the shared instance, so the next show creates a new one.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

@SuppressWarnings("ALL")
public abstract class ToastCompat {
    public static Field tnField;
    public static Field handlerField;
    static {
        // Reflection is set up only on API 25; on other levels both fields stay null and getToast
        // never calls hookToastHandler.
        if (Build.VERSION.SDK_INT == 25) {
            try {
                tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                handlerField = tnField.getType().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
            } catch (Exception e) {
                // If a lookup fails, a field stays null; hookToastHandler's own catch then absorbs
                // the NullPointerException, and the toast runs without the hook.
                e.printStackTrace();
            }
        }

    }

    public static void hookToastHandler(Toast toast) {
        try {
            Object tn = tnField.get(toast);// mTN
            Handler preHandler = (Handler) handlerField.get(tn);// mTN.mHandler
            handlerField.set(tn, new SafeToastHandler(preHandler));// reset new mHandler

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Toast toast;

    public static Toast getToast(Context context) {
        // Built from the application context, so the static reference does not hold on to an
        // Activity.
        if (toast == null) {
            // The empty text is only a placeholder; text is set before every show.
            toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            if (Build.VERSION.SDK_INT == 25) {
                hookToastHandler(toast);
            }
        }
        return toast;
    }


    public static void cancel() {
        if (toast != null) {
            // Clearing the field makes the next getToast build a fresh toast and, on API 25, hook
            // it.
            toast.cancel();
            toast = null;
        }
    }

    public static void show(Context context, int resId) {
        showWithDuration(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text) {
        showWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showWithDuration(Context context, int resId, int duration) {
        Toast current = getToast(context);
        // The same Toast is reused, so each call overwrites the duration and text left by the
        // previous one.
        current.setDuration(duration);
        current.setText(resId);
        toast.show();
    }

    public static void showWithDuration(Context context, String text, int duration) {
        Toast current = getToast(context);
        current.setDuration(duration);
        current.setText(text);
        toast.show();
    }

    /**
     * Replaces the toast's handler. Messages are dispatched through this Handler but handled by
     * the original one, and exceptions during dispatch are printed instead of being thrown.
     */
    public static class SafeToastHandler extends Handler {
        public Handler handler;

        public SafeToastHandler(Handler handler) {
            // The implicit no-argument Handler constructor binds this handler to the Looper of the
            // thread that calls getToast.
            this.handler = handler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Because of this delegation the original handler still does the message handling;
            // only the dispatch around it is guarded.
            handler.handleMessage(msg);
        }
    }
}
