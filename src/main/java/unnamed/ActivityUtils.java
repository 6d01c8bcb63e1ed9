/*
 * Looks up activities that this app's own package declares in its manifest, matching each entry by
 * the fully qualified class name. hasActivity and the scheme check both build on that lookup. The
 * scheme check also requires single-task launch mode and a browsable VIEW intent that
 * IntentResolver can resolve.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public abstract class ActivityUtils {

    public static ActivityInfo getActivityInfo(Context context, Class activityClass) {
        try {
            // Any lookup failure makes the method return null, the same result as a class that is
            // not declared.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activities = packageInfo.activities;
            if (activities != null)
                for (ActivityInfo activity : activities) {
                    if (activity.name.equals(activityClass.getName())) return activity;
                }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    public static boolean hasActivity(Context context, Class activityClass) {
        return getActivityInfo(context, activityClass) != null;
    }

    public static boolean isSchemeHandledByActivity(Context context, String scheme, Class activityClass) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(scheme + "://"))
                .addCategory(Intent.CATEGORY_DEFAULT)
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo activityInfo = getActivityInfo(context, activityClass);
        return activityInfo != null && activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK &&
                IntentResolver.canResolve(context, intent);
    }
}
