/*
 * HTTP callback for the qrpay request. It reads and logs the body, then hands the response and
 * body text to a ResponseHandler on the UI thread. Failures go to the dialog's onRequestFailure.
 */
package unnamed;

import android.app.Activity;

import java.io.IOException;

public class PayCallback implements ResponseCallback {
    public final PayQrDialog owner;
    public final String payType;

    public PayCallback(final PayQrDialog owner, final String payType){
        this.owner = owner;
        this.payType = payType;
    }
    @Override
    public void onResponse(Call call, HttpResponse response) throws IOException {
        // The body is read here, before the thread switch, and passed on as a string; the handler
        // reads only the status code and this string.
        String responseA = response.body().string();
        Logger.logInfo("responseA", responseA);
        ((Activity)this.owner.context).runOnUiThread(new ResponseHandler(this, response, responseA));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.owner.onRequestFailure(call, e);
    }
}
