/*
 * Shows the tests for a student's class and section and opens the next screen for the test the
 * user taps. onCreate reads the class, section, school details and base URL from the default
 * shared preferences, builds the query URL and starts data(). data() POSTs to that URL on a
 * background task and parses the "eventsView" array into four index-aligned lists. The list view
 * shows subjects with test ids, and a tap starts SelectNameTest with that row's ids plus class,
 * section, student and school values. A parse failure shows a dialog whose only button leaves the
 * app, and Back picks a dashboard from the "idd" preference.
 */
package com.galretra.school.saipuc;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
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

public class SelectSubjectTest extends AppCompatActivity {
     ListView grid_view_image_text;
    /**
     * The four lists are filled together in onPostExecute, so index i in each refers to the same
     * JSON entry and to list row i.
     */
    ArrayList<String> testNames = new ArrayList<>();
    ArrayList<String> testIds = new ArrayList<>();
    ArrayList<String> subjects = new ArrayList<>();
    ArrayList<String> subIdArray = new ArrayList<>();
    /**
     * The json* strings only hold the last entry parsed, and tvShowPicked is set on each tap.
     */
    String jsonTestId,tvShowPicked, jsonExamTotal, jsonTestName, jsonClass, jsonYear, jsonExamType,jsonSubject,jsonSubId;
    String jsonString, jsonSchoolName;
    String jsonTeacherChatView, jsonTeacherChatSend;
    String  jsonParentChatSend;
    String exammarks, app_exam;
    Toolbar toolbar;
    String intentclass,intentsection,urls,schoolNameString,schoolCodeString,studentClassString,studentSectionString,studentYearString,studentId;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_subject_test);

        try {

            Bundle extras = getIntent().getExtras();
            // Without intent extras nothing below runs: no toolbar setup, no URL and no fetch.
            if (extras != null) {

                // This value is only a fallback, because the stored "id" preference replaces it a
                // few lines down when present.
                studentId = extras.getString("id");
                intentclass = extras.getString("class");
                intentsection = extras.getString("section");

                prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // Most defaults are the key names themselves, while class and section default to
                // empty strings and so give empty query values.
                schoolCodeString = prefs.getString("school_code", "school_code");
                schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
                studentClassString = prefs.getString("jsonClass", "");
                studentSectionString = prefs.getString("jsonSection", "");
                studentYearString = prefs.getString("jsonYear", "jsonYear");
                exammarks = prefs.getString("exammarks", "exammarks");
                app_exam = prefs.getString("app_exam", "app_exam");
                studentId = prefs.getString("id", studentId);

                jsonTeacherChatView = prefs.getString("jsonurl", "url") + "/json_chat_view.php";
                jsonTeacherChatSend = prefs.getString("jsonurl", "url") + "/ChatStartApp";

                jsonParentChatSend = prefs.getString("PARENTCHATSEND","PARENTCHATSEND");

                grid_view_image_text = findViewById(R.id.grid_view_image_text);
                toolbar = findViewById(R.id.toolbar_for_Me);

                setSupportActionBar(toolbar);
                toolbar.setTitleTextColor(Color.WHITE);
                getSupportActionBar().setHomeButtonEnabled(true); //for back button
                prefs = PreferenceManager
                        .getDefaultSharedPreferences(this);
                getSupportActionBar().setTitle(getString(R.string.title));

                // Class and section go into the query as stored, with only spaces and plus signs
                // escaped afterwards across the whole URL.
                urls = prefs.getString("jsonurl", "url") + "/json_code_subject_test.php" + "?class=" + studentClassString + "&section=" + studentSectionString;

                // Example: a section "A B" becomes "A%20B" in the URL.
                urls = urls.replace(" ", "%20");

                // A literal "+" would otherwise be read as a space by the server, so class "10+1"
                // is sent as "10%2B1"; characters such as "&" are not escaped.
                urls = urls.replace("+", "%2B");

                // Any exception thrown while starting the request is caught and printed below.
                data();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Only the exact string "1" picks the student dashboard; a missing preference reads as
        // "idd" and goes to the admin dashboard.
        if (prefs.getString("idd", "idd").equals("1")) {
            Intent i = new Intent(this, Studentdashboard.class);
            i.putExtra("mobile", prefs.getString("mobile", "mobile"));
            i.putExtra("id", studentId);
            i.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
            i.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));
            i.putExtra("school_code", prefs.getString("school_code", "school_code"));
            // The activity is not finished here, so it stays on the back stack beneath the
            // dashboard.
            startActivity(i);

        } else {
            startActivity(new Intent(SelectSubjectTest.this, DashBoardAdmin.class));
        }

    }


    /**
     * Called once from onCreate, so the lists it appends to start empty.
     */
    private void data() throws IOException, JSONException {

        final HashMap<String, String> map = new HashMap<>();
        // The POST body is a single field "ids" with a one-space value.
        map.put("ids", " ");

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                String res;

                try {
                    res = new HttpRequest(urls)
                            .prepare(HttpRequest.Method.POST)
                            .withData(map)
                            .sendAndReadString();

                    // return data from the HttpRequest object in case there are no errors.
                } catch (Exception e) {
                    // The exception text takes the place of the body, so a failed request
                    // reaches the JSON parse below with error text instead of server data.
                    res = e.toString();
                }
                return res;
            }

            @Override
            protected void onPostExecute(String response) {
                // Returns without touching views when the activity has gone, since the result
                // arrives after the background work ends.
                if (isDestroyed()) return;

                // Mapping: test_id goes to testIds, sub_id to subIdArray, test_name to testNames
                // and subject to subjects.
                String[] keys = new String[4];
                keys[0] = "test_id";
                keys[1] = "sub_id";
                keys[2] = "test_name";
                keys[3] = "subject";

                try {
                    // Error text, a missing "eventsView" key or an entry without one of the four
                    // keys all throw JSONException and reach the dialog below.
                    JSONObject jsonobject = new JSONObject(response);
                    JSONArray jsonarray = jsonobject.getJSONArray("eventsView");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                        jsonTestId = jsonobject1.getString(keys[0]);
                        jsonTestName = jsonobject1.getString(keys[2]);
                        jsonSubject = jsonobject1.getString(keys[3]);
                        jsonSubId = jsonobject1.getString(keys[1]);
                        testIds.add(jsonTestId);
                        subIdArray.add(jsonSubId);
                        testNames.add(jsonTestName);
                        subjects.add(jsonSubject);
                    }
                    // The adapter receives only subjects and testIds; subIdArray and testNames are
                    // read elsewhere by list position.
                    MyAdapterForTestParent adapter = new MyAdapterForTestParent(SelectSubjectTest.this, subjects, testIds);
                    ListView grid_view_image_text = findViewById(R.id.grid_view_image_text);

                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);  // Inside onPostExecute();
                    grid_view_image_text.setAdapter(adapter);
                    // When the array has zero entries the list shows the emptyElement view instead
                    // of rows.
                    grid_view_image_text.setEmptyView(findViewById(R.id.emptyElement));

                    grid_view_image_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){
                            tvShowPicked = String.valueOf(adapterView.getItemAtPosition(position));

                            Intent intent = new Intent(SelectSubjectTest.this, SelectNameTest.class);
                            Bundle bundle = new Bundle();
                            // subjectName carries the row's test_id, since that is what testIds
                            // holds.
                            bundle.putString("subjectName", testIds.get(position));
                            // Row position indexes subIdArray directly, which relies on the lists
                            // staying aligned with the adapter's rows.
                            bundle.putString("subjectID", subIdArray.get(position));
                            // Class and section come from preferences, not from the "class" and
                            // "section" extras read in onCreate.
                            bundle.putString("class", studentClassString);
                            bundle.putString("section", studentSectionString);
                            bundle.putString("id", studentId);
                            // STUNAME carries the same test id as subjectName.
                            bundle.putString("STUNAME", testIds.get(position));
                            bundle.putString("SCHOOLNAME", schoolNameString);
                            bundle.putString("SCHOOLCODE", schoolCodeString);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }
                    });

                } catch (JSONException e) {
                    // Not cancelable, so the user cannot dismiss it and stay on this screen.
                    new AlertDialog.Builder(SelectSubjectTest.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The home intent with the new-task and clear flags brings up
                                    // the launcher before this activity is finished.
                                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                                    startMain.addCategory(Intent.CATEGORY_HOME);
                                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(startMain);
                                    finish();
                                    // Ends the whole process, not just this screen.
                                    System.exit(0);
                                }
                            }).create().show();

                    e.printStackTrace();
                }
            }
        };
        // Runs the task; onPostExecute then fills the list on the main thread.
        task.execute();
    }

}
