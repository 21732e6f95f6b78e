package com.galretra.school.saipuc;

import android.widget.ListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The assignment files of the student's class and section, from the server script in extra
 * assignmentImg. rows holds the file names.
 */
public class AssignmentImages extends ServerListActivity {

    @Override
    String url() {
        return withClassAndSection(getIntent().getStringExtra("assignmentImg"));
    }

    @Override
    String arrayKey() {
        return "StudentAssignment";
    }

    @Override
    void addRow(JSONObject item) throws JSONException {
        rows.add(item.getString("fileName"));
    }

    @Override
    ListAdapter adapter() {
        return new MyAdapterForCircuFiles(this, rows, prefs.getString("SCHOOLNAME", "SCHOOLNAME"));
    }
}
