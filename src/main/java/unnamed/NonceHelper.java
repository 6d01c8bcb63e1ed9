package unnamed;

import com.braintreepayments.api.models.PaymentMethodNonce;

/**
 * Logs a payment method nonce returned by Drop-in.
 */
public abstract class NonceHelper {

    public static void logNonce(PaymentMethodNonce nonce) {
        LogUtil.logInfo("paypal", nonce.getTypeLabel() + " nonce: " + nonce.OooO0oO() + ", " + nonce.OooO0oo());
    }
}
