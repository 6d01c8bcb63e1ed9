/*
 * Runs a maintenance screen for logged-in users whose phone passes UserSession.isPhoneInList; a
 * user who fails that check is sent back to the splash screen. Each button either opens a dialog,
 * opens the update screen, closes the screen, or flips a switch and relabels itself. The video
 * switch is the static MyApp.loggingEnabled. The archive switch is an int kept in the app data
 * store under "WarnLeve34", where 33 means on. The per-view listeners set in onCreate and
 * onButtonClick send each id to the same methods.
 */
package com.dalsabex.damonps2.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.SplashActivity;
import com.dalsabex.damonps2.activity.ApkUpdateActivity;
import com.dalsabex.damonps2.utils.MyApp;

import unnamed.ActivityLauncher;
import unnamed.Ps2Tracker;
import unnamed.RemoveDeviceDialog;
import unnamed.UserSession;
import unnamed.VideoSelectDialog;

public class About2Activity extends AppCompatActivity {

    public Context context;
    public TextView titleBarName;

    public TextView videoRemove;
    public TextView archiveRemove;

    public ProgressBar mProgressBar;
    public VideoSelectDialog videoUploadDialog;

    /**
     * The dialog reports request progress as a flag, and setProgressVisible maps that flag to the
     * progress bar.
     */
    private void showQqGroupDialog(View view) {
        QqGroupDialog dialog = new QqGroupDialog(this);
        dialog.setResultListener(flag -> setProgressVisible(flag)).setCancelable(true);
        dialog.show();
    }

    /**
     * Clears MyApp.checkedFlag before returning to the splash screen, then finishes this screen.
     */
    private void logout() {
        MyApp.checkedFlag = false;
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        this.finish();
    }

    public final void showVideoUploadDialog(View view) {
        this.videoUploadDialog = new VideoSelectDialog(this);
        this.videoUploadDialog.show();
    }

    public final void showDeviceInactiveDialog(View view) {
        RemoveDeviceDialog dialog = new RemoveDeviceDialog(this);
        dialog.show();
    }

    public final void toggleVideoRemove(View view) {
        // Flips the shared static flag and rewrites the tapped view's label to show on ("开启") or
        // off ("关闭").
        MyApp.loggingEnabled = !MyApp.loggingEnabled;
        ((TextView)view).setText(String.format("删除视频（%s）", MyApp.loggingEnabled ? "开启" : "关闭"));
    }

    /**
     * One handler for every button of the screen, by view id (the form the view binding calls).
     */
    public void onButtonClick(View view) {
        int id = view.getId();
        if (id == R.id.activity_manage_qq_group) {
            showQqGroupDialog(view);
        } else if (id == R.id.activity_manage_video_upload) {
            showVideoUploadDialog(view);
        } else if (id == R.id.activity_manage_video_remove) {
            toggleVideoRemove(view);
        } else if (id == R.id.activity_manage_archive_remove) {
            toggleArchiveRemove(view);
        } else if (id == R.id.activity_manage_app_update) {
            openAppUpdate(view);
        } else if (id == R.id.activity_manage_device_inactive) {
            showDeviceInactiveDialog(view);
        } else if (id == R.id.activity_manage_title_bar_back) {
            closeActivity(view);
        }
    }

    public final void openAppUpdate(View view) {
        ActivityLauncher.launch(this, ApkUpdateActivity.class);
    }

    public final void closeActivity(View view) {
        this.finish();
    }

    public final void refreshArchiveText() {
        // A missing key reads as 32, which is off; only a stored 33 is shown as on.
        int type = MyApp.getDataStore().getInt("WarnLeve34", 32);
        boolean removeOpen = type == 33;
        this.archiveRemove.setText(String.format("删除云存档（%s）", removeOpen ? "开启" : "关闭"));
    }

    public final void toggleArchiveRemove(View view) {
        // Any stored value other than 32 is reset to 32, so a stray 40 becomes off rather than on.
        int type = MyApp.getDataStore().getInt("WarnLeve34", 32);
        if (type == 32) {
            // 开启移除云存档的功能
            MyApp.getDataStore().putInt("WarnLeve34", 33);
        } else {
            // 关闭移除云存档的功能
            MyApp.getDataStore().putInt("WarnLeve34", 32);
        }
        // Rereads the store so the label follows what was just saved.
        this.refreshArchiveText();
    }

    public final void setProgressVisible(int flag) {
        // QqGroupDialog passes 0 when a request starts, which shows the bar; its 1 and -1 results
        // both hide it.
        if (flag == 0) {
            this.mProgressBar.setVisibility(View.VISIBLE);
        } else {
            this.mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this;
        Ps2Tracker.stop(this);

        this.setContentView(R.layout.activity_manage);
        this.mProgressBar = (ProgressBar) this.findViewById(R.id.Dialog_ProgressBar);
        this.titleBarName = (TextView) this.findViewById(R.id.activity_manage_title_bar_name);
        this.videoRemove = (TextView) this.findViewById(R.id.activity_manage_video_remove);
        this.archiveRemove = (TextView) this.findViewById(R.id.activity_manage_archive_remove);

        // The login check returns early, but the phone-list check only starts the splash screen
        // and setup continues.
        if (!UserSession.isLoggedIn()) {
            this.finish();
            return;
        }
        if (!UserSession.isPhoneInList()) {
            this.logout();
        }
        // Sets the title ("运维管理界面") and both switch labels from their current state before any
        // click.
        this.titleBarName.setText("运维管理界面");
        this.videoRemove.setText(String.format("删除视频（%s）", MyApp.loggingEnabled ? "开启" : "关闭"));
        this.refreshArchiveText();

        // Method references send clicks straight to the same handlers that onButtonClick
        // dispatches by id.
        this.findViewById(R.id.activity_manage_qq_group).setOnClickListener(this::showQqGroupDialog);
        this.findViewById(R.id.activity_manage_video_upload).setOnClickListener(this::showVideoUploadDialog);
        this.findViewById(R.id.activity_manage_video_remove).setOnClickListener(this::toggleVideoRemove);
        this.findViewById(R.id.activity_manage_archive_remove).setOnClickListener(this::toggleArchiveRemove);
        this.findViewById(R.id.activity_manage_app_update).setOnClickListener(this::openAppUpdate);
        this.findViewById(R.id.activity_manage_device_inactive).setOnClickListener(this::showDeviceInactiveDialog);
        this.findViewById(R.id.activity_manage_title_bar_back).setOnClickListener(this::closeActivity);
    }

}
