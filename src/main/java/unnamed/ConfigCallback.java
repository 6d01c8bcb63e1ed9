package unnamed;

/**
 * Braintree configuration listener: passed to BraintreeFragment.OoooOOO (waitForConfiguration)
 * and called once the gateway configuration is known.
 */
public interface ConfigCallback {
    void onConfigurationFetched(BraintreeConfiguration configuration);
}
