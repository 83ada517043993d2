/*
 * Builds a card that shows fourteen days of one behavior for one pet as a bar chart. It also shows
 * a comparison figure from the stored graph record, the pet's own daily average and a favorite
 * toggle. getView inflates the layout once and runs initView, which fills the labels and
 * comparison value from PetParentDB, reads the favorite state and then calls initCharts.
 * initCharts resets the shared color list before generateBarData appends one color per bar and
 * writes the daily-average text. onClick rereads the favorite rows, flips the icon and the
 * database flag, and sends a settings request, asking for confirmation in a dialog when removing
 * and on a client's first add.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.SaveClientSettingsApi;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ActivityDataBean;
import com.belvezo.vetrax2.entity.BaseLinesBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.entity.TrendsFavoritesBean;
import com.belvezo.vetrax2.entity.TrendsGraphsBean;
import com.belvezo.vetrax2.ui.dialog.AddGraphDialog;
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

public class TrendsSelectPetsView implements View.OnClickListener {

    private LinearLayout contentView;
    private Context mContext;

    private TextView tvChartsType;
    private TextView tvDailyAverage;
    private TextView tvOtherDogs;
    private TextView tvOtherDogsLast;
    private TextView tvDailyAverageLast;
    private CombinedChart mChart;

    protected String[] mMonths;
    /**
     * Number of days shown. Bar index 13 is today and index 0 is thirteen days earlier.
     */
    private final int itemcount = 14;
    private BaseLinesBean mBaseLinesBean;
    private ImageView ivFavorite;
    private int patientId;
    private int graphsId;
    private int behaviorType;
    private List<TrendsFavoritesBean> mTrendsFavoritesBeans;
    private List<ActivityDataBean> activityDataBeans;
    /**
     * Rebuilt with the chart type and the behavior label each time the favorite is toggled.
     */
    Map<String, String> values = new HashMap<>();

    public TrendsSelectPetsView(Context context) {

        mContext = context;

    }

    /**
     * Stores the arguments in fields, then inflates and builds the view only while contentView is
     * still null. A later call updates patientId, graphsId, behaviorType and the data list but
     * returns the view built on the first call, so the labels and bars are not redrawn from the
     * new arguments.
     */
    public View getView(int patientId, List<ActivityDataBean> activityDataBean, int graphsId, int behaviorType) {

        this.patientId = patientId;
        this.activityDataBeans = activityDataBean;
        this.graphsId = graphsId;
        this.behaviorType = behaviorType;

        // initView reads graphsId and the chart reads activityDataBeans, so the fields must be
        // assigned above before this runs.
        if (contentView == null) {
            contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_select_trends, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            contentView.setLayoutParams(params);
            initView(contentView);
        }

        return contentView;
    }

    private void initView(LinearLayout contentView) {

        tvChartsType = (TextView) contentView.findViewById(R.id.tv_chart_type);
        tvDailyAverage = (TextView) contentView.findViewById(R.id.tv_daily_average);
        tvOtherDogs = (TextView) contentView.findViewById(R.id.tv_other_dogs);
        tvOtherDogsLast = (TextView) contentView.findViewById(R.id.tv_other_dogs_last);
        tvDailyAverageLast = (TextView) contentView.findViewById(R.id.tv_daily_average_last);

        // The behavior type of the stored graph record picks the labels and the comparison scaling
        // below, while the daily average in generateBarData uses the behaviorType argument
        // instead.
        TrendsGraphsBean bean = PetParentDB.TrendsGraphsGetById(graphsId);

        // Each branch scales the stored average by 96, then by a unit divisor (3600 for type 1; 60
        // for types 2, 3 and 7; none for 4, 5 and 6), and rounds half up to one decimal. For type
        // 1 an average of 150 gives 150 * 96 / 3600 = 4.0; for type 2 the same average gives 150 *
        // 96 / 60 = 240.0. A type outside 1 to 7 leaves all these text views as the layout defines
        // them.
        if (bean.getBehaviorType() == 1) {
            tvChartsType.setText(R.string.type_resting);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_resting));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_resting));
            float avgValue = bean.getAvgValue() * 96.0f / 3600.0f;
            // new BigDecimal on a float keeps the exact binary value of that float, so the half-up
            // rounding acts on that value and not on its printed decimal form.
            BigDecimal b = new BigDecimal(avgValue);
            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            tvOtherDogs.setText(f1 + "");
        } else if (bean.getBehaviorType() == 2) {
            tvChartsType.setText(R.string.type_walking);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_walking));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_walking));
            float avgValue = bean.getAvgValue() * 96.0f / 60.0f;
            BigDecimal b = new BigDecimal(avgValue);
            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            tvOtherDogs.setText(f1 + "");
        } else if (bean.getBehaviorType() == 3) {
            tvChartsType.setText(R.string.type_running);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_running));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_running));
            float avgValue = bean.getAvgValue() * 96.0f / 60.0f;
            BigDecimal b = new BigDecimal(avgValue);
            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            tvOtherDogs.setText(f1 + "");
        } else if (bean.getBehaviorType() == 4) {
            tvChartsType.setText(R.string.type_shaking);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_shaking));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_shaking));
            float avgValue = bean.getAvgValue() * 96.0f;
            BigDecimal b = new BigDecimal(avgValue);
            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            tvOtherDogs.setText(f1 + "");
        } else if (bean.getBehaviorType() == 5) {
            tvChartsType.setText(R.string.type_scratching);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_scratching));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_scratching));
            float avgValue = bean.getAvgValue() * 96.0f;
            BigDecimal b = new BigDecimal(avgValue);
            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            tvOtherDogs.setText(f1 + "");
        } else if (bean.getBehaviorType() == 6) {
            tvChartsType.setText(R.string.type_activity);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_activity));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_activity));
            float avgValue = bean.getAvgValue() * 96.0f;
            BigDecimal b = new BigDecimal(avgValue);
            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            tvOtherDogs.setText(f1 + "");
        } else if (bean.getBehaviorType() == 7) {
            tvChartsType.setText(R.string.type_activity_2);
            tvOtherDogsLast.setText(" " + mContext.getString(R.string.last_activity_2));
            tvDailyAverageLast.setText(" " + mContext.getString(R.string.last_activity_2));
            float avgValue = bean.getAvgValue() * 96.0f / 60.0f;
            BigDecimal b = new BigDecimal(avgValue);
            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            tvOtherDogs.setText(f1 + "");
        }

        mMonths = DateUtil.getTwoWeek();

        // The first favorite row decides the icon: a non-zero add-to-timeline flag shows the blue
        // icon, while no rows or a zero flag shows the gray one.
        mTrendsFavoritesBeans = PetParentDB.TrendsFavoritesAll(patientId, graphsId);
        ivFavorite = (ImageView) contentView.findViewById(R.id.iv_favorite);
        ivFavorite.setOnClickListener(this);

        if (mTrendsFavoritesBeans.size() > 0 && mTrendsFavoritesBeans.get(0).getAddToTimeLine() != 0) {
            ivFavorite.setImageResource(R.drawable.icon_favorites_icon_blue);
        } else {
            ivFavorite.setImageResource(R.drawable.favorites_icon_gary);
        }
        // initCharts must run last because generateBarData writes tvDailyAverage and
        // tvDailyAverageLast, which are looked up above.
        initCharts();
    }

    private void initCharts() {

        // The list is created here, before generateBarData appends one color per bar; without this
        // step the appends would hit a null list.
        mColors = new ArrayList<Integer>();

        mChart = (CombinedChart) contentView.findViewById(R.id.combined_chart);

        mChart.getDescription().setEnabled(false);
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);

        // Click, scaling and touch are all turned off, so the chart is for display only.
        mChart.setClickable(false);
        mChart.setScaleEnabled(false);
        mChart.setTouchEnabled(false);

        // Bars come first in the draw order, so any other data kinds added to the combined data
        // would be painted on top of them.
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
        xAxis.setGridColor(Color.rgb(255, 255, 255));

        // The combined data holds only the bar data built by generateBarData.
        CombinedData data = new CombinedData();
        Legend mLegend = mChart.getLegend();
        mLegend.setEnabled(false);

        data.setData(generateBarData());

        mChart.setData(data);
        mChart.invalidate();
    }

    private LineData generateLineData() {

        LineData d = new LineData();

        ArrayList<Entry> entries = new ArrayList<Entry>();
        mBaseLinesBean = PetParentDB.BaselinesGet(DataMgr.getmClient().getId());
        for (int index = 0; index < itemcount; index++) {
            entries.add(new Entry(index, mBaseLinesBean.getDayAmount()));
        }

        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        set.setColor(mContext.getResources().getColor(R.color.chart_line_color));
        set.setLineWidth(2.5f);
        set.setDrawCircles(false);
        set.setFillColor(mContext.getResources().getColor(R.color.chart_line_color));
        set.setDrawValues(false);
        set.setValueTextSize(1f);
        set.setValueTextColor(mContext.getResources().getColor(R.color.chart_line_color));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        d.addDataSet(set);

        return d;
    }

    private List<Integer> mColors;

    /**
     * For each of the last fourteen days it finds that day's activity record, turns its amount
     * into a bar height and adds the raw amount to sum. It then derives the number of days to
     * average over and writes the daily-average text. It returns a BarData with one data set whose
     * bars take their colors from mColors by index.
     */
    private BarData generateBarData() {

        BarData d = new BarData();
        long count = 0;
        float amounts = 0.0f;
        float sum = 0.0f;

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        for (int i = 0; i < itemcount; i++) {

            // Today's bar, the last one, gets the highlight color and the other thirteen get the
            // fill color, so mColors ends with 14 entries that line up with the entries list.
            if (i == 13) {
                mColors.add(mContext.getResources().getColor(R.color.chart_line_check_color));
            } else {
                mColors.add(mContext.getResources().getColor(R.color.chart_line_fill_color));
            }

            // A fresh Calendar is moved back 13 - i days. Calendar is lenient by default, so going
            // below day 1 rolls into the previous month: on the 5th of a month that follows a
            // 30-day month, i = 0 sets day -8, which becomes the 22nd of the previous month.
            Calendar now = Calendar.getInstance();
            now.set(Calendar.DATE, now.get(Calendar.DATE) - (13 - i));

            // The date is formatted as yyyy-MM-dd in the default time zone and matched against
            // each record's createDate string, ignoring case.
            String dateStr = df.format(now.getTime());
            float amount = 0.0f;
            // Only the first record for a date is used, because the break after a match skips any
            // later duplicates. A day with no match keeps a zero bar and adds nothing to sum.
            for (ActivityDataBean bean : activityDataBeans
                    ) {
                if (bean.getCreateDate().equalsIgnoreCase(dateStr)) {
                    // Bar heights are scaled by each record's own behavior type: type 1 is divided
                    // by 3600, types 2, 3 and 7 by 60, and types 4 to 6 stay unchanged. Type 3 is
                    // also rounded half up to one decimal, so 125 gives 2.083, shown as 2.1.
                    if (bean.getBehaviorType() == 1) {
                        amount = bean.getAmount() / 3600.0f;
                        amounts = bean.getAmount();
                    } else if (bean.getBehaviorType() == 2) {
                        amount = bean.getAmount() / 60.0f;
                        amounts = bean.getAmount();
                    } else if (bean.getBehaviorType() == 3) {
                        amounts = bean.getAmount();
                        amount = bean.getAmount() / 60.0f;
                        BigDecimal b = new BigDecimal(amount);
                        float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        amount = f1;
                    } else if (bean.getBehaviorType() == 4) {
                        amount = bean.getAmount();
                        amounts = bean.getAmount();
                    } else if (bean.getBehaviorType() == 5) {
                        amount = bean.getAmount();
                        amounts = bean.getAmount();
                    } else if (bean.getBehaviorType() == 6) {
                        amount = bean.getAmount();
                        amounts = bean.getAmount();
                    } else if (bean.getBehaviorType() == 7) {
                        amount = bean.getAmount() / 60.0f;
                        amounts = bean.getAmount();
                    }
                    // sum keeps the raw, unscaled amount, and the unit conversion for the average
                    // happens once, after the loop.
                    sum += amounts;
                    break;
                }
            }
            entries.add(new BarEntry(i, amount));
        }

        // count is 14 minus the index of the oldest day with a positive value. A positive value
        // only on today gives count 1.
        for (int j = 0; j < itemcount; j++) {
            // getY() is read here because the constructor above received the amount as its second
            // argument.
            if (entries.size() > 0 && entries.get(j).getY() > 0) {
                count = itemcount - j;
                break;
            }
        }

        BarDataSet set = new BarDataSet(entries, "Bar DataSet");

        set.setColors(mColors);
        set.setValueTextColor(mContext.getResources().getColor(R.color.chart_line_color));
        set.setValueTextSize(1f);
        set.setDrawValues(false);

        d.addDataSet(set);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        // A count of zero means no bar is positive, so the text shows "0.0" and tvDailyAverageLast
        // keeps the visibility the layout gives it.
        if (count == 0) {
            tvDailyAverage.setText("0.0");
        } else {
            // The raw sum is converted using the behaviorType field and divided by count, so
            // zero-valued days after the oldest positive day still count toward the average. For
            // example, behaviorType 2 with a sum of 5400 and a count of 3 gives 5400 / 60 / 3 =
            // 30.0. A behaviorType outside 1 to 7 leaves f at 0 and shows "0.0".
            float f = 0.0f;
            if (behaviorType == 1) {
                f = (sum / 60 / 60 / count);
            } else if (behaviorType == 2 || behaviorType == 3 || behaviorType == 7) {
                f = (sum / 60 / count);
            } else if (behaviorType == 4 || behaviorType == 5 || behaviorType == 6) {
                f = sum / count;
            }
            BigDecimal b = new BigDecimal(f);
            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            tvDailyAverage.setText(f1 + "");
            tvDailyAverageLast.setVisibility(View.VISIBLE);
        }
        return d;

    }

    @Override
    public void onClick(View view) {

        final int id = view.getId();
        if (id == ivFavorite.getId()) {
            // The favorite rows are read again from the database rather than reused from initView,
            // so the toggle follows the flag as it is currently stored.
            mTrendsFavoritesBeans = PetParentDB.TrendsFavoritesAll(patientId, graphsId);

            // Already a favorite: removal waits for RemoveGraphDialog, and every change in this
            // branch happens inside onCheck, so nothing changes unless the user confirms.
            if (mTrendsFavoritesBeans.size() > 0 && mTrendsFavoritesBeans.get(0).getAddToTimeLine() != 0) {

                RemoveGraphDialog dialog = new RemoveGraphDialog(mContext, patientId, tvChartsType.getText().toString());
                dialog.show();
                dialog.setSureListener(new RemoveGraphDialog.SureListener() {
                    @Override
                    public void onCheck() {
                        values = new HashMap<>();
                        values.put(mContext.getString(R.string.chart_type), mContext.getString(R.string.bar_chart));
                        values.put(mContext.getString(R.string.behavior), tvChartsType.getText().toString().trim());
                        // The icon and the stored flag of 0 are updated locally before the request
                        // is sent. The finish callback is empty, so the response does not change
                        // them.
                        ivFavorite.setImageResource(R.drawable.favorites_icon_gary);
                        PetParentDB.TrendsFavoriteUpdateNoShowType(graphsId, patientId, 0);
                        SaveClientSettingsApi api = new SaveClientSettingsApi(StringUtil.getOrderString());
                        api.handler = new Handler();
                        api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
                            @Override
                            public void onFinish(ResponseBean obj, String methodName) {
                            }
                        };
                        api.sendRequest();
                    }
                });

            } else {

                // A per-client preference records whether the add confirmation has already been
                // accepted; its key joins a fixed prefix with the client id.
                Boolean isNotFirstFavorite = (Boolean) PreferenceHelper.getFromSharedPreferences("not_first_favorite" + DataMgr.getmClient().getId(), Boolean.class.getName());
                // When the preference is set, the graph is added at once with flag 1 and no dialog
                // is shown.
                if (isNotFirstFavorite) {
                    values = new HashMap<>();
                    values.put(mContext.getString(R.string.chart_type), mContext.getString(R.string.bar_chart));
                    values.put(mContext.getString(R.string.behavior), tvChartsType.getText().toString().trim());
                    ivFavorite.setImageResource(R.drawable.icon_favorites_icon_blue);
                    PetParentDB.TrendsFavoriteUpdateNoShowType(graphsId, patientId, 1);

                    SaveClientSettingsApi api = new SaveClientSettingsApi(StringUtil.getOrderString());
                    api.handler = new Handler();
                    api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
                        @Override
                        public void onFinish(ResponseBean obj, String methodName) {

                        }
                    };
                    api.sendRequest();

                } else {

                    // On this client's first add, AddGraphDialog asks first. Confirming saves the
                    // preference so later adds skip the dialog, then applies the same icon,
                    // database and request steps as the branch above.
                    AddGraphDialog dialog = new AddGraphDialog(mContext, patientId, tvChartsType.getText().toString());
                    dialog.show();
                    dialog.setSureListener(new AddGraphDialog.SureListener() {
                        @Override
                        public void onCheck() {

                            PreferenceHelper.saveToSharedPreferences("not_first_favorite" + DataMgr.getmClient().getId(), true);
                            values = new HashMap<>();
                            values.put(mContext.getString(R.string.chart_type), mContext.getString(R.string.bar_chart));
                            values.put(mContext.getString(R.string.behavior), tvChartsType.getText().toString().trim());
                            ivFavorite.setImageResource(R.drawable.icon_favorites_icon_blue);
                            PetParentDB.TrendsFavoriteUpdateNoShowType(graphsId, patientId, 1);

                            SaveClientSettingsApi api = new SaveClientSettingsApi(StringUtil.getOrderString());
                            api.handler = new Handler();
                            api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
                                @Override
                                public void onFinish(ResponseBean obj, String methodName) {

                                }
                            };
                            api.sendRequest();

                        }
                    });
                }

            }
        }
    }
}
