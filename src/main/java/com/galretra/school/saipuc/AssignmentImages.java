package com.galretra.school.saipuc;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The assignment files of the student's class and section, from the server script in extra
 * assignmentImg. rows holds the file names, files their URLs; a tap opens the file.
 */
public class AssignmentImages extends ServerListActivity {
    ArrayList<String> files = new ArrayList<>();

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
        files.add(item.getString("file"));
    }

    @Override
    ListAdapter adapter() {
        return new MyAdapterForCircuFiles(this, rows, prefs.getString("SCHOOLNAME", "SCHOOLNAME"));
    }

    @Override
    AdapterView.OnItemClickListener tap() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(files.get(position)));
                // nothing opens when no app can show the file
                if (i.resolveActivity(getPackageManager()) != null) {
                    startActivity(i);
                }
            }
        };
    }
}
