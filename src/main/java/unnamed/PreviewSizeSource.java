package unnamed;

import android.hardware.Camera;

/**
 * Gives CameraPreviewCallback the size of the frames the camera delivers.
 */
public interface PreviewSizeSource {
    Camera.Size getPreviewSize();
}
