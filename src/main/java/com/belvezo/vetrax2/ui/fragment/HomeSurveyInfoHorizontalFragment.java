/*
 * Shows one survey question with its answers as a list. The bean passed to the constructor
 * supplies both the question and a comma-separated answer string. Tapping any answer calls the
 * OnNextListener.
 */
package com.belvezo.vetrax2.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.entity.SurveyItemsBean;
import com.belvezo.vetrax2.ui.adapter.AnswerItemAdapter;

/**
 * Suppresses the lint check that flags this fragment's constructor, which takes the bean instead
 * of being a no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class HomeSurveyInfoHorizontalFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private AnswerItemAdapter mAdapter;
    private ListView lvAnswers;
    private TextView tvQuestion;

    private SurveyItemsBean bean;
    private HomeSurveyInfoHorizontalFragment.OnNextListener mNextListener;

    @SuppressLint("ValidFragment")
    public HomeSurveyInfoHorizontalFragment(SurveyItemsBean bean) {
        this.bean = bean;
    }

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_survey_horizontal);
    }

    @Override
    protected void initView() {
        mAdapter = new AnswerItemAdapter(getActivity());
        // The answers are stored in one string and split on commas without trimming. For example,
        // "Yes,No" gives two rows, while "Yes, No" gives "Yes" and " No".
        mAdapter.setData(bean.getAnswer().split(","));

        tvQuestion = (TextView) findViewById(R.id.tv_question);
        lvAnswers = (ListView) findViewById(R.id.lv_answer);
        lvAnswers.setAdapter(mAdapter);

        tvQuestion.setText(bean.getQuestion());

        lvAnswers.setOnItemClickListener(HomeSurveyInfoHorizontalFragment.this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Which answer was tapped is not passed on. setOnNextListener must be called before the
        // first tap, because the listener is used without a null check.
        mNextListener.onNext();
    }

    public void setOnNextListener(HomeSurveyInfoHorizontalFragment.OnNextListener nextListener) {
        mNextListener = nextListener;
    }

    public interface OnNextListener {
        public void onNext();
    }
}
