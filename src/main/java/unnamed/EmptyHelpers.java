/*
 * Offers a static method that does nothing; the class is abstract, so it cannot itself be
 * instantiated.
 */
package unnamed;

public abstract class EmptyHelpers {
    public static void doNothing() { }
}
