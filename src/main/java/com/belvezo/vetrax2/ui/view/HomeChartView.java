/*
 * Builds the home-screen card for one pet's behavior graph: a bar chart of hourly or daily
 * amounts, a type title, an average value, a comparison value and a favorite marker. getView
 * stores the pet, graph id, records and behavior type, and on its first call inflates the layout
 * and runs initView. initView loads the graph row and the favorites rows from PetParentDB, sets
 * the texts and picks the range, then calls initCharts, which sets up the CombinedChart and fills
 * it through generateBarData. generateBarData builds the bars and also writes the average and
 * comparison texts. Taps on the chart areas open AddToLineActivity with the pet, graph and title
 * as extras.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ActivityDataBean;
import com.belvezo.vetrax2.entity.BaseLinesBean;
import com.belvezo.vetrax2.entity.TrendsFavoritesBean;
import com.belvezo.vetrax2.entity.TrendsGraphsBean;
import com.belvezo.vetrax2.ui.activity.AddToLineActivity;
import com.belvezo.vetrax2.utils.DateUtil;
import com.belvezo.vetrax2.utils.PreferenceHelper;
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
import java.util.List;

/**
 * Shows the activity chart of the home screen
 */


public class HomeChartView implements View.OnClickListener {

    /**
     * Inflated root view. It is non-null after the first getView call, and that is what makes
     * later calls return the same view instead of rebuilding it.
     */
    private LinearLayout contentView;
    private LinearLayout linChart;
    private LinearLayout linChartIn;
    private ImageView ivFavorite;
    private CombinedChart mChart;
    /**
     * Label strings for the chosen range. They start as the two-week labels and are replaced in
     * initView by hour or month-day labels when showType is 1 or 3.
     */
    protected String[] mMonths;
    /**
     * Number of slots in the chosen range: 24, 14 or 30. generateLineData adds one baseline point
     * per slot.
     */
    private int itemcount = 14;

    private Context mContext;
    private boolean isCheck;
    /**
     * One bar color per entry, added in generateBarData in the same order as the entries, so color
     * i belongs to bar i.
     */
    private List<Integer> mColors;
    /**
     * Favorites rows for this pet and graph. Only the first row is read, for its addToTimeLine and
     * showType.
     */
    private List<TrendsFavoritesBean> mTrendsFavoritesBeans;

    private TextView tvDailyAverageTitle;
    private TextView tvDailyAverage;
    private TextView tvOtherDogs;
    private TextView tvOtherDogsLast;
    private TextView tvDailyAverageLast;
    private TextView tvChartsType;
    private BaseLinesBean mBaseLinesBean;
    private TrendsGraphsBean mTrendsGraphsBean;
    /**
     * Records placed into slots by createDate for the day ranges, or by hour for the 24-hour
     * range.
     */
    private List<ActivityDataBean> activityDataBeans;
    private int graphsId;
    /**
     * Type passed to getView. It picks the divisor for the average, while each bar is scaled by
     * its own record's type.
     */
    private int behaviorType;
    private int patientId;
    /**
     * Sent to AddToLineActivity as the TITLE extra. It stays null when the graph row's behavior
     * type is outside 1 to 7.
     */
    private String nextTitle;


    public HomeChartView(Context context) {
        this.mContext = context;
    }

