/*
 * Callback pair that receives a back request and a payment update, each with its view.
 */
package unnamed;

import android.view.View;

/**
 * 返回操作监听
 */
public interface BackPaymentListener {
    void onBackRequested(View view);
    void onPaymentUpdated(View view);
}
