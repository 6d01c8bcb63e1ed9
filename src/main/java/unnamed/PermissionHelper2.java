package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions through the library's headless fragment, with the default request
 * hooks of PermissionRequestHandler.
 */
public final class PermissionHelper2 {
    public final Activity activity;
    public final List<String> permissionList = new ArrayList<>();

    public PermissionHelper2(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper2 with(Activity activity) {
        return new PermissionHelper2(activity);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public PermissionHelper2 permissions(String... permissions) {
        permissionList.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Permissions already granted are reported at once without asking; otherwise the request is
     * made and the callback hears back when the user answers.
     */
    public void request(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissionList) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted(new ArrayList<>(permissionList), true);
            }
            return;
        }
        new PermissionRequestHandler() {
        }.requestPermissions(activity, new ArrayList<>(permissionList), callback);
    }
}
