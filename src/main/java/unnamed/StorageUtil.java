package unnamed;

import android.os.StatFs;

import com.dalsabex.damonps2.utils.MyApp;

/**
 * Space on the storage games are downloaded to.
 */
public final class StorageUtil {

    /**
     * Bytes free for the app in the RetroBox folder's file system, 0 when it cannot be read.
     */
    public static long getFreeSpace() {
        try {
            return new StatFs(MyApp.getDamonPs2Dir()).getAvailableBytes();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
