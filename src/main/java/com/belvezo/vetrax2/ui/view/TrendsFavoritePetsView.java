/*
 * Builds and fills the card for one pet's favorite behavior trend chart and handles its two tap
 * targets. getView inflates the layout once and then runs initView. initView reads the graph
 * record and the pet's favorite rows from PetParentDB, sets the behavior labels, and picks an
 * hourly, two-week or 30-day range from the first favorite row's show type. initCharts then draws
 * only the bar data from generateBarData, which also writes the comparison and average text views.
 * Tapping the favorite icon asks for confirmation, clears the show type, hides the chart, notifies
 * the host listener and sends a settings request; tapping the chart opens AddToLineActivity.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.SaveClientSettingsApi;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ActivityDataBean;
import com.belvezo.vetrax2.entity.BaseLinesBean;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.entity.TrendsFavoritesBean;
import com.belvezo.vetrax2.entity.TrendsGraphsBean;
import com.belvezo.vetrax2.ui.activity.AddToLineActivity;
import com.belvezo.vetrax2.ui.dialog.RemoveGraphDialog;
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
 * Each instance owns one inflated card and is also the click listener for its favorite icon and
 * chart container, so onClick only works after getView has created those views.
 */
public class TrendsFavoritePetsView implements View.OnClickListener {

    /**
     * Set on every getView call. graphsId selects both the graph record and the favorite rows.
     * behaviorType only picks the unit conversion of the final average, while the labels come from
     * the graph record's own behavior type.
     */
    private int patientId, graphsId, behaviorType;
    private CombinedChart mChart;
    /**
     * Records to plot. The day ranges match them by createDate and the hourly range matches them
     * by hour.
     */
    private List<ActivityDataBean> activityDataBeans;
    /**
     * Loaded only in generateLineData, and only when a usable client id is stored.
     */
    private BaseLinesBean mBaseLinesBean;
    private ImageView ivFavorite;
    private TextView tvChartsType;
    /**
     * Favorite rows for this pet and graph. A non-empty list means the chart is shown, and its
     * first row's show type decides the range.
     */
    private List<TrendsFavoritesBean> mTrendsFavoritesBeans;
    private LinearLayout linChart, contentView;
    /**
     * Graph record looked up by graphsId. It supplies the behavior type for the labels and
     * getAvgValue for the comparison figure.
     */
    private TrendsGraphsBean mTrendsGraphsBean;
    private TextView tvOtherDogs;
    private TextView tvOtherDogsLast;
    private TextView tvDailyAverage;
    private TextView tvDailyAverageLast;
    private TextView tvDailyAverageTitle;
    /**
     * One bar color per entry, added in the same order as the entries, so index i colors bar i.
     */
    private List<Integer> mColors;
    private Context mContext;
    /**
     * Called without a null check when a removal is confirmed, so it must be set through
     * setOnViewAddLibListener before the user can confirm.
     */
    private OnViewAddLibListener mListener;
    private boolean isCheck;
    /**
     * Title passed to AddToLineActivity. It stays empty when the graph record's behavior type is
     * outside 1 to 7.
     */
    private String chartTitle;

    /**
     * Only stores the context. Views are created lazily by getView.
     */
    public TrendsFavoritePetsView(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns the same view on every call. Only the first call inflates it and builds the chart,
     * so later arguments change only what onClick sends and uses, not the plotted data.
     */
    public View getView(int patientId, List<ActivityDataBean> mActivityDataBeans, int graphsId, int behaviorType) {
        this.patientId = patientId;
        this.activityDataBeans = mActivityDataBeans;
        this.graphsId = graphsId;
        this.behaviorType = behaviorType;
        // The null check keeps the layout from being inflated twice and keeps initView and the
        // chart setup to a single run.
        if (contentView == null) {
            contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_favorite_trends, null);
            // Full width and content height, applied before initView fills the card.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.setLayoutParams(params);
            initView(contentView);
        }
        return contentView;
    }

