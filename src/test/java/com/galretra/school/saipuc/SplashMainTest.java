package com.galretra.school.saipuc;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashMainTest extends AppTest {
    @Test
    public void notLoggedInReachesTheLogin() {
        Activity splash = Robolectric.buildActivity(SplashMain.class).setup().get();
        idleUntilStarted(splash);
        next(splash, MainActivity.class);
    }
}
