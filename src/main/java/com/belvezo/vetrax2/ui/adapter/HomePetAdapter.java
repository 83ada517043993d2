/*
 * Supplies pet cells, each with the pet's picture loaded through the shared ImageLoader and its
 * name, sized so one, two or three cells span DataMgr.screenWidth. The list arrives through
 * setData after construction. setSelectItem picks the position drawn with a white border, and the
 * rest use the home_pet_select color.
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

public class HomePetAdapter extends BaseAdapter {

    /*
     * Private
    * */
    private Context mContext;
    private List<PatientBean> mPetList;
    /**
     * -1 is no valid position, so no cell is highlighted by default.
     */
    private int selectItem = -1;
    private LinearLayout linContent;

    /*
     * Constructor
    * */
    public HomePetAdapter(Context mContext) {
        this.mContext = mContext;
    }
    /**
     * Must be called before the view asks for items, because getCount and getView read mPetList
     * without a null check. The caller's list is kept by reference.
     */
    public void setData(List<PatientBean> mList) {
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
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_pet, null);
            mHolder.ivPet = view.findViewById(R.id.iv_pet);
            mHolder.tvName = view.findViewById(R.id.tv_name);
            linContent = view.findViewById(R.id.lin_content);

            // Runs only for a newly inflated row, and the width is screenWidth divided by
            // min(size, 3), for example 720 / 2 = 360 with two pets. A recycled row keeps its
            // earlier width even if the list size has changed since.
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
     * Stores the position only, so a redraw such as notifyDataSetChanged is needed before the
     * border colors change.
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
