/*
 * Walks a survey tile one question at a time, with the question HTML in a WebView and the answer
 * options in a ListView through AnswerItemAdapter. Tapping an answer saves a TileResponseBean
 * through PetParentDB with the tile's plan and definition ids, the question's order number, the
 * quoted part of the chosen answer, and a timestamp. It then moves to the next question, or after
 * the last one hands the tile to OnNextListener. The fields itemList, answers and nowCurrent are
 * shared by initData, getView and onItemClick and must stay in step. Cancel clicks go to
 * OnCancelListener.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.SurveyItemsBean;
import com.belvezo.vetrax2.entity.TileResponseBean;
import com.belvezo.vetrax2.entity.TilesInfoUsedBean;
import com.belvezo.vetrax2.ui.adapter.AnswerItemAdapter;
import com.belvezo.vetrax2.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyInfoView implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private OnCancelListener mCancelListener;
    private LinearLayout contentView;

    private ImageView ivCancel;
    private ImageView ivBg;
    private TextView tvTitle;
    private ListView lvAnswers;
    private WebView wvQuestion;

    private String[] answers;
    private int nowCurrent;

    private TilesInfoUsedBean tileInfo;

    private List<SurveyItemsBean> itemList;

    private AnswerItemAdapter mAdapter;

    private Handler handler;

    public interface OnCancelListener {
        void onCancel();
    }

    public SurveyInfoView(Context mContext) {
        this.mContext = mContext;
        this.handler = new Handler();
    }

    /**
     * The first call inflates, binds and loads data; later calls reuse the views, rebind title and
     * image for the new tile, and restart at the first question.
     */
    public View getView(TilesInfoUsedBean data) {
        this.tileInfo = data;
        if (contentView == null) {
            contentView = (LinearLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.view_survey_info, null);
            RelativeLayout.LayoutParams layoutPrarms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(layoutPrarms);
            initView(contentView);
            initData();

        } else {
            nowCurrent = 0;
            // This local array shadows the answers field; the field is reassigned by initData a
            // few lines below.
            String[] answers = itemList.get(nowCurrent).getAnswer().split(",");
            mAdapter = new AnswerItemAdapter(mContext);
            mAdapter.setData(answers);
            lvAnswers.setAdapter(mAdapter);

            if (StringUtil.isNotBlank(tileInfo.getImage()) && !tileInfo.getImage().equals("null")) {
                ImageLoader.getInstance().displayImage(tileInfo.getImage(), ivBg, DataMgr.options);
            }

            // The colon is appended here as well as in initView, so both paths show the same title
            // format.
            tvTitle.setText(tileInfo.getTitle() + ":");

            initData();
        }
        return contentView;
    }

    private void initView(LinearLayout contentView) {
        wvQuestion = (WebView) contentView.findViewById(R.id.wv_content);
        lvAnswers = (ListView) contentView.findViewById(R.id.lv_answer);

        ivBg = (ImageView) contentView.findViewById(R.id.iv_bg);

        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);

        if (StringUtil.isNotBlank(tileInfo.getImage()) && !tileInfo.getImage().equals("null")) {
            ImageLoader.getInstance().displayImage(tileInfo.getImage(), ivBg, DataMgr.options);
        }

        tvTitle.setText(tileInfo.getTitle() + ":");

        ivCancel = (ImageView) contentView.findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(this);
    }

    /**
     * Turns each JSON array element into a SurveyItemsBean from the keys Question, OrderNumber and
     * Answers (optString gives an empty string for a missing key), then shows question 0 and its
     * answers.
     */
    private void initData() {
        JSONArray jsonArray = new JSONArray();
        itemList = new ArrayList<SurveyItemsBean>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject itemObj = jsonArray.optJSONObject(i);
            SurveyItemsBean item = new SurveyItemsBean();
            item.setQuestion(itemObj.optString("Question"));
            item.setOrderNumber(itemObj.optString("OrderNumber"));
            item.setAnswer(itemObj.optString("Answers"));
            itemList.add(item);
        }

        nowCurrent = 0;
        // Answers are split on commas, so "\"Yes\",\"No\"" becomes two list rows; an answer whose
        // own text contains a comma is split into extra rows.
        answers = itemList.get(nowCurrent).getAnswer().split(",");

        mAdapter = new AnswerItemAdapter(mContext);
        mAdapter.setData(answers);
        lvAnswers.setAdapter(mAdapter);
        lvAnswers.setOnItemClickListener(this);

        // wvQuestion:变成自适应
        WebSettings settings = wvQuestion.getSettings();
        // Wide viewport with overview mode scales the page to the view's width, and the
        // single-column layout keeps content from running off the side.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The wrapper fixes the viewport to the device width, turns off zoom, and caps images at
        // the container width.
        String html = "<html><head><meta name='viewport' content='width=device-width,user-scalable=no'/>"
                + "<style> img{max-width:100%;}</style></head><body>"
                + itemList.get(nowCurrent).getQuestion() + "</body></html>";
        // The data is read as plain text, not base64 and not URL-encoded. The charset is given
        // explicitly.
        wvQuestion.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == ivCancel.getId()) {
            // The listener is called with no null check, so it must be set before cancel can be
            // clicked.
            mCancelListener.onCancel();
        }
    }

    public void setOnCancelListener(OnCancelListener mCancelListener) {
        this.mCancelListener = mCancelListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        TileResponseBean tileResponse = new TileResponseBean();
        tileResponse.setPlanID(tileInfo.getPlanID());
        tileResponse.setTileDefID(tileInfo.getTileDefID());

        // Integer.valueOf throws NumberFormatException when OrderNumber is not plain integer text.
        tileResponse.setOrderNumber(Integer.valueOf(itemList.get(nowCurrent).getOrderNumber()));
        // Non-greedy match of the first quoted span; group(0) keeps the quotes, so for the answer
        // "Yes" (1) the stored value is "Yes" in its quote marks. If the answer has no pair of
        // quotes, find returns false and group throws IllegalStateException.
        Pattern p = Pattern.compile("\"(.+?)\"");//正则表达式，取第一对双引号及其之间的字符串
        String tempStr = answers[position];
        Matcher m = p.matcher(tempStr);
        m.find();
        tileResponse.setResponseValue(m.group(0));
        // The timestamp is the current time in milliseconds, formatted by
        // StringUtil.getDateByThisTime.
        tileResponse.setSubmittedTime(StringUtil.getDateByThisTime(System.currentTimeMillis()));
        PetParentDB.TileResponseInsert(tileResponse);

        // Advances to the next question; the same adapter is reused and refreshed with
        // notifyDataSetChanged rather than replaced.
        nowCurrent++;
        if (nowCurrent < itemList.size()) {
            answers = itemList.get(nowCurrent).getAnswer().split(",");
            mAdapter.setData(answers);
            mAdapter.notifyDataSetChanged();
            // wvQuestion:变成自适应
            WebSettings settings = wvQuestion.getSettings();
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptEnabled(true);
            settings.setBlockNetworkImage(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            String html = "<html><head><meta name='viewport' content='width=device-width,user-scalable=no'/>"
                    + "<style> img{max-width:100%;}</style></head><body>"
                    + itemList.get(nowCurrent).getQuestion() + "</body></html>";
            wvQuestion.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        } else {
            // After the last answer, control goes to the next listener with the tile; it is called
            // with no null check, so setOnNextListener must run first.
            mNextListener.onNext(tileInfo);
        }
    }

    public interface OnNextListener {
        void onNext(TilesInfoUsedBean data);
    }

    /**
     * Receives the tile once every question in itemList has been answered.
     */
    private OnNextListener mNextListener;

    public void setOnNextListener(OnNextListener mNextListener) {
        this.mNextListener = mNextListener;
    }
}
