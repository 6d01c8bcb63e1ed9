/*
 * Creates a ShortcutInfo.Builder for a context and shortcut id; that class exists from API level
 * 25.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ShortcutInfo;

public abstract class ShortcutHelper {

    public static ShortcutInfo.Builder newShortcutBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }

}
