/*
 * Receives push messages and turns those carrying a notification payload into a system
 * notification that opens SplashMain. For such a message the title goes into private preferences,
 * an intent with the stored fields and the data's Name is wrapped in a one-shot PendingIntent, and
 * a notification is posted at once under id 0. If the data's image loads through Volley, the same
 * builder is posted again under id 0 with a big picture, replacing the plain one. New tokens are
 * written to the default shared preferences.
 */
package com.galretra.school.saipuc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class MyFirebaseMessageservice extends FirebaseMessagingService {
    private static final String TAG = "Hi";
    private LocalBroadcastManager broadcastManager;
    String jsonString, schoolCode,section,classs,mobile,father_name,jsonNotesUrl,circulars,circular,assign,event,attendance,assignmentImg,jsonCircularUrl,jsonLoginPageUrl,jsonStudentProfile;
    String jsonGalleryUrl,jsonAssignmentUrl,jsonAttendaceUrl,jsonSchoolCode,jsonSchoolName,Gallery,jsonCircular,AssignmentImg,LeaveRe,CIRCULAR,jsonParentLoginPage,jsonDailayUrl;

    String ExamMarks;
    String Appointment,leaveall,idString;
    String appointmentall;
    private PendingIntent pendingIntent;
    @Override
    public void onCreate() {

        broadcastManager = LocalBroadcastManager.getInstance(this);
    }
    SharedPreferences prefs;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // The preferences file "pref" is opened again on each message, in private mode.
        prefs = getApplicationContext().getSharedPreferences("pref",Context.MODE_PRIVATE);
        super.onMessageReceived(remoteMessage);
        // A data-only message has no notification payload to show, so it stops here. The later
        // getNotification() calls rely on this check.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        Intent intent = new Intent(getApplicationContext(), SplashMain.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        SharedPreferences.Editor editor = prefs.edit();
        // The same title is stored under two keys and "notifyfb" marks that a message arrived;
        // commit() writes synchronously before the notification is built.
        editor.putString("Notification",remoteMessage.getNotification().getTitle());
        editor.putString("notifyfb","recived");
        editor.putString("Happy Birthday",remoteMessage.getNotification().getTitle());
        editor.commit();

        intent.putExtra("id", idString);
        intent.putExtra("school_code", schoolCode);
        intent.putExtra("school_name", jsonSchoolName);
        intent.putExtra("class", classs);
        intent.putExtra("mobile", mobile);
        intent.putExtra("g_fname", father_name);
        intent.putExtra("section", section);
        intent.putExtra("notify","recived");
        intent.putExtra("Name", remoteMessage.getData().get("Name"));

        intent.putExtra("Happy Birthday",remoteMessage.getNotification().getTitle());
        intent.putExtra("Notification",remoteMessage.getNotification().getTitle());
        // If SplashMain is already in the task, the activities above it are closed and it receives
        // this intent instead of a new instance starting.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A random request code gives each message its own PendingIntent, so the extras of an
        // earlier message are not reused; FLAG_ONE_SHOT lets it fire only once.
        pendingIntent = PendingIntent.getActivity(this, generateRandom(), intent,
                PendingIntent.FLAG_ONE_SHOT);
        String imageUrl=remoteMessage.getData().get("image");
        // Uses channel "Default", which is created below on Android 8.0 and later before the first
        // notify.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Default")
                .setSmallIcon(R.drawable.campusiconnoti)
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Sizes of 0 ask Volley for the full-size image, decoded as RGB_565; the error listener
        // does nothing, so a failed load leaves the plain notification in place.
        ImageRequest imageRequest=new ImageRequest(imageUrl, new Response.Listener<Bitmap>()
        {


            @Override
            public void onResponse(Bitmap bitmap) {
                // The final builder is reused here; posting it again with id 0 replaces the plain
                // notification with one showing the picture.
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));//show large image
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify(0,builder.build());
            }
        }, 0, 0, null, Bitmap.Config.RGB_565,  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // The request runs asynchronously, so the plain notify below usually happens before the
        // picture arrives.
        MySingleTon.getmInstance(MyFirebaseMessageservice.this).addToRequestQue(imageRequest);

        // Channels exist only from API 26 on; creating a channel whose id already exists does not
        // add a second one, so repeating this per message keeps a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String channelId = "Default";
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "Default channel",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager1.createNotificationChannel(channel);

        }
        // A fixed id of 0 means each new message replaces the previous notification instead of
        // adding another.
        notificationManager1.notify(0, builder.build());

    }

    private void sendRegistrationToServer(String token)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        // The key is the decimal text of the resource id, not the string resource's value, so a
        // reader must build the key the same way.
        editor.putString(String.valueOf(R.string.fcm_token), token);
        editor.commit();
    }

    private int generateRandom(){
        Random random = new Random();
        // nextInt(8999) gives 0 to 8998, so the result lies between 1000 and 9998.
        return random.nextInt(8999) + 1000;
    }

    /**
     * Blocking network read that must run off the main thread; it returns null on an IOException,
     * and decodeStream yields null when the bytes are not an image.
     */
    public static Bitmap getBitmapFromURL(final String urlString)
    {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urlString)
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onNewToken(final String token)
    {

        Log.d(TAG, "Refreshed token received");
        // Stores the token locally in the default shared preferences.
        sendRegistrationToServer(token);

    }


    public static final String NOTIF_CHANNEL_ID = "my_channel_01";

    /**
     * NotificationChannel needs API 26 or later; this builds channel my_channel_01 with no badge
     * and full lock-screen visibility.
     */
    private void createNotifChannel(MyFirebaseMessageservice service) {

        // Since android Oreo notification channel is needed.
        NotificationChannel channel = new NotificationChannel(NOTIF_CHANNEL_ID, "MyApp events", NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("MyApp event controls");
        channel.setShowBadge(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager notifManager = service.getSystemService(NotificationManager.class);
        notifManager.createNotificationChannel(channel);
        Log.d("chanek", "createNotifChannel: created=" + NOTIF_CHANNEL_ID);
    }
}
