// Stand-in for the PayPal One Touch core SDK (com.paypal.android.sdk.onetouch.core.enums.ResultType): only what this app uses.
package com.paypal.android.sdk.onetouch.core.enums;

public enum ResultType {
    Error,
    Cancel,
    Success
}
