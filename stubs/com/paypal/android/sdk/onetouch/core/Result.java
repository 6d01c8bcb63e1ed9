// Stand-in for the PayPal One Touch core SDK (com.paypal.android.sdk.onetouch.core.Result; getResultType keeps the obfuscated name OooO0o the app calls): only the members this app calls.
package com.paypal.android.sdk.onetouch.core;

import com.paypal.android.sdk.onetouch.core.enums.ResultType;

/** The outcome of a PayPal browser switch. */
public class Result {
    private final ResultType resultType;
    private final Throwable error;

    /** A cancelled switch. */
    public Result() {
        this.resultType = ResultType.Cancel;
        this.error = null;
    }

    /** A failed switch. */
    public Result(Throwable error) {
        this.resultType = ResultType.Error;
        this.error = error;
    }

    /** getResultType */
    public ResultType OooO0o() {
        return resultType;
    }
}
