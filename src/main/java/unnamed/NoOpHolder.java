/*
 * Abstract base giving subclasses a static method that does nothing.
 */
package unnamed;

public abstract class NoOpHolder {

    protected static void noOp() {

    }
}
