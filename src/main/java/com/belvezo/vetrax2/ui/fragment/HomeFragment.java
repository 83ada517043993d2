package com.belvezo.vetrax2.ui.fragment;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.HandleScoreSurveyTileInfoApi;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.api.retrofit.data.GetDeviceStatusResponse;
import com.belvezo.vetrax2.api.retrofit.data.MeasureDataResponse;
import com.belvezo.vetrax2.app.AppContext;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ActivityDataBean;
import com.belvezo.vetrax2.entity.AnnouncementBean;
import com.belvezo.vetrax2.entity.BehaviorModelBean;
import com.belvezo.vetrax2.entity.Competitions;
import com.belvezo.vetrax2.entity.Event;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.entity.HandleScoreSurveyTileInfoBean;
import com.belvezo.vetrax2.entity.MeasureData;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.PatientIndex;
import com.belvezo.vetrax2.entity.PatientPointData;
import com.belvezo.vetrax2.entity.PatientStartWeight;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.entity.TileResponseBean;
import com.belvezo.vetrax2.entity.TileResponseTiles;
import com.belvezo.vetrax2.entity.TilesInfoUsedBean;
import com.belvezo.vetrax2.layer.util.Log;
import com.belvezo.vetrax2.ui.activity.AddObservationActivity;
import com.belvezo.vetrax2.ui.activity.AnnouncementListActivity;
import com.belvezo.vetrax2.ui.activity.CompetitionsActivity;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.belvezo.vetrax2.ui.activity.MessagesActivity;
import com.belvezo.vetrax2.ui.activity.RebateActivity;
import com.belvezo.vetrax2.ui.activity.SensorStatusActivity;
import com.belvezo.vetrax2.ui.activity.UpdateWeightActivity;
import com.belvezo.vetrax2.ui.adapter.ActivityAdapter;
import com.belvezo.vetrax2.ui.fragment.group.BaseGroupParentFragment;
import com.belvezo.vetrax2.ui.view.RoundedConnerImageView;
import com.belvezo.vetrax2.ui.view.TitleBar;
import com.belvezo.vetrax2.ui.view.VerticalSpaceItemDecoration;
import com.belvezo.vetrax2.utils.CommonUtils;
import com.belvezo.vetrax2.utils.NetworkUtil;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.layer.sdk.messaging.PushNotificationPayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 主页
 */
public class HomeFragment extends BaseActionBarFragment {
    public static final String ACTION_CANCEL = "com.belvezo.vetrax2.CANCEL_PUSH";
    /**
     * Action registered by the receiver for push messages; the three LAYER_* keys below name the
     * extras it reads from that broadcast: the text, the conversation Uri and the message Uri.
     */
    public static final String ACTION_PUSH = "com.layer.sdk.PUSH";
    public static final String LAYER_TEXT_KEY = "text";
    public static final String LAYER_CONVERSATION_KEY = "layer-conversation-id";
    public static final String LAYER_MESSAGE_KEY = "layer-message-id";
    /**
     * These two actions select the announcement branch (showAnnouncementsDB) and the weight branch
     * (adding a MeasureData to HomeActivity) in GetDataReceiver.
     */
    public static final String PUSH_ANNOUNCMENT_ACTION_JUMP = "com.layer.sdk.Push.Announcement.Jump";
    public static final String PUSH_ANNOUNCMENT_ACTION_WEIGHT = "com.layer.sdk.Push.Announcement.Weight";
    /**
     * Intent extra names; TEXT and SELECT carry the TEXT and TAG query values parsed from a
     * makeobservation action to AddObservationActivity.
     */
    public static final String COME_FROM_PUSH_ANNOUNCEMENT = "come_from_push_announcement";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_SELECT = "come_from_push_select";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_MESSAGE = "come_from_push_announcement_message";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_TEXT = "come_from_push_text";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_TITLE = "come_from_push_announcement_title";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_URI = "come_from_push_announcement_uri";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_ID = "come_from_push_announcement_id";
    private OnCompetitionsClickActionListenser mOnCompetitionsClickActionListenser;
    /**
     * Static competition state, deserialized from shared preferences by initDogInfo and put into
     * the arguments of CompetitionsFragment when the competitions info item is tapped; each stays
     * null until its preference holds JSON.
     */
    public static PatientPointData ppdRewardStatus;
    public static PatientStartWeight pswCurPetStartWeight;
    public static Competitions mCompetitions;
    /**
     * Uppercased action of the last tapped tile, or the uppercased "uri" entry of a push payload,
     * or "" when that payload has one entry or fewer.
     */
    private static String sUri;
    private static String sTitle;
    private static String sMessage;
    /**
     * ID of the first announcement whose read flag contains the marker, set by showAnnouncementsDB
     * just before it dispatches that announcement.
     */
    private static String sDelID;
    /**
     * Static so the static smoothMoveToPosition can reach the list; set in initView and cleared in
     * onDestroy, after which scroll requests do nothing.
     */
    private static RecyclerView mListActivity;
    private View mLayoutPetInfo;
    private TextView mTvPetName;
    private TextView mTvStatus;
    private TextView mTvPatientName;
    private TextView mTvBatteryStatus;
    private TextView mTvLastSync;
    private PatientIndex mPatientIndex;
    private RoundedConnerImageView mImgAvatar;
    private TitleBar titleBar;
    private GetDataReceiver mGetDataReceiver;
    private boolean newDog = true;
    /**
     * Null until loadData fills it; initView tests it so that a recreated view reloads the data it
     * had before.
     */
    private ArrayList<BehaviorModelBean> mArrayBehaviorModelBean;
    private ArrayList<BehaviorModelBean> mArrayBehaviorIncludedIndex;
    /**
     * Tiles of the current pet from HomeActivity, with a placeholder added at index 0 by loadData;
     * the homescreen action searches this list by tile definition ID.
     */
    private List<TilesInfoUsedBean> mTiles;
    private List<Event> mArrayEventOfYesterday;
    private ActivityAdapter mAdapter;
    private ImageView mImageBackground;
    private GetDeviceStatusResponse mDeviceStatusResponse;
    private boolean mIsSelected;
    private ImageView mCollectView;
    private ImageView mCollectSncView;
    /**
     * Drawable resource for the mail action, chosen in titleBarCreate: the new-mail icon when
     * called from a push, the plain icon otherwise.
     */
    private int iShowMessage;

