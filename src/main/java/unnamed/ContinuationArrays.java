package unnamed;

/**
 * Shared empty continuation array.
 */
public abstract class ContinuationArrays {
    /**
     * Has no elements, so one instance can be shared by all callers.
     */
    public static final Continuation[] EMPTY = new Continuation[0];
}
