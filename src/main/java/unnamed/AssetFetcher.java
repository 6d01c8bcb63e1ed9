/*
 * Loads a value of type T from an asset path under Glide's DataFetcher contract. loadData opens
 * the value through the subclass's open method and passes it to the callback, or reports the
 * IOException as a load failure. The opened value is kept in a field so that cleanup can later
 * hand it to the subclass's closeData. cancel does nothing, and the data source is always reported
 * as local.
 */
package unnamed;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

public abstract class AssetFetcher<T> implements DataFetcher<T> {
    public final AssetManager assetManager;
    public final String assetPath;
    /**
     * Set only when open succeeds and stays null if opening failed, so cleanup then skips closing.
     */
    public T data;

    public abstract void closeData(T data) throws IOException;

    public AssetFetcher(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super T> callback) {
        try {
            this.data = open(this.assetManager, this.assetPath);
            callback.onDataReady(this.data);
        } catch (IOException e) {
            // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is enabled
            // for this tag.
            if (Log.isLoggable("AssetPathFetcher", 3)) {
                Log.d("AssetPathFetcher", "Failed to load data from asset manager", e);
            }

            callback.onLoadFailed(e);
        }

    }

    @Override
    public void cleanup() {
        if (this.data != null) {
            try {
                // Errors from closing are swallowed, so cleanup itself never fails.
                this.closeData(this.data);
            } catch (IOException e) {
            }
        }

    }

    @Override
    public void cancel() {
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    public abstract T open(AssetManager assetManager, String assetPath) throws IOException;
}
