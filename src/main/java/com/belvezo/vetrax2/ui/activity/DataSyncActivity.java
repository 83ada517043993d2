/*
 * Runs the launch screen that signs the user in and fills the local database before the home
 * screen opens. initData first fetches the app's web links. When they arrive, initWelcomePage
 * waits one second and doStart either logs in with stored credentials or opens LoginActivity. A
 * successful login plays the logo animation, and its end listener starts a chain of requests:
 * client info, patients, tiles, tile confirmation, behaviors, index data, competition, start
 * weight, activity, measure data and device status. Each step starts the next from its own
 * callback, advances the shared days progress counter and records its step code in
 * mLoadedApiNumber, so the timeout dialog's Retry can restart the step that failed. The chain ends
 * by opening HomeActivity with the push extras taken from the launch intent.
 */
package com.belvezo.vetrax2.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.ConfirmGotTiltListApi;
import com.belvezo.vetrax2.api.GetActivityDataApi;
import com.belvezo.vetrax2.api.GetClientInfoApi;
import com.belvezo.vetrax2.api.GetClientSettingsApi;
import com.belvezo.vetrax2.api.GetFirstActivityDataApi;
import com.belvezo.vetrax2.api.GetPetActivityTypesApi;
import com.belvezo.vetrax2.api.LoginApi;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.api.retrofit.data.ClinicalTrialRequest;
import com.belvezo.vetrax2.api.retrofit.data.GetAppWebUrlLinksRequest;
import com.belvezo.vetrax2.api.retrofit.data.GetDeviceStatusResponse;
import com.belvezo.vetrax2.api.retrofit.data.MeasureDataResponse;
import com.belvezo.vetrax2.app.AppContext;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ActivityData;
import com.belvezo.vetrax2.entity.ActivityDataBean;
import com.belvezo.vetrax2.entity.BehaviorPlanBean;
import com.belvezo.vetrax2.entity.ClientBean;
import com.belvezo.vetrax2.entity.Competitions;
import com.belvezo.vetrax2.entity.GetDismissButtonsBean;
import com.belvezo.vetrax2.entity.HomeTileListBean;
import com.belvezo.vetrax2.entity.HomeTileSetedBean;
import com.belvezo.vetrax2.entity.LoginResultBean;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.PatientIndex;
import com.belvezo.vetrax2.entity.PatientPointData;
import com.belvezo.vetrax2.entity.PatientStartWeight;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.entity.TilesInfoBean;
import com.belvezo.vetrax2.service.GetActivityDataService;
import com.belvezo.vetrax2.utils.NetworkUtil;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Every request callback runs on this instance and reads its fields (mList, days, the push
 * extras), so the chain only works while the activity is alive and unfinished.
 */
public class DataSyncActivity extends BaseActivity {

    /**
     * Intent extra keys read from the launch intent in initData and copied unchanged onto the
     * intent that opens HomeActivity, so a push tap survives the sync screen.
     */
    public static final String COME_FROM_PUSH = "come_from_push";
    public static final String LAYER_CONVERSATION_KEY = "layer-conversation-id";

    public static final String COME_FROM_PUSH_ANNOUNCEMENT = "come_from_push_announcement";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_TITLE = "come_from_push_announcement_title";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_MESSAGE = "come_from_push_announcement_message";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_URI = "come_from_push_announcement_uri";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_ID = "come_from_push_announcement_id";

    /**
     * Static handler given to every BaseApi-style request started here, so their finish listeners
     * are delivered through it; mHandler below is used only for the welcome delay.
     */
    public static Handler handler = new Handler();
    private Handler mHandler = new Handler();
    private ImageView mImvPatient;
    private RoundCornerProgressBar mProgressBar;
    private List<PatientBean> mList;
    private Animation animTranslate;
    private ImageView mIvPatient;
    private List<PatientBean> mFirstList;
    private String startDate, endDate, deviceNumber;
    private String isHttp;
    /**
     * Step code of the request most recently started, 0 to 9; reCallApi switches on it to repeat
     * that step after a failure. The codes follow the call sites, not the chain order: the
     * competition step sets 8 and only then activity (6) and measure data (7) run.
     */
    private int mLoadedApiNumber = 0;
    private boolean isPhotoLoaded = false;
    private ImageView mImvLogo;
    private String comeFrom, loginType;
    private Uri conversationId;
    private int PetsNumber;
    private View mBgView, mGroupViewSync;
    private List<HomeTileListBean> mHomeTileList;
    private List<HomeTileSetedBean> mTileList;
    private String allDays;
    private String oldData;
    private static String ACTIVITY_DATA_ACTION = "activity_data_action";
    private static PatientBean currentPet;

    /**
     * Progress counter shared by all steps; each successful step adds one and pushes the new value
     * to mProgressBar, whose maximum is set to 8 once the chain starts.
     */
    private int days;
    String sComeFromAnnouncement;
    String sTitle;
    String sMessage;
    String sUri;
    String sDelID;

