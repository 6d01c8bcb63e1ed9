/*
 * Intercepts text committed by the soft keyboard and turns a lone newline into an enter key press
 * instead of inserting it. Listeners on the enter key then see the press even from keyboards that
 * commit "\n" as text. All other text passes through to the normal input connection.
 */
package com.dalsabex.damonps2.uiUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that turns a committed newline into an enter key event
 */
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
    public InputConnection onCreateInputConnection(EditorInfo editorInfo){
        // Wraps whatever connection the base EditText creates; the second argument makes the
        // wrapper mutable.
        return new InputConnectionWrapper(super.onCreateInputConnection(editorInfo), true) {

            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                // Only text that is exactly one newline matches. A newline inside longer text is
                // committed unchanged.
                if ("\n".contentEquals(text)) {
                    sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    // Only a key-down event is sent, and false reports that no text was committed.
                    return false;
                } else {
                    return super.commitText(text, newCursorPosition);
                }
            }

        };
    }

}
