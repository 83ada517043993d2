/*
 * Shows one behavior of a pet in detail: its target label, a bar chart for today, yesterday, the
 * last 7 days or the last 30 days, and a gauge that compares yesterday with a recent average.
 * initView reads the behavior bean from the arguments, and loadDataToView binds the views and sets
 * the target label. initData fills the names and posts the first draw, onChangeTab(0). Each tab
 * click goes through onChangeTab, which builds bars with getData, configures the chart in
 * initBarChart, computes the comparison in getDimScoreData and animates both in startAnimation. A
 * receiver registered in onCreate swaps in the reloaded bean and reruns loadDataToView.
 */
package com.belvezo.vetrax2.ui.fragment;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.retrofit.data.GetDeviceStatusResponse;
import com.belvezo.vetrax2.entity.ActivityDataBean;
import com.belvezo.vetrax2.entity.BehaviorModelBean;
import com.belvezo.vetrax2.entity.Event;
import com.belvezo.vetrax2.entity.Indice;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.belvezo.vetrax2.ui.view.ActivityDetailView;
import com.belvezo.vetrax2.ui.view.DermScoreChart;
import com.belvezo.vetrax2.ui.view.widget.DayAxisValueFormatter2;
import com.belvezo.vetrax2.ui.view.widget.MonthAxisValueFormatter;
import com.belvezo.vetrax2.ui.view.widget.WeekAxisValueFormatter;
import com.belvezo.vetrax2.utils.FontUtils;
import com.belvezo.vetrax2.utils.StringUtil;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityDetailFragment extends BaseActionBarFragment {

    /**
     * Maps a Type to its localized label through a switch with one string resource per constant.
     * All eight constants have a case. Passing a null type throws NullPointerException, as with
     * any switch on an enum.
     */
    public static String toString(Context context, Type type) {
        String re = "";
        switch (type) {
            case SHAKING:
                re = context.getString(R.string.shaking);
                break;
            case SCRATCHING:
                re = context.getString(R.string.scratching);
                break;
            case SLEEP_QUALITY:
                re = context.getString(R.string.sleep_quality);
                break;
            case RESTING:
                re = context.getString(R.string.resting);
                break;
            case WALKING:
                re = context.getString(R.string.walking);
                break;
            case RUNNING:
                re = context.getString(R.string.running);
                break;
            case ACTIVITY:
                re = context.getString(R.string.activity);
                break;
            case ACTIVITY_COMBINED:
                re = context.getString(R.string.activity_combined);
                break;
        }
        return re;
    }

    /**
     * Behavior categories that only the static toString above turns into display text.
     */
    public enum Type {
        SHAKING,
        SCRATCHING,
        SLEEP_QUALITY,
        RESTING,
        WALKING,
        RUNNING,
        ACTIVITY,
        ACTIVITY_COMBINED
    }

    private TextView mTabDay;
    private TextView mTabWeek;
    private TextView mTabMonth;
    /**
     * Currently highlighted period tab (day, week or month). onClick and applyColor style it as
     * white text on mColor.
     */
    private TextView mSelectedTab;
    /**
     * Currently highlighted sub-tab (today or yesterday). It only matters while the day tab is
     * selected, because the row holding it is hidden for week and month.
     */
    private TextView mSelectedDayTab;
    private TextView mTabCurrentDay;
    private TextView mTabYesterday;
    private View mLayoutDayTabs;
    private View mViewBarChart;
    private TextView mTvBarChartTime;
    private TextView mTvLastTimeReceive;
    private DermScoreChart mDermScoreChart;
    private TextView mTvDimScoreStatus;
    private TextView mTvDimScorePercent;
    private TextView mTvDimScoreTime;
    private FrameLayout mLayoutBasicInfo;
    private TextView mTvNotEnoughData;
    private BarChart mBarChart;
    private View mLayoutBarchartGroup;
    private TextView mTvNoDataDaily;
    /**
     * Gates the comparison gauge in every onChangeTab branch. Nothing in this class sets it to
     * false.
     */
    private boolean isShowDimScore = true;
    private View mLayoutChart;
    private View mLayoutSleepingValue;
    private PatientBean mPet;
    private ImageView mIcSmile;
    private TextView mTvSleepQualityValue;
    /**
     * Kept so that startAnimation can cancel a running animation before it starts the next one.
     */
    private ValueAnimator mValueAnimator;
    private int mCurrentValue;
    /**
     * Divisor that converts seconds into minutes (60) or hours (3600) for the week and month bars.
     * getData resets it to 1 before choosing, and getPerValue only raises it.
     */
    private int mPerValue = 1;
    private ActivityDetailView mDetailView;
    private TextView mTvNoDataAvailble;
    private BehaviorModelBean mBehaviorCurrent;
    private TextView mTvTaget;
    /**
     * Theme colour chosen in loadDataToView from the target type. applyColor compares it with
     * app_main_color to pick drawables.
     */
    private int mColor;
    private GetDataReceiver mGetDataReceiver;
    private boolean isAddTarget;
    private int mTarget;
    /**
     * Whole days from the first index date to the current day, computed in initData.
     */
    private int diffDate;
    /**
     * Set when today's or yesterday's activity rows hold a positive amount for this behavior.
     * onChangeTab reads them to choose between the hourly bars and the no-data message.
     * loadDataToView only ever sets them to true.
     */
    private boolean isCheckShowBarChartToday;
    private boolean isCheckShowBarChartYesterday;

    /**
     * Keeps the pet for names, the avatar and the detail view, and creates the handler field
     * inherited from the base class. The no-argument constructor leaves both unset.
     */
    public ActivityDetailFragment(PatientBean pet) {
        mPet = pet;
        handler = new Handler();
    }

    public ActivityDetailFragment() {
    }

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_activity_detail);
    }

    @Override
    protected void initView() {
        super.initView();
        // Arguments carry an "ADD_TARGET" flag and the BehaviorModelBean under "BEHAVIOR_EXTRA".
        // loadDataToView dereferences mBehaviorCurrent at once, so the bean has to be present.
        Bundle extra = getArguments();
        if (extra != null) {
            isAddTarget = extra.getBoolean("ADD_TARGET", false);
            if (extra.getSerializable("BEHAVIOR_EXTRA") != null) {
                mBehaviorCurrent = (BehaviorModelBean) extra.getSerializable("BEHAVIOR_EXTRA");
            }
        }
        loadDataToView();
    }

    public void loadDataToView() {
        // Target type 2 gets app_main_color2 and every other type gets app_main_color. applyColor
        // and the sub-tab clicks assume one of these two colours when they choose the selected-tab
        // drawable.
        mColor = getActivity().getResources().getColor(mBehaviorCurrent.getTargetType() == 2 ? R.color.app_main_color2 : R.color.app_main_color);
        mTvTaget = (TextView) mView.findViewById(R.id.tv_target);
        mLayoutBasicInfo = (FrameLayout) mView.findViewById(R.id.layout_basic_info);
        mTvNoDataAvailble = (TextView) mView.findViewById(R.id.tv_data_noavailable);

        // The detail view gets the same colour, pet and bean, so its content follows the current
        // behavior.
        mDetailView = new ActivityDetailView(getActivity(), mColor, mPet, mBehaviorCurrent);
        // When the detail view reports an edited target for this behavior, only a type 3 (user)
        // target is written back into the bean, as a string. Either way showData then redraws the
        // target label from the bean.
        mDetailView.setActionCallBack(new ActivityDetailView.IActionCallBack() {
            @Override
            public void edittedBehavior(int behaviorType, int target) {
                if (behaviorType == mBehaviorCurrent.getBehaviorType()) {
                    if (mBehaviorCurrent.getTargetType() == 3) {
                        mBehaviorCurrent.setUserTarget("" + target);
                    }
                }
                showData();
            }
        });

        // Clearing first keeps a single detail view when loadDataToView runs again after a reload
        // broadcast.
        mLayoutBasicInfo.removeAllViews();
        mLayoutBasicInfo.addView(mDetailView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mTabDay = (TextView) mView.findViewById(R.id.tab_day);
        mTabWeek = (TextView) mView.findViewById(R.id.tab_week);
        mTabMonth = (TextView) mView.findViewById(R.id.tab_month);

        mTvNotEnoughData = (TextView) mView.findViewById(R.id.tv_not_enough_data_bar_chart);

        mTabDay.setOnClickListener(this);
        mTabWeek.setOnClickListener(this);
        mTabMonth.setOnClickListener(this);
        mTabCurrentDay = (TextView) mView.findViewById(R.id.tab_current);
        mTabYesterday = (TextView) mView.findViewById(R.id.tab_yesterday);
        mTabCurrentDay.setOnClickListener(this);
        mTabYesterday.setOnClickListener(this);
        mLayoutDayTabs = mView.findViewById(R.id.layout_day_tabs);

        mViewBarChart = mView.findViewById(R.id.view_bar_chart);
        mTvBarChartTime = (TextView) findViewById(R.id.tv_bar_chart_time);
        mTvLastTimeReceive = (TextView) findViewById(R.id.tv_last_date_receive);
        mBarChart = (BarChart) mView.findViewById(R.id.barChar);

        // A bare chart: no right axis, legend or description, and touch is off, so bars can't be
        // highlighted or zoomed.
        mBarChart.getAxisRight().setEnabled(false);
        mBarChart.getLegend().setEnabled(false);
        mBarChart.getDescription().setEnabled(false);
        mBarChart.setTouchEnabled(false);

        mDermScoreChart = (DermScoreChart) mView.findViewById(R.id.dimScoreChar);
        mTvDimScoreStatus = (TextView) mView.findViewById(R.id.tv_dimScoreStatus);
        mTvDimScorePercent = (TextView) mView.findViewById(R.id.tv_dimScore_percent);
        mTvDimScoreTime = (TextView) mView.findViewById(R.id.tv_trends_description_time);
        // The derm chart's "previous" part is grey. Its "current" part takes mColor in applyColor.
        mDermScoreChart.setPreviousBackgroundColor(getResources().getColor(R.color.app_text_color3));
        mDermScoreChart.setIcon(getResources().getDrawable(R.mipmap.ic_smile_white));
        mLayoutChart = mView.findViewById(R.id.layout_chart);
        mLayoutBarchartGroup = mView.findViewById(R.id.barchar_group);
        mTvNoDataDaily = (TextView) mView.findViewById(R.id.tv_not_enough_data_bar_chart_daily);

        mLayoutSleepingValue = mView.findViewById(R.id.layout_sleeping_value);
        mIcSmile = (ImageView) mView.findViewById(R.id.ic_status_sleepping);
        mTvSleepQualityValue = (TextView) mView.findViewById(R.id.tv_sleeping_quality_value);
        // init data action;

        if (mSelectedTab != null) {
            // Undo the styling of whatever tabs were selected before. A reload can arrive while
            // the week, month or yesterday tab is active, and the selection below moves back to
            // day and today.
            mSelectedTab.setBackgroundColor(Color.WHITE);
        }
        if (mSelectedDayTab != null) {
            mSelectedDayTab.setBackgroundColor(Color.TRANSPARENT);
        }
        // Selection returns to day plus today. applyColor needs both fields non-null because it
        // styles them directly.
        mSelectedTab = mTabDay;
        mSelectedDayTab = mTabCurrentDay;
        // loadDataToView itself doesn't redraw the chart. The bars only change when onChangeTab
        // runs, from initData or a tab click.
        mLayoutDayTabs.setVisibility(View.VISIBLE);
        mTvBarChartTime.setText(R.string.today);
        applyColor(mColor);

        //add check condition to show daily bar
        List<ActivityDataBean> activitiesYesterday = ((HomeActivity) getActivity()).getActivityDataOfYesterday();
        for (ActivityDataBean item : activitiesYesterday) {
            // A row counts only when it matches this behavior and has an amount above zero. An
            // hour of zeros leaves the flag false and leads to the no-data message.
            if (item.getBehaviorType() == mBehaviorCurrent.getBehaviorType() && item.getAmount() > 0) {
                isCheckShowBarChartYesterday = true;
                break;
            }
        }
        List<ActivityDataBean> activitiesToday = ((HomeActivity) getActivity()).getActivityDataOfToday();
        for (ActivityDataBean item : activitiesToday) {
            if (item.getBehaviorType() == mBehaviorCurrent.getBehaviorType() && item.getAmount() > 0) {
                isCheckShowBarChartToday = true;
                break;
            }
        }

        // Refreshes the last-received line and the target label from the bean just loaded.
        showData();
    }

    /**
     * Sets mPerValue from the active target: the user target for type 3, the vet target otherwise.
     * An empty target counts as 0, and a string that isn't an integer throws NumberFormatException
     * from the parse.
     */
    public void getPerValue() {
        int value;
        if (mBehaviorCurrent.getTargetType() == 3) {
            if (mBehaviorCurrent.getUserTarget().length() == 0) {
                value = 0;
            } else {
                value = Integer.parseInt(mBehaviorCurrent.getUserTarget());
            }
        } else {
            if (mBehaviorCurrent.getVetTarget().length() == 0) {
                value = 0;
            } else {
                value = Integer.parseInt(mBehaviorCurrent.getVetTarget());
            }
        }
        try {
            int target = Integer.parseInt("" + value);
            // Thresholds are in seconds. Above 7200 (two hours) values are shown in hours, and
            // from 121 up in minutes. For example a target of 9000 gives 3600 and 300 gives 60,
            // while 90 leaves mPerValue as it was.
            if (target > 7200) {
                mPerValue = 3600;
            } else if (target > 120) {
                mPerValue = 60;
            }
        } catch (NumberFormatException e) {

        }
    }

    public void showData() {
        GetDeviceStatusResponse statusDevice = ((HomeActivity) getActivity()).getDeviceData();
        // The last-received line is only updated when the host has device status. Selecting the
        // TextView lets a marquee ellipsize scroll.
        if (statusDevice != null) {
            mTvLastTimeReceive.setText(getString(R.string.last_data_received, statusDevice.getLastDataReceived()));
            mTvLastTimeReceive.setSelected(true);
        }

        float target = 0;
        // Float.valueOf throws NumberFormatException on a non-numeric target string.
        if (mBehaviorCurrent.getTargetType() == 3) {
            if (mBehaviorCurrent.getUserTarget().length() != 0) {
                target = Float.valueOf(mBehaviorCurrent.getUserTarget());
            }
        } else {
            if (mBehaviorCurrent.getVetTarget().length() != 0) {
                target = Float.valueOf(mBehaviorCurrent.getVetTarget());
            }
        }

        // Label rule: type 3 shows the user target, other types show the vet target, and an empty
        // value or "0" shows no_target_set. Seconds go through StringUtil.formatTime, whose pair
        // supplies the value and unit text. A "Negative" indicator puts "<" before the value, so
        // vet target "30" with units "times" renders vetrax_target with "<30" and "times".
        if (mBehaviorCurrent.getTargetType() == 3) {
            if (mBehaviorCurrent.getUserTarget().length() > 0 && !mBehaviorCurrent.getUserTarget().equalsIgnoreCase("0")) {
                if (mBehaviorCurrent.getUnits().equalsIgnoreCase("seconds")) {
                    Pair<String, String> data = StringUtil.formatTime(mBehaviorCurrent.getUserTarget());
                    mTvTaget.setText(getString(R.string.vetrax_target, (mBehaviorCurrent.getPositiveIndicator().equalsIgnoreCase("Negative") ? "<" : "") + data.first, data.second));
                } else {
                    mTvTaget.setText(getString(R.string.vetrax_target, (mBehaviorCurrent.getPositiveIndicator().equalsIgnoreCase("Negative") ? "<" : "") + mBehaviorCurrent.getUserTarget(), mBehaviorCurrent.getUnits()));
                }
            } else {
                mTvTaget.setText(getString(R.string.no_target_set));
            }
        } else {
            if (mBehaviorCurrent.getVetTarget().length() > 0 && !mBehaviorCurrent.getVetTarget().equalsIgnoreCase("0")) {
                if (mBehaviorCurrent.getUnits().equalsIgnoreCase("seconds")) {
                    Pair<String, String> data = StringUtil.formatTime(mBehaviorCurrent.getVetTarget());
                    mTvTaget.setText(getString(R.string.vetrax_target, (mBehaviorCurrent.getPositiveIndicator().equalsIgnoreCase("Negative") ? "<" : "") + data.first, data.second));
                } else {
                    mTvTaget.setText(getString(R.string.vetrax_target, (mBehaviorCurrent.getPositiveIndicator().equalsIgnoreCase("Negative") ? "<" : "") + mBehaviorCurrent.getVetTarget(), mBehaviorCurrent.getUnits()));
                }
            } else {
                mTvTaget.setText(getString(R.string.no_target_set));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens on the host activity for HomeActivity.ACTION_ACTIVITY_RELOADED. onDestroy
        // removes the registration, and the two calls must stay paired because unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        IntentFilter intentFilter = new IntentFilter(HomeActivity.ACTION_ACTIVITY_RELOADED);
        mGetDataReceiver = new GetDataReceiver();
        getActivity().registerReceiver(mGetDataReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs while getActivity() still returns the host. Without this call the activity would
        // keep delivering to a destroyed fragment.
        getActivity().unregisterReceiver(mGetDataReceiver);
    }

    /**
     * Replaces mBehaviorCurrent with the reloaded bean that has the same behavior type and target
     * type, then rebuilds the views. The first match wins. With no match, or no current bean,
     * nothing changes.
     */
    public class GetDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<BehaviorModelBean> arrayBehaviorModelBean = ((HomeActivity) getActivity()).getTargetData();
            //find current BehaviourModel and reload the view with it
            for (BehaviorModelBean item : arrayBehaviorModelBean) {
                if (mBehaviorCurrent != null && item.getBehaviorType() == mBehaviorCurrent.getBehaviorType() && item.getTargetType() == mBehaviorCurrent.getTargetType()) {
                    mBehaviorCurrent = item;
                    loadDataToView();
                    break;
                }
            }
        }
    }

    /**
     * Period tabs get mColor text, and the selected one is inverted to white on mColor. The day
     * sub-tab drawable is bg_tab_day_selected only for app_main_color, so every other colour,
     * including app_main_color2, gets bg_tab_day_selected2. SRC_IN tints the smile icon's opaque
     * pixels with the colour.
     */
    public void applyColor(int color) {
        mTabDay.setTextColor(color);
        mTabMonth.setTextColor(color);
        mTabWeek.setTextColor(color);
        mSelectedTab.setTextColor(Color.WHITE);
        mSelectedTab.setBackgroundColor(color);
        mSelectedDayTab.setBackgroundResource(color == getResources().getColor(R.color.app_main_color) ? R.drawable.bg_tab_day_selected : R.drawable.bg_tab_day_selected2);
        mDermScoreChart.setCurrentBackgroundColor(color);
        mView.findViewById(R.id.tab_days_line).setBackgroundColor(color);
        mIcSmile.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_activity_name)).setText(mBehaviorCurrent.getBehaviorName());
        ((TextView) findViewById(R.id.tv_bar_chart_description)).setText(getString(R.string.breakdown, mPet.getName(), mBehaviorCurrent.getBehaviorName()));
        ((TextView) findViewById(R.id.tv_sleeping_quality_description)).setText(getString(R.string.breakdown, mPet.getName(), mBehaviorCurrent.getBehaviorName()));
        ((TextView) findViewById(R.id.tv_unit_barchart)).setText(mBehaviorCurrent.getUnits());

        // Same target-label rule as showData, repeated here; changes to the label format need both
        // places.
        if (mBehaviorCurrent.getTargetType() == 3) {
            if (mBehaviorCurrent.getUserTarget().length() > 0 && !mBehaviorCurrent.getUserTarget().equalsIgnoreCase("0")) {
                if (mBehaviorCurrent.getUnits().equalsIgnoreCase("seconds")) {
                    Pair<String, String> data = StringUtil.formatTime(mBehaviorCurrent.getUserTarget());
                    mTvTaget.setText(getString(R.string.vetrax_target, (mBehaviorCurrent.getPositiveIndicator().equalsIgnoreCase("Negative") ? "<" : "") + data.first, data.second));
                } else {
                    mTvTaget.setText(getString(R.string.vetrax_target, (mBehaviorCurrent.getPositiveIndicator().equalsIgnoreCase("Negative") ? "<" : "") + mBehaviorCurrent.getUserTarget(), mBehaviorCurrent.getUnits()));
                }
            } else {
                mTvTaget.setText(getString(R.string.no_target_set));
            }
        } else {
            if (mBehaviorCurrent.getVetTarget().length() > 0 && !mBehaviorCurrent.getVetTarget().equalsIgnoreCase("0")) {
                if (mBehaviorCurrent.getUnits().equalsIgnoreCase("seconds")) {
                    Pair<String, String> data = StringUtil.formatTime(mBehaviorCurrent.getVetTarget());
                    mTvTaget.setText(getString(R.string.vetrax_target, (mBehaviorCurrent.getPositiveIndicator().equalsIgnoreCase("Negative") ? "<" : "") + data.first, data.second));
                } else {
                    mTvTaget.setText(getString(R.string.vetrax_target, (mBehaviorCurrent.getPositiveIndicator().equalsIgnoreCase("Negative") ? "<" : "") + mBehaviorCurrent.getVetTarget(), mBehaviorCurrent.getUnits()));
                }
            } else {
                mTvTaget.setText(getString(R.string.no_target_set));
            }
        }

        // Sets the avatar, the nav title and the trend description.
        showPetInfo(mPet);

        mTvNoDataAvailble.setTextColor(mColor);
        // A relative vet target (type 2) with no baseline yet but a known baseline date hides the
        // detail view, shows when the target becomes available, and blanks the target label. The
        // relative-target and has-baseline strings must be non-null because equalsIgnoreCase is
        // called on them.
        if (mBehaviorCurrent.getRelativeVetTarget().equalsIgnoreCase("Yes") //is Relative Target
                && mBehaviorCurrent.getTargetHasBaseline().equalsIgnoreCase("No") //no target baseline
                && mBehaviorCurrent.getTargetBaselineDate() != null && mBehaviorCurrent.getTargetBaselineDate().length() > 0 //baseline date not null
                && mBehaviorCurrent.getTargetType() == 2) { //vetrax data
            mTvNoDataAvailble.setText(getString(R.string.target_not_available, mBehaviorCurrent.getTargetBaselineDate()));
            mLayoutBasicInfo.setVisibility(View.GONE);
            mTvNoDataAvailble.setVisibility(View.VISIBLE);
            mTvTaget.setText(getString(R.string.vetrax_target, "", ""));
        } else {
            mLayoutBasicInfo.setVisibility(View.VISIBLE);
            mTvNoDataAvailble.setVisibility(View.GONE);
        }

        // Counts days by stepping a copy of the first index date forward until its day-of-month
        // and month equal the current day; the year is not compared. Counts above 1 are reduced by
        // one. For example, a first date three days back counts 3 and stores 2, one day back
        // stores 1, and today stores 0.
        diffDate = 0;
        HomeActivity homeActivity = (HomeActivity) getActivity();
        List<Indice> indices = HomeActivity.getPatientIndex().getIndicesByDate();
        if (indices.size() > 0) {
            Calendar currentDay = HomeActivity.getCurrentDay(); //current day
            Calendar calendar = HomeActivity.getCurrentDay();
            calendar.setTime(indices.get(0).getDate());

            while (!(calendar.get(Calendar.DAY_OF_MONTH) == currentDay.get(Calendar.DAY_OF_MONTH) && calendar.get(Calendar.MONTH) == currentDay.get(Calendar.MONTH))) {
                diffDate++;
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            if (diffDate > 1) {
                diffDate--;
            }
        }

        // Posting defers the first draw until after the current main-thread message, so
        // onChangeTab(0) runs after initData has returned.
        mTabCurrentDay.post(new Runnable() {
            @Override
            public void run() {
                onChangeTab(0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicking the tab that is already selected does nothing. Otherwise the old tab goes back
        // to white with mColor text before the new one is styled.
        switch (v.getId()) {
            case R.id.tab_day:
                if (mSelectedTab != mTabDay) {
                    if (mSelectedTab != null) {
                        mSelectedTab.setBackgroundColor(Color.WHITE);
                        mSelectedTab.setTextColor(mColor);
                    }
                    mSelectedTab = mTabDay;
                    mSelectedTab.setBackgroundColor(mColor);
                    mSelectedTab.setTextColor(Color.WHITE);
                    mLayoutDayTabs.setVisibility(View.VISIBLE);

                    // The day tab redraws whichever sub-tab was last chosen: 0 for today, -1 for
                    // yesterday.
                    if (mSelectedDayTab == mTabCurrentDay) {
                        onChangeTab(0);
                        mTvBarChartTime.setText(R.string.today);
                    } else {
                        onChangeTab(-1);
                        mTvBarChartTime.setText(R.string.yesterday_2);
                    }
                }
                break;
            case R.id.tab_week:
                if (mSelectedTab != mTabWeek) {
                    if (mSelectedTab != null) {
                        mSelectedTab.setBackgroundColor(Color.WHITE);
                        mSelectedTab.setTextColor(mColor);
                    }
                    mSelectedTab = mTabWeek;
                    mSelectedTab.setBackgroundColor(mColor);
                    mSelectedTab.setTextColor(Color.WHITE);
                    // Week and month hide the today/yesterday row and use codes 1 and 2 in
                    // onChangeTab.
                    mLayoutDayTabs.setVisibility(View.GONE);
                    mTvBarChartTime.setText(R.string.weekly);
                    onChangeTab(1);
                }
                break;
            case R.id.tab_month:
                if (mSelectedTab != mTabMonth) {
                    if (mSelectedTab != null) {
                        mSelectedTab.setBackgroundColor(Color.WHITE);
                        mSelectedTab.setTextColor(mColor);
                    }
                    mSelectedTab = mTabMonth;
                    mSelectedTab.setBackgroundColor(mColor);
                    mSelectedTab.setTextColor(Color.WHITE);
                    mLayoutDayTabs.setVisibility(View.GONE);
                    mTvBarChartTime.setText(R.string.monthly);
                    onChangeTab(2);
                }
                break;
            // The sub-tab row is only visible under the day tab, so these clicks always redraw an
            // hourly view. The drawable follows the same colour rule as applyColor.
            case R.id.tab_current:
                if (mSelectedDayTab != mTabCurrentDay) {
                    if (mSelectedDayTab != null) {
                        mSelectedDayTab.setBackgroundColor(Color.TRANSPARENT);
                    }
                    mSelectedDayTab = mTabCurrentDay;
                    mSelectedDayTab.setBackgroundResource(mColor == getResources().getColor(R.color.app_main_color) ? R.drawable.bg_tab_day_selected : R.drawable.bg_tab_day_selected2);
                    onChangeTab(0);
                    mTvBarChartTime.setText(R.string.today);
                }
                break;
            case R.id.tab_yesterday:
                if (mSelectedDayTab != mTabYesterday) {
                    if (mSelectedDayTab != null) {
                        mSelectedDayTab.setBackgroundColor(Color.TRANSPARENT);
                    }
                    mSelectedDayTab = mTabYesterday;
                    mSelectedDayTab.setBackgroundResource(mColor == getResources().getColor(R.color.app_main_color) ? R.drawable.bg_tab_day_selected : R.drawable.bg_tab_day_selected2);
                    onChangeTab(-1);
                    mTvBarChartTime.setText(R.string.yesterday_2);
                }
                break;
        }
    }

    /**
     * Configures both axes, then installs a single-colour data set with hidden values.
     * startAnimation later replaces the values of data set 0 frame by frame, so this has to run
     * before any animation that has bars.
     */
    void initBarChart(ArrayList<BarEntry> barEntries, IAxisValueFormatter xAxisValueFormater) {
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // Granularity 1 with one label per entry gives one label per integer x (hour, or day of
        // the window). The -45° rotation keeps labels from overlapping.
        xAxis.setGranularity(1);
        xAxis.setLabelCount(barEntries.size());
        xAxis.setValueFormatter(xAxisValueFormater);
        xAxis.setAxisLineColor(Color.TRANSPARENT); //hide x,y line
        xAxis.setGridColor(Color.TRANSPARENT);

        xAxis.setLabelRotationAngle(-45f);

        YAxis axisLeft = mBarChart.getAxisLeft();
        axisLeft.setTypeface(FontUtils.getTypeface(getActivity(), getString(R.string.font_medium)));
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setSpaceTop(15f);
        axisLeft.enableGridDashedLine(10f, 10f, 2f);
        axisLeft.setDrawZeroLine(true); // draw a zero line
        axisLeft.setGridColor(0xffBEBEBE);

        axisLeft.setAxisMinimum(0f); // set minimum value

        //auto set axis maximum
        float maxEntry = 0;
        for (BarEntry entry : barEntries) {
            maxEntry = Math.max(maxEntry, entry.getY());
        }
        if (maxEntry > 0) {
            axisLeft.setAxisMaximum((int) maxEntry + 1); // set maximum value
        } else {
            axisLeft.setAxisMaximum(10);
        }

        // With force true, the labels are spread evenly over the whole range. A range of 0 to 8
        // with 5 labels shows 0, 2, 4, 6 and 8.
        if (maxEntry > 10) {
            axisLeft.setLabelCount(10, true);
        } else {
            axisLeft.setLabelCount(5, true);
        }

        BarDataSet barDataSet = new BarDataSet(barEntries, "Data");
        barDataSet.setColors(new int[]{mColor});
        barDataSet.setBarShadowColor(0x44000000);

        BarData barData = new BarData(barDataSet);
        barData.setDrawValues(false);
        // Bar width is a fraction of one x unit, leaving a gap between adjacent bars.
        barData.setBarWidth(0.67f);
        barData.setHighlightEnabled(false);

        mBarChart.setData(barData);
        mBarChart.invalidate();
    }

    /**
     * Shows the absolute gap between the average (first) and yesterday (second) in points, so (58,
     * 62) and (62, 58) both show "4%". Direction is conveyed by startAnimation.
     */
    private void setDimScoreData(android.util.Pair<Integer, Integer> data) {
        int percent = Math.abs(data.first - data.second);
        if (data.second > data.first) {
            mTvDimScorePercent.setText(percent + "%");
        } else if (data.second < data.first) {
            mTvDimScorePercent.setText(percent + "%");
        } else {
            mTvDimScorePercent.setText("0%");
        }
    }

    private void startAnimation(final ArrayList<BarEntry> barData, android.util.Pair<Integer, Integer> dimScoreData) {
        // When yesterday is above the average, a "Positive" behavior gets ic_smile_white and any
        // other indicator gets ic_smile3_white. Below the average the icons swap and the status
        // view is rotated 180°. When they are equal the flat icon shows and the status is hidden.
        // A null pair, as on every path where isShowDimScore is false, leaves the gauge untouched.
        if (dimScoreData != null) {
            if (dimScoreData.second > dimScoreData.first) {
                if (mBehaviorCurrent.getPositiveIndicator().equalsIgnoreCase("Positive")) {
                    mDermScoreChart.setIcon(getResources().getDrawable(R.mipmap.ic_smile_white));
                } else {
                    mDermScoreChart.setIcon(getResources().getDrawable(R.mipmap.ic_smile3_white));
                }
                mTvDimScoreStatus.setRotation(0);
                mTvDimScoreStatus.setVisibility(View.VISIBLE);
            } else if (dimScoreData.second < dimScoreData.first) {
                if (mBehaviorCurrent.getPositiveIndicator().equalsIgnoreCase("Positive")) {
                    mDermScoreChart.setIcon(getResources().getDrawable(R.mipmap.ic_smile3_white));
                } else {
                    mDermScoreChart.setIcon(getResources().getDrawable(R.mipmap.ic_smile_white));
                }
                mTvDimScoreStatus.setRotation(180);
                mTvDimScoreStatus.setVisibility(View.VISIBLE);
            } else {
                mDermScoreChart.setIcon(getResources().getDrawable(R.mipmap.ic_smile_flat_white));
                mTvDimScoreStatus.setVisibility(View.INVISIBLE);
            }
        }

        // Cancelling first stops an older animation from writing bars after the new data is set.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        // Runs from 0 to 1 over one second; the animated fraction scales every value.
        mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
        mValueAnimator.setDuration(1000);
        final android.util.Pair<Integer, Integer> newDimScoreData = dimScoreData;
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame copies the full bar list scaled by the fraction and swaps it into
                // data set 0, then notifies data and chart and invalidates. The chart must already
                // hold a BarData with a data set at index 0.
                if (barData != null) {
                    ArrayList<BarEntry> barAnimationData = new ArrayList<>();
                    for (BarEntry entry : barData) {
                        barAnimationData.add(new BarEntry(entry.getX(), entry.getY() * (float) valueAnimator.getAnimatedValue()));
                    }

                    BarDataSet set = (BarDataSet) mBarChart.getBarData().getDataSetByIndex(0);
                    set.setValues(barAnimationData);
                    ((BarData) mBarChart.getData()).notifyDataChanged();
                    mBarChart.notifyDataSetChanged();
                    mBarChart.invalidate();
                }

                if (newDimScoreData != null) {
                    // Both gauge values grow with the fraction and are truncated to int, so a
                    // value of 62 at fraction 0.5 draws as 31.
                    mDermScoreChart.setPercent((int) (newDimScoreData.first * (float) valueAnimator.getAnimatedValue()), (int) (newDimScoreData.second * (float) valueAnimator.getAnimatedValue()));
                }
            }
        });
        mValueAnimator.start();
    }

    /**
     * Returns (average over the window, yesterday) after scaling, or (0, 0) when no index is dated
     * exactly midnight yesterday. As a side effect it shows the not-enough-data message, and swaps
     * it for the chart view only when yesterday is found.
     */
    public android.util.Pair<Integer, Integer> getDimScoreData(int day) {
        HomeActivity homeActivity = (HomeActivity) getActivity();
        List<Indice> indices = HomeActivity.getPatientIndex().getIndicesByDate();
        ArrayList<Indice> indicesMain = new ArrayList<>();
        mTvNotEnoughData.setVisibility(View.VISIBLE);
        mViewBarChart.setVisibility(View.GONE);

        // tmp becomes midnight at the start of yesterday. Only indices dated at or before that
        // instant are kept, which drops today.
        Calendar tmp = HomeActivity.getCurrentDay();
        tmp.add(Calendar.DATE, -1);
        tmp.set(Calendar.HOUR_OF_DAY, 0);
        tmp.set(Calendar.MINUTE, 0);
        tmp.set(Calendar.SECOND, 0);
        tmp.set(Calendar.MILLISECOND, 0);
        for (Indice item : indices) {
            Calendar tmp2 = HomeActivity.getCurrentDay();
            tmp2.setTime(item.getDate());
            if (tmp2.getTimeInMillis() <= tmp.getTimeInMillis()) {
                indicesMain.add(item);
            }
        }
        Calendar calendar = HomeActivity.getCurrentDay();
        Indice yesterdayIndice;
        if (indicesMain.size() > 0) {
            calendar.setTime(indicesMain.get(0).getDate());
            // The first kept index has to be dated exactly midnight yesterday, to the millisecond.
            // The check relies on the list being ordered newest first and on dates stored at local
            // midnight.
            if (calendar.getTimeInMillis() == tmp.getTimeInMillis()) {
                yesterdayIndice = indicesMain.get(0);
                indicesMain.remove(0);
            } else {
                return new android.util.Pair<>(0, 0);
            }
        } else {
            return new android.util.Pair<>(0, 0);
        }

        mTvNotEnoughData.setVisibility(View.GONE);
        mViewBarChart.setVisibility(View.VISIBLE);

        Indice indice = yesterdayIndice;
        long total1 = 0;
        // Yesterday's value is the measurement of the first event matching this behavior, and 0 if
        // none matches.
        for (Event event : indice.getEventData()) {
            if (event.getBehaviorType() == mBehaviorCurrent.getBehaviorType()) {
                total1 += event.getCurrentDayMeasured();
                break;
            }
        }

        long total2 = 0;
        int countIsData = 0;
        // start of the averaging window: (day + 1) days before today
        tmp.add(Calendar.DATE, -day);
        // Only the first `day` remaining indices by position are examined, and only those inside
        // the window count. Indices without a matching event are left out of the average instead
        // of counting as zero.
        for (int i = 0; i < day; i++) {
            if (i < indicesMain.size()) {
                indice = indicesMain.get(i);
                Calendar tmp3 = HomeActivity.getCurrentDay();
                tmp3.setTime(indice.getDate());
                if (tmp3.getTimeInMillis() >= tmp.getTimeInMillis()) {
                    for (Event event : indice.getEventData()) {
                        if (event.getBehaviorType() == mBehaviorCurrent.getBehaviorType()) {
                            total2 += event.getCurrentDayMeasured();
                            countIsData++;
                            break;
                        }
                    }
                }
            }
        }
        // Integer average: 100, 200 and 150 give 450 / 3 = 150. With no matching event the average
        // stays 0.
        if (countIsData > 0) {
            total2 = total2 / countIsData;
        }

        // Scales both values by the same power of ten so that the larger one has at most two
        // digits. For example (4500, 6200): the larger exceeds 1000, so both are divided by 100,
        // giving 45 and 62.
        if (Math.max(total2, total1) > 10 * 10 * 10 * 10 * 10) {
            total2 = total2 / (10 * 10 * 10 * 10);
            total1 = total1 / (10 * 10 * 10 * 10);
        } else if (Math.max(total2, total1) > 10 * 10 * 10 * 10) {
            total2 = total2 / (10 * 10 * 10);
            total1 = total1 / (10 * 10 * 10);
        } else if (Math.max(total2, total1) > 10 * 10 * 10) {
            total2 = total2 / (10 * 10);
            total1 = total1 / (10 * 10);
        } else if (Math.max(total2, total1) > 10 * 10) {
            total2 = total2 / 10;
            total1 = total1 / 10;
        }

        // Adds 50 to both only when both stay under 100. (30, 40) becomes (80, 90), while (45, 62)
        // is unchanged because 62 + 50 exceeds 99.
        if (50 + total2 < 100 && 50 + total1 < 100) {
            total2 += 50;
            total1 += 50;
        }

        // Order matters to callers: first is the window average and second is yesterday, in both
        // setDimScoreData and startAnimation.
        return new android.util.Pair<>((int) total2, (int) total1);
    }

    /**
     * The avatar and title come from the argument, but the trend description reads mPet's name.
     */
    private void showPetInfo(PatientBean petInfo) {
        showAvatar(petInfo.getPicture());
        setNavTitle(petInfo.getName());

        TextView tvTrendChartName = (TextView) mView.findViewById(R.id.tv_trends_description);
        tvTrendChartName.setText(getActivity().getString(R.string.trend_description, mPet.getName()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Codes: 0 for today, -1 for yesterday, 1 for the last 7 days and 2 for the last 30. Any other
     * value takes the default branch like a day. lastDay is the current day minus 24 hours in
     * milliseconds and anchors the week and month axis labels.
     */
    public void onChangeTab(int day) {
        long lastDay = HomeActivity.getCurrentDay().getTime().getTime() - 1000 * 60 * 60 * 24;
        ArrayList<BarEntry> barData = null;
        android.util.Pair<Integer, Integer> dimScoreData = null;
        switch (day) {
            case 1:
                mLayoutSleepingValue.setVisibility(View.GONE);
                barData = getData(day);

                // The chart group counts as having data when any bar is non-zero. When all are
                // zero the group turns INVISIBLE and keeps its layout space while the no-data
                // message shows.
                boolean hasDataWeek = false;
                for (int i = 0; i < barData.size(); i++) {
                    if (barData.get(i).getY() != 0f) {
                        hasDataWeek = true;
                        break;
                    }
                }

                if (hasDataWeek) {
                    mLayoutChart.setVisibility(View.VISIBLE);
                    mLayoutBarchartGroup.setVisibility(View.VISIBLE);
                    mTvNoDataDaily.setVisibility(View.GONE);
                } else {
                    mLayoutChart.setVisibility(View.VISIBLE);
                    mLayoutBarchartGroup.setVisibility(View.INVISIBLE);
                    mTvNoDataDaily.setVisibility(View.VISIBLE);
                }

                // Axis setup comes before startAnimation, which needs the data set this call
                // installs.
                initBarChart(barData, new WeekAxisValueFormatter(getActivity(), lastDay));

                if (isShowDimScore) {
                    // The week view compares yesterday with the average of up to seven earlier
                    // days.
                    dimScoreData = getDimScoreData(7);
                    setDimScoreData(dimScoreData);
                    mTvDimScoreTime.setText(R.string.one_week_average);
                }

                startAnimation(barData, dimScoreData);
                break;
            case 2:
                mLayoutSleepingValue.setVisibility(View.GONE);
                barData = getData(day);

                boolean hasDataMonth = false;
                for (int i = 0; i < barData.size(); i++) {
                    if (barData.get(i).getY() != 0f) {
                        hasDataMonth = true;
                        break;
                    }
                }

                if (hasDataMonth) {
                    mLayoutChart.setVisibility(View.VISIBLE);
                    mLayoutBarchartGroup.setVisibility(View.VISIBLE);
                    mTvNoDataDaily.setVisibility(View.GONE);
                } else {
                    mLayoutChart.setVisibility(View.VISIBLE);
                    mLayoutBarchartGroup.setVisibility(View.INVISIBLE);
                    mTvNoDataDaily.setVisibility(View.VISIBLE);
                }


                initBarChart(barData, new MonthAxisValueFormatter(getActivity(), lastDay));

                if (isShowDimScore) {
                    // The month view compares yesterday with the average of up to thirty earlier
                    // days.
                    dimScoreData = getDimScoreData(30);
                    setDimScoreData(dimScoreData);
                    mTvDimScoreTime.setText(R.string.one_month_average);
                }

                startAnimation(barData, dimScoreData);
                break;
            default:
                barData = getData(day);
                // Behaviors reported "Daily" show one value panel instead of the hourly chart.
                // Other behaviors show bars only when loadDataToView found a positive row for the
                // chosen day, and the no-data message otherwise.
                if (mBehaviorCurrent.getReportingIntervalIndicator().equalsIgnoreCase("Daily")) {
                    mLayoutChart.setVisibility(View.GONE);
                    mLayoutSleepingValue.setVisibility(View.VISIBLE);
                    mLayoutBarchartGroup.setVisibility(View.GONE);
                    mTvNoDataDaily.setVisibility(View.GONE);
                } else if ((day == 0 && isCheckShowBarChartToday) || (day == -1 && isCheckShowBarChartYesterday)) {
                    mLayoutChart.setVisibility(View.VISIBLE);
                    mLayoutSleepingValue.setVisibility(View.GONE);
                    mLayoutBarchartGroup.setVisibility(View.VISIBLE);
                    mTvNoDataDaily.setVisibility(View.GONE);
                } else {
                    mLayoutChart.setVisibility(View.VISIBLE);
                    mLayoutSleepingValue.setVisibility(View.GONE);
                    mLayoutBarchartGroup.setVisibility(View.INVISIBLE);
                    mTvNoDataDaily.setVisibility(View.VISIBLE);
                }
                // The panel shows yesterday's measurement, using seconds formatting against the
                // target that matches the target type. The displayed text is parsed back as a
                // float to pick the icon, so it must be a plain number.
                if (mBehaviorCurrent.getReportingIntervalIndicator().equalsIgnoreCase("Daily")) {
                    if (mBehaviorCurrent.getTargetType() == 3) {
                        if (mBehaviorCurrent.getYesterdayEvent() != null) {
                            if (mBehaviorCurrent.getUnits().equalsIgnoreCase("seconds")) {
                                mTvSleepQualityValue.setText(StringUtil.formatTimeByTargetValue(mBehaviorCurrent.getUserTarget(), mBehaviorCurrent.getYesterdayEvent().getCurrentDayMeasured()));
                            } else {
                                mTvSleepQualityValue.setText("" + mBehaviorCurrent.getYesterdayEvent().getCurrentDayMeasured());
                            }
                            float valueInt = Float.valueOf(mTvSleepQualityValue.getText().toString());
                            // Icon bands on the displayed value: up to 25 gives ic_smile3_white,
                            // above 25 up to 50 the flat icon, and above 50 ic_smile_white. A
                            // value of 40 gets the flat icon.
                            if (valueInt <= 25) {
                                mIcSmile.setImageResource(R.mipmap.ic_smile3_white);
                            } else if (valueInt > 25 && valueInt <= 50) {
                                mIcSmile.setImageResource(R.mipmap.ic_smile_flat_white);
                            } else {
                                mIcSmile.setImageResource(R.mipmap.ic_smile_white);
                            }
                            mIcSmile.setColorFilter(mColor, PorterDuff.Mode.SRC_IN);
                            findViewById(R.id.group_sleep_quality).setVisibility(View.VISIBLE);
                            findViewById(R.id.tv_not_enough_data_sleep_quality).setVisibility(View.GONE);
                        } else {
                            // With no event for yesterday, the value group stays INVISIBLE to keep
                            // its space and a not-enough-data message replaces it.
                            findViewById(R.id.group_sleep_quality).setVisibility(View.INVISIBLE);
                            findViewById(R.id.tv_not_enough_data_sleep_quality).setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mBehaviorCurrent.getYesterdayEvent() != null) {
                            if (mBehaviorCurrent.getUnits().equalsIgnoreCase("seconds")) {
                                mTvSleepQualityValue.setText(StringUtil.formatTimeByTargetValue(mBehaviorCurrent.getVetTarget(), mBehaviorCurrent.getYesterdayEvent().getCurrentDayMeasured()));
                            } else {
                                mTvSleepQualityValue.setText("" + mBehaviorCurrent.getYesterdayEvent().getCurrentDayMeasured());
                            }
                            float valueInt = Float.valueOf(mTvSleepQualityValue.getText().toString());
                            if (valueInt <= 25) {
                                mIcSmile.setImageResource(R.mipmap.ic_smile3_white);
                            } else if (valueInt > 25 && valueInt <= 50) {
                                mIcSmile.setImageResource(R.mipmap.ic_smile_flat_white);
                            } else {
                                mIcSmile.setImageResource(R.mipmap.ic_smile_white);
                            }
                            mIcSmile.setColorFilter(mColor, PorterDuff.Mode.SRC_IN);
                            findViewById(R.id.group_sleep_quality).setVisibility(View.VISIBLE);
                            findViewById(R.id.tv_not_enough_data_sleep_quality).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.group_sleep_quality).setVisibility(View.INVISIBLE);
                            findViewById(R.id.tv_not_enough_data_sleep_quality).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // getBarDataDailyReal returns null when no row matches this behavior.
                    // Twenty-four zero bars give the chart axes and a data set for the animation
                    // to write into.
                    if (barData == null) {
                        barData = new ArrayList<>();
                        for (int i = 0; i < 24; i++) {
                            barData.add(new BarEntry(i, 0f));
                        }

                    }
                    initBarChart(barData, new DayAxisValueFormatter2(getActivity()));
                }

                if (isShowDimScore) {
                    // Hourly views compare yesterday with up to three earlier days.
                    dimScoreData = getDimScoreData(3);
                    setDimScoreData(dimScoreData);
                    mTvDimScoreTime.setText(R.string.three_days_average);
                }
                startAnimation(barData, dimScoreData);
                break;
        }
    }

    /**
     * Builds the bars for a tab: 0 and -1 go to the hourly builder, 1 builds 7 days and any other
     * code builds 30 days. The week and month paths also set the unit label and mPerValue.
     */
    public ArrayList<BarEntry> getData(int day) {
        ArrayList<BarEntry> barData = new ArrayList<>();
        switch (day) {
            case 0:
                barData = getBarDataDailyReal(day);
                break;
            case -1:
                barData = getBarDataDailyReal(day);
                break;
            case 1:
                int countDayAvailable = 0;
                int countUnitData = 0;
                HashMap<Integer, Integer> data = new HashMap<>();
                HomeActivity homeActivity = (HomeActivity) getActivity();
                if (HomeActivity.getPatientIndex() != null) {
                    List<Indice> indices = HomeActivity.getPatientIndex().getIndicesByDate();
                    // Walks back one day at a time from yesterday. Each day's key is 7 - j, so
                    // yesterday sits at x=7 and seven days back at x=1. Days are matched on day,
                    // month and year, scanning every index.
                    Calendar calendar = HomeActivity.getCurrentDay();
                    calendar.add(Calendar.DATE, -1);
                    int j = 0;
                    for (; j < 7; j++) {
                        boolean hasCheckExist = false;
                        for (int i = 0; i < indices.size(); i++) {
                            Indice indice = indices.get(i);
                            Calendar tmp = HomeActivity.getCurrentDay();
                            tmp.setTime(indice.getDate());
                            if (tmp.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) && tmp.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && tmp.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                                for (Event event : indice.getEventData()) {
                                    if (event.getBehaviorType() == mBehaviorCurrent.getBehaviorType()) {
                                        // Only the first event matching this behavior is taken for
                                        // each index. Days without one get 0 below.
                                        data.put(7 - j, event.getCurrentDayMeasured());
                                        countUnitData += event.getCurrentDayMeasured();
                                        if (event.getCurrentDayMeasured() > 0) {
                                            countDayAvailable++;
                                        }
                                        hasCheckExist = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!hasCheckExist) {
                            data.put(7 - j, 0);
                        }
                        calendar.add(Calendar.DATE, -1);
                    }

                    for (; j < 7; j++) {
                        data.put(7 - j, 0);
                    }

                    // The unit is picked from the average over days with a positive value. For
                    // example 600 and 900 seconds on two days, plus a day of 0, average 750, so
                    // bars show 10, 15 and 0 minutes. Averages above 7200 switch to hours.
                    if (mBehaviorCurrent.getUnits().equalsIgnoreCase("seconds")) {
                        ((TextView) findViewById(R.id.tv_unit_barchart)).setText(mBehaviorCurrent.getUnits());
                        mPerValue = 1;
                        if (countDayAvailable > 0 && countUnitData / countDayAvailable > 7200) {
                            mPerValue = 3600;
                            ((TextView) findViewById(R.id.tv_unit_barchart)).setText("hours");
                        } else if (countDayAvailable > 0 && countUnitData / countDayAvailable > 120) {
                            mPerValue = 60;
                            ((TextView) findViewById(R.id.tv_unit_barchart)).setText("minutes");
                        }

                        for (Map.Entry<Integer, Integer> entry : data.entrySet()) {
                            // Each bar keeps its map key as x, so its position comes from the key
                            // and not from the list order built by inserting at index 0.
                            barData.add(0, new BarEntry(entry.getKey(), (float) (entry.getValue() / (mPerValue * 1.0))));
                        }
                    } else {
                        for (Map.Entry<Integer, Integer> entry : data.entrySet()) {
                            barData.add(0, new BarEntry(entry.getKey(), (float) entry.getValue()));
                        }
                    }
                } else {
                    // Without a patient index the week is seven zero bars at x 1–7, and the unit
                    // label and mPerValue keep their previous values.
                    for (int i = 1; i < 8; i++) {
                        barData.add(new BarEntry(i, 0));
                    }
                }

                break;
            default:
                countDayAvailable = 0;
                countUnitData = 0;
                data = new HashMap<>();
                homeActivity = (HomeActivity) getActivity();
                if (HomeActivity.getPatientIndex() != null) {
                    List<Indice> indices = HomeActivity.getPatientIndex().getIndicesByDate();
                    // Same walk as the week path over 30 days. Yesterday gets x=30 and thirty days
                    // back gets x=1.
                    Calendar calendar = HomeActivity.getCurrentDay();
                    calendar.add(Calendar.DATE, -1);
                    int j = 0;
                    for (; j < 30; j++) {
                        boolean hasCheckExist = false;
                        for (int i = 0; i < indices.size(); i++) {
                            Indice indice = indices.get(i);
                            Calendar tmp = HomeActivity.getCurrentDay();
                            tmp.setTime(indice.getDate());
                            if (tmp.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) && tmp.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && tmp.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                                for (Event event : indice.getEventData()) {
                                    if (event.getBehaviorType() == mBehaviorCurrent.getBehaviorType()) {
                                        data.put(30 - j, event.getCurrentDayMeasured());
                                        countUnitData += event.getCurrentDayMeasured();
                                        if (event.getCurrentDayMeasured() > 0) {
                                            countDayAvailable++;
                                        }
                                        hasCheckExist = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!hasCheckExist) {
                            data.put(30 - j, 0);
                        }

                        calendar.add(Calendar.DATE, -1);
                    }

                    for (; j < 30; j++) {
                        data.put(30 - j, 0);
                    }

                    // Same unit rule as the week path, written into the shared mPerValue.
                    if (mBehaviorCurrent.getUnits().equalsIgnoreCase("seconds")) {
                        ((TextView) findViewById(R.id.tv_unit_barchart)).setText(mBehaviorCurrent.getUnits());
                        mPerValue = 1;
                        if (countDayAvailable > 0 && countUnitData / countDayAvailable > 7200) {
                            mPerValue = 3600;
                            ((TextView) findViewById(R.id.tv_unit_barchart)).setText("hours");
                        } else if (countDayAvailable > 0 && countUnitData / countDayAvailable > 120) {
                            mPerValue = 60;
                            ((TextView) findViewById(R.id.tv_unit_barchart)).setText("minutes");
                        }

                        for (Map.Entry<Integer, Integer> entry : data.entrySet()) {
                            barData.add(0, new BarEntry(entry.getKey(), (float) (entry.getValue() / (mPerValue * 1.0))));
                        }
                    } else {
                        for (Map.Entry<Integer, Integer> entry : data.entrySet()) {
                            barData.add(0, new BarEntry(entry.getKey(), (float) entry.getValue()));
                        }
                    }
                } else {
                    // Without a patient index the month is thirty zero bars at x 1–30.
                    for (int i = 1; i < 31; i++) {
                        barData.add(new BarEntry(i, 0));
                    }
                }
                break;
        }

        return barData;
    }

    /**
     * Builds 25 hourly bars (x 0–24) from the host's today or yesterday rows for this behavior.
     * Returns null when no row matches, after the unit label has already been set.
     */
    public ArrayList<BarEntry> getBarDataDailyReal(int day) {
        ArrayList<BarEntry> barData = new ArrayList<>();
        List<ActivityDataBean> activityData = new ArrayList<>();
        if (day == 0) {
            activityData = ((HomeActivity) getActivity()).getActivityDataOfToday();
        } else {
            activityData = ((HomeActivity) getActivity()).getActivityDataOfYesterday();
        }

        int check = 0;
        // One slot per hour value 0–24. A row's hour outside that range throws
        // ArrayIndexOutOfBoundsException, and a later row for the same hour replaces the earlier
        // amount instead of adding to it.
        int[] sum = new int[25];
        int countUnitData = 0;
        int countDayAvailable = 0;
        for (ActivityDataBean item : activityData) {
            if (item.getBehaviorType() == mBehaviorCurrent.getBehaviorType()) {
                check++;
                if (day == 0) {
                    sum[item.getHour()] = item.getAmount();
                    countUnitData += item.getAmount();
                    if (item.getAmount() > 0) {
                        countDayAvailable++;
                    }
                } else {
                    sum[item.getHour()] = item.getAmount();
                    countUnitData += item.getAmount();
                    if (item.getAmount() > 0) {
                        countDayAvailable++;
                    }
                }
            }
        }
        ((TextView) findViewById(R.id.tv_unit_barchart)).setText(mBehaviorCurrent.getUnits());
        // A local divisor, separate from mPerValue. Rows of 180 and 300 seconds average 240, which
        // is above 120, so those hours show as 3 and 5 minutes.
        int perValue = 1;
        if (mBehaviorCurrent.getUnits().equalsIgnoreCase("seconds")) {
            if (countDayAvailable > 0 && countUnitData / countDayAvailable > 7200) {
                perValue = 3600;
                ((TextView) findViewById(R.id.tv_unit_barchart)).setText("hours");
            } else if (countDayAvailable > 0 && countUnitData / countDayAvailable > 120) {
                perValue = 60;
                ((TextView) findViewById(R.id.tv_unit_barchart)).setText("minutes");
            }
        }

        for (int i = 0; i < sum.length; i++) {
            barData.add(new BarEntry(i, (float) (sum[i] / (perValue * 1.0))));
        }
        if (check <= 0) {
            barData = null;
        }
        return barData;
    }
}
