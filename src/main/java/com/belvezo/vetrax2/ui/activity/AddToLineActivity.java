/*
 * Shows one pet's amounts for one behavior as a bar chart over one of three windows (24 hours, the
 * last 14 days or the last 30 days) and lets the user mark that chart for the timeline with a
 * checkbox. The intent extras set the pet, graph, behavior type, title and back text. initView
 * reads the graph's favorite rows and picks the window from the first row, then builds the chart.
 * showType and itemcount are shared state: initView, the tab clicks and the broadcast receiver set
 * them and reload rows from PetParentDB, then initCharts rebuilds the chart through
 * generateBarData, which also fills the average labels. Checkbox changes write the favorite flag
 * to the database and send SaveClientSettingsApi; the receiver is registered in onStart and
 * removed in onStop.
 */
package com.belvezo.vetrax2.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.SaveClientSettingsApi;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ActivityDataBean;
import com.belvezo.vetrax2.entity.BaseLinesBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.entity.TrendsFavoritesBean;
import com.belvezo.vetrax2.entity.TrendsGraphsBean;
import com.belvezo.vetrax2.utils.DateUtil;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加到时间线
 */
public class AddToLineActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * initView sets the fixed labels. generateBarData writes the numbers: tvOtherDogs gets the
     * graph's scaled average value, and tvDailyAverage gets the mean of the matched slots.
     */
    private TextView tvDailyAverage, tvOtherDogs, tvOtherDogsLast, tvDailyAverageLast, tvDailyAverageTitle;

    /**
     * Pet id from the "PET_ID" extra, 0 when it is absent, passed to every PetParentDB query in
     * this class.
     */
    private int mPetsID;
    /**
     * Rows for the current window, replaced each time the window changes. generateBarData matches
     * them to slots by date string (week, month) or by hour (day).
     */
    private List<ActivityDataBean> activityDataBeans;
    /**
     * Favorite rows for this pet and graph. Only element 0 is read; an empty list means the graph
     * is not a favorite, so the chart is hidden.
     */
    private List<TrendsFavoritesBean> mTrendsFavoritesBeans;
    /**
     * Filled only inside generateLineData from the baseline stored for the client id in shared
     * preferences.
     */
    private BaseLinesBean mBaseLinesBean;

    private LinearLayout linChart;

    /**
     * Graph record looked up by graphsID. Its behavior type picks the label strings, and its
     * average value feeds tvOtherDogs.
     */
    private TrendsGraphsBean mTrendsGraphsBean;
    private TextView tvDay, tvWeek, tvMonth;
    private CheckBox mCbAddToLine;
    private ImageView ivFavorite;

    /**
     * Graph id from the "GRAPHS_ID" extra, 0 when absent.
     */
    private int graphsID;
    private TextView tvChartsType;
    private String backText;
    private String title;


    private CombinedChart mChart;
    protected String[] mMonths;
    private List<Integer> mColors;
    /**
     * Slot count of the current window: 24 for the day view, 14 for two weeks, 30 for the month.
     * generateLineData draws one baseline point per slot.
     */
    private int itemcount = 14;
    /**
     * Window selector: 1 is hours of today, 2 is the last 14 days, 3 is the last 30 days. While it
     * is 0, generateBarData adds no bars and the average shows "0.0".
     */
    private int showType = 0;
    /**
     * Behavior type from the "BehaviorType" extra. It filters the database queries and picks the
     * unit divisor for the average. The labels instead follow the graph record's own behavior
     * type.
     */
    private int behaviorType;

    /**
     * Chart settings keyed by localized strings (chart type, behavior and, from the tab clicks,
     * time frame). It is rebuilt as a new map on each tab sync or checkbox change.
     */
    Map<String, String> values = new HashMap<>();

    /**
     * Action the receiver is registered for in onStart.
     */
    private static String ACTIVITY_DATA_ACTION = "activity_data_action";
    /**
     * On each matching broadcast, reloads the favorites and the rows for the window now shown and
     * rebuilds the chart. When showType is still 0, no branch matches and nothing changes.
     */
    private BroadcastReceiver mBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (showType == 1) {

                // Day view: 24 hourly slots with hour labels.
                itemcount = 24;
                mTrendsFavoritesBeans = PetParentDB.TrendsFavoritesAll(mPetsID, graphsID);
                activityDataBeans = PetParentDB.ActivityDataGetForHours(mPetsID, behaviorType);
                mMonths = DateUtil.getHours();
                initCharts();

            } else if (showType == 2) {
                // Two-week view: 14 daily slots.
                itemcount = 14;
                mTrendsFavoritesBeans = PetParentDB.TrendsFavoritesAll(mPetsID, graphsID);
                activityDataBeans = PetParentDB.ActivityDataGetAll(mPetsID, behaviorType);
                mMonths = DateUtil.getTwoWeek();
                initCharts();

            } else if (showType == 3) {
                // Month view: 30 daily slots.
                itemcount = 30;
                mTrendsFavoritesBeans = PetParentDB.TrendsFavoritesAll(mPetsID, graphsID);
                activityDataBeans = PetParentDB.ActivityDataGetForMonth(mPetsID, behaviorType);
                mMonths = DateUtil.getMonthDays();
                initCharts();

            }
        }
    };


    /**
     * Only stores the intent extras. initView reads every one of these fields, so they must be set
     * before it runs.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_add_line_activity);

        Intent intent = getIntent();
        // Missing int extras fall back to 0; missing string extras are null.
        mPetsID = intent.getIntExtra("PET_ID", 0);
        backText = intent.getStringExtra("BACK_PAGE");
        graphsID = intent.getIntExtra("GRAPHS_ID", 0);
        behaviorType = intent.getIntExtra("BehaviorType", 0);
        title = intent.getStringExtra("TITLE");
    }

    /**
     * Binds the views, loads the default two-week rows and the favorites, and sets the behavior
     * labels from the graph record. It then restores the window, checkbox state, favorite icon and
     * chart visibility from the favorites, builds the chart, and attaches the checkbox listener
     * last.
     */
    @Override
    protected void initView() {
        setNavTitle(title);

        initBackInvisible(backText);

        tvDailyAverage = (TextView) findViewById(R.id.tv_daily_average);
        tvOtherDogs = (TextView) findViewById(R.id.tv_other_dogs);
        tvOtherDogsLast = (TextView) findViewById(R.id.tv_other_dogs_last);
        tvDailyAverageLast = (TextView) findViewById(R.id.tv_daily_average_last);
        tvDailyAverageTitle = (TextView) findViewById(R.id.tv_daily_average_title);

        // Two-week rows are the default, used when no favorite row picks a window.
        activityDataBeans = PetParentDB.ActivityDataGetAll(mPetsID, behaviorType);
        mTrendsFavoritesBeans = PetParentDB.TrendsFavoritesAll(mPetsID, graphsID);
        linChart = (LinearLayout) findViewById(R.id.lin_chart);

        mCbAddToLine = (CheckBox) findViewById(R.id.cb_add_to_line);
        ivFavorite = (ImageView) findViewById(R.id.iv_favorite);
        tvChartsType = (TextView) findViewById(R.id.tv_chart_type);
        tvDay = (TextView) findViewById(R.id.tv_day);
        tvWeek = (TextView) findViewById(R.id.tv_week);
        tvMonth = (TextView) findViewById(R.id.tv_month);

        // This activity is the click listener; the three tabs are handled in onClick below.
        tvDay.setOnClickListener(this);
        tvWeek.setOnClickListener(this);
        tvMonth.setOnClickListener(this);

        // Behavior types 1 to 7 each map to a chart-type label and a suffix label. Any other value
        // leaves those labels as the layout set them.
        mTrendsGraphsBean = PetParentDB.TrendsGraphsGetById(graphsID);
        if (mTrendsGraphsBean.getBehaviorType() == 1) {
            tvChartsType.setText(R.string.type_resting);
            // The leading space separates the suffix from the number shown before it.
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_resting));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_resting));
        } else if (mTrendsGraphsBean.getBehaviorType() == 2) {
            tvChartsType.setText(R.string.type_walking);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_walking));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_walking));
        } else if (mTrendsGraphsBean.getBehaviorType() == 3) {
            tvChartsType.setText(R.string.type_running);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_running));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_running));
        } else if (mTrendsGraphsBean.getBehaviorType() == 4) {
            tvChartsType.setText(R.string.type_shaking);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_shaking));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_shaking));
        } else if (mTrendsGraphsBean.getBehaviorType() == 5) {
            tvChartsType.setText(R.string.type_scratching);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_scratching));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_scratching));
        } else if (mTrendsGraphsBean.getBehaviorType() == 6) {
            tvChartsType.setText(R.string.type_activity);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_activity));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_activity));
        }else if (mTrendsGraphsBean.getBehaviorType() == 7) {
            tvChartsType.setText(R.string.type_activity_2);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_activity_2));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_activity_2));
        }

        // Each branch checks isEmpty before get(0), so an empty list skips all three and leaves
        // showType at 0.
        if (!mTrendsFavoritesBeans.isEmpty() && mTrendsFavoritesBeans.get(0).getShowType() == 1) {
            tvDay.setBackground(mContext.getResources().getDrawable(R.drawable.trends_top_bar_left_bg));
            tvDay.setTextColor(mContext.getResources().getColor(R.color.white));
            tvWeek.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            tvWeek.setTextColor(mContext.getResources().getColor(R.color.gary_text_2));
            tvMonth.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            tvMonth.setTextColor(mContext.getResources().getColor(R.color.gary_text_2));
            showType = 1;
            itemcount = 24;
            activityDataBeans = PetParentDB.ActivityDataGetForHours(mPetsID, behaviorType);
            mMonths = DateUtil.getHours();
            initCharts();
            // An add-to-timeline value of 2 means checked; any other value leaves the box
            // unchecked.
            if (mTrendsFavoritesBeans.get(0).getAddToTimeLine() != 2) {
                mCbAddToLine.setChecked(false);
            } else {
                mCbAddToLine.setChecked(true);
            }
        } else if (!mTrendsFavoritesBeans.isEmpty() && mTrendsFavoritesBeans.get(0).getShowType() == 2) {
            tvDay.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            tvDay.setTextColor(mContext.getResources().getColor(R.color.gary_text_2));
            tvWeek.setBackgroundColor(mContext.getResources().getColor(R.color.blue_2));
            tvWeek.setTextColor(mContext.getResources().getColor(R.color.white));
            tvMonth.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            tvMonth.setTextColor(mContext.getResources().getColor(R.color.gary_text_2));
            showType = 2;
            itemcount = 14;
            activityDataBeans = PetParentDB.ActivityDataGetAll(mPetsID, behaviorType);
            mMonths = DateUtil.getTwoWeek();
            initCharts();
            if (mTrendsFavoritesBeans.get(0).getAddToTimeLine() != 2) {
                mCbAddToLine.setChecked(false);
            } else {
                mCbAddToLine.setChecked(true);
            }
        } else if (!mTrendsFavoritesBeans.isEmpty() && mTrendsFavoritesBeans.get(0).getShowType() == 3) {
            tvDay.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            tvDay.setTextColor(mContext.getResources().getColor(R.color.gary_text_2));
            tvWeek.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            tvWeek.setTextColor(mContext.getResources().getColor(R.color.gary_text_2));
            tvMonth.setBackground(mContext.getResources().getDrawable(R.drawable.trends_top_bar_right_bg));
            tvMonth.setTextColor(mContext.getResources().getColor(R.color.white));
            // Month rows and 30 day labels; showType and itemcount are set just below, and the
            // chart is rebuilt again after the favorite block.
            activityDataBeans = PetParentDB.ActivityDataGetForMonth(mPetsID, behaviorType);
            mMonths = DateUtil.getMonthDays();
            initCharts();
            showType = 3;
            itemcount = 30;
            if (mTrendsFavoritesBeans.get(0).getAddToTimeLine() != 2) {
                mCbAddToLine.setChecked(false);
            } else {
                mCbAddToLine.setChecked(true);
            }
        }

        // A non-empty favorite list shows the blue icon, stores true under
        // "home_activity_chart_check" and shows the chart. An empty list does the opposite and
        // hides it.
        if (mTrendsFavoritesBeans.size() > 0) {
            ivFavorite.setImageResource(R.drawable.icon_favorites_icon_blue);
            PreferenceHelper.saveToSharedPreferences("home_activity_chart_check", true);
            linChart.setVisibility(View.VISIBLE);
        } else {
            ivFavorite.setImageResource(R.drawable.favorites_icon_gary);
            PreferenceHelper.saveToSharedPreferences("home_activity_chart_check", false);
            linChart.setVisibility(View.GONE);
        }
        // Rebuilds the chart with the final showType and itemcount, whichever branch above ran.
        initCharts();

        // The listener is attached only after the setChecked calls above, so restoring the saved
        // state neither writes to the database nor sends a request.
        mCbAddToLine.setOnCheckedChangeListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Rebuilds the whole chart for the current window. Touch, scaling, the description, the legend
     * and the right axis are turned off, and the x axis sits on top. The data holds only the bar
     * set from generateBarData, and invalidate forces a redraw. mColors must be a fresh list here
     * because generateBarData appends one color per slot; a reused list would put the old window's
     * colors first.
     */
    private void initCharts() {
        //添加颜色
        mColors = new ArrayList<Integer>();
        mChart = (CombinedChart) findViewById(R.id.combined_chart);
        mChart.getDescription().setEnabled(false);
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        mChart.setClickable(false);
        mChart.setScaleEnabled(false);
        mChart.setTouchEnabled(false);
        // Bars are drawn first, so any line or scatter data added later would be painted over
        // them.
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{

                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });


        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setEnabled(true);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        // White grid lines on the white background leave the vertical grid invisible.
        xAxis.setGridColor(Color.rgb(255, 255, 255));

        CombinedData data = new CombinedData();
        Legend mLegend = mChart.getLegend();
        mLegend.setEnabled(false);

        // generateBarData also writes the average labels, so each rebuild refreshes them too.
        data.setData(generateBarData());

        mChart.setData(data);
        mChart.invalidate();
    }

    /**
     * Builds a flat line at the stored baseline's day amount across itemcount slots, on the left
     * axis without circles or values. If the client id is 0 or -1, it returns an empty LineData.
     */
    private LineData generateLineData() {

        LineData d = new LineData();

        ArrayList<Entry> entries = new ArrayList<Entry>();
        // The client id is read back from shared preferences as an Integer.
        Integer clientID = (Integer) PreferenceHelper.getFromSharedPreferences("client_id", Integer.class.getName());

        if (clientID != 0 && clientID != -1) {
            mBaseLinesBean = PetParentDB.BaselinesGet(clientID);

            // With itemcount 14 this adds points at x = 0 to 13, all at the same height.
            for (int index = 0; index < itemcount; index++)
                entries.add(new Entry(index, mBaseLinesBean.getDayAmount()));
            LineDataSet set = new LineDataSet(entries, "Line DataSet");
            set.setColor(mContext.getResources().getColor(R.color.chart_line_color));
            set.setLineWidth(2.5f);
            set.setDrawCircles(false);
            set.setFillColor(mContext.getResources().getColor(R.color.chart_line_color));
            set.setDrawValues(false);
            set.setValueTextSize(10f);
            set.setValueTextColor(mContext.getResources().getColor(R.color.chart_line_color));
            set.setAxisDependency(YAxis.AxisDependency.LEFT);

            d.addDataSet(set);
        }
        return d;
    }

    /**
     * Builds one bar per slot for the current showType and appends a matching color to mColors,
     * highlighting the newest slot. It adds the raw amounts of matched rows into sum and finds the
     * divisor count, then writes the average with one decimal to tvDailyAverage. tvOtherDogs is
     * set from the graph's average value each time a row matches.
     */
    private BarData generateBarData() {

        BarData d = new BarData();

        // count is the divisor for the average and sum is the total of raw, unscaled amounts.
        long count = 0;
        float sum = 0;
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        if (showType == 2) {
            tvDailyAverageTitle.setText(R.string.daily_average);
            entries.clear();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // Slot i is 13 - i days before today, so i = 0 is the oldest day and i = 13 is today.
            for (int i = 0; i < 14; i++) {
                // Today's bar gets the check color and the rest get the fill color, giving 14
                // colors in bar order.
                if (i == 13) {
                    mColors.add(mContext.getResources().getColor(R.color.chart_line_check_color));
                } else {
                    mColors.add(mContext.getResources().getColor(R.color.chart_line_fill_color));
                }

                // A fresh Calendar for each slot. A lenient Calendar turns a day of month below 1
                // into a date in the previous month: on March 5 of a non-leap year, slot 0 sets
                // day -8, which becomes February 20.
                Calendar now = Calendar.getInstance();
                now.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) - (13 - i));
                // The date is formatted as yyyy-MM-dd to match the row's create date string.
                String dateStr = df.format(now.getTime());
                float amount = 0;
                float amounts = 0;
                for (ActivityDataBean bean : activityDataBeans) {
                    // The break below stops at the first row with this date, so later rows for the
                    // same day are ignored; this comparison ignores case.
                    if (bean.getCreateDate().equalsIgnoreCase(dateStr)) {
                        // Bar height depends on the row's behavior type: type 1 divides the amount
                        // by 3600, types 2, 3 and 7 divide by 60, and types 4 to 6 keep it as is.
                        // For example, type 1 with amount 7200 gives a bar of 2.0.
                        if (bean.getBehaviorType() == 1) {
                            amount = bean.getAmount() / 3600f;
                            amounts = bean.getAmount();
                            // The graph's average value times 24 times 4, over the same divisor,
                            // rounded half up to one decimal. An average of 10 gives 960 / 3600 =
                            // 0.267, shown as 0.3.
                            float avgValue = mTrendsGraphsBean.getAvgValue() * 24 * 4 / 3600f;
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        } else if (bean.getBehaviorType() == 2) {
                            amount = bean.getAmount() / 60f;
                            amounts = bean.getAmount();
                            float avgValue = mTrendsGraphsBean.getAvgValue() * 24 * 4 / 60f;
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        } else if (bean.getBehaviorType() == 3) {
                            amount = bean.getAmount() / 60f;
                            amounts = bean.getAmount();
                            BigDecimal b1 = new BigDecimal(amount);//格式化
                            // Only type 3 has its bar height rounded to one decimal in this view;
                            // types 1 and 2 keep the full float.
                            amount = b1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数

                            float avgValue = mTrendsGraphsBean.getAvgValue() * 24 * 4 / 60f;
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        } else if (bean.getBehaviorType() == 4) {
                            amount = bean.getAmount();
                            amounts = bean.getAmount();
                            float avgValue = (mTrendsGraphsBean.getAvgValue() * 24 * 4);
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        } else if (bean.getBehaviorType() == 5) {
                            amount = bean.getAmount();
                            amounts = bean.getAmount();
                            float avgValue = (mTrendsGraphsBean.getAvgValue() * 24 * 4);
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        } else if (bean.getBehaviorType() == 6) {
                            amount = bean.getAmount();
                            amounts = bean.getAmount();
                            float avgValue = (mTrendsGraphsBean.getAvgValue() * 24 * 4);
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        }else if (bean.getBehaviorType() == 7) {
                            amount = bean.getAmount() / 60;
                            amounts = bean.getAmount();
                            float avgValue = mTrendsGraphsBean.getAvgValue() * 24 * 4 / 60f;
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        }
                        // The raw amount is added, not the scaled height; the unit divisor is
                        // applied once, when the average is computed.
                        sum += amounts;
                        break;
                    }
                }
                // A slot with no matching row keeps height 0.
                entries.add(new BarEntry(i, amount));
            }
            // Scans from the oldest slot for the first non-zero bar. getY returns the bar height,
            // which is the amount. If that bar is at k = 10, count is 4 and sum holds the amounts
            // of slots 10 to 13.
            for (int k = 0; k < 14; k++) {
                if (entries.size() > 0 && entries.get(k).getY() > 0) {
                    count = 14 - k;
                    break;
                }
            }
        } else if (showType == 1) {
            // Day view: 24 hourly slots matched by the row's hour field rather than by date.
            tvDailyAverageTitle.setText(R.string.hour_average);
            entries.clear();
            Calendar c = Calendar.getInstance();
            for (int i = 0; i < 24; i++) {
                // The slot for the current hour is highlighted; at 14:xx that is slot 14.
                if (i == c.get(Calendar.HOUR_OF_DAY)) {
                    mColors.add(mContext.getResources().getColor(R.color.chart_line_check_color));
                } else {
                    mColors.add(mContext.getResources().getColor(R.color.chart_line_fill_color));
                }
                float amount = 0;
                float amounts = 0;
                for (ActivityDataBean bean : activityDataBeans) {
                    // As in the week view, the first row for an hour wins because of the break
                    // below.
                    if (bean.getHour() == i) {
                        if (bean.getBehaviorType() == 1) {
                            amount = bean.getAmount() / 3600f;
                            amounts = bean.getAmount();
                            BigDecimal b1 = new BigDecimal(amount);//格式化
                            amount = b1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数

                            // The hourly figure uses a factor of 1 times 4 instead of 24 times 4.
                            // An average of 900 for type 1 gives 3600 / 3600 = 1.0.
                            float avgValue = mTrendsGraphsBean.getAvgValue() * 1 * 4 / 3600f;
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        } else if (bean.getBehaviorType() == 2) {
                            amount = bean.getAmount() / 60f;
                            amounts = bean.getAmount();
                            BigDecimal b1 = new BigDecimal(amount);//格式化
                            amount = b1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数

                            float avgValue = mTrendsGraphsBean.getAvgValue() * 1 * 4 / 60f;
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        } else if (bean.getBehaviorType() == 3) {
                            amount = bean.getAmount() / 60f;
                            amounts = bean.getAmount();
                            BigDecimal b1 = new BigDecimal(amount);//格式化
                            amount = b1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数

                            float avgValue = mTrendsGraphsBean.getAvgValue() * 1 * 4 / 60f;
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        } else if (bean.getBehaviorType() == 4) {
                            amount = bean.getAmount();
                            amounts = bean.getAmount();
                            float avgValue = (mTrendsGraphsBean.getAvgValue() * 1 * 4);
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        } else if (bean.getBehaviorType() == 5) {
                            amount = bean.getAmount();
                            amounts = bean.getAmount();
                            float avgValue = (mTrendsGraphsBean.getAvgValue() * 1 * 4);
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        } else if (bean.getBehaviorType() == 6) {
                            amount = bean.getAmount();
                            amounts = bean.getAmount();
                            float avgValue = (mTrendsGraphsBean.getAvgValue() * 1 * 4);
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        }else if (bean.getBehaviorType() == 7) {
                            amount = bean.getAmount() / 60f;
                            amounts = bean.getAmount();
                            BigDecimal b1 = new BigDecimal(amount);//格式化
                            amount = b1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数

                            float avgValue = mTrendsGraphsBean.getAvgValue() * 1 * 4 / 60f;
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        }
                        sum += amounts;
                        break;
                    }
                }
                entries.add(new BarEntry(i, amount));
            }
            // In the day view count is the hours so far, so at 14:xx the sum of all matched hours
            // is divided by 15.
            count = c.get(Calendar.HOUR_OF_DAY) + 1;
        } else if (showType == 3) {
            // Month view: slot i is 29 - i days before today, and slot 29 (today) is highlighted.
            tvDailyAverageTitle.setText(R.string.daily_average);
            entries.clear();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < 30; i++) {
                if (i == 29) {
                    mColors.add(mContext.getResources().getColor(R.color.chart_line_check_color));
                } else {
                    mColors.add(mContext.getResources().getColor(R.color.chart_line_fill_color));
                }
                Calendar now = Calendar.getInstance();
                now.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) - (29 - i));
                String dateStr = df.format(now.getTime());
                float amount = 0;
                float amounts = 0;
                for (ActivityDataBean bean : activityDataBeans) {
                    // Unlike the two-week view, the date match here is exact and case-sensitive.
                    if (bean.getCreateDate().equals(dateStr)) {
                        if (bean.getBehaviorType() == 1) {
                            amount = bean.getAmount() / 3600f;
                            amounts = bean.getAmount();
                            float avgValue = mTrendsGraphsBean.getAvgValue() * 24 * 4 / 3600f;
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        } else if (bean.getBehaviorType() == 2) {
                            amount = bean.getAmount() / 60f;
                            amounts = bean.getAmount();
                            float avgValue = mTrendsGraphsBean.getAvgValue() * 24 * 4 / 60f;
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        } else if (bean.getBehaviorType() == 3) {
                            amount = bean.getAmount() / 60f;
                            amounts = bean.getAmount();
                            BigDecimal b1 = new BigDecimal(amount);//格式化
                            amount = b1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数

                            float avgValue = mTrendsGraphsBean.getAvgValue() * 24 * 4 / 60f;
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        } else if (bean.getBehaviorType() == 4) {
                            amount = bean.getAmount();
                            amounts = bean.getAmount();
                            float avgValue = (mTrendsGraphsBean.getAvgValue() * 24 * 4);
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        } else if (bean.getBehaviorType() == 5) {
                            amount = bean.getAmount();
                            amounts = bean.getAmount();
                            float avgValue = (mTrendsGraphsBean.getAvgValue() * 24 * 4);
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        } else if (bean.getBehaviorType() == 6) {
                            amount = bean.getAmount();
                            amounts = bean.getAmount();
                            float avgValue = (mTrendsGraphsBean.getAvgValue() * 24 * 4);
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        }else if (bean.getBehaviorType() == 7) {
                            amount = bean.getAmount() / 60f;
                            amounts = bean.getAmount();
                            float avgValue = mTrendsGraphsBean.getAvgValue() * 24 * 4 / 60f;
                            BigDecimal b = new BigDecimal(avgValue);//格式化
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                            tvOtherDogs.setText(f1 + "");
                        }
                        sum += amounts;
                        break;
                    }
                }
                entries.add(new BarEntry(i, amount));
            }
            // Same scan over 30 slots. If the first non-zero bar is at k = 25, count is 5.
            for (int k = 0; k < 30; k++) {
                if (entries.size() > 0 && entries.get(k).getY() > 0) {
                    count = 30 - k;
                    break;
                }
            }
        }

        // For showType 1 to 3, mColors holds exactly one color per entry, in the same order.
        BarDataSet set = new BarDataSet(entries, "Bar DataSet");
        set.setColors(mColors);
        set.setValueTextColor(mContext.getResources().getColor(R.color.chart_line_color));
        set.setValueTextSize(10f);
        set.setDrawValues(false);
        d.addDataSet(set);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        // When count is 0 the average shows "0.0" without dividing. That happens when no bar is
        // non-zero, or during hour 0 in the day view.
        if (count == 0) {
            tvDailyAverage.setText("0.0");
        } else {
            float f = 0;
            // The divisor follows the intent's behavior type. Type 1 divides by 3600, so a sum of
            // 14400 over a count of 4 gives 1.0. Types 2, 3 and 7 divide by 60, and types 4 to 6
            // use the sum as is. Any other type leaves f at 0.
            if (behaviorType == 1) {
                f = sum / 60f / 60f / (float) count;
            } else if (behaviorType == 2 || behaviorType == 3 || behaviorType == 7) {
                f = sum / 60f / (float) count;
            } else if (behaviorType == 4 || behaviorType == 5 || behaviorType == 6) {
                f = sum / (float) count;
            }
            // new BigDecimal(float) takes the float's exact binary value before rounding half up
            // to one decimal; 2.25 is exact, so it becomes 2.3.
            BigDecimal b = new BigDecimal(f);//格式化
            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
            tvDailyAverage.setText(f1 + "");

            // The suffix label is shown only after an average has been computed.
            tvDailyAverageLast.setVisibility(View.VISIBLE);
        }
        return d;
    }


    /**
     * Each tab restyles the three tabs, sets showType and itemcount, reloads the favorites and
     * rows, and rebuilds the chart. The checkbox is then checked only when the first favorite's
     * saved show type equals this tab and its add-to-timeline value is 2. Since the listener is
     * already attached, a setChecked call that changes the state runs onCheckedChanged, which
     * writes to the database and sends the settings request.
     */
    @Override
    public void onClick(View view) {
        // The base class handles the click first.
        super.onClick(view);
        int viewid = view.getId();

        if (viewid == tvDay.getId()) {
            // The day tab is the left end of the bar and uses the left drawable, the month tab
            // uses the right one, and the week tab in the middle uses a plain color.
            tvDay.setBackground(mContext.getResources().getDrawable(R.drawable.trends_top_bar_left_bg));
            tvDay.setTextColor(mContext.getResources().getColor(R.color.white));
            tvWeek.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            tvWeek.setTextColor(mContext.getResources().getColor(R.color.gary_text_2));
            tvMonth.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            tvMonth.setTextColor(mContext.getResources().getColor(R.color.gary_text_2));
            showType = 1;
            itemcount = 24;
            mTrendsFavoritesBeans = PetParentDB.TrendsFavoritesAll(mPetsID, graphsID);
            activityDataBeans = PetParentDB.ActivityDataGetForHours(mPetsID, behaviorType);
            mMonths = DateUtil.getHours();
            initCharts();
            // Reads element 0 without a size check, so it needs at least one favorite row for this
            // pet and graph.
            if (mTrendsFavoritesBeans.get(0).getShowType() == 1 && mTrendsFavoritesBeans.get(0).getAddToTimeLine() == 2) {
                values = new HashMap<>();
                values.put(mContext.getString(R.string.chart_type), mContext.getString(R.string.bar_chart));
                values.put(mContext.getString(R.string.behavior), tvChartsType.getText().toString().trim());
                values.put(mContext.getString(R.string.time_frame), mContext.getString(R.string.day));
                mCbAddToLine.setChecked(true);
            } else {
                mCbAddToLine.setChecked(false);
            }
        } else if (viewid == tvWeek.getId()) {
            tvDay.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            tvDay.setTextColor(mContext.getResources().getColor(R.color.gary_text_2));
            tvWeek.setBackgroundColor(mContext.getResources().getColor(R.color.blue_2));
            tvWeek.setTextColor(mContext.getResources().getColor(R.color.white));
            tvMonth.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            tvMonth.setTextColor(mContext.getResources().getColor(R.color.gary_text_2));

            showType = 2;
            itemcount = 14;

            mTrendsFavoritesBeans = PetParentDB.TrendsFavoritesAll(mPetsID, graphsID);
            activityDataBeans = PetParentDB.ActivityDataGetAll(mPetsID, behaviorType);
            mMonths = DateUtil.getTwoWeek();
            initCharts();
            if (mTrendsFavoritesBeans.get(0).getShowType() == 2 && mTrendsFavoritesBeans.get(0).getAddToTimeLine() == 2) {
                values = new HashMap<>();
                values.put(mContext.getString(R.string.chart_type), mContext.getString(R.string.bar_chart));
                values.put(mContext.getString(R.string.behavior), tvChartsType.getText().toString().trim());
                values.put(mContext.getString(R.string.time_frame), mContext.getString(R.string.week));
                mCbAddToLine.setChecked(true);
            } else {
                mCbAddToLine.setChecked(false);
            }
        } else if (viewid == tvMonth.getId()) {
            tvDay.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            tvDay.setTextColor(mContext.getResources().getColor(R.color.gary_text_2));
            tvWeek.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            tvWeek.setTextColor(mContext.getResources().getColor(R.color.gary_text_2));
            tvMonth.setBackground(mContext.getResources().getDrawable(R.drawable.trends_top_bar_right_bg));
            tvMonth.setTextColor(mContext.getResources().getColor(R.color.white));
            showType = 3;
            itemcount = 30;
            mTrendsFavoritesBeans = PetParentDB.TrendsFavoritesAll(mPetsID, graphsID);
            activityDataBeans = PetParentDB.ActivityDataGetForMonth(mPetsID, behaviorType);
            mMonths = DateUtil.getMonthDays();
            initCharts();
            if (mTrendsFavoritesBeans.get(0).getShowType() == 3 && mTrendsFavoritesBeans.get(0).getAddToTimeLine() == 2) {
                values = new HashMap<>();
                values.put(mContext.getString(R.string.chart_type), mContext.getString(R.string.bar_chart));
                values.put(mContext.getString(R.string.behavior), tvChartsType.getText().toString().trim());
                values.put(mContext.getString(R.string.time_frame), mContext.getString(R.string.month));
                mCbAddToLine.setChecked(true);
            } else {
                mCbAddToLine.setChecked(false);
            }
        }
    }

    /**
     * When checked, stores this graph's favorite with the current showType and value 2, then sends
     * SaveClientSettingsApi. When unchecked, it writes value 1 only if the saved show type matches
     * the window shown; the request is sent either way. Both request listeners are empty, so the
     * result is not handled here.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            values = new HashMap<>();
            values.put(mContext.getString(R.string.chart_type), mContext.getString(R.string.bar_chart));
            values.put(mContext.getString(R.string.behavior), tvChartsType.getText().toString().trim());
            // Value 2 is the same value initView and onClick read as checked.
            PetParentDB.TrendsFavoriteUpdate(graphsID, mPetsID, showType, 2);
            // The request is built from StringUtil.getOrderString(), and responses are routed
            // through the handler field.
            SaveClientSettingsApi API = new SaveClientSettingsApi(StringUtil.getOrderString());
            API.handler = handler;
            API.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
                @Override
                public void onFinish(ResponseBean obj, String apiTag) {

                }
            };
            API.sendRequest();
        } else {
            values = new HashMap<>();
            // Unchecking a window other than the saved one leaves the stored favorite unchanged.
            // This reads element 0 without a size check.
            if (mTrendsFavoritesBeans.get(0).getShowType() == showType) {
                values.put(mContext.getString(R.string.chart_type), mContext.getString(R.string.bar_chart));
                values.put(mContext.getString(R.string.behavior), tvChartsType.getText().toString().trim());
                PetParentDB.TrendsFavoriteUpdate(graphsID, mPetsID, showType, 1);
            }
            SaveClientSettingsApi API = new SaveClientSettingsApi(StringUtil.getOrderString());
            API.handler = handler;
            API.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
                @Override
                public void onFinish(ResponseBean obj, String apiTag) {

                }
            };
            API.sendRequest();
        }
    }

    /**
     * The receiver is registered on each start and removed in onStop, so broadcasts refresh the
     * chart only between those two calls.
     */
    @Override
    public void onStart() {
        super.onStart();

        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(ACTIVITY_DATA_ACTION);


        registerReceiver(this.mBroadCast, localIntentFilter);


    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; each start/stop cycle registers and removes it
        // once.
        unregisterReceiver(mBroadCast);
    }
}
