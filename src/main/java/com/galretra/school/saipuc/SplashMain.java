/*
 * Shows a splash screen for about three seconds, then routes the user by stored login state and
 * role flag. A logged-out user goes to the intro slider; a logged-in user goes to the student,
 * admin or teacher dashboard. A background thread does the waiting and then calls onContinue. When
 * the running activity is handed a new intent, its push extras can open a birthday screen or a
 * notification screen for role "1".
 */
package com.galretra.school.saipuc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class SplashMain extends AppCompatActivity {
    /**
     * Set true when the wait thread starts; while it stays true the thread keeps counting toward
     * TIMER_RUNTIME.
     */
    protected boolean mbActive;
    protected static final int TIMER_RUNTIME = 3000;
    Thread splashTread;
    String idString;
    String Name;
    String classs;
    String section;
    String bday;
    private String Noti;
    private String notification;
    private SharedPreferences pref1;
    private SharedPreferences prefs;
    private SharedPreferences prefs1;
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Requests a 32-bit RGBA pixel format for the window surface.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        // Both preference handles must be set before passnotification runs, since it reads from
        // both; prefs1 is the private "pref" file, separate from the default preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(SplashMain.this);
        prefs1 = getApplicationContext().getSharedPreferences(
                "pref", Context.MODE_PRIVATE);
        passnotification(extras);
    }

    private void passnotification( Bundle extras) {

        String activity = prefs.getString("idd","idd");

        // Notification routing applies only to role "1"; for other roles the extras are ignored.
        if(activity.equals("1")) {
            if (extras != null) {

                bday = extras.getString("Happy Birthday");
                Noti = extras.getString("notify");
                notification = extras.getString("Notification");
                Log.i("Notification Title", String.valueOf(notification));
                Name = extras.getString("Name");
                classs = extras.getString("class");
                section = extras.getString("section");
                idString = extras.getString("id");

                // A stored "notifyfb" value overrides the intent's "notify" extra; the extra is
                // used only when that key is absent.
                Noti = prefs1.getString("notifyfb", Noti);


                // The birthday check comes first, so a birthday intent opens BirthDay even if the
                // notify flag is also set.
                if ("Happy Birthday".equals(bday)) {
                    Log.d("TEMP", "First Name: " + bday);
                    Log.d("TEMP", " Name:" + Name);
                    startActivity(new Intent(this, BirthDay.class).putExtra("Name", Name));
                } else if ("recived".equals(Noti)) {
                    startActivity(new Intent(this, NotificationLoading.class).putExtra("class", classs).putExtra("section", section).putExtra("id", idString).putExtra("Notification", notification));
                }

            } else {
                // Shown when a role "1" intent arrives without extras.
                Toast.makeText(this, "Not Received", Toast.LENGTH_SHORT).show();
                Log.d("TEMP", "Extras are NULL");
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_main);
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                mbActive = true;
                try {
                    int waited = 0;
                    // Sleeps in 100 ms steps so the wait can end early; a full wait is 30 steps
                    // reaching 3000.
                    while(mbActive && (waited < TIMER_RUNTIME)) {
                        sleep(100);
                        if(mbActive) {
                            waited += 100;
                        }
                    }
                } catch(InterruptedException e) {
                    // do nothing
                } finally {
                    // Runs on the wait thread inside finally, so routing happens even if the sleep
                    // is interrupted.
                    onContinue();
                }
            }
        };
        splashTread.start();
    }


    public void onContinue() {
        prefs = PreferenceManager.getDefaultSharedPreferences(SplashMain.this);
        // A missing login flag counts as logged out and leads to the slider.
        boolean isLoggedIn = prefs.getBoolean("UserLoggedIn", false);
        if (!isLoggedIn) {
            Intent in1 = new Intent(SplashMain.this, SliderMenu.class);
            startActivity(in1);
        } else {
            // "1" opens Studentdashboard, "3" and "5" open DashBoardAdmin, and "4" opens
            // DashBoardTeacher; any other value, including the "idd" default, starts nothing.
            String activity = prefs.getString("idd", "idd");
            if (activity.equals("1"))
            {
                Intent in1 = new Intent(SplashMain.this, Studentdashboard.class);
                in1.putExtra("mobile", prefs.getString("mobile", "mobile"));
                in1.putExtra("password", prefs.getString("password", "password"));
                in1.putExtra("school_code", prefs.getString("school_code", "school_code"));
                startActivity(in1);
            }
            else if(activity.equals("3"))
            {
                Intent in1 = new Intent(SplashMain.this, DashBoardAdmin.class);
                in1.putExtra("mobile", prefs.getString("mobile", "mobile"));
                in1.putExtra("password", prefs.getString("password", "password"));
                in1.putExtra("school_code", prefs.getString("school_code", "school_code"));
                startActivity(in1);
            }
            else if(activity.equals("5"))
            {
                Intent in1 = new Intent(SplashMain.this, DashBoardAdmin.class);
                in1.putExtra("mobile", prefs.getString("mobile", "mobile"));
                in1.putExtra("password", prefs.getString("password", "password"));
                in1.putExtra("school_code", prefs.getString("school_code", "school_code"));
                startActivity(in1);
            }
            else if (activity.equals("4"))
            {
                // The teacher launch uses the t_-prefixed credential keys and also passes the
                // stored id.
                Intent in1 = new Intent(SplashMain.this, DashBoardTeacher.class);
                in1.putExtra("t_mobile", prefs.getString("t_mobile", "t_mobile"));
                in1.putExtra("t_password", prefs.getString("t_password", "t_password"));
                in1.putExtra("school_code", prefs.getString("school_code", "school_code"));
                in1.putExtra("id", prefs.getString("id", "id"));
                startActivity(in1);
            }
        }
    }
}
