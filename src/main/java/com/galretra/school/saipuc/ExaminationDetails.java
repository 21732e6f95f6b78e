/*
 * Shows the tests for one class, section and test id, fetches them from the server, and opens an
 * online exam screen for the chosen test. onCreate reads the launching intent's extras and stored
 * preferences, builds the request URL into urls, and calls data(). data() runs the POST on a
 * background thread and parses the "eventsView" array on the main thread into five parallel lists.
 * Those lists fill the ListView and back its row taps. Both a row tap and the submit button start
 * OnlineExamWeb with class, section, student id and school details in a Bundle. Back navigation
 * picks a dashboard from a stored "idd" flag.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExaminationDetails extends AppCompatActivity {
    String urls;
    SharedPreferences prefs;

    // Lists holding the fields of each test in the response
    ArrayList<String> testNames = new ArrayList<>();
    /**
     * All five lists grow by one element in the same loop pass for each JSON entry, so index i
     * names the same test in every list. A ListView row position indexes straight into them.
     */
    ArrayList<String> testIds = new ArrayList<>();
    ArrayList<String> totalArray = new ArrayList<>();
    ArrayList<String> durationArray = new ArrayList<>();
    ArrayList<String> subjects = new ArrayList<>();
    ListView grid_view_image_text;
    String tvShowPicked;
    Toolbar toolbar;
    /**
     * jsonTestId, jsonTestName and jsonTotal are written by the response parser and read later by
     * the submit handler.
     */
    String jsonTestId, jsonTestName, jsonSubject, jsonString, jsonTotal, jsonDuration, jsonExamTotal, jsonExamType, exammarks, intentclass, intentsection, studentId, jsonParentChatSend, jsonTeacherChatSend, jsonTeacherChatView, testId, studentClassString, studentSectionString, studentYearString, jsonSchoolName;
    String schoolCodeString, schoolNameString;
    String app_exam;

    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination_details);

        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                studentId = bundle.getString("id");
                intentclass = bundle.getString("class");
                intentsection = bundle.getString("section");
                testId = bundle.getString("testId");
                prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // When a key is missing, the default is the key text itself, so an unset school
                // code arrives as "school_code". The class and section reads below default to an
                // empty string instead.
                schoolCodeString = prefs.getString("school_code", "school_code");
                schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
                studentClassString = prefs.getString("jsonClass", "");
                studentSectionString = prefs.getString("jsonSection", "");

                submit = (Button) findViewById(R.id.exam);
                grid_view_image_text = findViewById(R.id.grid_view_image_text);

                toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
                setSupportActionBar(toolbar);
                toolbar.setTitleTextColor(Color.WHITE);
                getSupportActionBar().setHomeButtonEnabled(true);
                prefs = PreferenceManager.getDefaultSharedPreferences(this);
                getSupportActionBar().setTitle(getString(R.string.title));
                // The class, section and test id come straight from the intent and go unencoded
                // into the query string. The body sent with the request carries nothing they
                // depend on.
                urls = prefs.getString("jsonurl", "url") + "/json_code_subject_testtest.php?class=" + intentclass + "&section=" + intentsection + "&testId=" +testId;
                // The space replacement runs first, so the "%20" it inserts contains no plus for
                // the next step to touch. A value such as "I PUC" then arrives as one parameter. A
                // raw "+" would be read as a space by form decoding, so it is sent as "%2B".
                urls = urls.replace(" ", "%20");
                urls = urls.replace("+", "%2B");

                // urls has to be assigned before this call, because doInBackground reads the field
                // rather than a parameter.
                data();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tapping this button sends whatever fields the last parse left. It does not depend on
        // which row, if any, is highlighted.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ExaminationDetails.this, OnlineExamWeb.class);
                String class1 = intentclass;
                String section1 = intentsection;
                String id = studentId;
                String  STUNAME = jsonTestId;
                String testid = testId;
                String testname = jsonTestName;
                String SCHOOLNAME = schoolNameString ;
                String SCHOOLCODE = schoolCodeString ;
                // Until the response is parsed, jsonTestId, jsonTestName and jsonTotal are null and
                // go into the bundle as null.
                String total = jsonTotal;

                Bundle bun = new Bundle ();

                bun.putString ( "class", class1 );
                bun.putString ( "section", section1 );
                bun.putString ( "id", id );
                bun.putString ( "STUNAME", STUNAME );
                bun.putString ( "testid", testid );
                bun.putString ( "testname", testname );
                bun.putString ( "SCHOOLNAME", SCHOOLNAME );
                bun.putString ( "SCHOOLCODE", SCHOOLCODE );
                bun.putString ( "TotalQue", total );
                intent.putExtras ( bun );
                startActivity ( intent );
            }
        })    ;
    }

    /**
     * super.onBackPressed() is not called, so this activity is not finished and stays under the
     * dashboard it starts.
     */
    @Override
    public void onBackPressed() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String idd = prefs.getString("idd", "idd");
        // Only the exact value "1" leads to the student dashboard. Any other value, including the
        // default "idd" when the key is unset, opens DashBoardAdmin.
        if (idd.equals("1")) {
            Intent intent = new Intent(ExaminationDetails.this, Studentdashboard.class);
            intent.putExtra("mobile", prefs.getString("mobile","mobile"));
            intent.putExtra("id", studentId);
            intent.putExtra("jsonClass", prefs.getString("jsonClass","jsonClass"));
            intent.putExtra("jsonSection", prefs.getString("jsonSection","jsonSection"));
            intent.putExtra("school_code", prefs.getString("school_code","school_code"));
            startActivity(intent);
        } else {
            Intent intent = new Intent(ExaminationDetails.this, DashBoardAdmin.class);
            startActivity(intent);
        }
    }

    private void data() throws IOException, JSONException {
        Map<String, String> data = new HashMap<>();
        // The single "ids" entry with a space is the whole POST body. The real parameters travel
        // in the URL query.
        data.put("ids", " ");

        // doInBackground runs off the main thread and only returns text. onPostExecute runs on the
        // main thread, which is why every view is touched there.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void[] params) {
                String result;
                try {
                    // A network failure returns the exception text as the result. That text is
                    // not JSON, so parsing fails and the exit dialog appears.
                    result = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(data).sendAndReadString();
                } catch (Exception e) {
                    result = e.toString();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // If the activity was destroyed while the request ran, nothing is parsed and no
                // dialog is built for a window that no longer exists.
                if (isDestroyed()) return;
                // Index order matters: test_id goes to jsonTestId, test_name to jsonTestName,
                // total_que to jsonTotal, duration to jsonDuration and subject to jsonSubject.
                String tag_json_data[] = {"test_id", "test_name", "total_que", "duration", "subject"};
                try {
                    JSONObject jsonObject;
                    JSONArray jsonArray = null;
                    jsonObject = new JSONObject(result);
                    // A missing "eventsView" key or a non-array value throws JSONException and
                    // leads to the exit dialog. An empty array skips the loop, leaves the lists
                    // empty, and the empty view appears.
                    jsonArray = jsonObject.getJSONArray("eventsView");
                    for (int a = 0; a < jsonArray.length(); a++) {
                        JSONObject Jsonobject = jsonArray.getJSONObject(a);
                        // These fields are overwritten on each pass, so after the loop they hold
                        // only the last entry's values, and the submit button sends those.
                        jsonTestId = Jsonobject.getString(tag_json_data[0]);
                        jsonTestName = Jsonobject.getString(tag_json_data[1]);
                        jsonTotal = Jsonobject.getString(tag_json_data[2]);
                        jsonDuration = Jsonobject.getString(tag_json_data[3]);
                        jsonSubject = Jsonobject.getString(tag_json_data[4]);

                        testIds.add(jsonTestId);
                        testNames.add(jsonTestName);
                        subjects.add(jsonSubject);
                        totalArray.add(jsonTotal);
                        durationArray.add(jsonDuration);

                    }
                    // The adapter gets only names, totals and durations; testIds and subjects
                    // are filled but not passed.
                    MyAdapterForExamination adapter = new MyAdapterForExamination(ExaminationDetails.this, testNames, totalArray, durationArray);
                    ListView view = findViewById(R.id.grid_view_image_text);
                    ProgressBar progress = findViewById(R.id.loading_progress_xml);
                    // The progress bar is hidden only on this success path. When parsing fails, it
                    // keeps spinning behind the dialog.
                    progress.setVisibility(View.GONE);
                    view.setAdapter(adapter);
                    view.setEmptyView(findViewById(R.id.emptyElement));

                    view.setOnItemClickListener(
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                                    // tvShowPicked holds the string form of whatever the adapter
                                    // returns for this position.
                                    tvShowPicked = String.valueOf(parent.getItemAtPosition(position));
                                    Intent intent = new Intent(ExaminationDetails.this, OnlineExamWeb.class);
                                    String class1 = intentclass;
                                    String section1 = intentsection;
                                    String id1 = studentId;
                                    // The "STUNAME" key carries the row's test_id, the same value
                                    // as "testid". For example, tapping row 2 sends testIds.get(2)
                                    // under both keys.
                                    String  STUNAME = testIds.get(position);
                                    // Here testid is the tapped row's test_id, while the submit
                                    // button sends the testId received in the intent.
                                    String testid = testIds.get(position);
                                    String testname = testNames.get(position);
                                    String SCHOOLNAME = schoolNameString ;
                                    String SCHOOLCODE = schoolCodeString ;

                                    Bundle bun = new Bundle ();

                                    bun.putString ( "class", class1 );
                                    bun.putString ( "section", section1 );
                                    bun.putString ( "id", id1 );
                                    bun.putString ( "STUNAME", STUNAME );
                                    bun.putString ( "testid", testid );
                                    bun.putString ( "testname", testname );
                                    bun.putString ( "SCHOOLNAME", SCHOOLNAME );
                                    bun.putString ( "SCHOOLCODE", SCHOOLCODE );
                                    intent.putExtras ( bun );
                                    startActivity ( intent );
                                }
                            });
                }
                catch (JSONException e) {
                    // The dialog cannot be cancelled, so its only way out is the EXIT button,
                    // which leaves the app.
                    new AlertDialog.Builder(ExaminationDetails.this)
                            .setTitle("Alert!!")

                            .setMessage("Some thing went wrong")
                            .setCancelable(false)

                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    // A home intent with the new-task and clear-task flags sends
                                    // the user to the launcher. finish() then closes this screen,
                                    // and System.exit(0) ends the process.
                                    Intent k = new Intent(Intent.ACTION_MAIN);
                                    k.addCategory(Intent.CATEGORY_HOME);
                                    k.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(k);
                                    finish();
                                    System.exit(0);
                                }
                            })
                            .create().show();e.printStackTrace();
                }
            }
        };
        task.execute();
    }
}
