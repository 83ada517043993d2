package com.belvezo.vetrax2.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.api.retrofit.data.GetDeviceStatusResponse;
import com.belvezo.vetrax2.api.retrofit.data.MeasureDataResponse;
import com.belvezo.vetrax2.app.AppContext;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ActivityDataBean;
import com.belvezo.vetrax2.entity.BehaviorModelBean;
import com.belvezo.vetrax2.entity.Competitions;
import com.belvezo.vetrax2.entity.Event;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.entity.GetDismissButtonsBean;
import com.belvezo.vetrax2.entity.Indice;
import com.belvezo.vetrax2.entity.MeasureData;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.PatientIndex;
import com.belvezo.vetrax2.entity.PatientPointData;
import com.belvezo.vetrax2.entity.PatientPointDataItem;
import com.belvezo.vetrax2.entity.PatientStartWeight;
import com.belvezo.vetrax2.entity.TileResponseBean;
import com.belvezo.vetrax2.entity.TileResponseTiles;
import com.belvezo.vetrax2.entity.TilesInfoUsedBean;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.belvezo.vetrax2.ui.fragment.HomeFragment;
import com.belvezo.vetrax2.ui.view.ProgressCircle;
import com.belvezo.vetrax2.ui.view.RoundedConnerImageView;
import com.belvezo.vetrax2.utils.CommonUtils;

