package unnamed;

/**
 * Downloads a file from url into savePath/fileName, reporting start, progress, the saved file or
 * the error to the listener.
 */
public interface DownloadTask {

    void download(String url, String savePath, String fileName, ResultListener listener);
}
