/*
 * Releases a resource by testing its runtime type and calling the matching close, shutdown,
 * recycle or release method. Anything thrown while doing so leaves the method as it is, checked or
 * not, through sneakyThrow.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;

public abstract class ResourceCloser {

    public static void closeQuietly(Object resource) {
        try {
            // An object that matches several branches takes only the first, so an AutoCloseable is
            // always closed here and never reaches the later checks.
            if (resource instanceof AutoCloseable) {
                ((AutoCloseable) resource).close();
            } else if (resource instanceof ExecutorService) {
                ExecutorUtils.shutdownAndAwait((ExecutorService) resource);
            } else if (resource instanceof TypedArray) {
                ((TypedArray) resource).recycle();
            } else if (resource instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) resource).release();
            } else if (resource instanceof MediaDrm) {
                ((MediaDrm) resource).release();
            } else {
                // Null also ends up here, since instanceof is false for null in every branch.
                Checks.fail(resource);
            }
        } catch (Throwable thrown) {
            // The throw keyword only ends this path for flow analysis, because sneakyThrow itself
            // always throws.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the same throwable object is thrown without any
        // wrapping.
        throw (T) thrown;
    }
}
