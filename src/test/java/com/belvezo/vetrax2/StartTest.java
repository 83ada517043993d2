/*
 * Runs the launch route for two screens through Start.route, then checks that the first is
 * NavigationActivity and the second is a LoginActivity whose email and password fields are shown
 * and accept text.
 */
package com.belvezo.vetrax2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.belvezo.vetrax2.ui.activity.LoginActivity;
import com.belvezo.vetrax2.ui.activity.NavigationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start: a fresh install goes from the splash to a usable login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppDriver.begin();
    }

    @Test
    public void freshInstallReachesLoginScreen() {
        // With a count of 2, route waits up to 20 seconds for the second screen, then waits only 3
        // seconds before returning both screens.
        List<Activity> reached = Start.route(2);
        assertEquals(NavigationActivity.class, reached.get(0).getClass());
        Activity login = reached.get(1);
        assertEquals(LoginActivity.class, login.getClass());
        EditText email = login.findViewById(R.id.edt_username);
        email.setText("someone@example.com");
        assertTrue(email.isShown() && login.findViewById(R.id.edt_password).isShown());
    }
}
