package com.dalsabex.damonps2.uiUtils.ratingstar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The rating stars under a game poster of the library (fragment_recentbrowser_griditem).
 */
public class RatingStarView extends View {

    public RatingStarView(Context context) {
        super(context);
    }

    public RatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
