package unnamed;

import com.braintreepayments.api.models.PaymentMethodNonce;

/**
 * Braintree nonce listener: added to a BraintreeFragment, it receives each payment method nonce
 * the session creates.
 */
public interface PaymentMethodNonceListener {
    void onPaymentMethodNonce(PaymentMethodNonce paymentMethodNonce);
}
