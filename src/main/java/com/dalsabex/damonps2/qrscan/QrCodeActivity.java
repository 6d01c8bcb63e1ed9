/*
 * Scans QR codes with the camera and returns accepted text to the calling activity. The camera
 * starts only once permission is in place. onResume or onCameraPermissionGranted call
 * initSurfaceView, which inflates the surface and reaches initCamera either directly or through
 * surfaceCreated; initCamera opens the shared CameraManager and creates decodeHandler. Decoded
 * text arrives in onDecodeResult and goes through handleDecodeResult: text that passes
 * AppUtils2.isDamonQrUrl ends the activity with QR_CODE_SUCCESS, and anything else opens a retry
 * dialog. onPause tears down the handler and preview, and the next onResume rebuilds them. Typed
 * entry is handed to QrCodeInputActivity, and its result is forwarded the same way.
 */
package com.dalsabex.damonps2.qrscan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.AbsCameraActivity;
import com.google.zxing.Result;

import java.io.IOException;

import unnamed.ActivityLauncher;
import unnamed.ActivityTimeout;
import unnamed.AppUtils2;
import unnamed.CameraManager;
import unnamed.CaptureHandler;
import unnamed.LogUtil;

public class QrCodeActivity extends AbsCameraActivity implements SurfaceHolder.Callback {

    private static final String TAG = "QrCodeActivity";

    /**
     * Request code for QrCodeInputActivity; onActivityResult accepts a result only when this code
     * comes with RESULT_OK.
     */
    public static final int QR_CODE_REQUEST = 148;

    /**
     * Result code this activity sets on success instead of RESULT_OK, so callers must compare
     * against this value.
     */
    public static final int QR_CODE_SUCCESS = 139;

    /**
     * Extra key for the returned text, also used by QrCodeInputActivity for its own result.
     */
    public static final String DAMON_QR_CODE_MESSAGE = "message";

    public SurfaceView surfaceView;

    public QrCodeFinderView finderView;

    public ViewStub surfaceViewStub;

    public TextView flashLightText;
    public TextView flashLightButton;

    public TextView titleText;
    public TextView selectPictureText;

    /**
     * Created by initCamera once the camera driver opens and cleared in onPause; null means no
     * decoding is running, which onPause and restartDecode check for.
     */
    public CaptureHandler decodeHandler;

    public ActivityTimeout inactivityTimer;
    /**
     * True while the surface exists; it keeps surfaceCreated from opening the camera twice and
     * lets initSurfaceView open it at once on an existing surface.
     */
    public boolean hasSurface;

    /**
     * Tracks the torch state and is set only after setTorch returns, so a failing call leaves both
     * this flag and the button unchanged.
     */
    public boolean flashOff = true;

