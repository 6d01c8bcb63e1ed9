/*
 * Turns Uri models into load requests. handles() accepts a Uri that UriUtils supports, and
 * buildLoadData keys the result by the Uri with a fetcher from UriDataProvider. StreamFactory
 * creates a new loader on each createAd call.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public class UriModelLoader implements DataFetcherFactory {
    public final Context appContext;

    public UriModelLoader(Context context) {
        // Keeping the application context avoids holding on to an Activity for the loader's
        // lifetime.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public boolean handles(Object model) {
        // The model must be a Uri, since any other type fails the cast.
        return isValidUri((Uri) model);
    }

    @Override
    public DataFetcherFactory.LoadData buildLoadData(Object model, int width, int height, Options options) {
        return this.buildUriLoadData((Uri) model, width, height, options);
    }

    public boolean isValidUri(Uri uri) {
        return UriUtils.isSupportedUri(uri);
    }

    public DataFetcherFactory.LoadData buildUriLoadData(Uri uri, int width, int height, Options options) {
        // Sizes that UriUtils.isValidSize rejects yield null instead of LoadData.
        return UriUtils.isValidSize(width, height)
                ? new LoadData(new ObjectKey(uri), UriDataProvider.createFetcher(this.appContext, uri))
                : null;
    }

    public static class StreamFactory implements
            AdProvider {
        public final Context appContext;

        public StreamFactory(Context context) {
            this.appContext = context;
        }

        @Override
        public DataFetcherFactory createAd(
                ModelLoaderRegistry multiFactory) {
            return new UriModelLoader(appContext);
        }
    }
}
