/*
 * A static helper that always throws an IllegalArgumentException, and the exception carries no
 * message.
 */
package unnamed;

public abstract class Checks {

    public static void fail(Object message) {
        throw new IllegalArgumentException();
    }
}
