/*
 * Reports false whatever the context and permission are.
 */
package unnamed;

import android.content.Context;

public abstract class ContextCheck {
    public static final boolean isSupported(Context context, String permission) {
        // The returned value is discarded.
        RemoteConfigManager.getVideoRecordNotice();
        return false;
    }
}
