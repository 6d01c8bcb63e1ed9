/*
 * Defines cancelling an operation and asking whether it was cancelled, plus a nested callback that
 * reports a load's outcome as failure, cancellation, or success with the data and keys involved.
 */
package unnamed;

public interface Cancellable {
    void cancel();

    boolean isCancelled();

    public interface LoadCallback {
        void onFailure(CacheKey sourceKey, Exception exception, DataFetcher dataFetcher, DataSource dataSource);

        void onCancelled();

        void onSuccess(CacheKey sourceKey, Object data, DataFetcher dataFetcher, DataSource dataSource,
                       CacheKey attemptedKey);
    }
}
