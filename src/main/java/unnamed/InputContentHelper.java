/*
 * Assigns the given MIME type array directly to the EditorInfo's contentMimeTypes field, replacing
 * any previous value.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;

public abstract class InputContentHelper {

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] contentMimeTypes) {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }
}
