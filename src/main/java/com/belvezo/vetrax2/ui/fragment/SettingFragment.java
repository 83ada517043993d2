/*
 * Builds the settings menu screen. initView connects each menu row to onClick. initData hides the
 * rebate and competitions entries, then, when there is a network and a login result, asks
 * DataSource for the client's rebates and competitions and shows each entry only when a matching
 * result comes back. Those results are kept in mRebate and mCompetitions so onClick can pass them
 * to RebateActivity and CompetitionsActivity. Every other row opens its own activity with a
 * right-to-left slide. The fragment passes itself as the ScreenLifecycle for each request, and
 * onDestroy notifies the collected callbacks before the base teardown; the app's version name and
 * code are shown at the bottom.
 */
package com.belvezo.vetrax2.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.api.retrofit.screenlifecycle.ScreenLifecycle;
import com.belvezo.vetrax2.api.retrofit.screenlifecycle.ScreenLifecycleCallback;
import com.belvezo.vetrax2.api.retrofit.screenlifecycle.ScreenLifecycleCollector;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.Competitions;
import com.belvezo.vetrax2.entity.Rebate;
import com.belvezo.vetrax2.ui.activity.CompetitionsActivity;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.belvezo.vetrax2.ui.activity.RebateActivity;
import com.belvezo.vetrax2.ui.activity.more.MoreAccountActivity;
import com.belvezo.vetrax2.ui.activity.more.MoreDeviceActivity;
import com.belvezo.vetrax2.ui.activity.more.MoreNotificationActivity;
import com.belvezo.vetrax2.ui.activity.more.MorePaymentInfoActivity;
import com.belvezo.vetrax2.ui.activity.more.MorePetsActivity;
import com.belvezo.vetrax2.ui.activity.more.MorePlansAndSubscriptionsActivity;
import com.belvezo.vetrax2.ui.activity.more.MoreSupportActivity;
import com.belvezo.vetrax2.ui.activity.more.MoreUnitsActivity;
import com.belvezo.vetrax2.utils.NetworkUtil;
import com.belvezo.vetrax2.utils.PreferenceHelper;

import java.util.ArrayList;

/**
 * Acts as a ScreenLifecycle so network requests can register callbacks that fire when this screen
 * is destroyed.
 */
public class SettingFragment extends BaseActionBarFragment implements ScreenLifecycle {

