/*
 * Resumable computation contract that exposes its coroutine context and accepts a result to resume
 * with.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface Continuation {

    public CoroutineContext getContext();

    public void resumeWith(Object result);

}
