/*
 * A resource backed by a file, which passes its File straight to the FileBase constructor.
 */
package unnamed;

import java.io.File;

public class FileResource extends FileBase {

    public FileResource(File realFile) {
        super(realFile);
    }
}
