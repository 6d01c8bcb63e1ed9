/*
 * Opens the page given by the web_url extra in a WebView under a title bar with a back button. The
 * title comes from the web_title extra or, when that is empty, from the page once it finishes
 * loading. onCreate sets the layout, runs initViews and then calls the onPageSetup hook for
 * subclasses.
 */
package com.dalsabex.damonps2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.login.BaseActivity;

public class WebViewActivity extends BaseActivity {

    public WebView webView;
    public TextView titleText;

    protected void onPageSetup() {

    }

    private void onBackClick(View view) {
        this.finish();
    }

    protected void initViews() {

        titleText = findViewById(R.id.title_text);
        webView = findViewById(R.id.wv_webview);
        findViewById(R.id.title_back_imagebutton).setOnClickListener(this::onBackClick);
        String url = getIntent().getStringExtra("web_url");
        webView.loadUrl(url);
        String title = getIntent().getStringExtra("web_title");

        if (TextUtils.isEmpty(title)) {
            // Right after loadUrl the page may not have loaded yet, so this title can be empty;
            // onPageFinished sets it later.
            title = webView.getTitle();
        }
        titleText.setText(title);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every navigation loads in this same WebView instead of being handed to another
                // app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (TextUtils.isEmpty(getIntent().getStringExtra("web_title"))) {
                    titleText.setText(view.getTitle());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initViews();

        onPageSetup();
    }
}
