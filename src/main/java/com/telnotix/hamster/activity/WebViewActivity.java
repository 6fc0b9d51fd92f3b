/*
 * Shows the page at the "webUrl" extra under the "webtitle" title, with JavaScript and DOM storage
 * on. Both the on-screen back button and the system back key go through onBackPressed, which steps
 * back in the page history before leaving the screen.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * A web page in the app: the title "webtitle" and the page at "webUrl"; back goes back in the page
 * first.
 */
public class WebViewActivity extends BaseActivity {

    private String title;
    private String url;
    private WebView webView;

    @Override
    public void loadIntentExtras() {
        title = getIntent().getStringExtra("webtitle");
        url = getIntent().getStringExtra("webUrl");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_webview);
        initTopView();
        webView = (WebView) findViewById(R.id.wv_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps links loading inside this WebView rather than handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void initTopView() {
        ((TextView) findViewById(R.id.top_view_text)).setText(title);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so this button also steps back through page history
                // first.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only when there is no earlier page does back close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
