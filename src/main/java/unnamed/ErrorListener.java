package unnamed;

/**
 * Braintree error listener: added to a BraintreeFragment, it is told of errors the session meets.
 */
public interface ErrorListener {
    void onError(Exception error);
}
