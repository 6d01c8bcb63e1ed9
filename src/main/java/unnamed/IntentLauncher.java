/*
 * Contract for building, checking support for, and opening a URL as an Intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface IntentLauncher {
    Intent createIntent(Context context, String url);

    boolean tryOpen(Activity activity, String url);

    boolean isSupported(Context context, String url);
}
