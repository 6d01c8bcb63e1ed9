/*
 * Exposes the coroutine suspension marker through a static accessor.
 */
package unnamed;

public abstract class CoroutineSupport extends CoroutineSupportBase {
    public static Object getCoroutineSuspended() {
        return CoroutineMarker.COROUTINE_SUSPENDED;
    }
}
