package com.belvezo.vetrax2.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.entity.PlanListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Plan rows: the pet's name and the plan's type name.
 */
public class PlansAdapter extends BaseAdapter {
    private Context mContext;
    private List<PlanListBean> mList = new ArrayList<>();

    public PlansAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<PlanListBean> list) {
        mList = list == null ? new ArrayList<PlanListBean>() : list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_plans, parent, false);
        }
        PlanListBean bean = mList.get(position);
        ((TextView) view.findViewById(R.id.tv_pet_name)).setText(bean.getPetName());
        ((TextView) view.findViewById(R.id.tv_type_name)).setText(bean.getTypeName());
        return view;
    }
}
