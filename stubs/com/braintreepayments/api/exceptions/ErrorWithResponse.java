// Stand-in for the Braintree Android SDK (com.braintreepayments.api.exceptions.ErrorWithResponse): only what this app uses.
package com.braintreepayments.api.exceptions;

import org.json.JSONException;
import org.json.JSONObject;

/** A gateway error with its HTTP status; the message is the body's error.message when the body is JSON. */
public class ErrorWithResponse extends Exception {
    private final int statusCode;
    private final String originalResponse;

    public ErrorWithResponse(int statusCode, String jsonString) {
        super(messageOf(jsonString));
        this.statusCode = statusCode;
        this.originalResponse = jsonString;
    }

    private static String messageOf(String jsonString) {
        try {
            return new JSONObject(jsonString).getJSONObject("error").getString("message");
        } catch (JSONException | NullPointerException e) {
            return jsonString;
        }
    }
}
