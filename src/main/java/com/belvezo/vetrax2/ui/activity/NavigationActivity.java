/*
 * A launch screen that plays a logo animation, records the first-launch date and, after a
 * one-second delay, either signs in with stored credentials or sends the user to LoginActivity. A
 * deep link opened with ACTION_VIEW can supply a UserKey, login type and device number; these are
 * read before the delayed start and force the LoginActivity route. Push and announcement extras
 * from the launching intent are kept in fields and forwarded to DataSyncActivity, HomeActivity or
 * LoginActivity. Without a network, sign-in falls back to the client record cached in PetParentDB.
 * A second chain runs client info, then patients, then tile settings, which opens HomeActivity.
 */
package com.belvezo.vetrax2.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.ConfirmGotTiltListApi;
import com.belvezo.vetrax2.api.GetClientInfoApi;
import com.belvezo.vetrax2.api.GetClientSettingsApi;
import com.belvezo.vetrax2.api.GetPetActivityTypesApi;
import com.belvezo.vetrax2.api.GetTileListApi;
import com.belvezo.vetrax2.api.LoginApi;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.app.AppContext;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ClientBean;
import com.belvezo.vetrax2.entity.HomeTileListBean;
import com.belvezo.vetrax2.entity.HomeTileSetedBean;
import com.belvezo.vetrax2.entity.LoginResultBean;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.entity.TilesInfoBean;
import com.belvezo.vetrax2.entity.TrendsFavoritesBean;
import com.belvezo.vetrax2.service.GetActivityDataService;
import com.belvezo.vetrax2.service.GetFirstActivityDataService;
import com.belvezo.vetrax2.utils.NetworkUtil;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航启动页
 */
public class NavigationActivity extends BaseActivity {

    /**
     * Logo that runs the translate animation; when it ends, mBgView fades out.
     */
    private ImageView mImvLogo;
    private View mBgView;
    private Animation animTranslate;

    /**
     * Runs the delayed doStart; onDestroy clears it so nothing navigates after the screen is gone.
     */
    private Handler mHandler = new Handler();
    private Context mContext;
    /**
     * Patients saved by doGetPatientsInfo and read by doGetClientSetting, so it must be set before
     * that request's callback runs.
     */
    private List<PatientBean> mList;
    /**
     * Raw per-pet tile settings from GetClientSettingsApi, filtered against mList before being
     * saved.
     */
    private List<HomeTileSetedBean> mTileList;
    private List<HomeTileListBean> mHomeTileList;
    /**
     * isHttp holds the deep link's UserKey; when it is non-blank, doStart skips auto sign-in and
     * hands it to LoginActivity as IS_HTTP.
     */
    private String isHttp,loginType,deviceNumber,comeFrom;
    /**
     * Conversation Uri from the push intent, passed on unchanged under LAYER_CONVERSATION_KEY.
     */
    private Uri conversationId;

    //----------------------------------

    public static final String COME_FROM_PUSH = "come_from_push";

    /**
     * Intent extra keys shared with the next screens; the same keys are read here and written to
     * outgoing intents.
     */
    public static final String COME_FROM_PUSH_ANNOUNCEMENT = "come_from_push_announcement";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_TITLE = "come_from_push_announcement_title";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_MESSAGE = "come_from_push_announcement_message";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_URI = "come_from_push_announcement_uri";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_ID = "come_from_push_announcement_id";
    public static final String LAYER_CONVERSATION_KEY = "layer-conversation-id";


    /**
     * Announcement values taken from the launching intent; sComeFromAnnouncement is read, but
     * outgoing intents put the literal "1" under that key.
     */
    String sComeFromAnnouncement;
    String sTitle;
    String sMessage;
    String sUri;
    String sDelID;


    //----------------------------------

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Layout is set before init and initWelcomePage, which post the delayed start.
        setContentView(R.layout.activity_navigation);

        init();
        initWelcomePage();

        // Deep-link fields must be filled before doStart reads isHttp; doStart runs one second
        // later, so this call comes first.
        getHttpInfo();

        //----------------------------------

        Intent intent = getIntent();

        // These extras are read after the delayed start has been posted. That is fine because the
        // runnable cannot run until onCreateView returns on the main thread.
        comeFrom= intent.getStringExtra(COME_FROM_PUSH);
        conversationId = intent.getParcelableExtra(LAYER_CONVERSATION_KEY);

