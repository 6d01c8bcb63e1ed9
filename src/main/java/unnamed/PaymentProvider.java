package unnamed;

/**
 * Maps each payment provider to a fixed integer code; DEFAULT uses -1.
 */
public enum PaymentProvider {
    DEFAULT(-1),
    PAYPAL(10),
    EBAY(11),
    BRAINTREE(12);

    public int code;

    PaymentProvider(int code){
        this.code=code;
    }

    public int getCode() {
        return code;
    }
}
