// Stand-in for the Braintree Android SDK (com.braintreepayments.api.exceptions.BraintreeApiErrorResponse): only what this app uses.
package com.braintreepayments.api.exceptions;

import org.json.JSONException;
import org.json.JSONObject;

/** An error answer from the Braintree API; the message is the error's "developer_message" when the body has one. */
public class BraintreeApiErrorResponse extends Exception {
    private final String errorResponse;

    public BraintreeApiErrorResponse(String jsonString) {
        super(messageOf(jsonString));
        this.errorResponse = jsonString;
    }

    private static String messageOf(String jsonString) {
        try {
            JSONObject error = new JSONObject(jsonString).getJSONObject("error");
            return error.optString("developer_message", error.optString("message", jsonString));
        } catch (JSONException | NullPointerException e) {
            return jsonString;
        }
    }
}
