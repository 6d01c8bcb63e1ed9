/*
 * Each write fills the pooled buffer and flushIfFull drains it to out once it is full. A large
 * write that arrives while nothing is buffered goes straight through. close drains the buffer and
 * closes out, then returns the buffer to the pool, after which writes are not allowed.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 一个带缓冲的输出流，先把数据写入缓冲区，缓冲区满或 flush 时再写入底层的 OutputStream，
 以减少底层写入次数。缓冲区从对象池中获取，关闭时归还给对象池。
 */
public final class PooledBufferedOutputStream extends OutputStream implements AutoCloseable {
    public final OutputStream out;
    public ObjectPool pool;
    public byte[] buffer;
    public int count;

    /**
     * @param out 底层的输出流，数据最终写入的地方。
     * @param pool 对象池，用于重用 byte[] 缓冲区，减少内存分配。
     */
    public PooledBufferedOutputStream(OutputStream out, ObjectPool pool) {
        this(out, pool, 65536);
    }

    /**
     * @param out 底层输出流。
     * @param pool 对象池。
     * @param bufferSize 缓冲区的大小（默认为 65536 字节）。
     */
    public PooledBufferedOutputStream(OutputStream out, ObjectPool pool, int bufferSize) {
        this.out = out;
        this.pool = pool;

        // Later size checks use buffer.length, not bufferSize.
        buffer = (byte[]) pool.getOrNull(bufferSize, byte[].class);
    }

    /**
     * 刷新缓冲区中的数据到底层流。
     * @throws IOException
     */
    public final void flushBuffer() throws IOException {
        if (count > 0) {
            out.write(buffer, 0, count);
            count = 0;
        }
    }

    @Override
    public void write(int b) throws IOException {
        // A byte that fills the buffer drains it at once, so count stays below buffer.length
        // between successful calls.
        buffer[count++] = (byte)b;

        flushIfFull();
    }

    @Override
    public void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        int written = 0;

        do {
            int currentOffset = offset + written;
            int currentLength = length - written;

            // Bypasses the buffer only when nothing is buffered, which keeps byte order. With a
            // 65536-byte buffer and count 10, a 100000-byte write copies 65526 bytes, drains, then
            // buffers the remaining 34474.
            if (count == 0 && currentLength >= buffer.length) {
                out.write(data, currentOffset, currentLength);

                return;
            }

            int numToWrite = Math.min(currentLength, buffer.length - count);

            System.arraycopy(data, currentOffset, buffer, count, numToWrite);
            count += numToWrite;
            written += numToWrite;

            flushIfFull();
        } while (written < length);
    }

    public final void flushIfFull() throws IOException {
        if (count == buffer.length) {
            flushBuffer();
        }
    }

    @Override
    public void flush() throws IOException {
        flushBuffer();

        out.flush();
    }

    @Override
    public void close() throws IOException {
        try {
            flush();
        } finally {
            // out is closed even if draining throws, and the buffer goes back to the pool only
            // after both steps return.
            out.close();
        }

        release();
    }

    public final void release() {
        // The null check makes a second release do nothing.
        if (buffer != null) {
            pool.put(buffer);
            buffer = null;
        }
    }
}