    public HomeFragment() {
        // Handler() binds to the Looper of the constructing thread; jumpSurvey gives this handler
        // to its API object for delivering results.
        handler = new Handler();
    }

    public void setOnCompetitionsClickListener(OnCompetitionsClickActionListenser XXListener) {
        mOnCompetitionsClickActionListenser = XXListener;
    }

    public interface OnCompetitionsClickActionListenser {
        void onCompetitionsClick();
    }

    public void showAnnouncementsDB() {
        // The stored client ID selects which announcements to load; any value of zero or less
        // falls back to the announcements stored under "0".
        Integer clientID = (Integer) PreferenceHelper.getFromSharedPreferences("client_id", Integer.class.getName());
        List<AnnouncementBean> Announcements;
        if (clientID > 0) {
            Announcements = PetParentDB.AnnouncementGetAll(String.valueOf(clientID));
        } else {
            Announcements = PetParentDB.AnnouncementGetAll(String.valueOf(0));
        }
        // 只保留未读公告，删除后从头重新检查
        int i = 0;
        // Keeps only announcements whose read-flag text contains "●". After each removal the index
        // restarts at 0, so the whole list is rescanned; e.g. flags [●, x, ●] become [●, ●] after
        // one removal and one extra pass.
        while (i < Announcements.size()) {
            if (Announcements.get(i).getIsRead().indexOf("●") >= 0) {
                i++;
                continue;
            }
            Announcements.remove(i);
            i = 0;
        }
        // Only the first remaining announcement is dispatched; with none left nothing happens.
        if (Announcements.size() > 0) {
            sDelID = Announcements.get(0).getID();
            jumpURI(Announcements.get(0).getTitle(), Announcements.get(0).getMessage(), Announcements.get(0).getUri(), Announcements.get(0).getID());
        }
    }

