package com.belvezo.vetrax2.ui.adapter;

import android.content.Context;
import android.view.View;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.entity.NetWorkInfoBean;

/**
 * Network rows: the network's name on the left and its type field (the SSID) on the right.
 */
public class ManageWifiAdapter extends RowAdapter<NetWorkInfoBean> {

    public ManageWifiAdapter(Context context) {
        super(context, R.layout.item_manage_wifi);
    }

    @Override
    protected void bind(View row, NetWorkInfoBean item) {
        setText(row, R.id.tv_network_name, item.getNetWorkName());
        setText(row, R.id.tv_network_type, item.getNetWorkType());
    }
}
