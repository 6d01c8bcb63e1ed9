/*
 * Caches a country row's three views so that recycled rows skip the lookups.
 */
package com.brivetor.android.sdk.ui;

import android.widget.ImageView;
import android.widget.TextView;

class CountryViewHolder {	
	public TextView subtitleView;
	public ImageView flagView;
	public TextView nameView;
}
