/*
 * Hosts the button-layout editing fragment declared in the layout, and locks the screen to the
 * orientation it had at creation. The fragment's exit listener flips that lock on close() and ends
 * the activity on finish(). Back presses are handed to the fragment's save dialog instead of
 * closing at once. Activity results are passed to MyPayActivity together with a lazily built
 * AdEventListener. That listener reacts to the payment outcome and, for QZONE logins, starts the
 * login screen. Ps2Tracker is called on create, resume and pause.
 */
package com.dalsabex.damonps2.emu.definebutton;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.pay.MyPayActivity;

import unnamed.ActionConstants;
import unnamed.AdEventListener;
import unnamed.AppUtils2;
import unnamed.LogUtil;
import unnamed.LoginNavigator;
import unnamed.LoginPlatform;
import unnamed.ObfuscatedPrefs;
import unnamed.Ps2Tracker;
import unnamed.UserSession;

/**
 * 游戏手柄按键配置界面
 */
public class ButtonScaleActivity extends FragmentActivity {

    /**
     * Read from the "serialID" intent extra in onCreate; it is null when the extra is absent.
     */
    public String serialId;
    /**
     * Tracks the orientation last requested by this activity; close() in the exit listener inverts
     * it.
     */
    public boolean portrait;
    public final String simpleName = getClass().getSimpleName();
    public final String tag = simpleName;
    public Activity activity; //Activity自身
    public UserDefineButtonScaleFragment fragment;
    /**
     * Created on first use by getPayCallback and reused for every later result.
     */
    public AdEventListener payCallback; //支付接口回调

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logError(tag, "onActivityResult: " + "resultCode=" + resultCode
                + ", requestCode=" + requestCode);
        // Every result, payment or not, goes through the pay helper, which receives the cached
        // callback to report outcomes.
        MyPayActivity.checkActivityResult(requestCode, resultCode, data, getPayCallback());
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; the fragment's dialog decides, and closing
        // arrives later through ExitListener.finish.
        fragment.showSaveDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logError(tag, simpleName + "::onCreate");
        activity = this;
        Ps2Tracker.stop(activity);
        Intent intent = getIntent();
        serialId = intent.getStringExtra("serialID");
        setContentView(R.layout.activity_userdefine_fragment);
        int orientation = getResources().getConfiguration().orientation;
        // Any orientation other than portrait, including undefined, is mapped to a landscape lock,
        // so the screen keeps the orientation it opened in.
        int screenOrientation = orientation == Configuration.ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        portrait = screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        activity.setRequestedOrientation(screenOrientation);
        // The fragment comes from the inflated layout, so this lookup only works after
        // setContentView above.
        fragment = (UserDefineButtonScaleFragment)
                getSupportFragmentManager().findFragmentById(R.id.game_folder_fragment);
        fragment.setExitListener(new UserDefineButtonScaleFragment.ExitListener() {
            @Override
            public void close() {
                // Example: opened in portrait, so portrait is true; close() sets it false and
                // requests landscape, and a second close() returns to portrait.
                portrait = !portrait;
                activity.setRequestedOrientation(portrait
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void finish(int resultCode) {
                ButtonScaleActivity.this.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the lock set in onCreate and close() before the activity is torn down.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Ps2Tracker.reportGame(this, tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        Ps2Tracker.showDialog(this, "ScreenUserDefineLayout", null);
        Ps2Tracker.ignore(this, tag);
    }

    /**
     * 支付接口回调
     * 用设置用户支付的监听
     */
    @NonNull
    private AdEventListener getPayCallback() {
        if (payCallback != null) {
            return payCallback;
        }
        payCallback = new AdEventListener() {

            @Override
            public void onAdError(String description) {
                LogUtil.logError(tag, "MyPay onPaySuccess");
                Ps2Tracker.saveKeyValue(activity, "pay", "UserDefineLayoutActivity_onPaySuccess");
                if (ButtonScaleActivity.this.fragment != null)
                    ButtonScaleActivity.this.fragment.dismissPurchaseHelper();
                // Only the two pro product ids store WarnLevel0 = 1 and show the pro dialog; other
                // descriptions skip this step.
                if (description.equals(ActionConstants.PRO_PRODUCT_ID)
                        || description.equals(ActionConstants.PRO_PRODUCT_ID_ALT)) {
                    ObfuscatedPrefs.writeObfuscatedInt("WarnLevel0", 1);
                    AppUtils2.showBuyProDialog(activity);
                }
                // For QZONE sessions the login screen is opened with request code 129, and its
                // result comes back through onActivityResult and this same callback.
                if (UserSession.getLoginType() == LoginPlatform.QZONE) {
                    Intent intent = LoginNavigator.getLoginIntent(ButtonScaleActivity.this);
                    if (intent != null) {
                        startActivityForResult(intent, 129);
                    }
                }

            }

            @Override
            public void onAdClosed() {
                LogUtil.logError(tag, "MyPay onPayFail");
                Ps2Tracker.saveKeyValue(activity, "pay", "UserDefineLayoutActivity_onPayFail");
            }

        };
        return payCallback;
    }
}
