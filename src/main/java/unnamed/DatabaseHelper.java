/*
 * Passes the app's package name and version 1 to the base helper.
 */
package unnamed;

import android.content.Context;

public class DatabaseHelper extends BaseDatabaseHelper {
    public DatabaseHelper(Context context) {
        super(context, context.getPackageName(), 1);
    }
}
