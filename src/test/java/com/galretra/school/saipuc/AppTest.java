package com.galretra.school.saipuc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServer;

/** Base of the app's Robolectric tests: each test starts with the school server stand-in on its seed. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void startSchoolServer() {
        SchoolServer.start();
        SchoolServer.reset();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.galretra.school.saipuc.com.squareup.picasso");
    }

    /** Stores the session of the seeded user with this idd ("1" student, "4" teacher, "3" admin, "5" chairman) as the login does. */
    @SuppressWarnings("deprecation")
    protected Map<String, String> login(String idd) {
        Map<String, String> user = SchoolServer.user(idd), session = SchoolServer.session(idd);
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(c).edit();
        session.forEach(e::putString);
        e.putBoolean("UserLoggedIn", true).putString("school_code", user.get("school_code"))
                .putString("mobile", user.get("mobile")).putString("password", user.get("password")).commit();
        c.getSharedPreferences("pref", 0).edit().putString("id", session.get("id")).commit();
        return session;
    }

    /** Runs the main looper in 100 ms steps until done says true; fails after 10 s. */
    protected static void idleUntil(Supplier<Boolean> done) {
        for (long end = System.currentTimeMillis() + 10_000; !done.get(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("idleUntil: not done after 10 s");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
    }
}
