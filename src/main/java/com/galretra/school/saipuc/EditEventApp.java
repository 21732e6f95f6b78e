/*
 * Loads one school event from the server into an edit form and posts the edited values back.
 * onCreate reads the school code, school name, event id and an updateEventApp value from the
 * intent extras. It then wires a date picker and two time pickers to the text fields, starts the
 * background load in data(), and arms the submit button. uploadDetails() runs only after the user
 * confirms with Yes; it reads the form when the request is sent and, on success, opens ViewEvent.
 * The form fields and idString are the state these steps share.
 */
package com.galretra.school.saipuc;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Datepickerdob.OnDateChangeListenerInterface; onDateChangeListenerr is the callback
 * that writes a date string into the start date field.
 */
public class EditEventApp extends AppCompatActivity implements Datepickerdob.OnDateChangeListenerInterface {
    /**
     * idString is the event id from the extras; it goes into the load URL, the update URL and the
     * update body, so the load and the save use the same id.
     */
    String schoolCodeString, schoolNameString, urlevent, idString, jsonString;
    Button viewEvent;
    Button submit;
    /**
     * jsonEvent, jsonDescription, jsonDates, jsonFrom, jsonTo and jsonId are filled by data();
     * each ends up holding the value from the last element of the server's eventsView array.
     */
    String jsonDate, jsonEvent, jsonDescription, jsonDates, jsonFrom, jsonTo, jsonId;
    EditText event, eventDescription;
    SharedPreferences prefs;
    private TextView startDate, fromTime, toTime;
    Toolbar toolbar;
   /**
    * Taken from the incoming extras and passed on unchanged to ViewEvent after a successful save.
    */
   String updateEventApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_event_app);


        // Default shared preferences supply the server base URL under "jsonurl" and the
        // deleteEventApp value used after saving.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final Bundle extras = getIntent().getExtras();

        // View binding, listeners and the load all happen only when extras exist; with no extras
        // the layout is shown but nothing is wired or fetched.
        if (extras != null) {
            schoolCodeString = extras.getString("SCHOOLCODE");
            schoolNameString = extras.getString("SCHOOLNAME");
            idString = extras.getString("id");
           updateEventApp = extras.getString("updateEventApp");
            submit = (Button) findViewById(R.id.editEvent);
           viewEvent = (Button) findViewById(R.id.viewEvent);
            startDate = findViewById(R.id.startdates);
            fromTime = findViewById(R.id.fromTime);
            toTime = findViewById(R.id.toTime);
            event = findViewById(R.id.event);
            eventDescription = findViewById(R.id.eventDescrip);
            // display a  Date Picker dialog when click on the start date textview
            this.startDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Datepickerdob dialogFragment = new Datepickerdob();
                    dialogFragment.show(getSupportFragmentManager(),
                            "datePicker");
                }
            });
            fromTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The dialog opens at the current hour and minute, and the final true argument
                    // selects 24-hour mode, which matches the %02d:%02d text written into the
                    // field.
                    final Calendar c = Calendar.getInstance();
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    int minute = c.get(Calendar.MINUTE);

                    // Launch Time Picker Dialog
                    TimePickerDialog timePickerDialog = new TimePickerDialog(EditEventApp.this,
                            new TimePickerDialog.OnTimeSetListener() {

                                @Override
                                public void onTimeSet(TimePicker view, int HourOfDay,
                                                      int minute) {
                                    // Hour and minute are padded to two digits, so 9 and 5 give
                                    // "09:05" and 14 and 30 give "14:30".
                                    fromTime.setText(String.format(Locale.US, "%02d:%02d", HourOfDay, minute));

                                }
                            }, hour, minute, true);
                    timePickerDialog.setTitle("Select Time");
                    timePickerDialog.show();
                }
            });
            toTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Same start time and 24-hour mode as the from-time picker; the two time
                    // fields are set independently of each other.
                    final Calendar c = Calendar.getInstance();
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    int minute = c.get(Calendar.MINUTE);

                    // Launch Time Picker Dialog
                    TimePickerDialog timePickerDialog = new TimePickerDialog(EditEventApp.this,
                            new TimePickerDialog.OnTimeSetListener() {

                                @Override
                                public void onTimeSet(TimePicker view, int HourOfDay,
                                                      int minute) {

                                    // Writes the same zero-padded HH:mm form as the start time, so
                                    // getParams sends both time_from and time_until in one format.
                                    toTime.setText(String.format(Locale.US, "%02d:%02d", HourOfDay, minute));

                                }
                            }, hour, minute, true);
                    timePickerDialog.setTitle("Select Time");
                    timePickerDialog.show();
                }
            });


            // data() only starts an AsyncTask and returns; network and JSON failures are handled
            // inside the task, so these catches only satisfy the declared exceptions.
            try {
                data();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }




            // Saving needs confirmation: Yes dismisses the dialog and calls uploadDetails(), and
            // No only dismisses it, so nothing is sent without the extra tap.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(EditEventApp.this);
                    builder.setTitle("Edit Event ");
                    builder.setMessage("Are You Sure Do you want to Edit?");
                    builder.setIcon(R.drawable.logonew);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            uploadDetails();


                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
                    AlertDialog ad = builder.create();
                    ad.show();

                }
            });

        }
    }


    /**
     * The received date text replaces whatever data() loaded, and getParams later sends it as the
     * date parameter.
     */
    @Override
    public void onDateChangeListenerr(String date) {
        startDate.setText(date);
    }


    /**
     * Fetches the event for idString and schoolCodeString. The request runs in doInBackground off
     * the main thread, and onPostExecute parses the reply and fills the five form fields on the
     * main thread. The only body field is "ids", holding a single space.
     */
    private void data()throws IOException, JSONException {
        HashMap<String, String> mConfig = new HashMap<>();
        mConfig.put("ids", " ");
        new AsyncTask<Void, Void, String>() {


            protected String doInBackground(Void... voids) {
                String response;
                try {
                    // Both query values are concatenated as they are, without URL encoding.
                    String dataUrl = "https://www.college.example/app/apptest/app_update_event.php?id="+idString+"&school_code="+schoolCodeString;
                    response = new HttpRequest(dataUrl).prepare(HttpRequest.Method.POST).withData(mConfig).sendAndReadString();
                } catch (Exception e) {
                    // A failed request passes its exception text on as the response. If that
                    // text is not valid JSON, onPostExecute ends in the error dialog.
                    response = e.toString();
                }
                return response;
            }


        protected void onPostExecute(String response) {
            // Skips all view and dialog work if the activity was destroyed while the request was
            // in flight.
            if (isDestroyed()) return;
            String ID = "id";
            String EVENT = "event";
            String DESCRIPTION = "description";
            String DATE = "date";
            String TIME_FROM = "from_time";
            String TIME_TO = "to_time";
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("eventsView");

                // Each pass overwrites the same fields, so with several array items the form shows
                // only the last one. With an empty array the fields keep their earlier values,
                // which are null on the first load.
                for (int n = 0; n < jsonArray.length(); n++) {

                    JSONObject object = jsonArray.getJSONObject(n);
                    // A missing key in any item throws JSONException, so the loop stops and the
                    // setText calls below are skipped; the id is read here but not put into the
                    // form.
                    jsonId = object.getString(ID);
                    jsonEvent = object.getString(EVENT);
                    jsonDescription = object.getString(DESCRIPTION);
                    jsonDates = object.getString(DATE);
                    jsonFrom = object.getString(TIME_FROM);
                    jsonTo = object.getString(TIME_TO);


                }
                event.setText(jsonEvent);
                eventDescription.setText(jsonDescription);
                startDate.setText(jsonDates);
                fromTime.setText(jsonFrom);
                toTime.setText(jsonTo);
            } catch (JSONException e) {
                // Reached for an unparseable reply, a missing "eventsView" array or a missing key.
                // The dialog cannot be cancelled, and its only button sends the user to the home
                // screen without finishing this activity.
                new AlertDialog.Builder(EditEventApp.this)

                        .setTitle("Alert!!")

                        .setMessage("Some thing went wrong")

                        .setCancelable(false)




                        .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {


                                Intent startMain = new Intent(Intent.ACTION_MAIN);

                                startMain.addCategory(Intent.CATEGORY_HOME);

                                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(startMain);

                            }

                        })



                        .create().show();



                e.printStackTrace();
            }

        }

    }.execute();
}

    /**
     * Sends the edited event with Volley. The POST target is the "jsonurl" preference plus
     * /updateEventApp.php?id=<idString>. If the preference is absent the base is the literal
     * "url", giving "url/updateEventApp.php?id=42" for id 42. A blocking progress dialog covers
     * the wait and is closed in both the success listener and the error listener.
     */
    private void uploadDetails(){

        try {

            urlevent = prefs.getString("jsonurl", "url") + "/updateEventApp.php?id="+idString;



            // The two false arguments make the dialog not indeterminate and not cancelable, so
            // only the listeners below close it.
            final ProgressDialog loading = ProgressDialog.show(this, "Uploading...", "Please wait...", false, false);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, urlevent,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            loading.dismiss();

                            // The raw server reply becomes the toast text. Volley calls onResponse
                            // for any successful HTTP status, so a reply carrying an error text
                            // still takes this path.
                            Toast.makeText(EditEventApp.this, response, Toast.LENGTH_LONG).show();
                            // When "deleteEventApp" is absent from preferences, the string
                            // "deleteEventApp" itself is passed on.
                            String deleteEventApp = prefs.getString("deleteEventApp", "deleteEventApp");
                            // ViewEvent starts on top of this screen; this activity is not
                            // finished here.
                            Intent i = new Intent(EditEventApp.this, ViewEvent.class);
                            i.putExtra("SCHOOLCODE", schoolCodeString);
                            i.putExtra("SCHOOLNAME", schoolNameString);
                            i.putExtra("updateEventApp",  updateEventApp);
                            i.putExtra("deleteEventApp",  deleteEventApp);
                            startActivity(i);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading.dismiss();

                            // getMessage() can be null for Volley errors, and String.valueOf turns
                            // that into the text "null" instead of throwing.
                            Toast.makeText(EditEventApp.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    String eventName = event.getText().toString().trim();
                    String eventDescrip = eventDescription.getText().toString().trim();
                    String eventDate = startDate.getText().toString().trim();
                    String eventFrom = fromTime.getText().toString().trim();
                    String eventTo = toTime.getText().toString().trim();
                    //Creating parameters
                    Map<String, String> params = new Hashtable<String, String>();

                    params.put("event", eventName);
                    params.put("description", eventDescrip);
                    params.put("date", eventDate);
                    params.put("time_from", eventFrom);
                    params.put("time_until", eventTo);
                    params.put("id", idString);

                    //returning parameters
                    return params;
                }
            };

            //Adding request to the app's one queue
            MySingleTon.getmInstance(this).addToRequestQue(stringRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
