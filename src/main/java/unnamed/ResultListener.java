/*
 * Callbacks reporting start, progress, error or a resulting file.
 */
package unnamed;

import java.io.File;

public interface ResultListener {
  void onError(Exception e);

  void onSuccess(File file);

  void onProgress(int request, int response);

  void start();
}
