/*
 * Runs the four-tab home screen and keeps the current pet's behaviour, index, activity and measure
 * data in static and instance caches that other screens read through getters. At start it fills
 * those caches from PetParentDB and asks the server for device status. When the status reports
 * data newer than the stored sync time, it logs in again with the saved credentials and starts a
 * callback chain: client info, patients, tiles, tile confirmation, behaviours, index, activity and
 * measures. Each step writes to PetParentDB and then starts the next one, and the last step
 * reloads the caches, which in turn broadcasts ACTION_ACTIVITY_RELOADED. The isSynching flag makes
 * the hourly timer and onResume skip a new status check while a sync is running. mLoadedApiNumber
 * records the step that a retry from the timeout dialog restarts.
 */
package com.belvezo.vetrax2.ui.activity;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.ConfirmGotTiltListApi;
import com.belvezo.vetrax2.api.GetClientInfoApi;
import com.belvezo.vetrax2.api.LoginApi;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.api.retrofit.data.GetDeviceStatusResponse;
import com.belvezo.vetrax2.api.retrofit.data.MeasureDataResponse;
import com.belvezo.vetrax2.app.AppContext;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ActivityData;
import com.belvezo.vetrax2.entity.ActivityDataBean;
import com.belvezo.vetrax2.entity.BehaviorModelBean;
import com.belvezo.vetrax2.entity.BehaviorPlanBean;
import com.belvezo.vetrax2.entity.ClientBean;
import com.belvezo.vetrax2.entity.Event;
import com.belvezo.vetrax2.entity.Indice;
import com.belvezo.vetrax2.entity.LoginResultBean;
import com.belvezo.vetrax2.entity.MeasureData;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.PatientIndex;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.entity.TilesInfoBean;
import com.belvezo.vetrax2.entity.TilesInfoUsedBean;
import com.belvezo.vetrax2.ui.dialog.GooglePlayServiceDialog;
import com.belvezo.vetrax2.ui.fragment.group.AccountGroupFragment;
import com.belvezo.vetrax2.ui.fragment.group.BaseGroupParentFragment;
import com.belvezo.vetrax2.ui.fragment.group.HomeGroupFragment;
import com.belvezo.vetrax2.ui.fragment.group.JournalGroupFragment;
import com.belvezo.vetrax2.ui.fragment.group.TargetGroupFragment;
import com.belvezo.vetrax2.utils.NetworkUtil;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.sa90.materialarcmenu.ArcMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends BaseActivity, which supplies the members used here but not declared in this class:
 * onClick dispatch, handler, mContext, showLoading and the onCreateView/initView/initData hooks.
 */
public class HomeActivity extends BaseActivity {


    /**
     * Sent by loadData after a 500 ms delay, by getMeasuredData on success, and by the error paths
     * of getPatientIndexDataApi and getActivityData, so that listeners can read the caches again.
     */
    public static String ACTION_ACTIVITY_RELOADED = "com.belvezo.vetrax2.ACTION_ACTIVITY_RELOADED";
    public static String ACTION_OBSERVATION_RELOADED = "com.belvezo.vetrax2.ACTION_OBSERVATION_RELOADED";
    /**
     * Registered in onCreateView for mDeviceSynchronizedReceiver. On receipt that receiver starts
     * a status check and reloads the caches from the database.
     */
    public static String ACTION_DEVICE_SYNCHRONIZED = "com.belvezo.vetrax2.ACTION_DEVICE_SYNCHRONIZED";
    public static String ACTION_RELOAD_PATIENT_INFOR = "com.belvezo.vetrax2.ACTION_RELOAD_PATIENT_INFOR";


    private ArcMenu mArcMenu;

    private ViewPager mPager;
    private MainPagerAdapter mAdapter;


    private ImageView mImvMessage;
    private ImageView mImvContact;


    private ImageView mImvObservation;


    private ImageView mImvSensorStatatus;


    private View mMenuHome;
    private View mMenuTarget;
    private View mMenuJournal;
    private View mMenuAccount;

    /**
     * Tab view currently drawn as selected. Both onPageSelected and onClick clear the old view
     * before marking the new one, so these paths keep at most one tab highlighted.
     */
    private View mCurrentTabView;

    /**
     * Receives ACTION_UPDATE_UI. It is registered in initView and unregistered in onDestroy, so
     * the two must stay paired.
     */
    UpdateUIBroadcastReceiver broadcastReceiver;

    public static final String ACTION_UPDATE_UI = "action.updateUI";
    /**
     * Intent extra read in initData. The value "1" opens MessagesActivity and passes on the URI
     * stored under LAYER_CONVERSATION_KEY.
     */
    public static final String COME_FROM_PUSH = "come_from_push";

    /**
     * Action of the broadcast that initData sends 1.2 s after launch to pass on an announcement's
     * title, message, URI and id. Nothing is sent when the message is null or empty.
     */
    public static final String PUSH_ANNOUNCMENT_ACTION_JUMP = "com.layer.sdk.Push.Announcement.Jump";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT = "come_from_push_announcement";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_TITLE = "come_from_push_announcement_title";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_MESSAGE = "come_from_push_announcement_message";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_URI = "come_from_push_announcement_uri";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_ID = "come_from_push_announcement_id";
    public static final String LAYER_CONVERSATION_KEY = "layer-conversation-id";


    /**
     * Busy overlay shown by busyOn and hidden by busyOff. It is static and reassigned in initView,
     * so both methods act on the overlay of the most recently created instance.
     */
    private static FrameLayout busyi;

    /**
     * Step of the sync chain that is retried on failure:
     * 1: patientInfo
     * 4: behavior
     * 5: indices
     * 6: activityData
     * 7: measuredData
     */
    private int mLoadedApiNumber;
    /**
     * Last timeout dialog created. showDialogTimeout returns early while it is still showing, so
     * repeated failures do not stack several dialogs.
     */
    private AlertDialog mAlertDialogLoading;

    /**
     * Patients for the logged-in client, read again from PetParentDB after doGetPatientsInfo
     * succeeds. doGetBehavior ends the chain when this is null or empty.
     */
    private List<PatientBean> mList = null;


    /**
     * Reference day for the yesterday and two-day lookups. It is set to the current time the first
     * time it is read, and again after each completed sync in doGetMeasuredData.
     */
    private static Calendar CURRENT_DAY;
    private static PatientBean currentPet;
    /**
     * Last successful device-status response. It stays null until the first getDeviceStatus call
     * succeeds.
     */
    private static GetDeviceStatusResponse mDeviceStatusResponse;

    /**
     * Index history. loadData fills it from the database and removes duplicate dates;
     * getPatientIndexDataApi replaces it with the server response as is. getMeasuredTwoDayAgo
     * reads the entry at position 1 as its fallback source.
     */
    private static PatientIndex mPatientIndex;
    private static MeasureDataResponse mMeasureDataResponse;
    /**
     * Hourly status-check timer created in initData and cancelled in onDestroy. It is static, so a
     * new instance's initData overwrites the reference.
     */
    private static Timer mTimer;

    /**
     * In-plan behaviours other than BFI and Weight. loadData assigns the database list itself to
     * this field and then removes entries in place, so this field and the list passed on to
     * separateBehavior are the same object.
     */
    private static List<BehaviorModelBean> mArrayOrginalBehaviorModelBean = new ArrayList<>();


    /**
     * Every behaviour whose InPlan value is not "No", including BFI and Weight. The two index
     * getters use it instead of the filtered list when the index plan type contains "Weight".
     */
    private static List<BehaviorModelBean> mArrayOrginalFullBehaviorModelBean = new ArrayList<>();

    /**
     * Display copies built by separateBehavior. Each source behaviour yields a type-3 copy, plus a
     * type-2 copy when it has a vet target or meets the relative-baseline condition.
     */
    private ArrayList<BehaviorModelBean> mArrayBehaviorModelBean = new ArrayList<>();

    /**
     * Today's activity entries for the current pet, rebuilt as a new list on every
     * filterActivityByDate call.
     */
    private List<ActivityDataBean> mArrayTodayActivityDataBean = new ArrayList<>();

    /**
     * Yesterday's activity entries. getMeasuredTwoDayAgo sums these before it falls back to the
     * index.
     */
    private List<ActivityDataBean> mArrayYesterdayActivityDataBean = new ArrayList<>();




    private View mTouchOutsideView;
    private OnTouchOutsideViewListener mOnTouchOutsideViewListener;
    private OnSynchronizationCompletedActionListenser mOnSynchronizationCompletedActionListenser;

