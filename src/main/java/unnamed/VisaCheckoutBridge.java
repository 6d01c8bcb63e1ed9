/*
 * Passes an activity result to a static onActivityResult(BraintreeFragment, int, Intent) on the
 * class named by visaCheckoutClassName, which is looked up by reflection on every call. If the
 * class or method is missing or inaccessible, or the method throws, the result is silently
 * dropped.
 */
package unnamed;

import android.content.Intent;

import com.braintreepayments.api.BraintreeFragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class VisaCheckoutBridge {
    /**
     * Public and not final, so the lookup target can be reassigned before a call.
     */
    public static String visaCheckoutClassName = "com.braintreepayments.api.VisaCheckout";

    public static void invokeOnActivityResult(BraintreeFragment fragment, int requestCode, Intent data) {
        try {
            Class<?> klass = Class.forName(visaCheckoutClassName);
            Method method = klass.getDeclaredMethod("onActivityResult", new Class[]{BraintreeFragment.class, int.class, Intent.class});
            method.invoke(null, new Object[]{fragment, Integer.valueOf(requestCode), data});
        } catch (NoClassDefFoundError|InvocationTargetException|IllegalAccessException|NoSuchMethodException|ClassNotFoundException ignored) {
            // The Visa Checkout module is optional; nothing to forward when it is absent.
        }
    }
}
