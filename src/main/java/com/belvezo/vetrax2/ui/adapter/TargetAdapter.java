/*
 * Shows one row per behavior with its target, styled by target type, plus a face icon that
 * compares yesterday's measurement for that behavior with the average of up to seven earlier days.
 * The daily indices for that comparison come from setData and are read each time a row binds;
 * setData itself does not refresh the rows. replaceAll refills the caller's list in place and
 * renames one behavior label for display. Tapping a row passes its item and position to the
 * listener.
 */
package com.belvezo.vetrax2.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.entity.BehaviorModelBean;
import com.belvezo.vetrax2.entity.Event;
import com.belvezo.vetrax2.entity.Indice;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.belvezo.vetrax2.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TargetAdapter extends RecyclerView.Adapter<TargetAdapter.ViewHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(BehaviorModelBean item , int position);
    }

    private List<BehaviorModelBean> mItems;
    /**
     * Daily measurements for the face icon; null until setData is called, which getDimScoreData
     * treats as no data.
     */
    private List<Indice> mIndices;

    public Context mContext;

    OnItemSelectedListener mListener;

    public TargetAdapter(Context mContext, List<BehaviorModelBean> items, OnItemSelectedListener mListener) {
        this.mContext = mContext;
        this.mItems = items;
        this.mListener = mListener;
    }

    /**
     * Only stores the reference; rows pick up the new indices at their next bind, such as after
     * replaceAll.
     */
    public void setData(List<Indice> indices) {
        this.mIndices = indices;
    }

    public void replaceAll(List<BehaviorModelBean> items) {
        mItems.clear();
        mItems.addAll(items);
        for (int i = 0; i < mItems.size(); i++) {
            // The match ignores case, and the rename is written into the bean itself, so the
            // caller's objects show the shorter label afterwards.
            if (mItems.get(i).getBehaviorName().equalsIgnoreCase("Combined Activity")) {
                mItems.get(i).setBehaviorName("Activity");
            }
        }
        notifyDataSetChanged();
    }

    public BehaviorModelBean getItem(int postion) {
        return mItems.get(postion);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_target, parent, false);
        // The view type is passed on but the holder does not use it.
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BehaviorModelBean item = mItems.get(position);
        holder.tvActive.setText(item.getBehaviorName());
        // Type 2 items with relative vet target Yes, baseline flag No and a non-empty baseline
        // date get the highlighted style with the target text left blank.
        if (item.getTargetType() == 2 && item.getRelativeVetTarget().equalsIgnoreCase("Yes") && item.getTargetHasBaseline().equalsIgnoreCase("No") && item.getTargetBaselineDate() != null  && item.getTargetBaselineDate().length() > 0) {
            holder.groupLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_main_color2));
            holder.tvActive.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tvTargetTime.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tvTrendingTime.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.imvStatus.setVisibility(View.VISIBLE);
            holder.imvArrow.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_IN);
            holder.tvTargetTime.setText("");
        } else if (item.getTargetType() == 2 && (!item.getRelativeVetTarget().equalsIgnoreCase("Yes") || !item.getTargetHasBaseline().equalsIgnoreCase("No") || item.getTargetBaselineDate() == null  || item.getTargetBaselineDate().length() <= 0)) {
            // An empty vet target leaves the text blank but keeps the highlighted style.
            if (item.getVetTarget().length() == 0) {
                holder.tvTargetTime.setText("");
            } else if (item.getUnits().equalsIgnoreCase("seconds")) {
                // For seconds, StringUtil.formatTime yields the value and unit that fill the
                // resource's two arguments, with < in front when the indicator is Negative.
                Pair<String, String> pair = StringUtil.formatTime(item.getVetTarget());
                holder.tvTargetTime.setText(mContext.getString(R.string.vetrax_target, (item.getPositiveIndicator().equalsIgnoreCase("Negative") ? "<" : "") + pair.first, pair.second));
            } else {
                // Other units are shown as they are: a Negative target of 30 with units steps
                // gives the arguments <30 and steps.
                holder.tvTargetTime.setText(mContext.getString(R.string.vetrax_target, (item.getPositiveIndicator().equalsIgnoreCase("Negative") ? "<" : "") + item.getVetTarget(), item.getUnits()));
            }
            holder.groupLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_main_color2));
            holder.tvActive.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tvTargetTime.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tvTrendingTime.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.imvStatus.setVisibility(View.VISIBLE);
            holder.imvArrow.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_IN);
        } else if (item.getTargetType() == 3 && item.getUserTarget().length() > 0 && !item.getUserTarget().equalsIgnoreCase("0")) {
            if (item.getUnits().equalsIgnoreCase("seconds")) {
                Pair<String, String> pair = StringUtil.formatTime(item.getUserTarget());
                holder.tvTargetTime.setText(mContext.getString(R.string.vetrax_target, (item.getPositiveIndicator().equalsIgnoreCase("Negative") ? "<" : "") + pair.first, pair.second));
            } else {
                holder.tvTargetTime.setText(mContext.getString(R.string.vetrax_target, (item.getPositiveIndicator().equalsIgnoreCase("Negative") ? "<" : "") + item.getUserTarget(), item.getUnits()));
            }
            holder.groupLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_main_color));
            holder.tvActive.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tvTargetTime.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tvTrendingTime.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.imvStatus.setVisibility(View.VISIBLE);
            holder.imvArrow.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_IN);
        } else {
            holder.tvTargetTime.setText(mContext.getString(R.string.no_target_set));
            holder.groupLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_text_color7));
            holder.tvActive.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color6));
            holder.tvTargetTime.setTextColor(ContextCompat.getColor(mContext, R.color.white_3));
            holder.tvTrendingTime.setTextColor(ContextCompat.getColor(mContext, R.color.gray_text));
            holder.imvStatus.setVisibility(View.GONE);
            holder.imvArrow.setColorFilter(ContextCompat.getColor(mContext, R.color.app_text_color6), PorterDuff.Mode.SRC_IN);
        }

        // first is the scaled average of earlier days and second is yesterday's scaled value; both
        // are 0 when there is no data for yesterday.
        android.util.Pair<Integer, Integer> pair = getDimScoreData(item.getBehaviorType(), 7);
        // A rise shows the smile for Positive behaviors and the other face for any other
        // indicator; a fall swaps them, and equal values, including the no-data 0 and 0, show the
        // flat face. The image is set even when the status icon is hidden.
        if (pair.second > pair.first) {
            if (item.getPositiveIndicator().equalsIgnoreCase("Positive")) {
                holder.imvStatus.setImageResource(R.mipmap.ic_smile_white);
            } else {
                holder.imvStatus.setImageResource(R.mipmap.ic_smile3_white);
            }
        } else if (pair.second < pair.first) {
            if (item.getPositiveIndicator().equalsIgnoreCase("Positive")) {
                holder.imvStatus.setImageResource(R.mipmap.ic_smile3_white);
            } else {
                holder.imvStatus.setImageResource(R.mipmap.ic_smile_white);
            }
        } else {
            holder.imvStatus.setImageResource(R.mipmap.ic_smile_flat_white);
        }
    }

    /**
     * Returns the earlier average and yesterday's value for one behavior, scaled to small
     * comparable numbers. Indices dated after yesterday are dropped; yesterday's value is found
     * only if the first remaining index is dated exactly yesterday at midnight, otherwise the
     * result is 0 and 0. The earlier days come from the next day entries in list order, so the
     * indices are expected newest first.
     */
    public android.util.Pair<Integer, Integer> getDimScoreData(int behaviorId, int day) {
        ArrayList<Indice> indices = new ArrayList<>();

        Calendar yesterday = HomeActivity.getCurrentDay();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);

        if (mIndices != null)
            for (Indice indice : mIndices) {

                Calendar calendar = HomeActivity.getCurrentDay();
                calendar.setTime(indice.getDate());


                // Keeps indices up to and including yesterday at midnight, in their original
                // order; today's entries drop out.
                if (calendar.getTimeInMillis() <= yesterday.getTimeInMillis()) {
                    indices.add(indice);
                }
            }

        Calendar calendar = HomeActivity.getCurrentDay();
        if (indices.size() > 0) {
            calendar.setTime(indices.get(0).getDate());

            // Exact millisecond equality, so yesterday's index must be dated at midnight.
            if (calendar.getTimeInMillis() == yesterday.getTimeInMillis()) {
                Indice indice = indices.get(0);

                // Removing yesterday leaves only the earlier days for the averaging loop.
                indices.remove(0);

                long maxPercent = 0;

                // Only the first event for this behavior is used; with none, yesterday's value
                // stays 0.
                for (Event event : indice.getEventData()) {
                    if (event.getBehaviorType() == behaviorId) {
                        maxPercent += event.getCurrentDayMeasured();
                        break;
                    }
                }

                Calendar previousDay = HomeActivity.getCurrentDay();
                // With day 7 this is midnight eight days before today, which is seven days before
                // yesterday, so the window covers those seven days.
                previousDay.add(Calendar.DAY_OF_MONTH, -(day + 1));
                previousDay.set(Calendar.HOUR_OF_DAY, 0);
                previousDay.set(Calendar.MINUTE, 0);
                previousDay.set(Calendar.SECOND, 0);
                previousDay.set(Calendar.MILLISECOND, 0);

                int count = 0 ;
                long previousMaxPercent = 0;
                // Looks at no more than day entries; those older than the window or without an
                // event for this behavior are skipped and not counted.
                for (int i = 0; i < day; i++) {
                    if (i >= indices.size()) {
                        break;
                    }
                    Indice previousIndice = indices.get(i);

                    Calendar c = HomeActivity.getCurrentDay();
                    c.setTime(previousIndice.getDate());

                    if (c.getTimeInMillis() >= previousDay.getTimeInMillis()) {
                        for (Event event : previousIndice.getEventData()) {

                            if (event.getBehaviorType() == behaviorId) {
                                previousMaxPercent += event.getCurrentDayMeasured();
                                count++;
                                break;
                            }
                        }
                    }
                }

                if (count > 0) {
                    // Integer division: values 10, 20 and 25 average to 18.
                    previousMaxPercent = previousMaxPercent / count;
                }

                // Both values are divided by the same power of ten, picked from the larger one, so
                // values up to 999999 end up at 100 or below. For example, an average of 4500 and
                // a current value of 12000 fall in the over-10000 case and become 4 and 12. Close
                // values can end up equal, such as 1500 and 1599 both becoming 15, which then
                // shows the flat face.
                if (Math.max(previousMaxPercent, maxPercent) > 100000) {
                    previousMaxPercent = previousMaxPercent / 10000;
                    maxPercent = maxPercent / 10000;
                } else if (Math.max(previousMaxPercent, maxPercent) > 10000) {
                    previousMaxPercent = previousMaxPercent/ 1000;
                    maxPercent = maxPercent / 1000;
                } else if (Math.max(previousMaxPercent, maxPercent) > 1000) {
                    previousMaxPercent = previousMaxPercent/ 100;
                    maxPercent = maxPercent / 100;
                } else if (Math.max(previousMaxPercent, maxPercent) > 100) {
                    previousMaxPercent = previousMaxPercent/ 10;
                    maxPercent = maxPercent / 10;
                }

                // When both scaled values are below 50, both are raised by 50, keeping their
                // difference: 4 and 12 become 54 and 62.
                if (previousMaxPercent + 50 < 100 && maxPercent + 50 < 100) {
                    previousMaxPercent = previousMaxPercent + 50;
                    maxPercent = maxPercent + 50;
                }

                return new android.util.Pair<>((int) previousMaxPercent, (int) maxPercent);
            } else {
                // No index for exactly yesterday, so there is nothing to compare.
                return new android.util.Pair<>(0, 0);
            }
        } else {
            return new android.util.Pair<>(0, 0);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View groupLayout;
        TextView tvActive, tvTargetTime, tvTrendingTime;
        ImageView imvStatus, imvGrap, imvArrow;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            groupLayout = itemView.findViewById(R.id.group_layout);
            tvActive = (TextView) itemView.findViewById(R.id.tv_active);
            tvTargetTime = (TextView) itemView.findViewById(R.id.tv_target_time);
            tvTrendingTime = (TextView) itemView.findViewById(R.id.tv_trend_time);
            imvStatus = (ImageView) itemView.findViewById(R.id.ic_status);
            imvGrap = (ImageView) itemView.findViewById(R.id.ic_graph);
            imvArrow = (ImageView) itemView.findViewById(R.id.imv_arrow_right);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item and its position go to the listener when one is set.
                    int position = getLayoutPosition();
                    if (mListener != null)
                        mListener.onItemSelected(mItems.get(position), position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
