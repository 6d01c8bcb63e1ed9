/*
 * Opens a read-only AssetFileDescriptor for a Uri through a ContentResolver, and closes it again
 * when done, as the AssetFileDescriptor variant of LocalUriFetcher. open turns a null result from
 * the resolver into a FileNotFoundException that names the Uri, so callers get either a usable
 * descriptor or an exception.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Loads an {@link AssetFileDescriptor} for a {@link Uri} using a {@link ContentResolver}.
 */
public final class AssetFileDescriptorLoader extends LocalUriFetcher<AssetFileDescriptor> {

    public AssetFileDescriptorLoader(ContentResolver contentResolver, Uri uri) {
        super(contentResolver, uri);
    }

    @Override
    public AssetFileDescriptor open(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        AssetFileDescriptor fileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
        if (fileDescriptor == null) {
            throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        }

        return fileDescriptor;
    }

    @Override
    public void close(AssetFileDescriptor data) throws IOException {
        data.close();
    }

    @Override
    public Class getDataClass() {
        return AssetFileDescriptor.class;
    }
}
