/*
 * Checks storage, phone and location permissions and, when any are missing, shows a custom
 * non-cancelable dialog explaining them before asking the system for them. Each check method
 * collects the missing permission names and passes them to showPermissionDialog, which returns
 * false every time it runs, so a check returns true only when nothing is missing. The single
 * dialog field is shared: a new dialog replaces one that is showing, and the click handlers
 * dismiss it. Under the brand flag, an "authorize later" choice stores a timestamp, and asking
 * again within a minute shows a notice pointing to settings instead of the dialog.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalsabex.damonps2.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionDialog {
    public Dialog dialog;

    /**
     * Does nothing when no dialog has been built yet.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean checkStoragePermission(Activity activity) {
        // From Android 11 on, all-files access is enough, so it returns true without checking
        // WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            return true;
        }
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            LogUtil.logError("MyPermissionDialog", ": no access WRITE_EXTERNAL_STORAGE");
        }
        if (permissionList.isEmpty()) return true;
        return showPermissionDialog(activity, permissionList);
    }

    public boolean checkPhonePermission(Activity activity) {
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
            LogUtil.logError("MyPermissionDialog", ": no access READ_PHONE_STATE");
        }
        if (permissionList.isEmpty()) return true;
        // The location permission is only asked for together with the phone permission
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            LogUtil.logError("MyPermissionDialog", ": no access ACCESS_COARSE_LOCATION");
        }
        return showPermissionDialog(activity, permissionList);
    }

    public boolean checkPhoneLocationPermissions(Activity activity) {
        List<String> permissionList = new ArrayList<>();
        if (!PermissionHelper2.hasPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
            LogUtil.logError("MyPermissionDialog", ": no access READ_PHONE_STATE");
        }
        if (!PermissionHelper2.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // When coarse location is missing, fine and coarse are requested together; fine
            // location on its own is never checked.
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            LogUtil.logError("MyPermissionDialog", ": no access ACCESS_FINE_LOCATION");
        }
        if (permissionList.isEmpty()) return true;
        return showPermissionDialog(activity, permissionList);
    }

    /**
     * Returns false whether it shows the notice or the dialog, so callers read false as "not
     * granted yet"; the outcome of the request itself only reaches DialogPermissionCallback.
     */
    public boolean showPermissionDialog(Activity activity, List<String> permissionList) {
        // Preference key remembering when the user chose to authorize later
        String key = "WarnLeve39";
        // Each permission name is appended to the key, so every distinct set has its own
        // timestamp; e.g. [READ_PHONE_STATE] gives
        // "WarnLeve39android.permission.READ_PHONE_STATE".
        if (BuildFlags.isTencentBrand()) {
            for (String pp : permissionList) {
                key += pp;
            }
            long currentSystemTime = System.currentTimeMillis();
            long warningSystemTime = AppUtils.getPrefLong(key, 0);

            // With nothing stored, the default 0 makes the difference huge and the dialog is
            // shown; if authorize later was tapped 30 seconds ago, 30000 < 60000 and the settings
            // notice is shown instead.
            if (currentSystemTime - warningSystemTime < 1000 * 60) {
                String content = activity.getString(R.string.go_setting_permission);
                // When the feature is disabled, MANAGE_EXTERNAL_STORAGE also counts as a storage
                // request; otherwise only WRITE_EXTERNAL_STORAGE does. The dialog built below
                // follows the same rule for its storage row.
                if (BehaviourUtil.isFeatureDisabled()) {
                    if (permissionList.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE) || permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        content = content + "\n\n" + activity.getString(R.string.permission_dialog_storage);
                    }
                } else {
                    if (permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        content = content + "\n\n" + activity.getString(R.string.permission_dialog_storage);
                    }
                }
                if (permissionList.contains(Manifest.permission.READ_PHONE_STATE)) {
                    content = content + "\n\n" + activity.getString(R.string.permission_dialog_phone);
                }
                new NoticeDialog(activity, "", content, true).show();
                AppUtils2.showToastRes(R.string.go_setting_permission);
                return false;
            }
        }

        // Dismisses a dialog still showing from an earlier call before replacing it, so only one
        // stays on screen and the field refers to the visible one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        dialog = new Dialog(activity);
        dialog.setContentView(AppUtils.isPortrait() ? R.layout.dialog_permission : R.layout.dialog_permission_landscape);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Not cancelable, so it closes only through the close, authorize-later or open buttons.
        dialog.setCancelable(false);
        if (BehaviourUtil.isFeatureDisabled()) {
            if (!permissionList.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE) && !permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                dialog.findViewById(R.id.permission_dialog_storage_layout).setVisibility(View.GONE);
            }
            dialog.findViewById(R.id.dialog_permission_hw_notice).setVisibility(View.VISIBLE);
        } else {
            if (!permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                dialog.findViewById(R.id.permission_dialog_storage_layout).setVisibility(View.GONE);
            }
        }
        if (!permissionList.contains(Manifest.permission.READ_PHONE_STATE)) {
            dialog.findViewById(R.id.permission_dialog_phone_layout).setVisibility(View.GONE);
        }
        // The app name is filled into the title string's format placeholder, and a colon is
        // appended.
        String titleString = String.format(activity.getString(R.string.permission_dialog_title), activity.getString(R.string.app_name));
        ((TextView) dialog.findViewById(R.id.permission_dialog_title)).setText(titleString + ":");

        dialog.findViewById(R.id.permission_dialog_close).setOnClickListener(this::onCloseClick);
        dialog.findViewById(R.id.dialog_permission_check_layout).setVisibility(View.GONE);
        if (BuildFlags.isTencentBrand()) {
            // Copies key into an effectively final local for the lambda, because key is reassigned
            // in the loop above.
            String finalKey = key;
            dialog.findViewById(R.id.permission_dialog_authorize_later).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.permission_dialog_authorize_later).setOnClickListener(v -> onAuthorizeLaterClick(finalKey, v));
        } else {
            dialog.findViewById(R.id.permission_dialog_authorize_later).setVisibility(View.GONE);
        }
        dialog.findViewById(R.id.permission_dialog_buttonOpen).setOnClickListener(v -> onOpenSettingsClick(permissionList, activity, v));
        dialog.show();
        // Runs after show(); in landscape the window then spans the full width and wraps its
        // content height.
        if (!AppUtils.isPortrait()) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return false;
    }

    /**
     * Dismisses first, then copies the list into an array and requests those permissions through
     * PermissionHelper2; the results go to DialogPermissionCallback.
     */
    public final void onOpenSettingsClick(List<String> permissions, Activity activity, View view) {
        dialog.dismiss();
        String[] permissionArray = new String[permissions.size()];
        permissions.toArray(permissionArray);
        PermissionHelper2.with(activity)
                .permissions(permissionArray)
                .request(new DialogPermissionCallback());
    }

    /**
     * Stores the current time under the per-set key that showPermissionDialog reads, which opens
     * the one-minute window in which the notice replaces this dialog.
     */
    public final void onAuthorizeLaterClick(String finalKey, View v) {
        AppUtils.putPrefLong(finalKey, System.currentTimeMillis());
        dismissDialog();
    }

    public final void onCloseClick(View v) {
        dismissDialog();
    }

    /**
     * Only logs the outcome; onDenied runs the interface's default behaviour first.
     */
    public class DialogPermissionCallback implements PermissionCallback {
        @Override
        public void onGranted(List<String> permissionNames, boolean isAllGranted) {
            LogUtil.logWarning("MyPermissionDialog", ": has grand Permissions");
        }

        @Override
        public void onDenied(List<String> permissionNames, boolean isAllDenied) {
            PermissionCallback.super.onDenied(permissionNames, isAllDenied);
            LogUtil.logInfo("MyPermissionDialog", ": onDenied Permissions");
        }
    }
}
