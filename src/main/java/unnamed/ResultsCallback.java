/*
 * Listener variant that receives a non-null raw List of results through onResults.
 */
package unnamed;

import java.util.List;

import androidx.annotation.NonNull;

public interface ResultsCallback extends Listener {
      void onResults(@NonNull List results);
}
