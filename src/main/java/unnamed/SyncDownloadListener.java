package unnamed;

/**
 * Told by SyncDownloader, on the main thread, when a game download starts and how it goes.
 */
public interface SyncDownloadListener {
    void startDownload(String resId, String title);

    /**
     * @param state   a DownloadState value
     * @param percent 0 to 100
     * @param speed   bytes per second, as text
     */
    void updateDownloadProgress(String resId, int state, float percent, String speed);
}
