/*
 * Shows a competition scoreboard page inside a WebView. initData reads the intent extras
 * "COMPETITIONS", "COMPETITIONS_URL" and "COMPETITIONS_TAB", builds the page's P query value from
 * either the supplied string or an encrypted, URI-encoded patient id, sets zoom and initial scale,
 * and loads the page. The activity closes at once when neither a Competitions object nor a URL
 * string is supplied.
 */
package com.belvezo.vetrax2.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.entity.Competitions;
import com.belvezo.vetrax2.utils.DESEUtils;

/**
 * 
 * Content:Customize show the content of the Competitions. Display in the webview
 *
 */


public class CompetitionsActivity extends BaseActivity{

	private WebView wvContent;
	private Competitions mCompetitions;
	/**
	 * Overwritten in initData by the extra, which may be null; a non-empty value wins over the
	 * patient id as the P value.
	 */
	String mURL = "";
	private int iTAB;
	/**
	 * Ends up as the P value: empty, the encrypted patient id, or the COMPETITIONS_URL string.
	 */
	String strPatientID = "";

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_competitions);
	}

	@Override
	protected void initView() {
		wvContent = (WebView) findViewById(R.id.wv_content);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setNavTitle(getString(R.string.competitions));
		initBackInvisible(getString(R.string.back));
		mNavImgAvatar.setVisibility(View.GONE);

		try {
			mCompetitions = (Competitions) getIntent().getSerializableExtra("COMPETITIONS");
			mURL = getIntent().getStringExtra("COMPETITIONS_URL");
			iTAB = getIntent().getIntExtra("COMPETITIONS_TAB", 0);
			// Only the case where both extras are missing closes the activity; either one alone is
			// enough to continue.
			if ( mCompetitions == null && mURL == null) {
				finish();
				return;
			}

			if (mCompetitions != null) {
				// The id is used only when positive and no non-empty URL was given; for example,
				// id 42 with tab 1 becomes "42|1" before encryption, while id 0 leaves
				// strPatientID empty and the page loads with "P=".
				if (mCompetitions.getPatientid() > 0 && (mURL == null || mURL.length() <= 0)) {
					strPatientID = String.valueOf(mCompetitions.getPatientid());
					if(iTAB == 1){
						strPatientID += "|1";
					}
					try {
						// encrypted patient id is passed to the scoreboard page
						strPatientID = DESEUtils.encryptThreeDESECB(strPatientID,
								"PLACEHOLDER_3DES_KEY_24B");
						// Encoded so the cipher text can sit in a query string; if encryption
						// throws, this line is skipped and the plain id text remains.
						strPatientID = Uri.encode(strPatientID);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (mURL != null) {
				// The URL extra is used verbatim, without encryption or encoding.
				if (mURL.length() > 0)
					strPatientID = mURL;
			}

			String sUrl = "http://scoreboard.example?P=" + strPatientID;
			WebSettings ws = wvContent.getSettings();
			ws.setJavaScriptEnabled(true);
			ws.setSupportZoom(true);
			ws.setBuiltInZoomControls(true);
			ws.setDisplayZoomControls(false);
			ws.setUseWideViewPort(true);


			WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// Chooses the initial scale percentage from the display width in pixels: for example,
			// 700 gives 97, 500 gives 98, and 320 or less gives 100.
			if (width > 650) {
				wvContent.setInitialScale(97);
			} else if (width > 520) {
				wvContent.setInitialScale(98);
			} else if (width > 450) {
				wvContent.setInitialScale(98);
			} else if (width > 300) {
				wvContent.setInitialScale(100);
			} else {
				wvContent.setInitialScale(100);
			}

			wvContent.loadUrl(sUrl);
			// Every link the page follows is loaded in this same WebView; returning true tells the
			// WebView the load was handled here.
			wvContent.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
		} catch (Exception e) {
			// A failure anywhere in setup is only printed, and the activity stays open.
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.trans_left_to_right_in,
				R.anim.trans_left_to_right_out);
	}
}
