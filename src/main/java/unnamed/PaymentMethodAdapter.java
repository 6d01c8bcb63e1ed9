/*
 * Builds the list of payment method rows for a chooser and renders each row as an icon and a
 * label, reporting a tapped row through OnMethodSelectedListener. populate fills methodTypes from
 * the request flags and the configuration, and the BaseAdapter methods read that list, so populate
 * must run before the list is shown.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PaymentMethodAdapter extends BaseAdapter {
    public interface OnMethodSelectedListener {
        void onPaymentMethodSelected(ms0 paymentMethodType);
    }

    public ArrayList<ms0> methodTypes;

    public Context context;
    public OnMethodSelectedListener listener;

    public PaymentMethodAdapter(Context context, OnMethodSelectedListener listener) {
        this.context = context;
        this.listener = listener;

        methodTypes = new ArrayList<>();
    }

    /**
     * Adds entries in a fixed order: PAYPAL, PAY_WITH_VENMO, one UNKNOWN row when any card
     * capability remains, then GOOGLE_PAYMENT or ANDROID_PAY. Each entry needs its request flag
     * and, where one is checked, the configuration call to agree.
     */
    public void populate(pd configuration, DropInRequest dropInRequest,
                         boolean googlePayEnabled, boolean isUnionPayAvailable) {
        if (dropInRequest.isPayPalEnabled() && configuration.OooOOo0()) {
            methodTypes.add(ms0.PAYPAL);
        }

        if (dropInRequest.isVenmoEnabled() && configuration.OooOOO().OooO0o(context)) {
            methodTypes.add(ms0.PAY_WITH_VENMO);
        }

        // The capabilities are copied into a new set, so removing UnionPay does not change the
        // configuration's collection. If UnionPay's value was the only entry and UnionPay is
        // unavailable, the set ends up empty and no UNKNOWN row is added.
        Set<String> cardCapabilities = new HashSet<>(configuration.OooO0o().OooO0O0());

        if (!isUnionPayAvailable) {
            cardCapabilities.remove(ms0.UNIONPAY.OooO0OO());
        }

        if (cardCapabilities.size() > 0) {
            methodTypes.add(ms0.UNKNOWN);
        }

        if (googlePayEnabled) {
            // GOOGLE_PAYMENT takes precedence when both flags are set; when googlePayEnabled is
            // false, neither entry is added.
            if (dropInRequest.isGooglePaymentEnabled()) {
                methodTypes.add(ms0.GOOGLE_PAYMENT);
            } else if (dropInRequest.isAndroidPayEnabled()) {
                methodTypes.add(ms0.ANDROID_PAY);
            }
        }
    }

    @Override
    public int getCount() {
        return methodTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return methodTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. The icon, label and click listener are all
        // reset below because that row may still show another method.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bt_payment_method_list_item,
                    parent, false);
        }

        final ms0 method = methodTypes.get(position);

        ImageView paymentMethodIcon = convertView.findViewById(R.id.bt_payment_method_icon);
        paymentMethodIcon.setImageResource(method.OooO0o0());

        TextView paymentMethodType = convertView.findViewById(R.id.bt_payment_method_type);
        paymentMethodType.setText(context.getString(method.OooO0o()));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPaymentMethodSelected(method);
            }
        });

        return convertView;
    }
}
