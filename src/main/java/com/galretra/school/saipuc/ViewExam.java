/*
 * Shows exam marks in a RecyclerView while reusing ServerListActivity's fetch and parse. url()
 * sends the session's class and section and, for a student, the student id too. addRow spreads
 * each item over rows and four parallel lists at one index. show() hands all five to
 * MyAdapterPerformance.
 */
package com.galretra.school.saipuc;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exam marks from the server script of pref exammarks: a student's own marks, or all the marks of
 * the class and section for the teacher (ExamMarks' second tab). rows holds the student names.
 */
public class ViewExam extends ServerListActivity {
    ArrayList<String> exams = new ArrayList<>();
    ArrayList<String> marks = new ArrayList<>();
    ArrayList<String> dates = new ArrayList<>();
    ArrayList<String> sections = new ArrayList<>();

    @Override
    int layout() {
        return R.layout.activity_view_exam;
    }

    @Override
    String url() {
        String urls = withClassAndSection(prefs.getString("exammarks", "exammarks"));
        // A user with idd "1" gets "&studentid=" plus the stored id appended; anyone else gets the
        // whole class and section.
        if (prefs.getString("idd", "idd").equals("1")) {
            urls = urls + "&studentid=" + prefs.getString("id", "id");
        }
        return urls;
    }

    @Override
    String arrayKey() {
        return "marks";
    }

    @Override
    void addRow(JSONObject item) throws JSONException {
        rows.add(item.getString("student_name"));
        exams.add(item.getString("exam") + ": " + item.getString("subject"));
        // Shows the score over the maximum, for example "45 / 50".
        marks.add(item.getString("marks") + " / " + item.getString("max_marks"));
        dates.add(item.getString("date"));
        sections.add(item.getString("class") + " " + item.getString("section"));
    }

    @Override
    void show() {
        // Replaces the base show(), because this layout has a RecyclerView under
        // grid_view_image_text and the base cast to ListView would fail.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.grid_view_image_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MyAdapterPerformance(this, rows, exams, marks, dates, sections));
        // A RecyclerView has no setEmptyView, so the empty element is toggled here by hand.
        findViewById(R.id.emptyElement).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
