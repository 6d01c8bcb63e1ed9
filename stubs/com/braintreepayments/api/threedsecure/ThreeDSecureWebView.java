// Stand-in for the Braintree Android SDK (com.braintreepayments.api.threedsecure.ThreeDSecureWebView; init keeps the obfuscated name OooO00o the app calls): only the members this app calls.
package com.braintreepayments.api.threedsecure;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** A web view for a 3-D Secure page, which may open popup windows. */
public class ThreeDSecureWebView extends WebView {
    private ThreeDSecureWebViewActivity activity;

    public ThreeDSecureWebView(Context context) {
        super(context);
    }

    /** init: ties the view to its activity and lets the page run scripts and open windows. */
    public void OooO00o(ThreeDSecureWebViewActivity activity) {
        this.activity = activity;
        setId(android.R.id.widget_frame);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
    }
}
