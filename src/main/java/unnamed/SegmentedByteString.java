/*
 * Presents the first byteCount bytes of a Buffer2's segment chain as one ByteString without
 * copying them. The constructor keeps each segment's array plus a directory of cumulative end
 * offsets and start positions, and marks those segments shared. getByte, rangeEquals, toByteArray,
 * write and hashCode walk the directory directly, using segmentIndex to find the segment holding a
 * position. Text, case, substring and toString operations first flatten the bytes into a plain
 * ByteString through toByteString.
 */
package unnamed;

import java.util.Arrays;

public final class SegmentedByteString extends ByteString {
    public final transient byte[][] segments;
    /**
     * The first segments.length entries are cumulative end offsets within this string, and the
     * rest are each segment's start position in its array; two segments of 3 bytes at pos 2 and 5
     * bytes at pos 0 give {3, 8, 2, 0}.
     */
    public final transient int[] directory;

    public SegmentedByteString(Buffer2 buffer, int byteCount) {
        super(null);
        Util.checkOffsetAndCount(buffer.size, 0, byteCount);

        // First pass only counts how many segments are needed to cover byteCount, so the arrays
        // can be sized; an empty segment raises an AssertionError.
        int offset = 0;
        int segmentCount = 0;
        Segment s = buffer.head;
        while (offset < byteCount) {
            if (s.limit == s.pos) {
                throw new AssertionError("s.limit == s.pos");
            }
            offset += (s.limit - s.pos);
            segmentCount++;
            s = s.next;
        }

        this.segments = new byte[segmentCount][];
        this.directory = new int[segmentCount * 2];

        offset = 0;
        segmentCount = 0;
        s = buffer.head;
        while (offset < byteCount) {
            this.segments[segmentCount] = s.data;
            offset += (s.limit - s.pos);
            // Don't let `offset` exceed `byteCount`. This brings the last segment's effective limit in
            // line with the requested byteCount.
            if (offset > byteCount) offset = byteCount;
            this.directory[segmentCount] = offset;
            this.directory[this.segments.length + segmentCount] = s.pos;
            // The segment's array is now also referenced by this string, so the segment is flagged
            // as shared.
            s.shared = true;
            segmentCount++;
            s = s.next;
        }
    }

    /** Serialized as a flat {@link ByteString} copy of the bytes. */
    @SuppressWarnings("unused")
    private Object writeReplace() {
        return toByteString();
    }

    @Override
    public String utf8() {
        return toByteString().utf8();
    }

    @Override
    public String base64() {
        return toByteString().base64();
    }

    @Override
    public byte getByte(int pos) {
        // The last cumulative offset is the total size, so this rejects positions outside the
        // string.
        Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
        int s = segmentIndex(pos);
        // With directory {3, 8, 2, 0}, pos 5 falls in segment 1, which starts at offset 3, so the
        // byte read is index 5 - 3 + 0 = 2 of that segment's array.
        int segmentOffset = (s == 0) ? 0 : directory[s - 1];
        return segments[s][pos - segmentOffset + directory[segments.length + s]];
    }

    @Override
    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // A range that does not fit returns false instead of throwing.
        if (offset < 0 || offset > size() - byteCount) return false;

