/*
 * Declares a buffered byte reader on top of Source: reads of whole or counted byte arrays, strings
 * and lines, single bytes and fixed-width integers in plain and Le-suffixed forms, plus lookahead
 * through require, indexOf and rangeEquals, and access to the backing Buffer2 and an InputStream
 * view.
 */
package unnamed;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.charset.Charset;

public interface ByteSource extends Source {
    Buffer2 getBuffer();

    ImmutableBytes readByteString(long byteCount) throws EOFException;

    byte[] readByteArray();

    boolean exhausted();

    String readUtf8Line(long limit);

    short readShortLe() throws EOFException;

    String readString(Charset charset);

    String readUtf8();

    byte[] readByteArrayCount(long byteCount) throws EOFException;

    int readIntLe() throws EOFException;

    boolean rangeEquals(long offset, ImmutableBytes bytes);

    void require(long byteCount) throws EOFException;

    long indexOf(byte b);

    long readLongLe() throws EOFException;

    InputStream inputStream();

    byte readByte() throws EOFException;

    void readFully(byte[] sink) throws EOFException;

    int readInt() throws EOFException;

    short readShort() throws EOFException;

    void skip(long byteCount);
}
