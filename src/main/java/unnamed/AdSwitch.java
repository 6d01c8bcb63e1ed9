package unnamed;

import android.content.Context;

/**
 * Whether ads run at all. They stay off in the first two weeks after the build time, the time a
 * new version is under review.
 */
public abstract class AdSwitch {

    public static boolean isEnabled(Context context) {
        return !BehaviourUtil.isInstalledWithinTwoWeeks();
    }
}
