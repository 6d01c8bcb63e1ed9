// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.model.GetDetailResponse): only the members this app calls.
package com.brivetor.android.sdk.model;

/** The state of a transaction: 0 pending, 1 completed, 3 failed. */
public class GetDetailResponse extends BrivetorResponse {
    private final int state;
    private final String stateStr;

    public GetDetailResponse(boolean success, String description, int state, String stateStr) {
        super(success, description);
        this.state = state;
        this.stateStr = stateStr;
    }

    public int getState() {
        return state;
    }

    public String getStateStr() {
        return stateStr;
    }
}
