/*
 * Puts a list of Country objects into a list widget, one row each. getView reuses recycled rows
 * through a CountryViewHolder kept in the row's tag. It fills the name and an optional subtitle,
 * then loads a flag bitmap whose name is built from the country's flag index.
 */
package com.brivetor.android.sdk.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivetor.android.sdk.model.Country;
import com.brivetor.android.sdk.util.ImageUtils;

import java.util.List;
import java.util.Locale;

public class CountryAdapter extends BaseAdapter {
	List items;
	final SelectCountryFragment fragment;
	
	public CountryAdapter(SelectCountryFragment fragment, List list) {
		this.fragment = fragment;
		items = list;
	}

	public Country getCountry(int position) {
		return (Country) items.get(position);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return getCountry(position);
	}

	public long getItemId(int i) {
		return 0L;
	}

	public View getView(int i, View v, ViewGroup viewgroup) {
		CountryViewHolder c;
		Country country = getCountry(i);

		// A row is built only when no recycled view is passed in. The holder is filled from the
		// fragment's accessors right after createRowView and stored as the tag, which the else
		// branch reads back.
		if (v == null) {
			c = new CountryViewHolder();
			v = SelectCountryFragment.createRowView(fragment);
			c.flagView = SelectCountryFragment.getFlagView(fragment);
			c.subtitleView = SelectCountryFragment.getSubtitleView(fragment);
			c.nameView = SelectCountryFragment.getNameView(fragment);
			v.setTag(c);
		} else {
			c = (CountryViewHolder) v.getTag();
		}

		c.nameView.setText(country.getDisplayName());
		// The subtitle is hidden with GONE (8) when the plain name equals the display name;
		// otherwise it shows the plain name and is made VISIBLE (0).
		if (country.getName().equals(country.getDisplayName())) {
			c.subtitleView.setVisibility(8);
		} else {
			c.subtitleView.setText(country.getName());
			c.subtitleView.setVisibility(0);
		}

		// Index 7 gives "f007"; the English locale keeps the digits ASCII. A null bitmap hides the
		// flag view.
		String flag = String.format(new Locale("en"), "f%03d", country.getFlagIndex());
		Bitmap bitmap = ImageUtils.loadFlag(fragment.getActivity(), flag);
		if (bitmap != null) {
			c.flagView.setImageBitmap(bitmap);
			c.flagView.setVisibility(0);
		} else {
			c.flagView.setVisibility(8);
		}

		return v;
	}

}
