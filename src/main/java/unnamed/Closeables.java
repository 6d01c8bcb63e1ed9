/*
 * Closes a possibly null Closeable; close errors propagate unless a prior failure is given.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public abstract class Closeables {
    
    public static final void closeQuietly(Closeable closeable, Throwable cause) throws IOException {
          if (closeable != null) {
             if (cause == null) {
                closeable.close();
             } else {
                try {
                   closeable.close();
                } catch (Throwable closeError) {
                  // Handed to the pending cause instead of thrown, so the original failure stays
                  // primary.
                  ThrowableUtils.addSuppressed(cause, closeError);
                }
    
             }
          }
    }
}
