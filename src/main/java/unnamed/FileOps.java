/*
 * Wraps java.io.File existence checks, path-to-File conversion and length lookups behind
 * replaceable instance methods.
 */
package unnamed;

import java.io.File;

/** File I/O operations dependency. */
public class FileOps {
  public boolean exists(File file) {
    return file.exists();
  }

  public File toFile(String path) {
    return new File(path);
  }

  public long fileLength(File file) {
    return file.length();
  }
}
