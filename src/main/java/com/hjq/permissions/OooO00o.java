/*
 * Holds the fragment bridge passed in at construction so permission request handling can reach it
 * later.
 */
package com.hjq.permissions;

import unnamed.PermissionRequestHandler;

/**
 * 权限请求辅助类
 */
public class OooO00o implements PermissionRequestHandler {

    public final PermissionFragment.OooO0O0 OooO00o;

    public OooO00o(PermissionFragment.OooO0O0 fragmentBridge) {
        this.OooO00o = fragmentBridge;
    }
}
