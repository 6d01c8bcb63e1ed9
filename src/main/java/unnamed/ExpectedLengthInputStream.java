/*
 * Wraps an input stream and counts bytes as they are read, so that reaching end of stream before
 * expectedLength bytes raises an IOException instead of returning a short read. Every read
 * override passes its result through onBytesRead. The bytesRead counter is shared state, updated
 * inside synchronized reads.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExpectedLengthInputStream extends FilterInputStream {
    public int bytesRead;
    public final long expectedLength;

    public ExpectedLengthInputStream(InputStream inputStream, long expectedLength) {
        super(inputStream);
        this.expectedLength = expectedLength;
    }

    public static InputStream wrap(InputStream inputStream, long expectedLength) {
        return new ExpectedLengthInputStream(inputStream, expectedLength);
    }

    // Counts consumed bytes; at end of stream fails if fewer than the expected length were read.
    public final int onBytesRead(int count) throws IOException {
        if (count >= 0) {
            this.bytesRead += count;
            return count;
        }
        long expected = this.expectedLength;
        int read = this.bytesRead;
        // Example: with expectedLength 100 and 60 bytes read, end of stream gives 100 - 60 = 40 >
        // 0 and throws; after 100 bytes it returns -1 normally.
        if (expected - read > 0) {
            throw new IOException("Failed to read all expected data, expected: " + expected + ", but read: " + read);
        }
        return count;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public synchronized int available() throws IOException {
        // Reports at least the bytes still expected, even when the inner stream has fewer ready;
        // e.g. 100 expected, 30 read, 5 available gives 70.
        return (int) Math.max(this.expectedLength - this.bytesRead, this.in.available());
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public synchronized int read() throws IOException {
        int read;
        read = super.read();
        // A single byte counts as 1 and end of stream maps to -1, matching the convention of the
        // bulk reads.
        onBytesRead(read >= 0 ? 1 : -1);
        return read;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read(byte[] buffer) throws IOException {
        // Delegates to the three-argument read so that counting happens in one place.
        return read(buffer, 0, buffer.length);
    }

    @Override // java.io.InputStream
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        return onBytesRead(super.read(buffer, offset, length));
    }
}
