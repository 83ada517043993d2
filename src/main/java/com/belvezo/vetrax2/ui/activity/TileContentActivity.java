/*
 * Shows an HTML fragment from the launching intent in a WebView, with the intent's title as the
 * navigation title. The fragment is wrapped in a minimal page fitted to the device width and
 * loaded as UTF-8 HTML. initData reads the WebView that initView found, so initView must run
 * first.
 */
package com.belvezo.vetrax2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belvezo.vetrax2.R;

public class TileContentActivity extends BaseActivity {

	private WebView wvContent;

	private String title;
	private String content;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_content);
	}

	@Override
	protected void initView() {
		wvContent = (WebView) findViewById(R.id.wv_content);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		title = intent.getStringExtra("intent_title");
		content = intent.getStringExtra("intent_content");
		setNavTitle(title);
		initBackInvisible(getString(R.string.home));
		// Wide viewport, overview mode and single-column layout together make the page fit the
		// screen width instead of opening zoomed in.
		WebSettings webSettings = wvContent.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(false);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// A missing "intent_content" extra becomes the text "null" in this concatenation, and the
		// max-width rule shrinks wide images to the page width.
		String contentHTML = "<html><head><meta name='viewport' content='width=device-width,user-scalable=no'/><style> img{max-width:100%;}</style></head><body>"
				+ content + "</body></html>";
		wvContent.loadDataWithBaseURL(null, contentHTML, "text/html", "UTF-8", null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		default:
			break;
		}
	}
}
