package unnamed;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * Title language 4 (traditional Chinese): the simplified Chinese title written in traditional
 * characters.
 */
public abstract class StringEncoder {
    public static Transliterator transliterator;

    public static synchronized String encode(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Simplified-Traditional");
        }
        return transliterator.transliterate(text);
    }
}
