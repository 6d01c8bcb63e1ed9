/*
 * Reads bytes into a Buffer2, exposes a Timeout, and closes like any Closeable.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable, AutoCloseable {

    long read(Buffer2 buffer, long byteCount);

    Timeout getTimeout();

    @Override
    void close() throws IOException;
}
