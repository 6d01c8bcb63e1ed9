/*
 * Parses a JSON reply into a PaymentApproval that holds a single URL.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentApproval {
    public String approvalUrl;

    public String getApprovalUrl() {
        return this.approvalUrl;
    }

    public PaymentApproval setApprovalUrl(String str) {
        this.approvalUrl = str;
        return this;
    }

    /**
     * Malformed JSON makes the JSONObject constructor throw JSONException. When paymentResource is
     * present, its redirectUrl is used even if it is missing, in which case the URL is an empty
     * string.
     */
    public static PaymentApproval parse(String str) throws JSONException {
        JSONObject json = new JSONObject(str);
        PaymentApproval paymentApproval = new PaymentApproval();
        JSONObject paymentResource = json.optJSONObject("paymentResource");
        if (paymentResource != null) {
            return paymentApproval.setApprovalUrl(JsonHelper.getStringOr(paymentResource, "redirectUrl", ""));
        }
        // Without a payment resource, the approval URL comes from the agreement setup.
        return paymentApproval.setApprovalUrl(JsonHelper.getStringOr(json.optJSONObject("agreementSetup"), "approvalUrl", ""));
    }
}
