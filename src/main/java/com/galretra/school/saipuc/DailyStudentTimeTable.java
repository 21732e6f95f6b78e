package com.galretra.school.saipuc;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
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
 * The periods of the week of the student's class and section, from the server script of pref
 * dailytimetable.
 */
public class DailyStudentTimeTable extends AppCompatActivity {
    ArrayList<String> periods = new ArrayList<>();
    String urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_vimeo_video);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        urls = prefs.getString("dailytimetable", "dailytimetable") + "?class=" + prefs.getString("jsonClass", "jsonClass") + "&section=" + prefs.getString("jsonSection", "jsonSection");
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
                    JSONArray jArray = new JSONObject(result).getJSONArray("timetable");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject item = jArray.getJSONObject(i);
                        periods.add(item.getString("day") + "  " + item.getString("period") + ".  " + item.getString("time") + "  "
                                + item.getString("subject") + "  (" + item.getString("teacher") + ")");
                    }
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    ListView listView = (ListView) findViewById(R.id.grid_view_image_text);
                    listView.setAdapter(new ArrayAdapter<>(DailyStudentTimeTable.this, android.R.layout.simple_list_item_1, periods));
                    listView.setEmptyView(findViewById(R.id.emptyElement));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
