/*
 * Shows the legal screen, with a privacy policy row and a terms of use row that each open their
 * address in an external viewer. initData reads a JSON string saved under getAppWebUrlLinks,
 * parses it with Gson into GetAppWebUrlLinksRequest, and splits each entry on commas into a title
 * and an address. The stored clinical-trial flag chooses between the standard pair and the
 * clinical-trial pair, and the chosen titles replace the row labels. onClick opens the addresses
 * that initData stored, so initData must run before any row tap.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.retrofit.data.GetAppWebUrlLinksRequest;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class MoreSupportLegalActivity extends BaseActivity {

    GetAppWebUrlLinksRequest getAppWebUrlLinksBean;

    LinearLayout linLegalPrivacyPolicy, linLegalTermsOfUse;

    private String versionName, versionCode;
    private TextView tvVersionCode;
    private String urlLegalPrivacyPolicy, urlLegalTermsOfUse;
    private WebView wvContent;

    private String titleLegalPrivacyPolicy, titleLegalTermsOfUse;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_legal);
    }

    @Override
    protected void initView() {
        setNavTitle(getString(R.string.legal));
        initBackInvisible(getString(R.string.more_title));
        mNavImgAvatar.setVisibility(View.GONE);

        linLegalPrivacyPolicy = (LinearLayout) findViewById(R.id.lin_legal_privacy_policy);
        linLegalPrivacyPolicy.setOnClickListener(this);
        linLegalTermsOfUse = (LinearLayout) findViewById(R.id.lin_legal_terms_of_use);
        linLegalTermsOfUse.setOnClickListener(this);

        tvVersionCode = (TextView) findViewById(R.id.tv_version_code);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The JSON must already be stored under this key; Gson maps it onto
        // GetAppWebUrlLinksRequest through the TypeToken type.
        String getWebUrlLinkReques = (String) PreferenceHelper.getFromSharedPreferences("getAppWebUrlLinks", String.class.getName());

        Gson gson = new Gson();
        GetAppWebUrlLinksRequest webUrlLinks = gson.fromJson(getWebUrlLinkReques, new TypeToken<GetAppWebUrlLinksRequest>() {
        }.getType());
        getString(R.string.subscription_agreement_privacy_policy);
        // Each entry is read as title,address: for A,B the split gives [A, B], so index 0 is the
        // title and index 1 the address. All four entries are split before the mode is chosen, so
        // each getter must return a non-null string, even for the mode not shown. Pieces after a
        // second comma are ignored, and an entry with no comma throws
        // ArrayIndexOutOfBoundsException at index 1 below.
        String[] strMobileAppPrivacyPolicy = webUrlLinks.getPrivacyPolicy().split(",");
        String[] strTermsOfUse = webUrlLinks.getTermsOfUse().split(",");
        String[] strMobileAppPrivacyPolicyForClinicalTria = webUrlLinks.getPrivacyPolicyForClinicalTrial().split(",");
        String[] strTermsOfUseForClinicalTria = webUrlLinks.gettermsOfUseForClinicalTria().split(",");

        Boolean isClinicalTrial = (Boolean) PreferenceHelper.getFromSharedPreferences("is_clinical_trial ", Boolean.class.getName());

        // In clinical-trial mode both rows use the clinical-trial entries; otherwise both use the
        // standard ones.
        if (isClinicalTrial) {
            titleLegalPrivacyPolicy = strMobileAppPrivacyPolicyForClinicalTria[0];
            urlLegalPrivacyPolicy = strMobileAppPrivacyPolicyForClinicalTria[1];
            titleLegalTermsOfUse = strTermsOfUseForClinicalTria[0];
            urlLegalTermsOfUse = strTermsOfUseForClinicalTria[1];
        } else {
            titleLegalPrivacyPolicy = strMobileAppPrivacyPolicy[0];
            urlLegalPrivacyPolicy = strMobileAppPrivacyPolicy[1];
            titleLegalTermsOfUse = strTermsOfUse[0];
            urlLegalTermsOfUse = strTermsOfUse[1];
        }

        // An empty title leaves the layout's label in place, while the address is still used on
        // tap.
        if (titleLegalPrivacyPolicy != null && !titleLegalPrivacyPolicy.isEmpty()) {
            TextView txtTitleEndUserLicenseAgreement = (TextView) findViewById(R.id.tv_title_legal_privacy_policy);
            txtTitleEndUserLicenseAgreement.setText(titleLegalPrivacyPolicy);
        }

        if (titleLegalTermsOfUse != null && !titleLegalTermsOfUse.isEmpty()) {
            TextView txtTitleEndUserPrivacyPolicy = (TextView) findViewById(R.id.tv_title_legal_terms_of_use);
            txtTitleEndUserPrivacyPolicy.setText(titleLegalTermsOfUse);
        }

        initVersionCode();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        // Rows are matched on their resource ids; the stored address is parsed into a URI and
        // handed to whichever app handles ACTION_VIEW for it.
        if (id == R.id.lin_legal_privacy_policy) {
            Intent loCountryCode = new Intent(Intent.ACTION_VIEW, Uri.parse(urlLegalPrivacyPolicy));
            startActivity(loCountryCode);
        } else if (id == R.id.lin_legal_terms_of_use) {
            Intent loCountryCode = new Intent(Intent.ACTION_VIEW, Uri.parse(urlLegalTermsOfUse));
            startActivity(loCountryCode);
        }
    }

    //Call phone number
    public void callPhone(String phoneNum) {

        // ACTION_DIAL opens the dialer with the number filled in from the tel: URI, and the user
        // still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Closes the screen with the slide-out animation when the back key is pressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }


    /**
     * Uses the same label format as the support screen: the ver string, a space, the version name
     * and the code in parentheses, for example ver 2.1(45).
     */
    private void initVersionCode() {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = String.valueOf(info.versionCode);
            versionName = String.valueOf(info.versionName);
            tvVersionCode.setText(getString(R.string.ver) + " "
                    + versionName + "(" + versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
