/*
 * Shows a single web page in a WebView under a title bar. The title and the start URL both come
 * from intent extras. A WebViewClient decides where each clicked link goes, and a WebChromeClient
 * hides the progress view once loading reaches 100.
 */
package com.dalderel.android.mypage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;

/**
 * Shows the web page passed as "URL" under the title passed as "TITLE".
 */
public class MobileWebPageActivity extends TitleBaseActivity {

    private WebView mWebView;
    private View mProgressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobilewebpage);
        initTitleView();
        setActionBarTitle(getIntent().getStringExtra("TITLE"));

        mProgressView = findViewById(R.id.progress);
        mWebView = (WebView) findViewById(R.id.webview);
        // JavaScript is turned on for every page loaded in this view, including the linked pages
        // that load in place.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            // Phone and mail links go to the dialer and the mail app; web links load in place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                } else if (url.startsWith("mailto:")) {
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView the app handled the URL itself. For web links,
                // it is the explicit loadUrl above that loads the page.
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The progress view stays visible for any value below 100. It is hidden only when
                // the page reports exactly 100.
                mProgressView.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
