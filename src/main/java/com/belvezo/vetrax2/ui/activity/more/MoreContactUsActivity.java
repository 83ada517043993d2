/*
 * Shows, in an in-app WebView with JavaScript on, the page whose URL comes in intent_content. The
 * title comes from intent_title and the back label reads "support". A missing URL leaves the page
 * blank.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.ui.activity.BaseActivity;

/**
 * A web page: the URL in the intent_content extra under the intent_title title.
 */
public class MoreContactUsActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_contact_us);
    }

    @Override
    protected void initView() {
        setNavTitle(getIntent().getStringExtra(Consts.IntentConsts.INTENT_TITLE));
        initBackInvisible(getString(R.string.support));
        mNavImgAvatar.setVisibility(View.GONE);
        mWebView = (WebView) findViewById(R.id.web_content);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links the page follows inside this WebView instead of
        // passing them to another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra(Consts.IntentConsts.INTENT_CONTENT);
        // Without a URL nothing loads, and no error is shown.
        if (url != null) mWebView.loadUrl(url);
    }

    @Override
    public void finish() {
        // Set after super.finish() so the exit slides left to right.
        super.finish();
        overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }
}
