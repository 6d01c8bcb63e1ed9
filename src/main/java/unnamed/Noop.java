/*
 * Offers a static method that does nothing, for callers that need a no-op call.
 */
package unnamed;

public abstract class Noop {
    public static void noOp() {
    }
}
