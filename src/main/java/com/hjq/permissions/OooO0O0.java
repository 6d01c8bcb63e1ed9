/*
 * Turns permission callbacks into one onRequestPermissionsResult call on the host fragment, with a
 * result array in the order of the requested list and the stored request code. Both callbacks do
 * nothing once that fragment is no longer added.
 */
package com.hjq.permissions;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.PermissionCallback;
import unnamed.PermissionChecker;

/**
 * 权限回调
 */
public class OooO0O0 implements PermissionCallback {

    public final PermissionFragment.OooO0O0 OooO0Oo;
    public final List OooO00o;
    public final int OooO0O0;
    /**
     * Permissions that onDenied looks up; any requested permission found here is reported as
     * denied.
     */
    public final ArrayList OooO0OO;

    public OooO0O0(PermissionFragment.OooO0O0 host, List permissions, int requestCode, ArrayList grantedPermissions) {
        this.OooO0Oo = host;
        this.OooO00o = permissions;
        this.OooO0O0 = requestCode;
        this.OooO0OO = grantedPermissions;
    }

    @Override
    public void onDenied(List deniedList, boolean never) {
        if (!OooO0Oo.fragment.isAdded()) {
            return;
        }
        int[] grantResults = new int[OooO00o.size()];
        for (int i = 0; i < OooO00o.size(); i++) {
            // For requested [A, B] with only B in OooO0OO, grantResults becomes [GRANTED, DENIED];
            // deniedList is not consulted.
            grantResults[i] = PermissionChecker.containsPermission(this.OooO0OO, (String) OooO00o.get(i)) ? PERMISSION_DENIED : PERMISSION_GRANTED;
        }

        OooO0Oo.fragment.onRequestPermissionsResult(OooO0O0, (String[]) OooO00o.toArray(new String[0]), grantResults);
    }

    @Override
    public void onGranted(List obtainedPermissions, boolean granted) {
        // A false flag ends the call before any result reaches the fragment.
        if (!granted) {
            return;
        }
        if (!OooO0Oo.fragment.isAdded()) {
            return;
        }
        int[] grantResults = new int[OooO00o.size()];
        // Every requested permission is reported granted, whatever obtainedPermissions holds.
        Arrays.fill(grantResults, PERMISSION_GRANTED);
        OooO0Oo.fragment.onRequestPermissionsResult(OooO0O0, (String[]) OooO00o.toArray(new String[0]), grantResults);
    }
}
