/*
 * An edit text whose input connection turns a newline committed by the soft keyboard into an Enter
 * key event. The newline is never inserted through that path, and key handling sees an Enter press
 * instead.
 */
package com.dalsabex.alib.uiUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class ActionEditText extends AppCompatEditText {
    public ActionEditText(Context context) {
        super(context);
    }
    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ActionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapper forwards every call except commitText to the editor's own connection;
        // passing true lets the target be swapped later.
        return new InputConnectionWrapper(super.onCreateInputConnection(outAttrs), true) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                // Only a commit of exactly one newline is redirected; any other text, including
                // text with a newline among other characters, is committed normally.
                if ("\n".contentEquals(text)) {
                    // Handle 'Enter' key press
                    sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

                    // Only the key-down event is sent, and false is returned without committing
                    // anything.
                    return false;
                } else {
                    return super.commitText(text, newCursorPosition);
                }
            }
        };
    }
}
