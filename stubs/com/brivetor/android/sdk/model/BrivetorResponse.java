// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.model.BrivetorResponse): only the members this app calls.
package com.brivetor.android.sdk.model;

/** A gateway reply: whether the call succeeded, and its description when it did not. */
public class BrivetorResponse {
    private final boolean success;
    private final String description;

    public BrivetorResponse(boolean success, String description) {
        this.success = success;
        this.description = description;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getDescription() {
        return description;
    }
}
