/*
 * Fetches the tests for a class, section and subject from a JSON endpoint, lists them by name and
 * opens ExaminationDetails for the tapped test. onCreate reads extras and preferences, builds the
 * request URL and calls data(), which runs the request on an AsyncTask and parses the reply on the
 * main thread into three parallel lists. The adapter is built once, after parsing, from test names
 * and ids, and a tap reads the same index back out of the lists. Back picks the student or admin
 * dashboard from the "idd" preference, and an unparsable reply shows an alert that exits the app.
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

public class SelectNameTest extends AppCompatActivity {

    String intentclass,intentsection;

    String jsonSchoolName;

    String jsonSubject,jsonTestName, jsonTestId,jsonExamTotal,app_exam,jsonExamType;

    String jsonParentChatSend,jsonTeacherChatSend,jsonTeacherChatView;
    String   exammarks,jsonString;
    String studentId,studentClassString,studentSectionString,studentYearString,
            schoolCodeString,schoolNameString,subjectId,subjectName;

    /**
     * Entry i of each list comes from element i of eventsView. Nothing here clears them, so they
     * grow for the life of the activity.
     */
    ArrayList<String> testNames = new ArrayList<String>();
    ArrayList<String> testIds = new ArrayList<String>();
    ArrayList<String> subjects= new ArrayList<String>();
    Toolbar toolbar;
    ListView grid_view_image_text;
    SharedPreferences prefs;
    String urls;
    String jsonClass;
    String jsonYear;
    String tvShowPicked;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_name_test);


        try {
            Bundle getBundle = getIntent().getExtras();
            // With no extras nothing below runs, so no views are bound, no toolbar is set and no
            // request is made, leaving only the bare layout.
            if (getBundle != null) {
                studentId = getBundle.getString("id");
                intentclass = getBundle.getString("class");
                intentsection = getBundle.getString("section");
                subjectId = getBundle.getString("subjectId");
                subjectName = getBundle.getString("subjectName");

                prefs = PreferenceManager
                        .getDefaultSharedPreferences(SelectNameTest.this);
                // A missing school code or name falls back to the key text itself rather than
                // null, while class and section fall back to an empty string.
                schoolCodeString = prefs.getString("school_code", "school_code");
                schoolNameString =  prefs.getString("SCHOOLNAME", "SCHOOLNAME");
                studentClassString = prefs.getString("jsonClass", "");
                studentSectionString = prefs.getString("jsonSection", "");


                grid_view_image_text = (ListView) findViewById(R.id.grid_view_image_text);


                toolbar = findViewById(R.id.toolbar_for_Me);
                setSupportActionBar(toolbar);
                toolbar.setTitleTextColor(Color.WHITE);
                getSupportActionBar().setHomeButtonEnabled(true);
                prefs = PreferenceManager
                        .getDefaultSharedPreferences(SelectNameTest.this);
                getSupportActionBar().setTitle(getString(R.string.title));

                urls = prefs.getString("jsonurl", "url");
                // The testId parameter carries subjectName, not subjectId. With class "10",
                // section "A" and subject name "Social Science", the escaping below ends the URL
                // with "?class=10&section=A&testId=Social%20Science", and a missing extra is
                // appended as the text "null".
                urls = urls + "/json_code_subject_testtest.php?class="+intentclass+"&section="+intentsection+"&testId="+subjectName;

                urls = urls.replace(" ", "%20");
                urls = urls.replace("+", "%2B");


                data();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        prefs = PreferenceManager
                .getDefaultSharedPreferences(SelectNameTest.this);
        // An "idd" value of exactly "1" opens the student dashboard with the stored contact, id,
        // class, section and school code, and anything else, including the default, opens the
        // admin dashboard. Because super is not called, back does not finish this screen.
        if (prefs.getString("idd", "idd").equals("1")) {
            Intent studentDashboard = new Intent(SelectNameTest.this,
                    Studentdashboard.class);
            studentDashboard.putExtra("mobile",
                    prefs.getString("mobile", "mobile"));
            studentDashboard.putExtra("id", studentId);
            studentDashboard.putExtra("jsonClass",
                    prefs.getString("jsonClass", "jsonClass"));
            studentDashboard.putExtra("jsonSection",
                    prefs.getString("jsonSection", "jsonSection"));
            studentDashboard.putExtra("school_code",
                    prefs.getString("school_code", "school_code"));
            startActivity(studentDashboard);
        } else {
            Intent adminDashboard = new Intent(SelectNameTest.this,
                    DashBoardAdmin.class);
            startActivity(adminDashboard);
        }

    }

    private void  data() throws IOException, JSONException {

        HashMap<String, String> map = new HashMap<>();
        map.put("ids"," ");

        // These are the keys read from each eventsView element, and the anonymous task captures
        // them as local constants.
        final String TAG_JSON = "eventsView";
        final String TAG_EVENTS1= "test_id";
        final String TAG_EVENTS2= "test_name";
        final String TAG_EVENTS3= "subject";


        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String response;
                try {

                    response = new HttpRequest(urls)
                            .prepare(HttpRequest.Method.POST).withData(map)
                            .sendAndReadString();

                } catch (Exception e) {
                    // The exception text replaces the body, so parsing fails and the alert path
                    // runs.
                    response = e.toString();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                // A result that arrives after the activity is destroyed is dropped, so no view or
                // dialog is touched on a dead window.
                if (isDestroyed()) return;

                JSONObject jsonObj;
                try {


                    // JSONException comes from exception text in place of a body, from a missing
                    // "eventsView" array, or from an element missing test_id, test_name or
                    // subject, and all of these go to the alert.
                    jsonObj = new JSONObject(result);

                    JSONArray test = jsonObj.getJSONArray(TAG_JSON);

                    // testIds collects test_id, testNames collects test_name and subjects
                    // collects subject. The lists are filled in step, in response order.
                    for (int i = 0; i < test.length(); i++) {

                        JSONObject c = test.getJSONObject(i);


                        jsonTestId = c.getString(TAG_EVENTS1);
                        jsonTestName = c.getString(TAG_EVENTS2);
                        jsonSubject= c.getString(TAG_EVENTS3);


                        testIds.add(jsonTestId);
                        testNames.add(jsonTestName);
                        subjects.add(jsonSubject);

                    }


                    // The adapter is built once after the loop, from testNames and testIds only,
                    // and an empty array gives an empty adapter, so the empty view set below shows
                    // in place of the list.
                    final MyAdapterForTestNameParent myAdapterForTestName = new MyAdapterForTestNameParent(SelectNameTest.this,
                            testNames,testIds);



                    // This is the same ListView already held in grid_view_image_text.
                    final android.widget.ListView listView = (android.widget.ListView) findViewById(R.id.grid_view_image_text);



                    // The spinner is hidden only after a successful parse, and on failure it stays
                    // behind the alert.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    listView.setAdapter(myAdapterForTestName);
                    // When the adapter has no rows, the ListView hides itself and shows
                    // emptyElement instead.
                    listView.setEmptyView(findViewById(R.id.emptyElement));

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                            tvShowPicked = String.valueOf(parent.getItemAtPosition(position));

                            Intent intent = new Intent(SelectNameTest.this, ExaminationDetails.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("class", intentclass);
                            bundle.putString("section", intentsection);
                            bundle.putString("id", studentId);
                            bundle.putString("testId",subjectName);
                            // send the tapped test, not the last one parsed
                            bundle.putString("STUNAME", testIds.get(position));
                            // For a tap on row 1, "STUNAME" and "testid" both get testIds.get(1)
                            // and "testname" gets testNames.get(1), since the lists share indices
                            // with the rows.
                            bundle.putString("testid", testIds.get(position));
                            bundle.putString("testname", testNames.get(position));
                            bundle.putString("SCHOOLNAME", schoolNameString);
                            bundle.putString("SCHOOLCODE", schoolCodeString);
                            intent.putExtras(bundle);
                            startActivity(intent);


                        }
                    });

                } catch (JSONException e) {
                    // The dialog is not cancelable, so EXIT is its only way out: it opens the home
                    // screen in a new cleared task, finishes this activity and ends the process
                    // with System.exit(0).
                    new AlertDialog.Builder(SelectNameTest.this)
                            .setTitle("Alert!!")
                            .setMessage(
                                    "Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(
                                    " EXIT ",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                            Intent i = new Intent(
                                                    Intent.ACTION_MAIN);
                                            i.addCategory(Intent.CATEGORY_HOME);
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                            startActivity(i);
                                            finish();
                                            System.exit(0);
                                        }

                                    }).create().show();

                    e.printStackTrace();
                }

            }
        }.execute();

    }

}
