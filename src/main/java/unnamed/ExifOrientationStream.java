/*
 * Wraps an input stream and splices a fixed header table plus one orientation byte into it after
 * the stream's first two bytes. position counts bytes handed out: 0 and 1 come from the underlying
 * stream, positions 2 up to ORIENTATION_OFFSET - 1 come from EXIF_HEADER, position
 * ORIENTATION_OFFSET gives the orientation, and later positions read the underlying stream again
 * from where it stopped. markSupported reports false and mark and reset throw, since the splice is
 * tracked by position alone.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExifOrientationStream extends FilterInputStream {
    public static final byte[] EXIF_HEADER = {-1, -31, 0, 28, 69, 120, 105, 102, 0, 0, 77, 77, 0, 0, 0, 0, 0, 8, 0, 1, 1, 18, 0, 2, 0, 0, 0, 1, 0};
    public static final int EXIF_HEADER_LENGTH = ExifOrientationStream.EXIF_HEADER.length;
    /**
     * Header length plus two, because the header starts after the first two stream bytes; this is
     * the position that gets the orientation.
     */
    public static final int ORIENTATION_OFFSET = ExifOrientationStream.EXIF_HEADER_LENGTH + 2;
    public final byte orientation;
    public int position;

    public ExifOrientationStream(InputStream in, int orientation) {
        super(in);
        // Accepts -1 through 8 and stores the value as a byte.
        if (orientation < -1 || orientation > 8) {
            throw new IllegalArgumentException("Cannot add invalid orientation: " + orientation);
        }
        this.orientation = (byte) orientation;
    }

    @Override
    public void mark(int readInfoLimit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read() throws IOException {
        int current;
        if (this.position >= 2 && this.position <= ExifOrientationStream.ORIENTATION_OFFSET) {
            if (this.position == ExifOrientationStream.ORIENTATION_OFFSET) {
                current = this.orientation;
            } else {
                // Masks to 0 to 255 so negative table bytes are not taken for end of stream.
                current = ExifOrientationStream.EXIF_HEADER[this.position - 2] & 255;
            }
        } else {
            current = super.read();
        }
        // Position moves only when a byte was produced, so end of stream leaves it unchanged.
        if (current != -1) {
            this.position++;
        }
        return current;
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long skipped = super.skip(byteCount);
        if (skipped > 0) {
            this.position = (int) (this.position + skipped);
        }
        return skipped;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int read;
        if (this.position > ExifOrientationStream.ORIENTATION_OFFSET) {
            read = super.read(buffer, byteOffset, byteCount);
        } else if (this.position == ExifOrientationStream.ORIENTATION_OFFSET) {
            // Writes a single byte however large byteCount is.
            buffer[byteOffset] = this.orientation;
            read = 1;
        } else if (this.position < 2) {
            // Reads at most the bytes left before position 2, so a bulk read never runs past the
            // splice point.
            read = super.read(buffer, byteOffset, 2 - this.position);
        } else {
            // Copies header bytes without touching the underlying stream, capped by byteCount and
            // by the end of the header; at position 10 with byteCount 100 it copies
            // ORIENTATION_OFFSET - 10 bytes.
            read = Math.min(ExifOrientationStream.ORIENTATION_OFFSET - this.position, byteCount);
            System.arraycopy(ExifOrientationStream.EXIF_HEADER, this.position - 2, buffer, byteOffset, read);
        }
        if (read > 0) {
            this.position += read;
        }
        return read;
    }
}
