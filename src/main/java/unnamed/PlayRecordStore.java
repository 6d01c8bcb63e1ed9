/*
 * Stores and reads play records keyed by game serial. getInstance hands out one shared store built
 * on the application context. findBySerial rebuilds a PlayRecord from the JSON under its serial.
 * insert and update both end in save, and update first stamps lastPlayed with the current time.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * Keeps the PlayRecords in a private preferences file, one JSON entry per game serial.
 */
public class PlayRecordStore {
    public static PlayRecordStore instance;
    public final SharedPreferences prefs;

    public PlayRecordStore(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("PlayRecords", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two threads calling at once cannot each build a store.
     */
    public static synchronized PlayRecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new PlayRecordStore(context);
        }
        return instance;
    }

    /**
     * Null when the serial has no record yet.
     */
    public PlayRecord findBySerial(String serial) throws JSONException {
        String json = prefs.getString(serial, null);
        if (json == null) {
            return null;
        }
        // Missing fields fall back to the opt defaults, 0 for numbers and "" for text. A title
        // saved as null was never put into the JSON, so it reads back as "".
        JSONObject o = new JSONObject(json);
        return new PlayRecord(serial, o.optLong("romSize"), o.optString("title"), o.optString("storage"), o.optString("biosName"),
                o.optInt("playCount"), new Date(o.optLong("lastPlayed")), o.optString("userId"));
    }

    public void insert(PlayRecord record) throws JSONException {
        save(record);
    }

    /**
     * Saving a record also stamps it as played now.
     */
    public void update(PlayRecord record) throws JSONException {
        record.lastPlayed = new Date();
        save(record);
    }

    public final void save(PlayRecord record) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("romSize", record.romSize);
        o.put("title", record.title);
        o.put("storage", record.storage);
        o.put("biosName", record.biosName);
        o.put("playCount", record.playCount);
        // A null date is stored as 0, which findBySerial reads back as new Date(0), not null.
        o.put("lastPlayed", record.lastPlayed == null ? 0L : record.lastPlayed.getTime());
        o.put("userId", record.userId);
        // The serial is the key, so saving a record with an existing serial replaces the old
        // entry. apply returns before the disk write finishes.
        prefs.edit().putString(record.serial, o.toString()).apply();
    }
}
