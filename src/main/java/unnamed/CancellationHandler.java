/*
 * Passes a cancellation cause on to a stored callback; invoke adapts the generic one-argument form
 * by casting its argument to Throwable.
 */
package unnamed;

public final class CancellationHandler extends BaseTask2 {

    public final ErrorCallback callback;

    public CancellationHandler(ErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancellation(Throwable cause) {
        this.callback.invoke(cause);
    }


    @Override
    public Object invoke(Object t) {
        // The cast means a non-Throwable argument throws ClassCastException.
        this.onCancellation((Throwable) t);
        return UnitValue.INSTANCE;
    }
}
