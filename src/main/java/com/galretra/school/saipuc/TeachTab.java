/*
 * Shows one teacher's profile. onCreate reads the school code, school name, teacher id and a view
 * flag from the launching intent, sets up the toolbar and binds the text and image views. data()
 * then posts to the server address stored in preferences, with the teacher id in the query string.
 * The JSON reply's "teachView" array fills the fields, and the photo is loaded with Picasso. A
 * reply that is not the expected JSON brings up a dialog that cannot be dismissed except by its
 * button.
 */
package com.galretra.school.saipuc;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeachTab extends AppCompatActivity {
    String schoolCodeString,schoolIdString,schoolNameString, viewTeach;
    Toolbar toolbar;

    TextView fNameTextView, fatherTextView, motherTextView, dobTextView, addrTextView, mobileTextView,
            postTextView, subTextView;
    ImageView profile_id;

    String jsonFirstName,jsonLastName,jsonFatherName,jsonMotherName,jsonDob,jsonAddress,jsonSex,jsonMobileNumber
            ,jsonemail,jsonpost,jsonsub,jsonImage;

    String jsonString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_tab);

        /* Read the school and teacher details passed by the caller */
        Bundle extras = getIntent().getExtras();
        // All setup sits inside this check, so an intent with no extras leaves the screen blank.
        // Each of the four keys must be present, because calling toString on a missing
        // CharSequence throws a NullPointerException.
        if (extras != null) {
            schoolCodeString = extras.getCharSequence("SCHOOLCODE").toString();
            schoolNameString = extras.getCharSequence("SCHOOLNAME").toString();
            schoolIdString = extras.getCharSequence("TEACHERID").toString();
            viewTeach = extras.getCharSequence("TEACHVI").toString();

            /* * for toolbar*/
            toolbar = findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.title));

            fNameTextView = findViewById(R.id.fNameTextView);
            fatherTextView = findViewById(R.id.fatherNameTextView);
            motherTextView = findViewById(R.id.motherNameTextView);
            dobTextView = findViewById(R.id.dateOfBirthTextView);
            addrTextView = findViewById(R.id.pAddressTextView);
            mobileTextView = findViewById(R.id.mobileTextView);
            postTextView = findViewById(R.id.postText);
            subTextView = findViewById(R.id.subText);
            profile_id = (ImageView)findViewById(R.id.profile_id);
            // data() only starts the background task. Network and parse failures happen later on
            // that task and are handled there, not by these catches.
            try {
                data();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    private void data() throws IOException, JSONException {

        // The body carries a single "ids" entry holding a space; the teacher id travels in the URL
        // instead.
        HashMap params = new HashMap<>();
        params.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String result;
                try
                {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TeachTab.this);
                    String jsonUrl = prefs.getString("jsonurl", "url");

                    // The request is sent as a POST even though the id is a query parameter; any
                    // exception, including a bad base URL, is turned into the result string.
                    result = new HttpRequest(jsonUrl + "/json_code_teach_view.php?teach_id=" + schoolIdString)
                            .prepare(HttpRequest.Method.POST)
                            .withData(params)
                            .sendAndReadString();
                }
                catch (Exception e)
                {
                    // On failure the exception text is returned in place of JSON. Parsing it
                    // then fails, which leads to the alert dialog below.
                    result = e.toString();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String json) {
                // The reply can arrive after the activity is gone. Setting views or showing a
                // dialog on a destroyed activity would fail, so the update is dropped.
                if (isDestroyed()) return;

                // The fields below are read by index, so reordering this array shifts which value
                // lands in which field. Index 6 is the address that is displayed.
                final String []jsonKeys = {"t_fname", "t_lname", "t_fathername", "t_mothername", "t_dob", "t_tadd",
                       "t_padd", "t_mobile", "t_email", "post", "sub", "final_file"};

                try
                {

                    JSONObject jsonResponse = new JSONObject(json);
                    JSONArray dataJsonArr = jsonResponse.getJSONArray("teachView");

                    // Each element overwrites the same fields, so with several teachers the last
                    // one is shown. With an empty array the fields stay null and the labels read
                    // "null".
                    for (int i = 0; i < dataJsonArr.length(); i++) {

                        JSONObject teacherInfo = dataJsonArr.getJSONObject(i);

                        jsonFirstName = teacherInfo.getString(jsonKeys[0]);
                        jsonLastName = teacherInfo.getString(jsonKeys[1]);
                        jsonFatherName = teacherInfo.getString(jsonKeys[2]);
                        jsonMotherName = teacherInfo.getString(jsonKeys[3]);
                        jsonDob = teacherInfo.getString(jsonKeys[4]);
                        jsonAddress= teacherInfo.getString(jsonKeys[6]);
                        jsonSex = teacherInfo.getString(jsonKeys[6]);
                        jsonMobileNumber = teacherInfo.getString(jsonKeys[7]);
                        jsonemail = teacherInfo.getString(jsonKeys[8]);
                        jsonpost = teacherInfo.getString(jsonKeys[9]);
                        jsonsub = teacherInfo.getString(jsonKeys[10]);
                        jsonImage = teacherInfo.getString(jsonKeys[11]);


                    }

                    // First and last name are joined with " .", so "first" and "last" display as
                    // "first .last".
                    fNameTextView.setText(jsonFirstName +" ."+jsonLastName);
                    fatherTextView.setText("Father Name    : "+jsonFatherName);
                    motherTextView.setText("Mother Name    : "+jsonMotherName);
                    dobTextView.setText("DateOfBirth    : "+jsonDob);
                    addrTextView.setText("Address        : "+jsonAddress);
                    mobileTextView.setText("Mobile Number  : "+jsonMobileNumber);
                    postTextView.setText("Post           : "+jsonpost);
                    subTextView.setText("Subject        : "+jsonsub);



                    // Picasso fetches the image off the main thread; material_nav is shown while
                    // loading and again if the load fails.
                    Picasso.get()
                            .load(jsonImage)
                            .placeholder(R.drawable.material_nav)
                            .error(R.drawable.material_nav)
                            .into(profile_id);

                }
                catch (JSONException e)
                {
                    // The dialog is not cancelable, so back or an outside tap cannot close it and
                    // EXIT is the only way out.
                    AlertDialog.Builder builder = new AlertDialog.Builder(TeachTab.this);
                    builder.setTitle("Alert!!");
                    builder.setMessage("Some thing went wrong");
                    builder.setCancelable(false);
                    builder.setPositiveButton(" EXIT ", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            // EXIT opens the home screen in a new task; this activity is not
                            // finished and stays behind it.
                            Intent i1 = new Intent(Intent.ACTION_MAIN);
                            i1.addCategory(Intent.CATEGORY_HOME);
                            i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i1);
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
