/*
 * Shows a screen offering two kinds of notice. textnotice opens ViewCircularsMenu and imagenotice
 * opens Noticeboardimage; both take a View like click handlers and pass the same five extras taken
 * from this activity's fields.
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

public class Noticeboardfirstpage extends AppCompatActivity {


    Toolbar toolbar;

    String studentId;
    String jsonString;
    SharedPreferences prefs;
    String urls;
    String tvShowPicked;
    LinearLayout layout1;
    String circularString;
    ArrayList<String> fromdate = new ArrayList<>();
    ArrayList<String> examTypeArrayList = new ArrayList<>();
    String jsonExamTimeUrl, jsonDateFrom, jsonExamType,jsonSchoolName,jsonClass;
    /**
     * These fields supply the extras of both handlers; onCreate only sets the layout.
     */
    String studentSectionString, studentClassString, studentSubjectString, subjectchapter, subjectExam, schoolNameString, schoolCodeString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_secondpage);
    }

    /**
     * Starts ViewCircularsMenu with school code, school name, class, section and the picked
     * subject as extras.
     */
    public void textnotice(View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ids", " ");

        Intent intent = new Intent(this, ViewCircularsMenu.class);
        intent.putExtra("school_code", schoolCodeString);
        intent.putExtra("school_name", schoolNameString);
        intent.putExtra("jsonClass", studentClassString);
        intent.putExtra("jsonSection", studentSectionString);
        intent.putExtra("jsonSubject", tvShowPicked);
        startActivity(intent);


    }

    /**
     * Any putExtra gives the intent an extras bundle, so Noticeboardimage gets past its
     * null-extras check. It reads only the id extra, which this intent does not set, and takes
     * school, class and section from preferences.
     */
    public void imagenotice(View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ids", " ");

        Intent intent = new Intent(this, Noticeboardimage.class);
        intent.putExtra("school_code", schoolCodeString);
        intent.putExtra("school_name", schoolNameString);
        intent.putExtra("jsonClass", studentClassString);
        intent.putExtra("jsonSection", studentSectionString);
        intent.putExtra("jsonSubject", tvShowPicked);
        startActivity(intent);
    }

}
