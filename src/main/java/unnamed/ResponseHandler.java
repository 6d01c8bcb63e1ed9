/*
 * Runs on the UI thread with the qrpay reply. A non-200 reply dismisses the progress indicator and
 * shows an error toast. A 200 reply is parsed for both QR strings and the order fields, which are
 * stored on the PayQrDialog before ShowQrRunnable opens the QR dialog.
 */
package unnamed;

import android.app.Activity;

import com.dalsabex.damonps2.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandler implements Runnable {

    public final PayCallback callback;
    public final HttpResponse response;
    public final String responseBody;

    public ResponseHandler(final PayCallback callback, final HttpResponse response, final String responseA){
        this.callback = callback;
        this.response = response;
        this.responseBody = responseA;
    }

    @Override
    public void run() {
        // On an HTTP error the flow stops here: no polling timer exists yet and the listener is
        // not called.
        if(this.response.code() != 200){
            this.callback.owner.progress.dismiss();
            Logger.logInfo("responseB", this.responseBody);
            if(this.responseBody.contains("DamonPS2")){
                callback.owner.showToast(this.responseBody);
            }else{
                String failLib = callback.owner.context.getString(R.string.network_fail);
                callback.owner.showToast(failLib);
            }
            return;
        }

        JSONObject respJson = null;
        try {
            // A missing key throws JSONException, and any fields written before it stay on the
            // owner.
            respJson = new JSONObject(responseBody);
            String wxCodeStr    = respJson.getString("wx_qr_code");
            String aliCodeStr   = respJson.getString("ali_qr_code");

            callback.owner.outTradeNo   = respJson.getString("out_trade_no");
            callback.owner.item         = respJson.getString("item");
            callback.owner.amount       = respJson.getString("amount");
            // The amount arrives in hundredths and is stored as a decimal string: "1999" becomes
            // "19.99", and "100" becomes "1.0".
            callback.owner.amount       = "" + Double.parseDouble(callback.owner.amount)/100;
            callback.owner.currency     = respJson.getString("currency");
            // payType is copied only at this point, so handleResponse sees the type of the latest
            // QR request that parsed successfully.
            callback.owner.payType      = callback.payType;

            ((Activity)callback.owner.context).runOnUiThread(new ShowQrRunnable(this, wxCodeStr, aliCodeStr));
        } catch (JSONException e) {
            Logger.logInfo(callback.owner.className, e.getMessage());
            callback.owner.showToast(callback.owner.context.getString(R.string.network_fail_parse));
        }
    }
}
