/*
 * Finishes the held activity from any of three entry points: dialog cancel, dialog button click,
 * or being run as a Runnable.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishActivityListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, Runnable {
    public final Activity activity;

    public FinishActivityListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        run();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button, whatever its which value, finishes the activity.
        run();
    }

    @Override
    public void run() {
        activity.finish();
    }
}
