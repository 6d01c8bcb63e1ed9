package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Context element that installs its state on the current thread when a coroutine resumes and
 * restores the previous state when it suspends.
 */
public interface ThreadContextHolder extends CoroutineContext.Element {

    /**
     * The returned value is the oldState later handed to restoreThreadContext.
     */
    Object updateThreadContext(CoroutineContext context);

    void restoreThreadContext(CoroutineContext context, Object oldState);
}
