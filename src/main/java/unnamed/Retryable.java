/*
 * A listener that can also be told how many times to retry.
 */
package unnamed;

public interface Retryable extends Listener {
    void setRetryCount(int i);
}
