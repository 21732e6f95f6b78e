package com.galretra.school.saipuc;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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
 * The days of one month's attendance (extra month) of a student (extra id), from the server script
 * in extra url.
 */
public class ViewStudentIndiviAtten extends AppCompatActivity {
    ArrayList<String> days = new ArrayList<>();
    String urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_vimeo_video);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));
        Bundle extras = getIntent().getExtras();
        urls = extras.getString("url") + "?studentid=" + extras.getString("id") + "&school_code=" + extras.getString("school_code") + "&month=" + extras.getString("month");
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
                    JSONArray jArray = new JSONObject(result).getJSONArray("Attendance");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject item = jArray.getJSONObject(i);
                        days.add(item.getString("date") + "   " + item.getString("day") + "   " + item.getString("status"));
                    }
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    ListView listView = (ListView) findViewById(R.id.grid_view_image_text);
                    listView.setAdapter(new ArrayAdapter<>(ViewStudentIndiviAtten.this, android.R.layout.simple_list_item_1, days));
                    listView.setEmptyView(findViewById(R.id.emptyElement));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
