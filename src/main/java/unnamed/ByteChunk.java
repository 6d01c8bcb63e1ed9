/*
 * Holds a byte array with its timestamp and a separate size, which the constructor stores without
 * checking against the array length.
 */
package unnamed;

public class ByteChunk {
    public byte[] data;
    public long timestamp;
    public int size;

    public ByteChunk(byte[] d, final long timestamp, final int size) {
        this.data = d;
        this.timestamp = timestamp;
        this.size = size;
    }


    public byte[] getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
