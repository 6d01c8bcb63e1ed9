/*
 * Builds and shows a non-cancelable BIOS notice dialog with a scan button, a close button and,
 * when remote config reports disabled, a play-drive option that launches the PS2BIOS entry. The
 * dialog is built once in the constructor against the activity. Callers may store launch
 * parameters with setLaunchParams before showing. The play-drive path hands the stored extras to
 * RomSyncManager. The activity is held weakly, and the action handlers reach it through that
 * reference.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalsabex.damonps2.MainActivity;
import com.dalsabex.damonps2.R;

import java.lang.ref.WeakReference;

public class BiosNoticeDialog {
    public final WeakReference<MainActivity> activityRef;
    public Dialog dialog;
    // 保存启动信息
    public String launchTarget;
    public Bundle launchExtras;
    public boolean started = false;

    public BiosNoticeDialog(MainActivity activity) {
        activityRef = new WeakReference<>(activity);
        // The dialog is created here, so it is non-null for every later method.
        buildDialog(activity);
    }

    // 处理 playdriveps2bios点击
    public final void onPlayDriveClick(View view) {
        // When the login check fails, nothing is launched and the dialog stays open.
        if (!AppUtils.ensureLoggedIn(activityRef.get())) {
            return;
        }
        // 保存启动状态
        RomSyncManager.getInstance().setSavedState(launchExtras);
        // Runs after the extras are saved, so RomSyncManager already holds them when the activity
        // handles the selection.
        activityRef.get().onRomSelected("PS2BIOS");

        // Marks that a launch happened; showDialog resets this to false each time it runs.
        started = true;
        dismissDialog();
    }

    // 安全关闭弹窗
    public void dismissDialog() {
        // Dismisses only while the activity is not finishing; otherwise the dialog is left as it
        // is.
        if (activityRef != null && !activityRef.get().isFinishing()) { // 双重安全检查
            dialog.dismiss();
        }
    }

    public final String getFormattedString(int id, Object... formatArgs) {
        return activityRef.get().getString(id, formatArgs);
    }

    public final String getActivityString(int id) {
        return activityRef.get().getString(id);
    }

    public final void buildDialog(Context context) {
        dialog = new Dialog(context);
        //点 非阅读区域 是否隐藏
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_bios_notice);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //设置自定义宽
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Example: with a screen width of 1080, 1080 * 0.86 = 928.8, which the cast truncates to
        // 928.
        lp.width = (int) (AppUtils.getScreenWidth() * 0.86); // 设置宽度为屏幕宽度的 86%
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置高度为内容包裹
        dialog.getWindow().setAttributes(lp);
        // 设置文本内容
        TextView contentText = dialog.findViewById(R.id.dialog_bios_check_content);
        contentText.setText(getFormattedString(R.string.Tips_no_bios, getActivityString(R.string.start_auto_scan)));
        // 设置附加提示
        View appendText = dialog.findViewById(R.id.dialog_bios_check_append);
        // The append text is visible only in test builds and takes no space otherwise.
        appendText.setVisibility(AppConfig.isTestBuild() ? View.VISIBLE : View.GONE);
        // 设置云端bios登录提示
        if (RemoteConfigManager.isDisabled()) {
            dialog.findViewById(R.id.dialog_bios_check_playdrive).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.dialog_bios_check_playdrive).setOnClickListener(this::onPlayDriveClick);
        }
        // 设置关闭按钮监听器
        dialog.findViewById(R.id.dialog_close_btn).setOnClickListener(this::onCloseClick);
        // 设置 扫描视图监听器
        dialog.findViewById(R.id.dialog_bios_check_scan_btn).setOnClickListener(this::onScanClick);
    }

    // 检查对话框是否正在显示
    public boolean isDialogShowing() {
        return dialog.isShowing();
    }

    // 处理关闭按钮点击事件
    public final void onCloseClick(View view) {
        dismissDialog();
    }

    // 处理扫描按钮点击事件
    public final void onScanClick(View view) {
        dismissDialog();
        // The dialog is dismissed before the activity starts the scan with argument 0.
        activityRef.get().startScan(0);
    }

    // 保存启动信息
    public void setLaunchParams(String target, Bundle extras) {
        this.launchTarget = target;
        this.launchExtras = extras;
    }

    // 显示对话框
    public BiosNoticeDialog showDialog() {
        LogUtil.logWarning("MyApp", "Log create and showDialog: " + getClass().getSimpleName());
        // An already-showing dialog returns early and leaves started unchanged.
        if (isDialogShowing()) {
            return this;
        }

        if (activityRef != null && !activityRef.get().isFinishing()) { // 双重安全检查
            dialog.show();
        }
        // started is reset even when the activity was finishing and the dialog was not shown.
        started = false;
        return this;
    }
}
