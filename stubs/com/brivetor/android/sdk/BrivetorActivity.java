// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.BrivetorActivity): only the members this app calls. No Brivetor gateway is reachable: a submitted order ends with RESULT_ERROR, closing the method list ends with RESULT_CANCELED; nothing is ever paid.
package com.brivetor.android.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.brivetor.android.sdk.model.PayRequest;
import com.brivetor.android.sdk.ui.SelectPaymentFragment;
import com.brivetor.android.sdk.util.BrivetorUtils;

/**
 * Takes the order from the "request" extra and lists the payment methods for it. The result codes
 * are 770 (paid, PayResponse under "data"), 771 (cancelled) and 772 (error, text under
 * "description").
 */
public class BrivetorActivity extends FragmentActivity implements DialogInterface.OnDismissListener {
    public static final int RESULT_OK = 770;
    public static final int RESULT_CANCELED = 771;
    public static final int RESULT_ERROR = 772;

    private PayRequest request;
    private boolean submitted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = (PayRequest) getIntent().getSerializableExtra("request");
        if (request == null) {
            finishWithError("No payment request");
            return;
        }
        BrivetorUtils.setPayRequest(request);
        if (savedInstanceState == null) {
            SelectPaymentFragment.newInstance(this).show(getSupportFragmentManager(), SelectPaymentFragment.TAG);
        }
    }

    public PayRequest getRequest() {
        return request;
    }

    public void showMessage(String title, String message, DialogInterface.OnClickListener onOk,
                            DialogInterface.OnClickListener onCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk);
        if (onCancel != null) {
            builder.setNegativeButton(android.R.string.cancel, onCancel);
        }
        builder.show();
    }

    /** Sends the order with the chosen method to the gateway, which cannot be reached here. */
    public void submitRequest(PayRequest payRequest, boolean closeAfter) {
        submitted = true;
        finishWithError("The Brivetor gateway cannot be reached (order " + payRequest.getOrderId() + ")");
    }

    private void finishWithError(String description) {
        setResult(RESULT_ERROR, new Intent().putExtra("description", description));
        finish();
    }

    /** The method list was closed without a choice. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!submitted && !isFinishing()) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
