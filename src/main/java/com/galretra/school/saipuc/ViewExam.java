package com.galretra.school.saipuc;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exam marks from the server script of pref exammarks: a student's own marks, or all the marks of
 * the class and section for the teacher (ExamMarks' second tab).
 */
public class ViewExam extends AppCompatActivity {
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> exams = new ArrayList<>();
    ArrayList<String> marks = new ArrayList<>();
    ArrayList<String> dates = new ArrayList<>();
    ArrayList<String> sections = new ArrayList<>();
    String urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_exam);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        urls = prefs.getString("exammarks", "exammarks") + "?class=" + prefs.getString("jsonClass", "jsonClass") + "&section=" + prefs.getString("jsonSection", "jsonSection");
        if (prefs.getString("idd", "idd").equals("1")) {
            urls = urls + "&studentid=" + prefs.getString("id", "id");
        }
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
                    JSONArray jArray = new JSONObject(result).getJSONArray("marks");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject item = jArray.getJSONObject(i);
                        names.add(item.getString("student_name"));
                        exams.add(item.getString("exam") + ": " + item.getString("subject"));
                        marks.add(item.getString("marks") + " / " + item.getString("max_marks"));
                        dates.add(item.getString("date"));
                        sections.add(item.getString("class") + " " + item.getString("section"));
                    }
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.grid_view_image_text);
                    recyclerView.setLayoutManager(new LinearLayoutManager(ViewExam.this));
                    recyclerView.setAdapter(new MyAdapterPerformance(ViewExam.this, names, exams, marks, dates, sections));
                    findViewById(R.id.emptyElement).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
