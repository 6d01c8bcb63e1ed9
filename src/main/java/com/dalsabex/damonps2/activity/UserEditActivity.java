/*
 * Shows the signed-in user's profile rows and routes each tap to a phone, email, nickname, logout
 * or close-account flow. onCreate first creates two empty image files in the external directory,
 * named from the user id, and then binds the rows and their click listeners. onResume refills
 * every row from UserSession, so changes made in the launched screens appear on return. When
 * camera permission is granted, a capture into tmpHeadFile starts. onDestroy deletes both image
 * files, which relies on onCreate having created them.
 */
package com.dalsabex.damonps2.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.login.LoginEmailChangePasswdActivity;
import com.dalsabex.damonps2.login.LoginEmailRegisterActivity;
import com.dalsabex.damonps2.login.PhoneChangeActivity;
import com.dalsabex.damonps2.uiUtils.SimpleInfoItemLayout;
import com.dalsabex.damonps2.utils.MyApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppConfig;
import unnamed.ActivityLauncher;
import unnamed.ImageLoader;
import unnamed.UserSession;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.LoginNavigator;
import unnamed.FileUtils;
import unnamed.AvatarLoader;
import unnamed.CloseAccountDialog;
import unnamed.LoadingDialog;
import unnamed.LogoutDialog;

public class UserEditActivity extends AbsCameraActivity {
    public Context context;
    public CircleImageView portraitView;
    public TextView titleText;

    /**
     * The camera capture target. It is recreated empty on every onCreate and deleted in onDestroy.
     */
    public File tmpHeadFile;

    public SimpleInfoItemLayout nicknameItem;
    public SimpleInfoItemLayout damoncodeItem;
    public SimpleInfoItemLayout thirdPartItem;
    public SimpleInfoItemLayout phoneItem;
    public SimpleInfoItemLayout emailItem;
    public SimpleInfoItemLayout logoutItem;
    public SimpleInfoItemLayout closeAccountItem;
    public boolean busy = false;

    public LoadingDialog photoDialog;
    /**
     * Named "<userId>_yyyyMMddHHmmss.jpg" from the creation time and deleted in onDestroy, like
     * tmpHeadFile.
     */
    public File photoFile;

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * With no phone bound, the tap goes through LoginNavigator.prepareActivity. Otherwise it opens
     * the phone change screen.
     */
    private void onPhoneClicked(View v) {
        if (TextUtils.isEmpty(UserSession.getPhone())) {
            LoginNavigator.prepareActivity(this);
        } else {
            ActivityLauncher.launchActivity(this, PhoneChangeActivity.class);
        }
    }

    /**
     * With no email bound the row binds one; once an email exists it changes that account's
     * password.
     */
    private void onEmailClicked(View v) {
        if (TextUtils.isEmpty(UserSession.getEmail())) {
            Intent it = new Intent(this, LoginEmailRegisterActivity.class);
            it.putExtra("extras_bind_auth_type", 2);
            startActivity(it);
        } else {
            startActivity(new Intent(this, LoginEmailChangePasswdActivity.class));
        }
    }

    /**
     * The name editor's result comes back as request 150, which re-reads the nickname.
     */
    private void onNicknameClicked(View v) {
        startActivityForResult(new Intent(this, UserNameEditActivity.class), 150);
    }

    private void onLogoutClicked(View v) {
        showLogoutDialog();
    }

    /**
     * The dialog's which argument is ignored. Confirming shows the logout dialog and then clears
     * this context's cache.
     */
    public final void onCloseAccountConfirmed(int which) {
        showLogoutDialog();
        FileUtils.clearCache(this);
    }

    public void showLogoutDialog() {
        LogoutDialog dialog = new LogoutDialog(this);
        dialog.show();
    }

    private void onCloseAccountClicked(View v) {
        new CloseAccountDialog(this).setListener(this::onCloseAccountConfirmed).show();
    }

    /**
     * Each file is deleted if present and then created again, so every session starts with
     * zero-length files. A creation failure is only printed, and the File fields are still set.
     */
    public final void createTempImageFiles() {
        String path = MyApp.getExternalDir() + File.separator + String.format("tmp_head_img_%d.jpg", UserSession.getId());
        tmpHeadFile = new File(path);
        if (tmpHeadFile.exists()) {
            tmpHeadFile.delete();
        }
        try {
            tmpHeadFile.createNewFile();
        } catch (Exception i) {
            i.printStackTrace();
        }

        // Locale.US keeps the digits ASCII. With one-second resolution, two calls in the same
        // second produce the same name, and that file is deleted and recreated.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String uuid = format.format(new Date());
        path = MyApp.getExternalDir() + File.separator + String.format("%d_%s.jpg", UserSession.getId(), uuid);
        photoFile = new File(path);
        if (photoFile.exists()) {
            photoFile.delete();
        }
        try {
            photoFile.createNewFile();
        } catch (Exception i) {
            i.printStackTrace();
        }
    }

