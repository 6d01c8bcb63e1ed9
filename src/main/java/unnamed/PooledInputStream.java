/*
 * Wraps another InputStream so that any IOException thrown by a read or skip is kept for later
 * inspection while still being rethrown. Instances are reused through a shared static pool: obtain
 * takes one from the pool or creates it and attaches the source stream, and release detaches the
 * stream, clears the stored exception and returns the instance to the pool. All other methods
 * forward directly to the wrapped stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;
import com.bumptech.glide.util.Util;

public final class PooledInputStream extends InputStream {

    /**
     * Shared by every thread; each poll and offer is made while holding the queue's own lock.
     */
    public static final Queue<PooledInputStream> POOL = Util.createQueue(0);

    public static PooledInputStream obtain(InputStream other) {
        PooledInputStream create = null;
        synchronized (POOL) {
            create = POOL.poll();
        }
        if (create == null) {
            create = new PooledInputStream();
        }
        create.setInputStream(other);
        return create;
    }

    /**
     * Set only by failing reads and skips; available, close, mark and reset failures are not
     * recorded.
     */
    public IOException exception;
    public InputStream wrapped;

    public PooledInputStream() {
    }

    public IOException getException() {
        return exception;
    }

    public void setInputStream(InputStream other) {
        wrapped = other;
    }

    @Override
    public int available() throws IOException {
        return wrapped.available();
    }

    @Override
    public void close() throws IOException {
        wrapped.close();
    }

    @Override
    public void mark(int readLimit) {
        wrapped.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }

    public int read(byte[] buffer) throws IOException {
        try {
            return wrapped.read(buffer);
        } catch (IOException e) {
            // The exception is stored and then rethrown, so the caller still sees the failure and
            // getException can report it afterwards.
            exception = e;
            throw e;
        }
    }

    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        try {
            return wrapped.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    public int read() throws IOException {
        try {
            return wrapped.read();
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    /**
     * After this call the instance may be handed out again by obtain, so the caller must stop
     * using it.
     */
    public void release() {
        exception = null;
        wrapped = null;
        synchronized (POOL) {
            POOL.offer(this);
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        wrapped.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        try {
            return wrapped.skip(byteCount);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }
}
