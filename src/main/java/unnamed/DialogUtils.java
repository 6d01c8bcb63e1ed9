/*
 * Builds toasts from text or string resources through the shared toast of ToastCompat. The named
 * variants differ only in duration: most are short, and the error ones are long. A toast is not
 * shown until the caller calls show().
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds the app's short messages as toasts, to be shown with show(). All use the one shared toast
 * of ToastCompat, so a new message replaces the one on screen.
 */
public abstract class DialogUtils {

    /**
     * The same toast object is changed in place, so a toast built earlier but not yet shown ends
     * up with the latest text and duration.
     */
    public static Toast makeToast(Context context, CharSequence text, int duration) {
        Toast toast = ToastCompat.getToast(context);
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }

    /**
     * Uses the short duration, as do every variant below except makeToastLong, makeErrorToast and
     * error.
     */
    public static Toast makeToast(Context context, CharSequence text) {
        return makeToast(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeToast(Context context, int resId) {
        return makeToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static Toast makeToastRes(Context context, int resId) {
        return makeToast(context, resId);
    }

    public static Toast makeToastText(Context context, CharSequence text) {
        return makeToast(context, text);
    }

    public static Toast makeToastLong(Context context, int resId) {
        return makeToast(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static Toast makeSuccessToast(Context context, CharSequence text) {
        return makeToast(context, text);
    }

    public static Toast success(Context context, CharSequence text) {
        return makeToast(context, text);
    }

    /**
     * Errors stay longer on screen.
     */
    public static Toast makeErrorToast(Context context, CharSequence text) {
        return makeToast(context, text, Toast.LENGTH_LONG);
    }

    public static Toast error(Context context, CharSequence text) {
        return makeErrorToast(context, text);
    }

    public static Toast create(Context context, int resId) {
        return makeToast(context, resId);
    }

    public static Toast createDialog(Context context, CharSequence text) {
        return makeToast(context, text);
    }
}
