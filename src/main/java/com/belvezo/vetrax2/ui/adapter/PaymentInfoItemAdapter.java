package com.belvezo.vetrax2.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.entity.PaymentInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved card rows: the masked card number and its expiration date.
 */
public class PaymentInfoItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<PaymentInfoBean> mList = new ArrayList<>();

    public PaymentInfoItemAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<PaymentInfoBean> list) {
        mList = list == null ? new ArrayList<PaymentInfoBean>() : list;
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
            view = LayoutInflater.from(mContext).inflate(R.layout.item_payment_info, parent, false);
        }
        PaymentInfoBean bean = mList.get(position);
        ((TextView) view.findViewById(R.id.tv_card_number)).setText(bean.getMaskedNumber());
        ((TextView) view.findViewById(R.id.tv_expiration_date)).setText(bean.getExpirationDate());
        return view;
    }
}
