package com.galretra.school.saipuc;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TabHost;

/**
 * TabActivity that hosts AddExam and ViewExam as two icon-only tabs. AddExam is the first tab.
 */
public class ExamMarks extends TabActivity {
    String schoolCodeString, schoolIdString, jsonTeacherAddExam, jsonTeacherViewExam, schoolNameString;
    SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_marks);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults equal the key names, so missing preferences appear as that literal text.
        schoolCodeString = prefs.getString("SCHOOLCODE",
                "SCHOOLCODE");
        schoolNameString = prefs.getString("SCHOOLNAME",
                "SCHOOLNAME");
        schoolIdString = prefs.getString("TEACHERID",
                "TEACHERID");
        jsonTeacherAddExam = prefs.getString("TEACHEREXAM",
                "TEACHEREXAM");
        jsonTeacherViewExam = prefs.getString("TEACHERVIEW",
                "TEACHERVIEW");

        TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);

        // The tag joins school code and teacher id, so "S01" and "T7" give "S01T7". The second tab
        // adds "view", so each tab keeps its own activity and is restored by its own tag.
        TabHost.TabSpec addexam = tabHost.newTabSpec(schoolCodeString+schoolIdString);
        // The empty label leaves only the drawable as the indicator.
        addexam.setIndicator("", getResources().getDrawable(R.drawable.add));
        Intent addExamIntent = new Intent(this, AddExam.class);
        addexam.setContent(addExamIntent);

        TabHost.TabSpec viewexam = tabHost.newTabSpec(schoolCodeString+schoolIdString+"view");
        viewexam.setIndicator("", getResources().getDrawable(R.drawable.view));
        Intent viewExamIntent = new Intent(this, ViewExam.class);
        viewexam.setContent(viewExamIntent);

        tabHost.addTab(addexam);
        tabHost.addTab(viewexam);


        tabHost.setCurrentTab(0);
        // Colours are applied only on tab change, never on first display.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

                setTabColor(tabHost);

            }
        });

    }

    /**
     * Paints every tab the base colour first, then repaints the current one darker. Relies on the
     * tab widget having one child per added tab.
     */
    public void setTabColor(TabHost tabHost) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i)
                    .setBackgroundColor(Color.parseColor("#2E7DA3")); // unselected
        }

        if (tabHost.getCurrentTab() == 0) {
            tabHost.getTabWidget()
                    .getChildAt(tabHost.getCurrentTab())
                    .setBackgroundColor(Color.parseColor("#1A5270")); // 1st
            // tab
            // selected

        } else {
            tabHost.getTabWidget()
                    .getChildAt(tabHost.getCurrentTab())
                    .setBackgroundColor(Color.parseColor("#1A5270")); // 2nd
            // selected
        }

    }
}
