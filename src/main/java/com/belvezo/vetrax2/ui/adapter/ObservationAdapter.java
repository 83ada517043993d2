/*
 * Shows observations as RecyclerView rows grouped under sticky date headers. The adapter keeps the
 * caller's list and reorders it in place, newest upload first, whenever items are replaced or
 * added, so positions follow upload time. Each header id is the midnight timestamp of an item's
 * upload day, so consecutive same-day items share one header, and the header text is that day in
 * short month form. Item ids are the observation IDs, which the stable-id setting relies on.
 */
package com.belvezo.vetrax2.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.entity.ObservationBean;
import com.belvezo.vetrax2.entity.PhotoUrlBean;
import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ObservationAdapter extends RecyclerView.Adapter<ObservationAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter<ObservationAdapter.ViewHolderHeader> {

    private List<ObservationBean> mItems;

    public Context mContext;

    /**
     * Shared parser used only by parseUploadTime while sorting; the date helpers below build their
     * own formats on each call.
     */
    final SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");

    public ObservationAdapter(Context mContext, List<ObservationBean> items) {
        this.mContext = mContext;
        this.mItems = items;
        // With stable ids on, getItemId must give each row a distinct value; it uses the
        // observation ID, so two items with the same ID would clash.
        setHasStableIds(true);
    }

    public void replaceAll(List<ObservationBean> items) {
        // Empties and refills the list given to the constructor, so the caller's list changes too.
        mItems.clear();
        mItems.addAll(items);
        // Sorts newest first by upload time. An unparsable timestamp sorts as the oldest, so such
        // items end up together at the end of the list.
        Collections.sort(mItems, new Comparator<ObservationBean>() {
            @Override
            public int compare(ObservationBean observationBean, ObservationBean t1) {
                // The arguments are swapped, with t1 first, to get descending order: a later t1
                // makes the result positive and places the first item after it. Long.compare is
                // used rather than subtraction, which could overflow with the Long.MIN_VALUE value
                // for unparsable times.
                int timestamp = Long.compare(parseUploadTime(t1.getUploadDateTime()), parseUploadTime(observationBean.getUploadDateTime()));
                return timestamp;
            }
        });
        notifyDataSetChanged();
    }

    public void addItem(ObservationBean user) {
        // The new item is appended and then the whole list is re-sorted, so it lands at its
        // upload-time position rather than at the end.
        mItems.add(user);
        Collections.sort(mItems, new Comparator<ObservationBean>() {
            @Override
            public int compare(ObservationBean observationBean, ObservationBean t1) {
                int timestamp = Long.compare(parseUploadTime(t1.getUploadDateTime()), parseUploadTime(observationBean.getUploadDateTime()));
                return timestamp;
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Parses an upload time for sorting. An unparsable time counts as the oldest possible.
     */
    private long parseUploadTime(String time) {
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return Long.MIN_VALUE;
        }
    }

    public ObservationBean getItem(int postion) {
        return mItems.get(postion);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getObservationID();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_observation, parent, false);
        // Every row uses the same layout, so the view type is ignored.
        return new ViewHolder(view, 0);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ObservationBean item = getItem(position);
        holder.tvDate.setText(getFormatDate(item.getUploadDateTime()));
        holder.tvMessage.setText(item.getObsText());
        // Only the first photo of a non-empty list is shown, loaded by Picasso with a placeholder
        // until it arrives.
        if (item.getPhotoList() != null && item.getPhotoList().size() > 0) {
            holder.imvImage.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(((PhotoUrlBean) item.getPhotoList().get(0)).getPhotoUrl()).placeholder(R.drawable.pet_default_avatar).into(holder.imvImage);
        } else {
            // Hiding the image and clearing its bitmap stops a recycled holder from keeping a
            // photo from an earlier row.
            holder.imvImage.setVisibility(View.GONE);
            holder.imvImage.setImageBitmap(null);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose upload times fall on the same day get the same id and so share one header;
        // unparsable times all map to 0.
        return getTimestampDate(getItem(position).getUploadDateTime());
    }

    @Override
    public ViewHolderHeader onCreateHeaderViewHolder(ViewGroup parent) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_header_observation, parent, false);
        return new ViewHolderHeader(view, 0);
    }

    @Override
    public void onBindHeaderViewHolder(ViewHolderHeader holder, int position) {
        ObservationBean item = getItem(position);
        // The header text comes from the upload time of the item at the given position, in the
        // same day format as the rows.
        holder.tvDate.setText(getFormatDate(item.getUploadDateTime()));
    }

    public class ViewHolderHeader extends RecyclerView.ViewHolder {
        TextView tvDate;

        public ViewHolderHeader(View itemView, int type) {
            super(itemView);

            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvMessage;
        ImageView imvEdit, imvDelete, imvImage;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
            imvImage = (ImageView) itemView.findViewById(R.id.imv_image);
            imvEdit = (ImageView) itemView.findViewById(R.id.imv_edit);
            imvDelete = (ImageView) itemView.findViewById(R.id.imv_delete);
        }
    }

    /**
     * Turns an upload time in year-month-day hour:minute:second form into month abbreviation, day
     * and year, with the month name taken from the default locale. If parsing fails, the input
     * comes back unchanged.
     */
    public String getFormatDate(String time) {
        SimpleDateFormat simpleDate =  new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
        Date myDate = null;
        try {
            myDate = simpleDate.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
        SimpleDateFormat timeFormate = new SimpleDateFormat("MMM, dd yyyy");
        time = timeFormate.format(myDate);
        return time;
    }

    /**
     * Returns the start of the upload day in milliseconds, or 0 if the time cannot be parsed.
     */
    public long getTimestampDate(String time) {
        SimpleDateFormat simpleDate =  new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
        Date myDate = null;
        try {
            myDate = simpleDate.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (myDate == null) {
            return 0;
        }

        // Formatting to a date-only pattern and parsing it back drops the time of day: uploads at
        // 09:15:00 and 21:40:30 on one day both come back as that day's 00:00:00 in the default
        // time zone.
        SimpleDateFormat timeFormate = new SimpleDateFormat("MMM, dd yyyy");
        String strNew = timeFormate.format(myDate);


        Date toDate = null;
        try {
            toDate = timeFormate.parse(strNew);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return toDate != null ? toDate.getTime() : 0;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
