/*
 * Walks the QR path under Robolectric: the scan button on the mine tab first sends a logged-out
 * user to login, then the scanner screen is opened directly, the camera permission granted and the
 * preview surface brought up by hand. A synthetic NV21 frame holding a zxing-encoded QR code goes
 * through the camera's preview callback; the decoded text must come back as the scanner's result
 * and reach the main screen's share dialog. A second test checks that the typed-code screen
 * refuses a blank code.
 */
package com.dalsabex.damonps2.qrscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsabex.damonps2.AppHost;
import com.dalsabex.damonps2.MainActivity;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.fragment.MineFragment;
import com.dalsabex.damonps2.start.StartTest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.CameraManager;

/** The toolbar's scan, the camera preview decode with zxing, the typed code, and the result's handler. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {
    /**
     * The text encoded into the frame and expected back unchanged in the share dialog.
     */
    static final String CODE = "http://cloud-a.example/emucloud/qr.html?qrurl=abc123";

    @Test
    public void qrFrameDecodesAndReachesShareDialog() throws Exception {
        AppHost.server().putRemoteConfig("disabled", "1"); // the cloud features, scan button among them
        MainActivity main;
        try {
            main = (MainActivity) AppHost.start(StartTest.agreeThrough(StartTest.launch())).get();
        } finally {
            // Restored in finally, even when the launch throws, so later config reads see the
            // switch back at "0".
            AppHost.server().putRemoteConfig("disabled", "0");
        }
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_mine);
        AppHost.settle(() -> false, 300);
        // The fragment's view is read only after the tab switch and the wait, so it exists by now.
        View scan = MineFragment.getInstance().getView().findViewById(R.id.toolbar_scan);
        assertEquals(View.VISIBLE, scan.getVisibility());

        // Logged out, the scan asks for the login first (request 129) and opens no scanner.
        scan.performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(129, login.requestCode);
        // Only the scanner is ruled out; the login screen's own class is not checked.
        assertFalse(QrCodeActivity.class.getName().equals(login.intent.getComponent().getClassName()));

        // Past the login, AppUtils2.startQrScan opens the scanner for request 139.
        main.startActivityForResult(new Intent(main, QrCodeActivity.class), 139);
        // Taking the intent back from the shadow gives the exact Intent object that receiveResult
        // later matches.
        Intent scanIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        QrCodeActivity qr = (QrCodeActivity) AppHost.start(scanIntent).get();
        allowCamera(qr);
        // The camera must be open by now, once allowCamera has run the permission and surface
        // steps.
        Camera camera = CameraManager.getInstance().camera;
        assertNotNull("camera not opened", camera);
        Camera.Size size = CameraManager.getInstance().getPreviewSize();

        // The frame is built at the preview size the camera manager chose, so its byte length fits
        // that preview.
        shadowOf(camera).invokePreviewCallback(frame(CODE, size.width, size.height));
        assertTrue("no decode result", AppHost.settle(qr::isFinishing, 5000));
        assertEquals(QrCodeActivity.QR_CODE_SUCCESS, shadowOf(qr).getResultCode());

        // Hands the scanner's result to main as the answer to scanIntent's request, as the system
        // would after the scanner finishes.
        shadowOf(main).receiveResult(scanIntent, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        AppHost.settle(() -> false, 200);
        Dialog dialog = AppHost.dialog();
        assertNotNull("the result reached no dialog", dialog);
        assertEquals(CODE, ((TextView) dialog.findViewById(R.id.dialog_qrcode_share_tv)).getText().toString());
    }

    @Test
    public void typedEmptyCodeIsRefused() throws Exception {
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        // The key row opens the typed-code screen for a result.
        AppHost.tap(qr.findViewById(R.id.qr_code_key_layout));
        Intent typed = shadowOf(qr).getNextStartedActivityForResult().intent;
        assertEquals(QrCodeInputActivity.class.getName(), typed.getComponent().getClassName());
        Activity input = AppHost.start(typed).get();

        ((EditText) input.findViewById(R.id.qr_code_et)).setText("   ");
        input.findViewById(R.id.qr_code_et_btn).performClick();
        AppHost.settle(() -> false, 100);
        // Refused before any check of the code: no "not a Damon code" dialog, no result, the screen stays.
        assertNull(AppHost.dialog());
        assertFalse(input.isFinishing());
        // RESULT_CANCELED is the default, so this shows no result was ever set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(input).getResultCode());
    }

    /** The user allows the camera when asked; the preview surface then comes up. */
    static void allowCamera(QrCodeActivity qr) {
        // Null when no permission request was made; then only the surface step below runs.
        ShadowActivity.PermissionsRequest request = shadowOf(qr).getLastRequestedPermission();
        if (request != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            // 0 is PackageManager.PERMISSION_GRANTED, so the screen sees the camera allowed.
            qr.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        }
        assertNotNull("no preview surface", qr.surfaceView);
        SurfaceHolder holder = qr.surfaceView.getHolder();
        // Robolectric's fake holder does not report a surface on its own, so every registered
        // callback is told the surface was created, as a device would do.
        for (SurfaceHolder.Callback callback : shadowOf(qr.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        AppHost.settle(() -> false, 100);
    }

    /** A camera preview frame (NV21: luminance plane, then grey chroma) showing the QR code of text. */
    static byte[] frame(String text, int width, int height) throws Exception {
        // For example, a 640 x 480 preview gives side 360, left 140 and top 60, so the code sits
        // centred with a white margin around it.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds width*height luminance bytes, then half as many chroma bytes: 460800 for 640
        // x 480; 128 leaves the chroma neutral grey, and the loop overwrites only the luminance
        // plane.
        byte[] nv21 = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels outside the centred square stay white (255); inside it, each module set
                // in the matrix becomes black (0).
                boolean dark = x >= left && y >= top && x < left + side && y < top + side && qr.get(x - left, y - top);
                nv21[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return nv21;
    }
}
