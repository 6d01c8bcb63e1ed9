/*
 * Extends TaskJob with reading a completed result and with waiting through a continuation.
 */
package unnamed;

public interface ScopedCallback extends TaskJob {
    Object awaitResult();


    Object processResult(SuspendContinuation continuation);

}
