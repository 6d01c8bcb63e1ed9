/*
 * Shows the privacy withdrawal screen, whose content text includes the app name. The first two
 * buttons open the system settings page for this app. The third shows a logout dialog for a
 * logged-in user; otherwise it closes every activity tracked by MyApp and reopens the splash
 * screen. Clicks pass through ClickUtil, which drops quick repeats on the same view.
 */
package com.dalsabex.damonps2.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.login.BaseActivity;
import com.dalsabex.damonps2.utils.MyApp;

import unnamed.AppUtils2;
import unnamed.ClickUtil;
import unnamed.LogoutDialog;
import unnamed.UserSession;

public class WithdrawPrivacyActivity extends BaseActivity {

    TextView titleText, contentText;

    /**
     * Opens this package's page in the system app-details settings, where permissions granted to
     * the app can be revoked.
     */
    private void openAppSettings() {

        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.parse("package:" + getPackageName()));
        startActivity(i);
    }

    private void onBackClick(View view) {
        this.finish();
    }

    /**
     * Factory that callers use to start this screen without extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, WithdrawPrivacyActivity.class);
    }

    private void onViewClick(View view) {
        if (!ClickUtil.isFastDoubleClick(view.getId())) {
            if (view.getId() == R.id.withdrawprivacypolicyBtone || view.getId() == R.id.withdrawprivacypolicyBttwo) {
                openAppSettings();
            } else if (view.getId() == R.id.withdrawprivacypolicyBtthree) {
                if (UserSession.isLoggedIn()) {
                    new LogoutDialog(this).show();
                } else {
                    // A failure while closing the other activities is only printed, so the splash
                    // screen still opens.
                    try {
                        ((MyApp) MyApp.getContext()).finishAllActivities();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppUtils2.openSplash(this);
                }
            }
        }
    }

    protected void initViews() {

        titleText = findViewById(R.id.titlebar_title_tv);
        titleText.setText(null);
        contentText = findViewById(R.id.toWichTv);
        contentText.setText(getString(R.string.withdrawprivacypolicyContent, getApplication().getString(R.string.app_name)));
        findViewById(R.id.titlebar_back_ic).setOnClickListener(this::onBackClick);
        findViewById(R.id.withdrawprivacypolicyBtone).setOnClickListener(this::onViewClick);
        findViewById(R.id.withdrawprivacypolicyBttwo).setOnClickListener(this::onViewClick);
        findViewById(R.id.withdrawprivacypolicyBtthree).setOnClickListener(this::onViewClick);
    }

    protected void onPageSetup() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        initViews();

        onPageSetup();
    }
}
