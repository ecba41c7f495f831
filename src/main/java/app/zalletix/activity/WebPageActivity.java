/*
 * Shows a web page inside the app. initView sets the title from the intent's "title" extra and
 * loads its "url" extra. The system back key walks back through the page history before it leaves
 * the screen.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.u1city.module.base.BaseActivity;

/**
 * 网页: the page at the "url" extra, under the "title" extra.
 */
public class WebPageActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_web_page, R.layout.title_default);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.ibt_back).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.wv_page);
        // Links open in this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        finishAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the pages opened by links, and the screen closes only once no
        // history remains. The title-bar back button closes the screen at once, whatever the
        // history.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
