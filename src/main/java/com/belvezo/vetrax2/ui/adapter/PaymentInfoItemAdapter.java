/*
 * Fills item_payment_info rows from PaymentInfoBean through RowAdapter, which inflates and reuses
 * the rows.
 */
package com.belvezo.vetrax2.ui.adapter;

import android.content.Context;
import android.view.View;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.entity.PaymentInfoBean;

/**
 * Saved card rows: the masked card number and its expiration date.
 */
public class PaymentInfoItemAdapter extends RowAdapter<PaymentInfoBean> {

    public PaymentInfoItemAdapter(Context context) {
        super(context, R.layout.item_payment_info);
    }

    @Override
    protected void bind(View row, PaymentInfoBean item) {
        // Shows the bean's masked number; the full number is not read here.
        setText(row, R.id.tv_card_number, item.getMaskedNumber());
        setText(row, R.id.tv_expiration_date, item.getExpirationDate());
    }
}