        sComeFromAnnouncement=intent.getStringExtra(COME_FROM_PUSH_ANNOUNCEMENT);
        sTitle=intent.getStringExtra(COME_FROM_PUSH_ANNOUNCEMENT_TITLE);
        sMessage=intent.getStringExtra(COME_FROM_PUSH_ANNOUNCEMENT_MESSAGE);
        sUri=intent.getStringExtra(COME_FROM_PUSH_ANNOUNCEMENT_URI);
        sDelID=intent.getStringExtra(COME_FROM_PUSH_ANNOUNCEMENT_ID);
    }

    @Override
    protected void initView() {
        mImvLogo = (ImageView) this.findViewById(R.id.imv_logo);
        mBgView = this.findViewById(R.id.bg_view);

        // The listener is attached inside getTranslate before startAnimation, so the background
        // fade follows the end of the logo animation.
        animTranslate = AnimationUtils.loadAnimation(this, R.anim.translate);
        mImvLogo.startAnimation(getTranslate());
    }

    /**
     * Attaches an end listener to the loaded translate animation and returns it. When the logo
     * stops, mBgView moves to translationY 0 and fades to alpha 0 over 500 ms.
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
                mBgView.animate()
                        .translationY(0)
                        .alpha(0.f)
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // GONE takes the view out of the layout; a view at alpha 0 would
                                // still sit on top and receive touches.
                                mBgView.setVisibility(View.GONE);
                            }
                        });
            }
        });
        return animTranslate;
    }

    /**
     * Nothing to load; the start-up work is triggered from onCreateView.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, e.g. the doStart runnable if the user
        // leaves within the first second.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void init() {
        mContext = this;
    }

    /**
     * 初始化欢迎界面
     */
    private void initWelcomePage() {
        // The first-launch date is stored only once, when is_not_first_open_app is not yet true;
        // later launches leave is_first_time unchanged.
        boolean isNotFirst = (Boolean) PreferenceHelper.getFromSharedPreferences("is_not_first_open_app", Boolean.class.getName());
        if (!isNotFirst) {
            PreferenceHelper.saveToSharedPreferences("is_first_time", StringUtil.getDateByTimestamp(System.currentTimeMillis()));
            PreferenceHelper.saveToSharedPreferences("is_not_first_open_app", true);
        }

        // Keeps the splash visible for 1000 ms before routing, long enough for the logo animation
        // to play.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doStart(false);
            }
        }, 1000);
    }

    private void doStart(boolean isFirstLogin) {
        String loginID = (String) PreferenceHelper.getFromSharedPreferences("login_id", String.class.getName());
        String loginPassword = (String) PreferenceHelper.getFromSharedPreferences("login_pwd", String.class.getName());
        if (StringUtil.isNotBlank(loginID) && StringUtil.isNotBlank(loginPassword) && StringUtil.isBlank(isHttp)) {
            doLogin(loginID, loginPassword);
        } else {
            // 未登录
            Intent homeIntent = new Intent(mContext, LoginActivity.class);
            homeIntent.putExtra("IS_FIRST_LOGIN", isFirstLogin);
            homeIntent.putExtra("IS_HTTP", isHttp);
            homeIntent.putExtra("LOGIN_TYPE", loginType);
            homeIntent.putExtra("IS_NAV", "isNav");
            startActivity(homeIntent);
            finish();
        }
    }


    /**
     * Only an ACTION_VIEW intent with a data Uri is read. Uri.getQueryParameter returns null for a
     * missing key, so a link without UserKey leaves isHttp null and doStart treats it as blank.
     */
    private void getHttpInfo(){
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String userKey = uri.getQueryParameter("UserKey");
                loginType = uri.getQueryParameter("LoginType");
                deviceNumber= uri.getQueryParameter("DeviceNumber");
                // Copied into DataMgr as well so other screens can read the deep-link values
                // without this activity.
                DataMgr.deviceNumber= deviceNumber;
                DataMgr.isHttp= userKey;
                isHttp = userKey;
            }
        }
    }

    /**
     * Online, the saved credentials are sent to LoginApi and the result picks DataSyncActivity or
     * LoginActivity. Offline, the saved client_id is looked up in the local database.
     */
    private void doLogin(final String email, final String password) {
        if (NetworkUtil.hasNetwork(mContext)) {
            LoginApi api = new LoginApi(email, password);
            api.handler = handler;
            api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
                @Override
                public void onFinish(ResponseBean obj, String methodName) {
                    // A 200 with any other method name does nothing, so the user stays on this
                    // screen.
                    if (obj.responseCode == 200) {
                        if (methodName.equals("ClientLogin")) {
                            DataMgr.loginResultBean = (LoginResultBean) obj.object;
                            // A usable login needs a non-zero client ID and a token that is not
                            // the literal string "null". Only then are the credentials and
                            // client_id stored again, which the offline path depends on.
                            if (DataMgr.loginResultBean.getClientID() != 0 && !DataMgr.loginResultBean.getToken().equals("null")) {
                                PreferenceHelper.saveToSharedPreferences("login_id", email);
                                PreferenceHelper.saveToSharedPreferences("login_pwd", password);
                                PreferenceHelper.saveToSharedPreferences("client_id", DataMgr.loginResultBean.getClientID());

                                // 登录成功
                                Intent intent = new Intent(mContext, DataSyncActivity.class).
                                        putExtra(COME_FROM_PUSH_ANNOUNCEMENT, "1").
                                        putExtra(COME_FROM_PUSH_ANNOUNCEMENT_TITLE, sTitle).
                                        putExtra(COME_FROM_PUSH_ANNOUNCEMENT_MESSAGE, sMessage).
                                        putExtra(COME_FROM_PUSH_ANNOUNCEMENT_URI, sUri).
                                        putExtra(COME_FROM_PUSH_ANNOUNCEMENT_ID, sDelID).
                                        putExtra(COME_FROM_PUSH, comeFrom).putExtra(LAYER_CONVERSATION_KEY, conversationId);


                                startActivity(intent);
                                finish();
                            } else {
                                //未登录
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
                        //未登录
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
            // Offline path: a client_id of 0 or -1 means no client has been stored, so there is
            // nothing to look up.
            Integer clientId = (Integer) PreferenceHelper.getFromSharedPreferences("client_id", Integer.class.getName());
            if (clientId != 0 && clientId != -1) {
                // Rebuilds a minimal LoginResultBean from the cached client, holding only ID and
                // email and no token, so later code runs on local data.
                ClientBean clientBean = PetParentDB.ClientGet(clientId);
                if (clientBean != null) {
                    LoginResultBean loginResultBean = new LoginResultBean();
                    loginResultBean.setClientID(clientBean.getId());
                    loginResultBean.setEmail(clientBean.getEmail());
                    DataMgr.loginResultBean = loginResultBean;
                    // Same background sync and is_not_first flag as the online settings path, then
                    // on to DataSyncActivity.
                    startService(new Intent(mContext, GetActivityDataService.class));
                    PreferenceHelper.saveToSharedPreferences("is_not_first", true);

                    Intent intent = new Intent(mContext, DataSyncActivity.class).
                            putExtra(COME_FROM_PUSH_ANNOUNCEMENT, "1").
                            putExtra(COME_FROM_PUSH_ANNOUNCEMENT_TITLE, sTitle).
                            putExtra(COME_FROM_PUSH_ANNOUNCEMENT_MESSAGE, sMessage).
                            putExtra(COME_FROM_PUSH_ANNOUNCEMENT_URI, sUri).
                            putExtra(COME_FROM_PUSH_ANNOUNCEMENT_ID, sDelID).
                            putExtra(COME_FROM_PUSH, comeFrom).putExtra(LAYER_CONVERSATION_KEY, conversationId);

                    startActivity(intent);
                    finish();
                    showToast("No Internet Connections");
                } else {
                    // No cached client for the stored ID: a toast is shown and no navigation
                    // happens, so the splash remains.
                    showToast(R.string.login_failed);
                }
            } else {
                // 未登录
                Intent homeIntent = new Intent(mContext, LoginActivity.class);
                // This branch sets IS_FIRST_LOGIN true and adds no LOGIN_TYPE extra, unlike the
                // other LoginActivity routes.
                homeIntent.putExtra("IS_FIRST_LOGIN", true);
                homeIntent.putExtra("IS_HTTP", isHttp);
                homeIntent.putExtra("IS_NAV", "isNav");
                startActivity(homeIntent);
                finish();
                showToast(R.string.login_failed);
            }
        }
    }

    //    获取客户信息
    private void doGetClientData() {
        // Fetches the client profile, stores it in DataMgr and gets the layer client through
        // AppContext. Only then does it move on to doGetPatientsInfo, so DataMgr.getmClient() is
        // filled before the tile confirmation reads it.
        GetClientInfoApi api = new GetClientInfoApi();
        api.handler = handler;
        api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
            @Override
            public void onFinish(ResponseBean obj, String methodName) {
                if (obj.responseCode == 200) {
                    if (methodName.equals("GetClientInfo")) {
                        ClientBean client = (ClientBean) obj.object;
                        DataMgr.setmClient(client);
                        AppContext.getLayerClient();

                        doGetPatientsInfo();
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
    }

    /**
     * Builds one tile-order entry per patient in mList. A pet with a non-blank server order keeps
     * its server tiles; any other pet gets the default order "1,2,3,4,5". Example: server tiles
     * pet 5 "2,1" and pet 7 "", patients 5, 7 and 9 give pet 5 "2,1", pet 7 default and pet 9
     * default.
     */
    private void doGetClientSetting() {
        GetClientSettingsApi api = new GetClientSettingsApi();
        api.handler = handler;
        api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
            @Override
            public void onFinish(ResponseBean obj, String methodName) {
                if (obj.responseCode == 200) {
                    mTileList = (List<HomeTileSetedBean>) obj.object;
                    List<HomeTileSetedBean> mList1 = new ArrayList<HomeTileSetedBean>();
                    List<Integer> homeTileID = new ArrayList<Integer>();

                    for (HomeTileSetedBean tile : mTileList) {
                        // A tile with a blank order does not mark its pet as configured, so that
                        // pet falls through to the default.
                        if (StringUtil.isNotBlank(tile.getOrder()))
                            homeTileID.add(tile.getPetID());
                    }

                    for (PatientBean patientBean : mList) {
                        if (homeTileID.contains(patientBean.getId())) { //set里面包括这个patientsID，做保存
                            // Every server tile with a matching pet ID is copied, so a pet listed
                            // twice in the response keeps both entries.
                            for (HomeTileSetedBean tile : mTileList) {
                                if (tile.getPetID() == patientBean.getId())
                                    mList1.add(tile);
                            }
                        } else {    //set里面不包括这个patientsID，做orders补偿
                            HomeTileSetedBean tile = new HomeTileSetedBean();
                            tile.setPetID(patientBean.getId());
                            tile.setOrder("1,2,3,4,5");
                            mList1.add(tile);
                        }
                    }

                    // The filtered list is stored as JSON under home_tile_set, built together with
                    // the signed-in client ID.
                    PreferenceHelper.saveToSharedPreferences("home_tile_set", getJsonToArray(mList1, DataMgr.loginResultBean.getClientID()));
                    startService(new Intent(mContext, GetActivityDataService.class));
                    PreferenceHelper.saveToSharedPreferences("is_not_first", true);

                    // This is the success exit of the patient chain; HomeActivity receives the
                    // same push and announcement extras as DataSyncActivity.
                    Intent intent = new Intent(mContext, HomeActivity.class).
                            putExtra(COME_FROM_PUSH_ANNOUNCEMENT, "1").
                            putExtra(COME_FROM_PUSH_ANNOUNCEMENT_TITLE, sTitle).
                            putExtra(COME_FROM_PUSH_ANNOUNCEMENT_MESSAGE, sMessage).
                            putExtra(COME_FROM_PUSH_ANNOUNCEMENT_URI, sUri).
                            putExtra(COME_FROM_PUSH_ANNOUNCEMENT_ID, sDelID);

                    intent.putExtra(COME_FROM_PUSH, comeFrom);
                    intent.putExtra(LAYER_CONVERSATION_KEY, conversationId);

                    startActivity(intent);
                    finish();
                } else {
                    // A failed settings request drops back to LoginActivity even though patients
                    // were already saved locally.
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
    }

    //        获取图标列表
    private void doGetTileList() {
        // Stores each pet's tile string under "home_tile" plus the pet ID, e.g. pet 12 is saved as
        // "home_tile12". On failure it only dismisses the loading dialog.
        GetTileListApi api = new GetTileListApi();
        api.handler = handler;
        api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
            @Override
            public void onFinish(ResponseBean obj, String methodName) {
                if (obj.responseCode == 200) {
                    if (methodName.equals("GetTileList")) {
                        mHomeTileList = (List<HomeTileListBean>) obj.object;
                        for (HomeTileListBean tile : mHomeTileList) {
                            PreferenceHelper.saveToSharedPreferences("home_tile" + tile.getPetID(), tile.getTiles());
                        }
                    }
                } else {
                    dismissLoadingDialog();
                }
            }
        };
        api.sendRequest();
    }

    //        获取宠物列表
    private void doGetPatientsInfo() {
        // Each patient returned is tagged with the signed-in client ID and saved locally.
        DataSource.getInstance().getPatients(this, DataMgr.loginResultBean.getClientID(), new DataCallback<ArrayList<PatientBean>>() {
            @Override
            public void onSuccess(ArrayList<PatientBean> response) {
                for (PatientBean patientBean : response) {
                    patientBean.setClentId(DataMgr.loginResultBean.getClientID());
                    PetParentDB.PatientInsert(patientBean);


                    // Pets with no trend favorites yet get seven seeded rows, indices 1 to 7, each
                    // with the arguments 2 and 0; pets that already have favorites are left alone.
                    List<TrendsFavoritesBean> mList = PetParentDB.TrendsFavoritesAllByPatientId(patientBean.getId());
                    if (mList.size() <= 0) {
                        for (int i = 1; i < 8; i++) {
                            PetParentDB.TrendsFavoritesInsert(i, patientBean.getId(), 2, 0);
                        }
                    }
                }
                // Must be assigned before doGetClientSetting, whose callback loops over mList.
                // This assignment also replaces the list with the server response.
                mList = response;

                // Settings, tile info, activity types and the first-data service all start here.
                // Only the settings callback navigates away.
                doGetClientSetting();

                GetGuid();//获取图标列表
                GetPetActivityTypes();
                startService(new Intent(mContext, GetFirstActivityDataService.class)); //activity信息

            }

            @Override
            public void onError(Throwable t) {
                // A failed patient fetch sends the user to LoginActivity with the usual deep-link
                // extras.
                Intent homeIntent = new Intent(mContext, LoginActivity.class);
                homeIntent.putExtra("IS_FIRST_LOGIN", false);
                homeIntent.putExtra("IS_HTTP", isHttp);
                homeIntent.putExtra("LOGIN_TYPE", loginType);
                homeIntent.putExtra("IS_NAV", "isNav");
                startActivity(homeIntent);
                finish();
            }
        });
    }

    /**
     * The device's ANDROID_ID serves as the device ID for the tile request. Each child tile is
     * saved with its pet and plan IDs, then receipt is confirmed to the server. Errors are
     * ignored.
     */
    public void GetGuid() {
        // 得到Android给我们提供的ANDROID_ID,作为DeviceID
        String DeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        DataSource.getInstance().getTiles(this, DataMgr.loginResultBean.getClientID(), DeviceID, new DataCallback<ArrayList<TilesInfoBean>>() {
            @Override
            public void onSuccess(ArrayList<TilesInfoBean> response) {
                //保存图标信息
                for (TilesInfoBean tile : response) {
                    for (TilesInfoBean.TileInfoChildBean tileInfoChildBean : tile.getTileInfoChildList()) {
                        PetParentDB.TileInsert(tileInfoChildBean, tile.getPetID(), tile.getPlanID());
                    }
                }
                ConfirmGotTileListApi();
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    /**
     * Tells the server this device has received its tiles, keyed by the client ID taken from
     * DataMgr.getmClient() and the ANDROID_ID. The response is not acted on.
     */
    public void ConfirmGotTileListApi() {

        String DeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        ConfirmGotTiltListApi api = new ConfirmGotTiltListApi(DataMgr.getmClient().getId() + "", DeviceID);

        api.handler = handler;
        api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
            @Override
            public void onFinish(ResponseBean obj, String methodName) {
                if (obj.responseCode == 200) {

                }
            }
        };

        api.sendRequest();
    }

    /**
     * Sends the pet activity types request; its finish listener is empty, so nothing here reacts
     * to the response.
     */
    public void GetPetActivityTypes() {

        GetPetActivityTypesApi api = new GetPetActivityTypesApi();

        api.handler = handler;
        api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
            @Override
            public void onFinish(ResponseBean obj, String methodName) {

            }
        };

        api.sendRequest();
    }
}
