/*
 * Chrome client for a ThreeDSecureWebViewActivity that serves popup windows with new
 * ThreeDSecureWebView instances. It also forwards window-close events to the activity and shows
 * page load progress in the activity's progress bar.
 */
package unnamed;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.braintreepayments.api.threedsecure.ThreeDSecureWebView;
import com.braintreepayments.api.threedsecure.ThreeDSecureWebViewActivity;

public class ThreeDSecureChromeClient extends WebChromeClient {
    public ThreeDSecureWebViewActivity activity;

    public ThreeDSecureChromeClient(ThreeDSecureWebViewActivity threeDSecureWebViewActivity) {
        this.activity = threeDSecureWebViewActivity;
    }

    @Override // android.webkit.WebChromeClient
    public void onCloseWindow(WebView webView) {
        this.activity.OooO0O0();
    }

    @Override // android.webkit.WebChromeClient
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        // Each popup gets a fresh view built on the application context and registered with the
        // activity. The view is handed back through the WebViewTransport in the message, and
        // returning true tells WebView that a window was created.
        ThreeDSecureWebView threeDSecureWebView = new ThreeDSecureWebView(this.activity.getApplicationContext());
        threeDSecureWebView.OooO00o(this.activity);
        this.activity.OooO0OO(threeDSecureWebView);
        ((WebView.WebViewTransport) message.obj).setWebView(threeDSecureWebView);
        message.sendToTarget();
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // Progress below 100 updates and shows the bar; reaching 100 hides it.
        if (newProgress < 100) {
            this.activity.setProgress(newProgress);
            this.activity.setProgressBarVisibility(true);
        } else {
            this.activity.setProgressBarVisibility(false);
        }
    }
}
