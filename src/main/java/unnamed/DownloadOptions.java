package unnamed;

/**
 * How SyncDownloader runs a download.
 */
public class DownloadOptions {
    /**
     * Retry after a network error instead of stopping as paused.
     */
    public boolean autoResume;
    /**
     * Progress in the notification (SyncGameDownloadService).
     */
    public boolean showNotification = true;
    public boolean allowMobileNetwork = true;
    public boolean checkMd5;
    /**
     * Remove the partial file when a download is cancelled.
     */
    public boolean deleteOnCancel;

    public DownloadOptions setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
        return this;
    }

    public DownloadOptions setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public DownloadOptions setAllowMobileNetwork(boolean allowMobileNetwork) {
        this.allowMobileNetwork = allowMobileNetwork;
        return this;
    }

    public DownloadOptions setCheckMd5(boolean checkMd5) {
        this.checkMd5 = checkMd5;
        return this;
    }

    public DownloadOptions setDeleteOnCancel(boolean deleteOnCancel) {
        this.deleteOnCancel = deleteOnCancel;
        return this;
    }
}
