// Stand-in for the Braintree Android SDK (com.braintreepayments.api.threedsecure.ThreeDSecureWebViewActivity; members keep the obfuscated names the app calls): only the members this app calls.
package com.braintreepayments.api.threedsecure;

import android.app.Activity;

import java.util.ArrayDeque;
import java.util.Deque;

/** Shows a stack of 3-D Secure web views; closing the last one ends the activity as cancelled. */
public class ThreeDSecureWebViewActivity extends Activity {
    private final Deque<ThreeDSecureWebView> views = new ArrayDeque<>();

    /** pushNewWebView: shows the view on top of the stack. */
    public void OooO0OO(ThreeDSecureWebView view) {
        views.push(view);
        setContentView(view);
    }

    /** popCurrentWebView: shows the view below, or finishes when none is left. */
    public void OooO0O0() {
        if (!views.isEmpty()) {
            views.pop();
        }
        if (views.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            setContentView(views.peek());
        }
    }

    @Override
    public void onBackPressed() {
        ThreeDSecureWebView top = views.peek();
        if (top != null && top.canGoBack()) {
            top.goBack();
        } else {
            OooO0O0();
        }
    }
}
