/*
 * Shows the subjects that have videos for the student's class and section, and opens the video
 * screen for the one tapped. onCreate reads the class, section, school details and server base
 * address from default shared preferences, sets up the toolbar, then calls data(), which posts to
 * the server on a background thread. onPostExecute parses the "video" array into the two list
 * fields, builds the list adapter and sets the item click that starts Viewvimeovideo with the
 * chosen subject. A response that fails to parse ends in a dialog whose only button leaves the
 * app.
 */
package com.galretra.school.saipuc;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectVimeovideo extends AppCompatActivity {
    /**
     * Distinct subject names, in the order first seen in the response; these are the rows the
     * screen shows.
     */
    ArrayList<String> examTypeArrayList = new ArrayList<String>();
    /**
     * The date of every "video" entry with duplicates kept, so this list can hold more items than
     * examTypeArrayList.
     */
    ArrayList<String> fromdate = new ArrayList<String>();
    Toolbar toolbar;
    String studentId, schoolNameString, studentClassString, studentSectionString, schoolCodeString, jsonExamTimeUrl;
    String tvShowPicked;
    String jsonSchoolName, jsonString, jsonClass,
            jsonExamType, jsonDateFrom, circularString, urls;
    LinearLayout layout1;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_vimeo_video);
        Bundle b = getIntent().getExtras();
        // Without extras nothing below runs, so there is no toolbar setup and no request; only the
        // layout is set.
        if (b != null) {
            studentId = b.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(SubjectVimeovideo.this);
            // Each default equals its key, so a missing preference shows up as that key text in
            // the URL or extras rather than as null.
            schoolCodeString = prefs.getString("school_code", "school_code");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            studentClassString = prefs.getString("jsonClass", "jsonClass");
            studentSectionString = prefs.getString("jsonSection", "jsonSection");
            jsonExamTimeUrl = prefs.getString("jsonExamTimeUrl", "jsonExamTimeUrl");
            circularString = prefs.getString("jsonurl", "url");
            circularString = circularString + "/json_code_vimeo_video.php";
            // data()'s background task rebuilds this value from the preferences itself and
            // percent-encodes it before use.
            urls = circularString + "?class=" + studentClassString + "&section=" + studentSectionString;
            // A stored "id" overrides the one from the extras; the extra is only the fallback.
            studentId = prefs.getString("id", studentId);

            setSupportActionBar(toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me));
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setHomeButtonEnabled(true);
            prefs = PreferenceManager.getDefaultSharedPreferences(SubjectVimeovideo.this);

            getSupportActionBar().setTitle(getString(R.string.title));


            // data() only starts the request and returns; failures of the request and of parsing
            // are handled inside the task, not by these catches.
            try {
                data();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {
        prefs = PreferenceManager.getDefaultSharedPreferences(SubjectVimeovideo.this);
        // When "idd" is "1", back starts the dashboard, passing along the identifiers that screen
        // reads. Otherwise it closes the screen.
        if (prefs.getString("idd", "idd").equals("1")) {
            Intent i = new Intent(SubjectVimeovideo.this, Studentdashboard.class);
            i.putExtra("mobile", prefs.getString("mobile", "mobile"));
            i.putExtra("id", studentId);
            i.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
            i.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));
            i.putExtra("school_code", prefs.getString("school_code", "school_code"));
            SubjectVimeovideo.this.startActivity(i);
        } else {
            super.onBackPressed();
        }

    }

    private void data() throws IOException, JSONException {
        // Sent as the POST form data, so the server receives a single "ids" field holding one
        // space.
        HashMap map = new HashMap<>();
        map.put("ids", " ");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params)

            {

                urls = prefs.getString("jsonurl", "url");
                urls = urls + "/json_code_vimeo_video.php" + "?class=" + studentClassString + "&section=" + studentSectionString;
                // Spaces and plus signs in class or section would otherwise break or change the
                // query; for class "PUC II" and section "A" the query becomes
                // "?class=PUC%20II&section=A".
                urls = urls.replace(" ", "%20");
                urls = urls.replace("+", "%2B");
                Log.d("urls", urls);
                String body;
                try {
                    body = new HttpRequest(urls).prepare(HttpRequest.Method.POST)
                            .withData(map)
                            .sendAndReadString();

                } catch (Exception e) {
                    // On any failure the exception text stands in for the body, so
                    // onPostExecute receives text that is not the expected JSON.
                    body = e.toString();
                }

                return body;
            }

            @Override
            protected void onPostExecute(String value) {
                // The result can arrive after the screen is gone, when touching its views or
                // showing a dialog would fail, so the whole parse is skipped.
                if (isDestroyed()) return;


                final String[] tagsArrays = {"n_date", "subject"};
                JSONObject rootObj = null;
                try {
                    // Expects an object with a "video" array whose entries carry "n_date" and
                    // "subject"; a missing key throws and lands in the dialog below.
                    rootObj = new JSONObject(value);
                    JSONArray jsonArray1 = rootObj.getJSONArray("video");

                    // For entries (Math, d1), (Math, d2), (Physics, d3), the subjects become
                    // [Math, Physics] and the dates [d1, d2, d3].
                    for (int i = 0; i < jsonArray1.length(); i++) {

                        JSONObject jo = jsonArray1.getJSONObject(i);
                        jsonExamType = jo.getString(tagsArrays[1]);
                        jsonDateFrom = jo.getString(tagsArrays[0]);
                        fromdate.add(jsonDateFrom);
                        // each subject is listed only once
                        if (!examTypeArrayList.contains(jsonExamType)) {
                            examTypeArrayList.add(jsonExamType);
                        }


                    }
                    // Both lists go to the adapter as they are, so their lengths differ whenever a
                    // subject repeats.
                    MyAdapterForOnlineType adapter = new MyAdapterForOnlineType(SubjectVimeovideo.this, examTypeArrayList, fromdate);
                    ListView listview = (ListView) findViewById(R.id.grid_view_image_text);
                    // The spinner is hidden only on this success path; on a parse error it stays
                    // visible behind the dialog.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    listview.setAdapter(adapter);
                    // When the response has no entries the adapter is empty and the list shows the
                    // emptyElement view instead.
                    listview.setEmptyView(findViewById(R.id.emptyElement));

                    //when click on list view item listener
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Whatever the adapter returns for this row, turned into text, is what
                            // goes out as "SubjectName".
                            tvShowPicked = String.valueOf(parent.getItemAtPosition(position));

                            Intent i = new Intent(SubjectVimeovideo.this, Viewvimeovideo.class);
                            i.putExtra("school_code", schoolCodeString);
                            i.putExtra("school_name", schoolNameString);
                            i.putExtra("jsonClass", studentClassString);
                            i.putExtra("jsonSection", studentSectionString);
                            i.putExtra("SubjectName", tvShowPicked);
                            SubjectVimeovideo.this.startActivity(i);

                        }
                    });

                } catch (final JSONException e) {
                    // Reached when the body is not the expected JSON, which includes the exception
                    // text that doInBackground returns when the request fails.
                    AlertDialog.Builder adb;

                    adb = new AlertDialog.Builder(SubjectVimeovideo.this);
                    adb.setTitle("Alert!!");
                    adb.setMessage("Some thing went wrong");
                    // Because the dialog cannot be cancelled, the EXIT button is the only way out.
                    adb.setCancelable(false);
                    adb.setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Goes to the home screen in a new, cleared task, finishes this
                            // screen, then ends the whole process with System.exit.
                            Intent a = new Intent(Intent.ACTION_MAIN);
                            a.addCategory(Intent.CATEGORY_HOME);
                            a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(a);
                            finish();
                            System.exit(0);

                        }
                    });
                    adb.create().show();
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
