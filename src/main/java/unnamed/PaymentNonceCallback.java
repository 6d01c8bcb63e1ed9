/*
 * Receives a Braintree payment method nonce on success, or the exception on failure.
 */
package unnamed;

import com.braintreepayments.api.models.PaymentMethodNonce;

public interface PaymentNonceCallback {
    void onError(Exception exc);

    void onSuccess(PaymentMethodNonce paymentMethodNonce);
}
