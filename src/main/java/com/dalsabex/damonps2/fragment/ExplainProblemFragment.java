/*
 * Inflates the guide layout in onCreateView, then wires the page up in onViewCreated, once the
 * view exists. There it finds the layout's WebView, gives it a client and loads the intro address
 * that AppConfig gives for the hosting activity.
 */
package com.dalsabex.damonps2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.dalsabex.damonps2.R;

import unnamed.AppConfig;

/**
 * Guide page for common problems: shows the app's intro page in a WebView. Links open inside the
 * same WebView.
 */
public class ExplainProblemFragment extends Fragment {
    public WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_explain_problem, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = view.findViewById(R.id.explain_WebView);
        // The client is set before loadUrl, so the first page and any redirect it makes already go
        // through it.
        mWebView.setWebViewClient(new WebViewClient());
        // getActivity() is non-null here, since onViewCreated runs while the fragment is attached.
        mWebView.loadUrl(AppConfig.getIntroUrl(getActivity()));
    }
}
