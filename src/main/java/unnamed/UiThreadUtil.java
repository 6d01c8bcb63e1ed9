package unnamed;

import com.blankj.utilcode.util.OooO0o;

/**
 * This class has no state, and each call goes straight to the library.
 */
public abstract class UiThreadUtil {
    /**
     * Hands the action to the utility library to run on the UI thread.
     *
     * @param action the action to run on the UI thread
     */
    public static void runOnUiThread(Runnable action) {
        OooO0o.OooOO0O(action);
    }
}
