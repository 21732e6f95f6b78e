package com.galretra.school.saipuc;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The days of one month's attendance (extra month) of a student (extra id), from the server script
 * in extra url.
 */
public class ViewStudentIndiviAtten extends ServerListActivity {

    @Override
    String url() {
        Bundle extras = getIntent().getExtras();
        return extras.getString("url") + "?studentid=" + extras.getString("id") + "&school_code=" + extras.getString("school_code") + "&month=" + extras.getString("month");
    }

    @Override
    String arrayKey() {
        return "Attendance";
    }

    @Override
    void addRow(JSONObject item) throws JSONException {
        rows.add(item.getString("date") + "   " + item.getString("day") + "   " + item.getString("status"));
    }
}
