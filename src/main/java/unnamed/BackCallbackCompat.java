/*
 * Casts an object to OnBackInvokedCallback; any other type throws ClassCastException.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public abstract class BackCallbackCompat {
    public static OnBackInvokedCallback asBackInvokedCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }
}
