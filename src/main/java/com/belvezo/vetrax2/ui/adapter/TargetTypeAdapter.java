/*
 * Shows a RecyclerView list of BehaviorModelBean entries, one row per item with its behavior name,
 * and reports taps to an optional listener. The adapter keeps the list it was constructed with,
 * and replaceAll refills that same list in place before telling the RecyclerView to redraw every
 * row. onBindViewHolder reads each row through getItem and shows a top divider only on the first
 * row.
 */
package com.belvezo.vetrax2.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.entity.BehaviorModelBean;

import java.util.List;

public class TargetTypeAdapter extends RecyclerView.Adapter<TargetTypeAdapter.ViewHolder> {
    /**
     * This is the list passed to the constructor, not a copy, so replaceAll's clear and refill
     * also change the caller's list.
     */
    private List<BehaviorModelBean> mItems;
    public Context mContext;
    private IOnItemClickListener mOnItemClickListener;


    public interface IOnItemClickListener {
        void onItemClick(BehaviorModelBean dataBean);
    }

    public TargetTypeAdapter(Context context, List<BehaviorModelBean> dataList) {
        mContext = context;
        mItems = dataList;
    }

    public void replaceAll(List<BehaviorModelBean> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(IOnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public BehaviorModelBean getItem(int postion) {
        return mItems.get(postion);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_target_type, parent,
                false), viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tvTypeName.setText(getItem(position).getBehaviorName());
        // Rows are recycled, so the divider must be hidden explicitly for every other position, or
        // a reused first-row holder would keep it.
        if (position == 0){
            holder.firstDivider.setVisibility(View.VISIBLE);
        }else{
            holder.firstDivider.setVisibility(View.GONE);
        }
        // The position is captured at bind time, so a tap reports the item that sat at that index
        // when the row was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Taps do nothing until setOnItemClickListener has been called.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(getItem(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTypeName;
        View firstDivider;

        public ViewHolder(View view, int type) {
            super(view);
            tvTypeName = (TextView) view.findViewById(R.id.tv_type_name);
            firstDivider = (View) view.findViewById(R.id.first_divider);
        }
    }
}
