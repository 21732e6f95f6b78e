package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
    protected Map<String, String> login(String idd) {
        Map<String, String> user = SchoolServer.user(idd), session = SchoolServer.session(idd);
        SharedPreferences.Editor e = preferences().edit();
        session.forEach(e::putString);
        e.putBoolean("UserLoggedIn", true).putString("school_code", user.get("school_code"))
                .putString("mobile", user.get("mobile")).putString("password", user.get("password")).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).edit().putString("id", session.get("id")).commit();
        return session;
    }

    /** Sets one of the app's default preferences. */
    protected static void setPreference(String key, String value) {
        preferences().edit().putString(key, value).commit();
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Installs an app that opens this link (ACTION_VIEW), as a browser would. */
    protected static void installViewer(Activity a, Uri link) {
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, link), viewer);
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

    /** Runs the main looper until the activity has started another (see idleUntil). */
    protected static void idleUntilStarted(Activity from) {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    /** The next of the intents the activity started that the test has not taken yet (null if none). */
    protected static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The next intent the activity started, checked to open this screen. */
    protected static Intent next(Activity from, Class<? extends Activity> screen) {
        Intent intent = next(from);
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds and sets up the screen the intent opens. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Presses the n-th view of a layout of plain buttons (they carry onClick, no id), as first pages have. */
    protected static void pressButton(Activity a, int n) {
        ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(n).performClick();
    }

    /** The screen's list (grid_view_image_text) once its rows have arrived. */
    protected static ListView list(Activity a) {
        return list(a, R.id.grid_view_image_text);
    }

    /** The list with this id once its rows have arrived. */
    protected static ListView list(Activity a, int id) {
        ListView list = a.findViewById(id);
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** The items of the screen's list once they have arrived, as text. */
    protected static List<String> rows(Activity a) {
        return rows(list(a));
    }

    /** The items of a list or spinner, as text. */
    protected static List<String> rows(AdapterView<?> view) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) out.add(String.valueOf(view.getAdapter().getItem(i)));
        return out;
    }

    /** The view the list's adapter makes for row i. */
    protected static View rowView(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The text of the view with this id in each row. */
    protected static List<String> rowTexts(ListView list, int viewId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((TextView) rowView(list, i).findViewById(viewId)).getText().toString());
        return out;
    }

    /** Taps the row of the screen's list whose item is this text. */
    protected static void tap(Activity a, String rowText) {
        ListView list = list(a);
        int i = rows(list).indexOf(rowText);
        assertTrue("no row " + rowText, i >= 0);
        shadowOf(list).performItemClick(i);
    }

    /** The texts of these views of the screen. */
    protected static List<String> texts(Activity a, int... viewIds) {
        List<String> out = new ArrayList<>();
        for (int id : viewIds) out.add(((TextView) a.findViewById(id)).getText().toString());
        return out;
    }

    /** The URL the screen's web view loaded last. */
    protected static String loadedUrl(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview01)).getLastLoadedUrl();
    }

    /** The latest dialog shows its Cancel button. */
    protected static void assertCancelShown() {
        Button cancel = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals(" Cancel ", cancel.getText().toString());
    }
}
