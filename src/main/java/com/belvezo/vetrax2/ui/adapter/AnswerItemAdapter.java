package com.belvezo.vetrax2.ui.adapter;

import android.content.Context;
import android.view.View;

import com.belvezo.vetrax2.R;

import java.util.Arrays;

/**
 * One row per answer of a survey question, showing the answer text trimmed.
 */
public class AnswerItemAdapter extends RowAdapter<String> {

    public AnswerItemAdapter(Context context) {
        super(context, R.layout.item_answer);
    }

    public void setData(String[] answers) {
        setData(answers == null ? null : Arrays.asList(answers));
    }

    @Override
    protected void bind(View row, String item) {
        setText(row, R.id.tv_answer, item.trim());
    }
}
