/*
 * A teacher's marks form: onCreate binds the five input fields and the submit button, and each tap
 * calls uploadDetails, which sends a Volley POST to the address stored under TEACHEREXAM. Volley
 * asks getParams for the form body when it sends the request, and getParams reads the fields at
 * that moment. The server's text or the error message then appears as a long Toast.
 */
package com.galretra.school.saipuc;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Hashtable;
import java.util.Map;

/**
 * ExamMarks' first tab: a teacher enters one student's marks for an exam and subject, POSTed to
 * the URL in preference "TEACHEREXAM". The server's answer is shown as it is. A plain Activity,
 * as the child of a TabActivity.
 */
public class AddExam extends Activity {
    EditText studentId, exam, subject, marks, maxMarks;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_exam);
        // The preferences are kept so that uploadDetails reads the TEACHEREXAM address at each
        // tap, not once at start.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        studentId = (EditText) findViewById(R.id.studentid);
        exam = (EditText) findViewById(R.id.exam);
        subject = (EditText) findViewById(R.id.subject);
        marks = (EditText) findViewById(R.id.marks);
        maxMarks = (EditText) findViewById(R.id.max_marks);
        findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadDetails();
            }
        });
    }

    private void uploadDetails() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, prefs.getString("TEACHEREXAM", "TEACHEREXAM"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(AddExam.this, response, Toast.LENGTH_LONG).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // String.valueOf turns a null error message into the text "null", so
                        // makeText always gets a string.
                        Toast.makeText(AddExam.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The keys are the form field names the server reads. Trimming drops surrounding
                // spaces, so " 45 " is sent as "45". getText().toString() gives a string even for
                // an empty field, so the Hashtable, which refuses nulls, gets a value for every
                // key.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("studentid", studentId.getText().toString().trim());
                params.put("exam", exam.getText().toString().trim());
                params.put("subject", subject.getText().toString().trim());
                params.put("marks", marks.getText().toString().trim());
                params.put("max_marks", maxMarks.getText().toString().trim());
                return params;
            }
        };
        // Each tap builds a new request queue here rather than using the shared queue in
        // MySingleTon.
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