    /**
     * Order matters here: the text views are found first because generateBarData, reached through
     * initCharts, writes into them.
     */
    private void initView(LinearLayout contentView) {
        tvChartsType = (TextView) contentView.findViewById(R.id.tv_chart_type);
        tvDailyAverage = (TextView) contentView.findViewById(R.id.tv_daily_average);
        tvOtherDogs = (TextView) contentView.findViewById(R.id.tv_other_dogs);
        tvOtherDogsLast = (TextView) contentView.findViewById(R.id.tv_other_dogs_last);
        tvDailyAverageLast = (TextView) contentView.findViewById(R.id.tv_daily_average_last);
        tvDailyAverageTitle = (TextView) contentView.findViewById(R.id.tv_daily_average_title);
        // Cleared so a behavior type outside 1 to 7 leaves an empty title rather than a stale one.
        chartTitle = "";
        // The record is dereferenced immediately, so a graph row must exist for graphsId.
        mTrendsGraphsBean = PetParentDB.TrendsGraphsGetById(graphsId);
        //类型
        if (mTrendsGraphsBean.getBehaviorType() == 1) {
            tvChartsType.setText(R.string.type_resting);
            chartTitle = mContext.getString(R.string.type_resting);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_resting));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_resting));
        } else if (mTrendsGraphsBean.getBehaviorType() == 2) {
            tvChartsType.setText(R.string.type_walking);
            chartTitle = mContext.getString(R.string.type_walking);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_walking));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_walking));
        } else if (mTrendsGraphsBean.getBehaviorType() == 3) {
            tvChartsType.setText(R.string.type_running);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_running));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_running));
            chartTitle = mContext.getString(R.string.type_running);
        } else if (mTrendsGraphsBean.getBehaviorType() == 4) {
            tvChartsType.setText(R.string.type_shaking);
            chartTitle = mContext.getString(R.string.type_shaking);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_shaking));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_shaking));
        } else if (mTrendsGraphsBean.getBehaviorType() == 5) {
            tvChartsType.setText(R.string.type_scratching);
            chartTitle = mContext.getString(R.string.type_scratching);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_scratching));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_scratching));
        } else if (mTrendsGraphsBean.getBehaviorType() == 6) {
            tvChartsType.setText(R.string.type_activity);
            chartTitle = mContext.getString(R.string.type_activity);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_activity));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_activity));
        } else if (mTrendsGraphsBean.getBehaviorType() == 7) {
            tvChartsType.setText(R.string.type_activity_2);
            chartTitle = mContext.getString(R.string.type_activity_2);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_activity_2));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_activity_2));
        }
        // Two-week labels are the default. They are replaced below when a favorite row has a known
        // show type.
        mMonths = DateUtil.getTwoWeek();
        // The first row is taken with get(0), so at least one patient row must exist for patientId
        // or this call fails.
        PatientBean mPatientBean = (PatientBean) PetParentDB.PatientGetByPatientID(patientId).get(0);
        //查询本地数据
        mTrendsFavoritesBeans = PetParentDB.TrendsFavoritesAll(patientId, graphsId);
        ivFavorite = (ImageView) contentView.findViewById(R.id.iv_favorite);
        ivFavorite.setOnClickListener(this);
        linChart = (LinearLayout) contentView.findViewById(R.id.lin_chart);
        linChart.setOnClickListener(this);
        // The favorite rows alone decide the icon, the stored flag and whether the chart container
        // is shown.
        if (mTrendsFavoritesBeans.size() > 0) {
            ivFavorite.setImageResource(R.drawable.icon_favorites_icon_blue);
            // The preference key is the same for every card, so when several cards are built, the
            // last one built decides the stored value.
            PreferenceHelper.saveToSharedPreferences("home_activity_chart_check", true);
            linChart.setVisibility(View.VISIBLE);
        } else {
            ivFavorite.setImageResource(R.drawable.favorites_icon_gary);
            PreferenceHelper.saveToSharedPreferences("home_activity_chart_check", false);
            linChart.setVisibility(View.GONE);
        }
        // Show type 1 gives 24 hourly slots, 2 gives 14 days and 3 gives 30 days. Any other value
        // keeps the two-week labels and the default itemcount of 14.
        if (mTrendsFavoritesBeans.size() > 0) {
            if (mTrendsFavoritesBeans.get(0).getShowType() == 1) {
                itemcount = 24;
                mMonths = DateUtil.getHours();
            } else if (mTrendsFavoritesBeans.get(0).getShowType() == 2) {
                itemcount = 14;
                mMonths = DateUtil.getTwoWeek();
            } else if (mTrendsFavoritesBeans.get(0).getShowType() == 3) {
                itemcount = 30;
                mMonths = DateUtil.getMonthDays();
            }
        }
        // Runs last because it reads the favorite rows again and writes into the text views looked
        // up above.
        initCharts();
    }

    /**
     * Number of x positions the flat baseline line spans. The default of 14 applies when there are
     * no favorite rows or the show type is unknown.
     */
    private int itemcount = 14;

    /**
     * Sets up a static chart, because touch, scaling and clicks are all disabled, and attaches the
     * bar data computed by generateBarData.
     */
    private void initCharts() {
        mColors = new ArrayList<>();
        // Reloaded here so the bars reflect the rows as they are stored now, not the list read
        // earlier in initView.
        mTrendsFavoritesBeans = PetParentDB.TrendsFavoritesAll(patientId, graphsId);
        mChart = (CombinedChart) contentView.findViewById(R.id.combined_chart);
        mChart.getDescription().setEnabled(false);
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        mChart.setClickable(false);
        mChart.setScaleEnabled(false);
        mChart.setTouchEnabled(false);
        // Bars are drawn first so that any line data added later is drawn on top of them.
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE,
                CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        // Only the left axis is shown. The bar set is bound to it in generateBarData.
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);
        // 设置靠左的y轴方法
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setEnabled(true);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        // White grid color on the white background keeps the x grid lines from showing.
        xAxis.setGridColor(Color.rgb(255, 255, 255));

        // Only bar data is set on the combined data, so no baseline line appears in this chart.
        CombinedData data = new CombinedData();
        Legend mLegend = mChart.getLegend();//图例
        mLegend.setEnabled(false);
        data.setData(generateBarData());
        mChart.setData(data);
        mChart.invalidate();
    }

    /**
     * Builds a flat line at the baseline day amount, with one point per x position from 0 to
     * itemcount - 1, for example 24 points in the hourly range.
     */
    private LineData generateLineData() {

        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        Integer clientID = (Integer) PreferenceHelper.getFromSharedPreferences("client_id", Integer.class.getName());
        // A stored client id of 0 or -1 skips the lookup, and mBaseLinesBean then keeps its
        // earlier value. That value is null the first time, so a valid client id is needed before
        // the loop below reads it.
        if (clientID != 0 && clientID != -1) {
            mBaseLinesBean = PetParentDB.BaselinesGet(clientID);
        }
        for (int index = 0; index < itemcount; index++) {
            entries.add(new Entry(index, mBaseLinesBean.getDayAmount()));
        }
        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        set.setColor(mContext.getResources().getColor(R.color.chart_line_color));
        set.setLineWidth(2.5f);
        //这里控制白色的点是否显示
        set.setDrawCircles(false);
        set.setFillColor(mContext.getResources().getColor(R.color.chart_line_color));
        set.setDrawValues(false);
        set.setValueTextSize(10f);
        set.setValueTextColor(mContext.getResources().getColor(R.color.chart_line_color));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(set);
        return d;
    }

    /**
     * Axis label strings chosen in initView to match the range: hours, two weeks or month days.
     */
    protected String[] mMonths;

    /**
     * Builds one bar per slot of the chosen range and, as a side effect, sets the title,
     * comparison and average text views. It returns an empty BarData with no text changed when
     * there are no favorite rows.
     */
    private BarData generateBarData() {
        // amounts holds the raw amount of the latest matched record, and sum adds those raw
        // amounts so that unit conversion happens only once, at the end. count is the divisor for
        // the average.
        float amounts = 0f;
        BarData d = new BarData();
        long count = 0;
        float sum = 0;
        ArrayList<BarEntry> entries = new ArrayList<>();

        if (mTrendsFavoritesBeans.size() > 0) {
            if (mTrendsFavoritesBeans.get(0).getShowType() == 2) {
                tvDailyAverageTitle.setText(R.string.daily_average);
                entries.clear();
                // Dates are keyed as yyyy-MM-dd, so createDate must use the same form to match.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                for (int i = 0; i < 14; i++) {
                    if (i == 13) {//这里控制数据最后一条显示颜色
                        mColors.add(mContext.getResources().getColor(R.color.chart_line_check_color));
                    } else {
                        mColors.add(mContext.getResources().getColor(R.color.chart_line_fill_color));
                    }
                    // A fresh Calendar per slot sets the day to today minus (13 - i), so i = 13 is
                    // today. Calendar is lenient by default: on the 5th, i = 0 sets day -8, which
                    // rolls back into the previous month and still lands 13 days before today.
                    Calendar now = Calendar.getInstance();
                    now.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) - (13 - i));
                    String dateStr = df.format(now.getTime());
                    float amount = 0f;
                    // The break after the first match means only one record per date is counted,
                    // and the match ignores case. The record's own behavior type picks the
                    // conversion used for its bar.
                    for (ActivityDataBean mActivityDataBean : activityDataBeans) {
                        if (mActivityDataBean.getCreateDate().equalsIgnoreCase(dateStr)) {
                            if (mActivityDataBean.getBehaviorType() == 1) {
                                // Divided by 3600 for the bar, so 5400 gives 1.5. In this range
                                // the bar value is not rounded.
                                amount = mActivityDataBean.getAmount() / 3600f;
                                amounts = mActivityDataBean.getAmount();
                                // The comparison figure is avgValue * 96, converted with the same
                                // divisor. It is rewritten on every match, so the last matching
                                // day sets the final text, and with no match it keeps whatever the
                                // layout held. For example, avgValue 150 gives 150 * 96 / 3600 =
                                // 4.0.
                                BigDecimal b = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 96f) / 3600f);
                                // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so an exact 1.25
                                // becomes 1.3.
                                float f1 = b.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            } else if (mActivityDataBean.getBehaviorType() == 2) {
                                amount = mActivityDataBean.getAmount() / 60f;
                                amounts = mActivityDataBean.getAmount();
                                BigDecimal b = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 96f) / 60f);
                                float f1 = b.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            } else if (mActivityDataBean.getBehaviorType() == 3) {
                                amount = mActivityDataBean.getAmount() / 60f;
                                amounts = mActivityDataBean.getAmount();
                                // Unlike types 1 and 2 in this range, the type 3 bar value is
                                // itself rounded to one decimal.
                                BigDecimal b = new BigDecimal(amount);
                                amount = b.setScale(1, 4).floatValue();
                                BigDecimal b1 = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 96f) / 60f);
                                float f1 = b1.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            } else if (mActivityDataBean.getBehaviorType() == 4) {
                                // Types 4, 5 and 6 plot the raw amount, and their comparison
                                // figure is avgValue * 96 with no divisor.
                                amount = mActivityDataBean.getAmount();
                                amounts = mActivityDataBean.getAmount();
                                BigDecimal b = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 96));
                                float f1 = b.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            } else if (mActivityDataBean.getBehaviorType() == 5) {
                                amount = mActivityDataBean.getAmount();
                                amounts = mActivityDataBean.getAmount();
                                BigDecimal b = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 96));
                                float f1 = b.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            } else if (mActivityDataBean.getBehaviorType() == 6) {
                                amount = mActivityDataBean.getAmount();
                                amounts = mActivityDataBean.getAmount();
                                BigDecimal b = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 96));
                                float f1 = b.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            } else if (mActivityDataBean.getBehaviorType() == 7) {
                                amount = mActivityDataBean.getAmount() / 60;
                                amounts = mActivityDataBean.getAmount();
                                BigDecimal b = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 96f) / 60f);
                                float f1 = b.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            }
                            // Adds the raw amount, so the day total stays in the record's own
                            // units until the average is computed.
                            sum += amounts;
                            break;
                        }
                    }
                    // A day with no matching record still gets a zero bar, so the chart always has
                    // exactly 14 bars and 14 colors.
                    entries.add(new BarEntry(i, amount));
                }
                for (int j = 0; j < 14; j++) {
                    // BarEntry takes (x, y) and is built here as (i, amount), so getY() returns
                    // the amount. If the first day with a positive amount is at index j, count =
                    // 14 - j, so data starting at index 4 gives 10. If no day has data, count stays
                    // 0.
                    if (entries.size() > 0 && entries.get(j).getY() > 0) {
                        count = 14 - j;
                        break;
                    }
                }
            } else if (mTrendsFavoritesBeans.get(0).getShowType() == 1) {
                // The hourly range highlights the current hour and uses a scale of 4 for the
                // comparison figure instead of 96.
                tvDailyAverageTitle.setText(R.string.hour_average);
                entries.clear();
                // Read once so the highlighted bar and the divisor set after the loop use the same
                // hour.
                Calendar c = Calendar.getInstance();
                for (int i = 0; i < 24; i++) {
                    if (i == c.get(Calendar.HOUR_OF_DAY)) {
                        mColors.add(mContext.getResources().getColor(R.color.chart_line_check_color));
                    } else {
                        mColors.add(mContext.getResources().getColor(R.color.chart_line_fill_color));
                    }
                    float amount = 0f;
                    for (ActivityDataBean mActivityDataBean : activityDataBeans) {
                        // Only the hour is compared, not the date, so any record whose hour equals
                        // i fills bar i. The first such record wins.
                        if (mActivityDataBean.getHour() == i) {
                            if (mActivityDataBean.getBehaviorType() == 1) {
                                amount = mActivityDataBean.getAmount() / 3600f;
                                amounts = mActivityDataBean.getAmount();
                                BigDecimal b = new BigDecimal(amount);
                                amount = b.setScale(1, 4).floatValue();
                                // For example, avgValue 150 gives 150 * 4 / 3600, about 0.167,
                                // which rounds to 0.2. In this range the bars for types 1, 2, 3
                                // and 7 are also rounded to one decimal.
                                BigDecimal b1 = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 4) / 3600f);
                                float f1 = b1.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            } else if (mActivityDataBean.getBehaviorType() == 2) {
                                amount = mActivityDataBean.getAmount() / 60f;
                                amounts = mActivityDataBean.getAmount();
                                BigDecimal b = new BigDecimal(amount);
                                amount = b.setScale(1, 4).floatValue();
                                BigDecimal b1 = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 4) / 60f);
                                float f1 = b1.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            } else if (mActivityDataBean.getBehaviorType() == 3) {
                                amount = mActivityDataBean.getAmount() / 60f;
                                amounts = mActivityDataBean.getAmount();
                                BigDecimal b = new BigDecimal(amount);
                                amount = b.setScale(1, 4).floatValue();
                                BigDecimal b1 = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 4) / 60f);
                                float f1 = b1.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            } else if (mActivityDataBean.getBehaviorType() == 4) {
                                // Raw amounts again for types 4 to 6, with avgValue * 4 as the
                                // comparison figure.
                                amount = mActivityDataBean.getAmount();
                                amounts = mActivityDataBean.getAmount();
                                BigDecimal b = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 4));
                                float f1 = b.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            } else if (mActivityDataBean.getBehaviorType() == 5) {
                                amount = mActivityDataBean.getAmount();
                                amounts = mActivityDataBean.getAmount();
                                BigDecimal b = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 4));
                                float f1 = b.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            } else if (mActivityDataBean.getBehaviorType() == 6) {
                                amount = mActivityDataBean.getAmount();
                                amounts = mActivityDataBean.getAmount();
                                BigDecimal b = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 4));
                                float f1 = b.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            } else if (mActivityDataBean.getBehaviorType() == 7) {
                                amount = mActivityDataBean.getAmount() / 60f;
                                amounts = mActivityDataBean.getAmount();
                                BigDecimal b = new BigDecimal(amount);
                                amount = b.setScale(1, 4).floatValue();
                                BigDecimal b1 = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 4) / 60f);
                                float f1 = b1.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            }
                            sum += amounts;
                            break;
                        }
                    }
                    // Every one of the 24 hours gets a bar, including hours after the current one,
                    // which are zero unless a record has that hour.
                    entries.add(new BarEntry(i, amount));
                }
                // The hourly count is the hours so far, so at 14:xx the summed hours are divided
                // by 15.
                count = c.get(Calendar.HOUR_OF_DAY) + 1;
            } else if (mTrendsFavoritesBeans.get(0).getShowType() == 3) {
                // Same steps as the two-week range over 30 days, with i = 29 as today. Here the
                // date match uses equals, so it is case-sensitive.
                tvDailyAverageTitle.setText(R.string.daily_average);
                entries.clear();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                for (int i = 0; i < 30; i++) {
                    if (i == 29) {//这里控制数据最后一条显示颜色
                        mColors.add(mContext.getResources().getColor(R.color.chart_line_check_color));
                    } else {
                        mColors.add(mContext.getResources().getColor(R.color.chart_line_fill_color));
                    }
                    // Today minus (29 - i), rolled across month boundaries by Calendar's default
                    // leniency just as in the two-week range.
                    Calendar now = Calendar.getInstance();
                    now.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) - (29 - i));
                    String dateStr = df.format(now.getTime());
                    float amount = 0f;
                    for (ActivityDataBean mActivityDataBean : activityDataBeans) {
                        if (mActivityDataBean.getCreateDate().equals(dateStr)) {//这里判断如果当天的behaviorType 有数据则根据behaviorType判断显示
                            if (mActivityDataBean.getBehaviorType() == 1) {
                                amount = mActivityDataBean.getAmount() / 3600f;
                                amounts = mActivityDataBean.getAmount();
                                BigDecimal b = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 96f) / 3600f);
                                float f1 = b.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            } else if (mActivityDataBean.getBehaviorType() == 2) {
                                amount = mActivityDataBean.getAmount() / 60f;
                                amounts = mActivityDataBean.getAmount();
                                BigDecimal b = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 96f) / 60f);
                                float f1 = b.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            } else if (mActivityDataBean.getBehaviorType() == 3) {
                                amount = mActivityDataBean.getAmount() / 60f;
                                amounts = mActivityDataBean.getAmount();
                                BigDecimal b = new BigDecimal(amount);
                                amount = b.setScale(1, 4).floatValue();
                                BigDecimal b1 = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 96f) / 60f);
                                float f1 = b1.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            } else if (mActivityDataBean.getBehaviorType() == 4) {
                                amount = mActivityDataBean.getAmount();
                                amounts = mActivityDataBean.getAmount();
                                BigDecimal b = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 96));
                                float f1 = b.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            } else if (mActivityDataBean.getBehaviorType() == 5) {
                                amount = mActivityDataBean.getAmount();
                                amounts = mActivityDataBean.getAmount();
                                BigDecimal b = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 96));
                                float f1 = b.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            } else if (mActivityDataBean.getBehaviorType() == 6) {
                                amount = mActivityDataBean.getAmount();
                                amounts = mActivityDataBean.getAmount();
                                BigDecimal b = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 96));
                                float f1 = b.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            } else if (mActivityDataBean.getBehaviorType() == 7) {
                                amount = mActivityDataBean.getAmount() / 60f;
                                amounts = mActivityDataBean.getAmount();
                                BigDecimal b = new BigDecimal((mTrendsGraphsBean.getAvgValue() * 96f) / 60f);
                                float f1 = b.setScale(1, 4).floatValue();
                                tvOtherDogs.setText(f1 + "");
                            }
                            sum += amounts;
                            break;
                        }

                    }
                    entries.add(new BarEntry(i, amount));
                }
                // Same rule as the two-week view: the first positive amount at index j gives count
                // = 30 - j. No data at all gives 0, and the average then shows 0.0.
                for (int j = 0; j < 30; j++) {
                    if (entries.size() > 0 && entries.get(j).getY() > 0) {
                        count = 30 - j;
                        break;
                    }
                }
            }
            // The colors list has the same length as the entries (14, 24 or 30), so each bar gets
            // its own color.
            BarDataSet set = new BarDataSet(entries, "Bar DataSet");
            set.setColors(mColors);
            set.setValueTextColor(mContext.getResources().getColor(R.color.chart_line_color));
            set.setValueTextSize(10f);
            set.setDrawValues(false);
            d.addDataSet(set);
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            // With no counted slots the average shows 0.0, and the suffix label keeps its layout
            // visibility.
            if (count == 0) {
                tvDailyAverage.setText("0.0");
            } else {
                float f = 0f;

                // The conversion uses the behaviorType passed to getView, not each record's type.
                // For example, in the two-week range with data starting at index 4, count is 10; a
                // sum of 36000 with type 1 gives 36000 / 60 / 60 / 10 = 1.0. A type outside 1 to 7
                // leaves f at 0.
                if (behaviorType == 1) {
                    f = sum / 60f / 60f / count;
                } else if (behaviorType == 2 || behaviorType == 3 || behaviorType == 7) {
                    f = sum / 60f / count;
                } else if (behaviorType == 4 || behaviorType == 5 || behaviorType == 6) {
                    f = sum / count;
                }
                // Rounded half up to one decimal before it is shown, the same way as the other
                // figures.
                BigDecimal b = new BigDecimal(f);
                f = b.setScale(1, 4).floatValue();
                tvDailyAverage.setText(f + "");
                tvDailyAverageLast.setVisibility(View.VISIBLE);
            }
        }
        return d;
    }

    /**
     * Replaced on each confirmed removal with the chart type and behavior label.
     */
    Map<String, String> values = new HashMap<>();

    /**
     * Lets the host react after a chart is removed from the favorites.
     */
    public interface OnViewAddLibListener {
        void onViewAddLib();
    }

    @Override
    public void onClick(View view) {
        // The view id is compared with the two views found in initView, so getView must have run
        // before any click arrives.
        int i = view.getId();
        if (i == ivFavorite.getId()) {
            // The dialog receives the pet id and the label currently shown. Nothing changes until
            // its confirm callback runs.
            RemoveGraphDialog dialog = new RemoveGraphDialog(mContext, patientId, tvChartsType.getText().toString());
            dialog.show();
            dialog.setSureListener(new RemoveGraphDialog.SureListener() {
                @Override
                public void onCheck() {
                    values = new HashMap<>();
                    values.put(mContext.getString(R.string.chart_type), mContext.getString(R.string.bar_chart));
                    values.put(mContext.getString(R.string.behavior), tvChartsType.getText().toString().trim());
                    // Writes show type 0 for this graph and pet, then hides the chart right away.
                    // The favorite icon image and the stored preference are left as they were.
                    PetParentDB.TrendsFavoriteUpdateNoShowType(graphsId, patientId, 0);
                    linChart.setVisibility(View.GONE);
                    // Notifies the host before the network request is sent, so the local removal
                    // stands no matter how the request turns out.
                    mListener.onViewAddLib();
                    SaveClientSettingsApi mSaveClientSettingsApi = new SaveClientSettingsApi(StringUtil.getOrderString());
                    // A Handler made with no arguments binds to the current thread's Looper, so
                    // this callback has to run on a thread that has one.
                    mSaveClientSettingsApi.handler = new Handler();
                    // The finish callback is empty, so the response is neither read nor retried.
                    mSaveClientSettingsApi.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
                        @Override
                        public void onFinish(ResponseBean obj, String methodName) {

                        }
                    };
                    mSaveClientSettingsApi.sendRequest();
                }
            });

        } else if (i == linChart.getId()) {
            // Opens AddToLineActivity with the pet and graph ids, the back page Trends, the
            // behaviorType from getView and the title chosen in initView.
            Intent mAddToLib = new Intent(mContext, AddToLineActivity.class);
            mAddToLib.putExtra("PET_ID", patientId);
            mAddToLib.putExtra("GRAPHS_ID", graphsId);
            mAddToLib.putExtra("BACK_PAGE", "Trends");
            mAddToLib.putExtra("BehaviorType", behaviorType);
            mAddToLib.putExtra("TITLE", chartTitle);
            mContext.startActivity(mAddToLib);
        }
    }

    /**
     * Must be called before a removal can be confirmed, because the confirm callback calls the
     * listener directly.
     */
    public void setOnViewAddLibListener(OnViewAddLibListener listener) {
        this.mListener = listener;
    }

}
