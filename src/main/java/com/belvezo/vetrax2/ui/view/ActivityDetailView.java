/*
 * A card view that shows one behaviour's daily target and its measured value for a pet, either as
 * a progress circle or as a bubble chart of amounts summed over six blocks of hours. init inflates
 * the layout for the view type, wires an edit panel whose seek bar counts up from the behaviour's
 * minimum, overlays an "add target" panel, and ends by calling showData. showData works out the
 * active target and passes it to setValues, and for the bubble layout it also passes entries to
 * setData. The OK and delete buttons send a new target (or 0) through DataSource.editBehavior.
 * When the server reports success, they update the behaviour bean, redraw, notify IActionCallBack
 * and broadcast ACTION_ACTIVITY_RELOADED.
 */
package com.belvezo.vetrax2.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.api.retrofit.data.ResultResponse;
import com.belvezo.vetrax2.entity.ActivityDataBean;
import com.belvezo.vetrax2.entity.BehaviorModelBean;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.belvezo.vetrax2.utils.StringUtil;
import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

import java.util.ArrayList;
import java.util.Calendar;

public class ActivityDetailView extends FrameLayout {
    int viewType;
    BubbleChart bubbleChart;
    TextView tvTarget;
    TextView tvCurrentValue;
    TextView tvTargetEdit;
    TextView btnEditCancel;
    TextView btnEditOK;
    TextView btnDelete;
    ProgressCircle progressBarCurrentValue;
    TextView btnEdit;
    SeekBar seekBar;
    View layoutEdit;
    View layoutAddTarget;
    TextView tvUnitEdit;
    View layoutDetail;
    TextView tvEditDescription;
    TextView tvUnit;
    private int mColor;
    /**
     * Pixel size of 100dp, set only for the bubble layout; each hour-block sum is multiplied by it
     * to give a bubble size.
     */
    private float maxBubbleValue;
    private TextView tvUnitMin;
    private TextView tvUnitMax;
    private Context mContext;
    /**
     * One dialog serves both the save and the delete requests, so each click handler sets its own
     * message before show(); it is not cancelable, so the user waits for the callback.
     */
    private ProgressDialog mDialog;
    private PatientBean mPet;
    private BehaviorModelBean behaviour;
    private OnEditListener onEditListener;
    public static final int VIEW_TYPE_PROGRESS = 1;
    public static final int VIEW_TYPE_BUBBLE_CHART = 2;
    private IActionCallBack mIActionCallBack;
    /**
     * The callback is optional; both success handlers check it for null before calling it.
     */
    public void setActionCallBack(IActionCallBack iActionCallBack){
        this.mIActionCallBack = iActionCallBack;

    }

    /**
     * The context must be a HomeActivity, because the button handlers cast it for the DataSource
     * request. The behaviour must be non-null. init runs last because its handlers and showData
     * use the dialog, pet and colour set above.
     */
    public ActivityDetailView(Context context, int color, PatientBean pet, BehaviorModelBean behaviour){
        super(context);
        this.mColor = color;
        this.mPet = pet;
        this.behaviour = behaviour;
        mContext = context;
        mDialog = new ProgressDialog(mContext);
        mDialog.setCancelable(false);
        mDialog.setMessage(mContext.getString(R.string.setting_new_target));
        init();
    }

