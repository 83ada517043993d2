/*
 * Checks the app's BaseApi request classes and the DataSource Retrofit path against the backend,
 * using client 101 with two pets and plan 302. The send and patients helpers turn each
 * asynchronous call into a return value by blocking until the listener or callback fires.
 * Passwords are always given in encrypted form. The stale-session test relies on the login_id and
 * login_pwd preferences being used to log in again.
 */
package com.belvezo.vetrax2.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.belvezo.vetrax2.AppDriver;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.api.retrofit.NoneOKResponseException;
import com.belvezo.vetrax2.api.retrofit.screenlifecycle.ScreenLifecycleCollector;
import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.LoginResultBean;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.PlanInfoBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.utils.DESEUtils;
import com.belvezo.vetrax2.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The app's own api classes against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {
    private static final String EMAIL = "owner@example.com";

    @Before
    public void setUp() {
        AppDriver.begin();
    }

    /**
     * LoginApi and the saved preferences both take the password already encrypted by DESEUtils
     * with this fixed key.
     */
    private static String encrypted(String password) throws Exception {
        return DESEUtils.encryptThreeDESECB(password, "PLACEHOLDER_3DES_KEY_24B");
    }

    /** Sends a BaseApi request and returns what its doResponse handed to the listener. */
    private static ResponseBean send(BaseApi api) throws InterruptedException {
        // A one-element array lets the lambda hand its result back, since a lambda can only
        // capture effectively final locals.
        final ResponseBean[] out = new ResponseBean[1];
        final CountDownLatch done = new CountDownLatch(1);
        // The listener is replaced before sending, so the latch counts down on the response this
        // request reports.
        api.requestApiFinishListener = (bean, method) -> {
            out[0] = bean;
            done.countDown();
        };
        api.sendRequest();
        // If no response arrives within 20 seconds the test fails here instead of returning null.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return out[0];
    }

    /** Runs a DataSource call and returns its result, or the Throwable that reached onError. */
    private static Object patients(long clientId) {
        // Holds either the list or the Throwable; either one being non-null ends the wait below.
        final Object[] out = new Object[1];
        DataSource.getInstance().getPatients(new ScreenLifecycleCollector(), clientId, new DataCallback<ArrayList<PatientBean>>() {
            @Override
            public void onSuccess(ArrayList<PatientBean> object) {
                out[0] = object;
            }

            @Override
            public void onError(Throwable throwable) {
                out[0] = throwable;
            }
        });
        // No latch is used here; waitFor polls until one of the callbacks has written out[0].
        AppDriver.waitFor("GetPatients", () -> out[0] != null);
        return out[0];
    }

    @Test
    public void loginAcceptsTheStoredPasswordOnly() throws Exception {
        LoginResultBean good = (LoginResultBean) send(new LoginApi(EMAIL, encrypted("Password123"))).object;
        // The correct password yields client 101 and a real token.
        assertEquals(101, good.getClientID());
        assertNotEquals("null", good.getToken());

        LoginResultBean wrong = (LoginResultBean) send(new LoginApi(EMAIL, encrypted("Password124"))).object;
        // A wrong password still parses into a bean, with client ID 0 and the token set to the
        // text null.
        assertEquals(0, wrong.getClientID());
        assertEquals("null", wrong.getToken());
    }

    @Test
    public void getPatientsListsTheClientsPetsWithPhotosOnTheStandIn() {
        @SuppressWarnings("unchecked")
        ArrayList<PatientBean> pets = (ArrayList<PatientBean>) patients(101);
        assertEquals(2, pets.size());
        assertEquals("Biscuit", pets.get(0).getName());
        // Photo URLs are expected under the server base URL, with its /app/ segment replaced by
        // /photos/.
        assertTrue(pets.get(0).getPicture().startsWith(Consts.ServerIP.replace("/app/", "/photos/")));
    }

    @Test
    public void getPatientsApiReadsEachPetsStatus() throws Exception {
        // GetPatientsApi is given no client ID, so the login result must be in
        // DataMgr.loginResultBean first.
        DataMgr.loginResultBean = (LoginResultBean) send(new LoginApi(EMAIL, encrypted("Password123"))).object;
        @SuppressWarnings("unchecked")
        List<PatientBean> pets = (List<PatientBean>) send(new GetPatientsApi()).object;
        assertEquals(1, pets.get(0).getStatus());
    }

    @Test
    public void unknownClientReachesOnErrorWithTheStatus() {
        // Client 999 is unknown, so the non-OK status reaches onError as a NoneOKResponseException
        // whose message contains 404.
        Object error = patients(999);
        assertTrue(error instanceof NoneOKResponseException);
        assertTrue(((Throwable) error).getMessage().contains("404"));
    }

    @Test
    public void staleSessionLogsInAgainWithTheSavedPasswordAndRetries() throws Exception {
        PreferenceHelper.saveToSharedPreferences("login_id", EMAIL);
        PreferenceHelper.saveToSharedPreferences("login_pwd", encrypted("Password123"));
        // The bean holds only an expired token. The test expects the first request to be refused,
        // then a new login with the saved credentials and a retry.
        DataMgr.loginResultBean = new LoginResultBean();
        DataMgr.loginResultBean.setToken("expired-session");

        assertTrue(patients(101) instanceof ArrayList);
        // The fresh login replaced the bean, so its client ID is now 101.
        assertEquals(101, DataMgr.loginResultBean.getClientID());
    }

    @Test
    public void planInfoIsParsedIntoItsBean() throws Exception {
        PlanInfoBean plan = (PlanInfoBean) send(new GetPlanInfoByPlanIDApi(302)).object;
        assertEquals("Mobility Care", plan.getPlanName());
        assertEquals(3, plan.getFrequency());
        assertEquals("************4242", plan.getMaskedNumber());
        // The next billing date must be in MM/dd/yyyy form and later than today, so it is compared
        // with the current date rather than a fixed value.
        assertTrue(LocalDate.parse(plan.getNextBillingDate(), DateTimeFormatter.ofPattern("MM/dd/yyyy")).isAfter(LocalDate.now()));
    }
}
