package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Files of Glide's disk cache.
 */
public final class GlideCacheUtils {

    /**
     * The cached file of an image URL, or null when it is not in the cache. Blocks: not for the
     * main thread.
     */
    public static File getCacheFile(Context context, String url) {
        if (android.text.TextUtils.isEmpty(url)) return null;
        try {
            return Glide.with(context).asFile().load(url).onlyRetrieveFromCache(true).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
