/*
 * Throws ClassCastException whenever the given reference is non-null; a null argument returns
 * normally.
 */
package unnamed;

public abstract class CastChecks {
    public static void throwIfNotNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }
}
