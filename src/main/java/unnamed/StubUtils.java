/*
 * Holds a static initialize method whose body is empty, so calls have no effect.
 */
package unnamed;

public abstract class StubUtils {
    public static void initialize() {
    }
}