    /**
     * Set when a status check starts. The hourly timer and onResume check it so they do not start
     * a second check while a sync is running.
     */
    private boolean isSynching = false;
    /**
     * Set only by the hourly timer. The reloading message is then shown only when a timer-started
     * check finds newer data, and the flag is cleared once shown.
     */
    private boolean isReloading;
    /**
     * Server's last-data time, kept from getDeviceStatus. doGetActivityDataV2 saves it as
     * last_sync_time once activity data is stored.
     */
    private long mTimeLastSync = 0L;

    private LinearLayout linToCamera;

    /**
     * Returns a clone so that callers can add or subtract days without moving the shared reference
     * day. For example, getHomeData calls add(DATE, -1) on its own copy.
     */
    public static Calendar getCurrentDay() {
        if (CURRENT_DAY == null) {
            CURRENT_DAY = Calendar.getInstance();
        }

        return (Calendar) CURRENT_DAY.clone();
    }


    /**
     * Stores the given object itself with no copy, so later changes the caller makes to it also
     * move the shared day.
     */
    public static void setCurrentDay(Calendar currentDay) {
        CURRENT_DAY = currentDay;

    }

    /**
     * Reads the stored patients for the saved client_id on every call and takes the first row as
     * the current pet. If none is stored, it builds a placeholder with id 0, the no_title name and
     * zero values, so callers get an object and any API call uses pet id 0.
     */
    public static PatientBean getCurrentPet() {
        // Runs a database query on each call. Every getCurrentPet() in the sync chain and in
        // getters therefore costs a query.
        List<PatientBean> pets = PetParentDB.PatientGetAll((Integer) PreferenceHelper.getFromSharedPreferences("client_id", Integer.class.getName()));
        if (pets.size() > 0) {
            currentPet = pets.get(0);
        } else {
            currentPet = new PatientBean();
            Integer clientID = (Integer) PreferenceHelper.getFromSharedPreferences("client_id", Integer.class.getName());
            // A stored client id is copied onto the placeholder only when it is positive.
            // Otherwise the placeholder keeps its default client id.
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

    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Callback invoked by doGetMeasuredData after a full sync has stored its data and reloaded the
     * caches, before the overlay is hidden.
     */
    public interface OnSynchronizationCompletedActionListenser {

        void onSynchronizationCompleted();

    }

    /**
     * Keeps only one listener; a second call replaces the first.
     */
    public void setOnSynchronizationCompletedListener(
            OnSynchronizationCompletedActionListenser listener) {
        this.mOnSynchronizationCompletedActionListenser = listener;
    }

    public static GetDeviceStatusResponse getDeviceStatusResponse() {
        return mDeviceStatusResponse;
    }

    /**
     * Holds one instance of each group fragment in tab order: 0 Home, 1 Target, 2 Journal, 3
     * Account. This matches the indices used in onPageSelected and onClick. getItem returns these
     * same instances, so onBackPressed can ask the visible one.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        ArrayList<BaseGroupParentFragment> fragments = new ArrayList<>();

        public MainPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            fragments.add(new HomeGroupFragment());
            fragments.add(new TargetGroupFragment());
            fragments.add(new JournalGroupFragment());
            fragments.add(new AccountGroupFragment());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public BaseGroupParentFragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Registers the device-synchronized receiver before the views exist, so broadcasts during
     * start-up already trigger a status check and reload.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);

        registerReceiver(mDeviceSynchronizedReceiver, new IntentFilter(ACTION_DEVICE_SYNCHRONIZED));

        // Clears the static pet left by an earlier instance. getCurrentPet reads it fresh from the
        // database anyway.
        currentPet = null;
    }


    @Override
    protected void initView() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE_UI);
        broadcastReceiver = new UpdateUIBroadcastReceiver();
        registerReceiver(broadcastReceiver, filter);

        mMenuHome = findViewById(R.id.lin_to_home);
        mMenuHome.setOnClickListener(this);

        mMenuTarget = findViewById(R.id.lin_to_trends);
        mMenuTarget.setOnClickListener(this);

        mMenuJournal = findViewById(R.id.lin_to_notification);
        mMenuJournal.setOnClickListener(this);

        mMenuAccount = findViewById(R.id.lin_to_more);
        mMenuAccount.setOnClickListener(this);

        linToCamera = (LinearLayout) findViewById(R.id.lin_to_camera);
        linToCamera.setOnClickListener(this);

        mPager = (ViewPager) findViewById(R.id.pager);
        // A limit of 5 is above the four pages, so every group fragment stays attached while the
        // user swipes.
        mPager.setOffscreenPageLimit(5);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Keeps the bottom-bar highlight in step with swipes and with programmatic page
            // changes such as showTarget.
            @Override
            public void onPageSelected(int i) {
                if (mCurrentTabView != null) {
                    mCurrentTabView.setSelected(false);
                }
                if (i == 0) {
                    mCurrentTabView = mMenuHome;
                } else if (i == 1) {
                    mCurrentTabView = mMenuTarget;
                } else if (i == 2) {
                    mCurrentTabView = mMenuJournal;
                } else if (i == 3) {
                    mCurrentTabView = mMenuAccount;
                }

                // Only pages 0 to 3 exist, so one of the four branches above always sets
                // mCurrentTabView before this call.
                mCurrentTabView.setSelected(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mImvObservation = (ImageView) findViewById(R.id.imv_add_observation);
        mImvObservation.setOnClickListener(this);

        mImvMessage = (ImageView) findViewById(R.id.imv_message);
        mImvMessage.setOnClickListener(this);

        mImvContact = (ImageView) findViewById(R.id.imv_contact);
        mImvContact.setOnClickListener(this);

        mImvSensorStatatus = (ImageView) findViewById(R.id.imv_sensor_status);
        mImvSensorStatatus.setOnClickListener(this);

        mArcMenu = (ArcMenu) findViewById(R.id.arcMenu);
        // A touch anywhere outside the arc menu closes it if it is open; dispatchTouchEvent does
        // the hit test.
        setOnTouchOutsideViewListener(mArcMenu, new OnTouchOutsideViewListener() {
            @Override
            public void onTouchOutside(View view, MotionEvent motionEvent) {
                if (mArcMenu.isMenuOpened()) {
                    mArcMenu.toggleMenu();
                }
            }
        });
        busyi = (android.widget.FrameLayout) findViewById(R.id.busyHolder);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter must be set before performClick below, because the tab click calls
        // setCurrentItem on the pager.
        mAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);

        Intent data = getIntent();
        String comefrom = data.getStringExtra(COME_FROM_PUSH);
        String comefromannouncement = data.getStringExtra(COME_FROM_PUSH_ANNOUNCEMENT);
        Uri conversationId = data.getParcelableExtra(LAYER_CONVERSATION_KEY);

        // Push routing: message pushes open MessagesActivity at once. Announcement pushes wait on
        // a timer before their broadcast.
        if (StringUtil.isNotBlank(comefrom) && comefrom.equals("1")) {
            Intent clickIntent = new Intent(mContext, MessagesActivity.class);
            clickIntent.putExtra(LAYER_CONVERSATION_KEY, conversationId);

            startActivity(clickIntent);

        } else if (StringUtil.isNotBlank(comefromannouncement) && comefromannouncement.equals("1")) {

            final String sTitle = data.getStringExtra(COME_FROM_PUSH_ANNOUNCEMENT_TITLE);
            final String sMessage = data.getStringExtra(COME_FROM_PUSH_ANNOUNCEMENT_MESSAGE);
            final String sUri = data.getStringExtra(COME_FROM_PUSH_ANNOUNCEMENT_URI);
            final String sDelID = data.getStringExtra(COME_FROM_PUSH_ANNOUNCEMENT_ID);
            // A single 1200 ms interval, so onTick does nothing and onFinish sends the broadcast
            // once, after the tab fragments have had time to start.
            CountDownTimer timer = new CountDownTimer(1200, 1200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {


                    if (sMessage != null && sMessage.length() > 0) {
                        Intent i = new Intent(PUSH_ANNOUNCMENT_ACTION_JUMP).putExtra(COME_FROM_PUSH_ANNOUNCEMENT_TITLE, sTitle).putExtra(COME_FROM_PUSH_ANNOUNCEMENT_MESSAGE, sMessage).putExtra(COME_FROM_PUSH_ANNOUNCEMENT_URI, sUri).putExtra(COME_FROM_PUSH_ANNOUNCEMENT_ID, sDelID);
                        sendBroadcast(i);

                    }
                }
            };
            timer.start();
        }

        // Selects the Home tab and page 0 through the same onClick path a user tap uses.
        mMenuHome.performClick();


        // getCurrentPet returns either a stored row or a placeholder, so this condition holds and
        // the timer is scheduled.
        if (getCurrentPet() != null) {

            // First run with no delay, then every 3,600,000 ms (one hour). The task runs on the
            // Timer's own thread and skips the check while a sync is running.
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!isSynching) {
                        isReloading = true;
                        getDeviceStatus();
                    }

                }
            }, 0, 3600000);
        }


        // Runs regardless of isSynching. loadData then fills the caches from the database, so the
        // tabs can draw stored data before any server reply arrives.
        getDeviceStatus();
        loadData();
        initInfo();
        // Notification channels exist only from Android 8.0 (API 26), which
        // initNotificationChannel requires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            initNotificationChannel();
        }
    }

    /**
     * Creates group "a" and channels "1" and "2" in it. The platform accepts the same ids again on
     * each launch. The vibration pattern alternates wait and vibrate durations in milliseconds,
     * starting with a wait.
     */
    public static void initNotificationChannel() {
        NotificationManager mManager = (NotificationManager) (AppContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));

        NotificationChannelGroup group = new NotificationChannelGroup("a",
                "AGL Push");
        mManager.createNotificationChannelGroup(group);

        NotificationChannel channel = new NotificationChannel("1",
                "System Notification", NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        channel.setShowBadge(true);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400});
        channel.setGroup("a");

        mManager.createNotificationChannel(channel);


        channel = new NotificationChannel("2", "Message Notification",
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400});
        channel.setGroup("a");
        mManager.createNotificationChannel(channel);

    }

    /**
     * Sets isSynching before the request. Each outcome that does not lead on to doLogin clears it
     * again: parse failure, no newer data, blank credentials and request error.
     */
    public void getDeviceStatus() {
        isSynching = true;
        DataSource.getInstance().getDeviceStatus(this, getCurrentPet().getId(), new DataCallback<GetDeviceStatusResponse>() {
            @Override
            public void onSuccess(GetDeviceStatusResponse response) {
                mDeviceStatusResponse = response;
                // The last-sync text is saved trimmed, and only when the server sent a non-empty
                // value.
                if (mDeviceStatusResponse.getLastSync() != null && mDeviceStatusResponse.getLastSync().length() > 0) {
                    PreferenceHelper.saveToSharedPreferences("Last_Sync_Updated", mDeviceStatusResponse.getLastSync().trim());
                }
                try {

                    // Parses the server's last-data time as month/day/two-digit year, hour 0-11,
                    // minutes and AM/PM. A null or differently formatted value throws and ends in
                    // the catch below.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy, K:mm a");
                    long date = dateFormat.parse(response.getLastDataReceived()).getTime();

                    // Defaults to 0 when nothing is stored, so the first successful parse always
                    // counts as newer data and starts a full sync.
                    long storedTimeStamp = PreferenceHelper.getLong("last_sync_time", 0L);

                    // Appends a trace line with the server time and the stored local time. The
                    // local part is empty when no sync time has been stored yet.
                    writeStringAsFile(
                            "LastDataReceived: "
                                    + response.getLastDataReceived()
                                    + " --> Local Sync: "
                                    + (storedTimeStamp > 0 ? new SimpleDateFormat(
                                    "MM/dd/yy, K:mm a").format(new Date(
                                    storedTimeStamp)) : "") + " --> ");

                    // Example: server time 1,000,500 ms against stored 1,000,000 ms starts the
                    // chain. With equal values the check ends and isSynching is cleared.
                    if (date > storedTimeStamp) {
                        // Kept here and written to preferences only after activity data is stored,
                        // so a sync that fails earlier does not advance the stored time.
                        mTimeLastSync = date;
                        Log.w("SyncCheck", "checking to see if sync is needed.  Last Sync " + date + " and LocalSync + " + storedTimeStamp);
                        if (isReloading) {
                            showLoading(HomeActivity.this, getString(R.string.reloading));
                            isReloading = false;
                        }

                        writeStringAsFile("Reloading data...");

                        // Newer data on the server: log in again and run the full sync chain
                        String email = (String) PreferenceHelper.getFromSharedPreferences("login_id", String.class.getName());
                        String password = (String) PreferenceHelper.getFromSharedPreferences("login_pwd", String.class.getName());
                        // Blank saved credentials end the check without logging in. The caches
                        // keep their database contents.
                        if (StringUtil.isNotBlank(email) && StringUtil.isNotBlank(password)) {
                            doLogin(email, password);
                        } else {
                            isSynching = false;
                        }

                    } else {
                        isSynching = false;
                    }
                } catch (Exception ignored) {
                    isSynching = false;
                }
            }

            @Override
            public void onError(Throwable t) {
                isSynching = false;
            }
        });
    }

    public GetDeviceStatusResponse getDeviceData() {
        return mDeviceStatusResponse;
    }

    /**
     * Rebuilds every cache from PetParentDB for the current pet in order: behaviours, display
     * copies, index, today/yesterday activity and measures. It then tells listeners after half a
     * second.
     */
    private void loadData() {

        List<BehaviorModelBean> behaviors = PetParentDB.GetBehaviors(HomeActivity.getCurrentPet().getId());

        mArrayOrginalBehaviorModelBean = behaviors;

        // Clears the full list in place, because getFullBehaviorOrginalData hands out this same
        // object.
        mArrayOrginalFullBehaviorModelBean.clear();

        // The full list is built before the loop below, which removes entries from the shared
        // list, so BFI and Weight still reach it here.
        for (int i = 0; i < behaviors.size(); i++) {
            if (!behaviors.get(i).getInPlan().equalsIgnoreCase("No")) {
                mArrayOrginalFullBehaviorModelBean.add(behaviors.get(i));
            }
        }

        // Walks from the end so that removing index i does not shift the entries not yet visited.
        for (int i = mArrayOrginalBehaviorModelBean.size() - 1; i >= 0; i--) {
            if (
                    mArrayOrginalBehaviorModelBean.get(i).getBehaviorName().equalsIgnoreCase("BFI")
                            || mArrayOrginalBehaviorModelBean.get(i).getBehaviorName().equalsIgnoreCase("Weight")
                            || mArrayOrginalBehaviorModelBean.get(i).getInPlan().equalsIgnoreCase("No")
            ) {
                mArrayOrginalBehaviorModelBean.remove(i);
            }
        }
        // Receives the list just filtered, because behaviors and mArrayOrginalBehaviorModelBean
        // are one object, so BFI, Weight and InPlan "No" entries get no display copies.
        separateBehavior(behaviors);
        mPatientIndex = PetParentDB.GetPatientIndex(getCurrentPet().getId());
        // Removes duplicate dates from the index, keeping the occurrence with the highest
        // position. Example: dates [A, B, A] become [B, A], because A at position 2 is kept and
        // the one at 0 is removed.
        if (mPatientIndex != null) {
            ArrayList<Long> dates = new ArrayList<>();
            for (int i = mPatientIndex.getIndicesByDate().size() - 1; i >= 0; i--) {
                if (mPatientIndex.getIndicesByDate().get(i).getDate() != null
                        && dates.contains(mPatientIndex.getIndicesByDate().get(i).getDate().getTime())) {
                    mPatientIndex.getIndicesByDate().remove(i);
                } else {
                    dates.add(mPatientIndex.getIndicesByDate().get(i).getDate().getTime());
                }
            }
        }
        List<ActivityDataBean> arrs = PetParentDB.GetActivityData(getCurrentPet().getId());
        filterActivityByDate(arrs);

        mMeasureDataResponse = PetParentDB.GetMeasureData(getCurrentPet().getId());

        // The Handler posts to the calling thread's looper. The 500 ms delay lets the reload
        // finish before listeners read the caches.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(HomeActivity.ACTION_ACTIVITY_RELOADED);
                sendBroadcast(i);
            }
        }, 500);
    }

    /**
     * Reads the tiles stored for the given pet. It does not check the current pet, so callers
     * choose the id.
     */
    public List<TilesInfoUsedBean> getTiles(int petId) {

        List<TilesInfoUsedBean> beans = PetParentDB.TileInfoGetAll(petId);
        return beans;
    }


    /**
     * Asks for 61 days of index data starting 60 days ago, so the window ends today. On success it
     * moves on to getActivityData and stores the response without removing duplicate dates.
     */
    private void getPatientIndexDataApi() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -60);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c.getTime());

        DataSource.getInstance().getPatientIndexData(this, getCurrentPet().getId(), formattedDate, 61, new DataCallback<PatientIndex>() {
            @Override
            public void onSuccess(PatientIndex response) {
                getActivityData();
                mPatientIndex = response;
                isSynching = false;
                Log.d("DataSyncActivity", "getPatientIndexData result: " + response);
            }

            @Override
            public void onError(Throwable t) {
                mPatientIndex = null;
                Intent i = new Intent(HomeActivity.ACTION_ACTIVITY_RELOADED);
                sendBroadcast(i);
                isSynching = false;
                Log.d("DataSyncActivity", "getPatientIndexData error: " + t);
            }
        });
    }

    /**
     * Requests activity from three days ago through today, reverses the list, keeps only today's
     * and yesterday's entries, and then moves on to getMeasuredData. On error both day lists are
     * emptied and listeners are notified.
     */
    public void getActivityData() {
        Calendar now = Calendar.getInstance();
        String endDate = StringUtil.getDateByTimestamp(now.getTimeInMillis());
        now.add(Calendar.DATE, -3);
        String startDate = StringUtil.getDateByTimestamp(now.getTimeInMillis());
        DataSource.getInstance().getActivityData(this, getCurrentPet().getId(), startDate, endDate, new DataCallback<ActivityData>() {
            @Override
            public void onSuccess(ActivityData response) {
                List<ActivityDataBean> arrs = response.getActivityDataBean();
                Collections.reverse(arrs);
                filterActivityByDate(arrs);

                getMeasuredData();
            }

            @Override
            public void onError(Throwable t) {
                mArrayTodayActivityDataBean = new ArrayList<>();
                mArrayYesterdayActivityDataBean = new ArrayList<>();
                Intent i = new Intent(HomeActivity.ACTION_ACTIVITY_RELOADED);
                sendBroadcast(i);
            }
        });
    }

    /**
     * Requests measures from 30 days ago to tomorrow, so entries dated today are included. On
     * error the cache becomes null and no broadcast is sent.
     */
    public void getMeasuredData() {

        Calendar calStart = Calendar.getInstance();
        calStart.add(Calendar.DATE, -30);
        Calendar calEnd = Calendar.getInstance();
        calEnd.add(Calendar.DATE, 1);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        DataSource.getInstance().getMeasureData(this, getCurrentPet().getId(), format.format(calStart.getTime()), format.format(calEnd.getTime()), new DataCallback<MeasureDataResponse>() {
            @Override
            public void onSuccess(MeasureDataResponse response) {
                mMeasureDataResponse = response;
                Intent i = new Intent(HomeActivity.ACTION_ACTIVITY_RELOADED);
                sendBroadcast(i);

            }

            @Override
            public void onError(Throwable t) {
                mMeasureDataResponse = null;
            }
        });
    }


    /**
     * Appends to the in-memory list only. Nothing is stored, and the call does nothing when no
     * measures are loaded.
     */
    public void addMeasure(MeasureData measure) {
        if (mMeasureDataResponse != null && mMeasureDataResponse.getMeasureDatas() != null) {
            mMeasureDataResponse.getMeasureDatas().add(measure);
        }
    }

    public static MeasureDataResponse getMeasureDataResponse() {
        return mMeasureDataResponse;
    }

    /**
     * Sorts entries into today and yesterday by comparing their create-date text with the current
     * time's day string, ignoring case. Entries for other days are dropped. It uses the real
     * current time, not getCurrentDay().
     */
    public void filterActivityByDate(List<ActivityDataBean> arrayData) {
        // New lists replace the old ones, so lists handed out earlier by the two getters keep
        // their previous contents.
        mArrayTodayActivityDataBean = new ArrayList<>();
        mArrayYesterdayActivityDataBean = new ArrayList<>();

        Calendar now = Calendar.getInstance();
        String nowString = StringUtil.getDMYByTimestamp(now.getTimeInMillis());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        String yesterdayString = StringUtil.getDMYByTimestamp(yesterday.getTimeInMillis());

        for (ActivityDataBean item : arrayData) {


            if (item.getCreateDate().equalsIgnoreCase(nowString)) {


                mArrayTodayActivityDataBean.add(item);
                continue;
            }

            if (item.getCreateDate().equalsIgnoreCase(yesterdayString)) {


                mArrayYesterdayActivityDataBean.add(item);

            }
        }

        // Reverses each list so that entries appear in the opposite of their input order.
        Collections.reverse(mArrayTodayActivityDataBean);
        Collections.reverse(mArrayYesterdayActivityDataBean);
    }


    /**
     * Builds display copies. Behaviours with a vet target get a type-2 and a type-3 copy. Others
     * get a type-3 copy, plus a type-2 copy when RelativeVetTarget is Yes, TargetHasBaseline is No
     * and a baseline date is present. Example: vet "", user "4", relative Yes, baseline No, date
     * set gives two copies.
     */
    public void separateBehavior(List<BehaviorModelBean> arrs) {
        mArrayBehaviorModelBean.clear();
        for (int i = 0; i < arrs.size(); i++) {
            if (isNotEmptyTarget(arrs.get(i).getUserTarget()) && isNotEmptyTarget(arrs.get(i).getVetTarget())) {
                BehaviorModelBean vet = new BehaviorModelBean(arrs.get(i));
                vet.setTargetType(2);
                mArrayBehaviorModelBean.add(vet);

                BehaviorModelBean user = new BehaviorModelBean(arrs.get(i));
                user.setTargetType(3);
                mArrayBehaviorModelBean.add(user);

            } else if (isNotEmptyTarget(arrs.get(i).getVetTarget())) {
                BehaviorModelBean vet = new BehaviorModelBean(arrs.get(i));
                vet.setTargetType(2);
                mArrayBehaviorModelBean.add(vet);

                BehaviorModelBean user = new BehaviorModelBean(arrs.get(i));
                user.setTargetType(3);
                mArrayBehaviorModelBean.add(user);
            } else if (isNotEmptyTarget(arrs.get(i).getUserTarget())) {

                if (arrs.get(i).getRelativeVetTarget().equalsIgnoreCase("Yes")
                        && arrs.get(i).getTargetHasBaseline().equalsIgnoreCase("No")
                        && arrs.get(i).getTargetBaselineDate() != null
                        && arrs.get(i).getTargetBaselineDate().length() > 0) {

                    BehaviorModelBean vet = new BehaviorModelBean(arrs.get(i));
                    vet.setTargetType(2);
                    mArrayBehaviorModelBean.add(vet);
                }

                BehaviorModelBean user = new BehaviorModelBean(arrs.get(i));
                user.setTargetType(3);
                mArrayBehaviorModelBean.add(user);

            } else {

                if (arrs.get(i).getRelativeVetTarget().equalsIgnoreCase("Yes")
                        && arrs.get(i).getTargetHasBaseline().equalsIgnoreCase("No")
                        && arrs.get(i).getTargetBaselineDate() != null
                        && arrs.get(i).getTargetBaselineDate().length() > 0) {

                    BehaviorModelBean vet = new BehaviorModelBean(arrs.get(i));
                    vet.setTargetType(2);
                    mArrayBehaviorModelBean.add(vet);
                }

                BehaviorModelBean user = new BehaviorModelBean(arrs.get(i));
                user.setTargetType(3);
                mArrayBehaviorModelBean.add(user);

            }
        }
    }

    /**
     * Finds yesterday's index events relative to getCurrentDay(). It then keeps type-3 copies
     * whose user target is neither "0" nor blank, and type-2 copies whose vet target is numeric or
     * empty. It attaches activity values to each kept copy and returns them.
     */
    public ArrayList<BehaviorModelBean> getHomeData() {

        Calendar yesterday = HomeActivity.getCurrentDay();
        yesterday.add(Calendar.DATE, -1);
        String yesterdayString = StringUtil.getDMYByTimestamp(yesterday.getTimeInMillis());

        List<Event> arrayYesterdayEvent = new ArrayList<>();

        if (mPatientIndex != null && mPatientIndex.getIndicesByDate() != null && mPatientIndex.getIndicesByDate().size() > 0) {

            for (Indice indice : mPatientIndex.getIndicesByDate()) {
                String dateString = StringUtil.getDMYByTimestamp(indice.getDate().getTime());
                if (yesterdayString.equalsIgnoreCase(dateString)) {
                    arrayYesterdayEvent = indice.getEventData();
                    break;
                }
            }
        }
        ArrayList<BehaviorModelBean> behaviorFilters = new ArrayList<>();
        for (int i = 0; i < mArrayBehaviorModelBean.size(); i++) {
            if ((mArrayBehaviorModelBean.get(i).getTargetType() == 3
                    && !mArrayBehaviorModelBean.get(i).getUserTarget().equalsIgnoreCase("0")
                    && !mArrayBehaviorModelBean.get(i).getUserTarget().trim().equalsIgnoreCase(""))
                    || (mArrayBehaviorModelBean.get(i).getTargetType() == 2)) {

                // Example: vet target "12" parses and is kept; "" fails to parse but has length 0
                // and is kept; "abc" fails, has length 3 and is skipped.
                if (mArrayBehaviorModelBean.get(i).getTargetType() == 2) {
                    try {
                        Integer.parseInt(mArrayBehaviorModelBean.get(i).getVetTarget());
                    } catch (Exception e) {

                        if (mArrayBehaviorModelBean.get(i).getVetTarget().length() != 0)
                            continue;
                    }
                }

                ArrayList<ActivityDataBean> arrsValues = getArrayValueInActivity(mArrayBehaviorModelBean.get(i).getBehaviorType());

                // Today's activity entries take priority. Yesterday's index event is attached only
                // when today has no entry for this behaviour type.
                if (arrsValues != null) {
                    mArrayBehaviorModelBean.get(i).setArraysValueInActivityData(arrsValues);
                } else {
                    mArrayBehaviorModelBean.get(i).setYesterdayEvent(getDayMeasuredByBehaviorType(arrayYesterdayEvent, mArrayBehaviorModelBean.get(i).getBehaviorType()));
                }
                mArrayBehaviorModelBean.get(i).setMeasuredValue2DayAgo(getMeasuredTwoDayAgo(mArrayBehaviorModelBean.get(i).getBehaviorType()));
                // Adds the shared objects, not copies, so the values set here are also visible
                // through getData.
                behaviorFilters.add(mArrayBehaviorModelBean.get(i));
            }
        }
        return behaviorFilters;
    }

    /**
     * Lists every usable type-2 copy first, then type-3 copies whose AllowsTarget is Yes, so vet
     * targets come before user targets. Type-2 copies follow the same numeric-or-empty vet target
     * rule as getHomeData.
     */
    public ArrayList<BehaviorModelBean> getTargetData() {

        Calendar yesterday = HomeActivity.getCurrentDay();
        yesterday.add(Calendar.DATE, -1);
        String yesterdayString = StringUtil.getDMYByTimestamp(yesterday.getTimeInMillis());

        List<Event> arrayYesterdayEvent = new ArrayList<>();

        if (mPatientIndex != null && mPatientIndex.getIndicesByDate() != null && mPatientIndex.getIndicesByDate().size() > 0) {

            for (Indice indice : mPatientIndex.getIndicesByDate()) {
                String dateString = StringUtil.getDMYByTimestamp(indice.getDate().getTime());
                if (yesterdayString.equalsIgnoreCase(dateString)) {
                    arrayYesterdayEvent = indice.getEventData();
                    break;
                }
            }
        }

        ArrayList<BehaviorModelBean> behaviorFilters = new ArrayList<>();

        for (int i = 0; i < mArrayBehaviorModelBean.size(); i++) {
            if ((mArrayBehaviorModelBean.get(i).getTargetType() == 2)) {
                try {
                    Integer.parseInt(mArrayBehaviorModelBean.get(i).getVetTarget());
                } catch (Exception e) {
                    if (mArrayBehaviorModelBean.get(i).getVetTarget().length() != 0)
                        continue;
                }

                ArrayList<ActivityDataBean> arrsValues = getArrayValueInActivity(mArrayBehaviorModelBean.get(i).getBehaviorType());

                if (arrsValues != null) {
                    mArrayBehaviorModelBean.get(i).setArraysValueInActivityData(arrsValues);
                } else {
                    mArrayBehaviorModelBean.get(i).setYesterdayEvent(getDayMeasuredByBehaviorType(arrayYesterdayEvent, mArrayBehaviorModelBean.get(i).getBehaviorType()));
                }
                mArrayBehaviorModelBean.get(i).setMeasuredValue2DayAgo(getMeasuredTwoDayAgo(mArrayBehaviorModelBean.get(i).getBehaviorType()));
                behaviorFilters.add(mArrayBehaviorModelBean.get(i));
            }
        }

        for (int i = 0; i < mArrayBehaviorModelBean.size(); i++) {

            if ((mArrayBehaviorModelBean.get(i).getTargetType() == 3
                    && mArrayBehaviorModelBean.get(i).getAllowsTarget().equalsIgnoreCase("Yes"))
            ) {
                ArrayList<ActivityDataBean> arrsValues = getArrayValueInActivity(mArrayBehaviorModelBean.get(i).getBehaviorType());

                if (arrsValues != null) {
                    mArrayBehaviorModelBean.get(i).setArraysValueInActivityData(arrsValues);
                } else {
                    mArrayBehaviorModelBean.get(i).setYesterdayEvent(getDayMeasuredByBehaviorType(arrayYesterdayEvent, mArrayBehaviorModelBean.get(i).getBehaviorType()));
                }
                mArrayBehaviorModelBean.get(i).setMeasuredValue2DayAgo(getMeasuredTwoDayAgo(mArrayBehaviorModelBean.get(i).getBehaviorType()));
                behaviorFilters.add(mArrayBehaviorModelBean.get(i));

            }
        }

        return behaviorFilters;
    }


    /**
     * Returns today's entries of the given behaviour type in list order. It returns null rather
     * than an empty list when none match, and callers use that null to choose the index fallback.
     */
    public ArrayList<ActivityDataBean> getArrayValueInActivity(int behaviorType) {

        int count = 0;
        ArrayList<ActivityDataBean> arrsData = new ArrayList<>();
        int hour = HomeActivity.getCurrentDay().get(Calendar.HOUR_OF_DAY);
        for (ActivityDataBean item : mArrayTodayActivityDataBean) {
            if (item.getBehaviorType() == behaviorType) {

                arrsData.add(item);
                count++;
            }
        }

        if (count <= 0) {
            arrsData = null;
        }


        return arrsData;
    }


    /**
     * Returns the first event of the given type, or null when none matches. The event list must
     * not be null.
     */
    public Event getDayMeasuredByBehaviorType(List<Event> events, int behaviorType) {
        for (Event event : events) {
            if (event.getBehaviorType() == behaviorType) {

                return event;
            }
        }

        return null;
    }

    /**
     * Looks up yesterday's index entry relative to getCurrentDay() and returns its event of the
     * given type. It returns null when there is no index, no matching day, a null event list or no
     * matching event.
     */
    public Event getDayMeasuredByBehaviorTypeYesterday(int behaviorType) {

        Calendar yesterday = HomeActivity.getCurrentDay();
        yesterday.add(Calendar.DATE, -1);
        String yesterdayString = StringUtil.getDMYByTimestamp(yesterday.getTimeInMillis());

        List<Event> arrayYesterdayEvent = new ArrayList<>();

        if (mPatientIndex != null && mPatientIndex.getIndicesByDate() != null && mPatientIndex.getIndicesByDate().size() > 0) {

            for (Indice indice : mPatientIndex.getIndicesByDate()) {
                String dateString = StringUtil.getDMYByTimestamp(indice.getDate().getTime());
                if (yesterdayString.equalsIgnoreCase(dateString)) {
                    arrayYesterdayEvent = indice.getEventData();
                    break;
                }
            }
        }


        if (arrayYesterdayEvent != null) {
            for (Event event : arrayYesterdayEvent) {
                if (event.getBehaviorType() == behaviorType) {

                    return event;
                }
            }
        }

        return null;
    }


    /**
     * Switches to page 1. onPageSelected then moves the tab highlight to the Target tab.
     */
    public void showTarget() {
        mPager.setCurrentItem(1);
    }

    public void showTargetMakeObservation() {
        Intent i = new Intent(HomeActivity.this, AddObservationActivity.class);
        startActivity(i);
    }



    /**
     * Sums yesterday's activity amounts for the behaviour type; for example, entries of 10 and 15
     * give 25. With no entries it uses the current-day value of the matching event in the index
     * entry at position 1, and returns 0 if that event is missing.
     */
    public int getMeasuredTwoDayAgo(int behaviorType) {
        int count = 0;
        int total = 0;
        Event event = null;
        List<Event> array2DayAgoEvent = new ArrayList<>();

        int hour = HomeActivity.getCurrentDay().get(Calendar.HOUR_OF_DAY);
        for (ActivityDataBean item : mArrayYesterdayActivityDataBean) {
            if (item.getBehaviorType() == behaviorType) {

                total += item.getAmount();
                count++;
            }
        }


        if (count <= 0) {
            // Needs at least two index entries. Position 1 depends on the order of the index list
            // as it was stored or deduplicated.
            if (mPatientIndex != null && mPatientIndex.getIndicesByDate() != null && mPatientIndex.getIndicesByDate().size() > 1) {
                array2DayAgoEvent = mPatientIndex.getIndicesByDate().get(1).getEventData();
            }
            if (array2DayAgoEvent != null) {
                event = getDayMeasuredByBehaviorType(array2DayAgoEvent, behaviorType);
            }
            total = (event != null ? event.getCurrentDayMeasured() : 0);

        }
        return total;
    }

    public static PatientIndex getPatientIndex() {
        return mPatientIndex;
    }

    public List<ActivityDataBean> getActivityDataOfToday() {
        return mArrayTodayActivityDataBean;
    }

    public List<ActivityDataBean> getActivityDataOfYesterday() {
        return mArrayYesterdayActivityDataBean;
    }

    /**
     * Only null and the empty string count as empty, so a target of " " is treated as set.
     */
    public boolean isNotEmptyTarget(String targetName) {

        if (targetName != null && targetName.length() > 0)
            return true;
        else
            return false;
    }

    /**
     * Returns the live list, not a copy, so changes by a caller alter the cache used by loadData
     * and the index getters.
     */
    public List<BehaviorModelBean> getOrginalData() {
        return mArrayOrginalBehaviorModelBean;
    }

    public static List<BehaviorModelBean> getBehaviorOrginalData() {
        return mArrayOrginalBehaviorModelBean;
    }

    public static List<BehaviorModelBean> getFullBehaviorOrginalData() {
        return mArrayOrginalFullBehaviorModelBean;
    }

    /**
     * When the plan type contains "Weight", picks from the full in-plan list, which includes BFI
     * and Weight. Otherwise it picks from the filtered list. In both cases it keeps entries whose
     * IncludedInIndex is Yes, ignoring case.
     */
    public static ArrayList<BehaviorModelBean> getBehaviorIncludedIndex() {
        ArrayList<BehaviorModelBean> behaviors = new ArrayList<>();
        if (mPatientIndex != null && mPatientIndex.getPlanType() != null && mPatientIndex.getPlanType().contains("Weight")) {
            for (BehaviorModelBean item : mArrayOrginalFullBehaviorModelBean) {
                if (item.getIncludedInIndex().equalsIgnoreCase("Yes")) {
                    behaviors.add(item);
                }
            }
        } else {
            for (BehaviorModelBean item : mArrayOrginalBehaviorModelBean) {
                if (item.getIncludedInIndex().equalsIgnoreCase("Yes")) {
                    behaviors.add(item);
                }
            }
        }

        return behaviors;
    }


    /**
     * Picks from the same list as getBehaviorIncludedIndex but keeps entries whose InPlan is Yes,
     * so values other than Yes or No are dropped here.
     */
    public ArrayList<BehaviorModelBean> getBehaviorForIndexDetailPage() {

        ArrayList<BehaviorModelBean> behaviors = new ArrayList<>();
        if (mPatientIndex != null && mPatientIndex.getPlanType() != null && mPatientIndex.getPlanType().contains("Weight")) {
            for (BehaviorModelBean item : mArrayOrginalFullBehaviorModelBean) {
                if (item.getInPlan().equalsIgnoreCase("Yes")) {
                    behaviors.add(item);
                }
            }
        } else {
            for (BehaviorModelBean item : mArrayOrginalBehaviorModelBean) {
                if (item.getInPlan().equalsIgnoreCase("Yes")) {
                    behaviors.add(item);
                }
            }
        }
        return behaviors;
    }

    public ArrayList<BehaviorModelBean> getData() {
        return mArrayBehaviorModelBean;
    }

    /**
     * The visible group fragment may handle Back, for example by popping its own stack. The
     * activity finishes only when the fragment reports that it did not.
     */
    @Override
    public void onBackPressed() {
        BaseGroupParentFragment fragment = mAdapter.getItem(mPager.getCurrentItem());
        if (!fragment.onBackPressed()) {
            finish();
        }
    }

    /**
     * Tab clicks move the highlight and change the page without animation. Arc-menu items open
     * their screen and then toggle the menu closed.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.lin_to_home:
                if (mCurrentTabView != mMenuHome) {
                    if (mCurrentTabView != null) {
                        mCurrentTabView.setSelected(false);
                    }

                    mCurrentTabView = mMenuHome;
                    mCurrentTabView.setSelected(true);
                }
                mPager.setCurrentItem(0, false);
                break;

            case R.id.lin_to_trends:
                if (mCurrentTabView != mMenuTarget) {
                    if (mCurrentTabView != null) {
                        mCurrentTabView.setSelected(false);
                    }

                    mCurrentTabView = mMenuTarget;
                    mCurrentTabView.setSelected(true);
                }
                mPager.setCurrentItem(1, false);
                break;


            case R.id.lin_to_notification:
                if (mCurrentTabView != mMenuJournal) {
                    if (mCurrentTabView != null) {
                        mCurrentTabView.setSelected(false);
                    }

                    mCurrentTabView = mMenuJournal;
                    mCurrentTabView.setSelected(true);
                }
                mPager.setCurrentItem(2, false);
                break;

            case R.id.lin_to_more:
                if (mCurrentTabView != mMenuAccount) {
                    if (mCurrentTabView != null) {
                        mCurrentTabView.setSelected(false);
                    }

                    mCurrentTabView = mMenuAccount;
                    mCurrentTabView.setSelected(true);
                }
                mPager.setCurrentItem(3, false);
                break;

            case R.id.imv_add_observation:
                Intent i = new Intent(HomeActivity.this, AddObservationActivity.class);
                startActivity(i);
                mArcMenu.toggleMenu();
                break;


            case R.id.imv_message:
                Intent im = new Intent(HomeActivity.this, MessagesActivity.class);
                startActivity(im);
                mArcMenu.toggleMenu();
                break;


            // Contacts opens only when Google Play services is available; the menu still closes
            // either way.
            case R.id.imv_contact:
                if (isGoogleFragmentServicesAvailable()) {
                    Intent ict = new Intent(HomeActivity.this, ContactsActivity.class);
                    startActivity(ict);
                }
                mArcMenu.toggleMenu();
                break;


            case R.id.imv_sensor_status:
                Intent ic = new Intent(HomeActivity.this, SensorStatusActivity.class);
                // Passes the static pet last set by getCurrentPet, which every status check and
                // reload refreshes.
                ic.putExtra("PATIENT_EXTRA", currentPet);
                startActivity(ic);
                mArcMenu.toggleMenu();
                break;
        }
    }

    /**
     * On ACTION_UPDATE_UI, starts authentication of the client from AppContext.getLayerClient()
     * when it is not already authenticated.
     */
    private class UpdateUIBroadcastReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {


            if (!AppContext.getLayerClient().isAuthenticated())
                AppContext.getLayerClient().authenticate();
        }
    }

    /**
     * Unlike the timer and onResume, this receiver does not check isSynching. It always starts a
     * status check and reloads the caches.
     */
    private BroadcastReceiver mDeviceSynchronizedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getCurrentPet() != null) {
                getDeviceStatus();
                loadData();
            }
        }
    };

    /**
     * Unregisters both receivers that onCreateView and initView registered. It cancels the shared
     * timer and clears its static reference so a later instance starts fresh.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentPet = null;
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(mDeviceSynchronizedReceiver);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Returning to the screen starts a status check unless a sync is still running.
        if (!isSynching) {
            getDeviceStatus();

        }
    }


    /**
     * Requires a network connection. On a 200 reply to ClientLogin it stores the result in
     * DataMgr.loginResultBean and continues with client info only when the client id is non-zero
     * and the token is not the text "null". Every other outcome clears isSynching.
     */
    private void doLogin(String email, String password) {
        if (NetworkUtil.hasNetwork(mContext)) {
            LoginApi api = new LoginApi(email, password);
            api.handler = handler;
            api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
                @Override
                public void onFinish(ResponseBean obj, String methodName) {
                    if (obj.responseCode == 200) {
                        if (methodName.equals("ClientLogin")) {
                            DataMgr.loginResultBean = (LoginResultBean) obj.object;
                            if (DataMgr.loginResultBean.getClientID() != 0 && !DataMgr.loginResultBean.getToken().equals("null")) {
                                doGetClientData();
                            } else {
                                isSynching = false;
                            }
                        }
                    } else {
                        isSynching = false;

                    }
                }
            };

            api.sendRequest();
        } else {
            isSynching = false;
        }
    }


    /**
     * Hides the overlay and shows a dialog that cannot be dismissed, with Exit to finish the
     * activity and Retry to restart the failed step. Any exception while building or showing it is
     * printed and not rethrown.
     */
    public void showDialogTimeout() {
        try {


            busyOff();
            if (mAlertDialogLoading != null && mAlertDialogLoading.isShowing()) {
                return;
            }
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle(getString(R.string.reloading));
            adb.setMessage(getString(R.string.vtrax_could_not_communicate_servers));
            adb.setPositiveButton(R.string.exit,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            adb.setNegativeButton(R.string.retry,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            reCallApi();
                        }
                    });
            adb.setCancelable(false);
            mAlertDialogLoading = adb.create();
            mAlertDialogLoading.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the chain at the step recorded in mLoadedApiNumber, and that step continues through
     * the rest of the chain. For a value outside 1, 4, 5, 6 and 7 the overlay is shown and no
     * request is started.
     */
    public void reCallApi() {
        busyOn();
        switch (mLoadedApiNumber) {
            case 1:
                showLoading(this, getString(R.string.reloading));
                doGetPatientsInfo();
                break;
            case 4:
                showLoading(this, getString(R.string.reloading));
                doGetBehavior();
                break;
            case 5:
                showLoading(this, getString(R.string.reloading));
                doGetPatientIndexData();
                break;
            case 6:
                showLoading(this, getString(R.string.reloading));
                doGetActivityDataV2();
                break;
            case 7:
                showLoading(this, getString(R.string.reloading));
                doGetMeasuredData();
                break;
        }
    }


    /**
     * Call @function GetClientInfoApi in API
     * <br>
     * DataMgr.setmClient(result) by success
     * <br>
     * (Get Layer Info)
     * <br>
     * call doGetPatientsInfo() in any case
     * <br>
     *
     * @see DataMgr#setmClient
     */
    public void doGetClientData() {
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
                }

                // Runs on any response code, so a failed client-info request still lets the chain
                // go on to patients.
                doGetPatientsInfo();
            }
        };

        api.sendRequest();
    }

    /**
     * Call @function getPatients in DataSource
     * <br>
     * if (DataMgr.loginResultBean != null)
     * <br>
     * {
     * <br>
     * call PatientInsert() and GetGuid() by success
     * <br>
     * call showDialogTimeout() and GetGuid() by failed
     * <br>
     * }
     * <br>
     *
     * @see DataMgr#loginResultBean
     */
    private void doGetPatientsInfo() {

        if (DataMgr.loginResultBean != null) {

            // Marks step 1 only when a login result exists, so a retry restarts at this patient
            // request.
            mLoadedApiNumber = 1;

            // Reset before each request, so the flag is true only when the latest response lists
            // no patients.
            PreferenceHelper.saveToSharedPreferences("pet_dead_dog", false);


            DataSource.getInstance().getPatients(this, DataMgr.loginResultBean.getClientID(), new DataCallback<ArrayList<PatientBean>>() {
                @Override
                public void onSuccess(ArrayList<PatientBean> response) {
                    boolean firstAdd = false;
                    for (PatientBean bean : response) {

                        // Stored patients are deleted just before the first insert, and only when
                        // at least one arrives.
                        if (!firstAdd) {
                            firstAdd = true;
                            PetParentDB.DeleteAllPatient(DataMgr.loginResultBean.getClientID());
                        }

                        bean.setClentId(DataMgr.loginResultBean.getClientID());

                        PetParentDB.PatientInsert(bean);
                    }

                    /**If user do not have any dog (Or if he or she delete all dogs in the server). We have to delete all existed data*/
                    if (response.size() <= 0) {
                        PetParentDB.DeleteAllPatient(DataMgr.loginResultBean.getClientID());
                        PreferenceHelper.saveToSharedPreferences("pet_dead_dog", true);
                    }

                    // Read back from the database so that doGetBehavior sees the stored list,
                    // including the client ids set above.
                    mList = PetParentDB.PatientGetAll(DataMgr.loginResultBean.getClientID());
                    GetGuid();
                }

                @Override
                public void onError(Throwable t) {
                    isSynching = false;
                    showDialogTimeout();
                    GetGuid();
                }
            });
        }

    }

    /**
     * Requests tiles for the client and this device's ANDROID_ID. Either outcome moves on to
     * ConfirmGotTileListApi, so a tile failure does not stop the chain.
     */
    public void GetGuid() {
        final String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);


        DataSource.getInstance().getTiles(this, DataMgr.loginResultBean.getClientID(), android_id, new DataCallback<ArrayList<TilesInfoBean>>() {
            @Override
            public void onSuccess(ArrayList<TilesInfoBean> response) {

                boolean isFirstAdd = false;
                for (TilesInfoBean tile : response) {
                    for (TilesInfoBean.TileInfoChildBean tileInfoChildBean : tile.getTileInfoChildList()) {
                        // Stored tiles for the pet id of the first response entry are deleted
                        // once, just before the first child tile is inserted. A response with no
                        // child tiles leaves stored tiles untouched.
                        if (!isFirstAdd) {
                            isFirstAdd = true;
                            PetParentDB.TileInfoDeleteByPetID("" + response.get(0).getPetID());
                        }
                        // Each child tile is stored with the pet id and plan id of its parent
                        // entry.
                        PetParentDB.TileInsert(tileInfoChildBean, tile.getPetID(), tile.getPlanID());
                    }
                }


                ConfirmGotTileListApi();
            }

            @Override
            public void onError(Throwable t) {


                ConfirmGotTileListApi();


            }
        });

    }

    /**
     * Reports the client id from DataMgr.getmClient() and the device ANDROID_ID. It moves on to
     * doGetBehavior whatever the reply.
     */
    public void ConfirmGotTileListApi() {
        final String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        ConfirmGotTiltListApi api = new ConfirmGotTiltListApi("" + DataMgr.getmClient().getId(), android_id);

        api.handler = handler;
        api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {

            @Override
            public void onFinish(ResponseBean obj, String methodName) {
                doGetBehavior();
            }


        };

        api.sendRequest();
    }

    /**
     * Call @function getBehaviors in DataSource
     * <br>
     * if (HomeActivity.getCurrentPet() != null)
     * <br>
     * {
     * <br>
     * if (mList != null && mList is not empty)
     * <br>
     * {
     * <br>
     * call InsertBehaviors() by success
     * <br>
     * value is result
     * <br>
     * call doGetPatientIndexData()
     * <br>
     * call showDialogTimeout() by failed
     * <br>
     * }
     * <br>
     * else call busyOff()
     * <br>
     * }
     * <br>
     *
     * @see HomeActivity#getCurrentPet()
     */
    public void doGetBehavior() {
        try {


            if (HomeActivity.getCurrentPet() != null) {

                // Marks step 4 before the request, so a failure and Retry restart here.
                mLoadedApiNumber = 4;

                // With no stored patients the chain ends here. The overlay is hidden and
                // isSynching cleared without fetching behaviours.
                if (mList != null && mList.size() > 0) {
                    DataSource.getInstance().getBehaviors(this, HomeActivity.getCurrentPet().getId(), new DataCallback<BehaviorPlanBean>() {
                        @Override
                        public void onSuccess(BehaviorPlanBean response) {
                            PetParentDB.InsertBehaviors(HomeActivity.getCurrentPet().getId(), response.getBehaviors());
                            doGetPatientIndexData();
                        }

                        @Override
                        public void onError(Throwable t) {
                            showDialogTimeout();
                        }
                    });
                } else {
                    busyOff();
                    isSynching = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call @function getPatientIndexData in DataSource
     * <br>
     * if (HomeActivity.getCurrentPet() != null)
     * <br>
     * {
     * <br>
     * call InsertPatientIndexData() by success
     * <br>
     * value is result
     * <br>
     * call doGetActivityDataV2()
     * <br>
     * call showDialogTimeout() by failed
     * <br>
     * }
     * <br>
     *
     * @see HomeActivity#getCurrentPet()
     */
    public void doGetPatientIndexData() {
        if (HomeActivity.getCurrentPet() != null) {
            mLoadedApiNumber = 5;
            // Same window as getPatientIndexDataApi: 61 days starting 60 days ago, ending today.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -60);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = df.format(c.getTime());

            DataSource.getInstance().getPatientIndexData(this, HomeActivity.getCurrentPet().getId(), formattedDate, 61, new DataCallback<PatientIndex>() {
                @Override
                public void onSuccess(PatientIndex response) {
                    PetParentDB.InsertPatientIndexData(response);
                    doGetActivityDataV2();
                }

                @Override
                public void onError(Throwable t) {
                    showDialogTimeout();
                }
            });
        } else {
            isSynching = false;
        }
    }

    /**
     * Call @function getActivityData in DataSource
     * <br>
     * if (HomeActivity.getCurrentPet() != null)
     * <br>
     * {
     * <br>
     * call InsertActivityData() by success
     * <br>
     * value is result
     * <br>
     * call doGetMeasuredData()
     * <br>
     * call showDialogTimeout() by failed
     * <br>
     * }
     * <br>
     *
     * @see HomeActivity#getCurrentPet()
     */
    public void doGetActivityDataV2() {
        if (HomeActivity.getCurrentPet() != null) {
            mLoadedApiNumber = 6;
            Calendar now = Calendar.getInstance();
            String endDate = StringUtil.getDateByTimestamp(now.getTimeInMillis());
            now.add(Calendar.DATE, -3);
            String startDate = StringUtil.getDateByTimestamp(now.getTimeInMillis());

            DataSource.getInstance().getActivityData(this, HomeActivity.getCurrentPet().getId(), startDate, endDate, new DataCallback<ActivityData>() {
                @Override
                public void onSuccess(ActivityData response) {

                    // last_sync_time moves forward once activity arrives, before the measure step.
                    // If the measure step then fails, the next status check sees no newer data
                    // unless the server time changes.
                    if (isSynching && mTimeLastSync > 0L) {
                        PreferenceHelper.saveToSharedPreferences("last_sync_time", mTimeLastSync);
                    }

                    // The list is reversed before it is stored, matching the order used by
                    // getActivityData.
                    List<ActivityDataBean> arrs = response.getActivityDataBean();
                    Collections.reverse(arrs);
                    PetParentDB.InsertActivityData(arrs);
                    doGetMeasuredData();
                }

                @Override
                public void onError(Throwable t) {
                    showDialogTimeout();
                }
            });
        } else {
            isSynching = false;
        }
    }

    /**
     * Call @function getMeasureData in DataSource
     * <br>
     * if (HomeActivity.getCurrentPet() != null)
     * <br>
     * {
     * <br>
     * call InsertMeasureData() by success
     * <br>
     * reload local data and notify the synchronization listener
     * <br>
     * call showDialogTimeout() by failed
     * <br>
     * }
     * <br>
     *
     * @see HomeActivity#getCurrentPet()
     */
    public void doGetMeasuredData() {

        if (HomeActivity.getCurrentPet() != null) {
            mLoadedApiNumber = 7;
            // Measures are requested from 90 days ago to tomorrow, a wider range than the 30 days
            // of getMeasuredData.
            Calendar calStart = Calendar.getInstance();
            calStart.add(Calendar.DATE, -90);
            Calendar calEnd = Calendar.getInstance();
            calEnd.add(Calendar.DATE, 1);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            DataSource.getInstance().getMeasureData(this, HomeActivity.getCurrentPet().getId(), format.format(calStart.getTime()), format.format(calEnd.getTime()), new DataCallback<MeasureDataResponse>() {
                @Override
                public void onSuccess(MeasureDataResponse response) {
                    PetParentDB.InsertMeasureData(HomeActivity.getCurrentPet().getId(), response.getMeasureDatas(), response.getMinMax());

                    // Resets the reference day to now before the reload, so the yesterday lookups
                    // match the freshly stored data.
                    HomeActivity.setCurrentDay(Calendar.getInstance());
                    // loadData rebuilds the caches from what the chain just stored and sends
                    // ACTION_ACTIVITY_RELOADED after 500 ms.
                    loadData();
                    if (mOnSynchronizationCompletedActionListenser != null) {
                        mOnSynchronizationCompletedActionListenser.onSynchronizationCompleted();
                    }
                    busyOff();

                    isSynching = false;

                }

                @Override
                public void onError(Throwable t) {


                    // isSynching is not cleared on this path; a Retry that completes clears it.
                    busyOff();
                    showDialogTimeout();
                }
            });
        } else {
            isSynching = false;
        }
    }


    /**
     * Callback for a touch that starts outside the registered view, with that view and the event
     * as arguments.
     */
    public interface OnTouchOutsideViewListener {
        void onTouchOutside(View view, MotionEvent event);
    }

    /**
     * Keeps one view and listener pair; a later call replaces both.
     */
    public void setOnTouchOutsideViewListener(View view, OnTouchOutsideViewListener onTouchOutsideViewListener) {
        this.mTouchOutsideView = view;
        this.mOnTouchOutsideViewListener = onTouchOutsideViewListener;
    }

    public OnTouchOutsideViewListener getOnTouchOutsideViewListener() {
        return mOnTouchOutsideViewListener;
    }

    /**
     * On ACTION_DOWN, if the registered view is visible and the touch's raw point lies outside its
     * global visible rectangle, the listener runs first. The event is then dispatched normally
     * either way, so the touch still reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                && mOnTouchOutsideViewListener != null
                && mTouchOutsideView != null
                && mTouchOutsideView.getVisibility() == View.VISIBLE) {
            Rect viewRect = new Rect();
            mTouchOutsideView.getGlobalVisibleRect(viewRect);
            if (!viewRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                mOnTouchOutsideViewListener.onTouchOutside(mTouchOutsideView, ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /********* Write sync debugging lines to a file ********/

    public static void writeStringAsFile(final String fileContents) {
        // Appends to sync_logger.txt in the external storage root, creating the file if needed.
        // Each entry starts with two newlines and ends with the current time. An IOException is
        // ignored, so logging cannot interrupt the sync.
        File file = new File(Environment.getExternalStorageDirectory(), "sync_logger.txt");

        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fOut = new FileOutputStream(file, true);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.append("\n\n" + fileContents + "Current Date: " + new SimpleDateFormat("MM/dd/yy, K:mm a").format(new Date()));

            myOutWriter.close();

            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            // Error In Writing to SDCard
        }
    }

    /**
     * Returns true only when Google Play services reports SUCCESS. For a failure the user can
     * resolve, it also shows GooglePlayServiceDialog before returning false.
     */
    private boolean isGoogleFragmentServicesAvailable() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if(result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                GooglePlayServiceDialog builder = new GooglePlayServiceDialog(this);
                builder.show();
            }
            return false;
        }
        return true;
    }


    /**
     * Starts the chain at client info and skips the status check and login, so it relies on the
     * login result already held in DataMgr. It does not set isSynching.
     */
    public void ManualSynData(){

        busyOn();
        doGetClientData();

        // Hide the busy overlay after one minute at the latest
        try {
            // A single 60-second interval hides the overlay even if the chain is still running or
            // stopped on a dialog.
            CountDownTimer timer = new CountDownTimer(60000, 60000) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {

                    busyOff();

                }
            };

            timer.start();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fades the overlay in over 200 ms. Making it clickable lets it consume taps, so views
     * underneath do not receive them while it is shown.
     */
    public void busyOn(){
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);

        anim.setDuration(200);
        busyi.setAnimation(anim);
        busyi.setVisibility(View.VISIBLE);
        busyi.setClickable(true);
    }

    /**
     * Fades the overlay out over 200 ms and stops it consuming taps. Calling it when the overlay
     * is already hidden only replays the animation.
     */
    public void busyOff(){
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);

        anim.setDuration(200);
        busyi.setAnimation(anim);
        busyi.setVisibility(View.GONE);
        busyi.setClickable(false);
    }

    /**
     * Reads the clinical-trial flag from preferences. When it is true, hides the arc menu, Target
     * tab, Journal tab and camera entry as INVISIBLE, so they keep their space in the layout.
     */
    protected void initInfo()
    {
        Boolean isClinicalTrial = (Boolean) PreferenceHelper.getFromSharedPreferences("is_clinical_trial ", Boolean.class.getName());
        if(isClinicalTrial)
        {
            mArcMenu.setVisibility(View.INVISIBLE);
            mMenuTarget.setVisibility(View.INVISIBLE);
            mMenuJournal.setVisibility(View.INVISIBLE);
            linToCamera.setVisibility(View.INVISIBLE);
        }
    }
}