    void init(){
        // The match ignores case, and any value other than "Positive" selects the bubble chart; a
        // null indicator would throw here.
        if(behaviour.getPositiveIndicator().equalsIgnoreCase("Positive")){
            viewType = VIEW_TYPE_PROGRESS;
        }else{
            viewType = VIEW_TYPE_BUBBLE_CHART;
        }
        View childView = ActivityDetailView.this.getView(viewType);

        layoutEdit = childView.findViewById(R.id.lyaout_edit_daily_target);
        layoutDetail = childView.findViewById(R.id.layout_value);
        // This panel is inflated on its own and later added as a second full-size child above
        // childView, so it covers the card whenever it is visible.
        layoutAddTarget = LayoutInflater.from(getContext()).inflate(R.layout.item_activity_add_target, ActivityDetailView.this, false);
        tvTarget = childView.findViewById(R.id.tv_target);
        tvUnit = childView.findViewById(R.id.tv_unit);
        tvCurrentValue = childView.findViewById(R.id.tv_current_value);
        tvUnitMin = childView.findViewById(R.id.tv_unit_min);
        tvUnitMax = childView.findViewById(R.id.tv_unit_max);
        tvTargetEdit = childView.findViewById(R.id.tv_target_edit);
        tvUnitEdit = childView.findViewById(R.id.tv_unit_edit);
        tvEditDescription = childView.findViewById(R.id.tv_edit_description);
        tvEditDescription.setText(getContext().getString(R.string.edit_daily_target_description,behaviour.getBehaviorName(), mPet.getName()));
        btnEdit = childView.findViewById(R.id.btn_edit_target);
        btnEdit.setText(getContext().getString(R.string.edit_daily_target, mPet.getName()));
        btnEditCancel = childView.findViewById(R.id.btn_cancel);
        btnEditOK = childView.findViewById(R.id.btn_ok);
        btnDelete = childView.findViewById(R.id.btn_delete);
        seekBar = childView.findViewById(R.id.seekBar);
        progressBarCurrentValue = childView.findViewById(R.id.progressBar);
        // Only the progress layout contains this view, and findViewById returns null for the
        // bubble layout. The maximum of 100 matches the percentage that setValues computes.
        if (progressBarCurrentValue != null) {
            progressBarCurrentValue.setProgressColor(this.mColor);
            progressBarCurrentValue.setMax(100);
        }
        bubbleChart = childView.findViewById(R.id.bubbleChart);
        if(bubbleChart != null) {
            // For example, on a screen with density 2.0 this gives 200 pixels.
            maxBubbleValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, childView.getResources().getDisplayMetrics());

            // Axes, legend, description, markers and touch are all turned off, so the chart only
            // displays data.
            final XAxis xAxis = bubbleChart.getXAxis();
            xAxis.setEnabled(false);
            bubbleChart.getXAxis().setAvoidFirstLastClipping(true);
            bubbleChart.getAxisLeft().setEnabled(false);
            bubbleChart.getAxisRight().setEnabled(false);
            bubbleChart.getLegend().setEnabled(false);
            bubbleChart.getDescription().setEnabled(false);
            bubbleChart.setDrawMarkers(false);
            bubbleChart.setDrawBorders(false);
            bubbleChart.setEnabled(false);
            bubbleChart.setDoubleTapToZoomEnabled(false);
            bubbleChart.setNoDataText("");
            bubbleChart.setTouchEnabled(false);
        }
        // Switches to edit mode by hiding the value panel, the edit button and the add-target
        // overlay.
        btnEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutDetail.setVisibility(GONE);
                layoutEdit.setVisibility(VISIBLE);
                btnEdit.setVisibility(GONE);
                layoutAddTarget.setVisibility(GONE);
            }
        });
        btnEditCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnEdit.setVisibility(VISIBLE);
                layoutDetail.setVisibility(VISIBLE);
                layoutEdit.setVisibility(GONE);
                // showData resets the seek bar to the stored target, so an unsaved drag is thrown
                // away.
                ActivityDetailView.this.showData();
            }
        });
        btnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.setMessage(mContext.getString(R.string.deleting_target));
                mDialog.show();
                // A target of 0 removes it. The pet id comes from HomeActivity.getCurrentPet(),
                // not from mPet.
                DataSource.getInstance().editBehavior((HomeActivity) mContext, HomeActivity.getCurrentPet().getId(), behaviour.getBehaviorType(), 0, behaviour.getUnits(),new DataCallback<ResultResponse>() {
                    @Override
                    public void onSuccess(ResultResponse data) {
                        mDialog.dismiss();
                        // When the result is false, only the dialog closes and the view stays in
                        // edit mode with nothing changed.
                        if (data.result) {
                            if (mIActionCallBack != null){
                                 mIActionCallBack.edittedBehavior(behaviour.getBehaviorType(), 0);
                            }
                            // A stored "0" makes showData show the add-target overlay (unless the
                            // target type is 2) and hide the edit button.
                            behaviour.setUserTarget("0" );
                            ActivityDetailView.this.showData();
                            btnEdit.setVisibility(VISIBLE);
                            layoutDetail.setVisibility(VISIBLE);
                            layoutEdit.setVisibility(GONE);
                            Intent mIntent = new Intent(HomeActivity.ACTION_ACTIVITY_RELOADED);
                            mContext.sendBroadcast(mIntent);
                        }
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        mDialog.dismiss();
                    }
                });
            }
        });
        btnEditOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.setMessage(mContext.getString(R.string.setting_new_target));
                mDialog.show();
                // The seek bar range starts at 0, so the target sent is minimum plus progress; for
                // example, minimum 10 and progress 25 sends 35.
                DataSource.getInstance().editBehavior((HomeActivity) mContext, HomeActivity.getCurrentPet().getId(), behaviour.getBehaviorType(), behaviour.getMinimumValue() + seekBar.getProgress(), behaviour.getUnits(), new DataCallback<ResultResponse>() {
                    @Override
                    public void onSuccess(ResultResponse data) {
                        mDialog.dismiss();
                        if (data.result) {
                            if (mIActionCallBack != null){
                               mIActionCallBack.edittedBehavior(behaviour.getBehaviorType(), behaviour.getMinimumValue() + seekBar.getProgress());
                            }
                            // The bean stores the target as a string; showData parses it back into
                            // a number.
                            behaviour.setUserTarget(""+ (behaviour.getMinimumValue() + seekBar.getProgress()) );
                            ActivityDetailView.this.showData();
                            btnEdit.setVisibility(VISIBLE);
                            layoutDetail.setVisibility(VISIBLE);
                            layoutEdit.setVisibility(GONE);
                            Intent mIntent = new Intent(HomeActivity.ACTION_ACTIVITY_RELOADED);
                            mContext.sendBroadcast(mIntent);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mDialog.dismiss();
                    }
                });
            }
        });
        // The seek bar runs from 0 to (maximum − minimum); for example, a range of 10..120 gives a
        // seek bar of 0..110.
        seekBar.setMax(behaviour.getMaximumValue() - behaviour.getMinimumValue());
        tvUnitMin.setText(""+ behaviour.getMinimumValue());
        tvUnitMax.setText(""+ behaviour.getMaximumValue());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                int value = seekBar.getProgress();
                // The label shows the absolute value, not the seek bar offset.
                tvTargetEdit.setText(""+ String.valueOf(behaviour.getMinimumValue() + value) );
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The order of addView calls sets the drawing order, so layoutAddTarget, added second, is
        // drawn on top of the card.
        addView(childView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        addView(layoutAddTarget, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        layoutAddTarget.findViewById(R.id.group_add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutDetail.setVisibility(GONE);
                layoutEdit.setVisibility(VISIBLE);
                btnEdit.setVisibility(GONE);
                layoutAddTarget.setVisibility(GONE);
            }
        });
        // The overlay starts hidden, and showData decides whether it should appear.
        layoutAddTarget.setVisibility(GONE);
        ActivityDetailView.this.showData();
    }

    /**
     * Inflates the layout for the given view type.
     */
    public View getView(int v){
        // VIEW_TYPE_PROGRESS inflates the progress layout, and any other value inflates the bubble
        // chart layout. The view is not attached here; the caller adds it.
        if(v == VIEW_TYPE_PROGRESS){
            return LayoutInflater.from(getContext()).inflate(R.layout.item_activity_detail_progress, ActivityDetailView.this, false);
        }else{
            return LayoutInflater.from(getContext()).inflate(R.layout.item_activity_detail_bubble_char, ActivityDetailView.this, false);
        }
    }

    /**
     * Show data
     */
    public void showData() {
        int target;
        // Target type 3 reads the user target, and every other type reads the vet target. An empty
        // string counts as 0, while a null or non-numeric string would throw.
        if(behaviour.getTargetType() == 3){ // user target
            if(behaviour.getUserTarget().length()==0){
                target=0;
            }else {
                target = Integer.parseInt(behaviour.getUserTarget());
            }
        }else{
            if(behaviour.getVetTarget().length()==0){
                target=0;
            }else{
                target = Integer.parseInt(behaviour.getVetTarget());
            }

        }
        // The seek bar position is offset from the minimum, matching how the OK handler rebuilds
        // the value.
        seekBar.setProgress(target - behaviour.getMinimumValue());
        setValues(target, behaviour.getUnits(), behaviour.getTargetType());
        boolean hasData = false;
        if(viewType == VIEW_TYPE_BUBBLE_CHART){
            ArrayList<BubbleEntry> yVals = new ArrayList<>();
            ArrayList<ActivityDataBean> mArrsActivityData = behaviour.getArraysValueInActivityData();
            if(mArrsActivityData != null){
                HomeActivity.getCurrentDay().get(Calendar.HOUR_OF_DAY);
                // Six buckets cover hours 0–4, 5–8, 9–12, 13–16, 17–20 and 21–23; for example,
                // hour 4 goes into bucket 0 and hour 5 into bucket 1. Hours outside 0..23 are
                // dropped.
                int[] sum = new int[6];
                for(ActivityDataBean item : mArrsActivityData){
                    if(item.getHour() >=0 && item.getHour() <= 4) {
                        sum[0] += item.getAmount();
                    }else if(item.getHour()>4 && item.getHour() <= 8){
                        sum[1] += item.getAmount();
                    }else if(item.getHour()>8 && item.getHour() <= 12){
                        sum[2] += item.getAmount();
                    }else if(item.getHour()>12 && item.getHour() <= 16){
                        sum[3] += item.getAmount();
                    }else if(item.getHour()>16 && item.getHour() <= 20){
                        sum[4] += item.getAmount();
                    }else if(item.getHour()>20 && item.getHour() <= 23){
                        sum[5] += item.getAmount();
                    }
                }
                // Zero-size entries at x=0 and, after the loop, at x=7/3 extend the x range on
                // both sides of the six real bubbles.
                yVals.add(new BubbleEntry(0,0, 0));
                for (int i =0; i < sum.length; i++){
                    // For example, a sum of 3 with maxBubbleValue 200 gives a bubble size of 600.
                    // Any non-zero sum marks the chart as having data.
                    float value = maxBubbleValue * sum[i];
                    if(value>0){
                        hasData = true;
                    }
                    // Bucket i is placed at x=(i+1)/3, so the bubbles fall at 1/3, 2/3, …, 2, all
                    // on y=0.
                    yVals.add(new BubbleEntry((float) (i+1.0)/3, 0, value));
                }
                yVals.add(new BubbleEntry((float) (sum.length+1.0)/3, 0, 0));

                if(hasData){
                    bubbleChart.setVisibility(VISIBLE);
                }else{
                    // INVISIBLE, not GONE, keeps the chart's space in the layout when every bucket
                    // is empty.
                    bubbleChart.setVisibility(INVISIBLE);
                }
                setData(0,yVals);
            }
        }
        // Target type 2 never shows the add-target overlay. For other types, a target of 0 shows
        // it.
        if(target == 0 && behaviour.getTargetType() != 2){
            layoutAddTarget.setVisibility(VISIBLE);
        }else{
            layoutAddTarget.setVisibility(GONE);
        }
        // The edit button shows only when targets are allowed, the target type is 3 and a non-zero
        // user target exists. GONE removes it when there is no target yet, while INVISIBLE keeps
        // its space for all other cases.
        if(behaviour.getAllowsTarget().equalsIgnoreCase("Yes") && behaviour.getTargetType() == 3){
            if( behaviour.getUserTarget() != null &&
                    !behaviour.getUserTarget().equalsIgnoreCase("") &&
                    (!behaviour.getUserTarget().equalsIgnoreCase("0")) ) {
                btnEdit.setVisibility(VISIBLE);
            }else{
                btnEdit.setVisibility(GONE);  // no edit if no target
            }
        }
        else{
            btnEdit.setVisibility(INVISIBLE);
        }
    }

    /**
     * Set target and current value of the selected target
     * @param target
     * @param unit
     * @param vetTar target type
     */
    public void setValues(int target, String unit, int vetTar){
        // This stays 0 when there is no activity data, so the progress circle shows 0.
        float percentMeasure=0;
        if(tvTarget != null) {
            tvTarget.setText("/" + String.valueOf(target));

            if(vetTar == 3){ // user target
                if (unit.equalsIgnoreCase("seconds")) {
                    // formatTime returns a pair: the display value first and the unit label
                    // second.
                    Pair<String, String> s_time = StringUtil.formatTime("" + target);
                    tvTarget.setText("/" + s_time.first);
                    tvUnit.setText(s_time.second);
                } else {
                    tvTarget.setText("/" + target);
                    tvUnit.setText(unit);
                }
                tvUnitEdit.setText(unit);

                // With no hourly data and no yesterday event, the current value shows as zero.
                if(behaviour.getYesterdayEvent() == null && behaviour.getArraysValueInActivityData() == null){
                    if(behaviour.getUnits().equalsIgnoreCase("seconds")){
                        tvCurrentValue.setText( StringUtil.formatTimeByTargetValue(behaviour.getUserTarget(),0) );
                    }else{
                        tvCurrentValue.setText("0");
                    }
                }else{
                    // Hourly amounts are summed when present. Without them, only behaviour type 11
                    // uses the yesterday event's current-day measure, and every other type stays
                    // at 0.
                    int initVal = 0;
                    if(behaviour.getArraysValueInActivityData() != null){
                        for(ActivityDataBean actDaily: behaviour.getArraysValueInActivityData()){
                            initVal += actDaily.getAmount();
                        }
                    }else if (behaviour.getBehaviorType() != 11){
                        initVal = 0;
                    }else{
                        initVal = behaviour.getYesterdayEvent().getCurrentDayMeasured();
                    }
                    if(behaviour.getUnits().equalsIgnoreCase("seconds")){
                        tvCurrentValue.setText( StringUtil.formatTimeByTargetValue(behaviour.getUserTarget(), initVal ));
                        // The formatted text is parsed back as a float after commas become dots,
                        // so that percentMeasure uses the same scale as the formatted target; text
                        // that is not numeric would throw.
                        percentMeasure = Float.valueOf(tvCurrentValue.getText().toString().replace(',', '.'));
                    }else{
                        tvCurrentValue.setText(""+ initVal);
                        percentMeasure = initVal;
                    }
                }

			} else {                                                                //vet target
                // This mirrors the user-target branch but uses the vet target, and it leaves
                // tvUnitEdit unchanged.
                if (unit.equalsIgnoreCase("seconds")) {
                    Pair<String, String> s_time = StringUtil.formatTime("" + target);
                    tvTarget.setText("/" + s_time.first);
                    tvUnit.setText(s_time.second);
                } else {
                    tvTarget.setText("/" + target);
                    tvUnit.setText(unit);
                }
                if(behaviour.getYesterdayEvent() == null && behaviour.getArraysValueInActivityData() == null){
                    if(behaviour.getUnits().equalsIgnoreCase("seconds")){
                        tvCurrentValue.setText( StringUtil.formatTimeByTargetValue(behaviour.getVetTarget(), 0 ));
                    }else{
                        tvCurrentValue.setText("0");
                    }
                }else{
                    int initVal = 0;
                    if(behaviour.getArraysValueInActivityData() != null){
                        for(ActivityDataBean actDaily: behaviour.getArraysValueInActivityData()){
                            initVal += actDaily.getAmount();
                        }
                    }else if (behaviour.getBehaviorType() != 11){
                        initVal = 0;
                    }else{
                        initVal = behaviour.getYesterdayEvent().getCurrentDayMeasured();
                    }
                    if(behaviour.getUnits().equalsIgnoreCase("seconds")){
                        tvCurrentValue.setText( StringUtil.formatTimeByTargetValue(behaviour.getVetTarget(), initVal ));
                        percentMeasure = Float.valueOf(tvCurrentValue.getText().toString().replace(',', '.'));
                    }else{
                        tvCurrentValue.setText(""+ initVal);
                        percentMeasure = initVal;
                    }
                 }   
            }
        }
        tvTargetEdit.setText(String.valueOf(target));
        float totalTarget = 0.0f;
        try{
            // The total is read back from the displayed target without its "/", so a seconds
            // target is compared in its formatted unit. If parsing fails, the total stays 0 and
            // progress becomes 0.
            totalTarget = Float.parseFloat(tvTarget.getText().toString().replace("/", ""));
        }catch (Exception e){

        }

        if(progressBarCurrentValue  != null && totalTarget >0 ) {
            // For example, a measure of 30 against a target of 120 gives 25. A measure above the
            // target gives a value over 100.
            progressBarCurrentValue.setProgress(Math.round (percentMeasure*100/totalTarget));
        }else if(progressBarCurrentValue  != null ){
            progressBarCurrentValue.setProgress(0);
        }
    }


    /** Shows the given entries in the bubble chart view. */
    public void setData(int count, ArrayList<BubbleEntry> yVals) {
        if(bubbleChart != null){
            // The set uses the card colour at alpha 130. Its label is never shown, because the
            // legend is disabled.
            BubbleDataSet set = new BubbleDataSet(yVals, "DS 1");
            set.setColor(mColor, 130);
            set.setDrawValues(false);
            ArrayList<IBubbleDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);
            BubbleData data = new BubbleData(dataSets);
            data.setDrawValues(false);
            data.setHighlightEnabled(false);
            bubbleChart.setData(data);
            bubbleChart.invalidate();
        }

    }

    /**
     * This interface callback use to notice to
     * outside view that we have edited behaviour is successful.
     */
    public interface IActionCallBack{
        /**
         * @param behaviorId
         * @param userTarget This passed value is updated value if we have changed it
         */
        void edittedBehavior(int behaviorId, int userTarget);
    }

    public interface OnEditListener{
        void onEdited(int target);
    }
}
