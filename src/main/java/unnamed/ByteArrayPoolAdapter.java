/*
 * Describes byte arrays to an array pool: tag "ByteArrayPool" and one byte per element, so an
 * array's size equals its length, e.g. 4096 for byte[4096].
 */
package unnamed;

public final class ByteArrayPoolAdapter implements ArrayAdapter2 {

    @Override
    public String getTag()
    {
        return "ByteArrayPool";
    }

    @Override
    public byte[] newArray(int length)
    {
        return new byte[length];
    }

    @Override
    public int getElementSize()
    {
        return 1;
    }

    @Override
    public int sizeOf(Object object)
    {
        return sizeOfBytes((byte[]) object);
    }

    public int sizeOfBytes(byte[] array) {
        return array.length;
    }
}
