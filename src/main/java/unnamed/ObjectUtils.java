/*
 * Static helpers with no shared state, so they can be called in any order: type-checked casting,
 * Base64 decoding to UTF-8 text, random UUID strings, closing a resource while logging failures,
 * emptiness tests and checking whether any activity can handle an intent.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Base64;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

public abstract class ObjectUtils {

    public static Object castOrNull(Object object, Class clazz) {
        // Returns null both for a null object and for one whose class is not clazz or a subtype of
        // it.
        if (object == null || !clazz.isAssignableFrom(object.getClass())) {
            return null;
        }
        return (clazz.cast(object));
    }

    public static String decodeBase64(String data) throws UnsupportedEncodingException {
        return new String(Base64.decode(data, Base64.NO_WRAP), "UTF-8");
    }

    public static String generateUuid(boolean withHyphen) {
        if (withHyphen) {
            return UUID.randomUUID().toString();
        } else {
            // Strips the four hyphens, so the 36-character form becomes 32 hex characters.
            return UUID.randomUUID().toString().replaceAll("-", "");
        }
    }

    public static void closeQuietly(Class clazz, Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // A failed close is only logged, never rethrown.
            LogUtil.logThrowable(clazz, 3, e);
        }
    }

    public static boolean isEmptyValue(Object object) {
        if (object == null) return true;
        if (object instanceof String) {
            return ((String) object).isEmpty();
        } else if (object instanceof Long) {
            return ((long)object == 0L);
        } else if (object instanceof Integer) {
            return ((int)object == 0);
        } else {
            // Any type other than String, Long or Integer, such as a Double of 5.0, counts as
            // empty.
            return true;
        }
    }

    public static boolean isIntentHandled(PackageManager pm, Intent intent) {
        List<ResolveInfo> list = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity matches under MATCH_DEFAULT_ONLY.
        return (list != null && list.size() > 0);
    }
}
