// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.ui.SelectCountryFragment): only the members this app calls.
package com.brivetor.android.sdk.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetor.android.sdk.util.LayoutUtils;

import java.util.List;

/** The payer picks a country from the loaded list; the choice goes to the listener. */
public class SelectCountryFragment extends BrivetorBaseFragment {
    public static final String TAG = "SelectCountryFragment";

    public interface OnCountrySelectedListener {
        void onCountrySelected(String name, String code);
    }

    private OnCountrySelectedListener listener;
    private ImageView flagView;
    private TextView nameView;
    private TextView subtitleView;

    public void setListener(OnCountrySelectedListener listener) {
        this.listener = listener;
    }

    public static OnCountrySelectedListener getListener(SelectCountryFragment fragment) {
        return fragment.listener;
    }

    public static List getCountries(SelectCountryFragment fragment) {
        return countries;
    }

    public static ImageView getFlagView(SelectCountryFragment fragment) {
        return fragment.flagView;
    }

    public static TextView getNameView(SelectCountryFragment fragment) {
        return fragment.nameView;
    }

    public static TextView getSubtitleView(SelectCountryFragment fragment) {
        return fragment.subtitleView;
    }

    /** Builds a flag-name-subtitle row and keeps its views for the accessors above. */
    public static View createRowView(SelectCountryFragment fragment) {
        int pad = fragment.dpToPx(10f);
        LinearLayout row = new LinearLayout(fragment.getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(pad, pad, pad, pad);
        fragment.flagView = new ImageView(fragment.getActivity());
        row.addView(fragment.flagView, LayoutUtils.createLinearParams(fragment.dpToPx(30f), fragment.dpToPx(20f)));
        LinearLayout texts = new LinearLayout(fragment.getActivity());
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        fragment.nameView = new TextView(fragment.getActivity());
        fragment.subtitleView = new TextView(fragment.getActivity());
        texts.addView(fragment.nameView);
        texts.addView(fragment.subtitleView);
        row.addView(texts);
        return row;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = LayoutUtils.createListView(getActivity());
        listView.setAdapter(new CountryAdapter(this, countries));
        listView.setOnItemClickListener(new CountryItemClickListener(this));
        Dialog dialog = getDialog();
        dialog.setContentView(listView);
        return null;
    }
}
