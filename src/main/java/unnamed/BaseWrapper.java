/*
 * Abstract BaseCollection base whose constructor passes null to the superclass, plus a shared
 * Companion instance that serves as a CoroutineContext.ContextKey.
 */
package unnamed;

public abstract class BaseWrapper extends BaseCollection {

    public static final Companion INSTANCE = new Companion(null);

    protected BaseWrapper() {
        super(null);
    }

    public static final class Companion implements CoroutineContext.ContextKey {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }
}
