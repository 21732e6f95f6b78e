package com.galretra.school.saipuc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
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
 * The school's events; a tap opens EditEventApp on the tapped event.
 */
public class ViewEvent extends AppCompatActivity {
    ArrayList<String> events = new ArrayList<>();
    ArrayList<String> ids = new ArrayList<>();
    String schoolCodeString, schoolNameString;
    SharedPreferences prefs;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_vimeo_video);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        schoolCodeString = prefs.getString("SCHOOLCODE", prefs.getString("school_code", "School_code"));
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));
        data();
    }

    private void data() {
        final Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    return new HttpRequest(prefs.getString("jsonurl", "url") + "/json_code_events.php?school_code=" + schoolCodeString)
                            .prepare(HttpRequest.Method.POST).withData(hashMap).sendAndReadString();
                } catch (Exception e) {
                    return e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONArray jArray = new JSONObject(result).getJSONArray("eventsView");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject row = jArray.getJSONObject(i);
                        ids.add(row.getString("id"));
                        events.add(row.getString("event") + "\n" + row.getString("date") + "  " + row.getString("from_time") + " - "
                                + row.getString("to_time") + "\n" + row.getString("description"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ListView listView = (ListView) findViewById(R.id.grid_view_image_text);
                findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                listView.setAdapter(new ArrayAdapter<String>(ViewEvent.this, android.R.layout.simple_list_item_1, events));
                listView.setEmptyView(findViewById(R.id.emptyElement));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(ViewEvent.this, EditEventApp.class);
                        intent.putExtra("SCHOOLCODE", schoolCodeString);
                        intent.putExtra("SCHOOLNAME", schoolNameString);
                        intent.putExtra("id", ids.get(position));
                        intent.putExtra("updateEventApp", prefs.getString("updateEventApp", "updateEventApp"));
                        startActivity(intent);
                    }
                });
            }
        }.execute();
    }
}
