/*
 * Closable, flushable sink contract: writes take a Buffer2 plus a count, and a Timeout is exposed.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public interface BufferSink extends Closeable, Flushable, AutoCloseable {
    Timeout timeout();

    void write(Buffer2 buffer, long count);

    @Override
    void close();

    @Override
    void flush();
}
