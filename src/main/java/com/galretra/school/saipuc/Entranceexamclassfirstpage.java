/*
 * Shows a choice between two entrance-exam screens: ministudioclass opens Entranceexamclass and
 * vfxclasses opens Entranceexamclassvfx. Both handlers send the same five extras under the same
 * keys (school_code, school_name, jsonClass, jsonSection and jsonSubject), taken from this
 * Activity's fields. onCreate only inflates the layout.
 */
package com.galretra.school.saipuc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Entranceexamclassfirstpage extends AppCompatActivity {

    String schoolCodeString;
    String schoolNameString;
    String jsonExamType;
    String jsonDateFrom;
    String jsonClass;
    String jsonString;
    String jsonExamTimeUrl;
    String jsonSchoolName;
    LinearLayout layout1;
    String circularString;
    String studentId;
    String urls;
    String tvShowPicked;
    Toolbar toolbar;
    SharedPreferences prefs;
    String studentClassString;
    String studentSectionString;
    String studentSubjectString;
    String subjectchapter;
    String subjectExam;
    ArrayList<String> examTypeArrayList = new ArrayList<String>();
    ArrayList<String> fromdate=new ArrayList<String>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boardexam_secondpage);

    }

    /**
     * Public with a single View parameter, which is the shape an android:onClick handler named in
     * layout XML must have. Nothing is read from the view.
     */
    public void ministudioclass(View view) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ids", " ");
        Intent intent = new Intent(this, Entranceexamclass.class);
        intent.putExtra("school_code",schoolCodeString);
        intent.putExtra("school_name",schoolNameString);
        intent.putExtra("jsonClass",studentClassString);
        intent.putExtra("jsonSection",studentSectionString);
        intent.putExtra("jsonSubject",tvShowPicked);
        startActivity(intent);
    }

    /**
     * Sends the same extras as ministudioclass; only the target screen differs.
     * Entranceexamclassvfx does its loading only when getExtras() is non-null, which these
     * putExtra calls ensure. It then reads its settings from preferences rather than from these
     * values.
     */
    public void vfxclasses(View view) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ids", " ");
        Intent intent = new Intent(this, Entranceexamclassvfx.class);
        intent.putExtra("school_code",schoolCodeString);
        intent.putExtra("school_name",schoolNameString);
        intent.putExtra("jsonClass",studentClassString);
        intent.putExtra("jsonSection",studentSectionString);
        intent.putExtra("jsonSubject",tvShowPicked);
        startActivity(intent);
    }
}
