/*
 * Runs the sign-up and sensor-pairing wizard. The signup fragments call back here to move between
 * steps, to keep the account, code, pet and Wi-Fi answers, and to reach the sensor through the
 * nested SensorLink. findSensor checks Bluetooth, arms a 30 s timeout and asks SensorLink to
 * connect. A ready link posts onSensorConnected to the UI thread, which cancels the timeout,
 * updates the detect page and runs the pending reconnect callback. Sensor writes block their
 * caller, so connectWifi is meant for a worker thread.
 */
package com.belvezo.vetrax2.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.CheckClientEmailBean;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.service.SampleGattAttributes;
import com.belvezo.vetrax2.ui.fragment.BaseFragment;
import com.belvezo.vetrax2.ui.fragment.signup.ConnectSensorFragment;
import com.belvezo.vetrax2.ui.fragment.signup.ConnectingWifiFragment;
import com.belvezo.vetrax2.ui.fragment.signup.DetectSensorFragment;
import com.belvezo.vetrax2.ui.fragment.signup.EmailFragment;
import com.belvezo.vetrax2.ui.fragment.signup.GotoEndFragment;
import com.belvezo.vetrax2.ui.view.SignUpViewPagerIndicator;
import com.belvezo.vetrax2.utils.NetworkUtil;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Sign-up wizard: hosts the ui/fragment/signup steps and the Bluetooth LE link to the sensor.
 * Opened from settings ("is_from_settings" with the "pet" extra) it starts at the sensor steps and
 * ends with RESULT_OK.
 */
public class CreateAccountActivity extends BaseActivity {

    /**
     * One request code serves both the Bluetooth-enable prompt and the permission request, so
     * either answer leads back to findSensor.
     */
    private static final int REQUEST_BLE = 103;
    /**
     * Milliseconds that findSensor gives the link to become ready before mConnectTimeout runs.
     */
    private static final long CONNECT_TIMEOUT = 30000;

    /**
     * Passed to reconnectDevice; connected() runs once the sensor link reports ready.
     */
    public interface IReconnectCallBack {
        void connected();
    }

    /** The link to the sensor; getState() is 2 once it is connected and its services are known. */
    public SensorLink bluetoothService;

    private SignUpViewPagerIndicator mIndicator;
    private CheckClientEmailBean mAccount;
    private String mCode;
    private PatientBean mPet;
    private boolean mFromSettings;
    /**
     * Bundle from the Wi-Fi step, stored by startGotoEnd; the getters read from it and showGotoEnd
     * passes it on to the error page.
     */
    private Bundle mWifiData;
    /**
     * Holds at most one pending callback. A newer reconnectDevice call replaces it, and it is
     * cleared when it runs or when the timeout fires.
     */
    private IReconnectCallBack mReconnectCallBack;
    /**
     * Decides whether a timeout outside the connecting page shows an alert; startDetectSensor
     * always sets it, and reconnectDevice sets it from its argument.
     */
    private boolean mShowConnectError;

