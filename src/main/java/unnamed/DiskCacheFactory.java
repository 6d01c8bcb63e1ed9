/*
 * Builds a FileStore2 from the directory supplied by DirectoryProvider and a size limit, returning
 * null instead of a store when the directory is unavailable.
 */
package unnamed;

import java.io.File;

public abstract class DiskCacheFactory implements FileStore2.Builder {
    public final DirectoryProvider directoryProvider;
    public final long maxSize;

    public interface DirectoryProvider {
        File getDirectory();
    }

    @Override // unnamed.FileStore2.Builder
    public FileStore2 build() {
        File directory = this.directoryProvider.getDirectory();
        if (directory == null) {
            return null;
        }
        // An existing directory is reused; otherwise mkdirs must succeed, so a path that cannot be
        // created yields null.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return null;
        }
        return FileStoreWrapper.create(directory, this.maxSize);
    }

    public DiskCacheFactory(DirectoryProvider directoryProvider, long maxSize) {
        this.maxSize = maxSize;
        this.directoryProvider = directoryProvider;
    }
}