    /**
     * Nickname and damon code are overwritten only when non-empty, so they otherwise keep their
     * previous text. Phone and email fall back to string resources when empty.
     */
    public final void refreshUserInfo() {
        if (!TextUtils.isEmpty(UserSession.getIconUrl())) {
            // The stored icon URL goes through AvatarLoader.resolveUrl before loading, with
            // ic_user_portrait as the placeholder.
            ImageLoader.loadImageWithPlaceholder(this, AvatarLoader.getInstance().resolveUrl(UserSession.getIconUrl()), R.mipmap.ic_user_portrait, portraitView);
        }
        // 昵称
        if (!TextUtils.isEmpty(UserSession.getLoginLabel())) {
            nicknameItem.setValueText(UserSession.getLoginLabel());
        }
        // damon 码
        if (!TextUtils.isEmpty(UserSession.getDamonId())) {
            damoncodeItem.setValueText(UserSession.getDamonId());
        }

        // 手机
        if (!TextUtils.isEmpty(UserSession.getPhone())) {
            phoneItem.setValueText(UserSession.getPhone());
        } else {
            phoneItem.setValueText(R.string.phone);
        }
        // 邮箱
        if (!TextUtils.isEmpty(UserSession.getEmail())) {
            emailItem.setValueText(UserSession.getEmail());
        } else {
            emailItem.setValueText(R.string.user_account_verify_title);
        }
    }

    /**
     * Empty override: messages routed here are dropped.
     */
    @Override
    public void showMessage(String msg) {

    }

    /**
     * captureImage writes into tmpHeadFile, which createTempImageFiles must already have created.
     */
    public final void onHeadImageReady() {
        captureImage(tmpHeadFile);
    }

    @Override
    public void onCameraPermissionGranted() {
        onHeadImageReady();
    }

    public void initViews() {
        portraitView = findViewById(R.id.user_portrait);
        titleText = findViewById(R.id.titlebar_title_tv);
        nicknameItem = findViewById(R.id.simple_info_nickname);
        damoncodeItem = findViewById(R.id.simple_info_damoncode);
        phoneItem = findViewById(R.id.simple_info_user_phone);
        emailItem = findViewById(R.id.simple_info_user_email);
        thirdPartItem = findViewById(R.id.simple_info_third_part);
        logoutItem = findViewById(R.id.simple_info_logout);
        closeAccountItem = findViewById(R.id.simple_info_close_account);

        titleText.setText(R.string.edit_my_info);
        photoDialog = new LoadingDialog(this);

        // On the primary channel the email row is hidden entirely.
        if (AppConfig.isPrimaryChannel()) {
            emailItem.setVisibility(View.GONE);
        }
        // When no region name is stored, a red dot with 4dp padding marks the phone row on the
        // China version and the email row otherwise.
        if (TextUtils.isEmpty(AppUtils2.getRegionName(this))) {
            Drawable redDotDrawable = getDrawable(R.mipmap.ic_red_dot);
            if (AppUtils2.isChinaVersion(this)) {
                phoneItem.getName().setCompoundDrawablesWithIntrinsicBounds(null, null, redDotDrawable, null);
                phoneItem.getName().setCompoundDrawablePadding(AppUtils.dpToPx(this, 4.0F));
            } else {
                emailItem.getName().setCompoundDrawablesWithIntrinsicBounds(null, null, redDotDrawable, null);
                emailItem.getName().setCompoundDrawablePadding(AppUtils.dpToPx(this, 4.0F));
            }
        }

        // The third-party row is always hidden. The close-account row shows only for the domestic
        // brand.
        thirdPartItem.setVisibility(View.GONE);
        if (AppConfig.isDomesticBrand()) {
            closeAccountItem.setVisibility(View.VISIBLE);
        } else {
            closeAccountItem.setVisibility(View.GONE);
        }

        // Listeners are attached by view id to the same views bound to the fields above.
        findViewById(R.id.titlebar_back_ic).setOnClickListener(this::onBackClicked);
        // 点击切换手机号码
        findViewById(R.id.simple_info_user_phone).setOnClickListener(this::onPhoneClicked);
        // 点击绑定邮箱
        findViewById(R.id.simple_info_user_email).setOnClickListener(this::onEmailClicked);
        // 点击修改昵称
        findViewById(R.id.simple_info_nickname).setOnClickListener(this::onNicknameClicked);
        //logoutItem
        findViewById(R.id.simple_info_logout).setOnClickListener(this::onLogoutClicked);
        //closeAccountItem
        findViewById(R.id.simple_info_close_account).setOnClickListener(this::onCloseAccountClicked);
    }

    /**
     * Refreshing on every resume picks up edits made in the screens these rows launch.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * Both File fields are dereferenced without a check, so this depends on onCreate having run
     * createTempImageFiles.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tmpHeadFile.exists()) {
            tmpHeadFile.delete();
        }
        if (photoFile.exists()) {
            photoFile.delete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored. Only a non-empty label is written directly into the nickname
        // value view, and onResume refreshes it again afterwards.
        if (requestCode == 150 && !TextUtils.isEmpty(UserSession.getLoginLabel())) {
            nicknameItem.getValue().setText(UserSession.getLoginLabel());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * createTempImageFiles runs before initViews, so both image files exist before any click or
     * permission callback can use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_user_edit);
        createTempImageFiles();
        initViews();
    }
}
