package com.galretra.school.saipuc;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The assignment files of the student's class and section, from the server script in extra
 * assignmentImg.
 */
public class AssignmentImages extends AppCompatActivity {
    ArrayList<String> images = new ArrayList<>();
    String urls;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_vimeo_video);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        urls = getIntent().getStringExtra("assignmentImg") + "?class=" + prefs.getString("jsonClass", "jsonClass") + "&section=" + prefs.getString("jsonSection", "jsonSection");
        urls = urls.replace(" ", "%20");
        urls = urls.replace("+", "%2B");
        data();
    }

    private void data() {
        final Map<String, String> map = new HashMap<>();
        map.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params) {
                try {
                    return new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    return e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONArray jArray = new JSONObject(result).getJSONArray("StudentAssignment");
                    for (int i = 0; i < jArray.length(); i++) {
                        images.add(jArray.getJSONObject(i).getString("fileName"));
                    }
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    ListView listView = (ListView) findViewById(R.id.grid_view_image_text);
                    listView.setAdapter(new MyAdapterForCircuFiles(AssignmentImages.this, images, prefs.getString("SCHOOLNAME", "SCHOOLNAME")));
                    listView.setEmptyView(findViewById(R.id.emptyElement));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
