/*
 * A lazily made singleton. getmInstance is synchronized so that two threads cannot create two
 * instances, and callers queue requests through addToRequestQue.
 */
package com.galretra.school.saipuc;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue, made on first use from the application context.
 */
public class MySingleTon {

    private static MySingleTon mInstance;
    private final RequestQueue requestQueue;

    private MySingleTon(Context context) {
        // The application context lets the queue outlive any activity without keeping that
        // activity in memory.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized MySingleTon getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleTon(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQue(Request<T> request) {
        requestQueue.add(request);
    }
}
