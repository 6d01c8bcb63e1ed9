/*
 * Decodes an ImageDecoder.Source into a Resource by reading decode options from the Context2 and
 * handing a header listener to the subclass's decodeImage. The listener runs once the image header
 * is known and configures the ImageDecoder at that point: allocator, memory policy, partial-image
 * handling, target size from the ScaleStrategy, and target color space. Subclasses supply only
 * decodeImage, which must attach the listener to the actual decode for these settings to take
 * effect.
 */
package unnamed;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import java.io.IOException;

public abstract class BitmapDecoder implements ResourceDecoder {
    public final HardwareConfigPolicy settings = HardwareConfigPolicy.getInstance();

    @Override
    public Resource decodeResource(Object source, int width, int height, Context2 context2) throws IOException {
        return this.decode((ImageDecoder.Source)source, width, height, context2);
    }

    /**
     * Accepts every source. The cast assumes an ImageDecoder.Source, and isSupported always
     * returns true, so no option in gifOptions rejects a source.
     */
    @Override
    public boolean canHandle(Object obj, Context2 gifOptions) {
        ImageDecoder.Source source = (ImageDecoder.Source)obj;
        return isSupported(source, gifOptions);
    }

    public final boolean isSupported(ImageDecoder.Source source, Context2 options) {
        return true;
    }

    public final Resource decode(ImageDecoder.Source source, int width, int height, Context2 context2) throws IOException {
        BitmapDecodeFormat decodeFormat = (BitmapDecodeFormat) context2.get(Downsampler.DECODE_FORMAT);
        ScaleStrategy downsampleStrategy = (ScaleStrategy) context2.get(ScaleStrategy.OPTION);
        Option RESOURCE_DECODE_ALLOW_HARDWARE_CONFIG = Downsampler.ALLOW_HARDWARE_CONFIG;
        // A missing ALLOW_HARDWARE_CONFIG option counts as false, so a null Boolean is never
        // unboxed.
        boolean allowHardware = context2.get(RESOURCE_DECODE_ALLOW_HARDWARE_CONFIG) != null && (Boolean) context2.get(RESOURCE_DECODE_ALLOW_HARDWARE_CONFIG);
        ColorSpaceType colorSpaceType = (ColorSpaceType) context2.get(Downsampler.PREFERRED_COLOR_SPACE);

        return decodeImage(source, width, height, new ImageDecoder.OnHeaderDecodedListener() {
            @Override
            public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
                // The hardware check uses the requested width and height, not the resized size
                // computed below.
                if (settings.isHardwareAllowed(width, height, allowHardware, false)) {
                    decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
                } else {
                    decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
                }

                // Only PREFER_RGB_565 asks for the low-RAM policy; other formats keep the
                // decoder's default.
                if (decodeFormat == BitmapDecodeFormat.PREFER_RGB_565) {
                    decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
                }

                // Returning false makes ImageDecoder abort with the exception instead of returning
                // a partially decoded image.
                decoder.setOnPartialImageListener(new ImageDecoder.OnPartialImageListener() {
                    @Override
                    public boolean onPartialImage(ImageDecoder.DecodeException e) {
                        return false;
                    }
                });
                Size size = info.getSize();

                // Integer.MIN_VALUE 表示使用原始尺寸
                int targetWidth = width == Integer.MIN_VALUE ? size.getWidth() : width;
                int targetHeight = height == Integer.MIN_VALUE ? size.getHeight() : height;

                // Example: a 4000x3000 image with a 1000x1000 target, and a strategy that returns
                // 0.25, is resized to 1000x750. Math.round rounds each side to the nearest pixel.
                float scaleFactor = downsampleStrategy.getScaleFactor(size.getWidth(), size.getHeight(), targetWidth, targetHeight);

                int resizedWidth = Math.round(size.getWidth() * scaleFactor);
                int resizedHeight = Math.round(size.getHeight() * scaleFactor);

                if (Log.isLoggable("ImageDecoder", Log.VERBOSE)) {
                    Log.v(
                            "ImageDecoder",
                            "Resizing from ["
                                    + size.getWidth()
                                    + "x"
                                    + size.getHeight()
                                    + "]"
                                    + " to ["
                                    + resizedWidth
                                    + "x"
                                    + resizedHeight
                                    + "] scaleFactor: "
                                    + scaleFactor);
                }

                decoder.setTargetSize(resizedWidth, resizedHeight);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Display P3 is used only when it is preferred and the source itself reports a
                    // wide-gamut color space; every other case decodes into sRGB.
                    boolean isP3Eligible =
                            colorSpaceType == ColorSpaceType.DISPLAY_P3
                                    && info.getColorSpace() != null
                                    && info.getColorSpace().isWideGamut();

                    decoder.setTargetColorSpace(
                            ColorSpace.get(
                                    isP3Eligible ? ColorSpace.Named.DISPLAY_P3 : ColorSpace.Named.SRGB));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
                }
            }
        });
    }

    /**
     * Implementations run the decode with the given listener. decode passes the requested width
     * and height through unchanged, including Integer.MIN_VALUE.
     */
    public abstract Resource decodeImage(
            ImageDecoder.Source source,
            int requestedWidth,
            int requestedHeight,
            ImageDecoder.OnHeaderDecodedListener listener)
            throws IOException;
}
