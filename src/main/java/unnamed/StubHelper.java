/*
 * Holds an empty static initialize hook that does nothing when called.
 */
package unnamed;

public abstract class StubHelper {
    public static void initialize() {
    }
}
