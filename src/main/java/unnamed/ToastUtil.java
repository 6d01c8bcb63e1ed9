/*
 * Each method passes its arguments to one DialogUtils factory and returns that Toast; of the two
 * warning overloads, the resource one uses makeToastLong and the text one asks makeToast for
 * Toast.LENGTH_LONG.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts by kind under the names some callers use; each builds its toast with DialogUtils.
 */
public abstract class ToastUtil {

    public static Toast normal(Context context, int resId) {
        return DialogUtils.makeToast(context, resId);
    }

    public static Toast success(Context context, CharSequence text) {
        return DialogUtils.makeSuccessToast(context, text);
    }

    public static Toast warning(Context context, int resId) {
        return DialogUtils.makeToastLong(context, resId);
    }

    public static Toast warning(Context context, CharSequence text) {
        return DialogUtils.makeToast(context, text, Toast.LENGTH_LONG);
    }

    public static Toast error(Context context, CharSequence text) {
        return DialogUtils.makeErrorToast(context, text);
    }
}