        int s = segmentIndex(offset);
        while (byteCount > 0) {
            int segOffset = (s == 0) ? 0 : directory[s - 1];
            // The bracketed expression reduces to directory[s] - offset, the bytes left in this
            // segment, capped by the bytes still to compare.
            int segByteCount = Math.min(byteCount, (segOffset + (directory[s] - segOffset)) - offset);
            int segPos = offset - segOffset + directory[segments.length + s];
            if (!other.rangeEquals(otherOffset, segments[s], segPos, segByteCount)) {
                return false;
            }
            offset += segByteCount;
            otherOffset += segByteCount;
            byteCount -= segByteCount;
            s++;
        }
        return true;
    }

    @Override
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Both ranges are checked up front, so bad offsets return false without touching any
        // array.
        if (offset < 0
                || offset > size() - byteCount
                || otherOffset < 0
                || otherOffset > other.length - byteCount) return false;

        int s = segmentIndex(offset);
        while (byteCount > 0) {
            int segOffset = (s == 0) ? 0 : directory[s - 1];
            int segByteCount = Math.min(byteCount, (segOffset + (directory[s] - segOffset)) - offset);
            int segPos = offset - segOffset + directory[segments.length + s];
            if (!Util.arrayRangeEquals(segments[s], segPos, other, otherOffset, segByteCount)) {
                return false;
            }
            offset += segByteCount;
            otherOffset += segByteCount;
            byteCount -= segByteCount;
            s++;
        }
        return true;
    }

    @Override
    public ByteString toAsciiLowercase() {
        return toByteString().toAsciiLowercase();
    }

    @Override
    public int size() {
        return directory[segments.length - 1];
    }

    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        return toByteString().substring(beginIndex, endIndex);
    }

    @Override
    public ByteString toAsciiUppercase() {
        return toByteString().toAsciiUppercase();
    }

    public final int segmentIndex(int pos) {
        // Searching for pos + 1 finds the first segment whose end offset is past pos: with ends
        // {3, 8}, pos 2 matches 3 exactly at index 0, and pos 5 misses, giving insertion point 1
        // through ~i.
        int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
        return i >= 0 ? i : ~i;
    }

    @Override
    public String hex() {
        return toByteString().hex();
    }

    @Override
    public byte[] toByteArray() {
        byte[] result = new byte[directory[segments.length - 1]];
        int resultPos = 0;
        for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
            int segPos = directory[segmentCount + s];
            int nextSegmentOffset = directory[s];
            // Each segment supplies exactly the bytes between the previous cumulative offset and
            // its own.
            System.arraycopy(segments[s], segPos, result, resultPos, nextSegmentOffset - resultPos);
            resultPos = nextSegmentOffset;
        }
        return result;
    }

    @Override
    public void write(Buffer2 buffer) {
        int s = 0, segmentCount = segments.length, offset = 0;
        while (s < segmentCount) {
            int pos = directory[segmentCount + s];
            int nextSegmentOffset = directory[s];
            // New Segment views reuse the same arrays; an empty buffer gets a one-element circular
            // list, otherwise the segment is pushed after the current tail.
            Segment segment = new Segment(segments[s], pos, pos + (nextSegmentOffset - offset));
            if (buffer.head == null) {
                segment.prev = segment.next = segment;
                buffer.head = segment;
            } else {
                buffer.head.prev.push(segment);
            }
            offset = nextSegmentOffset;
            s++;
        }
        // offset ends at the last cumulative offset, so the buffer grows by this string's full
        // size.
        buffer.size += offset;
    }

    /**
     * Returns a new {@link ByteString} containing a clone of the bytes in this segment array. This is
     * potentially expensive.
     */
    public final ByteString toByteString() {
        return new ByteString(toByteArray());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof ByteString) {
            ByteString that = (ByteString) o;
            return that.size() == size() && rangeEquals(0, that, 0, size());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A cached hash of 0 is treated as not yet computed.
        int result = hash;
        if (result != 0) return result;

        result = 1;
        for (int s = 0, segmentCount = segments.length, pos = 0; s < segmentCount; s++) {
            byte[] segment = segments[s];
            int segmentPos = directory[segmentCount + s];
            int nextSegmentOffset = directory[s];
            // This is the end index within the array, its start position plus the segment's byte
            // count, not a length.
            int segmentSize = nextSegmentOffset - pos + segmentPos;
            for (int i = segmentPos; i < segmentSize; i++) {
                result = 31 * result + segment[i];
            }
            pos = nextSegmentOffset;
        }
        return hash = result;
    }

    @Override
    public String toString() {
        return toByteString().toString();
    }
}