    /**
     * The parameters sUri and sDelID shadow the static fields of the same names, so this method
     * reads and changes neither field.
     */
    public void jumpURI(String title, String message, String sUri, String sDelID) {
        // UR不为空
        String sTmp = sUri;
        if (!TextUtils.isEmpty(sUri)) {
            // Any non-empty action first marks its announcement in the database, before the target
            // screen is chosen.
            PetParentDB.AnnouncementUpdate(sDelID);
            // Matching on the uppercased string makes the exact cases case-insensitive; anything
            // not equal to one of the four goes to the substring checks in default.
            switch (sUri.toUpperCase()) {
                case "VETRAX://REBATE":
                    Intent intentUri = new Intent(getActivity(), RebateActivity.class);
                    startActivity(intentUri);
                    getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                    // After each launch the app's task is brought forward, since this path can run
                    // from a push broadcast while the app is in the background.
                    moveTaskToFront();
                    break;
                case "VETRAX://NOTIFICATIONLISTVIEW":
                    PetParentDB.AnnouncementUpdate(sDelID);
                    intentUri = new Intent(getActivity(), AnnouncementListActivity.class);
                    startActivity(intentUri);
                    getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                    moveTaskToFront();
                    break;
                case "VETRAX://DEVICESTATUS":
                    intentUri = new Intent(getActivity(), SensorStatusActivity.class);
                    intentUri.putExtra("PATIENT_EXTRA", HomeActivity.getCurrentPet());
                    startActivity(intentUri);
                    getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                    moveTaskToFront();
                    break;
                case "VETRAX://UPDATEWEIGHT":
                    intentUri = new Intent(getActivity(), UpdateWeightActivity.class);
                    try {
                        // Weight is sent with one decimal, e.g. "12.34" becomes "12.3"; if the
                        // text does not parse, the raw weight string is sent instead.
                        intentUri.putExtra("WEIGHT", String.format("%.1f", Double.parseDouble(HomeActivity.getCurrentPet().getWeight()))); //使用固定的一位小数
                    } catch (Exception e) {
                        intentUri.putExtra("WEIGHT", HomeActivity.getCurrentPet().getWeight());
                        e.printStackTrace();
                    }
                    intentUri.putExtra("ISJOINTCOMPETITION", false);
                    startActivity(intentUri);
                    getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                    moveTaskToFront();
                    break;
                default:
                    try {
                        // indexOf greater than 0 requires at least one character before "://", so
                        // a string that starts with the marker does not match.
                        if (sUri.toUpperCase().indexOf("://MAKEOBSERVATION") > 0) {
                            intentUri = new Intent(getActivity(), AddObservationActivity.class);
                            intentUri.putExtra(COME_FROM_PUSH_ANNOUNCEMENT_TEXT, CommonUtils.getUrlValueByName(sUri.trim(), "TEXT"));
                            intentUri.putExtra(COME_FROM_PUSH_ANNOUNCEMENT_SELECT, CommonUtils.getUrlValueByName(sUri.trim(), "TAG"));
                            startActivity(intentUri);
                            getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                            moveTaskToFront();
                        } else if (sUri.toUpperCase().indexOf("://HOMESCREEN") > 0) {
                            // The TILEDEFID query value is compared with each tile's definition ID
                            // as text; the first match scrolls the list to that index and stops,
                            // and no match leaves the list where it was.
                            String TileDefID = CommonUtils.getUrlValueByName(sUri.trim(), "TILEDEFID");
                            for (int i = 0; i < mTiles.size(); i++) {
                                if (TileDefID.trim().equals(String.valueOf(mTiles.get(i).getTileDefID()))) {
                                    smoothMoveToPosition(i);
                                    moveTaskToFront();
                                    break;
                                }
                            }
                        } else if (sUri.toUpperCase().indexOf("://SCOREBOARDWEBVIEW") > 0) {
                            intentUri = new Intent(getActivity(), CompetitionsActivity.class);
                            intentUri.putExtra("COMPETITIONS_URL", CommonUtils.getUrlValueByName(sTmp.trim(), "URL"));
                            startActivity(intentUri);
                            getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                            moveTaskToFront();
                        } else if (sUri.toUpperCase().indexOf("HTTP") >= 0) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(sUri);
                            intent.setData(content_url);
                            startActivity(Intent.createChooser(intent, "Please select your browser"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(message)) {
            PetParentDB.AnnouncementUpdate(sDelID);
            Intent intentUri = new Intent(getActivity(), AnnouncementListActivity.class);
            startActivity(intentUri);
            getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
        }
    }

    /**
     * Raises this app's task only when getMyAppId found one; the -1 sentinel and any id of 0 are
     * skipped.
     */
    private void moveTaskToFront() {
        int id = getMyAppId();
        if (id > 0) {
            ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).moveTaskToFront(id, 1);
        }
    }

    /**
     * Scans the running tasks in the order returned and takes the id of the first one whose base
     * activity belongs to this package; Integer.MAX_VALUE asks for as many tasks as the system
     * will report.
     */
    private int getMyAppId() {
        int id = -1;
        ActivityManager mActivityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> recentTasks = mActivityManager.getRunningTasks(Integer.MAX_VALUE);
        for (int i = 0; i < recentTasks.size(); i++) {
            if (recentTasks.get(i).baseActivity.getPackageName().equals(mContext.getPackageName())) {
                id = recentTasks.get(i).id;
                break;
            }
        }
        return id;
    }

    public void deleteAnnouncementsDB(String sID) {
        // An empty ID is skipped, so no delete is issued for it.
        if (!sID.isEmpty()) {
            PetParentDB.AnnouncementDelete(sID);
        }
    }

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        // Only the layout is set here; views are looked up later in initView.
        setContentView(R.layout.fragment_home);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered on the host activity for four actions, and onDestroy
        // unregisters it, so the pair follows the fragment's lifetime.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PUSH);
        filter.addAction(PUSH_ANNOUNCMENT_ACTION_JUMP);
        filter.addAction(PUSH_ANNOUNCMENT_ACTION_WEIGHT);
        filter.addAction(HomeActivity.ACTION_ACTIVITY_RELOADED);
        mGetDataReceiver = new GetDataReceiver();
        getActivity().registerReceiver(mGetDataReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mGetDataReceiver);
        // Dropping the static reference stops later static scroll calls from touching the
        // destroyed view.
        mListActivity = null;
    }

    @Override
    protected void initView() {
        super.initView();

        mLayoutPetInfo = mView.findViewById(R.id.layout_pet_info);

        // Clinical-trial accounts get the info view hidden; titleBarCreate reads the same
        // preference to hide the title and the mail action.
        Boolean isClinicalTrial = (Boolean) PreferenceHelper.getFromSharedPreferences("is_clinical_trial ", Boolean.class.getName());
        if (isClinicalTrial) {
            findViewById(R.id.info).setVisibility(View.GONE);
        }

        //宠物头像
        mImgAvatar = (RoundedConnerImageView) mView.findViewById(R.id.img_pet_avatar);
        // A 1dp border converted to pixels for the current screen density.
        mImgAvatar.setBorderWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, getResources().getDisplayMetrics()));
        // 宠物名称
        mTvPetName = (TextView) mView.findViewById(R.id.tv_pet_name);
        // Pet in
        mTvStatus = (TextView) mView.findViewById(R.id.tv_status);
        // dermatology score
        mTvPatientName = (TextView) mView.findViewById(R.id.tv_dermatology_score);
        // last sync
        mTvLastSync = (TextView) findViewById(R.id.tv_last_sync);
        // battery
        mTvBatteryStatus = (TextView) findViewById(R.id.tv_battery_status);
        // background
        mImageBackground = (ImageView) mView.findViewById(R.id.pet_info_image_background);
        // 活动列表
        mListActivity = (RecyclerView) mView.findViewById(R.id.list_activity);
        // Adds 10dp, converted to pixels, of vertical spacing between list items.
        mListActivity.addItemDecoration(new VerticalSpaceItemDecoration(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        10, getResources().getDisplayMetrics())));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Auto-measure and fixed size are set together so the list measures its items while its
        // own size does not follow adapter changes.
        layoutManager.setAutoMeasureEnabled(true);
        mListActivity.setLayoutManager(layoutManager);
        mListActivity.setHasFixedSize(true);
        // Adapter
        if (mAdapter == null) {
            mAdapter = new ActivityAdapter(getActivity(), new ActivityAdapter.OnActionListenser() {
                @Override
                public void onItemSelected(int position) {
                    // The item type decides the route: behavior items open a detail fragment
                    // inside the parent group fragment, and every other item is treated as a tile
                    // with an action string.
                    Object item = mAdapter.getItem(position);
                    String sTmp = "";
                    if (item instanceof BehaviorModelBean) {
                        ActivityDetailFragment fragment = new ActivityDetailFragment(HomeActivity.getCurrentPet());
                        Bundle data = new Bundle();
                        data.putSerializable("BEHAVIOR_EXTRA", (BehaviorModelBean) mAdapter.getItem(position));
                        fragment.setArguments(data);
                        ((BaseGroupParentFragment) getParentFragment()).addFragment(fragment);
                    } else {
                        TilesInfoUsedBean tile = (TilesInfoUsedBean) item;
                        // A tile with an empty action does nothing on tap.
                        if (!TextUtils.isEmpty(tile.getCtaAction())) {
                            // 防止uri内的关键字url为大写，获取时变の错误
                            sTmp = tile.getCtaAction();
                            // The uppercased action goes into the static sUri for matching, while
                            // sTmp keeps the original case so that URL query values are read
                            // unchanged.
                            sUri = tile.getCtaAction().toUpperCase();
                            switch (sUri) {
                                case "VETRAX://INDEXPAGE":
                                    ((BaseGroupParentFragment) getParentFragment()).addFragment(DermScoreFragment.newInstance(HomeActivity.getCurrentPet()));
                                    break;
                                case "VETRAX://UPDATEWEIGHT":
                                    Intent intentUri = new Intent(getActivity(), UpdateWeightActivity.class);
                                    try {
                                        // Same weight formatting as in jumpURI: one decimal when
                                        // the weight parses, the raw text otherwise.
                                        intentUri.putExtra("WEIGHT", String.format("%.1f", Double.parseDouble(HomeActivity.getCurrentPet().getWeight()))); //使用固定的一位小数
                                    } catch (Exception e) {
                                        intentUri.putExtra("WEIGHT", HomeActivity.getCurrentPet().getWeight());
                                        e.printStackTrace();
                                    }
                                    intentUri.putExtra("ISJOINTCOMPETITION", false);
                                    startActivity(intentUri);
                                    getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                                    break;
                                case "VETRAX://TARGETSLIST":
                                    ((HomeActivity) getActivity()).showTarget();
                                    break;
                                case "VETRAX://REBATE":
                                    Intent intentUri1 = new Intent(getActivity(), RebateActivity.class);
                                    startActivity(intentUri1);
                                    getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                                    break;
                                case "VETRAX://DEVICESTATUS":
                                    Intent intentUri2 = new Intent(getActivity(), SensorStatusActivity.class);
                                    intentUri2.putExtra("PATIENT_EXTRA", HomeActivity.getCurrentPet());
                                    startActivity(intentUri2);
                                    getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                                    break;
                                case "VETRAX://NOTIFICATIONLISTVIEW":
                                    Intent intentUri3 = new Intent(getActivity(), AnnouncementListActivity.class);
                                    startActivity(intentUri3);
                                    getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                                    break;
                                default:
                                    try {
                                        // Substring checks run in a fixed order: scoreboard, then
                                        // makeobservation, then "://ACCOUNT.", then HTTP; the
                                        // first that matches wins, so an http string that contains
                                        // a scoreboard marker opens the scoreboard.
                                        if (sUri.indexOf("://SCOREBOARDWEBVIEW") > 0) {
                                            intentUri = new Intent(getActivity(), CompetitionsActivity.class);
                                            intentUri.putExtra("COMPETITIONS_URL", CommonUtils.getUrlValueByName(sTmp.trim(), "URL"));
                                            startActivity(intentUri);
                                            getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                                        } else if (sUri.indexOf("://MAKEOBSERVATION") > 0) {
                                            intentUri = new Intent(getActivity(), AddObservationActivity.class);
                                            intentUri.putExtra(COME_FROM_PUSH_ANNOUNCEMENT_TEXT, CommonUtils.getUrlValueByName(sTmp.trim(), "TEXT"));
                                            // TAG is read from the untrimmed original string,
                                            // unlike TEXT, which is read after trim.
                                            intentUri.putExtra(COME_FROM_PUSH_ANNOUNCEMENT_SELECT, CommonUtils.getUrlValueByName(sTmp, "TAG"));
                                            startActivity(intentUri);
                                            getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                                        } else if (sUri.indexOf("://ACCOUNT.") > 0) {
                                            // Account actions go through the survey API, which
                                            // adds a token before a browser is opened; the plan
                                            // and tile definition IDs identify the survey.
                                            jumpSurvey(tile.getPlanID(), tile.getTileDefID(), tile.getCtaAction());
                                        } else if (sUri.toUpperCase().indexOf("HTTP") >= 0) {
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            // The browser receives the tile's original-case
                                            // action, not the uppercased copy.
                                            Uri content_url = Uri.parse(tile.getCtaAction());
                                            intent.setData(content_url);
                                            startActivity(Intent.createChooser(intent, "Please select your browser"));
                                        }
                                    } catch (Exception e) {

                                    }
                                    break;

                            }
                        }
                    }
                }

                @Override
                public void onDismiss(int position) {
                }
            });

            ((HomeActivity) getActivity()).setOnSynchronizationCompletedListener(new HomeActivity.OnSynchronizationCompletedActionListenser() {
                @Override
                public void onSynchronizationCompleted() {
                    initDogInfo();
                }
            });

            mAdapter.setOnAdapterClickListener(new ActivityAdapter.OnAdapterClickActionListenser() {
                @Override
                public void onAdapterClick() {
                    ((BaseGroupParentFragment) getParentFragment()).addFragment(DermScoreFragment.newInstance(HomeActivity.getCurrentPet()));
                }
            });

            // The three static competition values are passed as Serializable arguments; any of
            // them may be null if initDogInfo found no stored JSON.
            mAdapter.setOnAdapterClickCompetitionsInfoListener(new ActivityAdapter.OnAdapterClickCompetitionsInfoActionListenser() {
                @Override
                public void onAdapterClick() {
                    try {
                        CompetitionsFragment frg = new CompetitionsFragment(HomeActivity.getCurrentPet());
                        Bundle data = new Bundle();
                        data.putSerializable("STARTWEIGHT", pswCurPetStartWeight);
                        data.putSerializable("REWARDSTATUS", ppdRewardStatus);
                        data.putSerializable("COMPETITIONS", mCompetitions);
                        frg.setArguments(data);
                        ((BaseGroupParentFragment) getParentFragment()).addFragment(frg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Attaching the adapter in both branches is what connects a recreated view to data
            // already loaded.
            mListActivity.setAdapter(mAdapter);
        } else {
            mListActivity.setAdapter(mAdapter);
        }

        // Data is reloaded only if loadData already ran once; the first load comes from the
        // broadcasts handled by GetDataReceiver.
        if (mArrayBehaviorModelBean != null) {
            loadData();
        }
        //  更多信息
        findViewById(R.id.btn_more_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInfo(getString(R.string.index_home_des_title), getString(R.string.index_home_des_content), "http://support.example/indexscore",false);
            }
        });
    }

    public void ResponseTileApi(List<TileResponseBean> list) {
        // Sends the tile responses together with the logged-in client ID; a successful reply is
        // ignored and errors are only printed.
        DataSource.getInstance().ResponseTiles((HomeActivity) getActivity(), new TileResponseTiles(DataMgr.loginResultBean.getClientID(), list), new DataCallback<ForgetPasswordBean>() {
            @Override
            public void onSuccess(ForgetPasswordBean response) {

            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Works only while the view exists; before initView and after onDestroy the list reference is
     * null and the call does nothing.
     */
    public static void smoothMoveToPosition(int n) {
        if (mListActivity != null) {
            mListActivity.smoothScrollToPosition(n);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requires a network connection; without one an alert is shown and no request is sent.
     */
    private void jumpSurvey(int PlanID, int TileDefID, String sUrl) {
        if (NetworkUtil.hasNetwork(getActivity())) {
            HandleScoreSurveyTileInfoApi api = new HandleScoreSurveyTileInfoApi(PlanID, TileDefID, 1);
            api.handler = handler;
            api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
                @Override
                public void onFinish(ResponseBean obj, String methodName) {
                    // On 200 the browser opens only when the key is "true" and the value is
                    // non-empty; any other code shows the timeout toast.
                    if (obj.responseCode == 200) {
                        HandleScoreSurveyTileInfoBean bean = (HandleScoreSurveyTileInfoBean) obj.object;
                        if (bean.getKey().equals("true") && StringUtil.isNotEmpty(bean.getValue())) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            // The token is appended as a query string, so the tile action followed
                            // by "?SurveyToken=" and the returned value becomes the address.
                            Uri content_url = Uri.parse(sUrl + "?SurveyToken=" + bean.getValue());
                            intent.setData(content_url);
                            startActivity(Intent.createChooser(intent, "Please select your browser"));
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.time_out), Toast.LENGTH_SHORT).show();
                    }
                }
            };
            api.sendRequest();
        } else {
            showAlert(getString(R.string.no_internet_connections));
        }
    }

    /**
     * Pulls the index, behavior list and tiles of the current pet from HomeActivity, adds the
     * placeholder, hands everything to the adapter and rebuilds the title bar.
     */
    public void loadData() {
        HomeActivity activity = (HomeActivity) getActivity();
        mPatientIndex = activity.getPatientIndex();
        mArrayBehaviorModelBean = ((HomeActivity) getActivity()).getHomeData();
        mTiles = ((HomeActivity) getActivity()).getTiles(HomeActivity.getCurrentPet().getId());

        // 在集合首位加入个空Tile做占位
        TilesInfoUsedBean pet_info = new TilesInfoUsedBean();
        pet_info.setTileID("T000");
        // The placeholder with tile ID "T000" goes in front of the tiles, so each real tile moves
        // one index down in mTiles; it is added to the list HomeActivity returned.
        mTiles.add(0, pet_info);
        mAdapter.setData(mArrayBehaviorModelBean, mTiles, this);
        // Passing false rebuilds the title bar with the plain mail icon.
        titleBarCreate(false);
    }

    /**
     * Shows the new-notification icon until it is tapped, then swaps back to the plain icon; the
     * right-hand actions are left as they are.
     */
    private void titleBarLeftCreate() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setLeftImageResource(R.mipmap.icon_new_notification);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the notification icon clears the launcher badge and stored count before
                // the announcement list opens.
                Badger();
                // 跳转到通知界面
                Intent intent = new Intent(getActivity(), AnnouncementListActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                titleBar.setLeftImageResource(R.mipmap.icon_notification);
            }
        });
        titleBar.setCenterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
        titleBar.setTitle(HomeActivity.getCurrentPet().getName());
        titleBar.setTitleColor(Color.rgb(74, 74, 74));
        titleBar.setDividerColor(Color.GRAY);
    }

    /**
     * Builds the title bar from scratch: notification icon, title, then a sync action and, outside
     * clinical trials, a mail action whose icon depends on bPush.
     */
    private void titleBarCreate(Boolean bPush) {
        Boolean isClinicalTrial = (Boolean) PreferenceHelper.getFromSharedPreferences("is_clinical_trial ", Boolean.class.getName());
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setLeftImageResource(R.mipmap.icon_notification);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Badger();
                // 跳转到通知界面
                Intent intent = new Intent(getActivity(), AnnouncementListActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
            }
        });
        // Clinical-trial accounts with a pet whose status is 0 get an empty title; every other
        // case shows the pet name.
        if (isClinicalTrial && HomeActivity.getCurrentPet().getStatus() == 0) {
            titleBar.setTitle("");
        } else {
            titleBar.setTitle(HomeActivity.getCurrentPet().getName());
        }
        titleBar.setTitleColor(Color.rgb(74, 74, 74));
        titleBar.setDividerColor(Color.GRAY);
        titleBar.setActionTextColor(Color.WHITE);
        // Existing actions are removed first so that repeated calls, one per loadData, do not pile
        // up duplicate buttons.
        if (titleBar.getActionCount() > 0) {
            try {
                titleBar.removeAllActions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (bPush) {
                iShowMessage = R.mipmap.icon_new_mail;
            } else {
                iShowMessage = R.mipmap.icon_mail;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The sync action starts a manual sync, then rebuilds the actions with plain icons, which
        // also clears a new-mail icon that a push had set.
        mCollectSncView = (ImageView) titleBar.addAction(new TitleBar.ImageAction(R.mipmap.icon_syn) {
            @Override
            public void performAction(View view) {
                try {
                    ((HomeActivity) getActivity()).ManualSynData();
                    if (titleBar.getActionCount() > 0) {
                        try {
                            titleBar.removeAllActions();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mCollectSncView = (ImageView) titleBar.addAction(new TitleBar.ImageAction(R.mipmap.icon_syn) {
                        @Override
                        public void performAction(View view) {
                            ((HomeActivity) getActivity()).ManualSynData();
                        }
                    });
                    // The captured isClinicalTrial value decides whether the rebuilt bar gets a
                    // mail action; it is read once per titleBarCreate call.
                    if (!isClinicalTrial) {
                        mCollectView = (ImageView) titleBar.addAction(new TitleBar.ImageAction(R.mipmap.icon_mail) {
                            @Override
                            public void performAction(View view) {
                                Badger();
                                startActivity(new Intent(getActivity(), MessagesActivity.class));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (!isClinicalTrial) {
            // Opening messages clears the badge and rebuilds both actions with the plain mail
            // icon, so the new-mail indication lasts only until the first tap.
            mCollectView = (ImageView) titleBar.addAction(new TitleBar.ImageAction(iShowMessage) {
                @Override
                public void performAction(View view) {
                    try {
                        Badger();
                        startActivity(new Intent(getActivity(), MessagesActivity.class));

                        // 重置ActionBar２个按钮
                        if (titleBar.getActionCount() > 0) {
                            try {
                                titleBar.removeAllActions();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        mCollectSncView = (ImageView) titleBar.addAction(new TitleBar.ImageAction(R.mipmap.icon_syn) {
                            @Override
                            public void performAction(View view) {
                                ((HomeActivity) getActivity()).ManualSynData();
                            }
                        });

                        mCollectView = (ImageView) titleBar.addAction(new TitleBar.ImageAction(R.mipmap.icon_mail) {
                            @Override
                            public void performAction(View view) {
                                Badger();
                                startActivity(new Intent(getActivity(), MessagesActivity.class));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Null, "" and "0" (case-insensitive) all show the no-data string; any other value is returned
     * as given.
     */
    public String checkQuicstarValue(String value) {
        if (value == null || value.equalsIgnoreCase("") || value.equalsIgnoreCase("0")) {
            return getString(R.string.no_data);
        } else {
            return value;
        }
    }

    /**
     * Resets the launcher badge to 0 and stores 0 as the notification count, so both agree after
     * the user opens notifications or messages.
     */
    public void Badger() {
        ShortcutBadger.applyCount(AppContext.getInstance(), 0);
        PreferenceHelper.saveToSharedPreferences("count_notification", 0);
    }

    /**
     * Returns the latest value of the behavior's measurements as text: the weight converted to the
     * user's unit with one decimal, the BFI value as stored, and "0" for other names or when there
     * is no measure data.
     */
    public String getValueOfBFIWeight(BehaviorModelBean behavior) {
        HomeActivity activity = (HomeActivity) getActivity();
        MeasureDataResponse measureData = activity.getMeasureDataResponse();
        if (measureData != null) {
            ArrayList<MeasureData> arrMeasureData = measureData.getMeasureDatas();
            ArrayList<MeasureData> lastDataByDate = new ArrayList<>();
            ArrayList<String> dates = new ArrayList<>();
            String currentDate = null;
            // Walks the measurements from last to first, keeps one entry per date and prefers a
            // not-uploaded entry over an uploaded one for the same date.
            for (int i = arrMeasureData.size() - 1; i >= 0; i--) {
                if (arrMeasureData.get(i).getMeasuredDataName().equalsIgnoreCase(behavior.getBehaviorName())) {
                    MeasureData vetMeasure = null;
                    // A "No" entry is a candidate only if an earlier match in this walk set
                    // currentDate and that date is the last one collected.
                    if (arrMeasureData.get(i).getIsUpload().equalsIgnoreCase("No") && currentDate != null && dates.size() > 0 && dates.get(dates.size() - 1).equalsIgnoreCase(currentDate)) {//只取当天最新的一条
                        vetMeasure = arrMeasureData.get(i);
                    }
                    // The first match seen for each date, which is the latest in list order,
                    // becomes that date's entry.
                    if (!dates.contains(arrMeasureData.get(i).getDate())) {
                        lastDataByDate.add(arrMeasureData.get(i));

                        dates.add(arrMeasureData.get(i).getDate());
                    }
                    // The candidate replaces the last collected entry only if that entry is marked
                    // "Yes". Example: [A(d1,Yes), B(d2,No), C(d2,Yes)] collects C for d2, then B
                    // replaces C, then A is added for d1, giving [B, A].
                    if (vetMeasure != null && lastDataByDate.size() > 0 && lastDataByDate.get(lastDataByDate.size() - 1).getIsUpload().equalsIgnoreCase("Yes")) {
                        lastDataByDate.set(lastDataByDate.size() - 1, vetMeasure);
                    }

                    currentDate = arrMeasureData.get(i).getDate();
                }
            }
            // Dates are ordered as case-insensitive strings, so the last element is the newest
            // only when the date text sorts chronologically; in the example, with d1 before d2,
            // the result is B's value.
            Collections.sort(lastDataByDate, new Comparator<MeasureData>() {
                @Override
                public int compare(MeasureData s1, MeasureData s2) {
                    return s1.getDate().compareToIgnoreCase(s2.getDate());
                }
            });
            // With no matching entries the value stays "0", so the weight branch converts 0.
            String s = "0";
            if (lastDataByDate.size() > 0) {
                s = lastDataByDate.get(lastDataByDate.size() - 1).getValue();
            }
            if (behavior.getBehaviorName().equalsIgnoreCase("Weight")) {
                String localWeight = (String) PreferenceHelper.getFromSharedPreferences("units_weight", String.class.getName());
                // A blank unit preference defaults to "lbs"; a value equal to the pounds string
                // gives "Lbs", and any other value gives "Kg".
                if (!StringUtil.isNotBlank(localWeight)) {
                    localWeight = "lbs";
                } else {
                    if (localWeight.equalsIgnoreCase(getString(R.string.pounds))) {
                        localWeight = "Lbs";
                    } else {
                        localWeight = "Kg";
                    }
                }

                // Converts from the behavior's own unit to the chosen unit and keeps one decimal.
                return String.format("%.1f", CommonUtils.convertWeight(Float.parseFloat(s), behavior.getShortNameOfUnits(), localWeight));
            } else if (behavior.getBehaviorName().equalsIgnoreCase("BFI")) {
                return s;
            }
        }
        return "0";
    }

    /**
     * Returns the first event of yesterday with the given behavior type, or null when nothing
     * matches or the list is null.
     */
    public Event getEventByBehaviorType(int behaviorType) {
        if (mArrayEventOfYesterday != null) {
            for (Event event : mArrayEventOfYesterday) {
                if (event.getBehaviorType() == behaviorType) {
                    return event;
                }
            }
        }
        return null;
    }

    /**
     * Adds up the amounts of yesterday's activity entries of the given type, e.g. amounts 30 and
     * 12 give "42"; matching entries that sum to 0 give "0", and no match gives the no-data
     * string.
     */
    public String sumeDataOfActivityDataByBehavior(int behaviorType) {
        boolean hasData = false;
        List<ActivityDataBean> activityYesterday = ((HomeActivity) getActivity()).getActivityDataOfYesterday();
        int sumAll = 0;
        for (ActivityDataBean item : activityYesterday) {
            if (item.getBehaviorType() == behaviorType) {
                sumAll += item.getAmount();
                hasData = true;
            }
        }
        if (hasData) {
            return "" + sumAll;
        } else {
            return getString(R.string.no_data);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        v.getId();
    }

    /**
     * Refreshes the stored competition data and, when a pet is selected, shows its avatar and
     * name.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // SHOW 徽騎頭像和狗狗姓名
        initDogInfo();
        if (HomeActivity.getCurrentPet() != null) {
            showInfo(HomeActivity.getCurrentPet());
        }
    }

    public void getDeviceStatus(PatientBean pet) {
        // The response is kept in mDeviceStatusResponse; the last sync text is set only when
        // HomeActivity also holds a device status, and failures leave the label unchanged.
        DataSource.getInstance().getDeviceStatus((HomeActivity) getActivity(), pet.getId(), new DataCallback<GetDeviceStatusResponse>() {
            @Override
            public void onSuccess(GetDeviceStatusResponse response) {
                mDeviceStatusResponse = response;
                if (HomeActivity.getDeviceStatusResponse() != null) {
                    try {
                        mTvLastSync.setText(mDeviceStatusResponse.getLastSync().trim());
                    } catch (Exception e) { /*pass*/}
                }
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    /**
     * Only the avatar and navigation title are set; battery and sync labels are filled by
     * upBatteryDate and getDeviceStatus.
     */
    public void showInfo(PatientBean pet) {
        showAvatar(pet.getPicture());
        setNavTitle(pet.getName());
    }

    /**
     * Handles the four registered actions; every broadcast first reloads the data, then extras
     * decide whether push, announcement or weight handling follows.
     */
    public class GetDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // loadData runs even when the intent has no extras, so a plain reload broadcast
            // refreshes the list and title bar.
            loadData();
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                String sText = extras.getString(LAYER_TEXT_KEY, null);
                Uri conversationId = extras.getParcelable(LAYER_CONVERSATION_KEY);
                Uri messageId = extras.getParcelable(LAYER_MESSAGE_KEY);
                Intent refreshIntent = new Intent();
                refreshIntent.setAction("action.updateUI");
                // A push without a message Uri is logged and dropped; one with a conversation
                // shows the new-mail icon; one without a conversation reads its payload and shows
                // the new-notification icon.
                if (intent.getAction().equals(ACTION_PUSH)) {
                    // 2 = verbose
                    if (Log.isLoggable(2)) {
                        Log.v("Received notification for: " + messageId);
                    }
                    if (messageId == null) {
                        // 6 = error
                        if (Log.isLoggable(6)) {
                            Log.e("addTextChangedListener", "No message to notify: " + extras);
                        }
                        return;
                    }
                    if (conversationId != null) {
                        titleBarCreate(true);
                    } else {
                        PushNotificationPayload payload = PushNotificationPayload.fromLayerPushExtras(extras);
                        Map<String, String> sData = payload.getData();
                        // Only a payload with more than one data entry is read for "uri"; with one
                        // entry or none, sUri becomes "".
                        if (sData.size() > 1) {
                            sUri = sData.get("uri").toUpperCase().trim();
                        } else {
                            sUri = "";
                        }
                        titleBarLeftCreate();
                    }

                }
                // Announcement pushes open the first unread stored announcement through
                // showAnnouncementsDB and jumpURI.
                if (intent.getAction().equals(PUSH_ANNOUNCMENT_ACTION_JUMP)) {// 公告
                    showAnnouncementsDB();
                }

                if (intent.getAction().equals(PUSH_ANNOUNCMENT_ACTION_WEIGHT)) {// 更新体重
                    // The measure comes from the "MEASURE_DATA" extra and is handed to
                    // HomeActivity.
                    MeasureData measure = (MeasureData) extras.getSerializable("MEASURE_DATA");
                    ((HomeActivity) getActivity()).addMeasure(measure);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Battery text is "%" stripped and parsed; unparsable text counts as 0. Examples: "10%" gives
     * battery_0, "0%" or "abc" gives battery_empty, "60%" gives battery_1, "80%" gives battery_2,
     * "100%" gives battery_3.
     */
    protected void upBatteryDate(PatientBean mPatient) {
        if (mPatient != null) {
            int battery = 0;
            try {
                battery = Integer.parseInt(mPatient.getBattery().replace("%",""));
            } catch (Exception e) { /*pass*/}
            // Values below 20 pick between the empty and lowest strings; the original battery text
            // is shown in both branches.
            if (battery < 20) {
                mTvBatteryStatus.setText(getString(R.string.battery_status_value, mPatient.getBattery(),
                        battery == 0 ? getString(R.string.battery_empty) : getString(R.string.battery_0)));
                mTvBatteryStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            } else {
                String batteryString;
                // In this branch battery is at least 20, so values from 20 to 49 use the lowest
                // level string; 100 and above use the highest.
                if (battery < 50) {
                    batteryString = getString(R.string.battery_0);
                } else if (battery >= 50 && battery < 75) {
                    batteryString = getString(R.string.battery_1);
                } else if (battery >= 75 && battery < 100) {
                    batteryString = getString(R.string.battery_2);
                } else {
                    batteryString = getString(R.string.battery_3);
                }
                mTvBatteryStatus.setText(getString(R.string.battery_status_value, mPatient.getBattery(), batteryString));
                mTvBatteryStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            }
        }
    }

    /**
     * Loads the start weight, reward status and competitions from shared preferences as JSON; this
     * runs only with a network, a logged-in user and an attached activity.
     */
    protected void initDogInfo() {
        if (NetworkUtil.hasNetwork(mContext)
                && DataMgr.loginResultBean != null && getActivity() != null) {
            SharedPreferences taskcache;
            String s;
            // MODE_MULTI_PROCESS asks Android to reload the preference file, so values written by
            // another process are seen here.
            s = AppContext.getInstance().getSharedPreferences("GetPatientStartWeight", Context.MODE_MULTI_PROCESS).getString("pswCurPetStartWeight", "");
            if (s != "" || !s.isEmpty()) {
                Gson gson = new Gson();
                pswCurPetStartWeight = gson.fromJson(s, new TypeToken<PatientStartWeight>() {
                }.getType());
            }
            // Reward status and competitions share one preferences file; each field is replaced
            // only when its stored string is non-empty, otherwise it keeps its previous value.
            taskcache = AppContext.getInstance().getSharedPreferences("IsJointCompetition", Context.MODE_MULTI_PROCESS);
            s = taskcache.getString("ppdRewardStatus", "");
            String s2 = taskcache.getString("Competitions", "");
            if (s != "" || !s.isEmpty()) {
                Gson gson = new Gson();
                ppdRewardStatus = gson.fromJson(s, new TypeToken<PatientPointData>() {
                }.getType());
            }
            if (s2 != "" || !s2.isEmpty()) {
                Gson gson = new Gson();
                mCompetitions = gson.fromJson(s2, new TypeToken<Competitions>() {
                }.getType());
            }
        }
    }
}
