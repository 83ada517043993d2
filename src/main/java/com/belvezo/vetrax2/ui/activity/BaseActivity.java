/*
 * Provides the shared base for the app's screens. onCreate runs the subclass hooks onCreateView,
 * initView and initData in that order, wires the common navigation bar, and for most screens asks
 * for runtime permissions before registering the device ID through DataMgr. Each instance is kept
 * in DataMgr.activityMap under its class name from creation until onDestroy, which also notifies
 * screen-lifecycle callbacks and closes the loading dialog. onStop and onResume toggle the shared
 * DataMgr.isActive flag, so a return from the background reloads the pet list into mList.
 * ConfirmGotTileListApi then starts doGetActivityData, which walks that list one pet per request.
 */
package com.belvezo.vetrax2.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.ConfirmGotTiltListApi;
import com.belvezo.vetrax2.api.GetActivityDataApi;
import com.belvezo.vetrax2.api.retrofit.screenlifecycle.ScreenLifecycle;
import com.belvezo.vetrax2.api.retrofit.screenlifecycle.ScreenLifecycleCallback;
import com.belvezo.vetrax2.api.retrofit.screenlifecycle.ScreenLifecycleCollector;
import com.belvezo.vetrax2.app.AppContext;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.HomeTileSetedBean;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.ui.activity.more.MoreAccountActivity;
import com.belvezo.vetrax2.ui.activity.more.MoreChangePwdActivity;
import com.belvezo.vetrax2.ui.activity.more.MoreContactUsActivity;
import com.belvezo.vetrax2.ui.activity.more.MoreDeviceActivity;
import com.belvezo.vetrax2.ui.activity.more.MoreEditEmailActivity;
import com.belvezo.vetrax2.ui.activity.more.MoreNotificationActivity;
import com.belvezo.vetrax2.ui.activity.more.MorePaymentInfoActivity;
import com.belvezo.vetrax2.ui.activity.more.MorePetsActivity;
import com.belvezo.vetrax2.ui.activity.more.MorePlansAndSubscriptionsActivity;
import com.belvezo.vetrax2.ui.activity.more.MoreSupportActivity;
import com.belvezo.vetrax2.ui.activity.more.MoreTemperatureActivity;
import com.belvezo.vetrax2.ui.activity.more.MoreTimeActivity;
import com.belvezo.vetrax2.ui.activity.more.MoreUnitsActivity;
import com.belvezo.vetrax2.ui.activity.more.MoreWeightActivity;
import com.belvezo.vetrax2.ui.dialog.PromptPermissionDialog;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Abstract base that screens extend; as a ScreenLifecycle it lets other objects register callbacks
 * that fire when the screen is destroyed.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, ScreenLifecycle {

    /**
     * Set to this at the start of onCreate, so it is null only before onCreate runs.
     */
    protected Context mContext;
    /**
     * nav
     */
    protected LinearLayout linBack;
    /**
     * Nav views are filled by intActionBar through findViewById; any of them is null when the
     * current layout lacks that ID, which is why every use checks for null first.
     */
    protected View mNavLayout;
    protected View mNavLayoutStatus;
    protected ImageView mNavImgAvatar;
    protected ImageView mNavImgBackArrow;
    protected TextView mNavBtnBack;
    protected ImageView mNavImgBackground;
    protected TextView mNavTvTitle;

    /**
     * One ProgressDialog reused across showLoadingDialog calls; it goes back to null only when
     * dismissLoadingDialog closes a dialog that was showing.
     */
    private ProgressDialog mDialog;

    /**
     * Gathers callbacks added through addScreenLifecycleCallback and notifies them once, in
     * onDestroy.
     */
    private ScreenLifecycleCollector screenLifecycleCollector = new ScreenLifecycleCollector();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // onCreateView must set the content view before intActionBar runs, because intActionBar
        // looks nav views up by ID; with no content set, every nav field would stay null.
        onCreateView(savedInstanceState);
        // init nav bar
        intActionBar();


        initView();
        // Any exception from initData is printed and swallowed, so creation still finishes and the
        // screen is still registered in activityMap.
        try {
            initData(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These two screens skip the start-up permission request and device registration here.
        if (!(this instanceof DataSyncActivity) && !(this instanceof NavigationActivity)) {
            //Check for Access Storing Permission
            if (requestStorePermission()) {
                // Runs at once only when permissions are already granted; otherwise the request is
                // asynchronous, and case 101 of onRequestPermissionsResult registers the device
                // after the user answers.
                DataMgr.getInstance().initDeviceID();
            }
        }
        // Keyed by class name, so a second live instance of the same class replaces the first
        // entry.
        DataMgr.activityMap.put(this.getClass().getName(), this);
    }

    protected abstract void onCreateView(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);


    /**
     * Returns true only when checkStorePermission already passes. Otherwise it starts the system
     * request with code 101 and returns false at once, before the user has answered.
     */
    public boolean requestStorePermission() {
        boolean grant_permission = true;
        if (!checkStorePermission()) {
            grant_permission = false;
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.INTERNET,
                    Manifest.permission.VIBRATE,
                    Manifest.permission.KILL_BACKGROUND_PROCESSES,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.RECEIVE_BOOT_COMPLETED,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 101);
        }
        return grant_permission;
    }

    /**
     * Only missing Bluetooth LE support or permissions make this return false. Missing location permission or
     * disabled location still return true, because those prompts are only shown as dialogs.
     */
    public boolean requestBLEPermission() {
        // Without Bluetooth LE hardware the screen shows a toast and closes itself.
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_LONG).show();
            finish();
            return false;
        }

        boolean grant_permission = true;
        // If either Bluetooth permission is missing, an explanation dialog is shown first, and
        // both permissions are requested with code 102 only after the user confirms it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            grant_permission = false;
            final PromptPermissionDialog dialog = new PromptPermissionDialog(this,
                    getResources().getString(R.string.dialog_prompt_permission_detail3));
            dialog.show();
            dialog.setSureListener(new PromptPermissionDialog.SureListener() {
                @Override
                public void onCheck() {
                    ActivityCompat.requestPermissions(BaseActivity.this, new String[]{
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.BLUETOOTH_ADMIN
                    }, 102);
                }
            });
        } else {//For 5.0++ need to display prompt for enabling GPS
            // KITKAT is API level 19, so the location checks run only on API 20 and above; older
            // devices go straight to returning true.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                // All three location permissions must be granted; if any is missing, the confirm
                // button requests them together with ACCESS_NETWORK_STATE under the same code 102.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS) != PackageManager.PERMISSION_GRANTED) {
                    final PromptPermissionDialog dialog = new PromptPermissionDialog(this,
                            getResources().getString(R.string.dialog_prompt_permission_detail2));
                    dialog.show();
                    dialog.setSureListener(new PromptPermissionDialog.SureListener() {
                        @Override
                        public void onCheck() {
                            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_NETWORK_STATE,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                            }, 102);
                        }
                    });

                } else {
                    // With location permissions granted, the GPS prompt appears only when both the
                    // network and the GPS provider are off.
                    if (!isLocationEnable(mContext)) {
                        displayPromptForEnablingGPS(this);
                    }
                }
            }
        }
        return grant_permission;
    }


    /**
     * Shows nothing on API 19 and below. The positive button opens the system location-source
     * settings screen from the given activity, and the negative button just cancels the dialog.
     */
    public void displayPromptForEnablingGPS(final Activity activity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
            final String message = getResources().getString(R.string.prompt_for_enabling_gps);

            builder.setMessage(message)
                    .setPositiveButton("OPEN SETTINGS",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface d, int id) {
                                    activity.startActivity(new Intent(action));
                                    d.dismiss();
                                }
                            })
                    .setNegativeButton("CANCEL",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface d, int id) {
                                    d.cancel();
                                }
                            });
            builder.create().show();
        }
    }

    /**
     * True when either provider is on; for example GPS off with network location on still gives
     * true. Being static, it can be called with any Context.
     */
    public static final boolean isLocationEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return networkProvider || gpsProvider;
    }


    public boolean checkStorePermission() {
        // Every one of these six permissions must be granted for this to return true.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_BOOT_COMPLETED) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.KILL_BACKGROUND_PROCESSES) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Results are read by re-checking current grants rather than from grantResults, so a
        // permission granted earlier also counts.
        switch (requestCode) {
            // If the store permissions are still missing after the user answers, the screen
            // finishes; otherwise the device ID is registered, as onCreate would have done.
            case 101: {
                if (!checkStorePermission()) {
                    finish();
                } else {
                    //register Device
                    DataMgr.getInstance().initDeviceID();
                }
                break;
            }
            // If any listed permission is now granted, requestBLEPermission runs again and moves
            // to the next stage. For example, once Bluetooth is granted it goes on to the location
            // check. If none is granted, nothing more happens.
            case 102:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED) {
                    requestBLEPermission();
                }
        }
    }

    @Override
    protected void onDestroy() {
        // The entry is removed by class name, so whatever instance is stored under this class's
        // name is dropped.
        Map<String, Activity> temp = DataMgr.activityMap;
        if (temp != null && temp.containsKey(this.getClass().getName())) {
            Activity ac = temp.get(this.getClass().getName());
            if (ac != null) {
                temp.remove(this.getClass().getName());
            }
        }
        // Callbacks are notified, and the loading dialog is dismissed, before super.onDestroy,
        // while the window still exists; a dialog left showing past destruction leaks its window.
        screenLifecycleCollector.notifyScreenDestroyEvent();
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }

    /**
     * Does nothing when the layout has no nav_tv_title view.
     */
    protected void setNavTitle(CharSequence title) {
        if (mNavTvTitle != null) {
            mNavTvTitle.setText(title);
        }
    }

    /**
     * Hides the back arrow and shows the btn_back and lin_back views instead, with a tap on
     * lin_back acting as the back key; once iv_back_arrow is found, those two IDs must also exist,
     * since they are not null-checked.
     */
    protected void BackInvisible() {
        mNavImgBackArrow = (ImageView) findViewById(R.id.iv_back_arrow);
        if (mNavImgBackArrow != null) {
            mNavImgBackArrow.setVisibility(View.GONE);
            findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
            linBack = (LinearLayout) findViewById(R.id.lin_back);
            linBack.setVisibility(View.VISIBLE);
            linBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Rebinds mNavBtnBack to tv_back_text, replacing the nav_btn_back view that intActionBar
     * stored there.
     */
    protected void initBackInvisible(String strBack) {
        mNavBtnBack = (TextView) findViewById(R.id.tv_back_text);
        if (mNavBtnBack != null) {
            mNavBtnBack.setText(strBack);
            mNavBtnBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the nav views, makes the nav back button act as the back key, loads the current pet's
     * picture and then picks the back-button label from the screen's type.
     */
    private void intActionBar() {
        mNavLayout = findViewById(R.id.nav_layout);
        mNavImgAvatar = (ImageView) findViewById(R.id.nav_img_pet_avatar);
        mNavImgBackground = (ImageView) findViewById(R.id.nav_img_background);
        mNavTvTitle = (TextView) findViewById(R.id.nav_tv_title);
        mNavLayoutStatus = findViewById(R.id.nav_layout_status);
        mNavBtnBack = (TextView) findViewById(R.id.nav_btn_back);
        if (mNavBtnBack != null) {
            mNavBtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        // The avatar loads only when HomeActivity reports a current pet.
        if (HomeActivity.getCurrentPet() != null) {
            showAvatar(HomeActivity.getCurrentPet().getPicture());
        }
        String strBack = "";
        // The label names the screen one level up; for example MoreTimeActivity gets the
        // units_and_time text. Screens not listed keep an empty strBack, which skips setText and
        // leaves the layout's own text.
        if ((this instanceof MorePetsActivity) || (this instanceof MoreDeviceActivity) || (this instanceof MoreAccountActivity)
                || (this instanceof MorePaymentInfoActivity) || (this instanceof MorePlansAndSubscriptionsActivity)
                || (this instanceof MoreNotificationActivity) || (this instanceof MoreUnitsActivity)
                || (this instanceof MoreSupportActivity) || (this instanceof RebateActivity)) {
            strBack = getString(R.string.more_title);
        } else if ((this instanceof MoreChangePwdActivity) || (this instanceof MoreEditEmailActivity)) {

            strBack = getString(R.string.account);
        } else if ((this instanceof MoreTimeActivity) || (this instanceof MoreTemperatureActivity) || (this instanceof MoreWeightActivity)) {
            strBack = getString(R.string.units_and_time);
        } else if (this instanceof MoreContactUsActivity) {
            strBack = getString(R.string.support);

        }

        if (mNavBtnBack != null && strBack != null && strBack.length() > 0) {
            mNavBtnBack.setText(strBack);
        }
    }

    /**
     * Loads the same URL into the avatar and the background, showing the default pet avatar while
     * each image loads.
     */
    public void showAvatar(String url) {
        if (mNavImgAvatar != null) {
            Picasso.with(this).load(url).placeholder(R.drawable.pet_default_avatar).into(mNavImgAvatar);
        }
        if (mNavImgBackground != null) {
            Picasso.with(this).load(url).placeholder(R.drawable.pet_default_avatar).into(mNavImgBackground);
        }
    }

    /**
     * Starts the activity from the given context rather than from this screen; with no bundle
     * there are no extras.
     */
    public void startActivity(Context mContext, Class<?> clsActivity) {
        startActivity(mContext, clsActivity, null);
    }

    public void startActivity(Context mContext, Class<?> clsActivity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, clsActivity);
        // Extras are copied only when a bundle is given.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }

    /**
     * Replaces whatever fragment sits in container res. Exceptions from the transaction, such as
     * committing after state is saved, are printed instead of crashing.
     */
    protected void instantiateFrament(int res, Fragment fgm) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(res, fgm);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches from mActivity, so the result returns to that activity's onActivityResult with
     * requestCode.
     */
    public void startActivityForResult(Activity mActivity, Class<?> clsActivity, int requestCode, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mActivity, clsActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mActivity.startActivityForResult(intent, requestCode);
    }

    public void showLoading(Context context, final String hint) {
        showLoadingDialog(context, hint);
    }

    public void showLoading(Context context) {
        showLoadingDialog(context, null);
    }

    /**
     * context must be an Activity; anything else makes the cast throw ClassCastException.
     */
    public void showLoadingDialog(Context context, String hint) {
        Context c = context;
        Activity activity = (Activity) c;
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }

        // A dialog that is already showing is cancelled first, then the same instance is reused
        // with the new message. The context passed now is used only when mDialog is null, so until
        // a dismiss resets it, later calls keep the first dialog.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }

        if (mDialog == null) {
            mDialog = new ProgressDialog(context);
            // Not cancelable, so the back key cannot close it; only dismissLoadingDialog or
            // onDestroy does.
            mDialog.setCancelable(false);
        }

        // A null or empty hint falls back to the default text.
        if (TextUtils.isEmpty(hint)) {
            hint = "Loading data";
        }
        mDialog.setMessage(hint);
        try {
            if (!mDialog.isShowing()) mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoadingDialog() {
        try {
            // mDialog is cleared only if it was showing, so the next showLoadingDialog builds a
            // fresh dialog with that call's context.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAlert(int idStr) {
        new AlertDialog.Builder(this).setMessage(idStr).setPositiveButton(R.string.ok, null).create().show();
    }

    public void showAlert(CharSequence s) {
        new AlertDialog.Builder(this).setMessage(s).setPositiveButton(R.string.ok, null).create().show();
    }

    /**
     * One overload goes through AppContext's static showToast, the other through its instance
     * method taking a resource ID.
     */
    public void showToast(String toastMsg) {
        AppContext.getInstance();
        AppContext.showToast(toastMsg);
    }

    public void showToast(int msg) {
        AppContext.getInstance().showToast(msg);
    }

    /**
     * When no process of this package is at foreground importance, the app is marked inactive, so
     * the next onResume treats it as a return from the background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isAppOnForeground()) {
            DataMgr.isActive = false;
        }
    }

    @Override
    protected void onResume() {
        // Only the first resume after going inactive does this work: it sets the flag, calls
        // GetGuID and, if logged in, reloads the current client's patients into mList for
        // doGetActivityData.
        super.onResume();
        if (!DataMgr.isActive) {
            DataMgr.isActive = true;
            GetGuID();
            if (DataMgr.loginResultBean != null) {
                mList = PetParentDB.PatientGetAll(DataMgr.getmClient().getId());
            }
        }
    }

    //Checks whether this application's process is currently in the foreground
    public boolean isAppOnForeground() {
        // Only a process whose name equals the package name counts, so other processes of the app
        // are ignored. A null process list counts as background.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds {"Value":[{"PetID":…,"Order":…},…],"Key":clientID}. For example, pets 5 and 7 with
     * orders 1 and 2 and client 3 give entries {PetID 5, Order 1} and {PetID 7, Order 2} with Key
     * 3. A null or empty list, or any JSON error, yields an empty string.
     */
    public String getJsonToArray(List<HomeTileSetedBean> homeTileSetedBean, int clientID) {
        String result = "";
        if (homeTileSetedBean == null || homeTileSetedBean.size() == 0) return result;
        try {
            JSONArray jsonArray = new JSONArray();
            for (HomeTileSetedBean bean : homeTileSetedBean) {
                JSONObject obj = new JSONObject();
                obj.put("PetID", bean.getPetID());
                obj.put("Order", bean.getOrder());
                jsonArray.put(obj);
            }

            JSONObject paramerters = new JSONObject();

            paramerters.put("Value", jsonArray);
            paramerters.put("Key", clientID);
            result = paramerters.toString();

        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Bound to the Looper of the thread that first loads this class; it is handed to each API
     * object below, so their finish listeners run on that thread.
     */
    public static Handler handler = new Handler();

    /** Checks the conditions for a GuID request; no request is currently made. */
    public void GetGuID() {
        if (DataMgr.loginResultBean != null) {
            if (!StringUtil.isBlank(DataMgr.isHttp)) return;
            if (this instanceof DataSyncActivity) return;
            if (this instanceof AddObservationActivity) return;
            if (this instanceof ContactsActivity) return;
        }
    }

    //confirm the received tile list for the given GuID, then request activity data

    public void ConfirmGotTileListApi(String GetGuID) {

        // Needs a logged-in client from DataMgr.getmClient. Whatever the response code, the finish
        // listener goes on to doGetActivityData.
        ConfirmGotTiltListApi confirmGotTiltListApi = new ConfirmGotTiltListApi(String.valueOf(DataMgr.getmClient().getId()), GetGuID);
        confirmGotTiltListApi.handler =handler;
        confirmGotTiltListApi.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
            @Override
            public void onFinish(ResponseBean obj, String methodName) {
                if (obj.responseCode == 200) {



                }
                //request to server get ActivityData

                doGetActivityData();

            }
        };
        confirmGotTiltListApi.sendRequest();

    }

    /**
     * Receivers must register for this action to get the per-pet broadcasts sent by
     * doGetActivityData.
     */
    private static String ACTIVITY_DATA_ACTION = "activity_data_action";

    /**
     * Queue of patients, filled in onResume and consumed from the front by doGetActivityData.
     */
    private List<PatientBean> mList;

    //request activity data for each pet in mList in turn, broadcasting the pet ID after each response

    private void doGetActivityData() {
        // If mList was never loaded, nothing happens, and the loading dialog is not dismissed
        // here.
        if (mList == null) return;
        if (DataMgr.loginResultBean != null && mList.size() > 0) {
            // The start value comes from the "PetID" preference for that pet's ID, for example
            // "PetID42" for pet 42; if that is empty, the shared "is_first_time" preference is
            // used instead.
            String start = (String) PreferenceHelper.getFromSharedPreferences("PetID" + mList.get(0).getId(), String.class.getName());
            if(StringUtil.isEmpty(start)) {
                start = (String) PreferenceHelper.getFromSharedPreferences("is_first_time", String.class.getName());

            }

            // Requests data for the head of the queue only, passing an empty third argument.
            GetActivityDataApi api = new GetActivityDataApi(String.valueOf(mList.get(0).getId()), start, "");
            api.handler =handler;
            api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
                @Override
                public void onFinish(ResponseBean obj, String methodName) {

                    //notify listeners of the current pet ID
                    Intent intent = new Intent();
                    // A broadcast goes out after every response, successful or not, with the
                    // finished pet's ID under "PETID".
                    intent.setAction(ACTIVITY_DATA_ACTION);
                    intent.putExtra("PETID", mList.get(0).getId());
                    sendBroadcast(intent);

                    if (obj.responseCode == 200) {
                        if (methodName.equals("GetActivityData")) {

                        }

                    }

                    // Drops the finished pet and recurses, so requests run one at a time in list
                    // order. With three pets there are three requests and three broadcasts, and
                    // then the empty list reaches the else branch and dismisses the loading
                    // dialog.
                    if (mList.size() > 0) {
                        mList.remove(0);
                        doGetActivityData();
                    }
                }
            };

            api.sendRequest();
        } else {

            // Also reached when no one is logged in, even if pets remain in mList.
            dismissLoadingDialog();
        }
    }

    @Override
    public void addScreenLifecycleCallback(ScreenLifecycleCallback screenLifecycleCallback) {
        screenLifecycleCollector.addScreenLifecycleCallback(screenLifecycleCallback);
    }

    /**
     * Returns early when nothing has focus. HIDE_NOT_ALWAYS leaves the keyboard up if the user
     * opened it explicitly.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() == null) return;
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null :
                getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
