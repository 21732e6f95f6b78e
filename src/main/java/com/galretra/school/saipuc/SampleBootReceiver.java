/*
 * Starts MyService when the device finishes booting; every broadcast received also shows a toast
 * and logs its action. The helper methods read the context field that onReceive stores, so they
 * work only after onReceive has run on this instance.
 */
package com.galretra.school.saipuc;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class SampleBootReceiver extends BroadcastReceiver {
    private Context context;
    private static final String TAG_BOOT_BROADCAST_RECEIVER = "BOOT_BROADCAST_RECEIVER";

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();
        Toast.makeText(context, "BootDeviceReceiver onReceive, action is " + action, Toast.LENGTH_LONG).show();
        Log.d(TAG_BOOT_BROADCAST_RECEIVER, action);

        // Calling equals on the constant means a null action simply skips the start.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {

            context.startService(new Intent(context, MyService.class));
        }
    }
    /**
     * Creates a MyService instance only to get its class, then starts the service only when
     * isMyServiceRunning finds none running.
     */
    private void service()
    {
        MyService myService  = new MyService(context);
        Intent i=new Intent(context, myService.getClass());
        if(!isMyServiceRunning(myService.getClass())) {
            context.startService(new Intent(context, MyService.class));
        }
    }
    /**
     * Sets a repeating RTC_WAKEUP alarm that fires now and then every 60,000 ms (60 × 1000), each
     * time starting MyService through a PendingIntent with request code 0; FLAG_UPDATE_CURRENT
     * updates an existing matching PendingIntent instead of making a new one.
     */
    private void startServiceByAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent1 = new Intent(context, MyService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        // Start service every 1 minute.
        long timeMillis = System.currentTimeMillis();
        long oneMinute = 60 * 1000l;

        Toast.makeText(context, "Start service use repeat alarm. ", Toast.LENGTH_LONG).show();
        Log.d(TAG_BOOT_BROADCAST_RECEIVER, "Start service use repeat alarm. ");

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeMillis, oneMinute, pendingIntent);
    }
    /**
     * Compares the class's full name with each running service that ActivityManager reports,
     * returning true on the first match.
     */
    private boolean isMyServiceRunning(Class<? extends MyService> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", true+"");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", false+"");
        return false;
    }
    }
