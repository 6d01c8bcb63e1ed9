// Stand-in for com.hjq.permissions.PermissionFragment (XXPermissions): only the members this app calls; the rest of the library's copies are in the app tree.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionCallback;
import unnamed.PermissionRequestHandler;

/**
 * Headless fragment that asks for runtime permissions once and reports the outcome through the
 * request handler, then removes itself.
 */
public final class PermissionFragment extends Fragment {
    private static final String KEY_PERMISSIONS = "request_permissions";
    private static final String KEY_CODE = "request_code";
    private static final List<Integer> CODES_IN_USE = new ArrayList<>();
    private static int nextCode = 1;

    private PermissionRequestHandler handler;
    private PermissionCallback callback;
    private boolean requested;

    /**
     * Holds the fragment a pending result belongs to.
     */
    public static final class OooO0O0 {
        public final PermissionFragment fragment;

        public OooO0O0(PermissionFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * launch: adds a new fragment to the activity, which requests the permissions when resumed.
     */
    public static void OooO0OO(Activity activity, List permissions, PermissionRequestHandler handler, PermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        int code;
        synchronized (CODES_IN_USE) {
            do {
                code = nextCode;
                nextCode = nextCode % 255 + 1;
            } while (CODES_IN_USE.contains(code));
            CODES_IN_USE.add(code);
        }
        Bundle args = new Bundle();
        args.putInt(KEY_CODE, code);
        args.putStringArrayList(KEY_PERMISSIONS, new ArrayList<String>((List<String>) permissions));
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        fragment.handler = handler;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requested) {
            return;
        }
        requested = true;
        Bundle args = getArguments();
        List<String> permissions = args.getStringArrayList(KEY_PERMISSIONS);
        requestPermissions(permissions.toArray(new String[0]), args.getInt(KEY_CODE));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Bundle args = getArguments();
        if (args == null || requestCode != args.getInt(KEY_CODE)) {
            return;
        }
        Activity activity = getActivity();
        List<String> all = args.getStringArrayList(KEY_PERMISSIONS);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (handler != null) {
            if (denied.isEmpty()) {
                handler.handleGranted(activity, all, granted, true, callback);
            } else {
                // "Never ask again": the system no longer shows a rationale for a denied permission.
                boolean never = false;
                for (String permission : denied) {
                    if (activity != null && !activity.shouldShowRequestPermissionRationale(permission)) {
                        never = true;
                        break;
                    }
                }
                handler.handleDenied(activity, all, denied, never, callback);
                if (!granted.isEmpty()) {
                    handler.handleGranted(activity, all, granted, false, callback);
                }
            }
            handler.onPermissionRequestEnd(activity, all, false, callback);
        }
        synchronized (CODES_IN_USE) {
            CODES_IN_USE.remove(Integer.valueOf(requestCode));
        }
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