import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Behavior list from the last three-argument setData call. It is kept so that a tile dismissal
     * can rebuild mItems without the caller supplying the behaviors again.
     */
    private List<BehaviorModelBean> mBehaviors;
    /**
     * Tile list from the last setData call. The dismiss and item-click handlers remove a tile from
     * this list directly and then pass it back into setData, so the caller's list object is
     * changed in place.
     */
    private List<TilesInfoUsedBean> mTiles;
    /**
     * Flattened list behind every adapter position. It holds only TilesInfoUsedBean and
     * BehaviorModelBean objects; getItemViewType and onBindViewHolder treat anything that is not a
     * behavior as a tile and cast it without checking.
     */
    private List<Object> mItems;
    /**
     * Bubble-size multiplier in pixels (100dp converted for the current display). It is written
     * each time a holder with a bubble chart is built and read by RunnableShowBubbleChar.
     */
    private float maxBubbleValue;
    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder. They are
     * compared as plain ints, so each value must stay distinct.
     */
    private final int VIEW_TYPE_PROGRESS = 1;
    private final int VIEW_TYPE_VALUE = 2;
    private final int VIEW_TYPE_BUBBLE_CHART = 3;
    private final int VIEW_TYPE_NO_IMAGE = 4;
    private final int VIEW_TYPE_NO_IMAGE_INVERT = 5;
    private final int VIEW_TYPE_LEFT_IMAGE = 6;
    private final int VIEW_TYPE_RIGHT_IMAGE = 7;
    private final int VIEW_TYPE_TOP_IMAGE = 8;
    private final int VIEW_TYPE_SURVEY = 9;
    private final int VIEW_TYPE_VIDEO = 10;
    /**
     * The header type is 0. Its holder binds adapter-level fields, and onBindViewHolder calls
     * initData for it.
     */
    private final int VIEW_TYPE_PET_INFO = 0;

    /**
     * Receives dismiss and item-selected callbacks with the adapter position. It may be null, and
     * every call site checks for that.
     */
    private OnActionListenser onActionListenser;
    /**
     * Events of yesterday's Indice, found by initData. It is null when yesterday has no entry or
     * that entry has no events, and getEventByBehaviorType reads it.
     */
    private List<Event> mArrayEventOfYesterday;
    /**
     * Daily indices given by the one-argument setData. getDimScoreData filters a copy of this list
     * on every bind; the field itself is never changed here.
     */
    private List<Indice> mIndices;

    /**
     * Views of the pet-info header. The ViewHolder constructor assigns them when it builds a
     * VIEW_TYPE_PET_INFO holder, so they point at the most recently created header, and initData
     * and updateCompettions write through them.
     */
    private ImageView mImageBackground;
    private GetDeviceStatusResponse mDeviceStatusResponse;
    private LinearLayout mLayoutHomePetInfo;
    private LinearLayout mLayoutHomeCompetitionsInfo;
    private LinearLayout mLayoutDermScoreCompettions;
    private LinearLayout mLayoutBlankPetInfo;
    private LinearLayout mLayoutDermScore2, mLayoutDermScore;
    private LinearLayout mLinDermInfo, mLinDermScoreNoData;
    private LinearLayout mLayoutGroupView;
    FrameLayout mHomeInfo;
    FrameLayout mClinicalTrial;
    /**
     * Patient index loaded from PetParentDB for the current pet in initData. It is null when there
     * is no current pet or no stored index.
     */
    private PatientIndex mPatientIndex;
    /**
     * Yesterday's Indice as matched by day-month-year string in initData. It is reset to null at
     * the start of every initData run.
     */
    private Indice indiceYesterday = null;
    /**
     * Behaviors that count toward the index, taken from HomeActivity. Their first three entries
     * fill the three value slots of the header, in list order.
     */
    private ArrayList<BehaviorModelBean> mArrayBehaviorIncludedIndex;
    private TextView mTvPatientName,
            mTvStatus,
            mTv100per,
            mTvTotalPoint,
            mTvRewardStatus,
            mProgressValue,
            mProgressNextLevelValue,
            mTvBatteryStatus,
            mTvLastSync,
            mTvScoreNotCaculated,
            mTvScratchingValueCompettions,
            mTvShakingValueCompettions,
            mTvSleepqualityValueCompettions,
            mTvShakingValue,
            mTvShakingUnit,
            mTvShakingName,
            mTvScratchingValue,
            mTvScratchingUnit,
            mTvScratchingName,
            mTvSleepQualityValue,
            mTvSleepQualityName,
            mTvClinicialTrialPromptDetail,
            mTvSleepQualityUnit,
            mTvMoreInfo, mTvinactive;
    private RoundedConnerImageView mImgAvatar;
    private HomeFragment mHomeFragment;
    private ImageView mIvRewardStatus;
    private LinearLayout linCompetitionLevel;
    /**
     * Start-weight record parsed from the GetPatientStartWeight preferences. It is static, so a
     * value parsed earlier stays in use when the stored string is empty.
     */
    public static PatientStartWeight pswCurPetStartWeight;
    private RoundCornerProgressBar mCompetitionsProgressBar;
    /**
     * Yesterday's measured amount for the Combined Activity behavior, set by
     * showScratchingValueCompettions. It is shown after integer division by 60, so 5430 is shown
     * as 90.
     */
    public static int mActivityTime = 0;
    /**
     * Only mVetCurrentWeight gets the 0f initializer; mVetTarget starts as null until
     * showScratchingValueCompettions or the competition timer assigns it.
     */
    public static Float mVetTarget, mVetCurrentWeight = 0f;
    /**
     * Point totals and level name for the competition header, taken from the parsed
     * PatientPointData or, failing that, from PreferenceHelper.
     */
    static int mTotalPoint = 0;
    static int mNextLevelPoint = 0;
    static String mLevel;
    /**
     * Start weight used in the target-percentage formula, from pswCurPetStartWeight when it is
     * above zero, otherwise from the pet_start_weight preference.
     */
    private static Float mStartWeight = 0f;
    /**
     * Reward status parsed from the IsJointCompetition preferences. showShakingValueCompettions
     * reads its gained points without a null check, so it has to be assigned before that call.
     */
    public static PatientPointData ppdRewardStatus;
    public static Competitions mCompetitions;
    private static PatientBean currentPet;

    /**
     * Callbacks for tiles. onDismiss runs before the dismissed tile is removed, so its position
     * still refers to that tile; onItemSelected runs on a tap on any item, whether it is a tile or
     * a behavior.
     */
    public interface OnActionListenser {
        void onDismiss(int position);

        void onItemSelected(int position);
    }

    /**
     * Invoked when the derm score area or the status text of the header is tapped.
     */
    public interface OnAdapterClickActionListenser {
        public void onAdapterClick();
    }

    /**
     * Invoked when a competition area of the header is tapped. If it is not set yet, the click
     * handler waits 500 ms and checks once more.
     */
    public interface OnAdapterClickCompetitionsInfoActionListenser {
        public void onAdapterClick();
    }

    private OnAdapterClickActionListenser mOnAdapterClickActionListenser;
    private OnAdapterClickCompetitionsInfoActionListenser mOnAdapterClickCompetitionsInfoActionListenser;

    /**
     * Replaces any earlier listener; passing null turns the derm-score taps into no-ops.
     */
    public void setOnAdapterClickListener(OnAdapterClickActionListenser XXListener) {
        mOnAdapterClickActionListenser = XXListener;
    }

    public void setOnAdapterClickCompetitionsInfoListener(OnAdapterClickCompetitionsInfoActionListenser XXListener) {
        mOnAdapterClickCompetitionsInfoActionListenser = XXListener;
    }

    /**
     * Items stay empty until setData is called. The context is used for strings and dialogs and is
     * cast to HomeActivity in showInfo, so it has to be that activity.
     */
    public ActivityAdapter(Context context, OnActionListenser onItemSelectedListener) {
        onActionListenser = onItemSelectedListener;
        this.mItems = new ArrayList<>();
        this.mContext = context;

    }

    /**
     * Only stores the list and does not notify the view; getDimScoreData uses it from the next
     * bind onward.
     */
    public void setData(List<Indice> indices) {
        mIndices = indices;
    }

    /**
     * Rebuilds mItems by alternating tile and behavior, then appends whatever remains of the
     * longer list. For example, three tiles and one behavior give T0, B0, T1, T2. Both lists must
     * be non-null.
     */
    public void setData(List<BehaviorModelBean> behaviours, List<TilesInfoUsedBean> tiles, HomeFragment hf) {
        // The fragment is kept per adapter instance.
        mHomeFragment = hf;
        this.mBehaviors = behaviours;
        this.mTiles = tiles;
        mItems.clear();
        // Number of tile/behavior pairs; for example, 3 tiles and 1 behavior give 1 pair, then two
        // tiles left over.
        int count = Math.min(behaviours.size(), tiles.size());
        for (int i = 0; i < count; i++) {
            mItems.add(tiles.get(i));
            mItems.add(behaviours.get(i));
        }
        if (count < tiles.size()) {
            for (int i = count; i < tiles.size(); i++) {
                mItems.add(tiles.get(i));
            }
        }
        if (count < behaviours.size()) {
            for (int i = count; i < behaviours.size(); i++) {
                mItems.add(behaviours.get(i));
            }
        }
        // A full refresh is used because the interleaving can move every position.
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside mItems, as the list itself does.
     */
    public Object getItem(int postion) {
        return mItems.get(postion);
    }

    /**
     * Removes by equality from mItems only; it neither notifies the view nor touches mTiles, so a
     * later setData brings the item back.
     */
    public void remove(Object item) {
        mItems.remove(item);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        int viewType;
        if (item instanceof BehaviorModelBean) {
            BehaviorModelBean behaviorModelBean = (BehaviorModelBean) item;
            if (behaviorModelBean.getPositiveIndicator().equalsIgnoreCase("Positive")) {
                viewType = VIEW_TYPE_PROGRESS;
            } else {
                viewType = VIEW_TYPE_BUBBLE_CHART;
            }
        } else {
            // Every item that is not a behavior is cast to a tile here, so mItems must contain no
            // third type.
            TilesInfoUsedBean tileInfoUsedBean = (TilesInfoUsedBean) item;
            if (tileInfoUsedBean.getTileID().equals("T0011")) {
                viewType = VIEW_TYPE_NO_IMAGE_INVERT;
            } else if (tileInfoUsedBean.getTileID().equals("T0009")) {
                viewType = VIEW_TYPE_TOP_IMAGE;
            } else if (tileInfoUsedBean.getTileID().equals("T0007")) {
                viewType = VIEW_TYPE_LEFT_IMAGE;
            } else if (tileInfoUsedBean.getTileID().equals("T0008")) {
                viewType = VIEW_TYPE_RIGHT_IMAGE;
            } else if (tileInfoUsedBean.getTileID().equals("T0012")) {
                viewType = VIEW_TYPE_SURVEY;
            } else if (tileInfoUsedBean.getTileID().equals("T0010")) {
                viewType = VIEW_TYPE_VIDEO;
            } else if (tileInfoUsedBean.getTileID().equals("T000")) {
                viewType = VIEW_TYPE_PET_INFO;
            } else {
                viewType = VIEW_TYPE_NO_IMAGE;
            }
        }
        return viewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // for clinical trial mode
        Boolean isClinicalTrial = (Boolean) PreferenceHelper.getFromSharedPreferences("is_clinical_trial ", Boolean.class.getName());
        if (isClinicalTrial) {
            if (viewType == VIEW_TYPE_NO_IMAGE_INVERT) {
                return new ActivityAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tile_no_image_invert, parent, false), viewType);
            }
            if (viewType == VIEW_TYPE_TOP_IMAGE) {
                return new ActivityAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tile_top_image, parent, false), viewType);
            }
            if (viewType == VIEW_TYPE_LEFT_IMAGE) {
                return new ActivityAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tile_left_image, parent, false), viewType);
            }
            if (viewType == VIEW_TYPE_RIGHT_IMAGE) {
                return new ActivityAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tile_right_image, parent, false), viewType);
            }
            if (viewType == VIEW_TYPE_SURVEY) {
                return new ActivityAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tile_survey, parent, false), viewType);
            }
            if (viewType == VIEW_TYPE_PET_INFO) {
                return new ActivityAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pet_info, parent, false), viewType);
            }
            if (viewType == VIEW_TYPE_VIDEO) {
                return new ActivityAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tile_video, parent, false), viewType);
            }
            // Default layout for clinical-trial mode, which also receives the behavior view types.
            return new ActivityAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tile_no_image, parent, false), viewType);
        } else {

            if (viewType == VIEW_TYPE_PROGRESS) {
                return new ActivityAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_progress, parent, false), viewType);
            }
            if (viewType == VIEW_TYPE_VALUE) {
                return new ActivityAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_value, parent, false), viewType);
            }
            if (viewType == VIEW_TYPE_BUBBLE_CHART) {
                return new ActivityAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_bubble_char, parent, false), viewType);
            }

            if (viewType == VIEW_TYPE_NO_IMAGE_INVERT) {
                return new ActivityAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tile_no_image_invert, parent, false), viewType);
            }
            if (viewType == VIEW_TYPE_TOP_IMAGE) {
                return new ActivityAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tile_top_image, parent, false), viewType);
            }
            if (viewType == VIEW_TYPE_LEFT_IMAGE) {
                return new ActivityAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tile_left_image, parent, false), viewType);
            }
            if (viewType == VIEW_TYPE_RIGHT_IMAGE) {
                return new ActivityAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tile_right_image, parent, false), viewType);
            }
            if (viewType == VIEW_TYPE_SURVEY) {
                return new ActivityAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tile_survey, parent, false), viewType);
            }
            if (viewType == VIEW_TYPE_PET_INFO) {
                return new ActivityAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pet_info, parent, false), viewType);
            }
            if (viewType == VIEW_TYPE_VIDEO) {
                return new ActivityAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tile_video, parent, false), viewType);
            }
            // Fallback covers VIEW_TYPE_NO_IMAGE and any unmatched type.
            return new ActivityAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tile_no_image, parent, false), viewType);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object item = getItem(position);
        if (item instanceof BehaviorModelBean) {
            // The behavior branch does many string-to-float parses and dereferences views that not
            // every layout has, so the whole branch sits under one catch.
            try {
                BehaviorModelBean behaviorModelBean = (BehaviorModelBean) item;
                holder.tvBehaviorName.setText(behaviorModelBean.getBehaviorName());
                float total, measure;
                int color;


                // Target type 3 uses the user target with the blue scheme and hides the emergency
                // button; any other target type uses the vet target with the sick background,
                // app_main_color2, and a visible emergency button.
                if (behaviorModelBean.getTargetType() == 3) {
                    if (behaviorModelBean.getUnits().equalsIgnoreCase("seconds")) {
                        // formatTime returns a (value, unit) pair for a seconds target. The value
                        // is parsed after replacing ',' with '.', so a decimal comma from the
                        // formatter still parses.
                        Pair<String, String> timeStrings = StringUtil.formatTime(behaviorModelBean.getUserTarget());
                        // Behaviors with a Negative indicator get a "<" in front of the target
                        // text.
                        holder.tvTarget.setText(mContext.getString(R.string.vetrax_target, (behaviorModelBean.getPositiveIndicator().equalsIgnoreCase("Negative") ? "<" : "") + timeStrings.first, timeStrings.second));
                        holder.tvTarget2.setText("/" + timeStrings.first);
                        total = Float.valueOf(timeStrings.first.replace(',', '.'));
                        holder.tvUnit.setText(timeStrings.second);
                    } else {
                        holder.tvTarget.setText(mContext.getString(R.string.vetrax_target, (behaviorModelBean.getPositiveIndicator().equalsIgnoreCase("Negative") ? "<" : "") + behaviorModelBean.getUserTarget(), behaviorModelBean.getUnits()));
                        holder.tvTarget2.setText("/" + behaviorModelBean.getUserTarget());
                        // An empty user target makes total 0, and the progress division further
                        // down then yields NaN or Infinity.
                        total = Float.valueOf(behaviorModelBean.getUserTarget().length() > 0 ? behaviorModelBean.getUserTarget() : "0");
                        holder.tvUnit.setText(behaviorModelBean.getUnits());
                    }

                    // The measured value is the sum of the hourly amounts when activity data is
                    // present. Without it, only behavior type 11 takes yesterday's event value,
                    // and all other types stay at 0.
                    int measureTemp = 0;
                    if (behaviorModelBean.getYesterdayEvent() != null || behaviorModelBean.getArraysValueInActivityData() != null) {
                        if (behaviorModelBean.getArraysValueInActivityData() != null) {
                            for (ActivityDataBean tmp : behaviorModelBean.getArraysValueInActivityData()) {
                                measureTemp += tmp.getAmount();
                            }
                        } else if (behaviorModelBean.getBehaviorType() == 11) {
                            measureTemp = behaviorModelBean.getYesterdayEvent().getCurrentDayMeasured();
                        }
                        if (behaviorModelBean.getUnits().equalsIgnoreCase("seconds")) {
                            // For seconds, the current value is formatted against the target so
                            // that both share a form, and measure is parsed back from that
                            // displayed text instead of from measureTemp.
                            holder.tvCurrentValue.setText(StringUtil.formatTimeByTargetValue(behaviorModelBean.getUserTarget(), measureTemp));
                            measure = Float.valueOf(holder.tvCurrentValue.getText().toString().replace(',', '.'));
                        } else {
                            holder.tvCurrentValue.setText(measureTemp + "");
                            measure = measureTemp;
                        }
                    } else {
                        if (behaviorModelBean.getUnits().equalsIgnoreCase("seconds")) {
                            holder.tvCurrentValue.setText(StringUtil.formatTimeByTargetValue(behaviorModelBean.getUserTarget(), 0));
                        } else {
                            holder.tvCurrentValue.setText("0");
                        }
                        measure = 0;
                    }
                    // The pair is (weekly average, yesterday), both scaled into the same range by
                    // getDimScoreData over a 7-day window.
                    android.util.Pair<Integer, Integer> data = getDimScoreData(behaviorModelBean.getBehaviorType(), 7);

                    // Yesterday above the weekly average gives ic_smile_white for Positive
                    // behaviors and ic_smile3_white for others. Below the average the two swap.
                    // Equal values, including the (0,0) returned when there is no data, give the
                    // flat face.
                    if (data.second > data.first) {
                        if (behaviorModelBean.getPositiveIndicator().equalsIgnoreCase("Positive")) {
                            holder.imvStatus.setImageResource(R.mipmap.ic_smile_white);
                        } else {
                            holder.imvStatus.setImageResource(R.mipmap.ic_smile3_white);
                        }

                    } else if (data.second < data.first) {
                        if (behaviorModelBean.getPositiveIndicator().equalsIgnoreCase("Positive")) {
                            holder.imvStatus.setImageResource(R.mipmap.ic_smile3_white);
                        } else {
                            holder.imvStatus.setImageResource(R.mipmap.ic_smile_white);
                        }
                    } else {
                        holder.imvStatus.setImageResource(R.mipmap.ic_smile_flat_white);
                    }
                    holder.layoutContent.setBackgroundResource(R.drawable.bg_item_blue);
                    holder.btnEmergency.setVisibility(View.GONE);
                    color = holder.itemView.getContext().getResources().getColor(R.color.app_main_color);
                    holder.layoutFooter.setBackgroundColor(color);

                    // Layouts with an update-weight button are expected to have its icon and text
                    // as well; only the button is null-checked before all three are tinted.
                    if (holder.btnUpdateWeight != null) {
                        holder.icUpdateWeight.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        holder.tvUpdateWeight.setTextColor(color);
                    }

                    // Only progress layouts contain the ProgressCircle, so the other layouts skip
                    // the tint.
                    if (holder.mProgressBar != null) {
                        holder.mProgressBar.setProgressColor(color);
                    }

                    holder.tvDataNoAvailable.setVisibility(View.GONE);
                    holder.chartGroup.setVisibility(View.VISIBLE);
                } else {

                    if (behaviorModelBean.getUnits().equalsIgnoreCase("seconds")) {
                        Pair<String, String> timeStrings = StringUtil.formatTime(behaviorModelBean.getVetTarget());
                        holder.tvTarget.setText(mContext.getString(R.string.vetrax_target, (behaviorModelBean.getPositiveIndicator().equalsIgnoreCase("Negative") ? "<" : "") + timeStrings.first, timeStrings.second));
                        holder.tvTarget2.setText("/" + timeStrings.first);
                        total = Float.valueOf(timeStrings.first.replace(',', '.'));
                        holder.tvUnit.setText(timeStrings.second);
                    } else {
                        holder.tvTarget.setText(mContext.getString(R.string.vetrax_target, (behaviorModelBean.getPositiveIndicator().equalsIgnoreCase("Negative") ? "<" : "") + behaviorModelBean.getVetTarget(), behaviorModelBean.getUnits()));
                        holder.tvTarget2.setText("/" + behaviorModelBean.getVetTarget());
                        // Unlike the user-target path, the vet target has ',' replaced by '.'
                        // before parsing; an empty target becomes 0.
                        total = Float.valueOf(behaviorModelBean.getVetTarget().length() > 0 ? behaviorModelBean.getVetTarget().replace(',', '.') : "0");
                        holder.tvUnit.setText(behaviorModelBean.getUnits());
                    }

                    int measureTemp = 0;
                    if (behaviorModelBean.getYesterdayEvent() != null || behaviorModelBean.getArraysValueInActivityData() != null) {
                        if (behaviorModelBean.getArraysValueInActivityData() != null) {
                            for (ActivityDataBean tmp : behaviorModelBean.getArraysValueInActivityData()) {
                                measureTemp += tmp.getAmount();
                            }
                        } else if (behaviorModelBean.getBehaviorType() == 11) {
                            measureTemp = behaviorModelBean.getYesterdayEvent().getCurrentDayMeasured();
                        }
                        if (behaviorModelBean.getUnits().equalsIgnoreCase("seconds")) {
                            // Same read-back as in the user-target branch, but formatted against
                            // the vet target.
                            holder.tvCurrentValue.setText(StringUtil.formatTimeByTargetValue(behaviorModelBean.getVetTarget(), measureTemp));
                            measure = Float.valueOf(holder.tvCurrentValue.getText().toString().replace(',', '.'));
                        } else {
                            holder.tvCurrentValue.setText(measureTemp + "");
                            measure = measureTemp;
                        }

                    } else {
                        if (behaviorModelBean.getUnits().equalsIgnoreCase("seconds")) {
                            holder.tvCurrentValue.setText(StringUtil.formatTimeByTargetValue(behaviorModelBean.getVetTarget(), 0));
                        } else {
                            holder.tvCurrentValue.setText("0");
                        }
                        measure = 0;
                    }
                    // Same trend rule as the user-target branch, based on the 7-day window.
                    android.util.Pair<Integer, Integer> data = getDimScoreData(behaviorModelBean.getBehaviorType(), 7);

                    if (data.second > data.first) {
                        if (behaviorModelBean.getPositiveIndicator().equalsIgnoreCase("Positive")) {
                            holder.imvStatus.setImageResource(R.mipmap.ic_smile_white);
                        } else {
                            holder.imvStatus.setImageResource(R.mipmap.ic_smile3_white);
                        }

                    } else if (data.second < data.first) {
                        if (behaviorModelBean.getPositiveIndicator().equalsIgnoreCase("Positive")) {
                            holder.imvStatus.setImageResource(R.mipmap.ic_smile3_white);
                        } else {
                            holder.imvStatus.setImageResource(R.mipmap.ic_smile_white);
                        }
                    } else {
                        holder.imvStatus.setImageResource(R.mipmap.ic_smile_flat_white);
                    }


                    holder.layoutContent.setBackgroundResource(R.drawable.bg_item_activity_sick);
                    holder.btnEmergency.setVisibility(View.VISIBLE);
                    color = holder.itemView.getContext().getResources().getColor(R.color.app_main_color2);
                    holder.layoutFooter.setBackgroundColor(color);

                    if (holder.btnUpdateWeight != null) {
                        holder.icUpdateWeight.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        holder.tvUpdateWeight.setTextColor(color);
                    }

                    if (holder.mProgressBar != null) {
                        holder.mProgressBar.setProgressColor(color);
                    }

                    // The no-data text takes the card colour so it matches the footer.
                    holder.tvDataNoAvailable.setTextColor(color);
                    // A relative vet target without a baseline yet, but with a baseline date,
                    // replaces the chart with a target_not_available message containing that date
                    // and blanks the target text. Otherwise the chart is shown and the message
                    // kept INVISIBLE so its space is kept.
                    if (behaviorModelBean.getRelativeVetTarget().equalsIgnoreCase("Yes") && behaviorModelBean.getTargetHasBaseline().equalsIgnoreCase("No") && behaviorModelBean.getTargetBaselineDate() != null && behaviorModelBean.getTargetBaselineDate().length() > 0) {
                        holder.tvDataNoAvailable.setText(mContext.getString(R.string.target_not_available, behaviorModelBean.getTargetBaselineDate()));
                        holder.tvDataNoAvailable.setVisibility(View.VISIBLE);
                        holder.chartGroup.setVisibility(View.INVISIBLE);
                        holder.tvTarget.setText("");
                    } else {
                        holder.tvDataNoAvailable.setVisibility(View.INVISIBLE);
                        holder.chartGroup.setVisibility(View.VISIBLE);
                    }
                }

                if (holder.viewType == VIEW_TYPE_VIDEO) {
                    Log.d("Video", "Video");
                }
                // Progress is measure * 100 / total truncated to int; for example 45 of 60 gives
                // 75. A zero total gives NaN (cast to 0) when measure is 0, or Infinity (cast to
                // Integer.MAX_VALUE) when measure is positive.
                if (holder.viewType == VIEW_TYPE_PROGRESS) {
                    holder.mProgressBar.setProgress((int) (measure * 100 / total));
                } else if (holder.viewType == VIEW_TYPE_BUBBLE_CHART) {
                    // Posting puts the chart work on the item view's message queue, so it runs
                    // after this bind returns, with the colour and hourly data captured now.
                    holder.itemView.post(new RunnableShowBubbleChar(holder.bubbleChart, color, behaviorModelBean.getArraysValueInActivityData()));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Tile layouts differ in which views they contain, so each view is null-checked before
            // it is filled.
            TilesInfoUsedBean tileInfoUsedBean = (TilesInfoUsedBean) item;
            if (holder.tileTvTitle != null) {
                holder.tileTvTitle.setText(tileInfoUsedBean.getTitle());
            }
            if (holder.tileTvContent != null) {
                // Content is treated as HTML, so markup from the tile is rendered and not shown as
                // text.
                holder.tileTvContent.setText(Html.fromHtml(tileInfoUsedBean.getContent()));
            }
            if (holder.tileBtnDismiss != null) {
                // Dismiss stays INVISIBLE when it is not allowed, which keeps its space; the
                // action button is GONE when there is no button text.
                holder.tileBtnDismiss.setVisibility(tileInfoUsedBean.canDismiss() ? View.VISIBLE : View.INVISIBLE);
            }
            if (holder.tileBtnAction != null) {
                if (TextUtils.isEmpty(tileInfoUsedBean.getButton())) {
                    holder.tileBtnAction.setVisibility(View.GONE);
                } else {
                    holder.tileBtnAction.setVisibility(View.VISIBLE);
                    holder.tileBtnAction.setText(tileInfoUsedBean.getButton());
                }
            }
            if (holder.tileImage != null) {
                // Clearing the image first stops a recycled holder from showing the previous
                // tile's picture while Picasso loads the new one.
                holder.tileImage.setImageDrawable(null);
                Picasso.with(holder.itemView.getContext()).load(tileInfoUsedBean.getImage()).into(holder.tileImage);
            }
            if (holder.tileIcon != null) {
                holder.tileIcon.setImageDrawable(null);
                Picasso.with(holder.itemView.getContext()).load(tileInfoUsedBean.getIcon()).into(holder.tileIcon);
            }

        }
        // Checked after the item branches, so the header view type triggers initData whatever its
        // item is; initData writes into the adapter-level header fields.
        if (holder.viewType == VIEW_TYPE_PET_INFO) {
            initData();
        }
    }

    /**
     * Returns (weekly average, yesterday) for one behavior, both scaled to the same rough 0 to 100
     * range. It keeps indices dated on or before yesterday at midnight and expects the first kept
     * entry to be exactly yesterday; if that entry is missing or in another position, both values
     * stay 0.
     */
    public android.util.Pair<Integer, Integer> getDimScoreData(int behaviorId, int numberDay) {

        // This local list shadows the field; the field is only read, and entries are removed from
        // this copy alone.
        ArrayList<Indice> mIndices = new ArrayList<>();
        Calendar calCurrent = HomeActivity.getCurrentDay();

        // calCurrent becomes yesterday at 00:00:00.000, and an index date has to equal it to the
        // millisecond to count as yesterday.
        calCurrent.add(Calendar.DATE, -1);
        calCurrent.set(Calendar.HOUR_OF_DAY, 0);
        calCurrent.set(Calendar.MINUTE, 0);
        calCurrent.set(Calendar.SECOND, 0);
        calCurrent.set(Calendar.MILLISECOND, 0);

        if (this.mIndices != null) {
            for (Indice indice : this.mIndices) {
                Calendar calTime = HomeActivity.getCurrentDay();
                calTime.setTime(indice.getDate());
                if (calTime.getTimeInMillis() <= calCurrent.getTimeInMillis()) {
                    mIndices.add(indice);
                }
            }
        }

        long yesterdayPercent = 0, weekAveragePercentTotal = 0;
        int weekAveragePercent = 0, weekAverageCount = 0;
        Calendar calCompare = HomeActivity.getCurrentDay();
        if (mIndices.size() > 0) {
            calCompare.setTime(mIndices.get(0).getDate());
            // Yesterday's entry is taken out of the copy so that the weekly loop below starts on
            // the day before yesterday.
            if (calCompare.getTimeInMillis() == calCurrent.getTimeInMillis()) {
                Indice indiceYesterday = mIndices.get(0);
                mIndices.remove(0);
                // Only the first event for the behavior in yesterday's data is added.
                for (Event event : indiceYesterday.getEventData()) {
                    if (event.getBehaviorType() == behaviorId) {
                        yesterdayPercent += event.getCurrentDayMeasured();
                        break;
                    }
                }

                calCompare = HomeActivity.getCurrentDay();
                // Lower bound of the window: with numberDay 7 and today the 10th, the bound is the
                // 2nd at midnight, so entries from the 2nd to the 8th can count.
                calCompare.add(Calendar.DATE, -(numberDay + 1));
                calCompare.set(Calendar.HOUR_OF_DAY, 0);
                calCompare.set(Calendar.MINUTE, 0);
                calCompare.set(Calendar.SECOND, 0);
                calCompare.set(Calendar.MILLISECOND, 0);


                // Looks at no more than numberDay entries after yesterday, in list order, and
                // skips any entry dated before the bound. The average is taken over the days
                // actually found.
                for (int i = 0; i < numberDay; i++) {
                    if (i < mIndices.size()) {
                        Indice indice = mIndices.get(i);
                        Calendar calTempt = HomeActivity.getCurrentDay();

                        calTempt.setTime(indice.getDate());
                        if (calTempt.getTimeInMillis() >= calCompare.getTimeInMillis()) {
                            for (Event event : indice.getEventData()) {
                                if (event.getBehaviorType() == behaviorId) {
                                    weekAveragePercentTotal += event.getCurrentDayMeasured();
                                    weekAverageCount++;
                                    break;
                                }
                            }
                        }

                    }
                }
                if (weekAverageCount > 0) {
                    // Integer division truncates the average; for example, totals of 1000 over 3
                    // days give 333.
                    weekAveragePercent = (int) (weekAveragePercentTotal / weekAverageCount);
                }


                // Both values are divided by the same power of ten, chosen from the larger, so
                // that their ratio survives. For example, yesterday 2500 and average 1800 have a
                // larger value of 2500, which is above 1000, so both are divided by 100 and become
                // 25 and 18.
                if (Math.max(weekAveragePercent, yesterdayPercent) > 100000) {
                    weekAveragePercent /= 10000;
                    yesterdayPercent /= 10000;
                } else if (Math.max(weekAveragePercent, yesterdayPercent) > 10000) {
                    weekAveragePercent /= 1000;
                    yesterdayPercent /= 1000;
                } else if (Math.max(weekAveragePercent, yesterdayPercent) > 1000) {
                    weekAveragePercent /= 100;
                    yesterdayPercent /= 100;
                } else if (Math.max(weekAveragePercent, yesterdayPercent) > 100) {
                    weekAveragePercent /= 10;
                    yesterdayPercent /= 10;
                }

                // When both are still below 50, both are raised by 50, which keeps their
                // difference; continuing the example, 25 and 18 become 75 and 68, and the method
                // returns (68, 75).
                if (weekAveragePercent + 50 < 100 && yesterdayPercent + 50 < 100) {
                    weekAveragePercent += 50;
                    yesterdayPercent += 50;
                }

            }
        }
        return new android.util.Pair<>(weekAveragePercent, (int) yesterdayPercent);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Case-insensitive match of a button title against the stored dismiss-button titles. A null
     * title does not match, and any database or null error returns false.
     */
    public Boolean searchDismissButtons(String ButtonTitle) {
        try {

            List<GetDismissButtonsBean> DismissButtons = PetParentDB.DismissButtonsGetAll();
            for (int i = 0; i < DismissButtons.size(); i++) {
                if (DismissButtons.get(i).getButtonTitle().equalsIgnoreCase(ButtonTitle)) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a single tile response with response and schedule IDs of 0, order number 1, the
     * trimmed button title, and the current time. A null title throws on trim, which is caught and
     * printed, so nothing is sent.
     */
    public void upLoadTile(TilesInfoUsedBean tiub, String ButtonTitle) {
        try {
            TileResponseBean trb = new TileResponseBean();
            trb.setResponseID(0);
            trb.setScheduleID(0);
            trb.setPlanID(tiub.getPlanID());
            trb.setTileDefID(tiub.getTileDefID());
            trb.setOrderNumber(1);
            trb.setResponseValue(ButtonTitle.trim());
            trb.setSubmittedTime(StringUtil.getDateByThisTime(System.currentTimeMillis()));
            List<TileResponseBean> list = new ArrayList<>();
            list.add(trb);
            ResponseTileApi(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a new thread. It reads the client id from preferences and sends only when the id is
     * neither 0 nor -1. It casts mHomeFragment's activity to HomeActivity, so setData must have
     * supplied a fragment attached to one.
     */
    public void ResponseTileApi(final List<TileResponseBean> list) {
        new Thread() {
            @Override
            public void run() {
                Integer clientID = (Integer) PreferenceHelper.getFromSharedPreferences("client_id", Integer.class.getName());
                if (clientID != 0 && clientID != -1) {
                    DataSource.getInstance().ResponseTiles(
                            (HomeActivity) mHomeFragment.getActivity(),
                            new TileResponseTiles(clientID, list),
                            new DataCallback<ForgetPasswordBean>() {
                                @Override
                                public void onSuccess(ForgetPasswordBean response) {
                                    try {
                                        if (response.getKey().equalsIgnoreCase("true")) {

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A failed upload is only printed; the tile's local dismissal has
                                // already happened and is not undone.
                                @Override
                                public void onError(Throwable t) {
                                    t.printStackTrace();
                                }
                            });
                }
            }
        }.start();
    }

    /**
     * Fills the pet-info header. It does nothing until a header holder has been created
     * (mTvPatientName non-null), and it reads HomeActivity's static current pet and day,
     * PetParentDB, and preferences. When the competition flag is set the three value slots are
     * left to updateCompettions; otherwise they are filled here.
     */
    protected void initData() {
        if (mTvPatientName != null) {
            // The name shown is the patient index's long name from the database, with "N/A" when
            // the index or name is missing or empty.
            mPatientIndex = HomeActivity.getCurrentPet() != null ? PetParentDB.GetPatientIndex(HomeActivity.getCurrentPet().getId()) : null;
            if (mPatientIndex != null && mPatientIndex.getLongName() != null && mPatientIndex.getLongName().length() > 0) {
                mTvPatientName.setText(mPatientIndex.getLongName());
            } else {
                mTvPatientName.setText("N/A");
            }

            // When no competition listener is registered yet, a 500 ms timer checks once more and
            // calls it if it has appeared, so a tap made before registration is not lost; if it is
            // still null, the tap is dropped.
            mLayoutHomeCompetitionsInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnAdapterClickCompetitionsInfoActionListenser != null) {
                        mOnAdapterClickCompetitionsInfoActionListenser.onAdapterClick();
                    } else {
                        try {
                            new CountDownTimer(500, 500) {
                                @Override
                                public void onTick(long l) {
                                }

                                @Override
                                public void onFinish() {
                                    if (mOnAdapterClickCompetitionsInfoActionListenser != null)
                                        mOnAdapterClickCompetitionsInfoActionListenser.onAdapterClick();
                                }
                            }.start();

                        } catch (RuntimeException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });

            // Same delayed retry as the competition info area.
            mLayoutDermScoreCompettions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnAdapterClickCompetitionsInfoActionListenser != null) {
                        mOnAdapterClickCompetitionsInfoActionListenser.onAdapterClick();
                    } else {
                        try {
                            new CountDownTimer(500, 500) {
                                @Override
                                public void onTick(long l) {
                                }

                                @Override
                                public void onFinish() {
                                    if (mOnAdapterClickCompetitionsInfoActionListenser != null)
                                        mOnAdapterClickCompetitionsInfoActionListenser.onAdapterClick();
                                }
                            }.start();

                        } catch (RuntimeException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
            // With a current pet, the avatar, battery text and last-sync text are filled and the
            // more-info dialog is wired. Without one, only the placeholder images are loaded.
            if (HomeActivity.getCurrentPet() != null) {
                showInfo(HomeActivity.getCurrentPet());
                upBatteryDate(HomeActivity.getCurrentPet());
                getDeviceStatus();
                mTvMoreInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isOpenLink is false, so the dialog has only an OK button and the url
                        // argument goes unused.
                        showTipInfo(mContext.getString(R.string.index_home_des_title), mContext.getString(R.string.index_home_des_content), "http://support.petmonitor.example/indexscore", false);
                    }
                });

                mTv100per.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } else {
                showInfo(HomeActivity.getCurrentPet());
            }

            // Yesterday is matched by day-month-year string and not by timestamp, so any time of
            // day on that date counts.
            Calendar calYesterday = HomeActivity.getCurrentDay();
            calYesterday.add(Calendar.DATE, -1);
            String strYesterday = StringUtil.getDMYByTimestamp(calYesterday.getTimeInMillis());
            indiceYesterday = null;
            mArrayEventOfYesterday = null;
            if (mPatientIndex != null) {
                if (mPatientIndex.getIndicesByDate() != null) {
                    if (mPatientIndex.getIndicesByDate().size() > 0) {
                        boolean isGetYesterdayData = false;
                        for (Indice indiceTmp : mPatientIndex.getIndicesByDate()) {
                            String strTmp = StringUtil.getDMYByTimestamp(indiceTmp.getDate().getTime());
                            // Only the first index with yesterday's date is used; the flag and the
                            // break both stop later matches.
                            if (!isGetYesterdayData && strYesterday.equalsIgnoreCase(strTmp)) {
                                indiceYesterday = indiceTmp;
                                isGetYesterdayData = true;
                                if (indiceYesterday != null && indiceYesterday.getEventData().size() > 0) {
                                    mArrayEventOfYesterday = indiceYesterday.getEventData();
                                } else {
                                    mArrayEventOfYesterday = null;
                                }
                                // The plan index is shown with its "%" removed; tapping the status
                                // calls the derm-score listener.
                                String score = indiceYesterday != null ? indiceYesterday.getPlanIndex().replace("%", "") : "";
                                mTvStatus.setText(score);
                                mTvStatus.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mOnAdapterClickActionListenser != null) {
                                            mOnAdapterClickActionListenser.onAdapterClick();
                                        }
                                    }
                                });
                                break;
                            }
                        }
                        // The no-data layout is hidden whenever the patient has any indices, even
                        // if none of them is for yesterday.
                        mLinDermScoreNoData.setVisibility(View.GONE);
                    }
                }
            }

            // The second derm-score layout is shown only when yesterday has a plan index that is
            // neither "0%" nor empty; otherwise it is INVISIBLE, keeping its space.
            if (mPatientIndex != null && indiceYesterday != null && !indiceYesterday.getPlanIndex().equalsIgnoreCase("0%") && !indiceYesterday.getPlanIndex().equalsIgnoreCase("")) {
                mLayoutDermScore2.setVisibility(View.VISIBLE);
                mLinDermScoreNoData.setVisibility(View.GONE);
            } else {
                mLayoutDermScore2.setVisibility(View.INVISIBLE);
            }

            mLayoutDermScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (mOnAdapterClickActionListenser != null) {
                            mOnAdapterClickActionListenser.onAdapterClick();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            mArrayBehaviorIncludedIndex = HomeActivity.getBehaviorIncludedIndex();
            String localWeight = null;
            // An unset weight-unit preference and the localized pounds string both give "Lbs", and
            // any other value gives "Kg". This label is passed to convertWeight and shown as the
            // unit.
            localWeight = (String) PreferenceHelper.getFromSharedPreferences("units_weight", String.class.getName());

            if (!StringUtil.isNotBlank(localWeight)) {
                localWeight = "Lbs";
            } else if (localWeight.equalsIgnoreCase(mContext.getString(R.string.pounds))) {
                localWeight = "Lbs";
            } else {
                localWeight = "Kg";
            }
            // For a pet marked as deceased the no-data layout is shown and the avatar and derm
            // info are hidden; the slots below then use the deceased no-data text.
            Boolean isDeadDog = (Boolean) PreferenceHelper.getFromSharedPreferences("pet_dead_dog", Boolean.class.getName());
            if (isDeadDog) {
                mLinDermScoreNoData.setVisibility(View.VISIBLE);
                mImgAvatar.setVisibility(View.INVISIBLE);
                mLinDermInfo.setVisibility(View.INVISIBLE);
            }
            // The joint-competition flag is kept in its own preferences file. When it is true, the
            // fragment's competition click re-runs updateCompettions, and updateCompettions
            // replaces the slot filling below.
            SharedPreferences taskcache = AppContext.getInstance().getSharedPreferences(
                    "IsJointCompetition", Context.MODE_MULTI_PROCESS);
            if (taskcache.getBoolean("IsJointCompetition", false)) {
                mHomeFragment.setOnCompetitionsClickListener(new HomeFragment.OnCompetitionsClickActionListenser() {
                    @Override
                    public void onCompetitionsClick() {
                        updateCompettions();
                    }
                });
                updateCompettions();
            } else {
                if (mArrayBehaviorIncludedIndex.size() > 0) {
                    // The first included behavior fills the first slot. The value comes from
                    // yesterday's event; a Weight value is converted into the local unit and
                    // formatted with one decimal.
                    BehaviorModelBean behaviorShakingTmp = mArrayBehaviorIncludedIndex.get(0);
                    mTvShakingName.setText(behaviorShakingTmp.getBehaviorName() + "");
                    Event mEventShakingTmp = getEventByBehaviorType(behaviorShakingTmp.getBehaviorType());
                    String shakingValue = "";
                    if (mEventShakingTmp != null) {

                        if (behaviorShakingTmp.getBehaviorName().equalsIgnoreCase("Weight")) {
                            shakingValue = String.format("%.1f", CommonUtils.convertWeight(Float.parseFloat(mEventShakingTmp.getCurrentDayMeasured() + ""), behaviorShakingTmp.getShortNameOfUnits(), localWeight));
                        } else {
                            shakingValue = mEventShakingTmp.getCurrentDayMeasured() + "";
                        }
                    } else {
                        // Without an event for yesterday, BFI and Weight fall back to the latest
                        // stored measurement, and other behaviors show no data.
                        if (behaviorShakingTmp.getBehaviorName().equalsIgnoreCase("BFI") || behaviorShakingTmp.getBehaviorName().equalsIgnoreCase("Weight")) {
                            shakingValue = getValueOfBFIWeight(behaviorShakingTmp);
                        } else {
                            shakingValue = mContext.getString(R.string.no_data);
                        }
                    }
                    // Empty, null and "0" values are all shown as no data, so a measured zero
                    // cannot be told apart from a missing value.
                    shakingValue = checkQuicstarValue(shakingValue);
                    mTvShakingValue.setText(shakingValue);
                    mTvShakingName.setText(behaviorShakingTmp.getBehaviorName() + "");
                    // The unit is cleared only for the plain no-data text, so the deceased variant
                    // is not affected here.
                    if (shakingValue.equalsIgnoreCase(mContext.getString(R.string.no_data))) {
                        mTvShakingUnit.setText("");
                    } else {
                        mTvShakingUnit.setText(behaviorShakingTmp.getBehaviorName().equalsIgnoreCase("Weight") ? localWeight : behaviorShakingTmp.getShortNameOfUnits());
                        // Seconds are rescaled for display: above 7200 they are shown in hours,
                        // above 120 in minutes, each with one decimal, and otherwise as raw
                        // seconds with the behavior's unit. For example, 5400 shows as 90.0 mins
                        // and 9000 as 2.5 hours.
                        if (behaviorShakingTmp.getUnits().equalsIgnoreCase("seconds")) {
                            int shakingTmp = Integer.parseInt(shakingValue);
                            if (shakingTmp > (2 * 60 * 60)) {
                                mTvShakingUnit.setText("hours");
                                mTvShakingValue.setText(String.format("%.1f", shakingTmp / 3600.0));
                            } else if (shakingTmp > (2 * 60)) {
                                mTvShakingUnit.setText("mins");
                                mTvShakingValue.setText(String.format("%.1f", shakingTmp / 60.0));
                            }
                        }
                    }
                } else {
                    // With no included behavior, all three slots show no data (the deceased
                    // variant for a deceased pet), and the score-not-calculated note appears only
                    // for a living pet.
                    if (isDeadDog) {
                        mTvShakingValue.setText(mContext.getString(R.string.no_data_deceased));
                        mTvScratchingValue.setText(mContext.getString(R.string.no_data_deceased));
                        mTvSleepQualityValue.setText(mContext.getString(R.string.no_data_deceased));
                    } else {
                        mTvShakingValue.setText(mContext.getString(R.string.no_data));
                        mTvScratchingValue.setText(mContext.getString(R.string.no_data));
                        mTvSleepQualityValue.setText(mContext.getString(R.string.no_data));
                    }
                    if (!isDeadDog) {
                        mTvScoreNotCaculated.setVisibility(View.VISIBLE);
                    }
                }

                // The second included behavior fills the second slot, following the same rules as
                // the first.
                if (mArrayBehaviorIncludedIndex.size() > 1) {
                    BehaviorModelBean behaviorScratchingTmp = mArrayBehaviorIncludedIndex.get(1);
                    mTvScratchingName.setText(behaviorScratchingTmp.getBehaviorName() + "");
                    Event mEventScratchingTmp = getEventByBehaviorType(behaviorScratchingTmp.getBehaviorType());
                    String scratchingValue = "";
                    if (mEventScratchingTmp != null) {

                        if (behaviorScratchingTmp.getBehaviorName().equalsIgnoreCase("Weight")) {
                            scratchingValue = String.format("%.1f", CommonUtils.convertWeight(Float.parseFloat(mEventScratchingTmp.getCurrentDayMeasured() + ""), behaviorScratchingTmp.getShortNameOfUnits(), localWeight));
                        } else {
                            scratchingValue = mEventScratchingTmp.getCurrentDayMeasured() + "";
                        }
                    } else {
                        if (behaviorScratchingTmp.getBehaviorName().equalsIgnoreCase("BFI") || behaviorScratchingTmp.getBehaviorName().equalsIgnoreCase("Weight")) {
                            scratchingValue = getValueOfBFIWeight(behaviorScratchingTmp);
                        } else {
                            scratchingValue = mContext.getString(R.string.no_data);
                        }
                    }
                    scratchingValue = checkQuicstarValue(scratchingValue);
                    mTvScratchingValue.setText(scratchingValue);
                    mTvScratchingName.setText(behaviorScratchingTmp.getBehaviorName() + "");
                    if (scratchingValue.equalsIgnoreCase(mContext.getString(R.string.no_data))) {
                        mTvScratchingUnit.setText("");
                    } else {
                        mTvScratchingUnit.setText(behaviorScratchingTmp.getBehaviorName().equalsIgnoreCase("Weight") ? localWeight : behaviorScratchingTmp.getShortNameOfUnits());
                        if (behaviorScratchingTmp.getUnits().equalsIgnoreCase("seconds")) {
                            int scratchingTmp = Integer.parseInt(scratchingValue);
                            if (scratchingTmp > (2 * 60 * 60)) {
                                mTvScratchingUnit.setText("hours");
                                mTvScratchingValue.setText(String.format("%.1f", scratchingTmp / 3600.0));
                            } else if (scratchingTmp > (2 * 60)) {
                                mTvScratchingUnit.setText("mins");
                                mTvScratchingValue.setText(String.format("%.1f", scratchingTmp / 60.0));
                            }
                        }
                    }
                } else {
                    // With fewer than two included behaviors, the second and third slots show no
                    // data.
                    if (isDeadDog) {
                        mTvScratchingValue.setText(mContext.getString(R.string.no_data_deceased));
                        mTvSleepQualityValue.setText(mContext.getString(R.string.no_data_deceased));
                    } else {
                        mTvScratchingValue.setText(mContext.getString(R.string.no_data));
                        mTvSleepQualityValue.setText(mContext.getString(R.string.no_data));
                    }
                }

                // The third included behavior fills the third slot, following the same rules as
                // the first.
                if (mArrayBehaviorIncludedIndex.size() > 2) {
                    BehaviorModelBean behaviorSleepTmp = mArrayBehaviorIncludedIndex.get(2);
                    mTvSleepQualityName.setText(behaviorSleepTmp.getBehaviorName() + "");
                    Event mEventSleepQualityTmp = getEventByBehaviorType(behaviorSleepTmp.getBehaviorType());
                    String sleepQualityValue = "";
                    if (mEventSleepQualityTmp != null) {

                        if (behaviorSleepTmp.getBehaviorName().equalsIgnoreCase("Weight")) {
                            sleepQualityValue = String.format("%.1f", CommonUtils.convertWeight(Float.parseFloat(mEventSleepQualityTmp.getCurrentDayMeasured() + ""), behaviorSleepTmp.getShortNameOfUnits(), localWeight));
                        } else {
                            sleepQualityValue = mEventSleepQualityTmp.getCurrentDayMeasured() + "";
                        }
                    } else {
                        if (behaviorSleepTmp.getBehaviorName().equalsIgnoreCase("BFI") || behaviorSleepTmp.getBehaviorName().equalsIgnoreCase("Weight")) {
                            sleepQualityValue = getValueOfBFIWeight(behaviorSleepTmp);
                        } else {
                            sleepQualityValue = mContext.getString(R.string.no_data);
                        }
                    }
                    sleepQualityValue = checkQuicstarValue(sleepQualityValue);
                    mTvSleepQualityValue.setText(sleepQualityValue);
                    mTvSleepQualityName.setText(behaviorSleepTmp.getBehaviorName() + "");
                    if (sleepQualityValue.equalsIgnoreCase(mContext.getString(R.string.no_data))) {
                        mTvSleepQualityUnit.setText("");
                    } else {
                        mTvSleepQualityUnit.setText(behaviorSleepTmp.getBehaviorName().equalsIgnoreCase("Weight") ? localWeight : behaviorSleepTmp.getShortNameOfUnits());
                        if (behaviorSleepTmp.getUnits().equalsIgnoreCase("seconds")) {
                            int sleepQualityTmp = Integer.parseInt(sleepQualityValue);
                            if (sleepQualityTmp > (2 * 60 * 60)) {
                                mTvSleepQualityUnit.setText("hours");
                                mTvSleepQualityValue.setText(String.format("%.1f", sleepQualityTmp / 3600.0));
                            } else if (sleepQualityTmp > (2 * 60)) {
                                mTvSleepQualityUnit.setText("mins");
                                mTvSleepQualityValue.setText(String.format("%.1f", sleepQualityTmp / 60.0));
                            }
                        }
                    }
                } else {
                    // This text is replaced right away by one of the two branches below.
                    mTvSleepQualityValue.setText(mContext.getString(R.string.no_data));
                    if (isDeadDog) {
                        mTvSleepQualityValue.setText(mContext.getString(R.string.no_data_deceased));
                    } else {
                        mTvSleepQualityValue.setText(mContext.getString(R.string.no_data));
                    }
                }

                // The avatar border is 1dp converted to pixels for the current display.
                mImgAvatar.setBorderWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mContext.getResources().getDisplayMetrics()));
            }
        }
    }

    /**
     * Fills the competition header from the ppdRewardStatus and Competitions JSON strings stored
     * in the IsJointCompetition preferences. If either one is absent (the "" default comes back),
     * the three slots show no data; otherwise the normal header is swapped for the competition
     * layouts and activity time, points, level and weight progress are filled.
     */
    public void updateCompettions() {
        Boolean isDeadDog = (Boolean) PreferenceHelper.getFromSharedPreferences("pet_dead_dog", Boolean.class.getName());
        SharedPreferences taskcache = AppContext.getInstance().getSharedPreferences(
                "IsJointCompetition", Context.MODE_MULTI_PROCESS);
        String getPatientPointDataPrefs = taskcache.getString("ppdRewardStatus", "");
        String getCompetitionsPrefs = taskcache.getString("Competitions", "");
        // A missing key returns the "" default literal, which matches both checks, so that case
        // takes the no-data branch.
        if (getPatientPointDataPrefs == "" && getPatientPointDataPrefs.isEmpty()) {
            if (isDeadDog) {
                mTvShakingValue.setText(mContext.getString(R.string.no_data_deceased));
                mTvScratchingValue.setText(mContext.getString(R.string.no_data_deceased));
                mTvSleepQualityValue.setText(mContext.getString(R.string.no_data_deceased));
            } else {
                mTvShakingValue.setText(mContext.getString(R.string.no_data));
                mTvScratchingValue.setText(mContext.getString(R.string.no_data));
                mTvSleepQualityValue.setText(mContext.getString(R.string.no_data));
            }
            if (!isDeadDog) {
                mTvScoreNotCaculated.setVisibility(View.VISIBLE);
            }
        } else {
            Gson gsonMeasureData = new Gson();
            // Parsing overwrites the static ppdRewardStatus, which showShakingValueCompettions
            // reads later in this method.
            ppdRewardStatus = gsonMeasureData.fromJson(getPatientPointDataPrefs, new TypeToken<PatientPointData>() {
            }.getType());
            if (getCompetitionsPrefs == "" && getCompetitionsPrefs.isEmpty()) {
                if (isDeadDog) {
                    mTvShakingValue.setText(mContext.getString(R.string.no_data_deceased));
                    mTvScratchingValue.setText(mContext.getString(R.string.no_data_deceased));
                    mTvSleepQualityValue.setText(mContext.getString(R.string.no_data_deceased));
                } else {
                    mTvShakingValue.setText(mContext.getString(R.string.no_data));
                    mTvScratchingValue.setText(mContext.getString(R.string.no_data));
                    mTvSleepQualityValue.setText(mContext.getString(R.string.no_data));
                }
                if (!isDeadDog) {
                    mTvScoreNotCaculated.setVisibility(View.VISIBLE);
                }

            } else {
                //Competitions Info Data
                Gson gsonCompetitions = new Gson();
                mCompetitions = gsonCompetitions.fromJson(getCompetitionsPrefs, new TypeToken<Competitions>() {
                }.getType());

                //init UI Copettitions
                mLayoutHomePetInfo.setVisibility(View.GONE);
                mLayoutDermScore.setVisibility(View.GONE);
                mLayoutHomeCompetitionsInfo.setVisibility(View.VISIBLE);
                mLayoutDermScoreCompettions.setVisibility(View.VISIBLE);

                //Show Scratching Value.(Activity Time Yesterday)
                showScratchingValueCompettions();

                try {
                    // Total and level come from the parsed status when it has a positive total,
                    // otherwise from the points and level kept in preferences.
                    if (ppdRewardStatus != null && ppdRewardStatus.getTotalPoint() > 0) {
                        mTotalPoint = ppdRewardStatus.getTotalPoint();
                        //Competitions Total Point and next level point
                        mLevel = ppdRewardStatus.getRewardStatus();
                        mTvTotalPoint.setText(String.valueOf(mTotalPoint));
                    } else {
                        mTotalPoint = PreferenceHelper.getInteger("pet_competition_total_point");
                        mLevel = PreferenceHelper.getString("pet_competition_level");
                        if (mTotalPoint > 0) {
                            mTvTotalPoint.setText(String.valueOf(mTotalPoint));
                        } else {
                            mTvTotalPoint.setText("");
                        }
                    }

                    // The bar's maximum is the points earned plus the points still needed; for
                    // example 350 earned and 150 to go give a maximum of 500 with progress at 350.
                    if (ppdRewardStatus != null && ppdRewardStatus.getNextLevelPoint() > 0) {
                        mCompetitionsProgressBar.setMax(ppdRewardStatus.getTotalPoint() + ppdRewardStatus.getNextLevelPoint());
                        mCompetitionsProgressBar.setProgress(ppdRewardStatus.getTotalPoint());

                        mProgressValue.setText(ppdRewardStatus.getTotalPoint() + " pts");
                        mProgressNextLevelValue.setText(mContext.getResources().getString(R.string.competitions_progress_next_level, ppdRewardStatus.getNextLevelPoint()));
                    } else {
                        mNextLevelPoint = PreferenceHelper.getInteger("pet_competition_next_level_point");
                        if (mNextLevelPoint > 0) {
                            mCompetitionsProgressBar.setMax(mTotalPoint + mNextLevelPoint);
                            mCompetitionsProgressBar.setProgress(mTotalPoint);
                            mProgressValue.setText(mTotalPoint + " pts");
                            mProgressNextLevelValue.setText(mContext.getResources().getString(R.string.competitions_progress_next_level, mNextLevelPoint));

                        } else if (mTotalPoint > 0 && mNextLevelPoint == 0) {
                            mCompetitionsProgressBar.setMax(mTotalPoint);
                            mCompetitionsProgressBar.setProgress(mTotalPoint);
                            mProgressValue.setText(mTotalPoint + " pts");
                            mProgressNextLevelValue.setVisibility(View.GONE);
                        } else {
                            // With no points data the bar reads 0 of 100 and the text asks for 100
                            // points.
                            mCompetitionsProgressBar.setMax(100);
                            mCompetitionsProgressBar.setProgress(0);
                            mProgressValue.setText("0 pts");
                            mProgressNextLevelValue.setText(mContext.getResources().getString(R.string.competitions_progress_next_level, 100));
                        }
                    }
                    // Each known level name, ignoring case, selects its icon and label, with
                    // "Diamond" using the rock-star assets; any other name hides the level row. A
                    // null level throws here, and the catch leaves the row as it was.
                    if (mLevel.equalsIgnoreCase("Moon Rock")) {
                        mIvRewardStatus.setImageResource(R.mipmap.competitions_moon_rock);
                        mTvRewardStatus.setText(R.string.competitions_moon_rock);
                    } else if (mLevel.equalsIgnoreCase("Diamond")) {
                        mIvRewardStatus.setImageResource(R.mipmap.competitions_rock_star);
                        mTvRewardStatus.setText(R.string.competitions_rock_star);
                    } else if (mLevel.equalsIgnoreCase("Platinum")) {
                        mIvRewardStatus.setImageResource(R.mipmap.competitions_platinum);
                        mTvRewardStatus.setText(R.string.competitions_platinum);
                    } else if (mLevel.equalsIgnoreCase("Gold")) {
                        mIvRewardStatus.setImageResource(R.mipmap.competitions_gold);
                        mTvRewardStatus.setText(R.string.competitions_gold);
                    } else if (mLevel.equalsIgnoreCase("Silver")) {
                        mIvRewardStatus.setImageResource(R.mipmap.competitions_silver);
                        mTvRewardStatus.setText(R.string.competitions_silver);
                    } else if (mLevel.equalsIgnoreCase("Bronze")) {
                        mIvRewardStatus.setImageResource(R.mipmap.competitions_bronze);
                        mTvRewardStatus.setText(R.string.competitions_bronze);
                    } else {
                        linCompetitionLevel.setVisibility(View.INVISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                //Show Shaking Value.(Points From Activity In the Last Point Data)
                showShakingValueCompettions();

                //Show Sleep Quality Value.(Weight Timeline)
                try {
                    SharedPreferences cache = AppContext.getInstance().getSharedPreferences("GetPatientStartWeight", Context.MODE_MULTI_PROCESS);
                    String getPatientStartWeightPrefs = cache.getString("pswCurPetStartWeight", "");

                    // For the "" default both tests are false and parsing is skipped, so the
                    // static start-weight record keeps whatever an earlier call parsed.
                    if (!getPatientStartWeightPrefs.isEmpty() || getPatientStartWeightPrefs != "") {
                        //Get Start Weight Info Data
                        Gson gsonPatientStartWeight = new Gson();
                        pswCurPetStartWeight = gsonPatientStartWeight.fromJson(getPatientStartWeightPrefs, new TypeToken<PatientStartWeight>() {
                        }.getType());
                    }
                    if (pswCurPetStartWeight != null && pswCurPetStartWeight.getStartWeight() > 0.0f) {
                        mStartWeight = pswCurPetStartWeight.getStartWeight();
                    } else {
                        mStartWeight = PreferenceHelper.getFloat("pet_start_weight");
                    }
                    // The rest runs when this 100 ms timer finishes: activity time, vet target,
                    // the current weight from stored measures, and the weight-loss percentage.
                    new CountDownTimer(100, 100) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            // Activity Time
                            try {
                                // A failure here returns from onFinish, so the weight steps below
                                // are skipped.
                                if (mActivityTime >= 0) {
                                    mTvScratchingValueCompettions.setText(String.valueOf(mActivityTime / 60));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }

                            // Vet target weight
                            try {
                                // The vet target comes from the start-weight record when that
                                // target is above 0, otherwise from the pet_vet_target preference.
                                if (pswCurPetStartWeight != null && Float.valueOf(pswCurPetStartWeight.getVetTargetWeight()) > 0f) {
                                    mVetTarget = Float.valueOf(pswCurPetStartWeight.getVetTargetWeight());
                                } else {
                                    mVetTarget = PreferenceHelper.getFloat("pet_vet_target");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // VetCurrentWeight
                            try {
                                //Get measure Data.
                                MeasureDataResponse mMeasureDataResponse = PetParentDB.GetMeasureData(HomeActivity.getCurrentPet().getId());
                                // Keeps only Weight measurements by removing the others in place;
                                // the index steps back after each removal so that the next item is
                                // not skipped.
                                for (int i = 0; i < mMeasureDataResponse.getMeasureDatas().size(); i++) {
                                    String strUnit = mMeasureDataResponse.getMeasureDatas().get(i).getMeasuredDataName();
                                    if (!strUnit.equalsIgnoreCase("Weight")) {
                                        mMeasureDataResponse.getMeasureDatas().remove(i);
                                        i--;
                                    }
                                }
                                //Sort
                                Collections.sort(mMeasureDataResponse.getMeasureDatas(), new Comparator<MeasureData>() {
                                    @Override
                                    public int compare(MeasureData lhs, MeasureData rhs) {
                                        return lhs.getDate().compareToIgnoreCase(
                                                rhs.getDate());
                                    }
                                });

                                //Get Weight current
                                try {
                                    if (mMeasureDataResponse.getMeasureDatas().size() > 0) {
                                        Boolean isLoadData = false;
                                        DecimalFormat fnum = new DecimalFormat("##0");
                                        final Calendar calCalendar = Calendar.getInstance();
                                        SimpleDateFormat sFormat = new SimpleDateFormat(
                                                "yyyy-MM-dd", Locale.ENGLISH);
                                        final Calendar calStart = Calendar.getInstance();
                                        calStart.add(Calendar.DATE, 0);
                                        // Walks from newest to oldest. An entry dated today is
                                        // taken and ends the loop; otherwise the first entry dated
                                        // before today is taken. Entries dated after today are
                                        // passed over, so the result is the latest weight on or
                                        // before today.
                                        for (int i = mMeasureDataResponse.getMeasureDatas().size(); i > 0; i--) {
                                            try {
                                                Date dDate = sFormat.parse(CommonUtils
                                                        .Date2Date(mMeasureDataResponse
                                                                .getMeasureDatas()
                                                                .get(i - 1).getDate()));
                                                calCalendar.setTime(dDate);

                                                // Formatting to yyyy-MM-dd and parsing back drops
                                                // the time of day, so only calendar dates are
                                                // compared.
                                                calStart.setTime(sFormat.parse(sFormat
                                                        .format(calStart.getTime())));
                                                calCalendar.setTime(sFormat
                                                        .parse(sFormat
                                                                .format(calCalendar
                                                                        .getTime())));

                                                calStart.clear(Calendar.HOUR);
                                                calStart.clear(Calendar.MINUTE);
                                                calStart.clear(Calendar.SECOND);
                                                calStart.clear(Calendar.MILLISECOND);

                                                calCalendar.clear(Calendar.HOUR);
                                                calCalendar.clear(Calendar.MINUTE);
                                                calCalendar.clear(Calendar.SECOND);
                                                calCalendar.clear(Calendar.MILLISECOND);
                                                if (calStart.compareTo(calCalendar) == 0) {
                                                    mVetCurrentWeight = Float.valueOf(mMeasureDataResponse.getMeasureDatas().get(i - 1).getValue());
                                                    isLoadData = true;
                                                    break;
                                                } else if (calStart
                                                        .compareTo(calCalendar) > 0
                                                        && (!isLoadData)) {
                                                    mVetCurrentWeight = Float.valueOf(mMeasureDataResponse.getMeasureDatas().get(i - 1).getValue());
                                                    isLoadData = true;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // With no Weight measurements, the pet's own recorded
                                        // weight is used.
                                        mVetCurrentWeight = Float.valueOf(HomeActivity.getCurrentPet().getWeight());
                                    }
                                } catch (Exception e) {
                                    mVetCurrentWeight = Float.valueOf(HomeActivity.getCurrentPet().getWeight());
                                    e.printStackTrace();
                                }

                                // Compute Timeline
                                try {
                                    // Progress toward the target is (start - current) / (start -
                                    // target) * 100 with at most one decimal. For example, start
                                    // 60, current 55 and target 50 give 50. When the last
                                    // measurement is not in lbs, the current weight is converted
                                    // to lbs first (25 kg becomes about 55.1); the start weight
                                    // and target are not converted.
                                    DecimalFormat fnum = new DecimalFormat("##0.#");
                                    Float mTargetPercentageTmp = 0f;
                                    if (mMeasureDataResponse.getMeasureDatas().get(mMeasureDataResponse.getMeasureDatas().size() - 1).getUnits().equalsIgnoreCase("lbs")) {
                                        mTargetPercentageTmp = (mStartWeight - Float.valueOf(mVetCurrentWeight)) / (mStartWeight - Float.valueOf(mVetTarget)) * 100;
                                    } else {
                                        Float mVetCurrentWeightTmp = (float) (mVetCurrentWeight * (2.2046226));
                                        mTargetPercentageTmp = (mStartWeight - mVetCurrentWeightTmp) / (mStartWeight - Float.valueOf(mVetTarget)) * 100;
                                    }

                                    // Float == treats -0.0f and 0.0f as equal, so either zero
                                    // becomes positive zero and "-0" is never shown.
                                    if (mTargetPercentageTmp == -0.0f) {
                                        mTargetPercentageTmp = 0.0f;
                                    }
                                    String mTargetPercentage = fnum.format(mTargetPercentageTmp);
                                    // A "NaN" from a 0/0 result, when start, current and target
                                    // are equal, is shown as "0".
                                    mTargetPercentage = mTargetPercentage.replace("NaN", "0");
                                    mTvSleepqualityValueCompettions.setText(mTargetPercentage);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets three shared statics: mVetCurrentWeight from a Weight measurement dated yesterday,
     * mVetTarget from the Weight behavior, and mActivityTime from yesterday's Combined Activity
     * event. Errors are printed, and anything not found keeps its earlier value, except
     * mActivityTime, which is reset to 0.
     */
    public void showScratchingValueCompettions() {
        try {
            SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            BehaviorModelBean mBehaviorCurrent = null;
            //Get measure Data.
            ArrayList<MeasureData> arrMeasureData = HomeActivity.getMeasureDataResponse().getMeasureDatas();
            Calendar calCalendar = Calendar.getInstance();
            //Get Yesterday
            Calendar calYesterdat = Calendar.getInstance();
            calYesterdat.add(Calendar.DATE, -1);
            sFormat.format(calYesterdat.getTime());
            //Get Current Weight
            for (int i = 0; i < arrMeasureData.size(); i++) {
                try {
                    calYesterdat.setTime(sFormat.parse(sFormat
                            .format(calYesterdat.getTime())));
                    calCalendar.setTime(sFormat.parse(arrMeasureData.get(i).getDate()));

                    calYesterdat.clear(Calendar.HOUR);
                    calYesterdat.clear(Calendar.MINUTE);
                    calYesterdat.clear(Calendar.SECOND);
                    calYesterdat.clear(Calendar.MILLISECOND);

                    calCalendar.clear(Calendar.HOUR);
                    calCalendar.clear(Calendar.MINUTE);
                    calCalendar.clear(Calendar.SECOND);
                    calCalendar.clear(Calendar.MILLISECOND);
                    if (calYesterdat.compareTo(calCalendar) == 0 && arrMeasureData.get(i).getMeasuredDataName().equalsIgnoreCase("Weight")) {
                        mVetCurrentWeight = Float.valueOf(arrMeasureData.get(i).getValue());
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            List<BehaviorModelBean> mAllBehaviors = PetParentDB.GetBehaviors(HomeActivity.getCurrentPet().getId());
            // Since the loop runs from the end of the list to the start, the lowest-indexed Weight
            // and Combined Activity behaviors are the ones kept.
            for (int i = mAllBehaviors.size() - 1; i >= 0; i--) {
                if (mAllBehaviors.get(i).getBehaviorName().equalsIgnoreCase("Weight")) {
                    mVetTarget = Float.valueOf(mAllBehaviors.get(i).getVetTarget());
                }
                if (mAllBehaviors.get(i).getBehaviorName().equalsIgnoreCase("Combined Activity")) {
                    mBehaviorCurrent = mAllBehaviors.get(i);
                }
            }

            // Reset before the search, so a day with no matching event shows 0 minutes.
            mActivityTime = 0;
            if (HomeActivity.getPatientIndex() != null) {
                new HashMap<>();
                List<Indice> mIndices = HomeActivity.getPatientIndex().getIndicesByDate();
                Calendar calCurrent = HomeActivity.getCurrentDay();
                calCurrent.add(Calendar.DATE, -1);
                // A single pass over yesterday only. Every index dated yesterday is scanned, and
                // the last matching one wins.
                int mNumberDay = 1;
                for (int k = 0; k < mNumberDay; k++) {
                    for (int i = 0; i < mIndices.size(); i++) {
                        Indice mIndiceTmp = mIndices.get(i);
                        Calendar calTime = HomeActivity.getCurrentDay();
                        calTime.setTime(mIndiceTmp.getDate());
                        if (calTime.get(Calendar.DAY_OF_MONTH) == calCurrent.get(Calendar.DAY_OF_MONTH) && calTime.get(Calendar.MONTH) == calCurrent.get(Calendar.MONTH) && calTime.get(Calendar.YEAR) == calCurrent.get(Calendar.YEAR)) {
                            for (Event event : mIndiceTmp.getEventData()) {
                                // Without a Combined Activity behavior mBehaviorCurrent is null,
                                // and this throws into the outer catch, leaving mActivityTime at
                                // 0.
                                if (event.getBehaviorType() == mBehaviorCurrent.getBehaviorType()) {
                                    mActivityTime = event.getCurrentDayMeasured();
                                    break;
                                }
                            }
                        }
                    }
                    calCurrent.add(Calendar.DATE, -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows yesterday's gained points from the reward status, searching from newest to oldest. For
     * example, with entries Mon:10, Tue:20, Wed:5 and yesterday Tue, it shows 20. With fewer than
     * two entries, or on any error, it shows "0".
     */
    public void showShakingValueCompettions() {
        // Arrays Value List Point In the Last Point Data.
        List<PatientPointDataItem> lPPDRewardStatus = ppdRewardStatus.getGainedPoints();
        try {
            if (lPPDRewardStatus != null && lPPDRewardStatus.size() > 1) {
                Boolean isLoadData = false;
                Calendar calCalendar = Calendar.getInstance();
                SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Calendar calStart = Calendar.getInstance();
                calStart.add(Calendar.DATE, -1);
                for (int i = lPPDRewardStatus.size(); i > 0; i--) {
                    try {
                        Date dDate = sFormat.parse(CommonUtils.Date2Date(lPPDRewardStatus.get(i - 1).getKey()));
                        calCalendar.setTime(dDate);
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
                            mTvShakingValueCompettions.setText(String.valueOf(lPPDRewardStatus.get(i - 1).getValue()));
                            isLoadData = true;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // If yesterday is absent and the slot still shows zero or less, the second-to-last
                // entry is shown. Text that is not numeric throws, and the catch shows "0".
                if (Integer.valueOf(mTvShakingValueCompettions.getText().toString().trim()) <= 0 && (!isLoadData)) {
                    mTvShakingValueCompettions.setText(String.valueOf(lPPDRewardStatus.get(lPPDRewardStatus.size() - 2).getValue()));
                }
            } else {
                mTvShakingValueCompettions.setText("0");
            }
        } catch (Exception e) {
            mTvShakingValueCompettions.setText("0");
        }
    }

    /**
     * Treats null, empty and "0" as missing and returns the localized no-data text; any other
     * value passes through unchanged.
     */
    public String checkQuicstarValue(String value) {
        if (value == null || (value.equalsIgnoreCase("") || value.equalsIgnoreCase("0"))) {
            return mContext.getString(R.string.no_data);
        }
        return value;
    }

    /**
     * Returns the first event of yesterday for the behavior type, or null when there is no such
     * event or initData found no events.
     */
    public Event getEventByBehaviorType(int behaviorType) {
        if (mArrayEventOfYesterday != null) {
            for (Event mEvent : mArrayEventOfYesterday) {
                if (mEvent.getBehaviorType() == behaviorType) {
                    return mEvent;
                }
            }
        }
        return null;
    }

    /**
     * Shows the stored last-sync text trimmed, or an empty string when the preference is absent.
     */
    public void getDeviceStatus() {
        String LastSync = (String) PreferenceHelper.getFromSharedPreferences("Last_Sync_Updated", String.class.getName());
        if (LastSync == null) {
            mTvLastSync.setText("");
        } else {
            mTvLastSync.setText(LastSync.trim());
        }
    }

    /**
     * Shows a dialog with an OK button. When isOpenLink is true it also offers a button that opens
     * url through an ACTION_VIEW intent.
     */
    public void showTipInfo(String title, String message, final String url, boolean isOpenLink) {
        if (isOpenLink) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    mContext);
            builder.setTitle(title).setMessage(message)
                    .setNegativeButton(R.string.ok, null)
                    .setPositiveButton(R.string.open_link,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    mContext.startActivity(new Intent(
                                            "android.intent.action.VIEW", Uri
                                            .parse(url)));
                                }
                            }).create().show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    mContext);
            builder.setTitle(title).setMessage(message)
                    .setNegativeButton(R.string.ok, null)
                    .create().show();
        }
    }

    /**
     * A pet with a positive id has its picture loaded into both the avatar and the background;
     * otherwise both get the placeholder drawable. The default avatar shows while loading in
     * either case.
     */
    public void showInfo(PatientBean patient) {
        if (patient != null && patient.getId() > 0) {
            Picasso.with((HomeActivity) mContext).load(patient.getPicture()).placeholder(R.drawable.pet_default_avatar).into(mImgAvatar);
            Picasso.with((HomeActivity) mContext).load(patient.getPicture()).placeholder(R.drawable.pet_default_avatar).into(mImageBackground);
        } else {
            Picasso.with((HomeActivity) mContext).load(R.drawable.placeholder).placeholder(R.drawable.pet_default_avatar).into(mImgAvatar);
            Picasso.with((HomeActivity) mContext).load(R.drawable.placeholder).placeholder(R.drawable.pet_default_avatar).into(mImageBackground);
        }
    }

    /**
     * Parses the battery string with "%" removed, treating anything unparseable as 0. Below 20 the
     * text is red (battery_empty at exactly 0, battery_0 otherwise), 20 to 49 is yellow with
     * battery_0, and 50 to 74, 75 to 99, and 100 and up are green with battery_1, battery_2 and
     * battery_3. For example, "45%" gives yellow.
     */
    protected void upBatteryDate(PatientBean patient) {
        if (patient != null) {
            int battery = 0;
            try {
                battery = Integer.parseInt(patient.getBattery().replace("%", ""));
            } catch (Exception e) {
            }
            if (battery < 20) {
                mTvBatteryStatus.setText(mContext.getString(R.string.battery_status_value, patient.getBattery(), battery == 0 ? mContext.getString(R.string.battery_empty) : mContext.getString(R.string.battery_0)));
                mTvBatteryStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            } else if (battery < 50) {
                mTvBatteryStatus.setText(mContext.getString(R.string.battery_status_value, patient.getBattery(), mContext.getString(R.string.battery_0)));
                mTvBatteryStatus.setTextColor(ContextCompat.getColor(mContext, R.color.yellow2));
            } else if (battery >= 50 && battery < 75) {
                mTvBatteryStatus.setText(mContext.getString(R.string.battery_status_value, patient.getBattery(), mContext.getString(R.string.battery_1)));
                mTvBatteryStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_green));
            } else if (battery >= 75 && battery < 100) {
                mTvBatteryStatus.setText(mContext.getString(R.string.battery_status_value, patient.getBattery(), mContext.getString(R.string.battery_2)));
                mTvBatteryStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_green));
            } else {
                mTvBatteryStatus.setText(mContext.getString(R.string.battery_status_value, patient.getBattery(), mContext.getString(R.string.battery_3)));
                mTvBatteryStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_green));
            }
        }
    }


    /**
     * Returns the latest stored value for a BFI or Weight behavior, with weight converted to the
     * local unit and formatted with one decimal. Other names, or no measure data at all, give "0",
     * which checkQuicstarValue turns into no data.
     */
    public String getValueOfBFIWeight(BehaviorModelBean behaviorModelBean) {
        MeasureDataResponse mMeasureDataResponse = HomeActivity.getMeasureDataResponse();
        if (mMeasureDataResponse != null) {
            ArrayList<MeasureData> arrMeasureData = mMeasureDataResponse.getMeasureDatas();
            ArrayList<MeasureData> mDataLastOfDay = new ArrayList<>();
            ArrayList<String> dates = new ArrayList<>();
            String date = null;
            int size = arrMeasureData.size();
            // Walks the measures from last to first and keeps one entry per date: the first one
            // met, unless a same-date entry with IsUpload "No" follows an entry marked "Yes", in
            // which case the not-uploaded one replaces it.
            for (int i = size - 1; i >= 0; i--) {
                if (arrMeasureData.get(i).getMeasuredDataName().equalsIgnoreCase(behaviorModelBean.getBehaviorName())) {
                    MeasureData mDataVet = null;
                    if (arrMeasureData.get(i).getIsUpload().equalsIgnoreCase("No")) {
                        if (date != null && (dates.size() > 0 && dates.get(dates.size() - 1).equalsIgnoreCase(date))) {
                            mDataVet = arrMeasureData.get(i);
                        }
                    }
                    if (!dates.contains(arrMeasureData.get(i).getDate())) {
                        mDataLastOfDay.add(arrMeasureData.get(i));
                        dates.add(arrMeasureData.get(i).getDate());
                    }
                    if (mDataVet != null) {
                        if (mDataLastOfDay.size() > 0 && mDataLastOfDay.get(mDataLastOfDay.size() - 1).getIsUpload().equalsIgnoreCase("Yes")) {
                            mDataLastOfDay.set(mDataLastOfDay.size() - 1, mDataVet);
                        }
                    }
                    date = arrMeasureData.get(i).getDate();
                }
            }
            // After the date sort, the last kept entry is the most recent day, and its value is
            // used.
            Collections.sort(mDataLastOfDay, new Comparator<MeasureData>() {
                @Override
                public int compare(MeasureData lhs, MeasureData rhs) {
                    return lhs.getDate().compareToIgnoreCase(
                            rhs.getDate());
                }
            });

            String value = "0";
            if (mDataLastOfDay.size() > 0) {
                value = mDataLastOfDay.get(mDataLastOfDay.size() - 1).getValue();
            }

            if (behaviorModelBean.getBehaviorName().equalsIgnoreCase("Weight")) {
                String localWeight = null;
                localWeight = (String) PreferenceHelper.getFromSharedPreferences("units_weight", String.class.getName());
                // An unset unit preference gives lowercase "lbs" here, while initData uses "Lbs";
                // the string goes straight to convertWeight.
                if (!StringUtil.isNotBlank(localWeight)) {
                    localWeight = "lbs";
                } else if (localWeight.equalsIgnoreCase(mContext.getString(R.string.pounds))) {
                    localWeight = "Lbs";
                } else {
                    localWeight = "Kg";
                }
                return String.format("%.1f", CommonUtils.convertWeight(Float.parseFloat(value), behaviorModelBean.getShortNameOfUnits(), localWeight));
            } else if (behaviorModelBean.getBehaviorName().equalsIgnoreCase("BFI")) {
                return value;
            }
        }
        return "0";
    }

    /**
     * Looks up every known view id whatever the layout, so views missing from the inflated layout
     * stay null and the bind code checks before using them. Click handlers are attached once, when
     * the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The view type the holder was created for, compared in onBindViewHolder to choose the
         * progress or bubble-chart step.
         */
        int viewType;

        View layoutContent;
        TextView tvBehaviorName;
        TextView tvTarget;
        TextView tvTarget2;
        TextView tvCurrentValue;
        TextView tvUnit;
        ProgressCircle mProgressBar;
        View btnUpdateWeight;
        ImageView icUpdateWeight;
        TextView tvUpdateWeight;
        View layoutFooter;
        TextView tvTrend;
        View btnEmergency;
        ImageView imvStatus;
        TextView tvDataNoAvailable;
        View chartGroup;
        BubbleChart bubbleChart;


        TextView tileTvTitle;
        TextView tileTvContent;
        TextView tileBtnDismiss;
        TextView tileBtnAction;
        ImageView tileImage;
        ImageView tileIcon;
        ImageView tileIconBackGround;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            this.viewType = viewType;

            // A header holder stores its views in adapter fields instead of its own, so only the
            // most recently created header is updated by initData.
            if (viewType == VIEW_TYPE_PET_INFO) {
                mImgAvatar = (RoundedConnerImageView) itemView.findViewById(R.id.img_pet_avatar);
                mImageBackground = (ImageView) itemView.findViewById(R.id.pet_info_image_background);
                mTvLastSync = (TextView) itemView.findViewById(R.id.tv_last_sync);
                mTvBatteryStatus = (TextView) itemView.findViewById(R.id.tv_battery_status);
                mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
                mTv100per = (TextView) itemView.findViewById(R.id.tv_100per);
                mTvPatientName = (TextView) itemView.findViewById(R.id.tv_dermatology_score);
                mTvMoreInfo = (TextView) itemView.findViewById(R.id.btn_more_info);
                mLinDermInfo = (LinearLayout) itemView.findViewById(R.id.derm_info);
                mLayoutGroupView = (LinearLayout) itemView.findViewById(R.id.group_view);
                mHomeInfo = (FrameLayout) itemView.findViewById(R.id.info);
                mClinicalTrial = (FrameLayout) itemView.findViewById(R.id.clinical_trial);
                mTvinactive = (TextView) itemView.findViewById(R.id.tv_inactive);
                mLayoutBlankPetInfo = (LinearLayout) itemView.findViewById(R.id.layout_derm_score_main);
                mLayoutHomePetInfo = (LinearLayout) itemView.findViewById(R.id.home_pet_info);
                mLayoutHomeCompetitionsInfo = (LinearLayout) itemView.findViewById(R.id.home_competitions_info);
                try {
                    // In clinical-trial mode the regular info, blank pet info and pet-name row are
                    // hidden and the clinical-trial frame shown. An inactive pet (status 0) also
                    // shows the inactive label and hides the group and avatar. Exceptions, such as
                    // a missing current pet, are printed.
                    Boolean isClinicalTrial = (Boolean) PreferenceHelper.getFromSharedPreferences("is_clinical_trial ", Boolean.class.getName());
                    if (isClinicalTrial) {
                        mLayoutBlankPetInfo.setVisibility(View.INVISIBLE);
                        mHomeInfo.setVisibility(View.GONE);
                        ((LinearLayout) itemView.findViewById(R.id.lin_pet_name)).setVisibility(View.GONE);
                        if (HomeActivity.getCurrentPet().getStatus() == 0) {
                            mTvinactive.setVisibility(View.VISIBLE);
                            mLayoutGroupView.setVisibility(View.INVISIBLE);
                            mImgAvatar.setVisibility(View.INVISIBLE);
                        }
                        // With the avatar hidden, the clinical-trial frame gets a top margin of
                        // -200 pixels, which pulls it up into the avatar's space.
                        if (mImgAvatar.getVisibility() != View.VISIBLE) {
                            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mClinicalTrial.getLayoutParams();
                            mlp.setMargins(0, -200, 0, 0);
                            mClinicalTrial.setLayoutParams(mlp);
                        }
                        mClinicalTrial.setVisibility(View.VISIBLE);
                    } else {
                        // Outside clinical-trial mode an inactive pet only has its value group
                        // hidden.
                        if (HomeActivity.getCurrentPet().getStatus() == 0) {
                            mLayoutGroupView.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTvTotalPoint = (TextView) itemView.findViewById(R.id.tv_total_point);
                mIvRewardStatus = (ImageView) itemView.findViewById(R.id.iv_reward_status);
                mTvRewardStatus = (TextView) itemView.findViewById(R.id.tv_reward_status);
                linCompetitionLevel = (LinearLayout) itemView.findViewById(R.id.layout_competition_level);
                mCompetitionsProgressBar = (RoundCornerProgressBar) itemView.findViewById(R.id.competitions_progress_bar);
                mProgressValue = (TextView) itemView.findViewById(R.id.progress_value);
                mProgressNextLevelValue = (TextView) itemView.findViewById(R.id.tv_progress_bar_next_level);
                mLinDermScoreNoData = (LinearLayout) itemView.findViewById(R.id.lin_derm_score_nodata);
                mTvClinicialTrialPromptDetail = (TextView) itemView.findViewById(R.id.clinicial_trial_prompt_detail);
                mTvClinicialTrialPromptDetail.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvScoreNotCaculated = (TextView) itemView.findViewById(R.id.tv_score_not_caculated);
                mLayoutDermScore2 = (LinearLayout) itemView.findViewById(R.id.layout_derm_score2);
                mLayoutDermScore = (LinearLayout) itemView.findViewById(R.id.layout_derm_score);
                mLayoutDermScoreCompettions = (LinearLayout) itemView.findViewById(R.id.layout_derm_score_compettions);
                mTvShakingValueCompettions = (TextView) itemView.findViewById(R.id.tv_shaking_value_compettions);
                mTvScratchingValueCompettions = (TextView) itemView.findViewById(R.id.tv_scratching_value_compettions);
                mTvSleepqualityValueCompettions = (TextView) itemView.findViewById(R.id.tv_sleepquality_value_compettions);
                mTvShakingValue = (TextView) itemView.findViewById(R.id.tv_shaking_value);
                mTvShakingValue.setSelected(true);
                mTvShakingUnit = (TextView) itemView.findViewById(R.id.tv_shaking_unit);
                mTvShakingName = (TextView) itemView.findViewById(R.id.tv_shaking_name);
                mTvScratchingValue = (TextView) itemView.findViewById(R.id.tv_scratching_value);
                mTvScratchingValue.setSelected(true);
                mTvScratchingUnit = (TextView) itemView.findViewById(R.id.tv_scratching_unit);
                mTvScratchingName = (TextView) itemView.findViewById(R.id.tv_scratching_name);
                mTvSleepQualityValue = (TextView) itemView.findViewById(R.id.tv_sleepquality_value);
                mTvSleepQualityValue.setSelected(true);
                mTvSleepQualityName = (TextView) itemView.findViewById(R.id.tv_sleepquality_name);
                mTvSleepQualityUnit = (TextView) itemView.findViewById(R.id.tv_sleepquality_unit);
            }

            layoutContent = itemView.findViewById(R.id.layout_content);
            tvBehaviorName = (TextView) itemView.findViewById(R.id.tv_behavior_name);
            tvTarget = (TextView) itemView.findViewById(R.id.tv_target);
            tvTarget2 = (TextView) itemView.findViewById(R.id.tv_target2);
            tvCurrentValue = (TextView) itemView.findViewById(R.id.tv_current_value);
            tvUnit = (TextView) itemView.findViewById(R.id.tv_unit);
            mProgressBar = (ProgressCircle) itemView.findViewById(R.id.progressBar);
            btnUpdateWeight = itemView.findViewById(R.id.btn_update_weight);
            icUpdateWeight = (ImageView) itemView.findViewById(R.id.ic_update_weight);
            tvUpdateWeight = (TextView) itemView.findViewById(R.id.tv_update_weight);
            layoutFooter = itemView.findViewById(R.id.layout_footer);
            tvTrend = (TextView) itemView.findViewById(R.id.tv_trend);
            btnEmergency = itemView.findViewById(R.id.btn_emergency);
            imvStatus = (ImageView) itemView.findViewById(R.id.ic_status);
            tvDataNoAvailable = (TextView) itemView.findViewById(R.id.tv_data_noavailable);
            chartGroup = itemView.findViewById(R.id.chart_group);
            bubbleChart = (BubbleChart) itemView.findViewById(R.id.bubbleChart);

            // Only bubble-chart layouts have this chart. It stores 100dp in pixels as the bubble
            // multiplier and turns off the axes, legend, description, borders and all touch, so
            // the chart is display-only.
            if (bubbleChart != null) {
                float max = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, itemView.getResources().getDisplayMetrics());
                maxBubbleValue = max;


                XAxis xAxis = bubbleChart.getXAxis();
                xAxis.setEnabled(false);
                bubbleChart.getXAxis().setAvoidFirstLastClipping(true);

                bubbleChart.getAxisLeft().setEnabled(false);
                bubbleChart.getAxisRight().setEnabled(false);
                bubbleChart.getLegend().setEnabled(false);
                bubbleChart.getDescription().setEnabled(false);
                bubbleChart.setDrawMarkers(false);
                bubbleChart.setDrawBorders(false);
                bubbleChart.setScaleEnabled(false);
                bubbleChart.setTouchEnabled(false);
                bubbleChart.setDragEnabled(false);
                bubbleChart.setPinchZoom(false);
            }

            tileTvTitle = (TextView) itemView.findViewById(R.id.tile_tv_title);
            tileTvContent = (TextView) itemView.findViewById(R.id.tile_tv_content);
            tileBtnDismiss = (TextView) itemView.findViewById(R.id.tile_btn_dismiss);
            tileBtnAction = (TextView) itemView.findViewById(R.id.tile_btn_action);
            tileImage = (ImageView) itemView.findViewById(R.id.tile_image);
            tileIcon = (ImageView) itemView.findViewById(R.id.tile_img_icon);
            tileIconBackGround = (ImageView) itemView.findViewById(R.id.tile_ic_bg_left_icon);

            // Dismissing calls the listener, sends a "Dismiss" response, records the dismissal in
            // PetParentDB, removes the tile from mTiles, and rebuilds through setData. NO_POSITION
            // is skipped because a holder being removed no longer maps to an item.
            if (tileBtnDismiss != null) {
                tileBtnDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION)
                            return;
                        if (onActionListenser != null) {
                            onActionListenser.onDismiss(position);
                        }
                        TilesInfoUsedBean tiub = (TilesInfoUsedBean) getItem(position);
                        upLoadTile(tiub, "Dismiss");
                        // Remove item
                        TilesInfoUsedBean item = (TilesInfoUsedBean) getItem(position);
                        PetParentDB.TileDismiss(item.getPetID(), item.getTileDefID());
                        mTiles.remove(item);
                        setData(mBehaviors, mTiles, mHomeFragment);
                    }
                });
            }

            if (tileBtnAction != null) {
                tileBtnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action button only forwards to the item's own click handler.
                        itemView.performClick();
                    }
                });
            }

            // A tap notifies the listener first. For a tile whose button title is in the stored
            // dismiss list, the tile is dismissed locally, and its button title is then sent as
            // the response. For a behavior item the cast throws and is ignored, so only the
            // listener runs.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionListenser != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION)
                            return;
                        onActionListenser.onItemSelected(position);
                        TilesInfoUsedBean tiub = new TilesInfoUsedBean();
                        try {
                            tiub = (TilesInfoUsedBean) getItem(position);
                            if (searchDismissButtons(tiub.getButton())) {
                                TilesInfoUsedBean item = (TilesInfoUsedBean) getItem(position);
                                PetParentDB.TileDismiss(item.getPetID(), item.getTileDefID());
                                mTiles.remove(item);
                                setData(mBehaviors, mTiles, mHomeFragment);
                            }
                            upLoadTile(tiub, tiub.getButton());
                        } catch (Exception e) {

                        }
                    }
                }
            });
        }
    }

    /**
     * Draws a day's activity as one row of bubbles. Hours are grouped into six bins (0-4, 5-8,
     * 9-12, 13-16, 17-20, 21-23), and each bin becomes a bubble whose size is its summed amount
     * times maxBubbleValue. Hours outside 0 to 23 are ignored.
     */
    public class RunnableShowBubbleChar implements Runnable {
        BubbleChart bubbleChart;
        int color;
        ArrayList<ActivityDataBean> mArrsActivityData;

        public RunnableShowBubbleChar(BubbleChart bubbleChart, int color, ArrayList<ActivityDataBean> arrsActivityData) {
            this.bubbleChart = bubbleChart;
            this.color = color;
            this.mArrsActivityData = arrsActivityData;
        }

        @Override
        public void run() {
            ArrayList<BubbleEntry> yVals1 = new ArrayList<BubbleEntry>();
            if (mArrsActivityData != null) {
                HomeActivity.getCurrentDay().get(Calendar.HOUR_OF_DAY);
                int activityPerHour[] = new int[6];
                for (ActivityDataBean ad : mArrsActivityData) {
                    if (ad.getHour() >= 0 && ad.getHour() <= 4) {
                        activityPerHour[0] += ad.getAmount();
                    } else if (ad.getHour() > 4 && ad.getHour() <= 8) {
                        activityPerHour[1] += ad.getAmount();
                    } else if (ad.getHour() > 8 && ad.getHour() <= 12) {
                        activityPerHour[2] += ad.getAmount();
                    } else if (ad.getHour() > 12 && ad.getHour() <= 16) {
                        activityPerHour[3] += ad.getAmount();
                    } else if (ad.getHour() > 16 && ad.getHour() <= 20) {
                        activityPerHour[4] += ad.getAmount();
                    } else if (ad.getHour() > 20 && ad.getHour() <= 23) {
                        activityPerHour[5] += ad.getAmount();
                    }
                }

                boolean hasData = false;
                // Zero-size entries at x = 0 and x = 7/3 surround the six bins, which sit at (i +
                // 1) / 3, so the outer bubbles are not cut off at the chart edges.
                yVals1.add(new BubbleEntry(0, 0, 0));

                for (int i = 0; i < activityPerHour.length; i++) {
                    float valueOfChar = maxBubbleValue * activityPerHour[i];
                    if (valueOfChar > 0) {
                        hasData = true;
                    }
                    yVals1.add(new BubbleEntry((float) (i + 1) * 1.0f / 3.0f, 0, valueOfChar));
                }

                yVals1.add(new BubbleEntry(((float) activityPerHour.length + 1) * 1.0f / 3.0f, 0, 0));

                // The chart is shown only when at least one bin has a positive amount; otherwise
                // it is INVISIBLE, keeping its space.
                if (hasData) {
                    bubbleChart.setVisibility(View.VISIBLE);
                } else {
                    bubbleChart.setVisibility(View.INVISIBLE);
                }
            } else {
                // With no activity data, seven zero-size entries are still set so the chart has
                // data, and the chart is hidden.
                for (int i = 0; i <= 6; i++) {
                    yVals1.add(new BubbleEntry((float) i * 1.0f / 3.0f, 0, 0));
                }
                bubbleChart.setVisibility(View.INVISIBLE);
            }

            BubbleDataSet set1 = new BubbleDataSet(yVals1, "DS 1");

            // Bubbles use the card colour with alpha 130 out of 255, so overlapping bubbles stay
            // visible.
            set1.setColor(color, 130);
            set1.setDrawValues(false);

            ArrayList<IBubbleDataSet> dataSets = new ArrayList<IBubbleDataSet>();
            dataSets.add(set1);

            BubbleData data = new BubbleData(dataSets);
            data.setDrawValues(false);
            data.setHighlightEnabled(false);
            bubbleChart.setData(data);
            bubbleChart.invalidate();
        }
    }
}
