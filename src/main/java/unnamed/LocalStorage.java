package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalsabex.damonps2.R;
import com.google.android.material.snackbar.Snackbar;
import com.umeng.socialize.UMShareAPI;

/**
 * Sign-in through another platform's app (QQ, WeChat, Sina) for the login screen, and the local
 * sign-out. The platform's answer comes back through the Umeng SDK in onActivityResult. The Umeng
 * stand-in authorizes no platform, so a platform sign-in ends with the login failure message.
 */
public class LocalStorage {
    public final Activity activity;
    /**
     * Messages are shown on this view; toasts are used until it is attached.
     */
    public View rootView;

    public LocalStorage(Activity activity) {
        this.activity = activity;
    }

    /**
     * Forgets the signed-in user on this device only.
     */
    public static void clear() {
        UserSession.clear();
    }

    public void attachRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Hands the platform's answer to the Umeng SDK.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    public void loginWithPlatform(LoginPlatform platform) {
        String packageName = getPlatformPackage(platform);
        if (packageName != null && !AppUtils2.isPackageInstalled(packageName)) {
            showMessage(activity.getString(R.string.login_fail) + ": " + packageName);
            return;
        }
        // No platform authorization is available here, so no account comes back.
        showMessage(activity.getString(R.string.login_fail));
    }

    /**
     * The app that has to be installed for the platform, null for platforms without one.
     */
    private static String getPlatformPackage(LoginPlatform platform) {
        if (platform == LoginPlatform.QQ) {
            return "com.tencent.mobileqq";
        } else if (platform == LoginPlatform.WEIXIN) {
            return "com.tencent.mm";
        } else if (platform == LoginPlatform.SINA) {
            return "com.sina.weibo";
        }
        return null;
    }

    private void showMessage(String text) {
        if (rootView != null) {
            Snackbar.make(rootView, text, Snackbar.LENGTH_LONG).show();
        } else {
            AppUtils2.showToastText(text);
        }
    }
}
