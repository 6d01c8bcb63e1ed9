package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts an app screen by its class, with or without waiting for a result.
 */
public abstract class ActivityLauncher {

    /**
     * From a context that is not an activity the screen starts in a new task.
     */
    public static void start(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, Class<?> activityClass, int requestCode) {
        activity.startActivityForResult(new Intent(activity, activityClass), requestCode);
    }

    public static void startActivity(Context context, Class<?> activityClass) {
        start(context, activityClass);
    }

    public static void launch(Context context, Class<?> activityClass) {
        start(context, activityClass);
    }

    public static void launchActivity(Context context, Class<?> activityClass) {
        start(context, activityClass);
    }

    public static void launchActivityForResult(Activity activity, Class<?> activityClass, int requestCode) {
        startForResult(activity, activityClass, requestCode);
    }
}
