// Stand-in for the Alibaba network SDK (anet/anetwork), anet.channel.bytes.ByteArray: only what this app uses.
package anet.channel.bytes;

/** A byte buffer and how many of its bytes hold data. */
public class ByteArray {
    private final byte[] buffer;
    private final int dataLength;

    public ByteArray(byte[] buffer, int dataLength) {
        this.buffer = buffer;
        this.dataLength = dataLength;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getDataLength() {
        return dataLength;
    }
}
