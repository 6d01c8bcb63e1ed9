package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PermissionJsonBase {

    public abstract JSONObject newJsonObject();

    /**
     * Copies all entries of src into a new object.
     */
    public JSONObject copyJson(JSONObject src) {
        // Shallow copy: nested objects and arrays stay shared with src. After a JSONException, the
        // entries copied so far are returned.
        JSONObject clone = newJsonObject();
        Iterator<String> keys = src.keys();
        String key;
        try {
            while (keys.hasNext()) {
                key = keys.next();
                clone.put(key, src.get(key));
            }
        } catch (JSONException e) {
            MagnesLog.logThrowable(this.getClass(), 3, e);
        }
        return clone;
    }

    /**
     * Does this application have a given permission?
     *
     * @param permission The name of the permission to check.
     */
    public boolean hasPermission(Context context, String permission) {
        // Any exception from the check is logged and counts as not granted.
        int perm;
        try {
            perm = context.checkCallingOrSelfPermission(permission);
        } catch (Exception e) {
            MagnesLog.logThrowable(this.getClass(), 3, e);
            return false;
        }
        return perm == PackageManager.PERMISSION_GRANTED;
    }

}
