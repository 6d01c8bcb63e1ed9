/*
 * Loads fonts from "fonts/<name>" in the app's assets and caches each Typeface by name in a shared
 * map. The check, the load and the store all happen under the map's lock, so concurrent callers
 * never load the same name twice.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

public abstract class TypefaceLoader {
    public static final SimpleArrayMap typefaceCache = new SimpleArrayMap();

    public static Typeface loadTypeface(Context context, String str) {
        synchronized (typefaceCache) {
            if (typefaceCache.containsKey(str)) {
                return (Typeface) typefaceCache.get(str);
            }
            try {
                Typeface createFromAsset = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", str));
                typefaceCache.put(str, createFromAsset);
                return createFromAsset;
            } catch (RuntimeException ignored) {
                // A failed load returns null and stores nothing, so the next call for that name
                // tries again.
                return null;
            }
        }
    }
}