    public Context context = this;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        initViews();
        // Runs CameraManager.init in onCreate, so it comes before the CameraManager.getInstance
        // calls that onResume reaches through initSurfaceView.
        initInactivityTimer();
    }

    @Override
    public void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.destroy();
        }

        if (decodeHandler != null) {
            // Removes every pending callback and message from the handler before the activity goes
            // away.
            decodeHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The surface is set up here only when requestCameraPermission returns true; otherwise
        // onCameraPermissionGranted sets it up later.
        if (requestCameraPermission()) {
            initSurfaceView();
        }

        AppUtils2.ensureLoggedIn(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Teardown runs only if a handler exists, which means initCamera got past opening the
            // driver.
            if (decodeHandler != null) {
                decodeHandler.quitSynchronously();

                decodeHandler = null;
                // Reset together with removing the callback, so the next onResume takes
                // initSurfaceView's else branch, registers this callback again and reopens the
                // camera from surfaceCreated.
                hasSurface = false;

                if (surfaceView != null) {
                    surfaceView.getHolder().removeCallback(this);
                }

                CameraManager.getInstance().stopPreview();
            }
        } catch (Exception e) {
            // Any exception during teardown finishes the activity.
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (RESULT_OK == resultCode && QR_CODE_REQUEST == requestCode) {
            // Passes on the text that QrCodeInputActivity returned with RESULT_OK, now as this
            // activity's own QR_CODE_SUCCESS result.
            String message = data.getStringExtra(DAMON_QR_CODE_MESSAGE);
            finishWithResult(message);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCameraPermissionGranted() {
        initSurfaceView();
    }

    @Override
    public void showMessage(String message) {
        // Acts only while camera permission is missing: it shows the background, hides the finder
        // and opens the permission dialog. With permission granted, the message is not shown.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            findViewById(R.id.qr_code_view_background).setVisibility(View.VISIBLE);
            finderView.setVisibility(View.GONE);

            showPermissionDialog(this, message);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera once per surface; surfaceDestroyed and onPause reset the flag.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Cancels the inactivity timeout, then passes the text on; a null Result becomes a null
     * string, which handleDecodeResult replaces.
     */
    public void onDecodeResult(final Result result) {
        inactivityTimer.cancelTimeout();
        String resultString = null;
        if (result != null) {
            resultString = result.getText();
        }

        handleDecodeResult(resultString);

    }

    public Handler getDecodeHandler() {
        return decodeHandler;
    }

    /**
     * Handle the decoded text
     *
     * @param result text
     */
    public final void handleDecodeResult(String result) {
        // A null result is replaced by the could-not-read text, which then goes through the same
        // URL check; if that check rejects it, the retry dialog follows.
        if (null == result) {
            result = getResources().getString(R.string.qr_code_could_not_read);
        }

        if (AppUtils2.isDamonQrUrl(result)) {
            finishWithResult(result);
        } else {
            // Both buttons share one listener, and onRetryDialogClick tells them apart by the
            // button constant.
            showRetryDialog(this, getResources().getString(R.string.qr_code_back_no_result),
                    (dialog, which) -> onRetryDialogClick(dialog, which));
        }
    }

    /**
     * Go back to last Activity with message
     *
     * @param result text
     */
    private void finishWithResult(String result) {
        Intent mIntent = new Intent();
        mIntent.putExtra(DAMON_QR_CODE_MESSAGE, result);
        // Uses QR_CODE_SUCCESS rather than RESULT_OK; finish delivers it to whichever activity
        // started this one for a result.
        setResult(QR_CODE_SUCCESS, mIntent);
        finish();
    }

    /**
     * init SurfaceView
     */
    public final void initSurfaceView() {
        // The stub is inflated only on the first call, because a ViewStub can be inflated once;
        // later calls reuse the stored surfaceView.
        if (null == surfaceView) {
            surfaceViewStub.setLayoutResource(R.layout.layout_surface_view);
            surfaceView = (SurfaceView) surfaceViewStub.inflate();
        }

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // On an existing surface the camera opens at once; otherwise this activity waits for
        // surfaceCreated through the registered callback.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * init the Camera
     *
     * @param surfaceHolder the Holder to init Camera
     */
    public final void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // A false return or a RuntimeException goes to showMessage and returns, leaving
            // decodeHandler null; an IOException shows a toast and finishes the activity.
            boolean openDriver = CameraManager.getInstance().openDriver(surfaceHolder);
            if (!openDriver) {
                showMessage(getString(R.string.qr_code_camera_not_open));
                return;
            }
        } catch (IOException ioe) {
            AppUtils2.showToastRes(R.string.qr_code_camera_not_found);
            finish();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            showMessage(getString(R.string.qr_code_camera_not_open));
            return;
        }

        // Reached only after the driver opened: the finder replaces the background that
        // showMessage may have shown.
        finderView.setVisibility(View.VISIBLE);
        findViewById(R.id.qr_code_view_background).setVisibility(View.GONE);

        // init Flash Light
        turnOffFlash();

        // An existing handler is kept, so a second initCamera call does not create another.
        if (null == decodeHandler) {
            decodeHandler = new CaptureHandler(this);
        }
    }

    public void initInactivityTimer() {
        CameraManager.init();
        inactivityTimer = new ActivityTimeout(this);
    }

    /**
     * init views
     */
    public void initViews() {
        titleText = findViewById(R.id.titlebar_title_tv);
        selectPictureText = findViewById(R.id.titlebar_menu_tv);
        flashLightButton = findViewById(R.id.qr_code_iv_flash_light);
        flashLightText = findViewById(R.id.qr_code_iv_flash_light_text);
        titleText.setText(R.string.title_activity_scan_qr_code);

        selectPictureText.setText(R.string.qr_code_select_picture);

        finderView = (QrCodeFinderView) findViewById(R.id.qr_code_view_finder);
        surfaceViewStub = findViewById(R.id.qr_code_view_stub);

        hasSurface = false;

        findViewById(R.id.titlebar_menu_tv).setOnClickListener(v -> onMenuClick(v));

        findViewById(R.id.titlebar_back_ic).setOnClickListener(v -> onBackClick(v));

        findViewById(R.id.qr_code_iv_flash_light).setOnClickListener(v -> onFlashClick(v));

        findViewById(R.id.qr_code_key_layout).setOnClickListener(v -> onKeyInputClick(v));
    }

    public final void onRetryDialogClick(DialogInterface dialog, int which) {
        // OK finishes without setting a result; the other button restarts preview and decoding on
        // the existing handler.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();
            finish();
        } else {
            dialog.dismiss();
            restartDecode();
        }
    }

    public void onBackClick(View v) {
        onBackPressed();
    }

    public void onMenuClick(View v) {
        onSelectPicture();
    }

    public void onFlashClick(View v) {
        toggleFlash();
    }

    public void onKeyInputClick(View view) {
        LogUtil.logWarning(TAG, "open input key code");
        // The result comes back to onActivityResult under QR_CODE_REQUEST.
        ActivityLauncher.launchActivityForResult(this, QrCodeInputActivity.class,
                QR_CODE_REQUEST);
    }

    /**
     * the Select Picture Button Clicked!
     */
    public final void onSelectPicture() {
        // Picking from the gallery is gated on requestStoragePermission returning true.
        if (requestStoragePermission()) {
            pickImageFromGallery();
        }
    }

    /**
     * Does nothing when no handler exists, as after a failed camera open; exceptions are printed
     * and ignored.
     */
    public final void restartDecode() {
        if (null != decodeHandler) {
            try {
                decodeHandler.restartPreviewAndDecode();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showRetryDialog(Activity activity, String message,
                                DialogInterface.OnClickListener listener){
        (new AlertDialog.Builder(activity))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(R.string.qr_code_positive_button_reset, listener)
                .show();
    }

    public final void toggleFlash() {
        // Chooses by flashOff, the last state a setTorch call succeeded in setting.
        if (flashOff) {
            turnOnFlash();
        } else {
            turnOffFlash();
        }
    }

    /**
     * Turn Off Flash Light
     */
    public final void turnOffFlash() {
        try {
            CameraManager.getInstance().setTorch(false);
            flashOff = true;
            flashLightText.setText(R.string.qr_code_open_flash_light);
            flashLightButton.setBackgroundResource(R.drawable.btn_background_round);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turn On Flash Light
     */
    public final void turnOnFlash() {
        try {
            CameraManager.getInstance().setTorch(true);
            flashOff = false;
            flashLightText.setText(R.string.qr_code_close_flash_light);
            flashLightButton.setBackgroundResource(R.drawable.btn_background_round_selected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
