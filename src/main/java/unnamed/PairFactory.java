/*
 * Builds a Pair from two values, keeping the argument order.
 */
package unnamed;

public abstract class PairFactory {
    public static final Pair pairOf(Object L, Object R) {
        return new Pair(L, R);
    }
}
