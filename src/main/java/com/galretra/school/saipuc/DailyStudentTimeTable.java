package com.galretra.school.saipuc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The periods of the week of the student's class and section, from the server script of pref
 * dailytimetable.
 */
public class DailyStudentTimeTable extends ServerListActivity {

    @Override
    String url() {
        return withClassAndSection(prefs.getString("dailytimetable", "dailytimetable"));
    }

    @Override
    String arrayKey() {
        return "timetable";
    }

    @Override
    void addRow(JSONObject item) throws JSONException {
        rows.add(item.getString("day") + "  " + item.getString("period") + ".  " + item.getString("time") + "  "
                + item.getString("subject") + "  (" + item.getString("teacher") + ")");
    }
}
