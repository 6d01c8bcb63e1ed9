// Stand-in for the Braintree SDK's Android Pay configuration: the Google Pay section type BraintreeConfiguration holds.
package unnamed;

/**
 * Adds nothing to GooglePayConfiguration; GooglePayConfiguration.fromJson builds the concrete
 * GooglePayConfigurationImpl.
 */
public abstract class AndroidPayConfig extends GooglePayConfiguration {
}
