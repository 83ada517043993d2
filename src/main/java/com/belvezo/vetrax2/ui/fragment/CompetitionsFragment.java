/*
 * Shows a pet's competition standing: total points, reward level, a progress bar toward the next
 * level, a 30-day activity bar chart, a 30-day points history, a weight chart and a
 * progress-to-target-weight chart. initView copies the start weight, reward status and
 * competitions data from the fragment arguments into static fields, and loadDataToView binds the
 * views. initData then fills the points and level views, picks the behaviors from PetParentDB,
 * builds the activity chart through onChangeTab, and after a short timer draws the points and
 * weight charts on the UI thread. A broadcast receiver registered in onCreate and removed in
 * onDestroy rebinds the views when activity data is reloaded. A result from the weight update
 * screen (request code 2222) redraws the weight charts, and the static fields are shared by every
 * instance of the fragment.
 */
package com.belvezo.vetrax2.ui.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.retrofit.data.MeasureDataResponse;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ActivityDataBean;
import com.belvezo.vetrax2.entity.BehaviorModelBean;
import com.belvezo.vetrax2.entity.Competitions;
import com.belvezo.vetrax2.entity.Event;
import com.belvezo.vetrax2.entity.Indice;
import com.belvezo.vetrax2.entity.MeasureData;
import com.belvezo.vetrax2.entity.MeasureDataMinMax;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.PatientPointData;
import com.belvezo.vetrax2.entity.PatientPointDataItem;
import com.belvezo.vetrax2.entity.PatientStartWeight;
import com.belvezo.vetrax2.ui.activity.CompetitionsActivity;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.belvezo.vetrax2.ui.activity.UpdateWeightActivity;
import com.belvezo.vetrax2.ui.view.widget.MonthAxisValueFormatter;
import com.belvezo.vetrax2.ui.view.widget.MonthAxisValueFormatterAuto;
import com.belvezo.vetrax2.utils.CommonUtils;
import com.belvezo.vetrax2.utils.FontUtils;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Map;

/**
 * Overrides the base fragment's onFragmentCreate, initView and initData hooks. initData writes to
 * views that loadDataToView binds, so initView has to have run first.
 */
public class CompetitionsFragment extends BaseActionBarFragment  {

	Button mBtnLeaderboard, mBtnPointDetails;
    private TextView mProgressValue;
    private TextView mProgressNextLevelValue;
    private TextView mTvTotalPoint;
    private ImageView mIvRewardStatus;
    private TextView mTvRewardStatus;
    private RoundCornerProgressBar mProgressBar;
	private BarChart mBarChart;
	private ValueAnimator mValueAnimator;
	private TextView mTvNoDataDaily, mTvNotEnoughData;
	private LinearLayout linCompetitionLevel;
	private View mLayoutBarchartGroup;
	private View mLayoutChart;
	private int mColor;

	private PatientBean mPet;
	private GetDataReceiver mGetDataReceiver;
	private BehaviorModelBean mBehaviorCurrent;
	private int diffDate;
    /**
     * These static fields outlive a single fragment instance. initView replaces the
     * argument-backed ones only when the arguments carry a non-null STARTWEIGHT, so an instance
     * created without arguments sees whatever the previous instance stored.
     */
    static String mLevel;
    static int mNextLevelPoint = 0;
    static int mTotalPoint = 0;
    static Competitions mCompetitions;
    static PatientStartWeight pswCurPetStartWeight;
    PatientStartWeight pswCurPet;
    static Float mStartWeight = 0F;
    /**
     * mMin starts high and mMax starts at zero so that the first compared value replaces both.
     * Each chart-building pass resets them, and the chart init methods derive the left axis top
     * from mMax.
     */
    float mMin = 999;
    float mMax = 0;
	/**
	 * When true, onChangeTab computes getDimScoreData(30) and hands the pair to startAnimation
	 * along with the bars.
	 */
	private boolean isShowDimScore = true;
	/**
	 * Divisor that getData applies to values in seconds: 1 leaves them as seconds, 60 gives
	 * minutes, 3600 gives hours.
	 */
	private int mPerValue = 1;
	/**
	 * Filled from the "Weight" behavior's vet target in initData. It becomes the vet target when
	 * reading the target from the arguments or preferences throws.
	 */
	String sVetTarget = "0";
	Float mVetTarget = 0F;
    static PatientPointData ppdRewardStatus;
	/**
	 * Copy of the current pet's behaviors. The delayed chart drawing in initData and
	 * onActivityResult scan it for the "Weight" behavior.
	 */
	private ArrayList<BehaviorModelBean> mBehaviorsInclidedInIndex =
			new ArrayList<BehaviorModelBean>();

	/**
	 * Static hand-off from onActivityResult to showLineDataMeasure. It holds the measurement just
	 * returned by the update screen, and it is cleared once that measurement has been shown.
	 */
	static MeasureData tempMeasure =  null;

	public CompetitionsFragment() {

	}
	public CompetitionsFragment(PatientBean pet) {
		this.mPet = pet;
	}
	@Override
	protected void onFragmentCreate(Bundle savedInstanceState) {
		// Inflates the layout that supplies every view id looked up in loadDataToView and the
		// chart methods.
		setContentView(R.layout.fragment_competitions);
	}

	@Override
	protected void initView() {
		super.initView();
		Bundle b = getArguments();
		// The three argument values are replaced together, and only when a start weight was
		// passed. Without one, the static values from an earlier instance stay in effect.
		if (b != null && (PatientStartWeight)b.getSerializable("STARTWEIGHT") != null){
			pswCurPetStartWeight =  (PatientStartWeight)b.getSerializable("STARTWEIGHT");
            ppdRewardStatus = (PatientPointData)b.getSerializable("REWARDSTATUS");
            mCompetitions = (Competitions)b.getSerializable("COMPETITIONS");
        }
        // Binds the views before initData runs, because initData writes straight into
        // mTvTotalPoint, mProgressBar and the level views.
        loadDataToView();
    }

