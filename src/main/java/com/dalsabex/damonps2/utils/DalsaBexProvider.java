/*
 * Serves read-only cursors to other apps through three URI paths under this app's authority. The
 * device_info path returns app name, package, device id, the current activity's simple name and a
 * login id. The rom_info path looks up one ROM by the serial in the query string. The playdrive
 * path lists every folder from RomSyncManager when the platform in the query string matches the
 * session name. All write methods do nothing, and any unmatched URI or failed check yields null.
 */
package com.dalsabex.damonps2.utils;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dalsabex.damonps2.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceIdProvider;
import unnamed.DeviceInfoCursor;
import unnamed.LogUtil;
import unnamed.ResourceInfo;
import unnamed.RomSyncManager;
import unnamed.UserSession;

public class DalsaBexProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        LogUtil.logWarning("DalsaBexProvider", "Cursor query uri:" + uri.toString());

        // The authority is rebuilt from the package name on every query, so it must match the
        // authority registered for this provider.
        String authority = MyApp.getContext().getPackageName() + ".provider.authorities";;

        // 创建URL匹配对象，默认匹配失败返回UriMatcher.NO_MATCH(-1)
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // 直接硬编码指定URL字符串参数匹配后的特征码
        matcher.addURI(authority, "/device_info", 257);
        matcher.addURI(authority, "/rom_info", 258);
        matcher.addURI(authority, "/playdrive", 259);
        // 查询当前操作的表格特征码
        int code = matcher.match(uri);
        // 判断具体查询的表格数据
        switch (code) {
            // A cursor comes back only when a stored device id exists and is non-empty; otherwise
            // the switch breaks and the query returns null.
            case 257:
                String name = MyApp.getContext().getString(R.string.app_name);
                String packageName=  MyApp.getContext().getPackageName();
                String deviceId = DeviceIdProvider.getStoredDeviceId2(MyApp.getContext());
                String packageClassName = "";
                // The application context is cast to MyApp to read currentActivity, and a null
                // activity leaves the class name as an empty string.
                Activity currentActivity = ((MyApp) MyApp.getContext()).currentActivity;
                if (currentActivity != null) {
                    packageClassName = currentActivity.getClass().getSimpleName();
                }
                if (deviceId != null && !deviceId.equals("")) {
                    String uid = "";
                    // A logged-in user is sent as the two session ids joined by a pipe, and a
                    // logged-out user is sent as an empty string.
                    if (UserSession.isLoggedIn()) {
                          uid = UserSession.getId2() + "|" + UserSession.getAccountId();
                    }
                    String appVersion = "6.3.4";
                    return new DeviceInfoCursor(name, appVersion, packageName, deviceId, packageClassName, uid);
                }
                break;
            case 258:
                String roms = uri.getQuery();
                LogUtil.logWarning("DalsaBexProvider", "query:" + roms);
                if (roms != null) {
                    // Only the first pair of the query counts: "serial=abc&x=1" yields arr of
                    // "serial" and "abc", while "serial=" or "serial" leaves arr with one element,
                    // so serial becomes empty.
                    String firstset = roms.split("&")[0];
                    String[] arr = firstset.split("=");
                    if (arr[0].equals("serial")) {
                        String serial = arr.length > 1 ? arr[1] : "";
                        LogUtil.logWarning("DalsaBexProvider", "serial:" + serial);
                        // An empty serial returns null at once without a lookup.
                        if (serial == null || serial.isEmpty()) {
                            return null;
                        }
                        // The serial is passed as a ROM name, and a miss falls through to break
                        // and null.
                        ResourceInfo ri = RomSyncManager.getInstance(MyApp.getContext()).findRomByName(serial);
                        if (ri != null) {
                            return new DeviceInfoCursor(ri.key, ri.title, ri.path, ri.cachePath);
                        }
                    }
                }
                break;
            case 259:
                String playdrive = uri.getQuery();
                LogUtil.logWarning("DalsaBexProvider", "query:" + playdrive);
                if (playdrive != null) {
                    String firstset = playdrive.split("&")[0];
                    String[] arr = firstset.split("=");
                    if (arr[0].equals("platform")) {
                        String platform = arr.length > 1 ? arr[1] : "";
                        // The platform must equal the session name exactly, and a missing value
                        // becomes an empty string that fails this test unless the name is also
                        // empty.
                        if (MyApp.sessionInfo.getName().equals(platform)) {
                            List<ResourceInfo> resultList = new ArrayList<>();
                            List<ResourceInfo> mainRomList = RomSyncManager.getInstance(MyApp.getContext()).getAllFolders();
                            resultList.addAll(mainRomList);
                            LogUtil.logWarning("DalsaBexProvider", "resultList data size:" + resultList.size());
                            if (resultList.size() > 0) {

                                // The _ID column holds each resource's created time, and percent
                                // carries its weight value.
                                String[] columnNames = new String[] { BaseColumns._ID,"resId", "downloadType", "percent", "platform"};
                                // The row count is only a capacity hint, since every resource is
                                // then added as its own row.
                                MatrixCursor cursor = new MatrixCursor(columnNames,resultList.size());
                                for (ResourceInfo ri : resultList){
                                    // 每个资源添加一行记录
                                    cursor.addRow(new Object[]{ri.getCreatedTime(), ri.key, ri.typeId,ri.weight,  MyApp.sessionInfo.getName()});
                                }
                                LogUtil.logWarning("DalsaBexProvider", "return data count:" + cursor.getCount());
                                return cursor;
                            }
                        }
                    }
                }
                break;
        }

        // Reached for unmatched URIs, for failed checks and for an empty folder list.
        return null;
    }

    /**
     * Insert, update and delete ignore their input and report nothing written, so the provider is
     * effectively read-only.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

}
