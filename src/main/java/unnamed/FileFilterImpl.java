/*
 * Adapts a FileEncoder into a FileStore2.FileMatcher. A file is accepted when the stored model,
 * encoded with the stored options into that file, reports success.
 */
package unnamed;

import java.io.File;

public class FileFilterImpl implements FileStore2.FileMatcher {
    public final FileEncoder loader;
    public final Object model;
    public final Options options;

    public FileFilterImpl(FileEncoder loader, Object model, Options options) {
        this.loader = loader;
        this.model = model;
        this.options = options;
    }

    @Override
    public boolean accept(File file) {
        return loader.encode(model, file, options);
    }
}