    /**
     * Posted by findSensor and removed by onSensorConnected, so it only runs when no ready link
     * came within 30 s. It stops the scan and drops the pending callback, so that callback never
     * runs. It then either swaps the connecting page for error event 9 or shows an alert.
     */
    private final Runnable mConnectTimeout = new Runnable() {
        @Override
        public void run() {
            if (isBluetoothConnected()) return;
            bluetoothService.stopScan();
            mReconnectCallBack = null;
            Fragment top = getTopFragment();
            if (top instanceof ConnectingWifiFragment) {
                showGotoEnd(9);
            } else if (mShowConnectError) {
                showAlert(R.string.connecting_sensor_error_connect);
            }
        }
    };

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The extras are read before the layout so that initView can choose the title and initData
        // can choose the first step.
        mFromSettings = getIntent().getBooleanExtra("is_from_settings", false);
        mPet = (PatientBean) getIntent().getSerializableExtra("pet");
        setContentView(R.layout.activity_create_account);
    }

    @Override
    protected void initView() {
        mIndicator = (SignUpViewPagerIndicator) findViewById(R.id.indicator);
        setNavTitle(mFromSettings ? "Connect Sensor" : "Create Account");
        // The listener is called on a Bluetooth thread, so the ready case is posted to the UI
        // thread because onSensorConnected touches fragments; a drop (false) is ignored here.
        bluetoothService = new SensorLink(this, new SensorLink.Listener() {
            @Override
            public void onLinkChanged(final boolean ready) {
                if (ready) runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onSensorConnected();
                    }
                });
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only on first creation: after recreation the fragment manager restores the current step
        // itself, and replacing it would restart the wizard.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.signup_container,
                    mFromSettings ? new ConnectSensorFragment() : new EmailFragment()).commit();
        }
    }

    public void setCurrentPage(int page) {
        mIndicator.setCurrentPage(page);
    }

    /**
     * Each step goes on the back stack, so back returns to the step before.
     * commitAllowingStateLoss lets steps change from callbacks that arrive after the activity
     * state was saved, where a plain commit would throw.
     */
    public void addFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.signup_container, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /** Shows the step as the new first page: the steps before it can no longer be reached by back. */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the new step becomes the
        // base page and a later back finishes the activity.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.signup_container, fragment).commitAllowingStateLoss();
    }

    private Fragment getTopFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.signup_container);
    }

    @Override
    public void onBackPressed() {
        Fragment top = getTopFragment();
        // A step can refuse back through canBack(); then the press is swallowed.
        if (top instanceof BaseFragment && !((BaseFragment) top).canBack()) return;
        // With an empty back stack the base step is showing, so back leaves the wizard.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            finish();
        }
    }

    public CheckClientEmailBean getAccount() {
        return mAccount;
    }

    public void setAccount(CheckClientEmailBean account) {
        mAccount = account;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public PatientBean getPet() {
        return mPet;
    }

    public void setPet(PatientBean pet) {
        mPet = pet;
    }

    public boolean isFromSettings() {
        return mFromSettings;
    }

    public String getWifiSSID() {
        // Null until startGotoEnd has stored the Wi-Fi bundle.
        return mWifiData == null ? null : mWifiData.getString("ssid");
    }

    public String getWifiType() {
        return mWifiData == null ? null : mWifiData.getString("type");
    }

    /** The Wi-Fi step is done: ssid, pw and type go to the sensor on the connecting page. */
    public void startGotoEnd(Bundle data) {
        mWifiData = data;
        // Without network the connecting page is skipped and the error page for event 7 shows at
        // once; mWifiData is already set, so it still goes into the page's arguments.
        if (!NetworkUtil.hasNetwork(this)) {
            showGotoEnd(7);
            return;
        }
        Fragment fragment = new ConnectingWifiFragment();
        fragment.setArguments(data);
        addFragment(fragment);
    }

    /** The error page for the event (7 no network, 9 sensor not reached), in place of the connecting page. */
    private void showGotoEnd(int event) {
        // The connecting page is popped first, so back from the error page returns to the step
        // before it rather than to the failed connecting page.
        if (getTopFragment() instanceof ConnectingWifiFragment) {
            getSupportFragmentManager().popBackStackImmediate();
        }
        Bundle args = new Bundle();
        args.putInt("EVENTTYPE", event);
        args.putBundle("WIFIINFO", mWifiData);
        Fragment fragment = new GotoEndFragment();
        fragment.setArguments(args);
        addFragment(fragment);
    }

    public void startDetectSensor() {
        addFragment(new DetectSensorFragment());
        // Set after addFragment and before the scan starts, so a timeout on this path alerts
        // unless the connecting page is on top.
        mShowConnectError = true;
        findSensor();
    }

    public boolean isBluetoothConnected() {
        // getState() reaches 2 only after service discovery, so a GATT connection whose services
        // are not yet known still counts as not connected.
        return bluetoothService != null && bluetoothService.getState() == BluetoothProfile.STATE_CONNECTED;
    }

    /** Runs callBack once the sensor is connected (at once if it already is). */
    public void reconnectDevice(boolean showError, IReconnectCallBack callBack) {
        // When the link is already ready, the callback runs at once on the caller's thread and no
        // scan or timeout starts.
        if (isBluetoothConnected()) {
            if (callBack != null) callBack.connected();
            return;
        }
        mReconnectCallBack = callBack;
        mShowConnectError = showError;
        // findSensor is posted to the UI thread, where it may start the enable prompt or the
        // permission request, whatever thread reconnectDevice was called on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findSensor();
            }
        });
    }

    /** Writes the Wi-Fi credentials to the sensor; blocks until the sensor has taken all three. */
    public boolean connectWifi(String ssid, String password, String type) {
        // The && chain writes SSID, password and security in that order and stops at the first
        // failure. A null password is sent as empty text, while a null SSID or type makes write
        // return false.
        boolean written = bluetoothService.write(SensorLink.WIFI_SSID, ssid)
                && bluetoothService.write(SensorLink.WIFI_PASSWORD, password == null ? "" : password)
                && bluetoothService.write(SensorLink.WIFI_SECURITY, type);
        // The alert is posted because this method runs on the blocking caller's thread.
        if (!written) runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAlert(R.string.connecting_sensor_error_write);
            }
        });
        return written;
    }

    /** Clears the sensor's stored data; it restarts and links again, which the communication test waits for. */
    public void eraseSensor() {
        // send runs the write on its own thread with no callback, so the outcome of the erase is
        // not reported here.
        bluetoothService.send(SensorLink.COMMAND, SensorLink.CMD_ERASE, null);
    }

    private String getDeviceNumber() {
        // The pet's own device number wins, then the logged-in account's. A null result makes
        // matches() accept any sensor that advertises the scan service.
        if (mPet != null && mPet.getDeviceNumber() != null) return mPet.getDeviceNumber();
        return DataMgr.loginResultBean == null ? null : DataMgr.loginResultBean.getDeviceNumber();
    }

    private void findSensor() {
        // If Bluetooth is off or a permission is missing, checkReady starts a prompt and returns
        // false. The answer reaches onActivityResult or onRequestPermissionsResult, which call
        // findSensor again.
        if (!SensorLink.checkReady(this, REQUEST_BLE)) return;
        // Removing the timeout before posting it keeps a single pending timeout, so each call
        // restarts the 30 s window instead of stacking timers.
        handler.removeCallbacks(mConnectTimeout);
        handler.postDelayed(mConnectTimeout, CONNECT_TIMEOUT);
        bluetoothService.connect(getDeviceNumber());
    }

    private void onSensorConnected() {
        handler.removeCallbacks(mConnectTimeout);
        Fragment top = getTopFragment();
        // The getView check skips a detect page whose view does not exist (not yet created or
        // already destroyed).
        if (top instanceof DetectSensorFragment && top.getView() != null) {
            ((DetectSensorFragment) top).deviceConnected(true);
        }
        // The callback is taken and cleared before it runs. This way it fires once per ready link,
        // and a callback that calls reconnectDevice again can set a new one without it being
        // wiped.
        IReconnectCallBack callBack = mReconnectCallBack;
        mReconnectCallBack = null;
        if (callBack != null) callBack.connected();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful enable retries; a refusal leaves the wizard waiting.
        if (requestCode == REQUEST_BLE && resultCode == RESULT_OK) findSensor();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked here, but findSensor's checkReady checks every
        // permission again before scanning.
        if (requestCode == REQUEST_BLE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            findSensor();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timeout keeps it from running on a destroyed activity, and close() sets
        // mClosed so a later drop is not reconnected.
        handler.removeCallbacks(mConnectTimeout);
        bluetoothService.close();
        super.onDestroy();
    }

    /**
     * Bluetooth LE link to one sensor: scans for the Scan Service, takes the sensor whose name
     * carries the device number, connects, discovers its services and writes its characteristics
     * (UUIDs as service/SampleGattAttributes names them). Commands go as ASCII text.
     */
    public static class SensorLink extends BluetoothGattCallback {
        /**
         * The scan filter passes only advertisements that carry this service UUID; the other UUIDs
         * name characteristics, each looked up in whichever discovered service holds it.
         */
        public static final UUID SCAN_SERVICE = UUID.fromString("a172d0d0-a5b8-11e5-a837-0800200c9a66");
        public static final UUID WIFI_SSID = UUID.fromString("a172f7e1-a5b8-11e5-a837-0800200c9a66");
        public static final UUID WIFI_PASSWORD = UUID.fromString("a172f7e2-a5b8-11e5-a837-0800200c9a66");
        public static final UUID WIFI_SECURITY = UUID.fromString("a172f7e3-a5b8-11e5-a837-0800200c9a66");
        public static final UUID SYNC = UUID.fromString("a173e241-a5b8-11e5-a837-0800200c9a66");
        public static final UUID COMMAND = UUID.fromString(SampleGattAttributes.SAMPLE_VAL);
        /**
         * Command texts are written to COMMAND as UTF-8 bytes, which for these ASCII words are the
         * plain ASCII bytes.
         */
        public static final String CMD_SYNC = "SYNC";
        public static final String CMD_ERASE = "ERASE";
        public static final String CMD_RESTORE = "RESTORE";

        public interface Listener {
            /** Called on a Bluetooth thread: true once the sensor is ready, false when it drops. */
            void onLinkChanged(boolean ready);
        }

        public interface WriteCallBack {
            void done(boolean success);
        }

        /**
         * The application context is used for adapter lookups and connectGatt, so the link does
         * not keep the activity alive.
         */
        private final Context mContext;
        private final Listener mListener;
        /**
         * Set when a scan result matches and kept across drops, so connect() can reuse it instead
         * of scanning; only close() clears it.
         */
        private BluetoothGatt mGatt;
        /**
         * Non-null while a scan runs; it blocks a second scan and lets late results be ignored
         * once stopScan has cleared it.
         */
        private ScanCallback mScanCallback;
        /**
         * These fields are volatile because Bluetooth callback threads write them while the UI and
         * writer threads read them.
         */
        private volatile int mState = BluetoothProfile.STATE_DISCONNECTED;
        private volatile boolean mClosed;
        /**
         * A new latch is made for each write; onCharacteristicWrite counts it down.
         */
        private CountDownLatch mWriteLatch;
        private volatile int mWriteStatus;

        public SensorLink(Context context, Listener listener) {
            mContext = context.getApplicationContext();
            mListener = listener;
        }

        public static BluetoothAdapter adapter(Context context) {
            // A missing BluetoothManager or adapter yields null, which checkReady turns into the
            // "not supported" toast.
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            return manager == null ? null : manager.getAdapter();
        }

        /**
         * True when Bluetooth is on and the scan/connect permissions are granted. Otherwise asks the
         * user to turn it on or to grant them, the answer coming back with requestCode.
         */
        public static boolean checkReady(Activity activity, int requestCode) {
            BluetoothAdapter adapter = adapter(activity);
            if (adapter == null) {
                Toast.makeText(activity, R.string.ble_not_supported, Toast.LENGTH_LONG).show();
                return false;
            }
            if (!adapter.isEnabled()) {
                activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
                return false;
            }
            // From Android 12 (S) BLE scanning and connecting need BLUETOOTH_SCAN and
            // BLUETOOTH_CONNECT; earlier versions need fine location to get scan results.
            String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                    : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    // The whole set is requested, even entries already granted, as soon as one is
                    // missing.
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    return false;
                }
            }
            return true;
        }

        /** 0 disconnected, 1 connecting, 2 connected with its services discovered. */
        public int getState() {
            return mState;
        }

        /** Connects again to the known sensor, else scans for the one whose name holds deviceNumber. */
        public void connect(final String deviceNumber) {
            mClosed = false;
            // mClosed is cleared first, so a link reopened after close() again reconnects by
            // itself after drops; an already ready link needs nothing more.
            if (mState == BluetoothProfile.STATE_CONNECTED) return;
            // Set before either path, so getState() reads 1 until onServicesDiscovered or a drop
            // settles it.
            mState = BluetoothProfile.STATE_CONNECTING;
            if (mGatt != null) {
                // A known sensor is reconnected through its existing GATT client without scanning
                // again.
                mGatt.connect();
                return;
            }
            BluetoothAdapter adapter = adapter(mContext);
            final BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
            // With no scanner, or with a scan already running, no new scan starts.
            if (scanner == null || mScanCallback != null) return;
            mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    // Results can keep arriving after the first match; the mGatt and mScanCallback
                    // checks ensure only the first matching device is connected. autoConnect=false
                    // asks for a direct connection attempt.
                    if (mGatt == null && mScanCallback != null && matches(result.getDevice().getName(), deviceNumber)) {
                        stopScan();
                        mState = BluetoothProfile.STATE_CONNECTING;
                        mGatt = result.getDevice().connectGatt(mContext, false, SensorLink.this);
                    }
                }
            };
            // Low-latency mode scans most aggressively, so a sensor is found quickly at the cost
            // of power.
            scanner.startScan(Collections.singletonList(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(SCAN_SERVICE)).build()),
                    new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), mScanCallback);
        }

        /** A sensor name matches when it holds the device number's last six digits (dashes ignored). */
        static boolean matches(String name, String deviceNumber) {
            // A null or blank number accepts every name. Otherwise, for example, "AB-12-345678"
            // becomes "AB12345678", whose last six characters "345678" are found in the name
            // "VTX-345678". Numbers shorter than six are used whole, and a null name never matches
            // a given number.
            if (deviceNumber == null || deviceNumber.trim().isEmpty()) return true;
            if (name == null) return false;
            String number = deviceNumber.replace("-", "").trim();
            return name.replace("-", "").contains(number.substring(Math.max(0, number.length() - 6)));
        }

        public void stopScan() {
            BluetoothAdapter adapter = adapter(mContext);
            if (mScanCallback != null && adapter != null && adapter.getBluetoothLeScanner() != null) {
                adapter.getBluetoothLeScanner().stopScan(mScanCallback);
            }
            mScanCallback = null;
            // An existing GATT connection is not ended by stopping the scan, so its state is kept.
            if (mGatt == null) mState = BluetoothProfile.STATE_DISCONNECTED;
        }

        public void close() {
            mClosed = true;
            stopScan();
            if (mGatt != null) {
                // disconnect and then close release the GATT client; with mGatt null, the next
                // connect() scans again.
                mGatt.disconnect();
                mGatt.close();
                mGatt = null;
            }
            mState = BluetoothProfile.STATE_DISCONNECTED;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // At this point the GATT link is up but not yet usable: the state stays 1 until
                // discovery finishes, so write() refuses meanwhile.
                mState = BluetoothProfile.STATE_CONNECTING;
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mState = BluetoothProfile.STATE_DISCONNECTED;
                mListener.onLinkChanged(false);
                // A sensor that restarts (after an erase) is linked again when it comes back.
                if (!mClosed) gatt.connect();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Failed discovery counts as disconnected and the listener gets false, even though the
            // GATT connection itself may remain open.
            mState = status == BluetoothGatt.GATT_SUCCESS ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED;
            mListener.onLinkChanged(mState == BluetoothProfile.STATE_CONNECTED);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The status is stored before the countdown, so the waiting writer reads it after
            // await returns.
            mWriteStatus = status;
            if (mWriteLatch != null) mWriteLatch.countDown();
        }

        /**
         * Searches the discovered services in order and returns the first one that holds the UUID;
         * before discovery the list is empty and null comes back.
         */
        private BluetoothGattCharacteristic find(UUID uuid) {
            BluetoothGatt gatt = mGatt;
            if (gatt == null) return null;
            for (BluetoothGattService service : gatt.getServices()) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
                if (characteristic != null) return characteristic;
            }
            return null;
        }

        /** Writes the text and waits (at most 5 s) for the sensor to confirm it; not on the main thread. */
        public synchronized boolean write(UUID uuid, String text) {
            BluetoothGatt gatt = mGatt;
            if (mState != BluetoothProfile.STATE_CONNECTED || gatt == null || text == null) return false;
            BluetoothGattCharacteristic characteristic = find(uuid);
            if (characteristic == null) return false;
            // synchronized lets only one write wait at a time, since the latch and status are
            // shared by all writes.
            mWriteLatch = new CountDownLatch(1);
            // Preset to failure, so a timeout or a missing callback reads as a failed write.
            mWriteStatus = BluetoothGatt.GATT_FAILURE;
            characteristic.setValue(text.getBytes(StandardCharsets.UTF_8));
            try {
                // A write that was not queued, no confirmation within 5 s, or any status other
                // than GATT_SUCCESS all give false.
                return gatt.writeCharacteristic(characteristic)
                        && mWriteLatch.await(5, TimeUnit.SECONDS)
                        && mWriteStatus == BluetoothGatt.GATT_SUCCESS;
            } catch (InterruptedException e) {
                // An interrupt during the wait counts as a failed write.
                return false;
            }
        }

        /** write() on a worker thread; callBack (may be null) gets the outcome on that thread. */
        public void send(final UUID uuid, final String text, final WriteCallBack callBack) {
            // Each call gets its own thread; the synchronized write still keeps the writes one at
            // a time.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean success = write(uuid, text);
                    if (callBack != null) callBack.done(success);
                }
            }).start();
        }
    }
}
