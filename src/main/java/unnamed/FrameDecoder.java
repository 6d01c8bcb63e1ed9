package unnamed;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Contract for stepping through frames: getNextFrame() returns a bitmap, and advance() and
 * rewind() move between frames. Bitmaps and arrays come from a BufferProvider so they can be
 * handed back.
 */
public interface FrameDecoder {

    /** Hands out bitmaps and arrays and takes them back when they are no longer used. */
    public interface BufferProvider {

        /** Obtains a `Bitmap` of the given size and config. */
        Bitmap obtainBitmap(int width, int height, Bitmap.Config config);

        /** Releases a `Bitmap` obtained from `obtainBitmap()`. */
        void releaseBitmap(Bitmap bitmap);

        /** Obtains a byte array of the given size. */
        byte[] obtainByteArray(int size);

        /** Releases a byte array obtained from `obtainByteArray()`. */
        void releaseByteArray(byte[] bytes);

        /** Obtains an int array of the given size. */
        int[] obtainIntArray(int size);

        /** Releases an int array obtained from `obtainIntArray()`. */
        void releaseIntArray(int[] array);
    }

    Bitmap getNextFrame();

    ByteBuffer getData();

    int getWidth();

    int getHeight();

    int getFrameCount();

    int getCurrentFrameIndex();

    void advance();

    void rewind();

    void clear();

    void setBitmapConfig(Bitmap.Config bitmapConfig);

}
