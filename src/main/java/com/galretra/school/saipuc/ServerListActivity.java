package com.galretra.school.saipuc;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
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
 * A list screen filled from one server script: layout() (by default activity_subject_vimeo_video)
 * with its toolbar, a POST of ids=" " to url(), and each item of the answer's JSON array arrayKey()
 * handed to addRow. Then show() hides the progress and shows the list: adapter(), by default one
 * plain line per text in rows, with the empty view. On an answer that is not that JSON the progress
 * stays and no list is shown.
 */
public abstract class ServerListActivity extends AppCompatActivity {
    ArrayList<String> rows = new ArrayList<>();
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        data(url());
    }

    int layout() {
        return R.layout.activity_subject_vimeo_video;
    }

    /** The server script with its query; called once, from onCreate. */
    abstract String url();

    /** The name of the JSON array in the answer. */
    abstract String arrayKey();

    /** Takes one item of the array, in order. */
    abstract void addRow(JSONObject item) throws JSONException;

    ListAdapter adapter() {
        return new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
    }

    /** The script with the session's class and section as its query, spaces and plus signs escaped. */
    String withClassAndSection(String script) {
        String urls = script + "?class=" + prefs.getString("jsonClass", "jsonClass") + "&section=" + prefs.getString("jsonSection", "jsonSection");
        return urls.replace(" ", "%20").replace("+", "%2B");
    }

    /** What a tap on a row does; none by default. */
    AdapterView.OnItemClickListener tap() {
        return null;
    }

    private void data(final String urls) {
        final Map<String, String> map = new HashMap<>();
        map.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params) {
                try {
                    return new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    return e.toString();
                }
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONArray jArray = new JSONObject(result).getJSONArray(arrayKey());
                    for (int i = 0; i < jArray.length(); i++) {
                        addRow(jArray.getJSONObject(i));
                    }
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    void show() {
        ListView listView = (ListView) findViewById(R.id.grid_view_image_text);
        listView.setAdapter(adapter());
        listView.setEmptyView(findViewById(R.id.emptyElement));
        listView.setOnItemClickListener(tap());
    }
}
