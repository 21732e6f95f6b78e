/*
 * Lets a user type a message and a subject, then posts the message to a server script under a
 * stored sender id. onCreate reads the id and a class value from the intent and the default shared
 * preferences, and wires the submit button to uploadDetails. uploadDetails builds a Volley POST
 * whose form fields are read from the text boxes at send time, and shows a blocking progress
 * dialog while it runs. On success it toasts the server's reply and clears both boxes. Back
 * navigation goes to the student or admin dashboard depending on the stored role flag.
 */
package com.galretra.school.saipuc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;

public class SendStudentNew extends AppCompatActivity {
    Spinner spinner;
    Spinner spinner1;
    EditText editText;
    EditText editTextsub;
    Button submit;
    Button viewall;
    Toolbar toolbar;
   private JSONArray result;
   private JSONArray result1;
    String jsonString = "";
    String jsonSchoolName = "";
    String jsonStuName;
    private ArrayList<String> students;
    private ArrayList<String> students1;
    private String classnew;
    private String classtemp;
    private String sectemp;
    private String section;
    private TextView dates;
    private TextView textViewName;
    private TextView textViewsection;
    String schoolname;
   String studentClassString;
    String studentSectionString;
    String jsonTeacherChatView;
    String jsonParentChatSend;
    String jsonTeacherChatSend;
    private String assin;
    private String subjects;
    String studentId;
    String jsonAssign;
    String delete_assign_app;
    String date;
    SharedPreferences prefs;
    String schoolNameString;
    String schoolCodeString;
    String schoolIdString;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_student_new);
        try {
            submit = (Button) findViewById(R.id.button_submit);
            // The intent's "id" extra is only a fallback: the stored "id" preference read a few
            // steps later replaces it whenever that key exists.
            studentId=getIntent().getExtras().getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(SendStudentNew.this);
            // This stored "jsonClass" value is what uploadDetails later sends as the teach_id
            // field; it is an empty string if nothing is stored.
            studentClassString = prefs.getString("jsonClass", "");

            studentSectionString = prefs.getString("jsonSection", "");
            studentId=prefs.getString("id",studentId);
            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.title));
            viewall=(Button)findViewById(R.id.viewallfiles);
            editText=(EditText)findViewById(R.id.assi);
            editTextsub=(EditText)findViewById(R.id.sub);

           submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        uploadDetails();


                }
            });
        } catch (Exception e) {
         String e1=e.getMessage();
        }


    }




    @Override
    public void onBackPressed() {

            prefs = PreferenceManager.getDefaultSharedPreferences(SendStudentNew.this);
            // The "idd" default never equals "1", so a missing role flag sends the user to the
            // admin dashboard.
            String activity = prefs.getString("idd", "idd");
            if (activity.equals("1")) {
                // The student dashboard receives its login and class details again from
                // preferences, plus the current studentId; this activity is not finished, so it
                // stays beneath the new one.
                Intent in = new Intent(SendStudentNew.this, Studentdashboard.class);
                in.putExtra("mobile", prefs.getString("mobile", "mobile"));
                in.putExtra("id", studentId);
                in.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
                in.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));
                in.putExtra("school_code", prefs.getString("school_code", "school_code"));
                startActivity(in);

            } else {
                startActivity(new Intent(SendStudentNew.this, DashBoardAdmin.class)
                );

            }
    }
    private void uploadDetails() {
        try {
            // The last two arguments make the dialog determinate and not cancelable, so both the
            // success and the error callback must dismiss it.
            final ProgressDialog loading = ProgressDialog.show(this, "Uploading...", "Please wait...", false, false);

            // The endpoint is the "jsonurl" preference plus a fixed script path; with no stored
            // base the literal "url" is used, giving "url/ChatStuAppNew.php".
            StringRequest stringRequest = new StringRequest(Request.Method.POST, prefs.getString("jsonurl","url")+"/ChatStuAppNew.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            //Disimissing the progress dialog
                            loading.dismiss();
                            //Showing toast message of the response
                            Toast.makeText(SendStudentNew.this, s, Toast.LENGTH_LONG).show();

                            // Inputs are cleared only after a response; on an error the text is
                            // kept so the user can send again.
                            editText.setText("");
                            editTextsub.setText("");
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            //Dismissing the progress dialog
                            loading.dismiss();
                        }
                    }) {
                // Volley calls this while building the request body, so the text boxes are read at
                // send time, not when the request object is created.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {


                    String message = editText.getText().toString().trim();


                    String subject = editTextsub.getText().toString().trim();

                    //Creating parameters
                    Map<String, String> params = new Hashtable<String, String>();

                    //Adding parameters
                    params.put("stu_id", studentId);
                    // Hashtable rejects null values, so studentId and studentClassString must both
                    // be non-null or this throws when the body is built.
                    params.put("teach_id", studentClassString);
                    params.put("msg", message);
                    // The subject is only kept in the subjects field; the posted parameters are
                    // just stu_id, teach_id and msg.
                    subjects=subject;
                    assin=message;




                    //returning parameters
                    return params;
                }
            };

            //Creating a Request Queue
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The retry policy set above gives a 0 ms initial timeout with Volley's default retry
            // count and backoff multiplier; a new queue is created on every submit.
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            //Adding request to the queue
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }




}
