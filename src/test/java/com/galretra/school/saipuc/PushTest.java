/*
 * Feeds Firebase messages to MyFirebaseMessageservice and follows where the resulting
 * notifications lead. push lets the service post a notification message, checks its title and
 * returns the intent the notification's tap would send. The first test hands that intent to a
 * running SplashMain through newIntent and follows the screens it starts. Login comes first so
 * that the splash reaches the student home. The order of newIntent and next calls matters because
 * each check reads the next started activity.
 */
package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PushTest extends AppTest {
    /** Hands the service a notification message with this title and returns the intent its notification's tap sends. */
    private static Intent push(String title) {
        // RemoteMessage reads the gcm.n keys as the notification part with this title and body,
        // while Name stays an ordinary data entry.
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", title);
        data.putString("gcm.n.body", "Open the app");
        data.putString("Name", "Asha Rao");
        Robolectric.setupService(MyFirebaseMessageservice.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification(0) reads the notification posted under id 0, so the title check depends
        // on the service posting with that id.
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals(title, shadowOf(posted).getContentTitle());
        // getSavedIntent gives the Intent wrapped in the content PendingIntent, which is what a
        // tap on the notification would deliver.
        return shadowOf(posted.contentIntent).getSavedIntent();
    }

    @Test
    public void attendanceAndBirthdayNotificationsOpenTheirScreens() {
        login("1");
        ActivityController<SplashMain> splash = Robolectric.buildActivity(SplashMain.class).setup();
        // the app is open at its home when the message comes
        idleUntilStarted(splash.get());
        // The home screen that the splash starts is taken first, so the next calls after each
        // newIntent look only at what the pushed intent starts.
        next(splash.get(), Studentdashboard.class);
        splash.newIntent(push("Attendance Notification"));
        // An attendance title goes through NotificationLoading, which then starts the attendance
        // screen. The birthday title below goes straight to BirthDay.
        Activity router = open(next(splash.get(), NotificationLoading.class));
        idleUntilStarted(router);
        assertEquals(2, rows(open(next(router, ViewStudentAttendance.class))).size());

        splash.newIntent(push("Happy Birthday"));
        TextView greeting = open(next(splash.get(), BirthDay.class)).findViewById(R.id.greeting);
        assertEquals("Happy Birthday Asha Rao", greeting.getText().toString());
    }

    @Test
    public void dataOnlyMessagePostsNothingAndATapWithOnlyDataOpensNothing() {
        Bundle data = new Bundle();
        data.putString("Name", "Asha Rao");
        Robolectric.setupService(MyFirebaseMessageservice.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // a notification the system showed opens the splash with its data only: no birthday, title or notify extra
        login("1");
        ActivityController<SplashMain> splash = Robolectric.buildActivity(SplashMain.class).setup();
        idleUntilStarted(splash.get());
        next(splash.get(), Studentdashboard.class);
        splash.newIntent(new Intent().putExtra("Name", "Asha Rao"));
        // Without those extras the splash starts nothing, so next returns null.
        assertNull(next(splash.get()));
    }

    @SuppressWarnings("deprecation")
    @Test
    public void newTokenIsStored() {
        // as the app's manifest has it (Robolectric does not start the manifest's providers itself)
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.galretra.school.saipuc.firebaseinitprovider");
        // The key is the fcm_token resource id turned into a string by String.valueOf, not the
        // text of that resource.
        Robolectric.setupService(MyFirebaseMessageservice.class).onNewToken("token");
        assertEquals("token", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(String.valueOf(R.string.fcm_token), null));
    }
}
