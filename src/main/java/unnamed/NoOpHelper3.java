/*
 * Holds a single static reset method whose body does nothing.
 */
package unnamed;

public abstract class NoOpHelper3 {
    public static void reset() {
    }
}
