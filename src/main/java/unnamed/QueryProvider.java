/*
 * Contract for running a query against a Uri and returning a Cursor.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

public interface QueryProvider {
    Cursor query(Uri data);
}
