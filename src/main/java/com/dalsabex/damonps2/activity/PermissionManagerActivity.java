/*
 * Lists five permission-related settings (camera, notification, storage, phone state, location)
 * and shows whether each is granted. onResume re-reads every state, so changes made in the system
 * settings appear on return. Tapping any row opens this app's system details page, where the user
 * can change them.
 */
package com.dalsabex.damonps2.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.login.BaseActivity;
import com.dalsabex.damonps2.uiUtils.SimpleInfoItemLayout;

import unnamed.PermissionHelper2;
import unnamed.RemoteConfigManager;

public class PermissionManagerActivity extends BaseActivity {
    public TextView titleText;
    public SimpleInfoItemLayout cameraItem;
    public SimpleInfoItemLayout notificationItem;
    public SimpleInfoItemLayout storageItem;
    public SimpleInfoItemLayout phoneStateItem;
    public SimpleInfoItemLayout locationItem;

    /**
     * Builds the explicit intent that opens this screen, for callers that only hold a Context.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, PermissionManagerActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_manager);

        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPermissionStates();
    }

    public void initViews() {
        titleText = (TextView) findViewById(R.id.titlebar_title_tv);
        cameraItem = (SimpleInfoItemLayout) findViewById(R.id.simple_info_pm_camera);
        notificationItem = (SimpleInfoItemLayout) findViewById(R.id.simple_info_notification);
        storageItem = (SimpleInfoItemLayout) findViewById(R.id.simple_info_pm_storage);
        phoneStateItem = (SimpleInfoItemLayout) findViewById(R.id.simple_info_pm_phonestate);
        locationItem = (SimpleInfoItemLayout) findViewById(R.id.simple_info_pm_location);

        titleText.setText(getString(R.string.permission_manage));
        findViewById(R.id.titlebar_back_ic).setOnClickListener(this::onBackClick);
        cameraItem.setOnClickListener(this::onViewClick);
        notificationItem.setOnClickListener(this::onViewClick);
        storageItem.setOnClickListener(this::onViewClick);
        phoneStateItem.setOnClickListener(this::onViewClick);
        locationItem.setOnClickListener(this::onViewClick);
    }

    public void initData() {
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Every row shares this handler, so all five open the same app details page rather than a
     * per-permission prompt.
     */
    private void onViewClick(View view) {
        openAppSettings();
    }

    /**
     * Each row shows "isopen" when granted, or "gosetting" in the active color otherwise. The
     * camera row is hidden whenever RemoteConfigManager.isDisabled() returns false. Notifications
     * are checked through NotificationManagerCompat rather than a runtime permission.
     */
    public final void refreshPermissionStates() {
        if (!RemoteConfigManager.isDisabled()) {
            cameraItem.setVisibility(View.GONE);
        }

        if (PermissionHelper2.hasPermission(this, Manifest.permission.CAMERA)) {
            cameraItem.setValueText(getString(R.string.isopen));
        } else {
            cameraItem.setValueText(getString(R.string.gosetting));
            cameraItem.setValueTextColor(ContextCompat.getColor(this, R.color.ic_color_active));
        }

        if (PermissionHelper2.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            storageItem.setValueText(getString(R.string.isopen));
        } else {
            storageItem.setValueText(getString(R.string.gosetting));
            storageItem.setValueTextColor(ContextCompat.getColor(this, R.color.ic_color_active));
        }

        if (PermissionHelper2.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            phoneStateItem.setValueText(getString(R.string.isopen));
        } else {
            phoneStateItem.setValueText(getString(R.string.gosetting));
            phoneStateItem.setValueTextColor(ContextCompat.getColor(this, R.color.ic_color_active));
        }

        if (PermissionHelper2.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationItem.setValueText(getString(R.string.isopen));
        } else {
            locationItem.setValueText(getString(R.string.gosetting));
            locationItem.setValueTextColor(ContextCompat.getColor(this, R.color.ic_color_active));
        }

        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            notificationItem.setValueText(getString(R.string.isopen));
        } else {
            notificationItem.setValueText(getString(R.string.gosetting));
            notificationItem.setValueTextColor(ContextCompat.getColor(this, R.color.ic_color_active));
        }
    }

    /**
     * Opens the system's application details settings for this package using a package: Uri built
     * from getPackageName().
     */
    public final void openAppSettings() {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(localIntent);
    }
}
