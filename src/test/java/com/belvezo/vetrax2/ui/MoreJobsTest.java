/*
 * Walks the More tab's screens of the signed-in app and checks both what they show and what
 * reaches BackendServer and local storage. Most tests reach a screen with more, act through
 * AppDriver or the small helpers, then read results from views, toasts, dialogs,
 * BackendServer.state and PetParentDB. Screens opened for a result are run by forResult, which
 * starts the requested activity, lets the test act on it and delivers its result. back mimics a
 * return to a covered screen by pausing and resuming it. Photo tests write one-colour PNG files so
 * the picture finally shown can be matched by its centre pixel.
 */
package com.belvezo.vetrax2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.*;
import android.widget.*;

import com.belvezo.vetrax2.AppDriver;
import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.layer.PushNotificationReceiver;
import com.belvezo.vetrax2.ui.activity.*;
import com.belvezo.vetrax2.ui.activity.clip.ClipActivity;
import com.belvezo.vetrax2.ui.activity.more.*;
import com.belvezo.vetrax2.ui.dialog.PromptPermissionDialog;
import com.belvezo.vetrax2.utils.*;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Consumer;

import androidx.test.platform.app.InstrumentationRegistry;
import stub.backend.BackendServer;

/** The More tab's pets, devices and Wi-Fi, account, units and notifications screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class MoreJobsTest {
    /**
     * Key given to DESEUtils.encryptThreeDESECB so expected password ciphertexts can be compared
     * with what the backend and preferences hold.
     */
    private static final String KEY = "PLACEHOLDER_3DES_KEY_24B";
    /**
     * Camera and storage permissions, granted together; their order matches the three grant
     * results handed to onRequestPermissionsResult.
     */
    private static final String[] PHOTO_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        AppDriver.begin();
        // FileProvider caches its roots statically: drop the previous test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    // ---- helpers

    /** From the launcher to Home, the More tab, then the row's screen. */
    private static <T extends Activity> T more(int row, Class<T> screen) {
        // Home first, then the More tab, then the row; the row id must be on Home's More page.
        HomeActivity home = AppDriver.home();
        AppDriver.click(home, R.id.lin_to_more);
        AppDriver.click(home, row);
        return AppDriver.next(screen);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, without key events, then idles so that work posted by text watchers,
     * such as formatting, has run.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the text from the toast's own view through R.id.message; null when no toast has been
     * shown.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    private static boolean dialogHas(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog counts, so a dismissed one that held the text does not match.
        return d != null && d.isShowing() && contains(d.getWindow().getDecorView(), text);
    }

    private static boolean contains(View v, String text) {
        // Substring match on any TextView in the tree, searched depth first.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The user comes back to a screen that an edit screen covered. */
    private static void back(Activity a) {
        // Pause then resume is the lifecycle of returning to a covered screen; the tests then wait
        // for refreshed text instead of asserting at once.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        idle();
    }

    /** Runs the screen that `from` started for a result, lets the user act on it, hands its result back. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> void forResult(Activity from, Class<T> screen, Consumer<T> user) {
        // Must follow the action that started the screen; the asserted class name guards against
        // handing back the wrong request.
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        T next = (T) AppDriver.start(started.intent);
        user.accept(next);
        // Passes back the result code and intent the started screen set, as its finish would
        // deliver them.
        shadowOf(from).receiveResult(started.intent, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
        idle();
    }

    private static JSONObject backend(String list, int index) throws Exception {
        // Parses the named list from the backend's state JSON and returns one entry; for example,
        // pets index 1 is the second pet.
        return new JSONArray(BackendServer.state(list)).getJSONObject(index);
    }

    private static File photo(File f, int colour) throws Exception {
        // A 60 by 40 bitmap filled with one colour and saved as PNG, so any pixel of the shown
        // picture can be compared with that colour.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static View pet(MorePetsActivity pets, int position, int id) {
        // getChildAt counts laid-out rows, so position is a row on screen in the horizontal pet
        // list.
        return ((ViewGroup) pets.findViewById(R.id.hlv_pets)).getChildAt(position).findViewById(id);
    }

    /** The pet's camera button, then a choice in the camera-or-album sheet. */
    private static void pick(MorePetsActivity pets, int position, int choice) {
        pet(pets, position, R.id.iv_camera).performClick();
        // The sheet is the latest dialog, and choice is its camera or album item.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        idle();
    }

    private static int shownColour(MorePetsActivity pets, int position) {
        Drawable d = ((ImageView) pet(pets, position, R.id.iv_pet)).getDrawable();
        // Returns 0 while no bitmap is shown; 0 is transparent and never equals the colours the
        // tests wait for.
        if (!(d instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // Centre pixel of the shown bitmap; a picture scaled or cropped around its middle still
        // shows the file's colour there.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    // ---- pets

    @Test
    public void petsShowTheirDetailsAndANewCameraPhotoIsCroppedUploadedAndShown() throws Exception {
        final MorePetsActivity pets = more(R.id.lin_pets, MorePetsActivity.class);
        assertEquals("Biscuit", text(pets, R.id.tv_name));
        assertEquals("Atopic dermatitis", text(pets, R.id.tv_payment_info));
        AdapterView<?> list = pets.findViewById(R.id.hlv_pets);
        // Selects the second pet, whose details then replace the first pet's.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertEquals("Pepper", text(pets, R.id.tv_name));
        assertEquals("38.2", text(pets, R.id.tv_weight));
        assertEquals("N/A", text(pets, R.id.tv_secondary_diagnosis));
        assertEquals("Mobility Care", text(pets, R.id.tv_plan_name));

        // Permissions are granted first, so the camera choice opens the camera without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHOTO_PERMISSIONS);
        pick(pets, 1, R.id.tv_camera);
        IntentForResult camera = shadowOf(pets).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // The photo is written at DataMgr.tempPhotoPath before the OK result is delivered, as the
        // camera would leave it.
        photo(new File(DataMgr.tempPhotoPath), Color.GREEN);
        shadowOf(pets).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The crop screen's use button returns the cropped photo for upload.
        forResult(pets, ClipActivity.class, clip -> AppDriver.click(clip, R.id.tv_use));
        AppDriver.waitFor("the new picture", () -> shownColour(pets, 1) == Color.GREEN);
        String url = backend("pets", 1).getString("PhotoUrl");
        // The backend now has a new URL for the second pet, and the database holds the same one.
        assertFalse(url.endsWith("pet202.png"));
        assertEquals(url, PetParentDB.PatientGetAll(101).get(1).getPicture());
    }

    @Test
    public void photoAsksForPermissionsAndAnAlbumPhotoThatFailsToUploadKeepsTheOldPicture() throws Exception {
        final MorePetsActivity pets = more(R.id.lin_pets, MorePetsActivity.class);
        while (shadowOf(pets).getNextStartedActivityForResult() != null) ;
        // Requests pending from opening the screen were drained just before, so the nulls asserted
        // below mean nothing new was started.
        pick(pets, 0, R.id.tv_camera);
        // Without permissions, the camera choice shows the prompt dialog and starts nothing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PromptPermissionDialog);
        assertNull(shadowOf(pets).getNextStartedActivityForResult());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The prompt's OK asks for the permissions with request code 10.
        assertEquals(10, shadowOf(pets).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHOTO_PERMISSIONS);
        // The results handed back grant all three, 0 being PERMISSION_GRANTED, and the camera is
        // then started.
        pets.onRequestPermissionsResult(10, PHOTO_PERMISSIONS, new int[]{0, 0, 0});
        IntentForResult camera = shadowOf(pets).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // Cancelling the camera starts no crop screen.
        shadowOf(pets).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(pets).getNextStartedActivityForResult());

        pick(pets, 0, R.id.tv_choose_photos);
        IntentForResult album = shadowOf(pets).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        File picked = photo(new File(pets.getCacheDir(), "album.png"), Color.BLUE);
        // The album returns a file URI to a blue PNG in the cache folder.
        shadowOf(pets).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The next upload fails once.
        BackendServer.failNext("UploadPatientPhoto", 1);
        forResult(pets, ClipActivity.class, clip -> AppDriver.click(clip, R.id.tv_use));
        final Dialog uploading = ShadowDialog.getLatestDialog();
        assertTrue(uploading instanceof ProgressDialog);
        // The progress dialog closes when the upload ends, even though it failed.
        AppDriver.waitFor("the upload's end", () -> !uploading.isShowing());
        // The old picture is kept both on the backend and in the database.
        assertTrue(backend("pets", 0).getString("PhotoUrl").endsWith("pet201.png"));
        assertTrue(PetParentDB.PatientGetAll(101).get(0).getPicture().endsWith("pet201.png"));
    }

    // ---- devices and Wi-Fi

    @Test
    public void devicesShowTheSensorAndLeadToItsSettingsAndWifiNetworks() {
        MoreDeviceActivity devices = more(R.id.lin_devices, MoreDeviceActivity.class);
        assertEquals("VX10201", text(devices, R.id.tv_device_name));
        assertEquals("80%", text(devices, R.id.tv_battery));
        assertFalse(text(devices, R.id.tv_last_seen).equals("N/A"));
        // The connect-sensor button is hidden on this screen.
        assertEquals(View.GONE, devices.findViewById(R.id.btn_connect_sensor).getVisibility());

        // With Bluetooth off, opening the sensor's settings first asks to enable it; an OK result
        // lets the settings screen open.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        AppDriver.click(devices, R.id.lin_agl_1);
        IntentForResult enable = shadowOf(devices).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        shadowOf(devices).receiveResult(enable.intent, Activity.RESULT_OK, null);
        MoreAglSettingActivity settings = AppDriver.next(MoreAglSettingActivity.class);
        assertEquals("VX10201", text(settings, R.id.tv_device_no));
        assertEquals("Firmware: 2.1.4", text(settings, R.id.tv_firmware));

        AppDriver.click(settings, R.id.lin_wifi);
        MoreManageWifiActivity wifi = AppDriver.next(MoreManageWifiActivity.class);
        ViewGroup networks = wifi.findViewById(R.id.lv_networks);
        // The first network row shows HomeNet before the add.
        assertEquals("HomeNet", ((TextView) networks.getChildAt(0).findViewById(R.id.tv_network_type)).getText().toString());
        AppDriver.click(wifi, R.id.lin_add_wifi);
        // The add screen runs for a result, and saving Garden puts it at the top of the list.
        forResult(wifi, MoreAddNewWiFiActivity.class, add -> {
            type(add, R.id.et_wifi_ssid, "Garden");
            AppDriver.click(add, R.id.tv_save);
        });
        assertEquals("Garden", ((TextView) networks.getChildAt(0).findViewById(R.id.tv_network_type)).getText().toString());
        ((ListView) networks).performItemClick(networks.getChildAt(0), 0, 0);
        Activity network = AppDriver.next(MoreTheInternetActivity.class);
        // The network screen's title is the name shown in the tapped row.
        assertEquals(((TextView) networks.getChildAt(0).findViewById(R.id.tv_network_name)).getText().toString(),
                ((TextView) network.findViewById(R.id.nav_tv_title)).getText().toString());
        AppDriver.click(network, R.id.lin_update_wifi_password);
        Activity password = AppDriver.next(MoreUpdateWifiPasswordActivity.class);
        type(password, R.id.et_enter_pwd, "garden-pass");
        AppDriver.click(password, R.id.tv_save);
        // Saving a non-blank password finishes the screen.
        assertTrue(password.isFinishing());
    }

    @Test
    public void sensorStatusFromTheHomeMenuShowsTheBackendsDeviceStatus() {
        AppDriver.click(AppDriver.home(), R.id.imv_sensor_status);
        final SensorStatusActivity status = AppDriver.next(SensorStatusActivity.class);
        assertEquals("VX10201", text(status, R.id.tv_device_number));
        assertEquals("Battery: 80%", text(status, R.id.tv_battery));
        // The uploading status is filled in after the other fields, so the test waits for it.
        AppDriver.waitFor("device status", () -> text(status, R.id.tv_data_uploading).equals("Data uploading: Yes"));
        assertFalse(text(status, R.id.tv_last_data_received).contains("N/A"));
    }

    @Test
    public void wifiScreensRefuseBlankFieldsAndTheGatewayLeadsToItsNetwork() {
        Activity add = AppDriver.start(intent(MoreAddNewWiFiActivity.class));
        // Whitespace-only input counts as blank: the SSID screen stays open and shows a
        // required-name dialog.
        type(add, R.id.et_wifi_ssid, "   ");
        AppDriver.click(add, R.id.tv_save);
        assertFalse(add.isFinishing());
        assertTrue(dialogHas(add.getString(R.string.mgs_wifi_name_required)));

        Activity password = AppDriver.start(intent(MoreUpdateWifiPasswordActivity.class));
        type(password, R.id.et_enter_pwd, "  ");
        AppDriver.click(password, R.id.tv_save);
        // The password screen answers a blank entry with a toast instead of a dialog.
        assertEquals(password.getString(R.string.please_enter_password), toast());
        assertFalse(password.isFinishing());

        // The gateway's edit Wi-Fi row leads to the networks screen.
        AppDriver.click(AppDriver.start(intent(MoreGatewayActivity.class)), R.id.lin_edit_wifi);
        AppDriver.next(MoreThisInternetsActivity.class);
    }

    // ---- account

    @Test
    public void accountNameThenPhoneChangeShowAndAreStoredWithTheNamesKept() throws Exception {
        final MoreAccountActivity account = more(R.id.lin_acount, MoreAccountActivity.class);
        assertEquals("Alex Morgan", text(account, R.id.tv_name));
        AppDriver.click(account, R.id.lin_name);
        MoreEditNameActivity name = AppDriver.next(MoreEditNameActivity.class);
        // The edit screen starts with the stored last name.
        assertEquals("Morgan", text(name, R.id.et_enter_last_name));
        type(name, R.id.et_enter_first_name, "Alexandra");
        type(name, R.id.et_enter_last_name, "Moore");
        AppDriver.click(name, R.id.tv_save);
        AppDriver.waitFor("name saved", name::isFinishing);
        // After the edit screen finishes, the account screen is resumed and the test waits until
        // it shows the new name.
        back(account);
        AppDriver.waitFor("new name", () -> text(account, R.id.tv_name).equals("Alexandra Moore"));

        AppDriver.click(account, R.id.lin_phone);
        MoreEditPhoneNumberActivity phone = AppDriver.next(MoreEditPhoneNumberActivity.class);
        type(phone, R.id.et_enter_phone_number, "15551234567");
        // The field shows 11 digits formatted as 1 (555) 123-4567, while the account screen later
        // shows the plain digits.
        assertEquals("1 (555) 123-4567", text(phone, R.id.et_enter_phone_number));
        assertTrue(phone.findViewById(R.id.tv_save).isEnabled());
        AppDriver.click(phone, R.id.tv_save);
        AppDriver.waitFor("phone saved", phone::isFinishing);
        back(account);
        AppDriver.waitFor("new phone", () -> text(account, R.id.tv_phone).equals("15551234567"));
        assertEquals("Alexandra Moore", text(account, R.id.tv_name));
        // The backend keeps the new name together with the new phone, so saving the phone did not
        // overwrite the name.
        JSONObject client = backend("clients", 0);
        assertEquals("Alexandra Moore 15551234567", client.getString("FirstName") + " "
                + client.getString("LastName") + " " + client.getString("PhoneNumber"));
    }

    @Test
    public void accountEmailAndPasswordChangeShowAndAreStored() throws Exception {
        final MoreAccountActivity account = more(R.id.lin_acount, MoreAccountActivity.class);
        AppDriver.click(account, R.id.lin_email);
        MoreEditEmailActivity email = AppDriver.next(MoreEditEmailActivity.class);
        assertEquals(AppDriver.EMAIL, text(email, R.id.et_enter_email));
        type(email, R.id.et_enter_new_email, "alex@example.org");
        type(email, R.id.et_confirm_new_email, "alex@example.org");
        AppDriver.click(email, R.id.tv_save);
        AppDriver.waitFor("email saved", email::isFinishing);
        back(account);
        AppDriver.waitFor("new email", () -> text(account, R.id.tv_email).equals("alex@example.org"));
        assertEquals("alex@example.org", backend("clients", 0).getString("Email"));
        // The saved login_id follows the new email.
        assertEquals("alex@example.org", PreferenceHelper.getFromSharedPreferences("login_id", String.class.getName()));

        AppDriver.click(account, R.id.lin_change_pwd);
        MoreChangePwdActivity pwd = AppDriver.next(MoreChangePwdActivity.class);
        type(pwd, R.id.et_old_password, AppDriver.PASSWORD);
        type(pwd, R.id.et_new_password, "Walkies2024");
        type(pwd, R.id.et_confirm_password, "Walkies2024");
        AppDriver.click(pwd, R.id.tv_save);
        AppDriver.waitFor("password saved", pwd::isFinishing);
        // The new password is expected in encrypted form both on the backend and in login_pwd.
        String encrypted = DESEUtils.encryptThreeDESECB("Walkies2024", KEY);
        assertEquals(encrypted, backend("clients", 0).getString("Password"));
        assertEquals(encrypted, PreferenceHelper.getFromSharedPreferences("login_pwd", String.class.getName()));
    }

    @Test
    public void accountEditsRefuseMistakesAndKeepTheStoredValues() throws Exception {
        MoreAccountActivity account = more(R.id.lin_acount, MoreAccountActivity.class);
        AppDriver.click(account, R.id.lin_name);
        MoreEditNameActivity name = AppDriver.next(MoreEditNameActivity.class);
        // A blank last name is refused with a toast.
        type(name, R.id.et_enter_last_name, "  ");
        AppDriver.click(name, R.id.tv_save);
        assertEquals(name.getString(R.string.please_enter_last_name), toast());

        AppDriver.click(account, R.id.lin_email);
        MoreEditEmailActivity email = AppDriver.next(MoreEditEmailActivity.class);
        type(email, R.id.et_enter_new_email, "newowner@example.com");
        type(email, R.id.et_confirm_new_email, "newowner@example.com");
        AppDriver.click(email, R.id.tv_save);
        // An email the backend already holds is refused with this toast, and the screen stays
        // open.
        AppDriver.waitFor("refusal", () -> "This email address is already in use.".equals(toast()));
        assertFalse(email.isFinishing());

        AppDriver.click(account, R.id.lin_change_pwd);
        MoreChangePwdActivity pwd = AppDriver.next(MoreChangePwdActivity.class);
        type(pwd, R.id.et_old_password, "NotMyPassword1");
        type(pwd, R.id.et_new_password, "Walkies2024");
        type(pwd, R.id.et_confirm_password, "Walkies2024");
        AppDriver.click(pwd, R.id.tv_save);
        // A wrong current password brings an alert, and the screen stays open.
        AppDriver.waitFor("wrong password alert", () -> dialogHas("The current password is not correct."));
        assertFalse(pwd.isFinishing());
        // None of the refused edits reached the backend: last name, email and password are
        // unchanged.
        JSONObject client = backend("clients", 0);
        assertEquals("Morgan", client.getString("LastName"));
        assertEquals(AppDriver.EMAIL, client.getString("Email"));
        assertEquals(DESEUtils.encryptThreeDESECB(AppDriver.PASSWORD, KEY), client.getString("Password"));
    }

    // ---- units and notifications

    @Test
    public void unitChoicesAreStoredShownAndUsedAndTheNotificationSettingShows() {
        HomeActivity home = AppDriver.home();
        AppDriver.click(home, R.id.lin_to_more);
        AppDriver.click(home, R.id.lin_units_and_time);
        MoreUnitsActivity units = AppDriver.next(MoreUnitsActivity.class);
        // Each row holds the units row, its picker screen, the option to pick, the view on the
        // units screen, and the text it should then show.
        Object[][] picks = {{R.id.lin_time, MoreTimeActivity.class, R.id.lin_24_hour_clock, R.id.tv_time, R.string.hour_24_clock},
                {R.id.lin_temperature, MoreTemperatureActivity.class, R.id.lin_celcius, R.id.tv_temp, R.string.celcius},
                {R.id.lin_weight, MoreWeightActivity.class, R.id.lin_kilograms, R.id.tv_weight, R.string.kilograms}};
        for (Object[] p : picks) {
            AppDriver.click(units, (Integer) p[0]);
            @SuppressWarnings("unchecked") Activity picker = AppDriver.next((Class<Activity>) p[1]);
            AppDriver.click(picker, (Integer) p[2]);
            // The picker is closed by hand and the units screen resumed, as on a return.
            picker.finish();
            back(units);
            assertEquals(units.getString((Integer) p[4]), text(units, (Integer) p[3]));
        }
        // the weight screen, opened from Home's weigh-in tile, reads the stored unit
        AppDriver.click(home, R.id.lin_to_home);
        // The weigh-in tile opens the weight screen, which shows kgs from the stored choice.
        AppDriver.weighInTile(home).performClick();
        assertEquals("kgs", text(AppDriver.next(UpdateWeightActivity.class), R.id.tv_unit_edit));

        AppDriver.click(home, R.id.lin_to_more);
        AppDriver.click(home, R.id.lin_notifications);
        CheckBox deliver = AppDriver.next(MoreNotificationActivity.class).findViewById(R.id.cb_deliver);
        assertTrue(deliver.isShown());
        assertTrue(deliver.isChecked()); // the setting is on until turned off
        // Unchecking also turns the setting off as the push receiver's Notifications reads it.
        deliver.performClick();
        assertFalse(new PushNotificationReceiver.Notifications(home).isEnabled());
    }
}