    /**
     * Results of the competition and start-weight requests, kept in static fields so they outlive
     * this activity instance; they are also written as JSON to their preference caches.
     */
    public static PatientStartWeight pswCurPetStartWeight;
    public static PatientPointData ppdRewardStatus;
    public static Competitions mCompetitions;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_data_sync);
    }

    @Override
    protected void initView() {
        mImvPatient = (ImageView) findViewById(R.id.ic_patient);
        mProgressBar = (RoundCornerProgressBar) findViewById(R.id.progressBar);
        mImvLogo = (ImageView) findViewById(R.id.imv_logo);
        mBgView = findViewById(R.id.bg_view);
        mGroupViewSync = findViewById(R.id.group_sync);
        animTranslate = AnimationUtils.loadAnimation(this, R.anim.translate);

        // The layer client is touched here only when a login result already exists in DataMgr;
        // otherwise the same call happens later, after client info is loaded.
        if (DataMgr.loginResultBean != null) {
            AppContext.getLayerClient();
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Both values are read once at startup into fields; the activity data loop below saves new
        // values under the same keys.
        allDays = (String) PreferenceHelper.getFromSharedPreferences("all_days", String.class.getName());
        oldData = (String) PreferenceHelper.getFromSharedPreferences("last_get_data", String.class.getName());

        // Reset to false on every launch; the clinical-trial request in the competition step sets
        // it again from the server's answer.
        PreferenceHelper.saveToSharedPreferences("is_clinical_trial ", false);

        // The default activity window spans the last 31 days: 31 × 86,400,000 ms = 2,678,400,000
        // ms, subtracted from the current time and formatted by StringUtil.
        startDate = StringUtil.getDateByTimestamp(System.currentTimeMillis() - 2678400000l);
        endDate = StringUtil.getDateByTimestamp(System.currentTimeMillis());
        // The link request is the entry to the whole flow: its success callback calls
        // initWelcomePage, and its failure shows the timeout dialog with step code 9.
        doGetAppWebUrlLinks();

        // Must run before doStart reads isHttp, which the asynchronous link request above
        // guarantees, since doStart only runs after that request answers plus a one-second delay.
        getHttpInfo();

        // Push extras are kept only so they can be forwarded to HomeActivity; any of them may be
        // null when the screen is opened normally.
        Intent data = getIntent();
        comeFrom = data.getStringExtra(COME_FROM_PUSH);
        conversationId = (Uri) data.getParcelableExtra(LAYER_CONVERSATION_KEY);
        sComeFromAnnouncement = data.getStringExtra(COME_FROM_PUSH_ANNOUNCEMENT);
        sTitle = data.getStringExtra(COME_FROM_PUSH_ANNOUNCEMENT_TITLE);
        sMessage = data.getStringExtra(COME_FROM_PUSH_ANNOUNCEMENT_MESSAGE);
        sUri = data.getStringExtra(COME_FROM_PUSH_ANNOUNCEMENT_URI);
        sDelID = data.getStringExtra(COME_FROM_PUSH_ANNOUNCEMENT_ID);

        // Clear cached competition data
        SharedPreferences taskcache = AppContext.getInstance().getSharedPreferences("IsJointCompetition",
                4);
        // The three keys written here are the same ones doIsJointCompetitionData resets and later
        // fills, so a stale competition from an earlier session is never shown while this sync
        // runs.
        Gson gson = new Gson();
        SharedPreferences.Editor sptaskcacheEd = taskcache.edit();
        sptaskcacheEd.putString("ppdRewardStatus", null);
        sptaskcacheEd.putString("Competitions", null);
        sptaskcacheEd.putBoolean("IsJointCompetition", false);
        sptaskcacheEd.commit();
    }

    /**
     * Installs an end listener on the shared logo animation each time it is called and returns it
     * for startAnimation; the listener, not the caller, decides whether syncing starts.
     */
    public Animation getTranslate() {

        animTranslate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The background fades out over 500 ms; only after that fade is it removed and the
                // sync group with the pet image shown.
                mBgView.animate().translationY(0).alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mBgView.setVisibility(View.GONE);
                        mGroupViewSync.setVisibility(View.VISIBLE);
                        mImvPatient.setVisibility(View.VISIBLE);
                        // The network is checked again at this point, so a connection lost after
                        // login still leads to the home screen with cached data instead of the
                        // request chain.
                        if (!NetworkUtil.hasNetwork(DataSyncActivity.this)) {
                            PreferenceHelper.saveToSharedPreferences("is_not_first", true);
                            // No network: go straight to the home screen
                            Intent intent = new Intent(mContext, HomeActivity.class)
                                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT, "1")
                                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_TITLE, sTitle)
                                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_MESSAGE, sMessage)
                                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_URI, sUri)
                                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_ID, sDelID)
                                    .putExtra(COME_FROM_PUSH, comeFrom).putExtra(LAYER_CONVERSATION_KEY, conversationId);
                            startActivity(intent);
                            finish();

                        }else{
                            // Starts the request chain at step 0. The progress maximum is set
                            // after the call, but the request answers asynchronously, so it is in
                            // place before the first increment.
                            doGetClientData();
                            mProgressBar.setMax(8);
                        }
                    }
                });
            }
        });

        return animTranslate;
    }

    /**
     * Records the first-open date under is_first_time on the very first launch only;
     * doGetTowHourActivityData uses that date as a fallback start date.
     */
    private void initWelcomePage() {

        Boolean isNotFirst = (Boolean) PreferenceHelper.getFromSharedPreferences("is_not_first_open_app",
                Boolean.class.getName());
        if (!isNotFirst) {
            PreferenceHelper.saveToSharedPreferences("is_first_time",
                    StringUtil.getDateByTimestamp(System.currentTimeMillis()));
            PreferenceHelper.saveToSharedPreferences("is_not_first_open_app", true);
        }

        // Holds the welcome screen for 1000 ms before deciding between automatic login and the
        // login screen.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doStart(false);
            }
        }, 1000);
    }

    /**
     * isFirstLogin is only forwarded to LoginActivity; automatic login ignores it.
     */
    private void doStart(boolean isFirstLogin) {

        String loginID = (String) PreferenceHelper.getFromSharedPreferences("login_id",
                String.class.getName());
        String loginPassword = (String) PreferenceHelper.getFromSharedPreferences("login_pwd",
                String.class.getName());
        // Automatic login needs both stored credentials and no deep-link token. When a link
        // carried UserKey, the login screen opens with that token even if credentials are saved.
        if (StringUtil.isNotBlank(loginID) && StringUtil.isNotBlank(loginPassword) && StringUtil.isBlank(isHttp)) {
            doLogin(loginID, loginPassword);
        } else {
            Intent homeIntent = new Intent(mContext, LoginActivity.class);
            homeIntent.putExtra("IS_FIRST_LOGIN", isFirstLogin);
            homeIntent.putExtra("IS_HTTP", isHttp);
            homeIntent.putExtra("LOGIN_TYPE", loginType);
            homeIntent.putExtra("IS_NAV", "isNav");
            startActivity(homeIntent);
            this.finish();

        }

    }

    /**
     * Reads sign-in details from a VIEW intent's URI query: UserKey becomes isHttp and
     * DataMgr.isHttp, LoginType is forwarded to LoginActivity, DeviceNumber goes to DataMgr. Any
     * other launch leaves these fields null.
     */
    private void getHttpInfo() {

        Intent intent = getIntent();
        String action = intent.getAction();

        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String token = uri.getQueryParameter("UserKey");
                loginType = uri.getQueryParameter("LoginType");
                deviceNumber = uri.getQueryParameter("DeviceNumber");
                DataMgr.deviceNumber = deviceNumber;
                DataMgr.isHttp = token;
                isHttp = token;
                System.out.println("-------------->" + token);
            }
        }

    }

    /**
     * Online, the login response decides between syncing and the login screen. Offline, the saved
     * client id and the client row in the local database stand in for a login result, so the app
     * can open on cached data.
     */
    private void doLogin(final String email, final String password) {
        if (NetworkUtil.hasNetwork(mContext)) {
            LoginApi api = new LoginApi(email, password);
            api.handler = handler;
            api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
                @Override
                public void onFinish(ResponseBean obj, String methodName) {
                    // Any non-200 answer sends the user to the login screen with IS_FIRST_LOGIN
                    // false instead of offering a retry.
                    if (obj.responseCode == 200) {

                        if (methodName.equals("ClientLogin")) {
                            DataMgr.loginResultBean = (LoginResultBean) obj.object;
                            // A login only counts when the client id is non-zero and the token is
                            // not the literal text "null"; otherwise the user is sent to the login
                            // screen.
                            if (DataMgr.loginResultBean.getClientID() != 0 &&
                                    !DataMgr.loginResultBean.getToken().equals("null")) {

                                // Credentials are saved only after the server accepted them, so
                                // doStart's automatic login never replays a rejected pair.
                                PreferenceHelper.saveToSharedPreferences("login_id", email);
                                PreferenceHelper.saveToSharedPreferences("login_pwd", password);
                                PreferenceHelper.saveToSharedPreferences("client_id",
                                        DataMgr.loginResultBean.getClientID());

                                // The last-sync request runs next to the animation and does not
                                // block it; its result only updates Last_Sync_Updated.
                                getLastSyncUpdated();
                                mImvLogo.startAnimation(getTranslate());
                            } else {
                                Intent homeIntent = new Intent(mContext, LoginActivity.class);
                                homeIntent.putExtra("IS_FIRST_LOGIN", false);
                                homeIntent.putExtra("IS_HTTP", isHttp);
                                homeIntent.putExtra("LOGIN_TYPE", loginType);
                                homeIntent.putExtra("IS_NAV", "isNav");
                                startActivity(homeIntent);
                                finish();

                            }
                        }

                    } else {
                        Intent homeIntent = new Intent(mContext, LoginActivity.class);
                        homeIntent.putExtra("IS_FIRST_LOGIN", false);
                        homeIntent.putExtra("IS_HTTP", isHttp);
                        homeIntent.putExtra("LOGIN_TYPE", loginType);
                        homeIntent.putExtra("IS_NAV", "isNav");
                        startActivity(homeIntent);
                        finish();

                    }
                }
            };
            api.sendRequest();
        } else {
            // Both 0 and -1 are treated as no stored client, which sends the user to the login
            // screen with IS_FIRST_LOGIN true.
            Integer clientID = (Integer) PreferenceHelper.getFromSharedPreferences("client_id",
                    Integer.class.getName());
            if (clientID != 0 && clientID != -1) {
                // The offline login result holds only the id and e-mail from the cached client
                // row; fields such as the token stay unset.
                ClientBean clientBean = PetParentDB.ClientGet(clientID);
                if (clientBean != null) {
                    LoginResultBean loginResultBean = new LoginResultBean();
                    loginResultBean.setClientID(clientBean.getId());
                    loginResultBean.setEmail(clientBean.getEmail());
                    DataMgr.loginResultBean = loginResultBean;
                    // The background service is started before the animation; because the
                    // animation's end listener sees no network, the screen then goes straight to
                    // HomeActivity.
                    startService(new Intent(mContext, GetActivityDataService.class));
                    PreferenceHelper.saveToSharedPreferences("is_not_first", true);
                    mImvLogo.startAnimation(getTranslate());
                    showToast("No Internet Connections");
                } else {
                    // With a client id saved but no matching client row, the screen shows the
                    // failure message and stays open without moving on.
                    showToast(R.string.login_failed);
                    return;
                }
            } else {
                Intent homeIntent = new Intent(mContext, LoginActivity.class);
                homeIntent.putExtra("IS_FIRST_LOGIN", true);
                homeIntent.putExtra("IS_HTTP", isHttp);
                homeIntent.putExtra("IS_NAV", "isNav");
                startActivity(homeIntent);
                finish();
                showToast(R.string.login_failed);
                return;
            }
        }
    }

    /**
     * Step 0 of the chain. Only a 200 answer moves on to the patient list; any other code shows
     * the timeout dialog, whose Retry runs this method again.
     */
    private void doGetClientData() {

        // Resets the step code, since this method is also the Retry target for step 0.
        mLoadedApiNumber = 0;

        GetClientInfoApi api = new GetClientInfoApi();
        api.handler = handler;
        api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
            @Override
            public void onFinish(ResponseBean obj, String methodName) {
                if (obj.responseCode == 200) {

                    if (methodName.equals("GetClientInfo")) {

                        ClientBean bean = (ClientBean) obj.object;
                        DataMgr.setmClient(bean);
                        AppContext.getLayerClient();

                    }

                    // The step counts as done for any 200 answer, even when methodName is not
                    // GetClientInfo and the client bean is not stored.
                    days += 1;
                    mProgressBar.setProgress(days);
                    doGetPatientsInfo();

                }else{
                    showDialogTimeout();
                }
            }
        };
        api.sendRequest();
    }

    /**
     * Step 1: replaces the client's patients in the local database with the server list, then
     * loads them back into mList and mFirstList.
     */
    private void doGetPatientsInfo() {
        mLoadedApiNumber = 1;
        // Cleared before each request and set to true only when the server returns no patients at
        // all.
        PreferenceHelper.saveToSharedPreferences("pet_dead_dog", false);
        DataSource.getInstance().getPatients(this, DataMgr.loginResultBean.getClientID(),
                new DataCallback<ArrayList<PatientBean>>() {

                    @Override
                    public void onSuccess(ArrayList<PatientBean> response) {

                        // The old patients are deleted just before the first new one is inserted,
                        // so a failed request leaves the cached pets untouched.
                        boolean firstAdd = false;

                        for (PatientBean bean : response) {

                            if (!firstAdd) {
                                firstAdd = true;
                                PetParentDB.DeleteAllPatient(DataMgr.loginResultBean.getClientID());
                            }
                            bean.setClentId(DataMgr.loginResultBean.getClientID());
                            PetParentDB.PatientInsert(bean);
                        }

                        // An empty answer deletes every cached pet and sets pet_dead_dog;
                        // doGetBehavior later sees the empty mList and opens HomeActivity without
                        // further requests.
                        if (response.size() <= 0) {
                            PetParentDB.DeleteAllPatient(DataMgr.loginResultBean.getClientID());
                            PreferenceHelper.saveToSharedPreferences("pet_dead_dog", true);
                        }

                        // Two separate lists are read from the database so
                        // doGetTowHourActivityData and doGetActivityData can each empty their own
                        // list by removing its head.
                        mList = PetParentDB.PatientGetAll(DataMgr.loginResultBean.getClientID());
                        mFirstList = PetParentDB.PatientGetAll(DataMgr.loginResultBean.getClientID());

                        // GetGuid only starts an asynchronous request, so the progress update
                        // below runs before the tiles arrive.
                        GetGuid();

                        days += 1;
                        mProgressBar.setProgress(days);
                    }

                    @Override
                    public void onError(Throwable t) {
                        showDialogTimeout();
                    }
                });
    }

    /**
     * Step 2: stores the tile lists for each pet of the client, keyed by the device's ANDROID_ID.
     * Success and failure both continue to the tile confirmation, so tiles never stop the chain.
     */
    public void GetGuid() {

        try {

            mLoadedApiNumber = 2;
            final String deviceID = android.provider.Settings.Secure.getString(getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);

            DataSource.getInstance().getTiles(this,
                    DataMgr.loginResultBean.getClientID(), deviceID,
                    new DataCallback<ArrayList<TilesInfoBean>>() {

                        @Override
                        public void onSuccess(ArrayList<TilesInfoBean> response) {
                            boolean isFirstAdd = false;

                            // Each tile holds child entries; every child is inserted with its
                            // parent's pet and plan ids.
                            for (TilesInfoBean tile : response) {

                                for (TilesInfoBean.TileInfoChildBean tileInfoChildBean : tile.getTileInfoChildList()) {

                                    if (!isFirstAdd) {
                                        isFirstAdd = true;
                                        // Old tiles are cleared once, just before the first
                                        // insert, using the pet id of the first tile in the
                                        // answer; an answer with no children leaves the cache as
                                        // it was.
                                        PetParentDB.TileInfoDeleteByExpirationPetID("" + response.get(0).getPetID());
                                    }
                                    PetParentDB.TileInsert(tileInfoChildBean, tile.getPetID(), tile.getPlanID());
                                }
                            }
                            ConfirmGotTileListApi();

                            days += 1;
                            mProgressBar.setProgress(days);
                        }

                        @Override
                        public void onError(Throwable t) {
                            ConfirmGotTileListApi();

                            days += 1;
                            mProgressBar.setProgress(days);
                        }
                    });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Step 3: tells the server the tile list was received for this client and device; it uses
     * DataMgr.getmClient(), which was set in step 0.
     */
    public void ConfirmGotTileListApi() {

        mLoadedApiNumber = 3;

        final String deviceID = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        ConfirmGotTiltListApi api = new ConfirmGotTiltListApi(String.valueOf(DataMgr.getmClient().getId()), deviceID);
        api.handler = handler;
        api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
            @Override
            public void onFinish(ResponseBean obj, String methodName) {
                // Progress moves only on a 200 answer, but doGetBehavior runs for any answer, so
                // this step never shows the timeout dialog.
                if (obj.responseCode == 200) {
                    days += 1;
                    mProgressBar.setProgress(days);
                }
                doGetBehavior();
            }
        };
        api.sendRequest();

    }

    /**
     * Step 4: from here on every request is made only for the first pet in mList.
     */
    public void doGetBehavior() {
        mLoadedApiNumber = 4;

        if (mList.size() > 0) {

            DataSource.getInstance().getBehaviors(this, mList.get(0).getId(),
                    new DataCallback<BehaviorPlanBean>() {

                        @Override
                        public void onSuccess(BehaviorPlanBean response) {
                            // Behaviors are stored under the first pet's id.
                            PetParentDB.InsertBehaviors(mList.get(0).getId(), response.getBehaviors());

                            days += 1;
                            mProgressBar.setProgress(days);

                            doGetPatientIndexData();
                        }

                        @Override
                        public void onError(Throwable t) {
                            showDialogTimeout();
                        }
                    });

        } else {
            // With no pets there is nothing left to sync, so HomeActivity opens without the push
            // extras forwarded elsewhere.
            Intent intent = new Intent(mContext, HomeActivity.class);
            startActivity(intent);
            finish();

        }

    }

    /**
     * Step 5: asks for index data starting 60 days back with a count of 61, so the range covers
     * the 60 past days plus today.
     */
    public void doGetPatientIndexData() {
        mLoadedApiNumber = 5;

        if (mList.size() > 0) {
            // Calendar.add takes care of month and year borders when going back 60 days; the
            // result is formatted as yyyy-MM-dd.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -60);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = sdf.format(c.getTime());

            DataSource.getInstance().getPatientIndexData(this, mList.get(0).getId(),
                    formattedDate, 61, new DataCallback<PatientIndex>() {

                        @Override
                        public void onSuccess(PatientIndex response) {
                            PetParentDB.InsertPatientIndexData(response);

                            days += 1;
                            mProgressBar.setProgress(days);
                            // Index data leads to the competition step, not to activity data;
                            // activity data follows later from the start-weight callback.
                            doIsJointCompetitionData();

                            Log.d("DataSyncActivity", "getPatientIndexData result: " + response);
                        }

                        @Override
                        public void onError(Throwable t) {
                            showDialogTimeout();
                        }
                    });

        }

    }

    /**
     * Step code 8: clears the cached competition, points and weight values, then sends three
     * independent requests for competition, start weight and clinical trial. Only the start-weight
     * success moves the chain on, to doGetActivityDataV2.
     */
    public void doIsJointCompetitionData() {
        mLoadedApiNumber = 8;

        // Cleared first so stale values from another pet or session do not remain if the requests
        // find no match.
        PreferenceHelper.saveToSharedPreferences("pet_competition_total_point", null);
        PreferenceHelper.saveToSharedPreferences("pet_competition_level", null);
        PreferenceHelper.saveToSharedPreferences("pet_competition_next_level_point", null);

        PreferenceHelper.saveToSharedPreferences("pet_start_weight", null);
        PreferenceHelper.saveToSharedPreferences("pet_vet_target", null);

        SharedPreferences taskcache = AppContext.getInstance().getSharedPreferences("IsJointCompetition",
                4);
        Gson gson = new Gson();
        SharedPreferences.Editor sptaskcacheEd = taskcache.edit();
        sptaskcacheEd.putString("ppdRewardStatus", null);
        sptaskcacheEd.putString("Competitions", null);
        sptaskcacheEd.putBoolean("IsJointCompetition", false);
        sptaskcacheEd.commit();

        if (true) {
            SharedPreferences taskcache2 = AppContext.getInstance().getSharedPreferences("GetPatientStartWeight",
                    4);
            Gson gson2 = new Gson();
            SharedPreferences.Editor sptaskcacheEd2 = taskcache2.edit();
            sptaskcacheEd2.putString("pswCurPetStartWeight", null);
            sptaskcacheEd2.commit();
        }

        // The editor is held as a field of the callback and is committed only in the nested
        // point-data success, so IsJointCompetition becomes true only when that request succeeds;
        // otherwise the false committed above stays.
        DataSource.getInstance().IsJointCompetition(this, DataMgr.loginResultBean.getClientID(),
                new DataCallback<ArrayList<Competitions>>() {
                    SharedPreferences taskcache = AppContext.getInstance().getSharedPreferences("IsJointCompetition",
                            4);
                    SharedPreferences.Editor sptaskcacheEd = taskcache.edit();

                    @Override
                    public void onSuccess(ArrayList<Competitions> response) {
                        sptaskcacheEd.putBoolean("IsJointCompetition", false);
                        try {
                            if (response.size() > 0) {

                                for (int k = 0; k < response.size(); k++) {
                                    // Finds the first competition whose patient id equals the
                                    // current pet's id (the first stored pet); the loop stops at
                                    // the first match through the break below.
                                    if (getCurrentPet().getId() == (response.get(k).getPatientid())) {
                                        sptaskcacheEd.putBoolean("IsJointCompetition", true);
                                        mCompetitions = response.get(k);
                                        // The point data is requested with the matched
                                        // competition's patient-contest id, and the answer and the
                                        // competition are stored together.
                                        DataSource.getInstance().GetPatientPointDataByPatientContestID(
                                                DataSyncActivity.this, mCompetitions.getPatientContestid(),
                                                new DataCallback<PatientPointData>() {

                                                    @Override
                                                    public void onSuccess(PatientPointData response) {

                                                        try {
                                                            ppdRewardStatus = response;
                                                            Gson gson = new Gson();
                                                            String s = gson.toJson(response, PatientPointData.class);
                                                            sptaskcacheEd.putString("ppdRewardStatus", s);
                                                            s = gson.toJson(mCompetitions, Competitions.class);
                                                            sptaskcacheEd.putString("Competitions", s);
                                                            sptaskcacheEd.commit();

                                                            // The same values are also kept as plain
                                                            // preferences, the ones cleared at the start of this
                                                            // method.
                                                            PreferenceHelper.saveToSharedPreferences(
                                                                    "pet_competition_total_point",
                                                                    DataSyncActivity.ppdRewardStatus.getTotalPoint());
                                                            PreferenceHelper.saveToSharedPreferences(
                                                                    "pet_competition_level",
                                                                    DataSyncActivity.ppdRewardStatus.getRewardStatus());
                                                            PreferenceHelper.saveToSharedPreferences(
                                                                    "pet_competition_next_level_point",
                                                                    DataSyncActivity.ppdRewardStatus.getNextLevelPoint());

                                                        } catch (Exception e) {
                                                            showDialogTimeout();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Throwable t) {
                                                        showDialogTimeout();
                                                    }
                                                });

                                        break;
                                    }
                                }
                            }
                        } catch (Exception x) {
                            showDialogTimeout();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        sptaskcacheEd.putBoolean("IsJointCompetition", false);
                        showDialogTimeout();
                    }
                });


        // The start-weight request is the one that continues the chain; the competition and
        // clinical-trial answers may arrive before or after it.
        DataSource.getInstance().GetPatientStartWeight(this, DataMgr.loginResultBean.getClientID(),
                new DataCallback<ArrayList<PatientStartWeight>>() {

                    @Override
                    public void onSuccess(ArrayList<PatientStartWeight> response) {
                        try {
                            if (response.size() > 0) {
                                // The list is walked from its end, so when several entries match
                                // the current pet, the last one in the server's order is kept.
                                for (int i = response.size() - 1; i >= 0; i--) {
                                    if (response.get(i).getPetid() == getCurrentPet().getId()) {

                                        pswCurPetStartWeight = response.get(i);

                                        SharedPreferences taskcache = AppContext.getInstance().getSharedPreferences("GetPatientStartWeight",
                                                4);
                                        Gson gson = new Gson();
                                        String s = gson.toJson(pswCurPetStartWeight, PatientStartWeight.class);
                                        SharedPreferences.Editor sptaskcacheEd = taskcache.edit();
                                        sptaskcacheEd.putString("pswCurPetStartWeight", s);
                                        sptaskcacheEd.commit();

                                        PreferenceHelper.saveToSharedPreferences("pet_start_weight",
                                                pswCurPetStartWeight.getStartWeight());

                                        PreferenceHelper.saveToSharedPreferences("pet_vet_target",
                                                pswCurPetStartWeight.getVetTargetWeight());

                                        break;
                                    }
                                }
                            }
                            // Runs after the scan whether or not a matching weight was found, so
                            // missing weight data does not stop the sync.
                            doGetActivityDataV2();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        showDialogTimeout();
                    }
                });

        // The clinical-trial flag is written on every outcome: true only when the answer's key is
        // true, false on any other answer, an exception or an error.
        DataSource.getInstance().IsClinicalTrial(this, DataSyncActivity.this.getCurrentPet().getId(),
                new DataCallback<ClinicalTrialRequest>() {

                    @Override
                    public void onSuccess(ClinicalTrialRequest response) {

                        try {
                            if (response.key) {
                                PreferenceHelper.saveToSharedPreferences("is_clinical_trial ", true);
                            } else {
                                PreferenceHelper.saveToSharedPreferences("is_clinical_trial ", false);
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                            PreferenceHelper.saveToSharedPreferences("is_clinical_trial ", false);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        try {
                            PreferenceHelper.saveToSharedPreferences("is_clinical_trial ", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Step 6: fetches recent activity for the first pet and then starts measure data and dismiss
     * buttons side by side.
     */
    public void doGetActivityDataV2() {

        mLoadedApiNumber = 6;
        // The window is the last 3 days: if today is the 10th, startDate is the 7th and endDate
        // the 10th. These local dates shadow the 31-day fields.
        final int LAST_DAY = 3;

        if (mList.size() > 0) {

            Calendar now = Calendar.getInstance();
            String endDate = StringUtil.getDateByTimestamp(now.getTimeInMillis());
            now.add(Calendar.DAY_OF_MONTH, -LAST_DAY);
            String startDate = StringUtil.getDateByTimestamp(now.getTimeInMillis());
            DataSource.getInstance().getActivityData(this, mList.get(0).getId(), startDate, endDate, new DataCallback<ActivityData>() {
                @Override
                public void onSuccess(ActivityData response) {
                    List<ActivityDataBean> arrs = response.getActivityDataBean();
                    // The server list is reversed before being stored, so the database receives it
                    // in the opposite order to the server's.
                    Collections.reverse(arrs);
                    PetParentDB.InsertActivityData(arrs);

                    days += 1;
                    mProgressBar.setProgress(days);

                    // Only the measure-data branch leads on to the home screen; the dismiss-button
                    // request just fills its table and never shows the timeout dialog.
                    doGetMeasuredData();
                    doGetDismissButtons();
                }

                @Override
                public void onError(Throwable t) {
                    showDialogTimeout();
                }
            });

        }
    }

    /**
     * Copies only the id and title of each button into new beans before inserting them; failures
     * are logged and ignored.
     */
    public void doGetDismissButtons() {
        DataSource.getInstance().GetDismissButtons(this,
                new DataCallback<ArrayList<GetDismissButtonsBean>>() {
                    @Override
                    public void onSuccess(ArrayList<GetDismissButtonsBean> response) {

                        try {
                            if (response.size() > 0) {
                                for (int i = 0; i < response.size(); i++) {

                                    GetDismissButtonsBean aBean = new GetDismissButtonsBean();
                                    aBean.setID(response.get(i).getID());
                                    aBean.setButtonTitle(response.get(i).getButtonTitle());
                                    PetParentDB.DismissButtonsInsert(aBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Step 7: loads measure data from 90 days back to tomorrow, so data stamped later today is
     * still included, then asks for the device status.
     */
    public void doGetMeasuredData() {

        mLoadedApiNumber = 7;
        Calendar calStart = Calendar.getInstance();
        calStart.add(Calendar.DATE, -90);
        Calendar calEnd = Calendar.getInstance();
        calEnd.add(Calendar.DATE, 1);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        DataSource.getInstance().getMeasureData(this, mList.get(0).getId(), df.format(calStart.getTime()), df.format(calEnd.getTime()),
                new DataCallback<MeasureDataResponse>() {

                    @Override
                    public void onSuccess(MeasureDataResponse response) {

                        days += 1;
                        mProgressBar.setProgress(days);

                        // Stored under the first pet's id together with the min/max values the
                        // server sends with the data.
                        PetParentDB.InsertMeasureData(mList.get(0).getId(), response.getMeasureDatas(), response.getMinMax());
                        getDeviceStatus();
                    }

                    @Override
                    public void onError(Throwable t) {
                        showDialogTimeout();
                    }
                });

    }

    /**
     * Runs beside the logo animation right after login, using pets already in the local database
     * from an earlier session; with no cached pets nothing is requested.
     */
    public void getLastSyncUpdated() {

        try {

            List<PatientBean> pets = PetParentDB.PatientGetAll((Integer) PreferenceHelper.getFromSharedPreferences("client_id",
                    Integer.class.getName()));

            // Only the first stored pet's device is asked.
            if (pets.size() > 0) {
                DataSource.getInstance().getDeviceStatus(this, pets.get(0).getId(),
                        new DataCallback<GetDeviceStatusResponse>() {

                            @Override
                            public void onSuccess(GetDeviceStatusResponse response) {

                                try {
                                    // Last_Sync_Updated is replaced only by a non-empty, trimmed
                                    // value; errors and empty answers keep the old one.
                                    if (response.getLastSync() != null) {
                                        if (response.getLastSync().length() > 0) {

                                            PreferenceHelper.saveToSharedPreferences("Last_Sync_Updated",
                                                    response.getLastSync().trim());
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable t) {

                            }
                        });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Last step: saves the time of the last received data and opens HomeActivity. Success and
     * error both open the home screen, so a failed status request never blocks it.
     */
    public void getDeviceStatus() {

        try {

            DataSource.getInstance().getDeviceStatus(this, mList.get(0).getId(),
                    new DataCallback<GetDeviceStatusResponse>() {
                        @Override
                        public void onSuccess(GetDeviceStatusResponse response) {

                            try {
                                // The pattern expects month/day/two-digit year, then an hour in
                                // the 0–11 range and an AM/PM marker; text that does not match is
                                // logged and last_sync_time keeps its previous value.
                                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy, K:mm a");
                                Date date = format.parse(response.getLastDataReceived());
                                PreferenceHelper.saveToSharedPreferences("last_sync_time", date.getTime());

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // The home screen's current day is set to now before it opens; the
                            // push extras collected in initData are forwarded unchanged.
                            HomeActivity.setCurrentDay(Calendar.getInstance());
                            Intent intent = new Intent(mContext, HomeActivity.class)
                                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT, "1")
                                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_TITLE, sTitle)
                                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_MESSAGE, sMessage)
                                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_URI, sUri)
                                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_ID, sDelID)
                                    .putExtra(COME_FROM_PUSH, comeFrom).putExtra(LAYER_CONVERSATION_KEY, conversationId);
                            startActivity(intent);
                            DataSyncActivity.this.finish();
                        }

                        @Override
                        public void onError(Throwable t) {

                            HomeActivity.setCurrentDay(Calendar.getInstance());
                            Intent intent = new Intent(mContext, HomeActivity.class)
                                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT, "1")
                                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_TITLE, sTitle)
                                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_MESSAGE, sMessage)
                                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_URI, sUri)
                                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_ID, sDelID)
                                    .putExtra(COME_FROM_PUSH, comeFrom).putExtra(LAYER_CONVERSATION_KEY, conversationId);
                            startActivity(intent);
                            DataSyncActivity.this.finish();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancellable Exit/Retry dialog. It is skipped when the activity is already
     * finishing, since a dialog cannot be shown on a finishing window.
     */
    public void showDialogTimeout() {
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing())
            return;
        try {

            // Exit closes this screen; Retry reruns the step recorded in mLoadedApiNumber, which
            // picks up the chain from that step onward.
            AlertDialog alertDialog = new AlertDialog.Builder(DataSyncActivity.this)
                    .setMessage(getString(R.string.vtrax_could_not_communicate_servers))
                    .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            DataSyncActivity.this.finish();
                        }
                    }).setNegativeButton(R.string.retry, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            reCallApi();
                        }
                    }).setCancelable(false).create();

            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reCallApi() {

        // The codes match the values the step methods write when they start. Code 8 repeats all
        // three competition-step requests, and code 9 repeats the link request, whose success
        // leads through the welcome delay to login again.
        switch (mLoadedApiNumber) {
            case 0:
                // Get Client Info
                doGetClientData();
                break;

            case 1:
                // Get Patient List
                doGetPatientsInfo();
                break;

            case 2:
                // Get tiles
                GetGuid();
                break;

            case 3:
                // Confirm tile list received
                ConfirmGotTileListApi();
                break;

            case 4:
                // Get Behavior
                doGetBehavior();
                break;

            case 5:
                // Get Patient Index
                doGetPatientIndexData();
                break;

            case 6:
                // Get Activity
                doGetActivityDataV2();
                break;

            case 7:
                // Get Measure Data
                doGetMeasuredData();
                break;

            case 8:
                doIsJointCompetitionData();
                break;

            case 9:
                doGetAppWebUrlLinks();
                break;
        }
    }

    /**
     * Adds one to progress for any answer and then loads the client's home tile settings.
     */
    public void GetPetActivityTypes() {
        GetPetActivityTypesApi api = new GetPetActivityTypesApi();
        api.handler = handler;
        api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
            @Override
            public void onFinish(ResponseBean obj, String methodName) {

                days += 1;
                mProgressBar.setProgress(days);

                doGetClientSetting();
            }
        };
        api.sendRequest();
    }

    /**
     * On a 200 answer, builds one tile-order entry per pet in mList, taking the server entries for
     * that pet or a default order of 1,2,3,4,5 when it has none, then clears the deep-link token
     * and continues at doGetBehavior.
     */
    private void doGetClientSetting() {
        GetClientSettingsApi api = new GetClientSettingsApi();
        api.handler = handler;
        api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
            @Override
            public void onFinish(ResponseBean obj, String methodName) {
                if (obj.responseCode == 200) {

                    days += 1;
                    mProgressBar.setProgress(days);

                    // The response object is cast to a list of tile settings; every pet id in it
                    // is gathered first so each pet can be checked with contains.
                    mTileList = (List<HomeTileSetedBean>) obj.object;
                    List<HomeTileSetedBean> list = new ArrayList<>();
                    List<Integer> homeTileID = new ArrayList<>();
                    for (HomeTileSetedBean bean : mTileList) {
                        homeTileID.add(bean.getPetID());
                    }

                    for (PatientBean pet : mList) {

                        if (homeTileID.contains(pet.getId())) {
                            for (HomeTileSetedBean tile : mTileList) {
                                if (tile.getPetID() == pet.getId()) {
                                    list.add(tile);
                                }
                            }
                        } else {
                            HomeTileSetedBean bean = new HomeTileSetedBean();
                            bean.setPetID(pet.getId());
                            bean.setOrder("1,2,3,4,5");
                            list.add(bean);
                        }
                    }
                    DataMgr.isHttp = "";
                    doGetBehavior();
                }
            }
        };
        api.sendRequest();
    }

    /**
     * Walks mList one pet at a time: broadcasts the pet id, requests its activity from a saved
     * start date, removes the pet and recurses until the list is empty, then opens HomeActivity.
     */
    private void doGetTowHourActivityData() {

        // Returns at once with no list, no login result or no pets, so the recursion ends when
        // every pet has been removed.
        if (mList == null || DataMgr.loginResultBean == null || mList.size() <= 0) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(ACTIVITY_DATA_ACTION);
        intent.putExtra("PETID", mList.get(0).getId());
        sendBroadcast(intent);

        // The start date is read per pet under PetID followed by its id; without one, the
        // first-open date saved by initWelcomePage is used.
        String startDate = (String) PreferenceHelper.getFromSharedPreferences("PetID" + mList.get(0).getId(),
                String.class.getName());
        if (StringUtil.isEmpty(startDate)) {
            startDate = (String) PreferenceHelper.getFromSharedPreferences("is_first_time",
                    String.class.getName());
        }

        GetActivityDataApi api = new GetActivityDataApi(String.valueOf(mList.get(0).getId()), startDate, "");
        api.handler = handler;
        api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {

            @Override
            public void onFinish(ResponseBean obj, String methodName) {
                if (obj.responseCode == 200) {
                    if (methodName.equals("GetActivityData")) {

                    }
                }
                // The head is removed for any answer, so a failed request does not stall the loop;
                // this also empties mList for any later user.
                mList.remove(0);

                if (mList.size() > 0) {
                    doGetTowHourActivityData();
                } else {

                    days += 1;
                    mProgressBar.setProgress(days);

                    PreferenceHelper.saveToSharedPreferences("is_not_first", true);
                    Intent intent = new Intent(mContext, HomeActivity.class)
                            .putExtra(COME_FROM_PUSH_ANNOUNCEMENT, "1")
                            .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_TITLE, sTitle)
                            .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_MESSAGE, sMessage)
                            .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_URI, sUri)
                            .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_ID, sDelID)
                                    .putExtra(COME_FROM_PUSH, comeFrom).putExtra(LAYER_CONVERSATION_KEY, conversationId);
                    startActivity(intent);
                    finish();
                }
            }
        };
        api.sendRequest();

    }

    /**
     * Fetches activity for each pet in mFirstList over the startDate–endDate window, removing the
     * head after each answer.
     */
    private void doGetActivityData() {

        if (DataMgr.loginResultBean != null) {

            if (mFirstList.size() > 0) {

                GetFirstActivityDataApi api = new GetFirstActivityDataApi(String.valueOf(mFirstList.get(0).getId()),
                        startDate, endDate);
                api.handler = handler;
                api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {

                    @Override
                    public void onFinish(ResponseBean obj, String methodName) {
                        if (obj.responseCode == 200) {
                            PreferenceHelper.saveToSharedPreferences("is_not_first", true);
                        }

                        // Removal happens for any answer; is_not_first is set only on a 200
                        // answer.
                        mFirstList.remove(0);

                        if (mFirstList.size() > 0) {
                            doGetActivityData();
                        } else {

                            mList = PetParentDB.PatientGetAll(DataMgr.loginResultBean.getClientID());
                            // While startDate plus 31 days is still in the future, both window
                            // ends move one day earlier, the new start is saved as last_get_data
                            // and the method runs again; otherwise progress moves on and the
                            // per-pet loop of doGetTowHourActivityData starts.
                            if ((StringUtil.getStringToDateTime(startDate) + 86400000l * 31) > System.currentTimeMillis()) {

                                startDate = StringUtil
                                        .getDateByTimestamp(StringUtil.getStringToDateTime(startDate) - 86400000l);
                                endDate = StringUtil
                                        .getDateByTimestamp(StringUtil.getStringToDateTime(endDate) - 86400000l);
                                PreferenceHelper.saveToSharedPreferences("last_get_data", startDate);
                                PreferenceHelper.saveToSharedPreferences("all_days", StringUtil
                                        .getDateByTimestamp(System.currentTimeMillis() - 86400000l * 31));
                                doGetActivityData();

                                days += 1;
                                mProgressBar.setProgress(days - 1);
                            } else {

                                days += 1;
                                mProgressBar.setProgress(days);

                                doGetTowHourActivityData();
                            }

                        }
                    }
                };
                api.sendRequest();

            }
        }
    }

    /**
     * Returns the first pet stored for the saved client id and keeps it in the static currentPet.
     * The competition, weight and clinical-trial requests all use this pet.
     */
    public static PatientBean getCurrentPet() {
        List<PatientBean> pets = PetParentDB.PatientGetAll((Integer) PreferenceHelper.getFromSharedPreferences("client_id",
                Integer.class.getName()));

        if (pets.size() > 0) {
            currentPet = pets.get(0);
        } else {
            // With no stored pets, a placeholder with id 0 and zero values is built, so callers
            // can read its fields; its client id is set only when the saved id is positive.
            currentPet = new PatientBean();

            Integer clientID = (Integer) PreferenceHelper.getFromSharedPreferences("client_id",
                    Integer.class.getName());
            if (clientID > 0) {
                currentPet.setClentId(clientID);
            }

            currentPet.setId(0);
            currentPet.setName(AppContext.getInstance().getResources().getString(R.string.no_title));
            currentPet.setAge("0");
            currentPet.setWeight("0lpt");
            currentPet.setBattery("0%");
        }
        return currentPet;
    }

    /**
     * Step 9 and the first request of the screen: stores the first link set as JSON under
     * getAppWebUrlLinks.
     */
    public void doGetAppWebUrlLinks() {

        mLoadedApiNumber = 9;

        DataSource.getInstance().GetAppWebUrlLinks(DataSyncActivity.this,
                new DataCallback<ArrayList<GetAppWebUrlLinksRequest>>() {
                    @Override
                    public void onSuccess(ArrayList<GetAppWebUrlLinksRequest> response) {
                        try {
                            // An empty list stores nothing and keeps any earlier value; the
                            // welcome page still opens.
                            if (response.size() > 0) {
                                GetAppWebUrlLinksRequest getAppWebUrlLinksBean = response.get(0);

                                Gson gson = new Gson();
                                String webUrlLinksJson = gson.toJson(getAppWebUrlLinksBean, GetAppWebUrlLinksRequest.class);
                                PreferenceHelper.saveToSharedPreferences("getAppWebUrlLinks", webUrlLinksJson);
                            }
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                        // Called after the try block, so even an answer that fails to serialize
                        // moves the app on to the welcome delay and login.
                        initWelcomePage();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failure here stops the launch at the dialog; Retry runs this method
                        // again through step code 9.
                        showDialogTimeout();
                    }
                });
    }
}
