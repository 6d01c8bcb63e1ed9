/*
 * Drives a QR scanning loop on the main thread. It starts a decoding thread, asks the camera to
 * send preview frames to that thread and to auto focus repeatedly, and reacts to the decoding
 * thread's result messages. The state field decides whether auto focus repeats and keeps a preview
 * from being started twice. quitSynchronously stops the camera preview and waits for the decoding
 * thread to end.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.qrscan.QrCodeActivity;
import com.google.zxing.Result;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class CaptureHandler extends Handler {

    public static final String TAG = "e7";

    public final QrCodeActivity activity;
    public final QrHandlerThread decodeThread;
    /**
     * PREVIEW while frames are being decoded, SUCCESS after a result, DONE once shut down.
     */
    public State state;


    public CaptureHandler(QrCodeActivity activity) {
        this.activity = activity;
        decodeThread = new QrHandlerThread(activity);
        decodeThread.start();
        // Set to a value other than PREVIEW so that the guard in restartPreviewAndDecode does not
        // skip the first start.
        state = State.SUCCESS;
        // Start ourselves capturing previews and decoding.
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // When one auto focus pass finishes, start another.
            if (state == State.PREVIEW) {
                CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.decode_succeeded) {
            Log.e(TAG, "Got decode succeeded message");
            // Leaving PREVIEW stops the auto focus loop and lets a later restartPreviewAndDecode
            // call start a new scan.
            state = State.SUCCESS;
            Result result = (Result) message.obj;
            activity.onDecodeResult(result);
        } else if (message.what == R.id.decode_failed) {
            // When one decode fails, start another.
            state = State.PREVIEW;
            CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.getInstance().stopPreview();
        // The quit message goes to the decoding thread's handler, and join waits for that thread
        // to finish before the pending result messages are cleared.
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    public void restartPreviewAndDecode() {
        if (state == State.PREVIEW) {
            return;
        }
        CameraManager.getInstance().startPreview();
        state = State.PREVIEW;
        CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
    }

    public enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

}
