/*
 * Shows the support menu with three rows: a user guide row that opens an external web page, a
 * contact row that opens MoreContactUsActivity with a page address and title in its extras, and a
 * legal row that opens MoreSupportLegalActivity. initView binds the rows and hides the user guide
 * when the stored clinical-trial flag is true. initData then fills the version label from the
 * package manager. Forward screens slide in from right to left, and finish() slides back from left
 * to right.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.utils.PreferenceHelper;

public class MoreSupportActivity extends BaseActivity {

    private TextView tvVersionCode;
    private LinearLayout linUserGuide, linContactUs, linLegal;

    private String versionName, versionCode;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_support);
    }

    @Override
    protected void initView() {
        setNavTitle(getString(R.string.support));
        initBackInvisible(getString(R.string.more_title));
        mNavImgAvatar.setVisibility(View.GONE);

        linUserGuide = (LinearLayout) findViewById(R.id.lin_user_guide);
        linContactUs = (LinearLayout) findViewById(R.id.lin_contact_us);
        linLegal = (LinearLayout) findViewById(R.id.lin_legal);
        tvVersionCode = (TextView) findViewById(R.id.tv_version_code);

        // The flag is read once here. In clinical-trial mode the user guide row is hidden, so it
        // cannot be tapped even though its listener is set just above.
        Boolean isClinicalTrial = (Boolean) PreferenceHelper.getFromSharedPreferences("is_clinical_trial ", Boolean.class.getName());

        linUserGuide.setOnClickListener(this);

        if (isClinicalTrial) {
            linUserGuide.setVisibility(View.GONE);
        }

        linContactUs.setOnClickListener(this);
        linLegal.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        initVersionCode();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Rows are matched by comparing the clicked view's id with each bound row's id, so every
        // row needs a distinct id in the layout.
        int id = v.getId();
        if (id == linUserGuide.getId()) {
            Intent loIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://support.vendor.example?q= How it Works+Vetrax+App"));
            startActivity(loIntent);
        } else if (id == linContactUs.getId()) {
            Intent loIntent = new Intent(mContext, MoreContactUsActivity.class);
            // MoreContactUsActivity receives the page to load under intent_content and the
            // navigation title under intent_title.
            loIntent.putExtra("intent_content", "http://www.company.example/contact/");
            loIntent.putExtra("intent_title", getString(R.string.contact_us));
            startActivity(loIntent);
            overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
        } else if (id == linLegal.getId()) {
            Intent loIntent = new Intent(mContext, MoreSupportLegalActivity.class);
            startActivity(loIntent);
            overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }

    /**
     * Builds the label from the ver string, a space, the version name, then the code in
     * parentheses; for example, name 2.1 and code 45 give ver 2.1(45). A null versionName shows as
     * the text null, because String.valueOf returns that for null. tvVersionCode must already be
     * bound by initView, or setText is called on null.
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
            // On failure the label keeps whatever text the layout gives it.
            e.printStackTrace();
        }
    }

}
