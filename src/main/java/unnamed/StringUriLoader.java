/*
 * Adapts string models to a Uri-based loader: each nested factory asks the registry for a Uri
 * loader of one data type (asset descriptor, parcel descriptor or stream) and wraps it. Strings
 * become Uris through toUri and are handed to the wrapped delegate.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;

public class StringUriLoader implements DataFetcherFactory {
    public final DataFetcherFactory delegate;

    public static final class AssetFileDescriptorFactory implements AdProvider {
        @Override
        public DataFetcherFactory createAd(ModelLoaderRegistry modelLoaderRegistry) {
            return new StringUriLoader(modelLoaderRegistry.getModelLoader(Uri.class, AssetFileDescriptor.class));
        }
    }

    public static class ParcelFileDescriptorFactory implements AdProvider {
        @Override
        public DataFetcherFactory createAd(ModelLoaderRegistry modelLoaderRegistry) {
            return new StringUriLoader(modelLoaderRegistry.getModelLoader(Uri.class, ParcelFileDescriptor.class));
        }
    }

    public static class StreamFactory implements AdProvider {
        @Override
        public DataFetcherFactory createAd(ModelLoaderRegistry modelLoaderRegistry) {
            return new StringUriLoader(modelLoaderRegistry.getModelLoader(Uri.class, InputStream.class));
        }
    }

    @Override
    public DataFetcherFactory.LoadData buildLoadData(Object obj, int width, int height, Options options) {
        // The model is cast to String, so any other model type throws ClassCastException.
        return buildStringLoadData((String) obj, width, height, options);
    }

    @Override
    public boolean handles(Object obj) {
        return handlesString((String) obj);
    }

    public StringUriLoader(DataFetcherFactory delegate) {
        this.delegate = delegate;
    }

    public boolean handlesString(String model) {
        // Accepts every string, and the real check happens in buildStringLoadData, which returns
        // null when no Uri results or the delegate refuses it.
        return true;
    }

    public static Uri toUri(String model) {
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        if (model.charAt(0) == '/') {
            return fileUri(model);
        }
        Uri parse = Uri.parse(model);
        return parse.getScheme() == null ? fileUri(model) : parse;
    }

    public static Uri fileUri(String model) {
        return Uri.fromFile(new File(model));
    }

    public DataFetcherFactory.LoadData buildStringLoadData(String model, int width, int height, Options options) {
        Uri uri = toUri(model);
        if (uri == null || !this.delegate.handles(uri)) {
            return null;
        }
        return delegate.buildLoadData(uri, width, height, options);
    }
}
