/*
 * Adds nothing to the library progress bar: each of its three constructors passes its arguments
 * straight to the parent's, so layout inflation with attributes and a default style both work.
 */
package com.dalsabex.damonps2.uiUtils.progressbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name the archive dialog layouts use for com.dalsabex.alib.uiUtil.progressbar.NumberProgressBar.
 */
public class NumberProgressBar extends com.dalsabex.alib.uiUtil.progressbar.NumberProgressBar {

    public NumberProgressBar(Context context) {
        super(context);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
