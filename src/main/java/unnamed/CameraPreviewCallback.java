/*
 * Forwards camera preview frames to a Handler. Each message carries the preview width and height
 * as arguments and the raw frame bytes as its object. Each setCallback arms exactly one delivery.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

public final class CameraPreviewCallback implements Camera.PreviewCallback {
    public static final String logTag;
    public Handler handler;
    public int messageWhat;
    public final PreviewSizeSource previewSizeSource;

    public CameraPreviewCallback(PreviewSizeSource previewSizeSource) {
        this.previewSizeSource = previewSizeSource;
    }

    public void setCallback(Handler handler, int i) {
        this.handler = handler;
        // The value given here becomes Message.what for the next frame that is delivered.
        this.messageWhat = i;
    }

    @Override
    public void onPreviewFrame(byte[] bArr, Camera camera) {
        Camera.Size previewSize = this.previewSizeSource.getPreviewSize();
        if (this.handler != null) {
            // Deliver a single frame, then drop the handler until it is set again
            this.handler.obtainMessage(this.messageWhat, previewSize.width, previewSize.height, bArr).sendToTarget();
            this.handler = null;
            return;
        }
        // Frames that arrive while no handler is armed are dropped and only logged at verbose
        // level.
        Log.v(logTag, "no handler callback.");
    }

    static {
        logTag = "jw0";
    }
}
