// Stand-in for the Braintree Android SDK Drop-in (com.braintreepayments.api.dropin.view.PaymentMethodItemView): only the members this app calls.
package com.braintreepayments.api.dropin.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braintreepayments.api.models.PaymentMethodNonce;

/** One row of a payment method list: type, description and an optional delete icon. */
public class PaymentMethodItemView extends LinearLayout {
    private final TextView title;
    private final TextView description;
    private final ImageView deleteIcon;

    public PaymentMethodItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        title = new TextView(context);
        description = new TextView(context);
        texts.addView(title);
        texts.addView(description);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        deleteIcon = new ImageView(context);
        deleteIcon.setImageResource(android.R.drawable.ic_menu_delete);
        deleteIcon.setVisibility(GONE);
        addView(deleteIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param usedInList whether the row sits in a list, where the description is shown under the type
     */
    public void setPaymentMethod(PaymentMethodNonce nonce, boolean usedInList) {
        title.setText(nonce.getTypeLabel());
        description.setText(nonce.OooO0oo());
        description.setVisibility(usedInList ? VISIBLE : GONE);
    }

    /** Shows the delete icon and calls the listener when it is clicked. */
    public void setOnDeleteIconClick(View.OnClickListener listener) {
        deleteIcon.setVisibility(VISIBLE);
        deleteIcon.setOnClickListener(listener);
    }
}
