/*
 * Static navigation and startup helpers. They choose the login or logged-in screen from
 * UserSession, open the account-binding screen, pass update prompts to AppUpdater, initialise the
 * ad, push and analytics SDKs, and build an APK install intent. getLoginIntent and prepareActivity
 * pick activity classes from session state and from region or version checks. initSdks also clears
 * LocalStorage through LoginManager on each call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.dalsabex.damonps2.login.LoggedActivity2;
import com.dalsabex.damonps2.login.LoginActivity;
import com.dalsabex.damonps2.login.LoginEmailRegisterActivity;
import com.dalsabex.damonps2.login.LoginGlobalActivity;
import com.dalsabex.damonps2.login.LoginPhoneActivity;
import com.dalsabex.damonps2.utils.MyApp;
import com.qq.e.comm.managers.GDTAdSdk;
import com.umeng.commonsdk.utils.UMUtils;

import java.io.File;

public abstract class LoginNavigator extends EmulatorActions {

    public static void prepareLaunch(Context context) {
    }

    /**
     * Opens the screen that binds the account id the user lacks: a phone number on the China
     * version, an email address otherwise.
     */
    public static void prepareActivity(Activity activity) {
        Intent intent = new Intent(activity, AppUtils2.isChinaVersion(activity) ? LoginPhoneActivity.class : LoginEmailRegisterActivity.class);
        intent.putExtra("extras_bind_auth_type", 2);
        activity.startActivity(intent);
    }

    /**
     * Both update helpers forward their arguments unchanged to AppUpdater.
     */
    public static void navigate(Activity activity, String message, boolean cancellable) {
        AppUpdater.requestUpdate(activity, message, cancellable);
    }

    public static void showMessage(Activity activity, String message) {
        AppUpdater.checkUpdate(activity, message);
    }

    public static Intent getLoginIntent(Activity activity) {
        // && binds tighter than ||, so the login screen is chosen for a QZONE user with a real id
        // or for anyone not logged in; for example, id 5 on QZONE goes to login, while a logged-in
        // id 5 on another platform goes to LoggedActivity2.
        if (UserSession.getId().intValue() != -1 && UserSession.getLoginType() == LoginPlatform.QZONE || !UserSession.isLoggedIn()) {
            // Region CN or the primary channel gets LoginActivity, and any other region gets
            // LoginGlobalActivity.
            if (AppUtils2.getRegionCode(activity).equals("CN") || AppConfig.isPrimaryChannel()) {
                return new Intent(activity, LoginActivity.class);
            }
            return new Intent(activity, LoginGlobalActivity.class);
        }
        return new Intent(activity, LoggedActivity2.class);
    }

    public static void initSdks(Context context) {

        TextUtils.isEmpty(AppConfig.getAdAppId());
        // The ad SDK is initialised without being started, using the configured app id.
        GDTAdSdk.initWithoutStart(context, AppConfig.getAdAppId());

        if (AdConfig.isEnabled(context)) {
            PushInitializer.init(MyApp.getContext());
        }

        Runnable anetTask =  () -> {
            UmengAnalytics.onResumeStub(MyApp.getContext());
        };

        // Local storage is cleared on every call, before the brand check.
        LoginManager.logoutLocal();

        // Xiaomi devices return here, which skips the analytics task and EventLogger.reset.
        if (AppConfig.getBrand().equals("Xiaomi")) {
            LogUtil.logWarning("MyB", "Do not init PushHelperInit");
            return;
        }
        // In the main process the analytics call runs on a new thread; in other processes it runs
        // on the calling thread.
        if (UMUtils.isMainProgress(MyApp.getContext())) {
            new Thread(anetTask).start();
        } else {
            anetTask.run();
        }

        EventLogger.reset();
    }

    public static final void onAccountReady(Activity context) {
    }

    public static Intent getLoggedIntent(Context ctx) {
        return new Intent(ctx, LoggedActivity2.class);
    }

    public static Intent getInstallIntent(Context context, String packageName, File apkFile) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setAction("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");
        // The authority packageName plus ".fileprovider" must match a FileProvider the app
        // declares, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, packageName + ".fileprovider", apkFile);
        // The read grant lets the package installer open the content URI, and NEW_TASK allows
        // launching from a non-Activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }
}