    /**
     * Looks up the views and turns off touch, the legend, the description and the right axis on
     * the activity bar chart. It wires the two buttons and shows the pet's weight. The receiver
     * calls it again after a reload, which rebinds views and listeners but does not rebuild any
     * chart data.
     */
    public void loadDataToView(){

        mBarChart = (BarChart) mView.findViewById(R.id.barChar);
        mBarChart.getAxisRight().setEnabled(false);
        mBarChart.getLegend().setEnabled(false);
        mBarChart.getDescription().setEnabled(false);
        mBarChart.setTouchEnabled(false);
        mLayoutChart = mView.findViewById(R.id.layout_chart);
        mLayoutBarchartGroup = mView.findViewById(R.id.barchar_group);
        mTvNoDataDaily = (TextView) mView.findViewById(R.id.tv_not_enough_data_bar_chart_daily);

        mTvTotalPoint = (TextView) mView.findViewById(R.id.tv_total_point);
        mIvRewardStatus = (ImageView)mView.findViewById(R.id.iv_reward_status);
        mTvRewardStatus = (TextView)mView.findViewById(R.id.tv_reward_status);
        linCompetitionLevel = (LinearLayout)mView.findViewById(R.id.layout_competition_level);
        mTvNotEnoughData = (TextView) mView.findViewById(R.id.tv_not_enough_data_bar_chart);
        mProgressBar = (RoundCornerProgressBar)findViewById(R.id.progressBar);
        mProgressValue = (TextView)findViewById(R.id.progress_value);
        mProgressNextLevelValue = (TextView)findViewById(R.id.tv_progress_bar_next_level);

        mBtnLeaderboard = (Button)findViewById(R.id.btn_leaderboard);
        mBtnLeaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CompetitionsActivity with the competitions data and no tab extra. The
                // point-details button below adds COMPETITIONS_TAB 1 to open a different tab.
                Intent i = new Intent(getActivity(), CompetitionsActivity.class);
				i.putExtra("COMPETITIONS", mCompetitions);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out);
            }
        });

        mBtnPointDetails = (Button)findViewById(R.id.btn_point_details);
        mBtnPointDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), CompetitionsActivity.class);
				i.putExtra("COMPETITIONS", mCompetitions);
                i.putExtra("COMPETITIONS_TAB", 1);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out);
            }
        });
        TextView tvUpdate = (TextView) findViewById(R.id.tv_add_target);
        // Provisional label built from a string resource, the pet name and "'s Weight".
        // initWeightChart later replaces it with the formatted home_competitions_chart3 string.
        tvUpdate.setText(getString(R.string.home_competitions_chart3_no_data) +" "
                + HomeActivity.getCurrentPet().getName() +"'s Weight");
        tvUpdate.setSelected(true);
		TextView tvValueWeight = (TextView) findViewById(R.id.tv_value_weight);
		try {

			// One decimal, e.g. "12.345" shows as 12.3. A parse or format conversion error shows
			// the raw text instead.
			tvValueWeight.setText(String.format("%.1f", Double.parseDouble(HomeActivity.getCurrentPet().getWeight())));
		}catch (IllegalFormatConversionException | NumberFormatException e1){
			tvValueWeight.setText(HomeActivity.getCurrentPet().getWeight());
		}
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered on the host activity, not the fragment, so it keeps receiving
		// until onDestroy unregisters it from that same activity.
		IntentFilter filter = new IntentFilter(HomeActivity.ACTION_ACTIVITY_RELOADED);
		mGetDataReceiver = new GetDataReceiver();
		getActivity().registerReceiver(mGetDataReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must pair with the registration in onCreate. Unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(mGetDataReceiver);
	}

	/**
	 * Fills the points, progress and level views, then finds the Weight and Combined Activity
	 * behaviors. It sets the chart color, builds the 30-day activity chart, and schedules the
	 * points and weight charts.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
        try {
            // Reward status from the arguments wins only when its total is positive; otherwise the
            // total and level come from preferences. A total of 0 or less from preferences leaves
            // the points text empty.
            if(ppdRewardStatus !=null && ppdRewardStatus.getTotalPoint()>0){
                mTotalPoint = ppdRewardStatus.getTotalPoint();
                mLevel = ppdRewardStatus.getRewardStatus();

                mTvTotalPoint.setText(String.valueOf(mTotalPoint));
            } else {
                mTotalPoint = (int) PreferenceHelper.getInteger("pet_competition_total_point");
                mLevel = (String)PreferenceHelper.getString("pet_competition_level");

                if(mTotalPoint > 0) {
                    mTvTotalPoint.setText(String.valueOf(mTotalPoint));
                } else {
                    mTvTotalPoint.setText("");
                }
            }
            // The bar's maximum is the points earned plus the points still needed, so the filled
            // share is total / (total + needed). Example: 150 earned and 50 needed gives a maximum
            // of 200 and a bar 75% full.
            if (ppdRewardStatus != null && ppdRewardStatus.getNextLevelPoint() > 0){
                mProgressBar.setMax(ppdRewardStatus.getTotalPoint() + (int)ppdRewardStatus.getNextLevelPoint());
                mProgressBar.setProgress(ppdRewardStatus.getTotalPoint());
                mProgressValue.setText(ppdRewardStatus.getTotalPoint() + " pts");
                String mNextLevelPointTxt = getResources().getString(R.string.competitions_progress_next_level,
                        (int)ppdRewardStatus.getNextLevelPoint());

                mProgressNextLevelValue.setText(mNextLevelPointTxt);
            } else {
                // Fallback to the stored next-level points, combined with mTotalPoint from
                // whichever source the block above used.
                mNextLevelPoint = PreferenceHelper.getInteger("pet_competition_next_level_point");
                if(mNextLevelPoint > 0){
                    mProgressBar.setMax(mTotalPoint + mNextLevelPoint);
                    mProgressBar.setProgress(mTotalPoint);
                    mProgressValue.setText(mTotalPoint + " pts");

                    String mNextLevelPointTxt = getResources().getString(R.string.competitions_progress_next_level,
                            mNextLevelPoint);
                    mProgressNextLevelValue.setText(mNextLevelPointTxt);
                } else {
                    // Points exist but no next level is stored, so the bar is drawn full (for
                    // example 500 of 500) and the next-level text is removed from the layout.
                    if(mTotalPoint>0 && mNextLevelPoint ==0){
                        mProgressBar.setMax(mTotalPoint);
                        mProgressBar.setProgress(mTotalPoint);
                        mProgressValue.setText(mTotalPoint + " pts");
                        mProgressNextLevelValue.setVisibility(View.GONE);
                    } else {
                        // With neither points nor a next level, the bar is empty out of 100 and
                        // the text reports 100 points to the next level.
                        mProgressBar.setMax(100);
                        mProgressBar.setProgress(0);
                        mProgressValue.setText("0 pts");
                        String mNextLevelPointTxt = getResources().getString(R.string.competitions_progress_next_level,
                                100);
                        mProgressNextLevelValue.setText(mNextLevelPointTxt);
                    }
                }
            }

            // Level names are matched case-insensitively, and "Diamond" selects the rock-star
            // string and image. A level that matches none hides the level layout with INVISIBLE,
            // so it keeps its space. A null mLevel throws here and is caught below, which skips
            // only the rest of this try block.
            if (mLevel.equalsIgnoreCase("Moon Rock")){
                mTvRewardStatus.setText(R.string.competitions_moon_rock);
                mIvRewardStatus.setImageResource(R.mipmap.competitions_moon_rock);
            } else if (mLevel.equalsIgnoreCase("Diamond")){
                mTvRewardStatus.setText(R.string.competitions_rock_star);
                mIvRewardStatus.setImageResource(R.mipmap.competitions_rock_star);
            } else if (mLevel.equalsIgnoreCase("Platinum")){
                mTvRewardStatus.setText(R.string.competitions_platinum);
                mIvRewardStatus.setImageResource(R.mipmap.competitions_platinum);
            } else if (mLevel.equalsIgnoreCase("Gold")){
                mTvRewardStatus.setText(R.string.competitions_gold);
                mIvRewardStatus.setImageResource(R.mipmap.competitions_gold);
            } else if (mLevel.equalsIgnoreCase("Silver")){
                mTvRewardStatus.setText(R.string.competitions_silver);
                mIvRewardStatus.setImageResource(R.mipmap.competitions_silver);
            } else if (mLevel.equalsIgnoreCase("Bronze")){
                mTvRewardStatus.setText(R.string.competitions_bronze);
                mIvRewardStatus.setImageResource(R.mipmap.competitions_bronze);
            } else {
                linCompetitionLevel.setVisibility(View.INVISIBLE);
            }

        } catch (Exception ex){
            ex.printStackTrace();
        }

		// Copies the current pet's stored behaviors into mBehaviorsInclidedInIndex for the
		// weight-chart scans made later.
		List<BehaviorModelBean> mflist = PetParentDB.GetBehaviors(HomeActivity.getCurrentPet().getId());
		for (BehaviorModelBean bMB : mflist){
			mBehaviorsInclidedInIndex.add(bMB);
		}

		// The scan runs from the last index down to the first, so when a name appears more than
		// once, the match with the lowest index is the one that remains. Example: "Weight" rows at
		// indexes 1 and 4 leave the vet target from index 1.
		for(int i = (mflist.size() - 1); i >= 0; i--){
			if(mflist.get(i).getBehaviorName().equalsIgnoreCase("Weight")){
				sVetTarget= mflist.get(i).getVetTarget();
			}
			if(mflist.get(i).getBehaviorName().equalsIgnoreCase("Combined Activity")){
				mBehaviorCurrent = mflist.get(i);
			}
		}

		// Requires a "Combined Activity" behavior to have been found above; otherwise
		// mBehaviorCurrent is null and this line throws outside any try. Target type 2 selects
		// app_main_color2, and any other type selects app_main_color.
		mColor = getActivity().getResources().getColor(mBehaviorCurrent.getTargetType() == 2 ? R.color
				.app_main_color2 : R.color
				.app_main_color);
		((TextView)findViewById(R.id.tv_unit_barchart)).setText(mBehaviorCurrent.getUnits());

		// Counts the days from the first index entry forward to the current day, comparing day of
		// month and month but not year, then subtracts one when the count is above 1. Example: an
		// entry 3 days back counts to 3 and ends as 2.
		diffDate = 0;
		HomeActivity activity = (HomeActivity)this.getActivity();
		List<Indice> listIndice = activity.getPatientIndex().getIndicesByDate();
		if (listIndice.size() > 0) {
			Calendar calCurrent = HomeActivity.getCurrentDay();
			Calendar temp = HomeActivity.getCurrentDay();
			temp.setTime(listIndice.get(0).getDate());


			while (temp.get(Calendar.DAY_OF_MONTH) != calCurrent.get(Calendar.DAY_OF_MONTH)
					|| temp.get(Calendar.MONTH) != calCurrent.get(Calendar.MONTH) ) {
				diffDate++;
				temp.add(Calendar.DATE, 1);
			}
			if (diffDate > 1) {
				diffDate--;
			}
		}

		// Builds the 30-day activity chart. Type 2 is the only case onChangeTab handles.
		onChangeTab(2);

		// Waits 340 ms and then draws the points history and the weight charts through
		// runOnUiThread. The getActivity check skips the drawing if the fragment has been detached
		// by then. Only the first "Weight" behavior with a "When Entered" reporting interval gets
		// weight charts, because of the break.
		new CountDownTimer(340, 340) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								showLineDataMeasure_PointsGainedBreakdown();
                                for (BehaviorModelBean eachBehaviorItem : mBehaviorsInclidedInIndex) {
                                    if (eachBehaviorItem.getReportingIntervalIndicator().equalsIgnoreCase("When Entered")
                                            && eachBehaviorItem.getBehaviorName().equalsIgnoreCase("Weight")) {
                                        initWeightChart(eachBehaviorItem);
                                        initProgressToTargetWeightChart(eachBehaviorItem);
                                        break;
                                    }
                                }

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}
			}
		}.start();
		setNavTitle(HomeActivity.getCurrentPet().getName());
	}
    @Override
    public void onClick(View v) {
        super.onClick(v);

        v.getId();
    }
	/**
	 * Init bar chart
	 */
	void initBarChart(ArrayList<BarEntry> entries, IAxisValueFormatter xAxisValueFormater) {

		XAxis xAxis = mBarChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		xAxis.setDrawGridLines(false);
		xAxis.setEnabled(true);
		xAxis.setDrawAxisLine(true);


		xAxis.setGranularity(1f); // only intervals of 1 day
		if (entries.size() > 5) {
			xAxis.setLabelCount(6);
		}
		xAxis.setValueFormatter(xAxisValueFormater);
		xAxis.enableGridDashedLine(10f, 7f, 3f);
		xAxis.setAxisLineColor(Color.TRANSPARENT);
		xAxis.setGridColor(Color.TRANSPARENT);
		xAxis.setLabelRotationAngle(-45);

		YAxis leftAxis = mBarChart.getAxisLeft();
		leftAxis.setTypeface(FontUtils.getTypeface(getActivity(), getString(R.string.font_medium)));
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setSpaceTop(15f);
		leftAxis.enableGridDashedLine(10f, 10f, 2f);
		leftAxis.setDrawZeroLine(true);// draws the zero line
		leftAxis.setGridColor(0xffbebebe);
		leftAxis.setAxisMinimum(0);

		float max = 0f;
		
		for (BarEntry barEntry : entries) {
			max = Math.max(max, barEntry.getY());

		}
		if (max > 0.0f) {
			leftAxis.setAxisMaximum((int) max + 1);
		} else {
			leftAxis.setAxisMaximum(14);
		}

		if (max > 10.0f) {
			leftAxis.setLabelCount(14, true);
		} else {
			leftAxis.setLabelCount(7, true);
		}

		BarDataSet dataSet = new BarDataSet(entries, "Data");

		dataSet.setColors(mColor);
		dataSet.setBarShadowColor(0x44000000);

		BarData data = new BarData(dataSet);
		data.setDrawValues(false);
		// Narrow bars are used only when there are fewer than 20 entries; with 20 or more, the
		// library's default width stays.
		if (entries.size() < 20) {
			data.setBarWidth(0.3f);
		}

		data.setHighlightEnabled(false);

		mBarChart.setData(data);
		mBarChart.invalidate();

	}

	/**
	 * Cancels any running animation and then animates a factor from 0 to 1 over one second. Each
	 * frame rebuilds the bars with their heights scaled by that factor and swaps them into the
	 * chart's first data set. It depends on initBarChart having already set data on mBarChart.
	 */
	private void startAnimation(final ArrayList<BarEntry> barData, final
	Pair<Integer, Integer> dimScoreData) {
		if (mValueAnimator != null) {
			if (mValueAnimator.isRunning()) {
				mValueAnimator.cancel();
			}
		}
		mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
		mValueAnimator.setDuration(1000);
		mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				if (barData != null) {
					ArrayList<BarEntry> animationData = new ArrayList<>();
					for (BarEntry barEntry : barData) {
						float x = barEntry.getX();
						float y = barEntry.getY();
						// Example: a bar of 40 at an animated value of 0.25 is drawn at 10, and it
						// reaches 40 when the animation ends.
						y = y * ((Float) valueAnimator.getAnimatedValue());
						BarEntry data = new BarEntry(x, y);
						animationData.add(data);
					}

					BarDataSet dataSet = (BarDataSet) (mBarChart.getBarData()
							.getDataSetByIndex(0));
					dataSet.setValues(animationData);
					((BarData) mBarChart.getData()).notifyDataChanged();
					mBarChart.notifyDataSetChanged();
					mBarChart.invalidate();

				}
			}
		});
		mValueAnimator.start();
	}

	/**
	 * Compares yesterday's amount for the current behavior with the average over the earlier days
	 * in the window. Both numbers are reduced to a 0-100 style scale. The result is (0, 0) when no
	 * index entry falls exactly at yesterday's midnight.
	 */
	public Pair<Integer, Integer> getDimScoreData(int day) {
		Pair<Integer, Integer> result;
		HomeActivity activity = (HomeActivity)this.getActivity();
		List<Indice> listIndice = activity.getPatientIndex().getIndicesByDate();

		ArrayList<Indice> indicesMain = new ArrayList<>();

		Calendar yesterday = HomeActivity.getCurrentDay();
		yesterday.add(Calendar.DATE, -1);
		yesterday.set(Calendar.HOUR_OF_DAY, 0);
		yesterday.set(Calendar.MINUTE, 0);
		yesterday.set(Calendar.SECOND, 0);
		yesterday.set(Calendar.MILLISECOND, 0);

		for (Indice indice : listIndice) {
			Calendar calIndice = HomeActivity.getCurrentDay();
			calIndice.setTime(indice.getDate());
			// Keeps only entries dated at or before yesterday's midnight, so entries for today are
			// left out.
			if (calIndice.getTimeInMillis() <= yesterday.getTimeInMillis()) {
				indicesMain.add((indice));
			}
		}

		Calendar calIndice = HomeActivity.getCurrentDay();
		if (indicesMain.size() > 0) {
			calIndice.setTime(indicesMain.get(0).getDate());


			// The match needs exact millisecond equality, so the first kept entry's date has to be
			// exactly yesterday at 00:00 in the calendar's time zone.
			if (calIndice.getTimeInMillis() == yesterday.getTimeInMillis()) {
				Indice indiceYesterday = indicesMain.get(0);
				indicesMain.remove(0);

				long sumYesterday = 0;
				long sumBefore = 0;
				for (Event event : indiceYesterday.getEventData()) {
					if (event.getBehaviorType() == mBehaviorCurrent.getBehaviorType()) {
						sumYesterday += event.getCurrentDayMeasured();
						break;
					}
				}
				int countValidActivity = 0;
				Calendar start = HomeActivity.getCurrentDay();
				// The window starts at midnight day + 1 days back. With day = 30, entries older
				// than 31 days before the current day are not counted.
				start.add(Calendar.DATE, -(day + 1));
				start.set(Calendar.HOUR_OF_DAY, 0);
				start.set(Calendar.MINUTE, 0);
				start.set(Calendar.SECOND, 0);
				start.set(Calendar.MILLISECOND, 0);
				// Only the first `day` remaining entries are examined. Each of them adds at most
				// one event, the first one whose type matches.
				for (int i = 0; i < day; i++) {
					if (i < indicesMain.size()) {
						Indice indice = indicesMain.get(i);

						Calendar calIndiceTmp = HomeActivity.getCurrentDay();
						calIndiceTmp.setTime(indice.getDate());


						if (calIndiceTmp.getTimeInMillis() >= start.getTimeInMillis()) {
							for (Event event : indice.getEventData()) {

								if (event.getBehaviorType() == mBehaviorCurrent.getBehaviorType()) {
									sumBefore += event.getCurrentDayMeasured();
									countValidActivity += 1;
									break;
								}
							}
						}
					}
				}

				// Integer average over the days that had a matching event. With no such day,
				// sumBefore stays 0 and no division happens.
				if (countValidActivity > 0) {
					sumBefore = sumBefore / countValidActivity;
				}

				// Both values are divided by the same power of ten, chosen from the larger one,
				// until the larger is at most 100. Then 50 is added to both only if neither would
				// reach 100. Example: 4500 and 6000 give 45 and 60 with no shift, while 300 and
				// 200 give 30 and 20 and then 80 and 70.
				if (Math.max(sumBefore, sumYesterday) > 100000) {
					sumBefore = sumBefore / 10000;
					sumYesterday = sumYesterday / 10000;
				} else if (Math.max(sumBefore, sumYesterday) > 10000) {
					sumBefore = sumBefore / 1000;
					sumYesterday = sumYesterday / 1000;
				} else if (Math.max(sumBefore, sumYesterday) > 1000) {
					sumBefore = sumBefore / 100;
					sumYesterday = sumYesterday / 100;
				} else if (Math.max(sumBefore, sumYesterday) > 100) {
					sumBefore = sumBefore / 10;
					sumYesterday = sumYesterday / 10;
				}

				if ((sumBefore + 50) >= 100 || (sumYesterday + 50) >= 100) {

				} else {
					sumBefore += 50;
					sumYesterday += 50;
				}

				result = new Pair<>((int)sumBefore, (int)sumYesterday);
			} else {
				result = new Pair<>(0, 0);
			}
		} else {
			result = new Pair<>(0, 0);
		}

		return result;
	}

	/**
	 * Uses one day before the current day, in milliseconds, as the reference date for the x-axis
	 * labels. When every bar is zero, the chart group is made INVISIBLE (keeping its space) and
	 * the no-data text is shown, but the chart is still built whenever the list is not empty.
	 */
	public void onChangeTab(int type) {
		long currentDay = HomeActivity.getCurrentDay().getTime().getTime();
		long lastDay = currentDay - 86400000;
		switch (type) {
			case 2: {
				ArrayList<BarEntry> data = getData(2);
				boolean check = false;
				for (int i = 0; i < data.size(); i++) {
					BarEntry entries = data.get(i);

					if (entries.getY() != 0) {
						check = true;
						break;
					}
				}

				if (check) {
					mLayoutChart.setVisibility(View.VISIBLE);
					mLayoutBarchartGroup.setVisibility(View.VISIBLE);
					mTvNoDataDaily.setVisibility(View.GONE);
				} else {
					mLayoutChart.setVisibility(View.VISIBLE);
					mLayoutBarchartGroup.setVisibility(View.INVISIBLE);
					mTvNoDataDaily.setVisibility(View.VISIBLE);
				}

				if (data.size() > 0) {
					initBarChart(data, new MonthAxisValueFormatter(getActivity(), lastDay));

					Pair<Integer, Integer> dimScoreData = null;
					if (isShowDimScore) {
						dimScoreData = getDimScoreData(30);
					}
					startAnimation(data, dimScoreData);
				}
				break;
			}
		}
	}

	/**
	 * Types 0 and -1 return hourly bars for today and yesterday, and those can be null. Type 1
	 * covers 7 days, and any other type covers 30 days ending yesterday. The daily bars are keyed
	 * so that yesterday is `filter` and the oldest day is 1.
	 */
	public ArrayList<BarEntry> getData(int type) {
		ArrayList<BarEntry> values = new ArrayList<>();

		if (type == 0 || type == -1) {
			values = getBarDataDailyReal(type);
		} else {
			int filter = 30; // days
			float start = 1f;
			if (type == 1) {
				filter = 7;
			}

			HomeActivity activity = (HomeActivity)this.getActivity();
			if (activity.getPatientIndex() != null) {
				HashMap<Integer, Integer> dataMap = new HashMap<>();

				HomeActivity _activity = (HomeActivity)getActivity();

				List<Indice> listIndice = _activity.getPatientIndex().getIndicesByDate();


				// Starts at yesterday and moves back one day per pass of j, so the day key filter
				// - j runs from filter down to 1.
				Calendar calCurrent = HomeActivity.getCurrentDay();
				calCurrent.add(Calendar.DATE, -1);
				int countValidActivity = 0;
				int sumUnitData = 0;
				int j;
				for (j = 0; j < filter; j++) {
					boolean hasData = false;

					for (int i = 0; i < listIndice.size(); i++) {
						Indice indice = listIndice.get(i);
						Calendar temp = HomeActivity.getCurrentDay();
						temp.setTime(indice.getDate());

						// An index entry matches when its day, month and year all equal those of
						// the day being filled. If several entries share the date, the last one
						// sets the bar, but each of them adds to the sum.
						if (temp.get(Calendar.DAY_OF_MONTH) == calCurrent.get(Calendar.DAY_OF_MONTH)
								&& temp.get(Calendar.MONTH) == calCurrent.get(Calendar.MONTH)
								&& temp.get(Calendar.YEAR) == calCurrent.get(Calendar.YEAR)) {
							for (Event event : indice.getEventData()) {
								if (event.getBehaviorType() == mBehaviorCurrent.getBehaviorType()) {
								// Zero amounts are added to the sum but not counted. This makes
								// the seconds scaling below an average over days with activity
								// only.
								dataMap.put(filter - j, event.getCurrentDayMeasured());
								sumUnitData += event.getCurrentDayMeasured();
								if (event.getCurrentDayMeasured() > 0) {
									countValidActivity += 1;
								}
									hasData = true;
									break;
								}
							}

						}
					}

					if (hasData == false) {
						dataMap.put(filter - j, 0);
					}

					calCurrent.add(Calendar.DATE, -1);
				}

				for (; j < filter; j++) {
					dataMap.put(filter - j, 0);
				}
				if (mBehaviorCurrent.getUnits().equalsIgnoreCase("seconds")) {
					((TextView)findViewById(R.id.tv_unit_barchart)).setText(mBehaviorCurrent.getUnits());

					// Seconds are rescaled by the average over days with a positive value, using
					// integer division. Above 7200 the chart shows hours; above 120 it shows
					// minutes. Example: four days totalling 36000 s average 9000, so hours are
					// used. mPerValue is reset to 1 first, so each call chooses its own scale.
					mPerValue = 1;
					if (countValidActivity > 0 && (sumUnitData / countValidActivity) > 7200) {
						mPerValue = 3600;
						((TextView)findViewById(R.id.tv_unit_barchart)).setText("hours");
					} else if (countValidActivity > 0 && (sumUnitData / countValidActivity) > 120) {
						mPerValue = 60;
						((TextView)findViewById(R.id.tv_unit_barchart)).setText("minutes");
					}

					// Each entry is inserted at the front, so the list runs in reverse of the
					// map's iteration order, while each bar keeps its day key as x. Example: 5400
					// seconds with mPerValue 60 becomes a bar of 90.
					for (Map.Entry<Integer, Integer> entry : dataMap.entrySet()) {
						values.add(0, new BarEntry(entry.getKey(), (float)(entry.getValue() / (1.0 *
								mPerValue))));
					}

				} else {
					for (Map.Entry<Integer, Integer> entry : dataMap.entrySet()) {
						// Units other than seconds are plotted unchanged.
						values.add(0, new BarEntry(entry.getKey(), entry.getValue()));
					}
				}


			} else {
				// *************  CHART DATA  ********************//////////////
				for (int i = (int)start; i < filter + start; i++) {
					// With no patient index, the chart gets zero bars at x = 1 through filter, for
					// example 30 empty days.
					values.add(new BarEntry(i, 0));
				}
			}
		}
		return values;
	}


	/**
	 * Fills 25 hourly slots, indexed by getHour, with the amounts of the current behavior for
	 * today (type 0) or yesterday (any other type). A later record for the same hour replaces an
	 * earlier one. The hour must lie in 0..24 or the array access throws. Returns null when no
	 * record of the behavior type exists.
	 */
	public ArrayList<BarEntry> getBarDataDailyReal(int type) {
		ArrayList<BarEntry> values = new ArrayList<>();

		//get the hour of current HomeActivity.getCurrentDay()
		int currentHour = HomeActivity.getCurrentDay().get(Calendar.HOUR_OF_DAY);
		List<ActivityDataBean> listData = new ArrayList<>();
		if (type == 0) {

			listData = ((HomeActivity)getActivity()).getActivityDataOfToday();
		} else {

			listData = ((HomeActivity)getActivity()).getActivityDataOfYesterday();
		}


		int countValidActivity = 0;
		int listSum[] = new int[25];
		int sumUnitData = 0;
		int countAvailableData = 0;
		for (ActivityDataBean activityData : listData) {
			if (activityData.getBehaviorType() == mBehaviorCurrent.getBehaviorType()) {
				countValidActivity += 1;
				if (type == 0) {
						listSum[activityData.getHour()] = activityData.getAmount();
						sumUnitData += activityData.getAmount();
						if (activityData.getAmount() > 0) {
							countAvailableData += 1;
						}
				} else {

					listSum[activityData.getHour()] = activityData.getAmount();
					sumUnitData += activityData.getAmount();
					if (activityData.getAmount() > 0) {
						countAvailableData += 1;
					}
				}

			}
		}
		// This local mPerValue hides the field, so the hourly scale never changes the one getData
		// uses. The thresholds are the same as in getData: an average above 7200 means hours, and
		// above 120 means minutes.
		int mPerValue = 1;

		((TextView)findViewById(R.id.tv_unit_barchart)).setText(mBehaviorCurrent.getUnits());

		if (mBehaviorCurrent.getUnits().equalsIgnoreCase("seconds")) {
			if (countAvailableData > 0 && (sumUnitData / countAvailableData) > 120 * 60) {
				mPerValue = 3600;
				((TextView)findViewById(R.id.tv_unit_barchart)).setText("hours");
			} else if (countAvailableData > 0 && (sumUnitData/ countAvailableData) > 60 * 2) {
				mPerValue = 60;
				((TextView)findViewById(R.id.tv_unit_barchart)).setText("minutes");
			}
		}
		for (int i = 0; i < listSum.length; i++) {
			values.add(new BarEntry(i, (float) (listSum[i] / (1.0 * mPerValue))));
		}

		if (countValidActivity <= 0) {
			values = null;
		}
		return values;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2222 is the request code passed to startActivityForResult by both click handlers in
		// initWeightChart. On RESULT_OK, the Intent must carry MEASURE_DATA, which becomes
		// tempMeasure and is added to HomeActivity before the measured data is requested again.
		if (requestCode == 2222 && resultCode == Activity.RESULT_OK) {
			tempMeasure = (MeasureData)data.getSerializableExtra("MEASURE_DATA");

			((HomeActivity)getActivity()).addMeasure(tempMeasure);

			((HomeActivity)getActivity()).doGetMeasuredData();


			// Redraws the points history, then the two weight charts for every "Weight" behavior.
			// Unlike the delayed draw in initData, this loop does not check the reporting interval
			// and does not stop at the first match.
			showLineDataMeasure_PointsGainedBreakdown();
			for (BehaviorModelBean eachBehaviorItem : mBehaviorsInclidedInIndex) {
				if (eachBehaviorItem.getBehaviorName().equalsIgnoreCase("Weight")) {

					initWeightChart(eachBehaviorItem);
					initProgressToTargetWeightChart(eachBehaviorItem);
				}
			}
		}
	}

	/**
	 * Lays the reward history onto 30 daily slots, where slot 30 - j is j days before now.
	 * Example: an entry dated two days ago lands in slot 28. When the history is empty, no slots
	 * are made and the no-data text appears instead. If ppdRewardStatus is null, the outer catch
	 * prints the error and nothing is drawn.
	 */
	public void showLineDataMeasure_PointsGainedBreakdown(){
		try {
			BarChart lineChart = (BarChart)findViewById(R.id.history_points);
			List<PatientPointDataItem> lPPDRewardStatus = ppdRewardStatus.getHistoryPoints();
			ArrayList<BarEntry> values = new ArrayList<>();
			ArrayList<String> newLableDates = new ArrayList<String>();
			ArrayList<Integer> newDataByData = new ArrayList<Integer>();
			// Shared across history items. If an item's date fails to parse, the calendar keeps
			// the previous item's date, and the item is placed on that day.
			Calendar calCalendar = Calendar.getInstance();
			SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH);
			if (lPPDRewardStatus.size() > 0){
				for (int i = 0; i < 30; i++) {
					newDataByData.add(0);
					newLableDates.add("");
				}
			}

			mMax = 0;
			mMin = 999;
			// Walks the history from last to first and compares each item with all 30 days. mMin
			// and mMax include every item, even ones outside the window.
			for (int i = lPPDRewardStatus.size(); i >0; i--){
				try {
					Date dDate = sFormat.parse(CommonUtils.Date2Date(lPPDRewardStatus.get(i - 1).getKey()));
					calCalendar.setTime((Date) dDate);
				} catch (Exception ex){
					ex.printStackTrace();
				}

				for (int j = 1; j <=30; j++) {
					Calendar calStart = Calendar.getInstance();
					calStart.add(Calendar.DATE, -j);
					try {
						// Formatting and then parsing with yyyy-MM-dd sets both calendars to
						// midnight of their date, so compareTo below tests for the same calendar
						// day.
						calStart.setTime(sFormat.parse(sFormat.format(calStart.getTime())));
						calCalendar.setTime(sFormat.parse(sFormat.format(calCalendar.getTime())));
						calStart.clear(Calendar.HOUR);
						calStart.clear(Calendar.MINUTE);
						calStart.clear(Calendar.SECOND);
						calStart.clear(Calendar.MILLISECOND);
						calCalendar.clear(Calendar.HOUR);
						calCalendar.clear(Calendar.MINUTE);
						calCalendar.clear(Calendar.SECOND);
						calCalendar.clear(Calendar.MILLISECOND);

						if (Float.valueOf(lPPDRewardStatus.get(i-1).getValue()) < mMin) {
							mMin = Float.valueOf(lPPDRewardStatus.get(i-1).getValue());
						}
						if (Float.valueOf(lPPDRewardStatus.get(i-1).getValue()) > mMax) {
							mMax = Float.valueOf(lPPDRewardStatus.get(i-1).getValue());
						}
						newLableDates.set(30 - j, sFormat.format(calStart.getTime()));
						// When two items share a date, the one processed later, meaning the lower
						// index, sets the slot's value.
						if (calStart.compareTo(calCalendar) == 0) {
							newDataByData.set(30 - j, lPPDRewardStatus.get(i-1).getValue());
						}
					}   catch (Exception ex){
						ex.printStackTrace();
					}
				}
			}
			for (int i = 0; i < newDataByData.size(); i++) {
				values.add(new BarEntry(i, newDataByData.get(i)));
			}

			if(newDataByData.size() > 0) {
				initMeasureLineChartFilledColor_PointsGainedBreakdown("", lineChart, newDataByData, values,
						new MonthAxisValueFormatterAuto(getActivity(),
								newLableDates));
			} else {
				mTvNotEnoughData.setVisibility(View.VISIBLE);
				mTvNotEnoughData.setTextColor(Color.rgb(247, 189, 51));
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Init Measure Line Chart By PointsGainedBreakdown
	 *
	 */
	void initMeasureLineChartFilledColor_PointsGainedBreakdown(String measureName, BarChart lineChart, ArrayList<Integer> measureData,
															   ArrayList<BarEntry> entries, IAxisValueFormatter xAxisValueFormatter) {
		lineChart.getAxisRight().setEnabled(false);
		lineChart.getLegend().setEnabled(false);
		lineChart.getDescription().setEnabled(false);
		lineChart.animateY(1000, Easing.EasingOption.Linear);
		lineChart.animateX(1000, Easing.EasingOption.Linear);
		XAxis xAxis = lineChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		if (measureData.size() > 5) {
			xAxis.setLabelCount(6, true);
		} else {

			xAxis.setCenterAxisLabels(true);
			xAxis.setLabelCount(measureData.size(), true);
		}
		xAxis.setValueFormatter(xAxisValueFormatter);
		xAxis.setGridColor(0xffbebebe);

		xAxis.setAxisLineColor(0xffbebebe);
		xAxis.setLabelRotationAngle(-45);
		xAxis.setAxisLineColor(Color.TRANSPARENT);
		xAxis.setGridColor(Color.TRANSPARENT);

		YAxis leftAxis = lineChart.getAxisLeft();
		leftAxis.setTypeface(FontUtils.getTypeface(getActivity(), getString(R.string.font_medium)));
		leftAxis.setLabelCount(6, true);
		leftAxis.setValueFormatter(new DefaultAxisValueFormatter(100));
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setSpaceTop(15f);
		leftAxis.setDrawGridLines(true);
		leftAxis.setDrawZeroLine(true);
		leftAxis.setGridColor(0xffbebebe);
		leftAxis.setAxisMinimum(0);
		// Rounds mMax up to the next multiple of ten strictly above it. Example: 37.2 gives ceil
		// 38, then 38 / 10 = 3, so the top is 40; an mMax of exactly 40 gives 50.
		leftAxis.setAxisMaximum((((int)Math.ceil(mMax)) / 10 + 1) * 10);
		leftAxis.setEnabled(true);
		leftAxis.enableGridDashedLine(10f, 10f, 2f);

		BarDataSet dataSet = new BarDataSet(entries, "Data");
		dataSet.setColors(mColor);

		ArrayList<BarEntry> values1 = new ArrayList<BarEntry>();
		BarDataSet set2;
		set2 = new BarDataSet(values1, "Data");
		set2.setColors( 0xffe8e800);
		// An empty yellow set is placed before the real set, so the real bars are data set index 1
		// in this chart.
		BarData data = new BarData(set2, dataSet);
		if (measureData.size() < 20) {
			data.setBarWidth(0.3f);
		}
		data.setDrawValues(false);

		data.setHighlightEnabled(false);

		lineChart.setData(data);
		lineChart.notifyDataSetChanged();
		lineChart.invalidate();
		lineChart.setEnabled(false);
		lineChart.setDoubleTapToZoomEnabled(false);
		lineChart.setTouchEnabled(false);
	}

	/**
	 * Reacts to HomeActivity.ACTION_ACTIVITY_RELOADED by taking the first target behavior with the
	 * same behavior type and target type as mBehaviorCurrent, then rebinding the views. Nothing
	 * happens before initData has set mBehaviorCurrent.
	 */
	public class GetDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ArrayList<BehaviorModelBean> arrayBehaviorModelBean = ((HomeActivity)getActivity
					()).getTargetData();

			for (BehaviorModelBean bm : arrayBehaviorModelBean) {
				if (mBehaviorCurrent != null && bm.getBehaviorType() == mBehaviorCurrent
						.getBehaviorType() && bm.getTargetType() == mBehaviorCurrent.getTargetType
						()) {
					mBehaviorCurrent = bm;
					loadDataToView();
					break;
				}

			}
		}

	}
	public enum Type {
		SHAKING, SCRATCHING, SLEEP_QUALITY, RESTING, WALKING, RUNNING, ACTIVITY, ACTIVITY_COMBINED
	}


	/**
	 * Init Weight Chart
	 *
	 */
	public void initWeightChart(BehaviorModelBean eachBehaviorItem) {
		try {
			HomeActivity activity = (HomeActivity) this.getActivity();
			final MeasureDataResponse measureData = HomeActivity.getMeasureDataResponse();
			if (measureData.getMeasureDatas().size() <= 0) {
				( (TextView) findViewById(R.id.tv_add_target)).setText(getString(R.string
						.home_competitions_chart3, HomeActivity.getCurrentPet().getName(), eachBehaviorItem
						.getBehaviorName()));
				View group = findViewById(R.id.layout_chart_weight);
				group.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<MeasureDataMinMax> listMinMaxs = measureData.getMinMax();
						MeasureDataMinMax myMeasureData = null;
						for (MeasureDataMinMax mMeasure : listMinMaxs) {
							if (mMeasure.getMeasuredDataName().equalsIgnoreCase(eachBehaviorItem.getBehaviorName())) {
								myMeasureData = mMeasure;
								break;
							}
						}

						Intent intent = new Intent(CompetitionsFragment.this.getContext(), UpdateWeightActivity.class);
						intent.putExtra("BEHAVIOR", eachBehaviorItem);
						intent.putExtra("MINMAX", myMeasureData);
						try {
							// The current weight goes out with one decimal, for example "12.345"
							// as "12.3". If the weight cannot be parsed or formatted, the raw text
							// is sent instead.
							intent.putExtra("WEIGHT",
									String.format("%.1f", Double.parseDouble(HomeActivity.getCurrentPet().getWeight())));
						} catch (Exception ex) {
							intent.putExtra("WEIGHT", HomeActivity.getCurrentPet().getWeight());
							ex.printStackTrace();
						}
						intent.putExtra("ISJOINTCOMPETITION", true);
						startActivityForResult(intent, 2222);
					}
				});
			} else {
				TextView tvValueWeight = (TextView) findViewById(R.id.tv_value_weight);
				TextView tvUnitRightChartWeight = (TextView) findViewById(R.id.tv_unit_chart_weight);
				TextView tvUnit = (TextView) findViewById(R.id.tv_unit);
				if (measureData != null && measureData.getMeasureDatas() != null) {
					for (MeasureData item : measureData.getMeasureDatas()) {
						if (item.getMeasuredDataName().equalsIgnoreCase(eachBehaviorItem.getBehaviorName())) {
							String localWeight = item.getUnits();
							// Units default to "Lbs" when blank. Any unit containing "bs" stores
							// the pounds preference and any other stores kilograms. This
							// preference is written before showLineDataMeasure reads it below.
							if (StringUtil.isBlank(localWeight)) {
								localWeight = "Lbs";
							}
							if (localWeight.indexOf("bs") > -1) {
								PreferenceHelper.saveToSharedPreferences("units_weight", getString
										(R.string.pounds));
							} else {
								PreferenceHelper.saveToSharedPreferences("units_weight", getString
										(R.string.kilograms));
							}

							tvUnitRightChartWeight.setText(eachBehaviorItem.getBehaviorName().equalsIgnoreCase
									("Weight") ? localWeight : eachBehaviorItem.getShortNameOfUnits());
							// Shows "kgs" only for a unit equal to "kg" ignoring case; any other
							// unit string shows "lbs".
							tvUnit.setText(localWeight.equalsIgnoreCase("kg") ? "kgs" : "lbs");

							break;
						}
					}
				}
				BarChart lineChart = (BarChart) findViewById(R.id.barchart_weight);
				final MeasureData measureDataItem =  showLineDataMeasure(eachBehaviorItem.getReportingIntervalIndicator(), eachBehaviorItem, lineChart,
						measureData.
								getMeasureDatas(), tvValueWeight);
				( (TextView) findViewById(R.id.tv_add_target)).setText(getString(R.string
						.home_competitions_chart3, HomeActivity.getCurrentPet().getName(), eachBehaviorItem
						.getBehaviorName
								()));
				View group = findViewById(R.id.layout_chart_weight);
				group.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<MeasureDataMinMax> listMinMaxs = measureData.getMinMax();
						MeasureDataMinMax myMeasureData = null;
						for (MeasureDataMinMax mMeasure : listMinMaxs) {
							if (mMeasure.getMeasuredDataName().equalsIgnoreCase(eachBehaviorItem.getBehaviorName())) {
								myMeasureData = mMeasure;
								break;
							}
						}

						Intent intent = new Intent(CompetitionsFragment.this.getContext(), UpdateWeightActivity.class);
						intent.putExtra("BEHAVIOR", eachBehaviorItem);
						intent.putExtra("MINMAX", myMeasureData);
						// Sends the reading that showLineDataMeasure displayed, which is null for
						// behaviors other than "Weight".
						intent.putExtra("MEASURE_DATA", measureDataItem);
						intent.putExtra("ISJOINTCOMPETITION", true);
						startActivityForResult(intent, 2222);
					}
				});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Reduces the measurements of one behavior to a single entry per date and fills a 90-day daily
	 * grid that carries each reading forward. It keeps the newest 30 days, plots them, and sets
	 * the current-value text. Returns the reading shown in that text.
	 */
	public MeasureData showLineDataMeasure(String reportingIntervalIndicator, BehaviorModelBean behaviorModelBean, BarChart lineChart, ArrayList<MeasureData>
			arrMeasureData, TextView tvCurrentValue) {
		ArrayList<MeasureData> arrMeasureDataDetail = new ArrayList<MeasureData>();
		ArrayList<String> arrMeasureDataDetailDates = new ArrayList<String>();
		String _currentDate = null;
		MeasureData measureDatalastWeight = null;
		// Scanning from the end keeps the entry with the highest index for each date. When an
		// entry marked "No" follows, in this scan, another entry with the same date, it replaces a
		// kept "Yes" entry for that date. Example: A(D, No) at index 0 and B(D, Yes) at index 1
		// leave A for date D.
		for (int i = arrMeasureData.size() - 1; i >= 0; i--) {
			if (arrMeasureData.get(i).getMeasuredDataName().equalsIgnoreCase(behaviorModelBean
					.getBehaviorName())) {
				MeasureData vetMeasure = null;
				if (arrMeasureData.get(i).getIsUpload().equalsIgnoreCase("No")) {
					if (_currentDate != null && arrMeasureDataDetail.size() > 0
							&& arrMeasureDataDetailDates.get(arrMeasureDataDetailDates.size() - 1)
							.equalsIgnoreCase(_currentDate)) {
						vetMeasure = arrMeasureData.get(i);
					}
				}
				if (!arrMeasureDataDetailDates.contains(arrMeasureData.get(i).getDate())) {
					arrMeasureDataDetail.add(arrMeasureData.get(i));
					arrMeasureDataDetailDates.add(arrMeasureData.get(i).getDate());
				}

				if (vetMeasure != null && arrMeasureDataDetail.size() > 0) {
					if (arrMeasureDataDetail.get(arrMeasureDataDetail.size() - 1).getIsUpload()
							.equalsIgnoreCase("Yes")) {
						arrMeasureDataDetail.set(arrMeasureDataDetail.size() - 1, vetMeasure);
					}
				}
				_currentDate = arrMeasureData.get(i).getDate(); //need to record
			}
		}

		// Sorts by the date strings. Lexical order matches date order for the yyyy-MM-dd form
		// parsed further down.
		Collections.sort(arrMeasureDataDetail, new Comparator<MeasureData>() {
			public int compare(MeasureData s1, MeasureData s2) {
				return s1.getDate().compareToIgnoreCase(s2.getDate());
			}
		});

		Collections.sort(arrMeasureDataDetailDates, new Comparator<String>() {
			public int compare(String s1, String s2) {
				return s1.compareToIgnoreCase(s2);
			}
		});
		// Reads the unit preference that initWeightChart saves. A blank value or the pounds string
		// gives "Lbs", and any other value gives "Kg".
		String localWeight = (String) PreferenceHelper.getFromSharedPreferences("units_weight", String.class
				.getName());
		if (!StringUtil.isNotBlank(localWeight)) {
			localWeight = "Lbs";
		} else {
			if (localWeight.equalsIgnoreCase(getString(R.string.pounds))) {
				localWeight = "Lbs";
			} else {
				localWeight = "Kg";
			}
		}

		if (behaviorModelBean.getBehaviorName().equalsIgnoreCase("Weight")) {
			// tempMeasure is static and set from the update screen's result. Once set, it is shown
			// instead of the newest stored reading on the next call only.
			if(tempMeasure == null) {
				// Shows the newest measurement whose units are kg or lbs, converted to the
				// preferred unit with one decimal. That measurement becomes the returned reading.
				for (int i = (arrMeasureData.size() - 1); i >= 0; i--) {
					if (arrMeasureData.get(i).getUnits().equalsIgnoreCase("kg") || arrMeasureData.get
							(i).getUnits().equalsIgnoreCase("lbs")) {
						tvCurrentValue.setText(arrMeasureData.size() > 0 ? String.format("%.1f", CommonUtils.convertWeight
								(Float.parseFloat
										(arrMeasureData.get(i).getValue()),
										arrMeasureData.get(i).getUnits(), localWeight)) : "0");
						if (arrMeasureData.size() > 0) {
							measureDatalastWeight = arrMeasureData.get(i);
						} else {
							measureDatalastWeight = null;
						}
						break;
					}
				}
			} else {
				tvCurrentValue.setText(arrMeasureData.size() > 0 ? String.format("%.1f", CommonUtils.convertWeight
						(Float.parseFloat
								(tempMeasure.getValue()),
								tempMeasure.getUnits(), localWeight)) : "0");
				measureDatalastWeight = tempMeasure;
				tempMeasure = null;
			}
		} else {
			// Behaviors other than weight show the latest deduplicated value followed by "%", or
			// "0%" when there is none.
			tvCurrentValue.setText(arrMeasureDataDetail.size() > 0 ? arrMeasureDataDetail.get
					(arrMeasureDataDetail.size() - 1).getValue() + "%" : "0%");
		}

		ArrayList<BarEntry> values = new ArrayList<>();
		Calendar calCalendar  = Calendar.getInstance();
		SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH);
		ArrayList<MeasureData> newDataByData = new ArrayList<MeasureData>();
		// Ninety empty slots, where slot j - 1 stands for j days before now. A reading fills the
		// slot of its own day and is copied into every later slot. Readings are processed in date
		// order, so a newer reading overwrites the copies from older ones. Example: 20.0 on day
		// -10 and 21.0 on day -4 give 20.0 for days -10 to -5 and 21.0 for days -4 to -1.
		if (arrMeasureDataDetail.size() > 0) {
			for (int i = 0; i < 90; i++) {
				newDataByData.add(new MeasureData());
			}
		}
		for (int i = 0; i < arrMeasureDataDetail.size(); i++) {
			try {
				MeasureData objMeasureData = arrMeasureDataDetail.get(i);
				Date dDate = sFormat.parse(objMeasureData.getDate());
				calCalendar.setTime((Date) dDate);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			for (int j = 90; j >= 1; j--) {
				Calendar calStart = Calendar.getInstance();
				calStart.add(Calendar.DATE, -j);
				try {
					calStart.setTime(sFormat.parse(sFormat.format(calStart.getTime())));
					calCalendar.setTime(sFormat.parse(sFormat.format(calCalendar.getTime())));
					calStart.clear(Calendar.HOUR);
					calStart.clear(Calendar.MINUTE);
					calStart.clear(Calendar.SECOND);
					calStart.clear(Calendar.MILLISECOND);
					calCalendar.clear(Calendar.HOUR);
					calCalendar.clear(Calendar.MINUTE);
					calCalendar.clear(Calendar.SECOND);
					calCalendar.clear(Calendar.MILLISECOND);
					if (calStart.compareTo(calCalendar) == 0) {
						newDataByData.set(j-1,arrMeasureDataDetail.get(i));
					} else if(calStart.compareTo(calCalendar) > 0){
						newDataByData.get(j-1).setIsUpload(arrMeasureDataDetail.get(i).getIsUpload());
						newDataByData.get(j-1).setDate(sFormat.format(calStart.getTime()));
						newDataByData.get(j-1).setMeasuredDataName(arrMeasureDataDetail.get(i).getMeasuredDataName());
						newDataByData.get(j-1).setUnits(arrMeasureDataDetail.get(i).getUnits());
						newDataByData.get(j-1).setValue(arrMeasureDataDetail.get(i).getValue());
					}
				}   catch (Exception ex){
					ex.printStackTrace();
				}
			}
		}

		mMax = 0;
		mMin = 999;

		// Slots still without a date come before the first reading and are removed. The index is
		// stepped back so the element that shifts into place is checked too.
		for (int i = 0; i < newDataByData.size(); i++){
			if (newDataByData.get(i).getDate() == null) {
				newDataByData.remove(i);
				i--;
			}
		}
		Collections.sort(newDataByData, new Comparator<MeasureData>() {
			public int compare(MeasureData s1, MeasureData s2) {
				return s1.getDate().compareToIgnoreCase(s2.getDate());
			}
		});
		// Drops the oldest slots until 30 remain.
		while (newDataByData.size() > 30){
			newDataByData.remove(0);
		}

		ArrayList<String> newLableDates = new ArrayList<String>();
		for (int i = 0; i < newDataByData.size(); i++) {
			// mMin and mMax come from the stored values before unit conversion. mMax then sets the
			// y-axis top in initMeasureLineChartFilledColor.
			if (Float.valueOf(newDataByData.get(i).getValue()) < mMin) {
				mMin = Float.valueOf(newDataByData.get(i).getValue());
			}
			if (Float.valueOf(newDataByData.get(i).getValue()) > mMax) {
				mMax = Float.valueOf(newDataByData.get(i).getValue());
			}

			newLableDates.add(newDataByData.get(i).getDate());
			float value;
			// Values of zero or less are plotted as 0. Positive weights are converted to the
			// preferred unit, and other behaviors are plotted as stored.
			if (Float.valueOf(newDataByData.get(i).getValue()) > 0) {
				if (behaviorModelBean.getBehaviorName().equalsIgnoreCase("Weight")) {
					value = CommonUtils.convertWeight(Float
									.valueOf(newDataByData.get(i).getValue()),newDataByData.get(i).getUnits(),
							localWeight);
				} else {
					value = Float.valueOf(newDataByData.get(i).getValue());
				}

			}
			else {
				value = 0;
			}

			values.add(new BarEntry(i, (float)(value)));
		}
		// The chart is drawn only when at least one reading matched the behavior; otherwise the
		// chart view is left unchanged.
		if (arrMeasureDataDetail.size() > 0) {
			initMeasureLineChartFilledColor(behaviorModelBean.getBehaviorName(), lineChart, newDataByData, values,
					new MonthAxisValueFormatterAuto(getActivity(),
							newLableDates));

		}
		return measureDatalastWeight;
	}
	/**
	 * Init Measure Line Chart
	 */
	void initMeasureLineChartFilledColor(String measureName, BarChart lineChart, ArrayList<MeasureData> measureData,
										 ArrayList<BarEntry> entries, IAxisValueFormatter xAxisValueFormatter) {

		lineChart.getAxisRight().setEnabled(false);
		lineChart.getLegend().setEnabled(false);
		lineChart.getDescription().setEnabled(false);
		XAxis xAxis = lineChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);

		if (measureData.size() > 5) {
			xAxis.setLabelCount(6, true);
		} else {

			xAxis.setCenterAxisLabels(true);
			xAxis.setLabelCount(measureData.size(), true);
		}
		xAxis.setValueFormatter(xAxisValueFormatter);
		xAxis.setGridColor(0xffbebebe);
		xAxis.setAxisLineColor(0xffbebebe);
		xAxis.setLabelRotationAngle(-45);
		xAxis.setGranularity(1f);

		YAxis leftAxis = lineChart.getAxisLeft();
		leftAxis.setTypeface(FontUtils.getTypeface(getActivity(), getString(R.string.font_medium)));
		leftAxis.setLabelCount(6, true);
		leftAxis.setValueFormatter(new DefaultAxisValueFormatter(100));
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setSpaceTop(15f);
		leftAxis.setDrawGridLines(true);
		leftAxis.setDrawZeroLine(true);
		leftAxis.setGridColor(0xffbebebe);
		leftAxis.setAxisMinimum(0);
		leftAxis.setAxisMaximum((((int)Math.ceil(mMax)) / 10 + 1) * 10);
		leftAxis.setEnabled(true);
		leftAxis.enableGridDashedLine(10f, 10f, 2f);

		BarDataSet dataSet = new BarDataSet(entries, "Data");
		dataSet.setColors(mColor);

		int[] arrColors = new int[measureData.size()];

		for (int i = 0; i < measureData.size(); i++) {
			if (measureData.get(i).getIsUpload().equalsIgnoreCase("No")) {
				arrColors[i] = (R.color.app_main_color2);
			} else {
				arrColors[i] =(R.color.app_main_color);
			}
		}
		ArrayList<BarEntry> values1 = new ArrayList<BarEntry>();
		BarDataSet set2;
		set2 = new BarDataSet(values1, "Data");

		set2.setColors(0xffe8e800);
		// As in the points chart, an empty yellow set comes first, and the bars in mColor are the
		// second data set.
		BarData data = new BarData(set2, dataSet);
		data.setDrawValues(false);
		data.setHighlightEnabled(false);

		if (measureData.size() < 20) {
			data.setBarWidth(0.3f);
		}

		lineChart.setData(data);
		lineChart.notifyDataSetChanged();
		lineChart.invalidate();
		lineChart.setEnabled(false);
		lineChart.setDoubleTapToZoomEnabled(false);
		lineChart.setTouchEnabled(false);
		lineChart.setScaleEnabled(false);
		lineChart.setScaleXEnabled(false);
		lineChart.setDragEnabled(false);
	}

	/**
	 * Init initProgressToTargetWeight Chart
	 *
	 */
	public void initProgressToTargetWeightChart(BehaviorModelBean eachBehaviorItem) {
		try {
			HomeActivity activity = (HomeActivity) this.getActivity();
			final MeasureDataResponse measureData = HomeActivity.getMeasureDataResponse();
			TextView tvUnit = (TextView) findViewById(R.id.tv_unit_chart_weight);
			if (measureData != null && measureData.getMeasureDatas() != null) {
				for (MeasureData item : measureData.getMeasureDatas()) {
					if (item.getMeasuredDataName().equalsIgnoreCase(eachBehaviorItem.getBehaviorName())) {
						String localWeight = (String) PreferenceHelper.getFromSharedPreferences("units_weight", String
								.class
								.getName());
						if (!StringUtil.isNotBlank(localWeight)) {
							localWeight = "Lbs";
						} else {
							if (localWeight.equalsIgnoreCase(getString(R.string.pounds))) {
								localWeight = "Lbs";
							} else {
								localWeight = "Kg";
							}
						}

						// Weight shows "Lbs" or "Kg" from the preference, and other behaviors show
						// their short unit name.
						tvUnit.setText(eachBehaviorItem.getBehaviorName().equalsIgnoreCase("Weight") ? localWeight :
								eachBehaviorItem.getShortNameOfUnits());

						break;
					}
				}
			}
			BarChart lineChart = (BarChart) findViewById(R.id.progress_to_target_weight);

			MeasureData measureDataItem =  showLineDataMeasure_ProgressToTargetWeight(eachBehaviorItem.getReportingIntervalIndicator(), eachBehaviorItem, lineChart,
					measureData.
							getMeasureDatas());

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Applies the same per-date deduplication, 90-day forward-filled grid and 30-day cut as
	 * showLineDataMeasure. It then plots each day as a percentage of the way from the start weight
	 * to the vet target.
	 */
	public MeasureData showLineDataMeasure_ProgressToTargetWeight(String reportingIntervalIndicator, BehaviorModelBean behaviorModelBean, BarChart lineChart, ArrayList<MeasureData>
			arrMeasureData) {
		ArrayList<MeasureData> arrMeasureDataDetail = new ArrayList<MeasureData>();
		ArrayList<String> arrMeasureDataDetailDates = new ArrayList<String>();
		String _currentDate = null;
		MeasureData measureDatalastWeight = null;
		for (int i = arrMeasureData.size() - 1; i >= 0; i--) {
			if (arrMeasureData.get(i).getMeasuredDataName().equalsIgnoreCase(behaviorModelBean
					.getBehaviorName())) {
				MeasureData vetMeasure = null;
				if (arrMeasureData.get(i).getIsUpload().equalsIgnoreCase("No")) {
					if (_currentDate != null && arrMeasureDataDetail.size() > 0
							&& arrMeasureDataDetailDates.get(arrMeasureDataDetailDates.size() - 1)
							.equalsIgnoreCase(_currentDate)) {
						vetMeasure = arrMeasureData.get(i);
					}
				}
				if (!arrMeasureDataDetailDates.contains(arrMeasureData.get(i).getDate())) {
					arrMeasureDataDetail.add(arrMeasureData.get(i));
					arrMeasureDataDetailDates.add(arrMeasureData.get(i).getDate());
				}

				if (vetMeasure != null && arrMeasureDataDetail.size() > 0) {
					if (arrMeasureDataDetail.get(arrMeasureDataDetail.size() - 1).getIsUpload()
							.equalsIgnoreCase("Yes")) {
						arrMeasureDataDetail.set(arrMeasureDataDetail.size() - 1, vetMeasure);
					}
				}
				_currentDate = arrMeasureData.get(i).getDate(); //need to record
			}
		}

		Collections.sort(arrMeasureDataDetail, new Comparator<MeasureData>() {
			public int compare(MeasureData s1, MeasureData s2) {
				return s1.getDate().compareToIgnoreCase(s2.getDate());
			}
		});

		Collections.sort(arrMeasureDataDetailDates, new Comparator<String>() {
			public int compare(String s1, String s2) {
				return s1.compareToIgnoreCase(s2);
			}
		});
		String localWeight = (String) PreferenceHelper.getFromSharedPreferences("units_weight", String.class
				.getName());
		if (!StringUtil.isNotBlank(localWeight)) {
			localWeight = "Lbs";
		} else {
			if (localWeight.equalsIgnoreCase(getString(R.string.pounds))) {
				localWeight = "Lbs";
			} else {
				localWeight = "Kg";
			}
		}

		ArrayList<BarEntry> values = new ArrayList<>();
		Calendar calCalendar  = Calendar.getInstance();
		SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH);
		ArrayList<MeasureData> newDataByData = new ArrayList<MeasureData>();
		if (arrMeasureDataDetail.size() > 0) {
			for (int i = 0; i < 90; i++) {
				newDataByData.add(new MeasureData());
			}
		}
		for (int i = 0; i < arrMeasureDataDetail.size(); i++) {
			try {
				MeasureData objMeasureData = arrMeasureDataDetail.get(i);
				Date dDate = sFormat.parse(objMeasureData.getDate());
				calCalendar.setTime((Date) dDate);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			for (int j = 90; j >= 1; j--) {
				Calendar calStart = Calendar.getInstance();
				calStart.add(Calendar.DATE, -j);
				String sCal1 = sFormat.format(calCalendar.getTime());
				String sCal2 = sFormat.format(calStart.getTime());
				try {
					calStart.setTime(sFormat.parse(sFormat.format(calStart.getTime())));
					calCalendar.setTime(sFormat.parse(sFormat.format(calCalendar.getTime())));
					calStart.clear(Calendar.HOUR);
					calStart.clear(Calendar.MINUTE);
					calStart.clear(Calendar.SECOND);
					calStart.clear(Calendar.MILLISECOND);
					calCalendar.clear(Calendar.HOUR);
					calCalendar.clear(Calendar.MINUTE);
					calCalendar.clear(Calendar.SECOND);
					calCalendar.clear(Calendar.MILLISECOND);
					if (calStart.compareTo(calCalendar) == 0) {
						newDataByData.set(j-1,arrMeasureDataDetail.get(i));
					} else if(calStart.compareTo(calCalendar) > 0){
						newDataByData.get(j-1).setIsUpload(arrMeasureDataDetail.get(i).getIsUpload());
						newDataByData.get(j-1).setDate(sFormat.format(calStart.getTime()));
						newDataByData.get(j-1).setMeasuredDataName(arrMeasureDataDetail.get(i).getMeasuredDataName());
						newDataByData.get(j-1).setUnits(arrMeasureDataDetail.get(i).getUnits());
						newDataByData.get(j-1).setValue(arrMeasureDataDetail.get(i).getValue());
					}
				}   catch (Exception ex){
					ex.printStackTrace();
				}
			}
		}

		for (int i = 0; i < newDataByData.size(); i++){
			if (newDataByData.get(i).getDate() == null) {
				newDataByData.remove(i);
				i--;
			}
		}
		Collections.sort(newDataByData, new Comparator<MeasureData>() {
			public int compare(MeasureData s1, MeasureData s2) {
				return s1.getDate().compareToIgnoreCase(s2.getDate());
			}
		});
		while (newDataByData.size() > 30){
			newDataByData.remove(0);
		}
		ArrayList<String> newLableDates = new ArrayList<String>();

		// A positive start weight from the arguments wins; otherwise the stored preference value
		// is used.
		if(pswCurPetStartWeight != null && !(pswCurPetStartWeight.getStartWeight() <= 0)){
			mStartWeight = pswCurPetStartWeight.getStartWeight();
		} else {
			mStartWeight = (Float) PreferenceHelper.getFloat("pet_start_weight");
		}
		try {
			// A positive vet target from the arguments wins, then the stored preference. If
			// parsing throws, sVetTarget from the Weight behavior is parsed instead, and a failure
			// there reaches the caller's catch.
			if (pswCurPetStartWeight != null && !(Float.valueOf(pswCurPetStartWeight.getVetTargetWeight()) <= 0)) {
				mVetTarget = Float.valueOf(pswCurPetStartWeight.getVetTargetWeight());
			} else {
				mVetTarget = (Float) PreferenceHelper.getFloat("pet_vet_target");
			}
		} catch (Exception ex){
			mVetTarget = Float.valueOf(sVetTarget);
			ex.printStackTrace();
		}

		mMax = 0;
		mMin = 999;

		for (int i = 0; i < newDataByData.size(); i++){
			newLableDates.add(newDataByData.get(i).getDate());
			float percentage = 0F;
			// A reading in kg is multiplied by 2.2046226 to convert it to pounds; any other unit
			// is used as is. Example: start 50, target 40 and a 45 lbs reading give (50 - 45) /
			// (50 - 40) * 100 = 50%. A 20 kg reading is 44.09 lbs, which gives about 59.1%.
			if (newDataByData.get(i).getUnits().equalsIgnoreCase("kg")){
				percentage = ((mStartWeight - ((float)(Float.valueOf(newDataByData.get(i).getValue())*2.2046226)))/
						(mStartWeight - mVetTarget)) * 100;
			} else {
				percentage = ((mStartWeight - Float.valueOf(newDataByData.get(i).getValue()))/
						(mStartWeight - mVetTarget))*100;
			}
			if (Float.valueOf(percentage) < mMin) {
				mMin = Float.valueOf(percentage);
			}
			if (Float.valueOf(percentage) > mMax) {
				mMax = Float.valueOf(percentage);
			}

			float value;
			// Progress below zero, such as a weight above the start weight, is drawn as an empty
			// bar. mMax still tracks the raw percentage.
			if (percentage > 0) {
				value = percentage;
			}
			else {
				value = 0;
			}
			values.add(new BarEntry(i, (float)(value)));
		}
		// The chart is drawn only when some reading matched the behavior.
		if (arrMeasureDataDetail.size() > 0) {
			initMeasureLineChartFilledColor_ProgressToTargetWeight(behaviorModelBean.getBehaviorName(), lineChart, newDataByData, values,
					new MonthAxisValueFormatterAuto(getActivity(),
							newLableDates));

		}
		return measureDatalastWeight;
	}

	/**
	 * Init Measure Line Chart for ProgressToTargetWeight
	 *
	 */
	void initMeasureLineChartFilledColor_ProgressToTargetWeight(String measureName, BarChart lineChart, ArrayList<MeasureData> measureData,
																ArrayList<BarEntry> entries, IAxisValueFormatter xAxisValueFormatter) {

		lineChart.getAxisRight().setEnabled(false);
		lineChart.getLegend().setEnabled(false);
		lineChart.getDescription().setEnabled(false);
		lineChart.animateY(1000, Easing.EasingOption.Linear);
		lineChart.animateX(1000, Easing.EasingOption.Linear);
		XAxis xAxis = lineChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		if (measureData.size() > 5) {
			xAxis.setLabelCount(6, true);
		} else {

			xAxis.setCenterAxisLabels(true);
			xAxis.setLabelCount(measureData.size(), true);
		}
		xAxis.setValueFormatter(xAxisValueFormatter);
		xAxis.setGridColor(0xffbebebe);

		xAxis.setAxisLineColor(0xffbebebe);
		xAxis.setLabelRotationAngle(-45);

		YAxis leftAxis = lineChart.getAxisLeft();
		leftAxis.setTypeface(FontUtils.getTypeface(getActivity(), getString(R.string.font_medium)));
		leftAxis.setLabelCount(6, true);
		leftAxis.setValueFormatter(new DefaultAxisValueFormatter(100));
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setSpaceTop(15f);
		leftAxis.setDrawGridLines(true);
		leftAxis.setDrawZeroLine(true);
		leftAxis.setGridColor(0xffbebebe);
		leftAxis.setAxisMinimum(0);
		leftAxis.setAxisMaximum((((int)Math.ceil(mMax)) / 10 + 1) * 10);
		leftAxis.setEnabled(true);
		leftAxis.enableGridDashedLine(10f, 10f, 2f);

		BarDataSet dataSet = new BarDataSet(entries, "Data");
		dataSet.setColors(mColor);

		int[] arrColors = new int[measureData.size()];

		for (int i = 0; i < measureData.size(); i++) {
			if (measureData.get(i).getIsUpload().equalsIgnoreCase("No")) {
				arrColors[i] = (R.color.app_main_color2);
			} else {
				arrColors[i] =(R.color.app_main_color);
			}
		}

		ArrayList<BarEntry> values1 = new ArrayList<BarEntry>();
		BarDataSet set2;
		set2 = new BarDataSet(values1, "Data");

		set2.setColors(0xffe8e800);
		BarData data = new BarData(set2, dataSet);
		if (measureData.size() < 20) {
			data.setBarWidth(0.3f);
		}
		data.setDrawValues(false);

		data.setHighlightEnabled(false);
		lineChart.setData(data);
		lineChart.notifyDataSetChanged();
		lineChart.invalidate();
		lineChart.setEnabled(false);
		lineChart.setDoubleTapToZoomEnabled(false);
		lineChart.setTouchEnabled(false);
	}


}
