// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.ui.SelectMorePaymentFragment): only the members this app calls.
package com.brivetor.android.sdk.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brivetor.android.sdk.BrivetorActivity;
import com.brivetor.android.sdk.util.LayoutUtils;
import com.brivetor.android.sdk.util.PaymentMethodUtils;

import java.util.ArrayList;

/** All payment methods of one country; choosing one submits the order with it. */
public class SelectMorePaymentFragment extends BrivetorBaseFragment {
    public static final String TAG = "SelectMorePaymentFragment";

    public static SelectMorePaymentFragment newInstance(String country) {
        SelectMorePaymentFragment fragment = new SelectMorePaymentFragment();
        Bundle args = new Bundle();
        args.putString("country", country);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ArrayList methods = PaymentMethodUtils.getPaymentMethodsByCountry(getActivity(), requireArguments().getString("country"));
        ListView listView = LayoutUtils.createListView(getActivity());
        listView.setAdapter(new ArrayAdapter<Object>(requireContext(), android.R.layout.simple_list_item_1, methods));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            BrivetorActivity activity = (BrivetorActivity) activityRef.get();
            if (activity != null) {
                activity.getRequest().set("pm_id", String.valueOf(methods.get(position)));
                activity.submitRequest(activity.getRequest(), false);
            }
            dismiss();
        });
        Dialog dialog = getDialog();
        dialog.setContentView(methods.isEmpty() ? createEmptyView() : listView);
        return null;
    }
}
