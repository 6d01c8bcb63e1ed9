/*
 * Callback that receives a billing-library result value and a raw purchase list.
 */
package unnamed;

import com.android.billingclient.api.OooO00o;

import java.util.List;

public interface PurchaseListener {
    public void onPurchasesResult(OooO00o responseCode, List purchases);
}
