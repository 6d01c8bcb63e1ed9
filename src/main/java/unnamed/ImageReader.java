/*
 * Reads an image's orientation and type and decodes it to a Bitmap from either an InputStream or a
 * ParcelFileDescriptor, using Glide's header parsers and a byte-array pool. Each implementation
 * wraps its source in a rewinder. Every read rewinds first, so the header checks and the decode
 * can run one after another on the same source.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Implementations must let these methods be called repeatedly on one source.
 */
public interface ImageReader {
    int getImageOrientation() throws IOException;

    Bitmap decodeBitmap(BitmapFactory.Options decodeOptions);

    void stopGrowingBuffers();

    ImageHeaderParser.ImageType getImageType() throws IOException;

    /**
     * Reads through an InputStreamRewinder backed by the shared byte-array pool.
     */
    final class InputStreamImageReader implements ImageReader {
        public final ObjectPool byteArrayPool;
        public final List<ImageHeaderParser> parsers;
        public final InputStreamRewinder rewinder;

        public InputStreamImageReader(InputStream is, List<ImageHeaderParser> parsers,
                                      ObjectPool byteArrayPool) {
            // Both the pool and the parser list are required; null fails here instead of at the
            // first read.
            this.byteArrayPool = Preconditions.checkNotNull(byteArrayPool);
            this.parsers = Preconditions.checkNotNull(parsers);
            rewinder = new InputStreamRewinder(is, byteArrayPool);
        }

        @Override
        public int getImageOrientation() throws IOException {
            // rewindAndGet returns the stream at its start, so an earlier read does not shift
            // where parsing begins.
            return ImageHeaderParserUtils.getOrientation(parsers, rewinder.rewindAndGet(), byteArrayPool);
        }

        @Override
        public Bitmap decodeBitmap(BitmapFactory.Options decodeOptions) {
            return BitmapFactory.decodeStream(rewinder.rewindAndGet(), null, decodeOptions);
        }

        @Override
        public void stopGrowingBuffers() {
            // Delegates to the rewinder; it is the only implementation with buffering to stop.
            rewinder.OooO0OO();
        }

        @Override
        public ImageHeaderParser.ImageType getImageType() throws IOException {
            return ImageHeaderParserUtils.getType(parsers, rewinder.rewindAndGet(), byteArrayPool);
        }
    }

    /**
     * Reads through a ParcelFileDescriptorRewinder, which needs no byte-array pool itself.
     */
    final class FileDescriptorImageReader implements ImageReader {
        public final ObjectPool byteArrayPool;
        public final List<ImageHeaderParser> parsers;
        public final ParcelFileDescriptorRewinder rewinder;

        public FileDescriptorImageReader(ParcelFileDescriptor parcelFileDescriptor, List<ImageHeaderParser> parsers, ObjectPool byteArrayPool) {
            this.byteArrayPool = Preconditions.checkNotNull(byteArrayPool);
            this.parsers = Preconditions.checkNotNull(parsers);
            rewinder = new ParcelFileDescriptorRewinder(parcelFileDescriptor);
        }

        @Override
        public int getImageOrientation() throws IOException {
            // The rewinder itself is passed instead of a stream, leaving rewinding to the header
            // utilities.
            return ImageHeaderParserUtils.getOrientation(parsers, rewinder, byteArrayPool);
        }

        @Override
        public Bitmap decodeBitmap(BitmapFactory.Options decodeOptions) {
            // Rewinds, then decodes directly from the underlying file descriptor.
            return BitmapFactory.decodeFileDescriptor(rewinder.rewindAndGet().getFileDescriptor(), null,
                    decodeOptions);
        }

        @Override
        public void stopGrowingBuffers() {
            // Do nothing.
        }

        @Override
        public ImageHeaderParser.ImageType getImageType() throws IOException {
            return ImageHeaderParserUtils.getType(parsers, rewinder, byteArrayPool);
        }
    }
}
