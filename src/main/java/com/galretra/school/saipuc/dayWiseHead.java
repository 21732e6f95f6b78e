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
 * The collections of one fee head on one date (extras SCHOOLCODE, DATE, HEAD from FeeRepAdmin),
 * one row per receipt.
 */
public class dayWiseHead extends AppCompatActivity {
    ArrayList<String> rows = new ArrayList<>();
    SharedPreferences prefs;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_vimeo_video);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));
        Bundle extras = getIntent().getExtras();
        String urls = prefs.getString("jsonurl", "url") + "/dayWiseHead.php?school_code=" + extras.getString("SCHOOLCODE")
                + "&date=" + extras.getString("DATE") + "&head=" + extras.getString("HEAD");
        data(urls.replace(" ", "%20").replace("+", "%2B"));
    }

    private void data(final String urls) {
        final Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    return new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(hashMap).sendAndReadString();
                } catch (Exception e) {
                    return e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONArray jArray = new JSONObject(result).getJSONArray("collection");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject row = jArray.getJSONObject(i);
                        rows.add(row.getString("receipt") + "  " + row.getString("student_name") + " (" + row.getString("class") + " "
                                + row.getString("section") + ")\n" + row.getString("amount") + "  " + row.getString("mode"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ListView listView = (ListView) findViewById(R.id.grid_view_image_text);
                findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                listView.setAdapter(new ArrayAdapter<String>(dayWiseHead.this, android.R.layout.simple_list_item_1, rows));
                listView.setEmptyView(findViewById(R.id.emptyElement));
            }
        }.execute();
    }
}
