/*
 * Turns a media-store content Uri into a File by asking the content resolver for the row's _data
 * column. Factory creates the loader over its Context; the loader accepts only Uris that
 * UriUtils.isMediaStoreUri approves and builds LoadData keyed by an ObjectKey of the Uri with a
 * FileFetcher. The fetcher runs the query when loadData is called and reports either the File or a
 * FileNotFoundException to the callback.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

public final class MediaStoreFileLoader implements DataFetcherFactory {
    public final Context context;

    public static final class Factory implements AdProvider<Uri, File> {
        public final Context context;

        public Factory(Context context2) {
            this.context = context2;
        }

        @Override
        public DataFetcherFactory<Uri, File> createAd(ModelLoaderRegistry multiModelLoaderFactory) {
            // The registry argument is not used; each call makes a new loader over the same
            // Context.
            return new MediaStoreFileLoader(this.context);
        }
    }

    public MediaStoreFileLoader(Context context2) {
        this.context = context2;
    }

    @Override
    public boolean handles(Object obj) {
        // The cast means a model that is not a Uri throws ClassCastException.
        return canHandleUri((Uri) obj);
    }

    @Override
    public DataFetcherFactory.LoadData<File> buildLoadData(Object obj, int width, int height, Options options) {
        return buildUriLoadData((Uri) obj, width, height, options);
    }

    public DataFetcherFactory.LoadData<File> buildUriLoadData(Uri uri, int width, int height, Options options) {
        // Width, height and options do not affect the result: the key depends on the Uri alone, so
        // one Uri yields the same key at any size.
        return new DataFetcherFactory.LoadData<>(new ObjectKey(uri), new FileFetcher(this.context, uri));
    }

    public boolean canHandleUri(Uri uri) {
        return UriUtils.isMediaStoreUri(uri);
    }

    public static class FileFetcher implements DataFetcher<File> {
        /**
         * Only the _data column is requested; its string is the file path read in loadData.
         */
        public static final String[] PROJECTION = {"_data"};
        public final Context context;
        public final Uri uri;

        /**
         * Nothing is held between calls, so there is nothing to free; the cursor is opened and
         * closed inside loadData.
         */
        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        public FileFetcher(Context context2, Uri uri2) {
            this.context = context2;
            this.uri = uri2;
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super File> callback) {
            String filePath = null;
            // The query runs synchronously on the thread that calls loadData; a null cursor is
            // treated like a row with no path.
            Cursor cursor = this.context.getContentResolver().query(this.uri, PROJECTION, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // Only the first row is read; getColumnIndexOrThrow throws
                        // IllegalArgumentException if the column is absent, and the finally block
                        // still closes the cursor.
                        filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    }
                } finally {
                    cursor.close();
                }
            }
            // A null path, from no cursor or no row, and an empty path both end in onLoadFailed;
            // the File is not checked for existence before it is passed on.
            if (TextUtils.isEmpty(filePath)) {
                callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + this.uri));
                return;
            }
            callback.onDataReady(new File(filePath));
        }

        @Override
        public Class<File> getDataClass() {
            return File.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }
}
