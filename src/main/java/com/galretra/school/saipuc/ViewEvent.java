package com.galretra.school.saipuc;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The school's events; a tap opens EditEventApp on the tapped event.
 */
public class ViewEvent extends ServerListActivity {
    ArrayList<String> ids = new ArrayList<>();
    String schoolCodeString, schoolNameString;

    @Override
    String url() {
        schoolCodeString = prefs.getString("SCHOOLCODE", prefs.getString("school_code", "School_code"));
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        return prefs.getString("jsonurl", "url") + "/json_code_events.php?school_code=" + schoolCodeString;
    }

    @Override
    String arrayKey() {
        return "eventsView";
    }

    @Override
    void addRow(JSONObject row) throws JSONException {
        ids.add(row.getString("id"));
        rows.add(row.getString("event") + "\n" + row.getString("date") + "  " + row.getString("from_time") + " - "
                + row.getString("to_time") + "\n" + row.getString("description"));
    }

    @Override
    AdapterView.OnItemClickListener tap() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ViewEvent.this, EditEventApp.class);
                intent.putExtra("SCHOOLCODE", schoolCodeString);
                intent.putExtra("SCHOOLNAME", schoolNameString);
                intent.putExtra("id", ids.get(position));
                intent.putExtra("updateEventApp", prefs.getString("updateEventApp", "updateEventApp"));
                startActivity(intent);
            }
        };
    }
}
