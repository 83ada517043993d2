/*
 * Runs the app's sign-in paths under Robolectric and checks where each one ends: typed
 * credentials, the three-screen password reset, a saved login, and a sync that fails part way.
 * Every test starts from AppDriver.begin and reaches a screen through AppDriver. It then acts on
 * the screen and idles the main looper, so posted work has run before the assertions read screens,
 * preferences or the local database. BackendServer scripts the server: failNext makes the next
 * calls to a named step fail, and lastCode returns the reset code it issued. Dialogs are found
 * through ShadowDialog.getLatestDialog, which is why press resets it before clicking.
 */
package com.belvezo.vetrax2.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.belvezo.vetrax2.AppDriver;
import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.ui.activity.DataSyncActivity;
import com.belvezo.vetrax2.ui.activity.ForgotPasswordActivity;
import com.belvezo.vetrax2.ui.activity.ForgotPasswordCreatePasswordActivity;
import com.belvezo.vetrax2.ui.activity.ForgotPasswordVerifyCodeActivity;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.belvezo.vetrax2.ui.activity.LoginActivity;
import com.belvezo.vetrax2.utils.DESEUtils;
import com.belvezo.vetrax2.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.backend.BackendServer;

/** Log in, forgotten password, auto-login and the data sync that leads to Home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class LoginSyncJobsTest {

    @Before
    public void setUp() {
        // Runs before each test, so each one starts from AppDriver's starting state; the saveLogin
        // and failNext calls in the tests come after it.
        AppDriver.begin();
    }

    private static LoginActivity loginScreen() {
        // Expects the login screen as the next screen after launch; the tests call this only when
        // there is no working saved login.
        AppDriver.launch();
        return AppDriver.next(LoginActivity.class);
    }

    /** Clicks the view that shows this text, as a finger on the button would. */
    private static void tap(Activity a, String text) {
        // Searches the whole window from the decor view by the text it shows, so no view id is
        // needed; if nothing matches, the assert names the missing text.
        View v = AppDriver.find(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
        // Idling the main looper runs whatever the click posted, such as a request or a dialog,
        // before the caller checks for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits until Home shows the first pet, laid out on the screen. */
    private static void showsPet(HomeActivity home) {
        final View root = home.getWindow().getDecorView();
        AppDriver.waitFor("the pet on Home", () -> {
            View v = AppDriver.find(root, "Biscuit");
            // A width above zero is required as well as isShown, so the wait lasts until layout
            // has sized the view and the screenshot that follows shows it.
            return v != null && v.isShown() && v.getWidth() > 0;
        });
    }

    /** Waits for a shown dialog whose title or message holds this string resource. */
    private static Dialog alert(final int res) {
        // The resource becomes text because the dialog is matched by the words its views show, not
        // by id; the wait ends only when the latest dialog is showing and holds that text.
        final String text = RuntimeEnvironment.getApplication().getString(res);
        AppDriver.waitFor("alert " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && AppDriver.find(d.getWindow().getDecorView(), text) != null;
        });
        // Read again after the wait, whose last check already proved this dialog is showing with
        // the text.
        return ShadowDialog.getLatestDialog();
    }

    /** The next screen of the app that was started, if any (permission requests skipped). */
    private static String startedScreen() {
        Intent i;
        // Drains the queue of started intents and skips those with no component, such as implicit
        // requests; returns the first explicit screen's short class name, or null when none was
        // started, which the tests assert.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null) return i.getComponent().getShortClassName();
        }
        return null;
    }

    /**
     * Because of the cast, only support AlertDialogs can be pressed; which is a DialogInterface
     * button constant such as BUTTON_POSITIVE.
     */
    private static void press(Dialog d, int which) {
        ShadowDialog.reset(); // a dialog that the click leads to is the next one found
        ((AlertDialog) d).getButton(which).performClick();
        // Idles so that whatever the button triggers (a finish, a retried request or a new dialog)
        // has run before the next check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String encrypted(String password) throws Exception {
        // The stored login_pwd is compared with this 3DES ECB result, which proves the password is
        // kept in that form and not as typed.
        return DESEUtils.encryptThreeDESECB(password, "PLACEHOLDER_3DES_KEY_24B");
    }

    @Test
    public void logInWithEmailAndPasswordSyncsToHome() throws Exception {
        LoginActivity login = loginScreen();
        AppDriver.type(login, R.id.edt_username, AppDriver.EMAIL);
        AppDriver.type(login, R.id.edt_password, AppDriver.PASSWORD);
        tap(login, "Log in");
        // The sync screen must come first and Home after it; next is given the screens in this
        // order.
        AppDriver.next(DataSyncActivity.class);
        HomeActivity home = AppDriver.next(HomeActivity.class);
        // 101 is the client id this email maps to in these tests; other tests read pets and
        // announcements with the same id.
        assertEquals(101, DataMgr.loginResultBean.getClientID());
        assertEquals(encrypted(AppDriver.PASSWORD), PreferenceHelper.getString("login_pwd"));
        showsPet(home);
        AppDriver.screenshot(home, "login-home");
    }

    @Test
    public void emptyFieldSendsNothingAndWrongPasswordShowsLoginFailed() {
        LoginActivity login = loginScreen();
        AppDriver.type(login, R.id.edt_username, AppDriver.EMAIL);
        tap(login, "Log in");
        // Only the username was filled, and no dialog at all appears, not even a progress one;
        // this is taken as the sign that no request was sent.
        assertNull("an empty password starts no request", ShadowDialog.getLatestDialog());
        AppDriver.type(login, R.id.edt_password, "Wrong-Password1");
        tap(login, "Log in");
        // The wrong password reaches the server and comes back as the login_failed alert.
        alert(R.string.login_failed);
        AppDriver.screenshot(login, "login-failed");
        // After the failure, no screen has been started and no login_id has been saved, so a later
        // launch has nothing to retry.
        assertNull(startedScreen());
        assertNull(PreferenceHelper.getString("login_id"));
    }

    @Test
    public void forgottenPasswordSetsANewOneAndSyncsToHome() throws Exception {
        LoginActivity login = loginScreen();
        tap(login, "Forgot password?");
        ForgotPasswordActivity forgot = AppDriver.next(ForgotPasswordActivity.class);
        AppDriver.type(forgot, R.id.edt_email, AppDriver.EMAIL);
        tap(forgot, "Send code");
        ForgotPasswordVerifyCodeActivity verify = AppDriver.next(ForgotPasswordVerifyCodeActivity.class);
        // The code is read from the backend for this email, as the user would read it from the
        // mail; null would mean no code was issued.
        String code = BackendServer.lastCode(AppDriver.EMAIL);
        assertNotNull(code);
        // Typing the code alone moves on to the next screen; no button is tapped.
        AppDriver.type(verify, R.id.edt_code, code);
        ForgotPasswordCreatePasswordActivity create = AppDriver.next(ForgotPasswordCreatePasswordActivity.class);
        AppDriver.type(create, R.id.edt_password, "NewSecret99");
        AppDriver.type(create, R.id.edt_confirm_password, "NewSecret99");
        AppDriver.click(create, R.id.btn_continue);
        // a new task, so Back from Home does not return to the finished screens
        assertNotEquals(0, AppDriver.next(DataSyncActivity.class).getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        AppDriver.next(HomeActivity.class);
        // The new password is what is stored now, in the same encrypted form as after a normal
        // login.
        assertEquals(encrypted("NewSecret99"), PreferenceHelper.getString("login_pwd"));
    }

    @Test
    public void newPasswordRules() {
        // The screen is started on its own with the email and code extras, so the rules are
        // checked without the earlier reset screens.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordCreatePasswordActivity.class)
                .putExtra("email", AppDriver.EMAIL).putExtra("code", "123456");
        Activity create = AppDriver.start(i);
        // Each row holds the password, the confirmation, and the expected message's resource id
        // kept as a string so one array holds all three: too short, on the blacklist, and a
        // confirmation that does not match.
        String[][] cases = {{"Short1", "Short1", "" + R.string.password_less_than_8},
                {"password123", "password123", "" + R.string.password_match_blacklist},
                {"NewSecret99", "NewSecret98", "" + R.string.msg_confirm_does_not_match}};
        for (String[] c : cases) {
            AppDriver.type(create, R.id.edt_password, c[0]);
            AppDriver.type(create, R.id.edt_confirm_password, c[1]);
            AppDriver.click(create, R.id.btn_continue);
            // Dismissing matters because alert waits for the latest dialog to be showing; a dialog
            // left open from the previous row could otherwise satisfy the next wait.
            alert(Integer.parseInt(c[2])).dismiss();
        }
        // None of the three rejected attempts started another screen.
        assertNull(startedScreen());
    }

    @Test
    public void threeWrongCodesSendTheUserBack() {
        Activity forgot = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordActivity.class));
        AppDriver.type(forgot, R.id.edt_email, AppDriver.EMAIL);
        tap(forgot, "Send code");
        final ForgotPasswordVerifyCodeActivity verify = AppDriver.next(ForgotPasswordVerifyCodeActivity.class);
        Intent request;
        // The email screen may also have started requests with no component; the loop keeps the
        // explicit request for the verify screen so its result can be handed back at the end.
        do request = shadowOf(forgot).getNextStartedActivityForResult().intent; while (request.getComponent() == null);
        // Picks a code that cannot be the issued one: 000000, or 111111 when 000000 is the real
        // code.
        String wrong = BackendServer.lastCode(AppDriver.EMAIL).equals("000000") ? "111111" : "000000";
        // Each of the first two wrong codes brings the wrong-code alert and clears the field for
        // the next try.
        for (int n = 1; n <= 2; n++) {
            AppDriver.type(verify, R.id.edt_code, wrong);
            alert(R.string.wrong_verification_code).dismiss();
            assertEquals("", ((EditText) verify.findViewById(R.id.edt_code)).getText().toString());
        }
        // After the second failure, the go-back link is shown.
        assertTrue(verify.findViewById(R.id.tv_goback).isShown());
        AppDriver.type(verify, R.id.edt_code, wrong);
        // The third wrong code finishes the verify screen without any tap; the wait ends once it
        // is finishing.
        AppDriver.waitFor("back to the email screen", verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // Robolectric does not pass the result between the two activities by itself, so it is
        // delivered by hand with the code the verify screen set.
        shadowOf(forgot).receiveResult(request, Activity.RESULT_OK, null);
        // The email screen answers that result with the wrong-code alert.
        alert(R.string.wrong_verification_code);
    }

    @Test
    public void savedLoginSyncsEveryStepToHome() {
        // Home is reached through AppDriver.home; the checks below read what each sync step left
        // in the database and preferences.
        HomeActivity home = AppDriver.home();
        Context app = RuntimeEnvironment.getApplication();
        List<PatientBean> pets = PetParentDB.PatientGetAll(101);
        // Client 101 has two pets, and the first one is the current pet on Home.
        assertEquals(2, pets.size());
        int pet = pets.get(0).getId();
        assertEquals(pet, HomeActivity.getCurrentPet().getId());
        assertNotNull(PreferenceHelper.getString("getAppWebUrlLinks"));
        assertEquals("Morgan", DataMgr.getmClient().getLastName());
        // Tiles (three for the first pet), behaviors, index, activity, measures and dismiss
        // buttons are each checked on their own, so a skipped step fails its own assert.
        assertEquals(3, PetParentDB.TileInfoGetAll(pet).size());
        assertFalse(PetParentDB.GetBehaviors(pet).isEmpty());
        assertNotNull(PetParentDB.GetPatientIndex(pet));
        assertFalse(PetParentDB.GetActivityData(pet).isEmpty());
        assertFalse(PetParentDB.GetMeasureData(pet).getMeasureDatas().isEmpty());
        assertFalse(PetParentDB.DismissButtonsGetAll().isEmpty());
        assertTrue(app.getSharedPreferences("IsJointCompetition", 0).getBoolean("IsJointCompetition", false));
        assertNotNull(app.getSharedPreferences("GetPatientStartWeight", 0).getString("pswCurPetStartWeight", null));
        assertEquals("40", PreferenceHelper.getString("pet_vet_target"));
        // The sync wrote a time, so last_sync_time is no longer the default of 0.
        assertTrue(PreferenceHelper.getLong("last_sync_time", 0) > 0);
        showsPet(home);
        AppDriver.screenshot(home, "saved-login-home");
    }

    @Test
    public void savedLoginThatFailsShowsTheLoginScreen() {
        // The saved login holds an outdated password, so the automatic login fails and the login
        // form shows instead of a sync screen.
        AppDriver.saveLogin(AppDriver.EMAIL, "Outdated-Password1");
        LoginActivity login = loginScreen();
        assertTrue(login.findViewById(R.id.edt_username).isShown());
    }

    @Test
    public void failingSyncStepOffersExitAndRetry() {
        AppDriver.saveLogin(AppDriver.EMAIL, AppDriver.PASSWORD);
        // Only the next GetAppWebUrlLinks call fails, so one alert appears.
        BackendServer.failNext("GetAppWebUrlLinks", 1);
        AppDriver.launch();
        DataSyncActivity sync = AppDriver.next(DataSyncActivity.class);
        // The positive button is Exit, as the assert's message says; the sync screen then
        // finishes.
        press(alert(R.string.vtrax_could_not_communicate_servers), DialogInterface.BUTTON_POSITIVE);
        assertTrue("Exit closes the sync", sync.isFinishing());

        // GetBehaviors fails twice, so retry is pressed twice and the third call succeeds.
        BackendServer.failNext("GetBehaviors", 2);
        AppDriver.launch();
        sync = AppDriver.next(DataSyncActivity.class);
        for (int n = 1; n <= 2; n++) {
            Dialog d = alert(R.string.vtrax_could_not_communicate_servers);
            if (n == 1) AppDriver.screenshot(sync, "sync-retry");
            // Progress stays at 4 while behaviors fail: the four steps named in the message are
            // done, and the failing step adds nothing.
            assertEquals("client, pets, tiles, tile receipt", 4f, ((RoundCornerProgressBar) sync.findViewById(R.id.progressBar)).getProgress(), 0f);
            press(d, DialogInterface.BUTTON_NEGATIVE);
        }
        // After the second retry, the sync goes on to Home and the behaviors are now stored.
        AppDriver.next(HomeActivity.class);
        assertFalse(PetParentDB.GetBehaviors(HomeActivity.getCurrentPet().getId()).isEmpty());
    }
}
