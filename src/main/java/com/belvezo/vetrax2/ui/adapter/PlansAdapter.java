/*
 * Fills item_plans rows from PlanListBean through RowAdapter, which supplies inflation and row
 * reuse.
 */
package com.belvezo.vetrax2.ui.adapter;

import android.content.Context;
import android.view.View;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.entity.PlanListBean;

/**
 * Plan rows: the pet's name and the plan's type name.
 */
public class PlansAdapter extends RowAdapter<PlanListBean> {

    public PlansAdapter(Context context) {
        super(context, R.layout.item_plans);
    }

    @Override
    protected void bind(View row, PlanListBean item) {
        setText(row, R.id.tv_pet_name, item.getPetName());
        setText(row, R.id.tv_type_name, item.getTypeName());
    }
}
