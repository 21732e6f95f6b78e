/*
 * Exercises login and the splash screen. fill builds a fresh MainActivity, types a school code,
 * mobile number and password, and taps login. For each role, the server's session values must land
 * in default preferences and the id also in the "pref" file, after which SplashMain must open that
 * role's dashboard. Failed logins must leave UserLoggedIn unset and start nothing. The slide tests
 * check that the splash sends a logged-out user to SliderMenu and that its timer thread ends when
 * the activity is destroyed.
 */
package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

public class LoginTest extends AppTest {
    private static MainActivity fill(String code, String mobile, String password) {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.school_code)).setText(code);
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @SuppressWarnings("deprecation")
    @Test
    public void eachRoleLogsInAndSplashOpensItsHome() {
        // Each pair is a user key and the dashboard class SplashMain should open; keys 3 and 5
        // share the admin dashboard.
        String[][] roles = {{"1", "Studentdashboard"}, {"4", "DashBoardTeacher"}, {"3", "DashBoardAdmin"}, {"5", "DashBoardAdmin"}};
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        for (String[] role : roles) {
            Map<String, String> user = SchoolServer.user(role[0]);
            MainActivity login = fill("SAIPUC", user.get("mobile"), user.get("password"));
            idleUntilStarted(login);
            next(login, SplashMain.class);
            // Every key in the server's session must be stored under the same name with the same
            // value. k doubles as the failure message.
            SchoolServer.session(role[0]).forEach((k, v) -> assertEquals(k, v, prefs.getString(k, null)));
            assertEquals(user.get("password"), prefs.getString("password", null));
            assertEquals(SchoolServer.session(role[0]).get("id"),
                    RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).getString("id", null));

            // This fresh SplashMain gets no extras, so it must choose the home from the stored
            // login alone.
            SplashMain splash = Robolectric.buildActivity(SplashMain.class).setup().get();
            idleUntilStarted(splash);
            assertEquals("com.galretra.school.saipuc." + role[1], next(splash).getComponent().getClassName());
        }
    }

    @SuppressWarnings("deprecation")
    @Test
    public void emptyFieldUnknownSchoolWrongPasswordOrAnotherSchoolStoresNothing() {
        MainActivity login = fill("SAIPUC", "9000000001", "");
        // Only the empty password gets an error; the filled mobile field does not.
        assertNotNull(((EditText) login.findViewById(R.id.password)).getError());
        assertNull(((EditText) login.findViewById(R.id.mobile)).getError());
        fill("NOSUCH", "9000000001", "student1");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Login failed, check the school code", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount()); // the empty field sent nothing (the requests run in order)
        ShadowToast.reset();
        fill("SAIPUC", "9000000001", "nope");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // a user of SAIPUC under another school's code
        fill("VIDYAPU", "9000000001", "student1");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        // The first login screen, whose password was empty, started no activity.
        assertNull(next(login));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("UserLoggedIn"));
    }

    @Test
    public void notLoggedInTheSplashShowsTheSlidesThatLeadToTheLogin() {
        SplashMain splash = Robolectric.buildActivity(SplashMain.class).setup().get();
        idleUntilStarted(splash);
        SliderMenu slides = open(next(splash, SliderMenu.class));
        ViewPager pager = slides.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        ((ViewGroup) pager.getParent()).getChildAt(2).performClick();
        assertNotNull(open(next(slides, MainActivity.class)).findViewById(R.id.login));
    }

    @Test
    public void closingTheSlidesStopsTheirTimer() throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<SliderMenu> slides = Robolectric.buildActivity(SliderMenu.class).setup();
        // The timer is the thread named Timer- that did not exist before setup; java.util.Timer
        // names its threads this way.
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).findFirst().get();
        slides.pause().stop().destroy();
        // join waits at most 2 seconds, so a timer still running after destroy fails the test
        // instead of hanging it.
        timer.join(2000);
        assertFalse(timer.isAlive());
    }
}
