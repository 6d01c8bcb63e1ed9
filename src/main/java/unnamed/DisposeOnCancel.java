/*
 * Callback that disposes its Job when invoked; invoke casts its argument to Throwable and hands it
 * to handleError, which ignores it, then returns UnitValue.INSTANCE.
 */
package unnamed;

public final class DisposeOnCancel extends AbstractDelegate {
    public final Job disposable;

    public DisposeOnCancel(Job disposable) {
        this.disposable = disposable;
    }

    @Override
    public void handleError(Throwable throwable) {
        this.disposable.dispose();
    }

    @Override
    public Object invoke(Object o) {
        this.handleError((Throwable) o);
        return UnitValue.INSTANCE;
    }

    @Override
    public String toString() {
        return "DisposeOnCancel[" + this.disposable + ']';
    }
}
