/*
 * Form for sending a teacher's leave request. onCreate loads ids and server addresses from default
 * preferences, binds the fields and wires four click handlers. The two date labels open separate
 * picker dialogs, which report back through the two listener methods to fill the start and end
 * dates. Apply sends the form through uploadDetails only when all four inputs are filled, and
 * Cancel opens LeaveRequestAll. viewdays turns the two picked dates into a day count in the days
 * field.
 */
package com.galretra.school.saipuc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * The two interfaces have near-identical method names. onDateChangeListenerr fills the start date
 * and onDateChangeListener fills the end date, so swapping them swaps the fields.
 */
public class TeacherLeaveRequest extends AppCompatActivity implements Datepickerdob.OnDateChangeListenerInterface, DatePickerFragment.OnDateChange {
    String schoolIdString, mobile, jsonClass, jsonSection,leaverequest,leaveall,url,
            schoolNameString, school_code,urls;
    EditText days, reason;
    Button Apply, cancel;
    AlertDialog.Builder builder;
    Toolbar toolbar;
    private SharedPreferences prefs;
    TextView Fromdate, todate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_leave_request);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each default is the key's own name, so a missing preference yields that literal text
        // rather than null.
        schoolIdString = prefs.getString("TEACHERID", "TEACHERID");
        mobile = prefs.getString("mobile", "mobile");
        school_code = prefs.getString("school_code", "school_code");
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        jsonClass = prefs.getString("jsonClass", "jsonClass");
        jsonSection = prefs.getString("jsonSection", "jsonSection");
        leaverequest= prefs.getString("leaverequest","leaverequest");
        leaveall= prefs.getString("leaveall","leaveall");

        // url is only logged here; uploadDetails builds its endpoint from the "jsonurl" preference
        // instead.
        url=leaverequest;
        Log.d("urls",url);

        Fromdate = (TextView) findViewById(R.id.startdates);
        todate = (TextView) findViewById(R.id.Enddates);
        days = (EditText) findViewById(R.id.numberdays);
        reason = (EditText) findViewById(R.id.reason);
        Apply = (Button) findViewById(R.id.apply);
        cancel = (Button) findViewById(R.id.cancel);

        toolbar = findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));

        Apply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The check is not trimmed, so a field holding only spaces passes here and then
                // reaches getParams as an empty string after trim.
                if (!Fromdate.getText().toString().isEmpty() && !todate.getText().toString().isEmpty()
                        && !days.getText().toString().isEmpty() && !reason.getText().toString().isEmpty()) {
                    uploadDetails();
                } else {
                    // If any field is empty, all four get error markers, including those already
                    // filled.
                    Fromdate.setError("From Date");
                    todate.setError("To Date");
                    days.setError("Enter Days");
                    reason.setError("Enter Reason");
                    Toast.makeText(TeacherLeaveRequest.this, "Please Enter All the Fields", Toast.LENGTH_LONG).show();
                }
            }
        });

        Fromdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both pickers are shown under the same fragment tag "datePicker".
                DialogFragment datePicker = new Datepickerdob();
                datePicker.show(getSupportFragmentManager(), "datePicker");

            }

        });
        todate.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                DialogFragment datePicker = new DatePickerFragment();
                datePicker.show(getSupportFragmentManager(), "datePicker");


            }

        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(TeacherLeaveRequest.this, LeaveRequestAll.class);
                // The teacher id read from preferences is passed on under the key "id".
                i.putExtra("id", schoolIdString);

                startActivity(i);
            }
        });
    }

    /**
     * Whole days come from integer division of the millisecond gap, truncated toward zero. A gap
     * of 3 × 86,400,000 ms gives 3, 36 hours gives 1, and an end before the start gives a negative
     * count.
     */
    public int daysBetween(Date d1, Date d2) {
        return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
    }

    //receives the picked start date from the date picker dialog
    @Override
    public void onDateChangeListenerr(String date) {
        Fromdate.setText(date);

    }

    @Override
    public void onDateChangeListener(String date) {
        todate.setText(date);

    }


    private void uploadDetails() {

        try {
            // The progress dialog is not cancelable; each of the two response listeners dismisses
            // it.
            final ProgressDialog loading = ProgressDialog.show(this, "Uploading...", "Please wait...", false, false);
            // The endpoint is the "jsonurl" preference plus a fixed path, and Volley sends the
            // request on the queue shared through MySingleTon.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, prefs.getString("jsonurl", "url") + "/app_leave_parentold.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The server's reply text is shown to the user as a toast exactly as
                            // received.
                            loading.dismiss();

                            //Showing toast
                            Toast.makeText(TeacherLeaveRequest.this, response, Toast.LENGTH_LONG).show();
                            Log.d("ell", response);

                            // Fields are cleared only on success. On error the input is kept and
                            // the error is shown.
                            Fromdate.setText("");
                            todate.setText("");
                            days.setText("");
                            reason.setText("");
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //Dismissing the progress dialog
                            loading.dismiss();
                            Toast.makeText(TeacherLeaveRequest.this, error.toString(), Toast.LENGTH_LONG).show();
                        }

                    }
            ) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls getParams when it builds the request body, so the field values
                    // are read at send time.
                    String s_date = Fromdate.getText().toString().trim();
                    String en_date = todate.getText().toString().trim();
                    String daysdata = days.getText().toString().trim();
                    // Sent as typed: Volley form-encodes the body once.
                    String reasons = reason.getText().toString().trim();
                    Log.d("reason",reasons);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Date d = new Date();
                    // The "date" parameter is today's date as yyyy-MM-dd in the device's default
                    // locale, not either picked date.
                    String date=sdf.format(d);
                    //Creating parameters
                    Map<String, String> params = new Hashtable<String, String>();

                    //Adding parameters
                    params.put("stu_id", schoolIdString);
                    params.put("date", date);
                    params.put("num_days", daysdata);
                    params.put("from_date", s_date);
                    params.put("to_date", en_date);
                    params.put("reason", reasons);
                    //returning parameters
                    return params;
                }


            };

            //Adding request to the app's one queue
            MySingleTon.getmInstance(this).addToRequestQue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * If a date text fails to parse, its calendar keeps the current time and the error is only
     * logged. An empty start date therefore counts from now.
     */
    public void viewdays(View v) {
        Calendar startCal;
        Calendar endCal;

        startCal = new GregorianCalendar();
        endCal = new GregorianCalendar();
        // The pattern must match the text the pickers write into the labels, or parsing fails.
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
        try {
            startCal.setTime(simple.parse(Fromdate.getText().toString()));
            endCal.setTime(simple.parse(todate.getText().toString()));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The count does not include the end day, so the 1st to the 3rd of a month gives 2 and the
        // same date twice gives 0.
        System.out.println("Days= " + daysBetween(startCal.getTime(), endCal.getTime()));
        String dates = String.valueOf(daysBetween(startCal.getTime(), endCal.getTime()));
        days.setText(dates);
    }
}
