package com.galretra.school.saipuc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The leave requests of extra id (a student, or the teacher from TeacherLeaveRequest), from the
 * server script in extra leaveall, else in pref leaveall.
 */
public class LeaveRequestAll extends ServerListActivity {

    @Override
    String url() {
        String leaveall = getIntent().getStringExtra("leaveall");
        if (leaveall == null) {
            leaveall = prefs.getString("leaveall", "leaveall");
        }
        return leaveall + "?id=" + getIntent().getStringExtra("id");
    }

    @Override
    String arrayKey() {
        return "leave";
    }

    @Override
    void addRow(JSONObject item) throws JSONException {
        rows.add(item.getString("from_date") + " to " + item.getString("to_date") + "  (" + item.getString("num_days") + " days)\n"
                + item.getString("reason") + "  " + item.getString("status"));
    }
}
