/*
 * Runs the APK upload off the UI thread and reports back on it: run passes postResult to the
 * activity's uploadApk, postResult moves to the UI thread, and showResult hides the progress
 * overlay (8 is View.GONE) and shows a dialog.
 */
package com.dalsabex.damonps2.activity;

import com.dalsabex.damonps2.R;

import unnamed.AppUtils2;
import unnamed.DialogUtils;

public class ApkUpdateActivity$ApkUploadThread extends Thread {
    public final ApkUpdateActivity owner;

    public ApkUpdateActivity$ApkUploadThread(ApkUpdateActivity activity) {
        owner = activity;
    }

    public final void showResult(int res) {
        ApkUpdateActivity.showProgress(owner, 8, "");
        // Only 1, the activity's success code, counts as success; 0 or any other value shows the
        // server error.
        if (res == 1) {
            AppUtils2.showToastRes(R.string.completed);
            DialogUtils.success(owner.context, owner.getString(R.string.completed)).show();
        } else {
            DialogUtils.error(owner.context, owner.getString(R.string.failed_to_access_server)).show();
        }
    }

    public final void postResult(int res) {
        owner.runOnUiThread(() -> this.showResult(res));
    }

    @Override
    public void run() {
        super.run();
        owner.uploadApk(this::postResult);
    }
}
