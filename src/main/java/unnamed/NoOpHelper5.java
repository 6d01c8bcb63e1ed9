/*
 * Abstract holder of a static method that does nothing when called.
 */
package unnamed;

public abstract class NoOpHelper5 {

    public static void noOp() {
    }
}
