/*
 * Shows the board-exam choice layout; each public handler starts the next screen with school,
 * class, section and subject extras.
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

public class Boardexamclassfirstpage extends AppCompatActivity {
    SharedPreferences prefs;
    String studentId,schoolCodeString,schoolNameString,studentClassString,studentSectionString,studentSubjectString,jsonExamTimeUrl;
    String subjectExam,subjectchapter;
    LinearLayout layout1;
    String jsonDateFrom,jsonExamType,tvShowPicked,jsonClass,jsonSchoolName;
    ArrayList<String> examTypeArrayList = new ArrayList<>();
    ArrayList<String> fromdate=new ArrayList<>();
    Toolbar toolbar;
    String circularString,jsonString;
    String urls;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boardexam_secondpage);
    }
    /**
     * The single View parameter gives this method the signature Android requires for a handler
     * named in a layout's onClick attribute. Boardexamclass only needs its extras bundle to be
     * non-null and takes class, section and school from SharedPreferences.
     */
    public void ministudioclass(View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ids", " ");
        Intent intent = new Intent(this, Boardexamclass.class);
        intent.putExtra("school_code", schoolCodeString);
        intent.putExtra("school_name", schoolNameString);
        intent.putExtra("jsonClass", studentClassString);
        intent.putExtra("jsonSection", studentSectionString);
        intent.putExtra("jsonSubject", tvShowPicked);
        startActivity(intent);
    }

    /**
     * Same extras as ministudioclass, sent to Boardexamclassvfx instead.
     */
    public void vfxclasses(View view) {
        // Boardexamclassvfx also reads class and section from SharedPreferences and only needs a
        // non-null extras bundle before it loads.
        Intent intent = new Intent(this, Boardexamclassvfx.class);
        intent.putExtra("school_code", schoolCodeString);
        intent.putExtra("school_name", schoolNameString);
        intent.putExtra("jsonClass", studentClassString);
        intent.putExtra("jsonSection", studentSectionString);
        intent.putExtra("jsonSubject", tvShowPicked);
        startActivity(intent);
    }
}
