package com.galretra.school.saipuc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as its host would, against the school server stand-in, and prints each screen it
 * reaches: the launcher SplashMain, then every activity that a screen starts by itself (up to 8).
 * Run on demand only (its name matches none of surefire's default test patterns):
 * mvn -B test -Dtest=StartApp [-Dlogin=IDD], where IDD stores a seeded user's session first
 * (1 student, 4 teacher, 3 admin, 5 chairman).
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws InterruptedException {
        if (System.getProperty("login") != null) login(System.getProperty("login"));
        Activity screen = Robolectric.buildActivity(SplashMain.class).setup().get();
        for (int n = 0; n < 8 && screen != null; n++) {
            for (int t = 0; t < 50 && shadowOf(screen).peekNextStartedActivity() == null; t++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            List<String> texts = new ArrayList<>();
            texts(screen.getWindow().getDecorView(), texts);
            System.out.println("SCREEN " + screen.getClass().getName() + " " + texts);
            Intent next = next(screen);
            screen = next == null || next.getComponent() == null ? null : open(next);
        }
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) out.add(s.toString());
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
