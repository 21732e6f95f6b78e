package com.galretra.school.saipuc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The appointments of the student of extra id, from the server script in extra appointmentall.
 */
public class AppointmentPareAll extends ServerListActivity {

    @Override
    String url() {
        return getIntent().getStringExtra("appointmentall") + "?id=" + getIntent().getStringExtra("id");
    }

    @Override
    String arrayKey() {
        return "appointment";
    }

    @Override
    void addRow(JSONObject item) throws JSONException {
        rows.add(item.getString("date") + "  " + item.getString("time") + "  " + item.getString("teacher") + "\n"
                + item.getString("purpose") + "  (" + item.getString("status") + ")");
    }
}
