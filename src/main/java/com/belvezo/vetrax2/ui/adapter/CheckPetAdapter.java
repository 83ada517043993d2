/*
 * Feeds a row of pet cells to an adapter view, one per PatientBean, each showing the pet's picture
 * through the shared ImageLoader and its name. Each cell's width is a share of DataMgr.screenWidth
 * based on how many pets there are, so at most three fit across the screen. The list comes in
 * through the constructor, and setSelectItem marks the one position drawn with a white border
 * while every other uses the home_pet_select color.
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

public class CheckPetAdapter extends BaseAdapter {

    /*
     * Private
    * */
    private Context mContext;
    private List<PatientBean> mPetList;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectItem is called.
     */
    private int selectItem = -1;
    /**
     * Overwritten with the container of whichever row was inflated last, and only read inside the
     * inflation branch.
     */
    private LinearLayout linContent;

    /*
     * Constructor
    * */
    public CheckPetAdapter(Context mContext, List<PatientBean> mList) {
        this.mContext = mContext;
        this.mPetList = mList;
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

        //Properties
        final PatientBean mBean = mPetList.get(i);
        ViewHolder mHolder;

        if (view == null) {
            mHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_trends_pet, null);
            mHolder.ivPet = view.findViewById(R.id.iv_pet);
            mHolder.tvName = view.findViewById(R.id.tv_name);
            linContent = view.findViewById(R.id.lin_content);

            // Width is set only when a row is first inflated. One pet takes the full width, two
            // take half each, and three or more take a third, so with screenWidth 1080 and four
            // pets each cell is 360. A recycled row keeps the width it got then.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linContent.getLayoutParams();
            if (mPetList.size() == 1) {
                linearParams.width = DataMgr.screenWidth;
            } else if (mPetList.size() == 2) {
                linearParams.width = DataMgr.screenWidth / 2;
            } else if (mPetList.size() >= 3) {
                linearParams.width = DataMgr.screenWidth / 3;
            }
            linContent.setLayoutParams(linearParams);

            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        ImageLoader.getInstance().displayImage(mBean.getPicture(), mHolder.ivPet, DataMgr.options);
        if (i == selectItem) {
            mHolder.ivPet.setBorderColor(mContext.getResources().getColor(R.color.white));
        } else {
            mHolder.ivPet.setBorderColor(mContext.getResources().getColor(R.color.home_pet_select));
        }
        mHolder.tvName.setText(mBean.getName());

        return view;
    }

    /**
     * Only stores the position, so rows change color the next time getView runs for them.
     */
    public void setSelectItem(int mSelectItem) {
        this.selectItem = mSelectItem;
    }

    /*
    * Holder
    * */
    static class ViewHolder {
        CircleImageView ivPet;
        TextView tvName;
    }
}
