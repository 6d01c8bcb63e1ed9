package unnamed;

/**
 * What SyncDownloader reports to its listeners with each progress call.
 */
public final class DownloadState {
    public static final int DOWNLOADING = 1;
    public static final int COMPLETED = 2;
    public static final int PAUSING = 3;
    public static final int PAUSED = 4;
    public static final int NETWORK_ERROR = 5;
}
