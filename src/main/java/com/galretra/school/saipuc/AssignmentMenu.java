package com.galretra.school.saipuc;

import android.widget.ListAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The assignments of the student's class and section, from the server script in extra assignUrl.
 * rows holds the assignment texts.
 */
public class AssignmentMenu extends ServerListActivity {
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> subjectList = new ArrayList<>();

    @Override
    String url() {
        return withClassAndSection(getIntent().getStringExtra("assignUrl"));
    }

    @Override
    String arrayKey() {
        return "StudentAssignment";
    }

    @Override
    void addRow(JSONObject item) throws JSONException {
        subjectList.add(item.getString("sub"));
        rows.add(item.getString("ass"));
        dateList.add(item.getString("date"));
    }

    @Override
    ListAdapter adapter() {
        return new MyAdapterForAssignment(this, dateList, rows, subjectList);
    }
}
