/*
 * Loads URIs that UriUtils.isSupportedUri accepts by producing a video fetcher keyed by the URI.
 * buildLoadData returns load data only when the requested width and height pass
 * UriUtils.isThumbnailSize and the target frame option is exactly -1; otherwise it returns null.
 * The nested factory ignores the registry and builds a new loader from its stored context each
 * time createAd is called.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public class UriModelLoader2 implements DataFetcherFactory {

    /**
     * The fetchers receive the application context, not the context passed to the constructor.
     */
    public final Context appContext;

    public UriModelLoader2(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public boolean handles(Object model) {
        // The cast is not checked, so a model that is not a Uri throws ClassCastException.
        return handlesUri((Uri) model);
    }

    @Override
    public DataFetcherFactory.LoadData buildLoadData(Object model, int i, int i2, Options options) {
        return buildLoadDataForUri((Uri) model, i, i2, options);
    }

    public DataFetcherFactory.LoadData buildLoadDataForUri(Uri uri, int i, int i2, Options options) {
        if (UriUtils.isThumbnailSize(i, i2) && isNoTimeout(options)) {
            return new DataFetcherFactory.LoadData(new ObjectKey(uri), UriDataProvider.buildVideoFetcher(this.appContext, uri));
        }
        return null;
    }

    public boolean handlesUri(Uri uri) {
        return UriUtils.isSupportedUri(uri);
    }

    // True only when the target frame option is set to -1.
    public final boolean isNoTimeout(Options options) {
        // A missing option yields false.
        Long l = (Long) options.get(VideoDecoderOptions.TARGET_FRAME);
        return l != null && l.longValue() == -1L;
    }

    public static class UriModelLoaderFactory implements AdProvider {

        public final Context context;

        public UriModelLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public DataFetcherFactory createAd(ModelLoaderRegistry registry) {
            return new UriModelLoader2(this.context);
        }
    }
}
