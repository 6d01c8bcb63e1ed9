/*
 * Opens a content URI for reading through a ContentResolver and returns its ParcelFileDescriptor.
 * Reports that descriptor type as its data class, and closes descriptors it was handed.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens a resource as a {@link android.os.ParcelFileDescriptor} from a local {@link android.content.ContentProvider}
 * via a {@link android.content.ContentResolver}.
 */
public class ParcelFileDescriptorLoader extends m50 {

  public ParcelFileDescriptorLoader(ContentResolver resolver, Uri uri) {
    super(resolver, uri);
  }

  @Override
  public void OooO0Oo(Object data) throws IOException {
    // The cast assumes the data came from OooO0o; any other type throws ClassCastException.
    close((ParcelFileDescriptor) data);
  }

  public void close(ParcelFileDescriptor data) throws IOException {
    data.close();
  }

  @Override
  public Class OooO00o() {
    return ParcelFileDescriptor.class;
  }

  @Override
  public ParcelFileDescriptor OooO0o(Uri uri, ContentResolver contentResolver)
      throws FileNotFoundException {
    ParcelFileDescriptor descriptor;

    AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
    // openAssetFileDescriptor may return null. That case is reported as a FileNotFoundException
    // naming the URI, so callers see no null.
    if (assetFileDescriptor == null) {
      throw new FileNotFoundException("FileDescriptor is null for: " + uri);
    }
    descriptor = assetFileDescriptor.getParcelFileDescriptor();
    return descriptor;
  }
}
