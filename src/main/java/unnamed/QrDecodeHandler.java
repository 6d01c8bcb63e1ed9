/*
 * Runs on a looper thread and turns camera frames into barcode results. A decode message carries
 * the frame bytes in obj, the width in arg1 and the height in arg2. The handler rotates the
 * luminance bytes 90 degrees into a reused buffer and runs a ZXing MultiFormatReader limited to
 * QR, Code 39, Code 93 and Code 128. It posts decode_succeeded with the Result, or decode_failed,
 * to the activity's handler. A quit message stops this thread's looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.qrscan.QrCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

public final class QrDecodeHandler extends Handler {
    public final QrCodeActivity activity;
    public final MultiFormatReader reader;
    public final Map hints;
    /**
     * Reused across frames and only ever grown, so a steady preview size allocates once.
     */
    public byte[] grayBuffer;

    public QrDecodeHandler(QrCodeActivity activity) {
        this.activity = activity;
        reader = new MultiFormatReader();
        hints = new Hashtable();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Collection decodeFormats = new ArrayList();
        decodeFormats.add(BarcodeFormat.QR_CODE);
        decodeFormats.add(BarcodeFormat.CODE_39);
        decodeFormats.add(BarcodeFormat.CODE_93);
        decodeFormats.add(BarcodeFormat.CODE_128);
        this.hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
        }
    }

    public final void decode(byte[] data, int width, int height) {
        if (grayBuffer == null) {
            grayBuffer = new byte[width * height];
        } else if (grayBuffer.length < width * height) {
            grayBuffer = new byte[width * height];
        }
        // The buffer may be longer than this frame, and short input data leaves cells unwritten,
        // so zeroing avoids stale pixels from an earlier frame.
        Arrays.fill(grayBuffer, (byte) 0);

        // Rotate the frame by 90 degrees clockwise
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // Only the first width*height bytes are read, and the break stops reads past a
                // short array.
                int srcIdx = i * width + j;
                if (srcIdx >= data.length) {
                    break;
                }
                // Source row i becomes destination column height-1-i, in an image height wide.
                // Example: width 4, height 2, source (0,0) lands at index 0*2+2-0-1 = 1.
                grayBuffer[j * height + height - i - 1] = data[srcIdx];
            }
        }

        Result rawResult = null;
        try {
            // The width and height are swapped to match the rotated layout, and the crop covers
            // the whole buffer.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(grayBuffer, height, width, 0, 0, height, width, false);
            rawResult = this.reader.decode(new BinaryBitmap(new HybridBinarizer(source)), this.hints);
        } catch (ReaderException requiredChecks) {
            // No barcode decoded from this frame
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader is reset after every attempt, successful or not, so no state carries into
            // the next frame.
            this.reader.reset();
        }

        if (rawResult != null) {
            Message.obtain(this.activity.getDecodeHandler(), R.id.decode_succeeded, rawResult).sendToTarget();
        } else {
            Message.obtain(this.activity.getDecodeHandler(), R.id.decode_failed).sendToTarget();
        }
    }
}
