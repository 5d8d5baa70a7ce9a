/*
 * Shows the Alipay web payment page given by the "url" extra in a WebView with JavaScript enabled.
 * A chrome client feeds a progress line, and PayWebViewClient decides how each link is handled.
 * PayActivity opens this screen for a result and, once it closes, asks the user whether the
 * payment succeeded.
 */
package com.dalderel.android.basket;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.customview.LineView;

public class PayWebActivity extends TitleBaseActivity {
   private WebView webView;
    private String url;
    LineView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobilewebpage);

        initTitleBar();

        url = getIntent().getStringExtra("url");

        progressView = (LineView) findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                updateProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public void initTitleBar() {
        super.initTitleView();
        setActionBarTitle(getResources().getString(R.string.alipay_web_title));
    }

    @Override
    public void btnClick(View btn) {
        switch (btn.getId()) {
        case R.id.left_layout:
            PayWebActivity.this.finish();
            break;
        }
    }

    private void updateProgress(int progress) {
        // Maps progress 0 to 100 onto a fraction from 0 to 1; for example, 45 becomes 0.45.
        progressView.setFraction(progress / 100f);

        // At 100 the line stays full for 300 ms before it hides. Any lower value shows it again,
        // so a new page load brings it back.
        if (progress == 100) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    progressView.setVisibility(View.GONE);
                }}, 300);
        } else {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    private class PayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true on every path means the WebView never navigates on its own. tel and
            // mailto links go to other apps, http and https load in this view, and other schemes
            // are dropped.
            if(url.startsWith("tel:")) {
                Intent callPhone = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
                startActivity(callPhone);   
            } else if(url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            } else if(url.startsWith("mailto:")) {
                Intent callEmail = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                startActivity(callEmail);   
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }
    }

}
