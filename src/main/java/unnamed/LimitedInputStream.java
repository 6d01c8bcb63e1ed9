package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A filter input stream that, after a mark, limits reading to the read-ahead
 * limit given to the mark. A reset clears the limit again.
 */
public class LimitedInputStream extends FilterInputStream {

    /* Bytes still allowed to be read since the last mark, or Integer.MIN_VALUE when unlimited. */
    public int limit = Integer.MIN_VALUE;

    public LimitedInputStream(InputStream in) {
        super(in);
    }

    /**
     * Returns the maximum available bytes that could be read.
     */
    @Override
    public int available() throws IOException {
        // Limit is Integer.MIN_VALUE while no mark is set
        return (limit == Integer.MIN_VALUE) ? super.available() : Math.min(limit, super.available());
    }

    /**
     * Marks the current position and limits reading to the given read-ahead limit.
     */
    @Override
    public synchronized void mark(int mark) {
        // The wrapped stream records the position first. The countdown then starts at the
        // read-ahead limit, and it is set even if the wrapped stream ignores marks.
        super.mark(mark);
        limit = mark;
    }

    /**
     * Subtracts the bytes just read from the limit unless it is unlimited.
     *
     * @see InputStream#read(byte[], int, int)
     */
    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // Clamps the request to what remains. With limit 10, a request for 64 reads at most 10.
        // The cast cannot overflow because the result never exceeds the int passed in.
        length = (int) getSubStream(length);
        if (length == -1) {
            return -1;
        }
        int read = super.read(buffer, offset, length);
        limitStream(read);
        return read;
    }

    /**
     * Subtracts the byte just read from the limit unless it is unlimited.
     *
     * @see java.io.InputStream#read()
     */
    @Override
    public int read() throws IOException {
        if (getSubStream(1) == -1) {
            return -1;
        }
        int read = super.read();
        limitStream(1);
        return read;
    }

    // The number of bytes that may be read for a request of the given number
    // of bytes, or -1 once the limit is used up.
    public final long getSubStream(long byteCount) {
        // A mark(0) makes every later read return -1 and every skip return 0, until reset.
        if (limit == 0) {
            return -1;
        } else if (limit != Integer.MIN_VALUE && byteCount > limit) {
            return limit;
        }
        return byteCount;
    }

    /**
     * Resets to the position determined by the last mark.
     */
    @Override
    public synchronized void reset() throws IOException {
        // If super.reset() throws, the limit is left as it was.
        super.reset();
        // Clear the limit.
        limit = Integer.MIN_VALUE;
    }

    // Subtracts 'read' bytes from the limit unless it is unlimited or nothing was read.
    public final void limitStream(long read) {
        if (limit != Integer.MIN_VALUE && read != -1) {
            // Once the limit drops to zero, getSubStream returns -1 on a read.
            limit = (int) (limit - read);
        }
    }

    /**
     * Skips the given number of bytes.
     */
    @Override
    public long skip(long byteCount) throws IOException {
        // A used-up limit skips 0 bytes rather than returning -1, in line with the skip contract.
        byteCount = getSubStream(byteCount);
        if (byteCount == -1) {
            return 0;
        }
        byteCount = super.skip(byteCount);
        limitStream(byteCount);
        return byteCount;
    }
}