    private TextView tvVersionCode;
    private String versionCode;
    private String versionName;
    /**
     * First rebate from the latest non-empty getRebate response; it stays null until such a
     * response arrives, and onClick passes whatever it holds.
     */
    private Rebate mRebate;
    /**
     * Static, so one value is shared by every instance of this fragment and outlives any single
     * instance; it holds the last competition matched to the current pet.
     */
    private static Competitions mCompetitions;
    private View mLineRebate;
    private View mLineCompetitions;

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        // Only sets the layout; the view lookups happen later in initView.
        setContentView(R.layout.fragment_setting);
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.lin_pets).setOnClickListener(this);
        findViewById(R.id.lin_devices).setOnClickListener(this);
        findViewById(R.id.lin_acount).setOnClickListener(this);
        findViewById(R.id.lin_payment_info).setOnClickListener(this);
        findViewById(R.id.lin_plans_and_subscriptions).setOnClickListener(this);
        findViewById(R.id.lin_notifications).setOnClickListener(this);
        findViewById(R.id.lin_units_and_time).setOnClickListener(this);
        findViewById(R.id.lin_support).setOnClickListener(this);
        // initVersionCode writes into this view, so it relies on this lookup having already run.
        tvVersionCode = (TextView) findViewById(R.id.tv_version_code);
        // The rebate and competitions rows are kept in fields, unlike the other rows, which are
        // only given the click listener.
        mLineRebate = findViewById(R.id.lin_rebates);
        mLineRebate.setOnClickListener(this);
        mLineCompetitions = findViewById(R.id.lin_competitions);
        mLineCompetitions.setOnClickListener(this);

        // The avatar is hidden on this screen; the null check covers a base class that has no
        // avatar view.
        if (mNavImgAvatar != null) {
            mNavImgAvatar.setVisibility(View.GONE);
        }
        setNavTitle(getString(R.string.more_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Hidden by default; only a non-empty rebate list from the server makes it visible again.
        findViewById(R.id.view_rebate).setVisibility(View.GONE);
        if (NetworkUtil.hasNetwork(mContext) && DataMgr.loginResultBean != null) {
            // The preference key must match, character for character, the key used when the flag
            // was stored.
            Boolean isClinicalTrial = (Boolean) PreferenceHelper.getFromSharedPreferences(
                    "is_clinical_trial ",
                    Boolean.class.getName()
            );
            // Rebates are never requested for clinical-trial clients, so their rebate entry stays
            // hidden.
            if (!isClinicalTrial) {
                // Passing this as the ScreenLifecycle lets the request attach a callback that
                // onDestroy will notify.
                DataSource.getInstance().getRebate(this,
                        DataMgr.loginResultBean.getClientID(),
                        new DataCallback<ArrayList<Rebate>>() {
                            @Override
                            public void onSuccess(ArrayList<Rebate> response) {
                                dismissLoadingDialog();
                                // Only the first rebate is kept; for example, a response of three
                                // rebates reveals the entry and stores element 0.
                                if (response.size() > 0) {
                                    mRebate = response.get(0);
                                    findViewById(R.id.view_rebate).setVisibility(View.VISIBLE);
                                    // This container holds both the rebate and the competitions
                                    // entries, so a success from either request reveals it.
                                    findViewById(R.id.lin_rsebate_competitions).setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // On failure the entries stay hidden and mRebate keeps its
                                // previous value.
                                dismissLoadingDialog();
                            }
                        }
                );
            }
        }
        // Hidden by default, like the rebate entry; the competitions request runs whether or not
        // the client is in a clinical trial.
        findViewById(R.id.view_competitions).setVisibility(View.GONE);
        if (NetworkUtil.hasNetwork(mContext) && DataMgr.loginResultBean != null) {
            DataSource.getInstance().IsJointCompetition(
                    this, DataMgr.loginResultBean.getClientID(),
                    new DataCallback<ArrayList<Competitions>>() {
                        @Override
                        public void onSuccess(ArrayList<Competitions> response) {
                            dismissLoadingDialog();
                            if (response.size() > 0) {
                                // The loop does not break, so the last match wins: with current
                                // pet id 7 and patient ids [7, 3, 7], mCompetitions ends as
                                // element 2.
                                for (int k = 0; k < response.size(); k++) {
                                    // Competitions are matched to the pet selected in HomeActivity
                                    // at the moment the response arrives.
                                    if (HomeActivity.getCurrentPet().getId() == response.get(k).getPatientid()) {
                                        mCompetitions = response.get(k);
                                        findViewById(R.id.view_competitions).setVisibility(View.VISIBLE);
                                        findViewById(R.id.lin_rsebate_competitions).setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            dismissLoadingDialog();
                            t.printStackTrace();
                        }
                    });
        }

        // The version label is filled in even with no network or login.
        initVersionCode();
    }

    private void initVersionCode() {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = String.valueOf(pinfo.versionCode);
            versionName = String.valueOf(pinfo.versionName);
            // For example, versionName "2.1" and versionCode 45 give the ver string followed by "
            // 2.1(45)".
            tvVersionCode.setText(getString(R.string.ver) + " " + versionName + "(" + versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the label keeps its layout text.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Super runs first so the base class can handle its own views before the menu rows are
        // dispatched.
        super.onClick(v);
        v.getId();
        // Every case starts an activity and then applies the same slide animation to the host
        // activity.
        switch (v.getId()) {
            case R.id.lin_pets:
                Intent intent = new Intent(getActivity(), MorePetsActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                break;
            case R.id.lin_devices:
                Intent intentDevice = new Intent(getActivity(), MoreDeviceActivity.class);
                startActivity(intentDevice);
                getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                break;
            case R.id.lin_rebates:
                Intent intentRebates = new Intent(getActivity(), RebateActivity.class);
                // Stored under "REBATE"; this is null when no rebate has loaded yet.
                intentRebates.putExtra("REBATE", mRebate);
                startActivity(intentRebates);
                getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                break;
            case R.id.lin_competitions:
                Intent intentCompetitions = new Intent(getActivity(), CompetitionsActivity.class);
                // Because mCompetitions is static, this may carry a value set by an earlier
                // instance of the fragment.
                intentCompetitions.putExtra("COMPETITIONS", mCompetitions);
                startActivity(intentCompetitions);
                getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                break;
            case R.id.lin_acount:
                Intent intentCcount = new Intent(getActivity(), MoreAccountActivity.class);
                startActivity(intentCcount);
                getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                break;
            case R.id.lin_units_and_time:
                Intent intentUnits = new Intent(getActivity(), MoreUnitsActivity.class);
                startActivity(intentUnits);
                getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                break;
            case R.id.lin_notifications:
                Intent intentNotifications = new Intent(getActivity(), MoreNotificationActivity.class);
                startActivity(intentNotifications);
                getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                break;
            case R.id.lin_payment_info:
                Intent intentPayment = new Intent(getActivity(), MorePaymentInfoActivity.class);
                startActivity(intentPayment);
                getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                break;
            case R.id.lin_plans_and_subscriptions:
                Intent intentPlans = new Intent(getActivity(), MorePlansAndSubscriptionsActivity.class);
                startActivity(intentPlans);
                getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                break;
            case R.id.lin_support:
                Intent intentSupport = new Intent(getActivity(), MoreSupportActivity.class);
                startActivity(intentSupport);
                getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Callbacks are notified before the base teardown runs, while the fragment is still
        // intact.
        screenLifecycleCollector.notifyScreenDestroyEvent();
        super.onDestroy();
    }

    /**
     * Collects callbacks added through addScreenLifecycleCallback until onDestroy notifies them.
     */
    private ScreenLifecycleCollector screenLifecycleCollector = new ScreenLifecycleCollector();

    @Override
    public void addScreenLifecycleCallback(ScreenLifecycleCallback screenLifecycleCallback) {
        // Delegates to the collector, which onDestroy later notifies.
        screenLifecycleCollector.addScreenLifecycleCallback(screenLifecycleCallback);
    }
}
