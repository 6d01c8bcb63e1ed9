/*
 * Encodes a string as a square QR bitmap and paints a scaled logo over its centre. The static
 * logoScale is reset to a tenth of the size on each call and sets the logo's half-width in pixels.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * Class to create custom QR code images with a custom image overlay
 */
public abstract class QrCodeHelper {

    public static int logoScale = 50;

    public static Bitmap createQrCode(String str, int dim, Bitmap scaledLogo) {
        try {
            int width=dim;
            int height=width;
            logoScale= width/10;

            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // High error correction lets the code still scan with its centre covered by the logo,
            // and margin 1 keeps a one-module quiet zone.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);

            QRCodeWriter qrCodeWriter = new QRCodeWriter();

            BitMatrix bm= qrCodeWriter.encode(str, BarcodeFormat.QR_CODE, width, width, hints);

            int imgWidth = bm.getWidth();
            int imgHeight = bm.getHeight();

            int halfwidth=imgWidth/2;
            int halfheight=imgHeight/2;

            Matrix m = new Matrix();
            // Scales the logo to a 2 * logoScale square; for dim 500, logoScale is 50 and the logo
            // becomes 100 by 100 pixels.
            float sx = (float) 2 * logoScale / scaledLogo.getWidth();
            float sy = (float) 2 * logoScale / scaledLogo.getHeight();
            m.setScale(sx, sy);
            scaledLogo = Bitmap.createBitmap(scaledLogo, 0, 0,
                    scaledLogo.getWidth(), scaledLogo.getHeight(), m, false);

            int[] pixels = new int[width * width];

            for (int y = 0; y < width; y++) {
                for (int x = 0; x < width; x++) {
                    // The bounds are strict: with halfwidth 250 and logoScale 50, x runs from 201
                    // to 299 and reads logo columns 1 to 99.
                    if(x> halfwidth - logoScale && x< halfwidth + logoScale && y> halfheight - logoScale && y< halfheight + logoScale){
                        int color = scaledLogo.getPixel(x- halfwidth + logoScale, y- halfheight + logoScale);
                        pixels[y * imgWidth + x] = color;
                    }else if (bm.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                    else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }//for
            }//for

            Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
