package com.galretra.school.saipuc;

import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The admin's (and chairman's) home: the student home's list with the admin's screens.
 */
public class DashBoardAdmin extends Studentdashboard {
    {
        names = new String[]{"Fee Head Report", "Staff SMS", "Events"};
        screens = new Class<?>[]{FeeRepAdmin.class, Staffwisesms.class, ViewEvent.class};
    }

    @Override
    void putExtras(Intent intent, SharedPreferences prefs) {
        // The screens read the session preferences; the extras bundle carries the id.
        intent.putExtra("id", prefs.getString("id", "id"));
    }
}
