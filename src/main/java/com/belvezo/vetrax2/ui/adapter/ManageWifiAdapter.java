package com.belvezo.vetrax2.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.entity.NetWorkInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Network rows: the network's name on the left and its type field (the SSID) on the right.
 */
public class ManageWifiAdapter extends BaseAdapter {
    private Context mContext;
    private List<NetWorkInfoBean> mList = new ArrayList<>();

    public ManageWifiAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<NetWorkInfoBean> list) {
        mList = list == null ? new ArrayList<NetWorkInfoBean>() : list;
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
            view = LayoutInflater.from(mContext).inflate(R.layout.item_manage_wifi, parent, false);
        }
        NetWorkInfoBean bean = mList.get(position);
        ((TextView) view.findViewById(R.id.tv_network_name)).setText(bean.getNetWorkName());
        ((TextView) view.findViewById(R.id.tv_network_type)).setText(bean.getNetWorkType());
        return view;
    }
}
