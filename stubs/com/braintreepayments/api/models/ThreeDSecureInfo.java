// Stand-in for the Braintree Android SDK (com.braintreepayments.api.models.ThreeDSecureInfo; getters keep the obfuscated names the app calls): only the members this app calls.
package com.braintreepayments.api.models;

import org.json.JSONObject;

public class ThreeDSecureInfo {
    private final boolean liabilityShifted;
    private final boolean liabilityShiftPossible;

    ThreeDSecureInfo(JSONObject json) {
        this.liabilityShifted = json != null && json.optBoolean("liabilityShifted");
        this.liabilityShiftPossible = json != null && json.optBoolean("liabilityShiftPossible");
    }

    /** isLiabilityShiftPossible */
    public boolean OooO0OO() {
        return liabilityShiftPossible;
    }

    /** isLiabilityShifted */
    public boolean OooO0o() {
        return liabilityShifted;
    }
}
