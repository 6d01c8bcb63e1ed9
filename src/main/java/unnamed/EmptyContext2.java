package unnamed;

import java.io.Serializable;

/**
 * An empty context singleton. fold returns initial untouched, get finds nothing, minusKey returns
 * itself, and plus returns the other context.
 */
public final class EmptyContext2 implements rf, Serializable {
    private static final long serialVersionUID = 0L;
    public static final EmptyContext2 INSTANCE = new EmptyContext2();

    @Override
    public Object fold(Object initial, qt operation) {
        a20.OooO0o(operation, "operation");
        return initial;
    }

    @Override
    public rf.OooO0O0 get(rf.OooO0OO key) {
        a20.OooO0o(key, "key");
        return null;
    }

    @Override
    public rf minusKey(rf.OooO0OO key) {
        a20.OooO0o(key, "key");
        return this;
    }

    @Override
    public rf plus(rf context) {
        a20.OooO0o(context, "context");
        return context;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }

    /**
     * Deserialization resolves back to INSTANCE, so only one instance exists.
     */
    private final Object readResolve() {
        return INSTANCE;
    }
}
