/*
 * Builds the JSON body for a PayPal account request: the setters fill correlation id, intent,
 * merchant account id and extra fields, and addParams writes them into the two JSON objects it is
 * given. Requests go to the paypal_accounts path under the resource name PayPalAccount.
 */
package unnamed;

import android.content.Context;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPalAccount extends BaseJsonBuilder {
    public JSONObject additionalData;
    public String correlationId;
    public String merchantAccountId;
    public String intent;
    public PayPalAccount() {
        this.additionalData = new JSONObject();
    }

    @Override
    public void addParams(JSONObject jsonObject, JSONObject jsonObject2) throws JSONException {
        // jsonObject2 becomes the nested paypalAccount object; org.json removes a key whose value
        // is null, so a null correlationId or intent leaves that field out.
        jsonObject2.put("correlationId", this.correlationId);
        jsonObject2.put("intent", this.intent);
        // Extra fields are copied after correlationId and intent, so an extra key with either name
        // overwrites it.
        Iterator iterator = this.additionalData.keys();
        while (iterator.hasNext()) {
            String str = (String)iterator.next();
            jsonObject2.put(str, this.additionalData.get(str));
        }
        String str2 = this.merchantAccountId;
        // merchant_account_id goes at the top level, and only when it is set.
        if (str2 != null) {
            jsonObject.put("merchant_account_id", str2);
        }
        jsonObject.put("paypalAccount", jsonObject2);
    }

    @Override
    public String getApiPath() {
        return "paypal_accounts";
    }

    @Override
    public String getResourceName() {
        return "PayPalAccount";
    }

    @Override
    public void onPrepared(Context context, JSONObject jSONObject, JSONObject jSONObject2) {
    }

    public PayPalAccount setAdditionalData(JSONObject jSONObject) {
        // Null is ignored, so additionalData is never null.
        if (jSONObject != null) {
            this.additionalData = jSONObject;
        }
        return this;
    }

    public PayPalAccount setCorrelationId(String str) {
        this.correlationId = str;
        return this;
    }

    public PayPalAccount setIntent(String str) {
        this.intent = str;
        return this;
    }

    public PayPalAccount setMerchantAccountId(String str) {
        this.merchantAccountId = str;
        return this;
    }
}
