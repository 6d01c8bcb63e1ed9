/*
 * Callback that receives a billing library result value together with a debug message string.
 */
package unnamed;

import com.android.billingclient.api.OooO00o;

public interface PurchaseListener2 {

    void onBillingResult(OooO00o responseCode, String debugMessage);
}
