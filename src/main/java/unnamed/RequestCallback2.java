/*
 * Callback receiving a PayPal one-touch Request together with its result.
 */
package unnamed;

import com.paypal.android.sdk.onetouch.core.Request;

public interface RequestCallback2 {
    void onRequest(Request request, RequestResult result);
}
