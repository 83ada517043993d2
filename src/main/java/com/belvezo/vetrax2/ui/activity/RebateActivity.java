/*
 * Lists the logged-in client's rebates as rows inflated into a plain LinearLayout, which
 * showRebates rebuilds whenever a list is at hand: first the single rebate from the "REBATE"
 * extra, then the server list, which replaces it. A row tap opens VerifyRebateActivity for that
 * rebate; if it returns RESULT_OK with "go_to_setting" set, this screen closes too. Every exit
 * uses the left-to-right slide that reverses the right-to-left entry into the verify screen.
 */
package com.belvezo.vetrax2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.Rebate;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The client's rebates (DataSource.getRebate); a tap opens VerifyRebateActivity to claim one.
 * The "REBATE" extra, when given, is shown until the list arrives.
 */
public class RebateActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult to recognise the verify screen's answer.
     */
    private static final int REQUEST_VERIFY = 1;
    private LinearLayout mLinRebates;
    private TextView mTvEmpty;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rebate);
    }

    @Override
    protected void initView() {
        setNavTitle(getString(R.string.rebates));
        initBackInvisible(getString(R.string.more_title));
        mNavImgAvatar.setVisibility(View.GONE);
        mLinRebates = (LinearLayout) findViewById(R.id.lin_rebates);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Rebate given = (Rebate) getIntent().getSerializableExtra("REBATE");
        if (given != null) showRebates(Collections.singletonList(given));
        // Without a login, the given rebate (if any) stays on screen and no request is made.
        if (DataMgr.loginResultBean == null) return;
        showLoading(mContext, getString(R.string.Loading));
        DataSource.getInstance().getRebate(this, DataMgr.loginResultBean.getClientID(), new DataCallback<ArrayList<Rebate>>() {
            @Override
            public void onSuccess(ArrayList<Rebate> response) {
                dismissLoadingDialog();
                // The server list replaces every row, the given rebate included, and an empty list
                // shows the empty text; on error the rows already shown stay.
                showRebates(response);
            }

            @Override
            public void onError(Throwable t) {
                dismissLoadingDialog();
                showToast(R.string.no_internet_connections);
            }
        });
    }

    private void showRebates(List<Rebate> rebates) {
        // The rows are cleared first, so a second call rebuilds the list instead of appending to
        // it.
        mLinRebates.removeAllViews();
        mTvEmpty.setVisibility(rebates.isEmpty() ? View.VISIBLE : View.GONE);
        for (final Rebate rebate : rebates) {
            // The row is inflated against the container for its layout params but not attached;
            // addView adds it below. Its amount reads like "$12.50" for 12.5.
            View row = LayoutInflater.from(this).inflate(R.layout.item_rebate, mLinRebates, false);
            ((TextView) row.findViewById(R.id.tv_rebate_title)).setText(rebate.getTitle());
            ((TextView) row.findViewById(R.id.tv_rebate_amount)).setText(String.format("$%.2f", rebate.getPromoRebateAmt()));
            ((TextView) row.findViewById(R.id.tv_rebate_description)).setText(rebate.getDescription());
            // Picasso loads the image only when a URL is given; otherwise the layout's own image
            // stays.
            if (!TextUtils.isEmpty(rebate.getPrImage())) {
                Picasso.with(this).load(rebate.getPrImage()).placeholder(R.drawable.placeholder)
                        .into((ImageView) row.findViewById(R.id.img_rebate));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, VerifyRebateActivity.class);
                    // The Rebate travels as a Serializable extra under "item".
                    intent.putExtra("item", rebate);
                    startActivityForResult(intent, REQUEST_VERIFY);
                    overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                }
            });
            mLinRebates.addView(row);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A claimed rebate returns to the settings screen.
        if (requestCode == REQUEST_VERIFY && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("go_to_setting", false)) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish gives every way out, back or a claimed rebate, the reverse slide.
        overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }
}
