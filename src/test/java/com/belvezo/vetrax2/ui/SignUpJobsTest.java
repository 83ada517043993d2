/*
 * Drives the account-creation wizard end to end under Robolectric. Each test opens
 * CreateAccountActivity, either from the login screen or from the device list, then moves page by
 * page: it types into fields, clicks buttons and waits until the expected fragment is resumed in
 * the signup container. After key steps it reads the values written to the simulated sensors and
 * the backend's pet JSON. The helpers share the wizard field, so openWizard or AppDriver.next must
 * set it before type, click, await or isTop run. Alerts are read from the latest showing dialog
 * and dismissed, so later waits only see new ones.
 */
package com.belvezo.vetrax2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvezo.vetrax2.AppDriver;
import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.CreateAccountActivity;
import com.belvezo.vetrax2.ui.activity.CreateAccountActivity.SensorLink;
import com.belvezo.vetrax2.ui.activity.DataSyncActivity;
import com.belvezo.vetrax2.ui.activity.LoginActivity;
import com.belvezo.vetrax2.ui.activity.more.MoreDeviceActivity;
import com.belvezo.vetrax2.ui.fragment.signup.*;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import stub.backend.BackendServer;
import stub.sensor.Sensor;

/** The sign-up wizard and its sensor link, against the backend and sensor stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobsTest {
    /**
     * The address used for sign-up; the backend's last code for it is the one the verify page
     * accepts.
     */
    private static final String NEW = "newowner@example.com";
    /**
     * Every view lookup and fragment check in the helpers goes through this activity, so it must
     * be assigned before any of them is called.
     */
    private CreateAccountActivity wizard;

    @Before
    public void setUp() {
        AppDriver.begin();
        // Bluetooth is on and both permissions are granted for every test; the out-of-reach test
        // switches Bluetooth off itself to reach the enable request.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    @Test
    public void signUpConnectsSensorAndOpensDataSync() {
        Sensor sensor = Sensor.powerOn("VX10203");
        toVerifyCode();
        // Setting the code text alone moves the wizard on, with no click, because type idles the
        // main looper afterwards.
        type(R.id.edt_code, BackendServer.lastCode(NEW));
        await(CreatePasswordFragment.class);
        type(R.id.edt_password, "Kibble2024x");
        type(R.id.edt_confirm_password, "Kibble2024x");
        click(R.id.btn_continue);
        await(ConnectSensorFragment.class);
        assertEquals("VX10203", wizard.getPet().getDeviceNumber());
        click(R.id.btn_continue);
        // Continue opens a dialog rather than a page, so the wait polls the latest dialog for its
        // tv_goto view.
        AppDriver.waitFor("firmware notice", () -> dialogView(R.id.tv_goto) != null);
        dialogView(R.id.tv_goto).performClick(); // firmware 1.5.7 is older than 1.5.8
        await(DetectSensorFragment.class);
        AppDriver.waitFor("sensor found", () -> wizard.findViewById(R.id.layout_success).isShown());
        click(R.id.btn_continue);
        await(ConnectWifiFragment.class);
        type(R.id.edt_wifi_name, "Garden Wifi");
        type(R.id.edt_password, "s3cret-pass");
        click(R.id.btn_continue);
        // The resumed page alone is not enough; the wait also needs its continue button shown
        // before the sensor values below are read.
        AppDriver.waitFor("credentials saved", () -> isTop(ConnectingWifiFragment.class) && wizard.findViewById(R.id.btn_continue).isShown());
        assertEquals("Garden Wifi", sensor.value(SensorLink.WIFI_SSID));
        assertEquals("s3cret-pass", sensor.value(SensorLink.WIFI_PASSWORD));
        // A password was typed here, giving WPA/WPA2; the device-list test types none and gets
        // Open Network.
        assertEquals("WPA/WPA2", sensor.value(SensorLink.WIFI_SECURITY));
        // SSIDList holds JSON as a string, so the check looks for the serialized SSID entry inside
        // it.
        assertTrue(pet(203).get("SSIDList").getAsString().contains("\"SSID\":\"Garden Wifi\""));
        click(R.id.btn_continue);
        testLink(sensor, R.id.btn_ok);
        await(TestSensorCommunicationResultFragment.class);
        assertEquals("Wifi test successful (setup successfully completed)", status(203));
        click(R.id.btn_continue);
        await(NotificationSettingFragment.class);
        click(R.id.btn_allow);
        await(DoneFragment.class);
        click(R.id.btn_done);
        // The flags are masked with FLAG_ACTIVITY_NEW_TASK, and a nonzero result means that bit
        // was set on the next activity's intent.
        assertNotEquals(0, AppDriver.next(DataSyncActivity.class).getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(NEW, PreferenceHelper.getFromSharedPreferences("login_id", String.class.getName()));
    }

    @Test
    public void connectSensorFromDevicesWritesWifiAndReturnsOk() {
        // Two sensors are on; the wizard must pick VX10201, and pepper must end with no SSID
        // written.
        Sensor biscuit = Sensor.powerOn("VX10201"), pepper = Sensor.powerOn("VX10202");
        MoreDeviceActivity devices = (MoreDeviceActivity) AppDriver.start(new Intent(AppDriver.home(), MoreDeviceActivity.class));
        AppDriver.click(devices, R.id.btn_connect_sensor);
        wizard = AppDriver.next(CreateAccountActivity.class);
        await(ConnectSensorFragment.class);
        assertEquals("VX10201", wizard.getPet().getDeviceNumber());
        click(R.id.btn_continue);
        AppDriver.waitFor("sensor found", () -> isTop(DetectSensorFragment.class) && wizard.findViewById(R.id.layout_success).isShown());
        click(R.id.btn_continue);
        await(ConnectWifiFragment.class);
        // A single space still counts as a missing name and raises the required-name alert.
        type(R.id.edt_wifi_name, " ");
        click(R.id.btn_continue);
        assertEquals(wizard.getString(R.string.mgs_wifi_name_required), takeAlert());
        type(R.id.edt_wifi_name, "Porch");
        click(R.id.btn_continue);
        AppDriver.waitFor("credentials saved", () -> isTop(ConnectingWifiFragment.class) && wizard.findViewById(R.id.btn_continue).isShown());
        // No password was typed, so the security value written is Open Network.
        assertEquals("Open Network", biscuit.value(SensorLink.WIFI_SECURITY));
        assertNull(pepper.value(SensorLink.WIFI_SSID));
        assertEquals("SSID/pw written to sensor", status(201));
        click(R.id.btn_continue);
        testLink(biscuit, R.id.btn_fail);
        await(TestSensorCommunicationTroubleShotFragment.class);
        // The backend status changes some time after the failure answer, so it is polled rather
        // than read once.
        AppDriver.waitFor("failure reported", () -> status(201).startsWith("Wifi test unsuccessful"));
        click(R.id.btn_retry);
        await(TestSensorCommunicationFragment.class);
        testLink(biscuit, R.id.btn_ok);
        // When the wizard is opened from the device list, a passed link test finishes it with
        // RESULT_OK instead of moving on to the notification page.
        assertTrue(wizard.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
    }

    @Test
    public void emailStepChecksTheAddress() {
        openWizard();
        click(R.id.btn_continue);
        // An empty address shows no alert; takeAlertIfAny does not wait, so this only checks the
        // moment right after the click.
        assertNull(takeAlertIfAny());
        type(R.id.edt_email, "owner.example.com");
        click(R.id.btn_continue);
        assertEquals(wizard.getString(R.string.invalid_email_format), takeAlert());
        type(R.id.edt_email, "stranger@example.com");
        click(R.id.btn_continue);
        assertEquals(wizard.getString(R.string.account_not_exist), takeAlert());
        assertTrue(isTop(EmailFragment.class));
    }

    @Test
    public void thirdWrongCodeGoesBackAndPasswordMistakesAreShown() {
        toVerifyCode();
        // This picks a code that differs from the real one. For example, if the backend's code is
        // 000000, 111111 is typed instead.
        String wrong = "000000".equals(BackendServer.lastCode(NEW)) ? "111111" : "000000";
        for (int i = 1; i <= 3; i++) {
            type(R.id.edt_code, wrong);
            assertEquals(wizard.getString(R.string.wrong_verification_code), takeAlert());
            // The first two wrong codes leave the verify page up with its go-back link; the third
            // returns to SendVerificationFragment.
            if (i < 3) assertTrue(isTop(VerifyCodeFragment.class) && wizard.findViewById(R.id.tv_goback).isShown());
        }
        await(SendVerificationFragment.class);
        ((android.widget.RadioButton) wizard.findViewById(R.id.rb_email)).setChecked(true);
        click(R.id.btn_send_verification);
        await(VerifyCodeFragment.class);
        type(R.id.edt_code, BackendServer.lastCode(NEW));
        await(CreatePasswordFragment.class);
        // Six characters, two short of the eight-character minimum.
        type(R.id.edt_password, "short1");
        click(R.id.btn_continue);
        assertEquals(wizard.getString(R.string.password_less_than_8), takeAlert());
        type(R.id.edt_password, "Kibble2024x");
        type(R.id.edt_confirm_password, "Kibble2024y");
        click(R.id.btn_continue);
        assertEquals(wizard.getString(R.string.msg_confirm_does_not_match), takeAlert());
        assertTrue(isTop(CreatePasswordFragment.class));
    }

    @Test
    public void sensorOutOfReachIsReportedAfterBluetoothIsTurnedOn() {
        MoreDeviceActivity devices = (MoreDeviceActivity) AppDriver.start(new Intent(AppDriver.home(), MoreDeviceActivity.class));
        AppDriver.click(devices, R.id.btn_connect_sensor);
        wizard = AppDriver.next(CreateAccountActivity.class);
        await(ConnectSensorFragment.class);
        // Bluetooth is turned off only after the connect page is reached, so Continue asks for it
        // to be enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        click(R.id.btn_continue);
        // A one-element array lets the lambda keep the captured intent across polls; each call to
        // getNextStartedActivityForResult takes the entry away.
        final Intent[] ask = new Intent[1];
        AppDriver.waitFor("Bluetooth request", () -> {
            ShadowActivity.IntentForResult r = shadowOf(wizard).getNextStartedActivityForResult();
            if (r != null) ask[0] = r.intent;
            return ask[0] != null && BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(ask[0].getAction());
        });
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(wizard).receiveResult(ask[0], Activity.RESULT_OK, null);
        // This advances the main looper clock by 31 seconds, so the delayed work of the failed
        // connect runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(wizard.getString(R.string.connecting_sensor_error_connect), takeAlert());
        assertFalse(wizard.isBluetoothConnected() || wizard.findViewById(R.id.layout_success).isShown());
    }

    /** Runs the link test (Start, sensor erased, result after the wait) and answers it with okOrFail. */
    private void testLink(Sensor sensor, int okOrFail) {
        await(TestSensorCommunicationFragment.class);
        click(R.id.btn_start);
        await(TestingSensorCommunicationFragment.class);
        // The erase command is already on the sensor once the testing page is resumed.
        assertEquals(SensorLink.CMD_ERASE, sensor.value(SensorLink.COMMAND));
        // The result can take a long time, so the wait allows 60000 ms here instead of AppDriver's
        // default.
        AppDriver.waitFor("test result", 60000, () -> wizard.findViewById(R.id.layout_result).isShown());
        click(okOrFail);
    }

    private void openWizard() {
        AppDriver.launch();
        LoginActivity login = AppDriver.next(LoginActivity.class);
        // The link is found by its visible text, since no id is used for it.
        assertTrue(clickText(login.getWindow().getDecorView(), "Create an account"));
        wizard = AppDriver.next(CreateAccountActivity.class);
        await(EmailFragment.class);
    }

    private void toVerifyCode() {
        openWizard();
        type(R.id.edt_email, NEW);
        click(R.id.btn_continue);
        await(SendVerificationFragment.class);
        click(R.id.btn_send_verification);
        await(VerifyCodeFragment.class);
    }

    private boolean isTop(Class<? extends Fragment> page) {
        Fragment top = wizard.getSupportFragmentManager().findFragmentById(R.id.signup_container);
        // The page must also be resumed, so a fragment still mid-transition does not count as top.
        return page.isInstance(top) && top.isResumed();
    }

    private void await(final Class<? extends Fragment> page) {
        AppDriver.waitFor(page.getSimpleName(), () -> isTop(page));
    }

    private void type(int id, String text) {
        ((EditText) wizard.findViewById(id)).setText(text);
        // Idling the main looper runs the text watchers and the work they post before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        AppDriver.click(wizard, id);
    }

    private static boolean clickText(View v, String text) {
        // A depth-first search clicks the first TextView whose text matches and returns
        // performClick's result; a miss returns false.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static View dialogView(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // This returns null when no dialog exists or the latest one is closed, so waiting callers
        // keep polling.
        return d == null || !d.isShowing() ? null : d.findViewById(id);
    }

    /** Waits for the alert, reads its message and closes it. */
    private static String takeAlert() {
        AppDriver.waitFor("an alert", () -> dialogView(android.R.id.message) != null);
        return takeAlertIfAny();
    }

    private static String takeAlertIfAny() {
        TextView message = (TextView) dialogView(android.R.id.message);
        if (message == null) return null;
        // The dialog is dismissed so a later alert check does not read this same message again.
        ShadowDialog.getLatestDialog().dismiss();
        return message.getText().toString();
    }

    private static JsonObject pet(long id) {
        // The backend's pets state is parsed as a JSON array and matched on PetID; if nothing
        // matches, the test fails with an AssertionError.
        for (JsonElement p : new JsonParser().parse(BackendServer.state("pets")).getAsJsonArray()) {
            if (p.getAsJsonObject().get("PetID").getAsLong() == id) return p.getAsJsonObject();
        }
        throw new AssertionError("no pet " + id);
    }

    private static String status(long petId) {
        return pet(petId).get("SetupStatus").getAsString();
    }
}
