/*
 * Reads, writes and deletes preference rows through the ContentResolver at URIs the caller
 * supplies. A write sends VALUE and MIGRATED_KEY columns and counts as successful when insert
 * returns a non-null URI. queryAll walks the cursor, turning each row into a PreferenceEntry
 * through cursorToEntry, and throws TrayException on failure; queryAllOrEmpty turns that exception
 * into an empty list. Insert and delete catch any Throwable and print it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.grandcentrix.tray.core.TrayException;

public class ProviderPreferenceStore {

	public final Context context;
	public final BackupUris helper;

	public ProviderPreferenceStore(final Context context) {
		this.context = context;
		helper = new BackupUris(context);
	}

	/**
	 * @return true if successful, false otherwise
	 */
	public boolean putValue(final Uri dataUri, final String value) {
		return putValueWithMigratedKey(dataUri, value, null);
	}

	/**
	 * @return true if successful, false otherwise
	 */
	public boolean putValueWithMigratedKey(final Uri dataUri, final String value, final String migratedKey) {
		final ContentValues values = new ContentValues();
		values.put("VALUE", value);
		// A null migratedKey is still put, so the column is sent as an explicit null.
		values.put("MIGRATED_KEY", migratedKey);
		Uri resultUri = null;
		try {
			resultUri = context.getContentResolver().insert(dataUri, values);
		} catch (final Throwable e) {
			e.printStackTrace();
			return false;
		}
		// A null URI from the provider counts as failure.
		return resultUri != null;
	}


	public List<PreferenceEntry> queryAll(final Uri dataUri) throws TrayException {
		Cursor cursor;
		try {
			cursor = context.getContentResolver().query(dataUri, null, null, null, null);
		} catch (final Throwable e) {
			throw new TrayException("Hard error accessing the ContentProvider", e);
		}
		// query can return null without throwing; that case is treated as an access failure too.
		if (cursor == null) {
			throw new TrayException("could not access stored data with uri " + dataUri);
		}

		final List<PreferenceEntry> list = new ArrayList<PreferenceEntry>();
		// On an empty cursor moveToFirst returns false, so the loop is skipped and an empty list
		// is returned.
		boolean hasNext = cursor.moveToFirst();

		while (hasNext) {
			final PreferenceEntry entry = cursorToEntry(cursor);
			list.add(entry);
			hasNext = cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	public int deleteAll(final Uri destUri) {
		int rows = 0;
		try {
			rows = context.getContentResolver().delete(destUri, null, null);
		} catch (final Throwable e) {
			e.printStackTrace();
		}
		// Returns 0 both when no rows matched and when the delete threw.
		return rows;
	}

	public List<PreferenceEntry> queryAllOrEmpty(final Uri dataUri) {
		try {
			return queryAll(dataUri);
		} catch (final TrayException e) {
			return new ArrayList<PreferenceEntry>();
		}

	}

	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException if any of the six named columns is
	 * absent. CREATED and UPDATED are read as epoch milliseconds.
	 */
	public static PreferenceEntry cursorToEntry(final Cursor cursor) {
		final String module = cursor.getString(cursor.getColumnIndexOrThrow("MODULE"));
		final String key = cursor.getString(cursor.getColumnIndexOrThrow("KEY"));
		final String migratedKey = cursor.getString(cursor.getColumnIndexOrThrow("MIGRATED_KEY"));

		final String value = cursor.getString(cursor.getColumnIndexOrThrow("VALUE"));
		final Date createdAt = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("CREATED")));
		final Date lastUpdatedAt = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("UPDATED")));

		return new PreferenceEntry(module, key, migratedKey, value, createdAt, lastUpdatedAt);
	}

}
