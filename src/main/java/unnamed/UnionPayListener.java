package unnamed;

import com.braintreepayments.api.models.UnionPayCapabilities;

/**
 * Receives UnionPay capability data and payment results, given as a nonce plus a success flag.
 */
public interface UnionPayListener extends Listener {

    void onCapabilitiesReceived(UnionPayCapabilities capabilities);

    void onPaymentResult(String nonce, boolean isSuccess);
}
