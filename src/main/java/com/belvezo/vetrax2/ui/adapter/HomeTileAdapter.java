/*
 * Renders home tiles, each showing a HomeTileBean's name, its id text and an icon chosen from the
 * bean's finalId. The list is set with setData and then edited in place through remove and insert,
 * which both refresh the view right away. A null or empty list yields no tiles.
 */
package com.belvezo.vetrax2.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.entity.HomeTileBean;

import java.util.List;

public class HomeTileAdapter extends BaseAdapter {

    /*
     * Private
    * */
    private Context mContext;
    private List<HomeTileBean> mData;

    /*
     * Constructor
    * */
    public HomeTileAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<HomeTileBean> mList) {
        this.mData = mList;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list as well, so the adapter can be attached before setData;
        // getItem and getView still need a list.
        return mData != null && mData.size() > 0 ? mData.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Edits the very list passed to setData, so the caller's list sees the change. A bean not in
     * the list leaves it unchanged but still triggers a refresh.
     */
    public void remove(HomeTileBean mBean) {
        mData.remove(mBean);
        notifyDataSetChanged();
    }

    /**
     * pos must lie in 0..size or List.add throws IndexOutOfBoundsException; a pos equal to size
     * appends.
     */
    public void insert(HomeTileBean mBean, int pos) {
        mData.add(pos, mBean);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        //Properties
        final HomeTileBean mBean = mData.get(i);
        ViewHolder mHolder;

        if (view == null) {
            mHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_tiles, null);

            mHolder.tvTiles = view.findViewById(R.id.tv_tiles);
            mHolder.tvNum = view.findViewById(R.id.tv_num);
            mHolder.ivIcon = view.findViewById(R.id.iv_icon);

            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        mHolder.tvTiles.setText(mBean.getName());
        mHolder.tvNum.setText(mBean.getId());
        // finalId must not be null here. Values 1 and 3 share the survey icon, and any value other
        // than 1 to 5 leaves whatever icon the recycled view showed before.
        if (mBean.getFinalId().equals("1")) {
            mHolder.ivIcon.setImageResource(R.drawable.tile_survery_icon_reverse);
        } else if (mBean.getFinalId().equals("2")) {
            mHolder.ivIcon.setImageResource(R.drawable.tile_remind_icon_reverse);
        } else if (mBean.getFinalId().equals("3")) {
            mHolder.ivIcon.setImageResource(R.drawable.tile_survery_icon_reverse);
        } else if (mBean.getFinalId().equals("4")) {
            mHolder.ivIcon.setImageResource(R.drawable.tile_pill_icon_reverse);
        } else if (mBean.getFinalId().equals("5")) {
            mHolder.ivIcon.setImageResource(R.drawable.tile_condition_icon_reverse);
        }

        return view;
    }

    /*
    * Holder
    * */
    class ViewHolder {
        TextView tvTiles, tvNum;
        ImageView ivIcon;
    }
}
