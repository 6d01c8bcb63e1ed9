package unnamed;

import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The back camera of the QR scanner, over android.hardware.Camera. init() makes the one instance
 * before QrCodeActivity reaches getInstance(). Frames and focus passes are asked for one at a
 * time: each request delivers a single message to the handler the caller names.
 */
public final class CameraManager implements PreviewSizeSource {

    public static final String TAG = "CameraManager";

    /**
     * A finished focus pass is reported after this delay, so CaptureHandler's re-request does
     * not keep the lens hunting without pause.
     */
    public static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    public static CameraManager cameraManager;

    public Camera camera;
    public Camera.Size previewSize;
    public boolean previewing;
    public final CameraPreviewCallback previewCallback = new CameraPreviewCallback(this);
    public final FocusCallback autoFocusCallback = new FocusCallback();

    public static void init() {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager getInstance() {
        return cameraManager;
    }

    /**
     * Opens the back camera on holder's surface. False when the device has no back camera;
     * Camera.open throws RuntimeException when the camera is in use or not permitted, and a
     * surface that can't take the preview gives IOException.
     */
    public boolean openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            configure(camera);
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            release();
            throw e;
        }
        return true;
    }

    /**
     * Portrait display (frames are rotated by 90 degrees when decoded), the supported preview
     * size nearest the screen, and auto focus when the camera has it.
     */
    public void configure(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The sensor is landscape: its long side lies along the screen's long side.
        int screenLong = Math.max(metrics.widthPixels, metrics.heightPixels);
        int screenShort = Math.min(metrics.widthPixels, metrics.heightPixels);

        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int diff = Math.abs(size.width - screenLong) + Math.abs(size.height - screenShort);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }

        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);
        previewSize = camera.getParameters().getPreviewSize();
    }

    @Override
    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * Called when the scanner goes away (onPause): the preview stops and the camera is given back
     * to the system; openDriver opens it again.
     */
    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        previewCallback.setCallback(null, 0);
        autoFocusCallback.setHandler(null, 0);
        release();
    }

    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        previewing = false;
    }

    /**
     * The next preview frame goes to handler as message what (arg1 width, arg2 height, obj the
     * bytes).
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.setCallback(handler, what);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * One focus pass; handler gets message what when it ends.
     */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, what);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // Fixed-focus cameras refuse autoFocus; scanning goes on without it.
                Log.w(TAG, "autoFocus failed", e);
            }
        }
    }

    /**
     * The flash as a torch. Turning it off on a camera without flash does nothing; turning on a
     * torch the camera lacks throws, and QrCodeActivity then keeps its button as it was.
     */
    public void setTorch(boolean on) {
        Camera.Parameters parameters = camera.getParameters();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes == null || !flashModes.contains(mode)) {
            if (on) {
                throw new IllegalStateException("no torch on this camera");
            }
            return;
        }
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }

    public static final class FocusCallback implements Camera.AutoFocusCallback {
        public Handler handler;
        public int messageWhat;

        public void setHandler(Handler handler, int what) {
            this.handler = handler;
            this.messageWhat = what;
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (handler != null) {
                handler.sendMessageDelayed(handler.obtainMessage(messageWhat, success), AUTO_FOCUS_INTERVAL_MS);
                handler = null;
            }
        }
    }
}
