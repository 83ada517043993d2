/*
 * Builds a reminder tile card from a TilesInfoUsedBean and reacts to its two buttons. getView
 * inflates the layout once and fills in the icon, title and HTML body. The left button slides the
 * card out and, when the animation ends, hides it and stores the current time in shared
 * preferences under a key made from "Pet", the saved pet id and the tile definition id. The right
 * button posts a one-item TileResponseBean list through ResponseTileApi. On a 200 reply whose key
 * is "true", it clears that stored time, deletes the tile row from the local database and slides
 * the card out; any other reply shows the time-out toast.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.ResponseTilesApi;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.entity.TileResponseBean;
import com.belvezo.vetrax2.entity.TilesInfoUsedBean;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTileRemindersView implements View.OnClickListener {

    private Context mContext;
    private Handler handler;

    private TextView tvLeftButton, tvRightButton;
    private ImageView ivIcon;
    private TextView tvTitle, tvSubTitle;
    private LinearLayout linReminder;
    private WebView wvContent;
    /**
     * Tile being shown. It is replaced on every getView call, but the widgets are filled from it
     * only on the first call, because initView runs once.
     */
    private TilesInfoUsedBean data;
    private LinearLayout contentView;

    private OnAskMeLaterListener mAskMeLater;
    private OnYesListener mYesListener;

    /**
     * Replaced with a fresh map holding the tile type, tile id and response text each time a
     * button is handled.
     */
    Map<String, String> values = new HashMap<>();
    /**
     * Pet id taken from shared preferences. onClick rereads it, so the preference key built there
     * and in the API callback uses the value current at the last click.
     */
    private Integer petID;

    /**
     * Returns the same view on every call after the first. A later call with another bean changes
     * data, which the click handlers and the callback read, but leaves the shown title, icon and
     * content unchanged.
     */
    public View getView(TilesInfoUsedBean tilesInfoUsedBean) {
        data = tilesInfoUsedBean;
        if (contentView == null) {
            // Inflated with no parent, so the layout's root params are not applied and are set
            // explicitly below.
            contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_home_tile_reminders, null);
            // LayoutParams
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // MATCH_PARENT RelativeLayout params make the card fill its parent when it is added to
            // a RelativeLayout.
            contentView.setLayoutParams(params);
            initView(contentView);
        }
        return contentView;
    }

    public HomeTileRemindersView(Context context) {
        this.mContext = context;
        // The Handler binds to the looper of the constructing thread, so the view must be created
        // on a thread with a looper. It is passed to each ResponseTilesApi request.
        this.handler = new Handler();
    }

    private void initView(LinearLayout rootView) {

        // pet id stored for "ask me later"
        petID = (Integer) PreferenceHelper.getFromSharedPreferences("ask_me_layter_pation_id", Integer.class.getName());

        tvLeftButton = (TextView) rootView.findViewById(R.id.tv_left_button);
        tvRightButton = (TextView) rootView.findViewById(R.id.tv_right_button);

        linReminder = (LinearLayout) rootView.findViewById(R.id.lin_reminder);


        ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvSubTitle = (TextView) rootView.findViewById(R.id.tv_subtitle);
        wvContent = (WebView) rootView.findViewById(R.id.wv_content);


        // Button labels and the subtitle are set to empty text, replacing whatever the layout
        // declares.
        tvLeftButton.setText("");
        tvRightButton.setText("");

        // The icon is loaded only when the value is non-blank and not the literal string "null";
        // otherwise ivIcon keeps the image the layout gives it.
        if (StringUtil.isNotBlank(data.getIcon()) && !data.getIcon().equals("null")) {

            ImageLoader.getInstance().displayImage(data.getIcon(), ivIcon, DataMgr.options);
        }
        tvTitle.setText(data.getTitle());
        tvSubTitle.setText("");


        WebSettings ws = wvContent.getSettings();
        // A wide viewport with overview mode scales the page to the WebView width. The
        // single-column layout and the img max-width rule keep text and images inside that width.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptEnabled(true);
        ws.setBlockNetworkImage(false);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The tile content is wrapped in a minimal page so the viewport meta tag and the image
        // style apply to it.
        String html = "<html><head><meta name='viewport' " +
                "content='width=device-width,user-scalable=no'/>" +
                "<style> img{max-width:100%;}</style>" + "</head>" + "<body>" + data.getContent() + "</body></html>";
        // With a null base URL, WebView uses about:blank as the base, so relative links in the
        // content have nothing to resolve against.
        wvContent.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);


        tvLeftButton.setOnClickListener(this);
        tvRightButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Read fresh on each click so the key below matches the currently stored pet. With a
        // stored id of 3 and tile def id 7 the key is "Pet37"; if nothing is stored,
        // String.valueOf gives "null" and the key becomes "Petnull7".
        final Integer petID = (Integer) PreferenceHelper.getFromSharedPreferences("ask_me_layter_pation_id", Integer.class.getName());
        this.petID = petID;


        if (v.getId() == tvLeftButton.getId()) {
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.trans_left_to_right_out);
            // The card is hidden only in onAnimationEnd, so the slide-out is visible before the
            // view is removed from the layout.
            linReminder.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    values = new HashMap<String, String>();
                    values.put(mContext.getString(R.string.tile_type), "Reminders");
                    values.put(mContext.getString(R.string.tile_id), "T0002");
                    values.put(mContext.getString(R.string.tile_response), mContext.getString(R.string.reminder_ask_me_later));
                    linReminder.setVisibility(View.GONE);


                    // Records when "ask me later" was chosen for this pet and tile. The success
                    // path of ResponseTileApi removes the same key.
                    PreferenceHelper.saveToSharedPreferences(("Pet" + String.valueOf(petID) + data.getTileDefID()), System.currentTimeMillis());

                    TileResponseBean tileResponseBean = new TileResponseBean();
                    tileResponseBean.setPlanID(data.getPlanID());
                    tileResponseBean.setTileDefID(data.getTileDefID());
                    tileResponseBean.setOrderNumber(1);
                    // The response value is the tile's own button field, not text taken from the
                    // pressed view.
                    tileResponseBean.setResponseValue(data.getButton());
                    tileResponseBean.setSubmittedTime(StringUtil.getDateByThisTime(System.currentTimeMillis()));
                    List<TileResponseBean> tileResponseBeans = new ArrayList<>();
                    tileResponseBeans.add(tileResponseBean);
                }
            });

        } else if (v.getId() == tvRightButton.getId()) {

            // No animation runs here. The card stays visible until the server confirms the
            // response.
            values = new HashMap<String, String>();
            values.put(mContext.getString(R.string.tile_type), "Reminders");
            values.put(mContext.getString(R.string.tile_id), "T0002");
            values.put(mContext.getString(R.string.tile_response), mContext.getString(R.string.reminder_ok));

            // Go to server and respond Tile
            TileResponseBean tileResponseBean = new TileResponseBean();
            tileResponseBean.setPlanID(data.getPlanID());
            tileResponseBean.setTileDefID(data.getTileDefID());
            tileResponseBean.setOrderNumber(1);
            tileResponseBean.setResponseValue(data.getButton());

            //  add time
            tileResponseBean.setSubmittedTime(StringUtil.getDateByThisTime(System.currentTimeMillis()));

            List<TileResponseBean> tileResponseBeans = new ArrayList<>();
            tileResponseBeans.add(tileResponseBean);
            // The request is asynchronous, and its outcome is handled in the onFinish callback set
            // up in ResponseTileApi.
            ResponseTileApi(tileResponseBeans);

        }
    }


    public interface OnAskMeLaterListener {
        void onAskMeLater();
    }

    public void setOnAskMeLaterListener(OnAskMeLaterListener listener) {
        this.mAskMeLater = listener;
    }

    public interface OnYesListener {
        void onYes();
    }

    public void setOnYesListener(OnYesListener listener) {
        this.mYesListener = listener;
    }


    /**
     * Sends the given responses and handles the reply. The callback reads petID and data at reply
     * time, so a getView or click that happens in between changes what it removes and deletes.
     */
    public void ResponseTileApi(List<TileResponseBean> tileResponseBeans) {

        ResponseTilesApi api = new ResponseTilesApi(tileResponseBeans);
        api.handler = handler;
        api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {

            @Override
            public void onFinish(ResponseBean obj, String methodName) {

                // Both a non-200 code and a 200 whose key is not "true" end in the same time-out
                // toast.
                if (obj.responseCode == 200) {
                    // The reply object is cast to ForgetPasswordBean, so ResponseTilesApi must
                    // deliver that type in obj.object.
                    ForgetPasswordBean dd = (ForgetPasswordBean) obj.object;
                    // if success is true
                    if (dd.getKey().equals("true")) {

                        // clear the stored "ask me later" time for this pet and tile
                        PreferenceHelper.removeFromSharedPreference("Pet" + String.valueOf(petID) + data.getTileDefID());

                        // delete tile defid from local database
                        PetParentDB.TileInfoDeleteByTileDefID(String.valueOf(data.getTileDefID()), String.valueOf(data.getPetID()));

                        // hide this reminder
                        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.trans_left_to_right_out);
                        // The same slide-out as the left button, with the card hidden once the
                        // animation ends.
                        linReminder.startAnimation(anim);
                        anim.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                linReminder.setVisibility(View.GONE);

                            }
                        });

                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.time_out), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.time_out), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Starts the request; the result arrives in onFinish above.
        api.sendRequest();
    }


}
