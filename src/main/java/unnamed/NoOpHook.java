/*
 * Provides an empty static method that does nothing when called.
 */
package unnamed;

public abstract class NoOpHook {

    public static void doNothing() {
    }
}
