/*
 * Text view that sets its typeface, during construction, to the icon typeface held by the
 * application object.
 */
package com.dalsabex.damonps2.uiUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalsabex.damonps2.utils.MyApp;

/**
 * Text view that uses the application's icon typeface.
 */
public class IconFontTextView extends TextView {

    public Context context;

    public IconFontTextView(Context context) {
        super(context);
        this.context = context;
        applyTypeface();
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyTypeface();
    }

    public final void applyTypeface() {
        // The application context must be a MyApp instance, or this cast throws a
        // ClassCastException during construction.
        MyApp app = (MyApp) context.getApplicationContext();
        setTypeface(app.getIconTypeface());
    }


}
