/*
 * Serves as the base for screens that take an image from the gallery or the camera. Both
 * permission requests return true when access is already granted; otherwise they note the time,
 * send request code 17 (storage) or 16 (camera), and return false. onRequestPermissionsResult then
 * continues with a gallery pick or onCameraPermissionGranted, or counts the denial and shows a
 * message through the subclass. Gallery picks use request code 32 and camera captures 33, and
 * showPermissionDialog offers app settings or leaves the screen.
 */
package com.dalsabex.damonps2.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.login.BaseActivity;

import java.io.File;

import unnamed.AppUtils2;

public abstract class AbsCameraActivity extends BaseActivity {

    /**
     * Storage and camera share this counter; it goes back to 0 on any grant or when the settings
     * retry is chosen.
     */
    public int permissionDenyCount = 0;
    public long lastPermissionRequestTime = 0L;
    public AlertDialog messageDialog;

    public abstract void showMessage(String message);
    public abstract void onCameraPermissionGranted();

    public boolean requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lastPermissionRequestTime = System.currentTimeMillis();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 17);
            return false;
        }
        return true;
    }
    public boolean requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // After three denials the camera is not asked for again until the counter is reset.
            if(permissionDenyCount >= 3) {
                return false;
            }
            lastPermissionRequestTime = System.currentTimeMillis();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 16);
            return false;
        }
        return true;
    }

    public final void onPermissionDialogRetry(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        // The count is reset before settings open, so requests can be sent again after the user
        // returns.
        permissionDenyCount = 0;
        AppUtils2.openAppDetailSettings(this);
    }

    public final void onPermissionDialogCancel(DialogInterface dialog, int whichButton) {
        finish();
    }

    public void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        ActivityCompat.startActivityForResult(this, intent, 32, null);
    }

    public void captureImage(File imageMediaFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is packageName plus ".fileprovider" and must match a FileProvider declared
        // for the app, or getUriForFile throws IllegalArgumentException.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageMediaFile));
        intent.putExtra("camerasensortype", 2);
        startActivityForResult(intent, 33);
    }

    public void showPermissionDialog(Context context, String message) {
        // A dialog that is already showing is kept, so repeated calls do not stack dialogs.
        if (messageDialog != null && messageDialog.isShowing()) {
            return;
        }
        messageDialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, whichButton) -> onPermissionDialogRetry(dialog, whichButton))
                .setNegativeButton(android.R.string.cancel, (dialog, whichButton) -> onPermissionDialogCancel(dialog, whichButton))
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request returns empty arrays, which would make the index below fail.
        if (grantResults.length == 0) {
        	return;
        }
        // Each request asks for one permission, so only the first result counts; 0 is
        // PERMISSION_GRANTED.
        int ret = grantResults[0];
        if (17 == requestCode) {
            if (ret == 0) {
                permissionDenyCount = 0;
                pickImageFromGallery();
            } else {
                permissionDenyCount++;
                // For example, a first denial 1000 ms after the request gives count 1 and elapsed
                // time of at least 600 ms, so storage is asked for again. If that second denial
                // comes back within 300 ms, the message is shown.
                if (permissionDenyCount >= 3 || (System.currentTimeMillis() - lastPermissionRequestTime < 600)) {
                    showMessage(getString(R.string.snackbar_need_storage_permission, getString(R.string.app_name)));
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 17);
                }
            }
        } else if (16 == requestCode) {
            if (ret == 0) {
                permissionDenyCount = 0;
                onCameraPermissionGranted();
            } else {
                permissionDenyCount++;
                // Unlike storage, the camera is never asked for again here; a slow first or second
                // denial ends with no message.
                if (permissionDenyCount >= 3 || (System.currentTimeMillis() - lastPermissionRequestTime < 600)) {
                    showMessage(getResources().getString(R.string.qr_code_camera_not_open));
                }
            }
        }
    }

}
