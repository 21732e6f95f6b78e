/*
 * Loads the questions of one test, named by the "STUNAME" extra, from a JSON endpoint whose base
 * URL comes from the "jsonurl" preference, and lists each question with its four answers. onCreate
 * reads extras and preferences, builds the URL and calls data(), which runs the request on an
 * AsyncTask and parses the reply on the main thread. Parsed rows go into five parallel lists kept
 * aligned by index, and tapping a row opens OnlineExamWeb with the test id and that row's first
 * answer. Back picks the student or admin dashboard from the "idd" preference, and an unparsable
 * reply shows an alert that exits the app.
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectExamQuetion extends AppCompatActivity {
    private Button submit;
    String intentclass,intentsection,exammarks;

    String jsonParentChatSend,jsonTeacherChatSend,jsonTeacherChatView;

    String  jsonAnswer4,jsonAnswer1, jsonQuestion,jsonExamTotal,app_exam,jsonExamType;
    String jsonAnswer2,jsonAnswer3;

    String studentId,studentClassString,studentSectionString,studentYearString,
            schoolCodeString,jsonString,schoolNameString,jsonSchoolName,testid;
    /**
     * Index i of questions, answers1, answers2, answers3 and answers4 holds element i of
     * eventsView. Nothing here clears them, so rows accumulate for the life of the activity.
     */
    ArrayList<String> answers1 = new ArrayList<String>();
    ArrayList<String> questions = new ArrayList<String>();

    ArrayList<String> answers2 = new ArrayList<String>();
    ArrayList<String> answers3 = new ArrayList<String>();
    ArrayList<String> answers4= new ArrayList<String>();

    Toolbar toolbar;
    ListView grid_view_image_text;
    SharedPreferences prefs;
    String urls;

    TextView ExamQuetion;
    String tvShowPicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        // All setup sits behind the null check, so with no extras no views are bound, no toolbar
        // is set and no request is made.
        try {
            Bundle getBundle = getIntent().getExtras();
            if (getBundle != null) {
                studentId = getBundle.getString("id");
                intentclass = getBundle.getString("class");
                intentsection = getBundle.getString("section");
                testid = getBundle.getString("STUNAME");

                prefs = PreferenceManager
                        .getDefaultSharedPreferences(SelectExamQuetion.this);
                // Defaults are the key names themselves, so a missing school code or name yields
                // that literal text rather than null, while class and section default to an empty
                // string.
                schoolCodeString = prefs.getString("school_code", "school_code");
                schoolNameString =  prefs.getString("SCHOOLNAME", "SCHOOLNAME");
                studentClassString = prefs.getString("jsonClass", "");
                studentSectionString = prefs.getString("jsonSection", "");


                ExamQuetion= (TextView) findViewById(R.id.examquetion);
                grid_view_image_text = (ListView) findViewById(R.id.grid_view_image_text);


                toolbar = findViewById(R.id.toolbar_for_Me);
                setSupportActionBar(toolbar);
                toolbar.setTitleTextColor(Color.WHITE);
                getSupportActionBar().setHomeButtonEnabled(true);
                prefs = PreferenceManager
                        .getDefaultSharedPreferences(SelectExamQuetion.this);
                getSupportActionBar().setTitle(getString(R.string.title));

                // A missing "jsonurl" preference leaves the literal base "url", so the request
                // goes to "url/json_select_quetion.php?test_id=" followed by the id, and a null
                // test id is appended as the text "null".
                urls = prefs.getString("jsonurl", "url");
                urls = urls + "/json_select_quetion.php?test_id="+testid;


                // Only spaces and plus signs are escaped: a test id of "Unit 1+2" becomes
                // "Unit%201%2B2", while other reserved characters such as & pass through
                // unchanged.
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
                .getDefaultSharedPreferences(SelectExamQuetion.this);
        // An "idd" value of exactly "1" opens the student dashboard with the stored contact, id,
        // class, section and school code, and any other value, including the default, opens the
        // admin dashboard. Because super is not called, back does not finish this screen.
        if (prefs.getString("idd", "idd").equals("1")) {
            Intent studentDashboard = new Intent(SelectExamQuetion.this,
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
            Intent adminDashboard = new Intent(SelectExamQuetion.this,
                    DashBoardAdmin.class);
            startActivity(adminDashboard);
        }

    }

    private void  data() throws IOException, JSONException {

        // The single entry maps "ids" to one space and is sent as the request data, and the
        // anonymous task captures the map.
        HashMap<String, String> map = new HashMap<>();
        map.put("ids"," ");



        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String response;
                try {

                    response = new HttpRequest(urls)
                            .prepare(HttpRequest.Method.POST).withData(map)
                            .sendAndReadString();

                } catch (Exception e) {
                    // On failure the exception text is returned in place of a body.
                    // onPostExecute then cannot parse it and takes the alert path.
                    response = e.toString();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                // If the activity was destroyed while the request ran, the result is dropped
                // instead of updating the list or showing a dialog on a dead window.
                if (isDestroyed()) return;

                final String TAG_JSON = "eventsView";
                final String TAG_QuesId= "que_desc";
                final String TAG_ANS1= "ans1";
                final String TAG_ANS2 = "ans2";
                final String TAG_ANS3 = "ans3";
                final String TAG_ANS4 = "ans4";



                JSONObject jsonObj;
                try {


                    // This throws JSONException when the result is exception text, when
                    // "eventsView" is missing, or when an element lacks any of the five keys, and
                    // each of these lands in the alert below.
                    jsonObj = new JSONObject(result);

                    JSONArray test = jsonObj.getJSONArray(TAG_JSON);

                    for (int i = 0; i < test.length(); i++) {

                        JSONObject c = test.getJSONObject(i);


                        jsonQuestion = c.getString(TAG_QuesId);
                        jsonAnswer1 = c.getString(TAG_ANS1);
                        jsonAnswer2= c.getString(TAG_ANS2);
                         jsonAnswer3= c.getString(TAG_ANS3);
                        jsonAnswer4= c.getString(TAG_ANS4);

                        // The header text is overwritten on each pass, so after the loop it shows
                        // the last question, and with an empty array it keeps the layout's text.
                        ExamQuetion.setText(jsonQuestion);
                        questions.add(jsonQuestion);
                        answers1.add(jsonAnswer1);
                        answers4.add(jsonAnswer4);
                        answers2.add(jsonAnswer2);
                        answers3.add(jsonAnswer3);
                        // A new adapter over the rows so far is set on every pass, so the last one
                        // covers all rows, and an empty array leaves the list with no adapter.
                        MyAdapterForQuetions adapterforquetionsAdapter = new MyAdapterForQuetions(SelectExamQuetion.this,
                                questions, answers1,answers2,answers3, answers4);

                        grid_view_image_text.setAdapter(adapterforquetionsAdapter);
                    }




                    // The spinner is hidden only on this success path, and after a parse failure
                    // it stays visible behind the alert.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);

                    grid_view_image_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                            // position indexes answers1 directly, relying on the list rows
                            // appearing in the same order as the parallel lists.
                            tvShowPicked = String.valueOf(parent.getItemAtPosition(position));

                            Intent intent = new Intent(SelectExamQuetion.this, OnlineExamWeb.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("class", intentclass);
                            bundle.putString("section", intentsection);
                            bundle.putString("id", studentId);
                            // The same test id goes under both "STUNAME" and "testid", and
                            // "testname" carries the tapped row's ans1 value, so a tap on row 2
                            // sends answers1.get(2).
                            bundle.putString("STUNAME", testid);
                            bundle.putString("testid", testid);
                            bundle.putString("testname", answers1.get(position));
                            bundle.putString("SCHOOLNAME", schoolNameString);
                            bundle.putString("SCHOOLCODE", schoolCodeString);
                            intent.putExtras(bundle);
                            startActivity(intent);


                        }
                    });

                } catch (JSONException e) {
                    new AlertDialog.Builder(SelectExamQuetion.this)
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

                                            // The dialog cannot be cancelled, so this EXIT handler
                                            // is the only way out: it brings up the home screen in
                                            // a new cleared task, finishes this activity and then
                                            // ends the process with System.exit(0).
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
