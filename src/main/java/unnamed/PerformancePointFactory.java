package unnamed;

import android.media.MediaCodecInfo;

/**
 * The type Performance point factory.
 */
public abstract class PerformancePointFactory {

        /**
         * New performance point video capabilities . performance point.
         *
         * @param width         the width
         * @param height        the height
         * @param frameRate     the frame rate
         * @return the video capabilities . performance point
         */
        public static MediaCodecInfo.VideoCapabilities.PerformancePoint newPerformancePoint(
        int width, int height, int frameRate) {
        // Creates the platform PerformancePoint directly from width, height and frame rate, with
        // no validation or clamping of the arguments.
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
        }
        }
