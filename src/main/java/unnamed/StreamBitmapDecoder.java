/*
 * Decodes image streams through the platform ImageDecoder. The stream is read into a ByteBuffer,
 * wrapped as an ImageDecoder source and handed to ImageSourceDecoder with the requested size and
 * options.
 */
package unnamed;

import android.graphics.ImageDecoder;

import java.io.IOException;
import java.io.InputStream;

public final class StreamBitmapDecoder implements ResourceDecoder {
    public final ImageSourceDecoder decoder = new ImageSourceDecoder();

    public boolean canDecodeStream(InputStream s, Options options) {
        // Every stream is accepted, so the decode step is the only place where format errors show
        // up.
        return true;
    }

    @Override
    public boolean canHandle(Object source, Options options) {
        InputStream inputStream;
        // Any source other than an InputStream fails here with a ClassCastException.
        inputStream = (InputStream) source;

        return canDecodeStream(inputStream, options);

    }

    @Override
    public Resource decodeResource(Object source, int width, int height, Options options)
            throws IOException {
        return decodeStream((InputStream) source, width, height, options);
    }

    public Resource decodeStream(InputStream source, int width, int height, Options options)
            throws IOException {
        // The whole stream is buffered in memory first, because the decoder source is built from a
        // ByteBuffer.
        ImageDecoder.Source decoder = ImageDecoder.createSource(StreamBuffers.toByteBuffer(source));
        return this.decoder.decode(decoder, width, height, options);
    }

}
