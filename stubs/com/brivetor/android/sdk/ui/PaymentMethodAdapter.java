// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.ui.PaymentMethodAdapter): only the members this app calls.
package com.brivetor.android.sdk.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivetor.android.sdk.util.ImageUtils;

import java.util.ArrayList;

/** Rows of payment method ids, built with the fragment's icon-and-title row. */
class PaymentMethodAdapter extends BaseAdapter {
    private final SelectPaymentFragment fragment;
    private ArrayList items = new ArrayList();

    public PaymentMethodAdapter(SelectPaymentFragment fragment) {
        this.fragment = fragment;
    }

    public void setItems(ArrayList items) {
        this.items = items != null ? items : new ArrayList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String method = String.valueOf(items.get(position));
        View row = SelectPaymentFragment.getHeaderView(fragment);
        SelectPaymentFragment.getTitleView(fragment).setText(method);
        Bitmap icon = ImageUtils.loadImage(fragment.getActivity(), method);
        if (icon != null) {
            SelectPaymentFragment.getIconView(fragment).setImageBitmap(icon);
        }
        return row;
    }
}
