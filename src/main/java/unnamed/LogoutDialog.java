package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalsabex.damonps2.R;

/**
 * Logout confirmation. The one-argument form is the user's own logout from an account screen:
 * confirming clears the session and closes that screen. The message form is shown when the server
 * has ended the session (for example a login on another device): the session is cleared whichever
 * button is tapped, and the current screen stays.
 */
public class LogoutDialog {
    public final Activity activity;
    public final String title;
    public final String message;
    public final boolean passive;
    public CommonDialog dialog;

    public LogoutDialog(Activity activity) {
        this.activity = activity;
        this.title = activity.getString(R.string.logout);
        this.message = "";
        this.passive = false;
    }

    public LogoutDialog(Activity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.passive = true;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String button = passive ? activity.getString(android.R.string.ok) : activity.getString(R.string.logout);
        dialog = new CommonDialog(activity).setListener(this::onChoice);
        dialog.withTitleAndButtons(title, message, new String[]{button});
    }

    /**
     * choice 1 is the logout / OK button, -1 is cancel.
     */
    public final void onChoice(int choice) {
        if (passive || choice == 1) {
            logout();
        }
    }

    public final void logout() {
        LogUtil.logInfo("logout", passive ? "passive" : "initiative");
        UserSession.clear();
        LoginManager.logoutLocal();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ActionConstants.ACTION_USER_LOGOUT));
        if (!passive) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
