/*
 * Declares a single method that returns a String value.
 */
package unnamed;

public interface ValueProvider2 {
    String getValue();
}