    /**
     * The arguments are stored before the null check because initView reads patientId and graphsId
     * for its database queries. Only the first call inflates and builds the card. Later calls
     * update the fields that onClick sends, but the chart and texts stay as first drawn.
     */
    public View getView(int patientId, List<ActivityDataBean> activityDataBean, int graphsId, int BehaviorType) {
        this.patientId = patientId;
        this.graphsId = graphsId;
        this.activityDataBeans = activityDataBean;
        this.behaviorType = BehaviorType;
        if (contentView == null) {
            contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_home, null);
            // -1 is MATCH_PARENT, so the card fills its parent in both width and height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            contentView.setLayoutParams(params);
            initView(contentView);
        }
        return contentView;
    }

    /**
     * Reads the graph and favorites rows, sets the type texts, then the favorite state and range,
     * and calls initCharts last. initCharts needs itemcount, the text views, mTrendsGraphsBean and
     * mTrendsFavoritesBeans, and all of them are set here first.
     */
    private void initView(LinearLayout linearLayout) {

        mMonths = DateUtil.getTwoWeek();
        tvDailyAverage = (TextView) linearLayout.findViewById(R.id.tv_daily_average);
        tvOtherDogs = (TextView) linearLayout.findViewById(R.id.tv_other_dogs);
        tvOtherDogsLast = (TextView) linearLayout.findViewById(R.id.tv_other_dogs_last);
        tvDailyAverageLast = (TextView) linearLayout.findViewById(R.id.tv_daily_average_last);
        tvDailyAverageTitle = (TextView) linearLayout.findViewById(R.id.tv_daily_average_title);
        mTrendsFavoritesBeans = PetParentDB.TrendsFavoritesAll(patientId, graphsId);
        tvChartsType = (TextView) linearLayout.findViewById(R.id.tv_chart_type);
        ivFavorite = (ImageView) linearLayout.findViewById(R.id.iv_favorite);
        linChart = (LinearLayout) linearLayout.findViewById(R.id.lin_chart);
        linChartIn = (LinearLayout) linearLayout.findViewById(R.id.lin_chart_in);
        linChartIn.setOnClickListener(this);
        linChart.setOnClickListener(this);
        mTrendsGraphsBean = PetParentDB.TrendsGraphsGetById(graphsId);
        // The graph row's behavior type picks the title and suffix strings, and each branch sets
        // the same four values. A type outside 1 to 7 leaves the texts as the layout defines them.
        if (mTrendsGraphsBean.getBehaviorType() == 1) {
            nextTitle = mContext.getString(R.string.type_resting);
            tvChartsType.setText(R.string.type_resting);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_resting));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_resting));
        } else if (mTrendsGraphsBean.getBehaviorType() == 2) {
            nextTitle = mContext.getString(R.string.type_walking);
            tvChartsType.setText(R.string.type_walking);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_walking));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_walking));
        } else if (mTrendsGraphsBean.getBehaviorType() == 3) {
            nextTitle = mContext.getString(R.string.type_running);
            tvChartsType.setText(R.string.type_running);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_running));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_running));
        } else if (mTrendsGraphsBean.getBehaviorType() == 4) {
            nextTitle = mContext.getString(R.string.type_shaking);
            tvChartsType.setText(R.string.type_shaking);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_shaking));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_shaking));
        } else if (mTrendsGraphsBean.getBehaviorType() == 5) {
            nextTitle = mContext.getString(R.string.type_scratching);
            tvChartsType.setText(R.string.type_scratching);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_scratching));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_scratching));
        } else if (mTrendsGraphsBean.getBehaviorType() == 6) {
            nextTitle = mContext.getString(R.string.type_activity);
            tvChartsType.setText(R.string.type_activity);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_activity));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_activity));
        } else if (mTrendsGraphsBean.getBehaviorType() == 7) {
            nextTitle = mContext.getString(R.string.type_activity_2);
            tvChartsType.setText(R.string.type_activity_2);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_activity_2));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_activity_2));
        }

        // A first favorites row with addToTimeLine 2 shows the blue icon, stores true under
        // home_activity_chart_check and shows the chart. No row, or any other value, gives the
        // grey icon, stores false and hides the chart.
        if (mTrendsFavoritesBeans.size() > 0 && mTrendsFavoritesBeans.get(0).getAddToTimeLine() == 2) {
            ivFavorite.setImageResource(R.drawable.icon_favorites_icon_blue);
            PreferenceHelper.saveToSharedPreferences("home_activity_chart_check", true);
            linChart.setVisibility(View.VISIBLE);
        } else {
            ivFavorite.setImageResource(R.drawable.favorites_icon_gary);
            PreferenceHelper.saveToSharedPreferences("home_activity_chart_check", false);
            linChart.setVisibility(View.GONE);
        }

        // get(0) is read only when at least one favorites row exists.
        // Its showType picks the range: 1 gives 24 hours, 2 gives 14 days, 3 gives 30 days. Any
        // other value, or no row, keeps itemcount at 14 and the two-week labels.
        if (mTrendsFavoritesBeans.size() > 0 && mTrendsFavoritesBeans.get(0).getShowType() == 1) {
            itemcount = 24;
            mMonths = DateUtil.getHours();
        } else if (mTrendsFavoritesBeans.size() > 0 && mTrendsFavoritesBeans.get(0).getShowType() == 2) {
            itemcount = 14;
            mMonths = DateUtil.getTwoWeek();
        } else if (mTrendsFavoritesBeans.size() > 0 && mTrendsFavoritesBeans.get(0).getShowType() == 3) {
            itemcount = 30;
            mMonths = DateUtil.getMonthDays();
        }
        initCharts();
    }

    /**
     * Initialization of Charts
     */
    private void initCharts() {
        // mColors is recreated here before generateBarData adds to it, so each build starts from
        // an empty list. The chart is for display only: clicks, touch and scaling are off, the
        // right axis and the legend are hidden, and only bar data goes into the CombinedData.
        mColors = new ArrayList<Integer>();
        mChart = (CombinedChart) contentView.findViewById(R.id.combined_chart);
        mChart.getDescription().setEnabled(false);
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        mChart.setClickable(false);
        mChart.setScaleEnabled(false);
        mChart.setTouchEnabled(false);

        // draw bars behind lines
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE,
                CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setEnabled(true);

        // X labels sit at the top, and the grid color is white to match the chart background.
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setGridColor(Color.rgb(255, 255, 255));
        CombinedData data = new CombinedData();
        Legend mLegend = mChart.getLegend();
        mLegend.setEnabled(false);
        data.setData(generateBarData());
        mChart.setData(data);
        mChart.invalidate();
    }

    /**
     * Builds a flat baseline of itemcount points, from index 0 to itemcount - 1, each at the day
     * amount of the client's baseline row. When the stored client id is 0 or -1, nothing is loaded
     * and an empty LineData is returned.
     */
    private LineData generateLineData() {
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        Integer clientID = (Integer) PreferenceHelper.getFromSharedPreferences("client_id", Integer.class.getName());
        if (clientID != 0 && clientID != -1) {
            mBaseLinesBean = PetParentDB.BaselinesGet(clientID);

            for (int index = 0; index < itemcount; index++) {
                entries.add(new Entry(index, mBaseLinesBean.getDayAmount()));
            }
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
     * Adds one bar per slot for the range set by the first favorites row's showType and writes the
     * average title, comparison value and average as it goes. sum adds the raw amounts of the
     * matched records, each bar holds the scaled amount, and count is the divisor for the average.
     * With no favorites row, or a showType outside 1 to 3, no bars are added and count stays 0.
     */
    private BarData generateBarData() {
        BarData d = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        long count = 0;
        float sum = 0;
        if (mTrendsFavoritesBeans.size() > 0 && mTrendsFavoritesBeans.get(0).getShowType() == 2) {
            tvDailyAverageTitle.setText(R.string.daily_average);
            entries.clear();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // Index 0 is 13 days before today and index 13 is today, which gets the highlight
            // color.
            for (int index = 0; index < 14; index++) {
                if (index == 13) {
                    mColors.add(mContext.getResources().getColor(R.color.chart_line_check_color));
                } else {
                    mColors.add(mContext.getResources().getColor(R.color.chart_line_fill_color));
                }
                Calendar now = Calendar.getInstance();
                // Calendar is lenient by default, so a day of zero or less rolls back into the
                // previous month. On the 5th, index 0 sets day -8, which resolves to 13 days
                // before the 5th.
                now.set(Calendar.DATE, now.get(Calendar.DATE) - (13 - index));
                String DATE = df.format(now.getTime());
                float amount = 0;
                float amounts = 0;
                // The break keeps only the first record whose date matches, so a second record for
                // the same day is ignored. A day with no record keeps amount 0 and still gets its
                // bar.
                for (ActivityDataBean x : activityDataBeans) {
                    if (x.getCreateDate().equalsIgnoreCase(DATE)) {
                        // The record's own type sets the bar scale: type 1 is divided by 3600,
                        // types 2, 3 and 7 by 60, and types 4, 5 and 6 are kept as they are. The
                        // comparison value is avgValue times 24 times 4, with the same divisor,
                        // rounded half up to one decimal. For example, type 2 with avgValue 50
                        // gives 50*24*4/60 = 80.0. It is rewritten on every match, so the last
                        // matched day sets the text.
                        if (x.getBehaviorType() == 1) {
                            amount = x.getAmount() / 3600.0f;
                            amounts = x.getAmount();
                            float a = mTrendsGraphsBean.getAvgValue() * 24 * 4 / 3600.0f;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        } else if (x.getBehaviorType() == 2) {
                            amount = x.getAmount() / 60.0f;
                            amounts = x.getAmount();
                            float a = mTrendsGraphsBean.getAvgValue() * 24 * 4 / 60.0f;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        } else if (x.getBehaviorType() == 3) {
                            // In the day ranges only type 3 rounds its bar value to one decimal,
                            // so 155/60 = 2.583 becomes 2.6.
                            amount = x.getAmount() / 60.0f;
                            amounts = x.getAmount();
                            BigDecimal b1 = new BigDecimal(amount);
                            amount = b1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            float a = mTrendsGraphsBean.getAvgValue() * 24 * 4 / 60.0f;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        } else if (x.getBehaviorType() == 4) {
                            amount = x.getAmount();
                            amounts = x.getAmount();
                            float a = mTrendsGraphsBean.getAvgValue() * 24 * 4;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        } else if (x.getBehaviorType() == 5) {
                            amount = x.getAmount();
                            amounts = x.getAmount();
                            float a = mTrendsGraphsBean.getAvgValue() * 24 * 4;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        } else if (x.getBehaviorType() == 6) {
                            amount = x.getAmount();
                            amounts = x.getAmount();
                            float a = mTrendsGraphsBean.getAvgValue() * 24 * 4;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        } else if (x.getBehaviorType() == 7) {
                            amount = x.getAmount() / 60.0f;
                            amounts = x.getAmount();
                            float a = mTrendsGraphsBean.getAvgValue() * 24 * 4 / 60.0f;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        }
                        // sum takes the unscaled amount. The scaling for the average is done once,
                        // at the end, by behaviorType.
                        sum = sum + amounts;
                        break;
                    }
                }
                entries.add(new BarEntry(index, amount));
            }
            for (int i = 0; i < 14; i++) {
                // getY() returns the second BarEntry constructor argument, which here is the
                // amount, so this finds the earliest of the 14 days with a nonzero amount. Count
                // is the number of days from that day up to today, counting today. If the
                // first active day is index 3, count is 11. If only today has data, count is 1.
                // If no day has data, count stays 0 and the average shows "0.0".
                if (entries.size() > 0 && entries.get(i).getY() > 0) {
                    count = 14 - i;
                    break;
                }
            }
        } else if (mTrendsFavoritesBeans.size() > 0 && mTrendsFavoritesBeans.get(0).getShowType() == 1) {
            tvDailyAverageTitle.setText(R.string.hour_average);
            entries.clear();
            Calendar c = Calendar.getInstance();
            // Bar index is the hour from 0 to 23, and the current hour gets the highlight color.
            // Records are matched by getHour alone, so their date is not compared in this range.
            for (int index = 0; index < 24; index++) {
                if (index == c.get(Calendar.HOUR_OF_DAY)) {
                    mColors.add(mContext.getResources().getColor(R.color.chart_line_check_color));
                } else {
                    mColors.add(mContext.getResources().getColor(R.color.chart_line_fill_color));
                }
                float amount = 0;
                float amounts = 0;
                for (ActivityDataBean x : activityDataBeans) {
                    if (x.getHour() == index) {

                        // In the hourly range, types 1, 2, 3 and 7 divide the bar and round it
                        // half up to one decimal. The comparison value is avgValue times 4 with
                        // the same divisor, so type 1 with avgValue 900 gives 900*4/3600 = 1.0.
                        if (x.getBehaviorType() == 1) {
                            amount = x.getAmount() / 3600.0f;
                            amounts = x.getAmount();
                            BigDecimal b1 = new BigDecimal(amount);
                            amount = b1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            float a = mTrendsGraphsBean.getAvgValue() * 4 / 3600.0f;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        } else if (x.getBehaviorType() == 2) {
                            amount = x.getAmount() / 60.0f;
                            amounts = x.getAmount();
                            BigDecimal b1 = new BigDecimal(amount);
                            amount = b1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            float a = mTrendsGraphsBean.getAvgValue() * 4 / 60.0f;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        } else if (x.getBehaviorType() == 3) {
                            amount = x.getAmount() / 60.0f;
                            amounts = x.getAmount();
                            BigDecimal b1 = new BigDecimal(amount);
                            amount = b1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            float a = mTrendsGraphsBean.getAvgValue() * 4 / 60.0f;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        } else if (x.getBehaviorType() == 4) {
                            amount = x.getAmount();
                            amounts = x.getAmount();
                            float a = mTrendsGraphsBean.getAvgValue() * 4;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        } else if (x.getBehaviorType() == 5) {
                            amount = x.getAmount();
                            amounts = x.getAmount();
                            float a = mTrendsGraphsBean.getAvgValue() * 4;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        } else if (x.getBehaviorType() == 6) {
                            amount = x.getAmount();
                            amounts = x.getAmount();
                            float a = mTrendsGraphsBean.getAvgValue() * 4;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        } else if (x.getBehaviorType() == 7) {
                            amount = x.getAmount() / 60.0f;
                            amounts = x.getAmount();
                            BigDecimal b1 = new BigDecimal(amount);
                            amount = b1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            float a = mTrendsGraphsBean.getAvgValue() * 4 / 60.0f;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        }
                        // As in the day ranges, the raw amount goes into sum and the break keeps
                        // only the first record for each hour.
                        sum = sum + amounts;
                        break;
                    }
                }
                entries.add(new BarEntry(index, amount));
            }
            // The hourly average divides by the hours so far, the current one included: at 15:xx
            // count is 16.
            count = c.get(Calendar.HOUR_OF_DAY) + 1;
        } else if (mTrendsFavoritesBeans.size() > 0 && mTrendsFavoritesBeans.get(0).getShowType() == 3) {
            tvDailyAverageTitle.setText(R.string.daily_average);
            entries.clear();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // Index 0 is 29 days before today and index 29 is today, which is highlighted. Date
            // matching, the first-match break and the scaling follow the 14-day range, and again
            // only type 3 rounds its bar.
            for (int index = 0; index < 30; index++) {
                if (index == 29) {
                    mColors.add(mContext.getResources().getColor(R.color.chart_line_check_color));
                } else {
                    mColors.add(mContext.getResources().getColor(R.color.chart_line_fill_color));
                }
                Calendar now = Calendar.getInstance();
                now.set(Calendar.DATE, now.get(Calendar.DATE) - (29 - index));
                String DATE = df.format(now.getTime());
                float amount = 0;
                float amounts = 0;
                for (ActivityDataBean x : activityDataBeans) {
                    if (x.getCreateDate().equals(DATE)) {
                        if (x.getBehaviorType() == 1) {
                            amount = x.getAmount() / 3600.0f;
                            amounts = x.getAmount();
                            float a = mTrendsGraphsBean.getAvgValue() * 24 * 4 / 3600.0f;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        } else if (x.getBehaviorType() == 2) {
                            amount = x.getAmount() / 60.0f;
                            amounts = x.getAmount();
                            float a = mTrendsGraphsBean.getAvgValue() * 24 * 4 / 60.0f;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        } else if (x.getBehaviorType() == 3) {
                            amount = x.getAmount() / 60.0f;
                            amounts = x.getAmount();
                            BigDecimal b1 = new BigDecimal(amount);
                            amount = b1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            float a = mTrendsGraphsBean.getAvgValue() * 24 * 4 / 60.0f;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        } else if (x.getBehaviorType() == 4) {
                            amount = x.getAmount();
                            amounts = x.getAmount();
                            float a = mTrendsGraphsBean.getAvgValue() * 24 * 4;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        } else if (x.getBehaviorType() == 5) {
                            amount = x.getAmount();
                            amounts = x.getAmount();
                            float a = mTrendsGraphsBean.getAvgValue() * 24 * 4;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        } else if (x.getBehaviorType() == 6) {
                            amount = x.getAmount();
                            amounts = x.getAmount();
                            float a = mTrendsGraphsBean.getAvgValue() * 24 * 4;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        } else if (x.getBehaviorType() == 7) {
                            amount = x.getAmount() / 60.0f;
                            amounts = x.getAmount();
                            float a = mTrendsGraphsBean.getAvgValue() * 24 * 4 / 60.0f;
                            BigDecimal b = new BigDecimal(a);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            tvOtherDogs.setText(f1 + "");
                        }
                        sum = sum + amounts;
                        break;
                    }
                }
                entries.add(new BarEntry(index, amount));
            }
            for (int i = 0; i < 30; i++) {
                // Same rule over 30 days: if the first nonzero day is index 20, count is 10. Today,
                // at index 29, is counted.
                if (entries.size() > 0 && entries.get(i).getY() > 0) {
                    count = 30 - i;
                    break;
                }
            }
        }
        // Bar values are not drawn, so the value text color and size only matter if drawing is
        // turned on.
        BarDataSet set = new BarDataSet(entries, "Bar DataSet");
        set.setColors(mColors);
        set.setValueTextColor(mContext.getResources().getColor(R.color.chart_line_color));
        set.setValueTextSize(10f);
        set.setDrawValues(false);
        d.addDataSet(set);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        // count is 0 when no bar in a day range is above zero, or when no range was built. The
        // hourly range always gives at least 1.
        if (count == 0) {
            tvDailyAverage.setText("0.0");
        } else {
            float f = 0;
            // The average is sum divided by a per-type divisor and then by count: 3600 for type 1,
            // 60 for types 2, 3 and 7, and 1 for types 4, 5 and 6. For example, type 2 with sum
            // 3600 over count 4 gives 3600/60/4 = 15.0. Any other type leaves f at 0, which shows
            // as 0.0.
            if (behaviorType == 1) {
                f = sum / 60 / 60 / count;
            } else if (behaviorType == 2 || behaviorType == 3 || behaviorType == 7) {
                f = sum / 60 / count;
            } else if (behaviorType == 4 || behaviorType == 5 || behaviorType == 6) {
                f = sum / count;
            }
            // new BigDecimal(float) keeps the float's exact binary value, and half-up rounding to
            // one decimal works on that value. For example, 2.25 is exact in binary and becomes
            // 2.3.
            BigDecimal b = new BigDecimal(f);
            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            tvDailyAverage.setText(f1 + "");
            // The suffix is made visible only here. The zero branch leaves its visibility as it
            // was.
            tvDailyAverageLast.setVisibility(View.VISIBLE);
        }
        return d;
    }

    /**
     * Math.random returns a value from 0 up to but not including 1, so the result runs from
     * startsfrom up to startsfrom + range. Range 10 from 5 gives values from 5 up to but not
     * including 15.
     */
    private float getRandom(float range, float startsfrom) {
        return (float) (Math.random() * range) + startsfrom;
    }

    @Override
    public void onClick(View v) {
        // initView registers this listener on linChart and linChartIn. Both open AddToLineActivity
        // with the same pet id, graph id, behaviorType and nextTitle extras, and the inner area
        // also sends BACK_PAGE "Home".
        int id = v.getId();
        if (id == ivFavorite.getId()) {
            // Removes the favorites entry through PetParentDB with the pet id and the second
            // argument 6, then hides the chart area.
            PetParentDB.TrendsFavoirteDelete(patientId, 6);
            linChart.setVisibility(View.GONE);
        } else if (id == linChart.getId()) {
            Intent intent = new Intent(mContext, AddToLineActivity.class);
            intent.putExtra("PET_ID", patientId);
            intent.putExtra("GRAPHS_ID", graphsId);
            intent.putExtra("BehaviorType", behaviorType);
            intent.putExtra("TITLE", nextTitle);
            mContext.startActivity(intent);
        } else if (id == linChartIn.getId()) {
            Intent intent = new Intent(mContext, AddToLineActivity.class);
            intent.putExtra("PET_ID", patientId);
            intent.putExtra("BACK_PAGE", "Home");
            intent.putExtra("GRAPHS_ID", graphsId);
            intent.putExtra("BehaviorType", behaviorType);
            intent.putExtra("TITLE", nextTitle);
            mContext.startActivity(intent);
        }
    }
}
