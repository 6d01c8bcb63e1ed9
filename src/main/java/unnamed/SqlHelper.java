/*
 * Static helpers for SQLite queries: combineWhere joins two selection clauses with AND, the
 * appendArgs overloads concatenate selection arguments, and insertOrUpdate inserts a row when the
 * selection matches nothing and otherwise updates the matching rows.
 */
package unnamed;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers for combining SQL selections and inserting or updating rows.
 */
public abstract class SqlHelper {

    /**
     * When both clauses are non-empty each is wrapped in parentheses, so "a=?" and "b=?" become
     * "(a=?) AND (b=?)"; an empty where returns whereAppend exactly as given.
     */
    public static String combineWhere(String where, String whereAppend) {
        if (!TextUtils.isEmpty(where)) {
            if (TextUtils.isEmpty(whereAppend)) {
                return where;
            }

            where = "(" + where + ") AND (" + whereAppend + ")";
        } else {
            where = whereAppend;
        }

        return where;
    }

    @SuppressWarnings("unchecked")
    public static String[] appendArgs(String[] whereArgs, List attachedData) {
        if (attachedData == null) {
            return whereArgs;
        }

        if (whereArgs != null) {
            List list = new ArrayList(Arrays.asList(whereArgs));
            list.addAll(attachedData);
            whereArgs = (String[]) list.toArray(new String[list.size()]);
        } else {
            whereArgs = (String[]) attachedData.toArray(new String[attachedData.size()]);
        }
        return whereArgs;
    }

    public static String[] appendArgs(String[] whereArgs, String[] attachedData) {
        if (attachedData == null) {
            return whereArgs;
        }
        return appendArgs(whereArgs, Arrays.asList(attachedData));
    }


    /**
     * Returns -1 for a null database or a failed insert, 1 after an insert, and 0 after an update;
     * excluded columns are removed from the caller's ContentValues only on the update path.
     */
    public static int insertOrUpdate(SQLiteDatabase database, String table, String where, String[] selectionArgs,
                                     ContentValues allValues, String[] excludeColumns) {
        if (database == null) {
            return -1;
        }
        final long exits = DatabaseUtils.queryNumEntries(database, table, where, selectionArgs);

        if (exits == 0) {
            long rowId = database.insert(table, null, allValues);
            if (rowId == -1) {
                return -1;
            }
        } else {
            if (excludeColumns != null) {
                for (String exclude : excludeColumns) {
                    allValues.remove(exclude);
                }
            }
            database.update(table, allValues, where, selectionArgs);
            return 0;
        }
        return 1;
    }

}
