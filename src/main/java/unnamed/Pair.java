/*
 * Holds two untyped values whose references are fixed at construction.
 */
package unnamed;

public final class Pair {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        super();
        this.first = first;
        this.second = second;
    }
}
