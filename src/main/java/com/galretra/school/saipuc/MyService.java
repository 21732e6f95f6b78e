package com.galretra.school.saipuc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started at boot by SampleBootReceiver. It does no work of its own and asks to be restarted if
 * the system stops it.
 */
public class MyService extends Service {

    public MyService() {
    }

    /**
     * SampleBootReceiver builds one only to get the class; the context is not kept.
     */
    public MyService(Context context) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
