/*
 * Loads one item of data from a content Uri for Glide and leaves opening and closing it to
 * subclasses. loadData opens the Uri synchronously, passes the result to the callback and keeps it
 * so that cleanup() can close it later.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * A {@link DataFetcher} that loads data from a {@link Uri} that is accessible using
 * a {@link ContentResolver}.
 */
public abstract class LocalUriFetcher implements DataFetcher {
  public final Uri uri;
  public final ContentResolver contentResolver;
  /**
   * Stays null if open() failed or loadData never ran, and in that case cleanup() skips closing.
   */
  public Object data;

  public LocalUriFetcher(ContentResolver contentResolver, Uri uri) {
    this.contentResolver = contentResolver;
    this.uri = uri;
  }

  @Override
  public final void loadData(Priority priority, DataFetcher.DataCallback callback) {
    try {
      data = open(uri, contentResolver);
      callback.onDataReady(data);
    } catch (FileNotFoundException e) {
      if (Log.isLoggable("LocalUriFetcher", Log.DEBUG)) {
        Log.d("LocalUriFetcher", "Failed to open Uri", e);
      }
      callback.onLoadFailed(e);
    }
  }

  @Override
  public void cleanup() {
    if (data != null) {
      try {
        close(data);
      } catch (IOException e) {
        // Ignored.
      }
    }
  }

  @Override
  public void cancel() {
    // Do nothing.
  }

  @Override
  public DataSource getDataSource() {
    return DataSource.LOCAL;
  }

  public abstract Object open(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

  public abstract void close(Object data) throws IOException;
}
