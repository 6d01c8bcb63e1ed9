/*
 * Singleton Job and ParentJob with no behaviour: dispose has no effect, handleChildCancel always
 * answers false and getParent returns null. The one instance is created in the static initializer
 * and exposed as INSTANCE.
 */
package unnamed;

public final class NonDisposableHandle implements Job, ParentJob {
    public static final NonDisposableHandle INSTANCE;

    @Override
    public void dispose() {
    }

    @Override
    public boolean handleChildCancel(Throwable th) {
        return false;
    }

    @Override
    public String toString() {
        return "NonDisposableHandle";
    }

    @Override
    public TaskJob getParent() {
        return null;
    }

    static {
        NonDisposableHandle nonDisposableHandle = new NonDisposableHandle();
        INSTANCE = nonDisposableHandle;
    }
}
