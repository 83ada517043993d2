package com.belvezo.vetrax2.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvezo.vetrax2.R;

/**
 * One row per answer of a survey question, showing the answer text as given.
 */
public class AnswerItemAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mAnswers = new String[0];

    public AnswerItemAdapter(Context context) {
        mContext = context;
    }

    public void setData(String[] answers) {
        mAnswers = answers == null ? new String[0] : answers;
    }

    @Override
    public int getCount() {
        return mAnswers.length;
    }

    @Override
    public Object getItem(int position) {
        return mAnswers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_answer, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_answer)).setText(mAnswers[position].trim());
        return view;
    }
}
