/*
 * Feeds a list view with one round pet picture per PatientBean, sizing each cell from the screen
 * width and outlining the selected entry in blue. getView inflates a cell only when no recycled
 * view is given, and sets the cell's width only at that point. On every call it reloads the
 * picture through ImageLoader and recolours the border from selectItem. setSelectItem only stores
 * the index, so the border changes on the next getView call.
 */
package com.belvezo.vetrax2.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.ui.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TrendsPetAdapter extends BaseAdapter {
    private Context mContext;
    private List<PatientBean> mPetList;
    private LinearLayout linContent;
    /**
     * -1 matches no position, so no pet is outlined until setSelectItem is called.
     */
    private int selectItem = -1;
    public TrendsPetAdapter(Context context, List<PatientBean> petList) {
        this.mContext = context;
        this.mPetList = petList;
    }

    @Override
    public int getCount() {
        return mPetList.size();
    }

    @Override
    public Object getItem(int i) {
        return mPetList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final PatientBean patientBean = mPetList.get(i);
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_trends_pet, null);
            holder.ivPet = (CircleImageView) view.findViewById(R.id.iv_pet);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            linContent = (LinearLayout) view.findViewById(R.id.lin_content);
            // The width is fixed only when the cell is first inflated, so a recycled cell keeps
            // the width set from the list size at that time.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linContent.getLayoutParams(); //取控件linContent当前的布局参数
            // One pet fills the screen width, two take half each, and three or more take a third
            // each; for a screen width of 1080 and five pets, every cell is 360 wide.
            if (mPetList.size() == 1) {
                linearParams.width = DataMgr.screenWidth;
            } else if (mPetList.size() == 2) {
                linearParams.width = DataMgr.screenWidth / 2;
            } else if (mPetList.size() >= 3) {
                linearParams.width = DataMgr.screenWidth / 3;
            }
            linContent.setLayoutParams(linearParams);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ImageLoader.getInstance().displayImage(patientBean.getPicture(), holder.ivPet, DataMgr.options);
        // Both branches set a colour because a recycled view may still carry the blue border of
        // another position.
        if (i == selectItem) {
            holder.ivPet.setBorderColor(mContext.getResources().getColor(R.color.blue));
        } else {
            holder.ivPet.setBorderColor(mContext.getResources().getColor(R.color.transparent));
        }
        // The name label is hidden on every call, so only the picture shows.
        holder.tvName.setVisibility(View.GONE);
        return view;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    static class ViewHolder {
        CircleImageView ivPet;
        TextView tvName;
    }
}
