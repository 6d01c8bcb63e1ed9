/*
 * Subclasses AndroidPayConfig without adding or overriding any members of its own.
 */
package unnamed;

public class GooglePayConfigurationImpl extends AndroidPayConfig {
}
