/*
 * This is the second step of the entrance flow: for the subject and type picked on the previous
 * screen, it lists the distinct items the server returns and opens the video screen for the one
 * tapped. onCreate reads school, class and section from the default shared preferences, and only
 * the subject and type from the extras. It then builds an encoded query URL and calls data().
 * data() posts in a background task, then builds a de-duplicated label list and a date list for
 * MyAdapterForOnlineType. A tap sends both the earlier subject and the picked label to
 * Viewvimeovideoentrance, and a bad reply ends in a dialog that quits the app.
 */
package com.galretra.school.saipuc;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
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

public class Entranceexamclasschapter  extends AppCompatActivity {
    String studentChapterString;
    /**
     * Distinct "n_sub" labels in first-seen order, passed to the adapter.
     */
    ArrayList<String> examTypeArrayList = new ArrayList<String>();
    LinearLayout layout1;
    String urls;
    String schoolCodeString;
    String schoolNameString;
    String studentSectionString, studentClassString, studentSubjectString;
    Toolbar toolbar;
    String studentId;
    String jsonString;
    SharedPreferences prefs;
    String circularString;
    String tvShowPicked;
    String jsonSchoolName, jsonClass, jsonDateFrom, jsonExamType, jsonExamTimeUrl;
    /**
     * Subject from the previous screen's SubjectName extra; it is sent in the query and again as
     * jsonSubject, so the next screen gets both levels.
     */
    private String subject;
    /**
     * The type extra, passed on unchanged in the query and to the next screen.
     */
    private String boardtype;
    /**
     * One date per array item, with duplicates kept, so it can hold more entries than
     * examTypeArrayList.
     */
    ArrayList<String> fromdate = new ArrayList<>();

    String subjectName;
    private String chaptername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_vimeo_video);
        // The toolbar is set up before the extras check, so the action bar exists even when
        // nothing is loaded.
        toolbar = findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        final Bundle extras = getIntent().getExtras();
        // Preferences, URL building and loading happen only when extras exist.
        if (extras != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Missing preferences fall back to their own key names. The school name is read under
            // "school_name" here, while Entranceexamclass reads "SCHOOLNAME".
            schoolCodeString = prefs.getString("school_code", "school_code");
            schoolNameString = prefs.getString("school_name", "school_name");
            circularString = prefs.getString("jsonurl", "url") + "/json_code_entrance_examsubject.php";
            studentClassString = prefs.getString("jsonClass", "jsonClass");
            studentSectionString = prefs.getString("jsonSection", "jsonSection");
            subject = extras.getString("SubjectName");
            boardtype = extras.getString("type");
            getSupportActionBar().setTitle(getString(R.string.title));
            // The subject is appended as it was picked on the previous screen; each value is
            // percent-encoded.
            urls = circularString + "?class=" + Uri.encode(studentClassString) + "&section=" + Uri.encode(studentSectionString) + "&subject=" + Uri.encode(subject)+ "&type=" +Uri.encode(boardtype);
            Log.d("urls",urls);



            // Failures are handled inside the task; these catches only satisfy data()'s declared
            // exceptions.
            try {
                data();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Same rule as in Entranceexamclass: only an "idd" preference of "1" opens Studentdashboard,
     * and any other value goes back normally.
     */
    @Override
    public void onBackPressed() {


        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String jsonidd = prefs.getString("idd","idd");
        if (jsonidd.equals("1")) {

            Intent intent = new Intent(this, Studentdashboard.class);
            intent.putExtra("mobile", prefs.getString("mobile", "mobile"));
            intent.putExtra("id", studentId);
            intent.putExtra("school_code", prefs.getString("school_code", "school_code"));
            intent.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
            intent.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));
            startActivity(intent);

        } else {
            super.onBackPressed();
        }

    }

    /**
     * Loads the list for the chosen subject from urls. The request runs off the main thread, and
     * onPostExecute builds the list view and its click handler. Each call appends to the two list
     * fields, which are never cleared.
     */
    private void data() throws IOException, JSONException {
        HashMap<String, String> mConfig = new HashMap<>();
        mConfig.put("ids", " ");
        new AsyncTask<Void, Void, String>() {


            protected String doInBackground(Void... voids) {
                String response;
                try {
                    response = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(mConfig).sendAndReadString();
                } catch (Exception e) {
                    // A failed request passes its exception text on as the response; text that
                    // is not valid JSON leads to the exit dialog.
                    response = e.toString();
                }
                return response;
            }

            protected void onPostExecute(String response) {
                // Stops if the activity was destroyed while the request was waiting.
                if (isDestroyed()) return;
                // The "n_sub" value fills
                // jsonExamType and becomes the list label, while "n_date" fills jsonDateFrom.
                String subjectKey = "n_sub";
                String dateKey = "n_date";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("video");

                    // A missing "n_sub" or "n_date" in any item throws and jumps to the exit
                    // dialog, leaving the loading indicator visible.
                    for (int n = 0; n < jsonArray.length(); n++) {
                        JSONObject object = jsonArray.getJSONObject(n);
                        jsonExamType = object.getString(subjectKey);
                        jsonDateFrom = object.getString(dateKey);
                        fromdate.add(jsonDateFrom);

                        // A label already in the list is skipped, but its date was already added
                        // to fromdate; for (A, d1), (A, d2) the lists become [A] and [d1, d2].
                        if (!examTypeArrayList.contains(jsonExamType)) {

                            examTypeArrayList.add(jsonExamType);

                        }
                    }

                    MyAdapterForOnlineType adapter = new MyAdapterForOnlineType(Entranceexamclasschapter.this, examTypeArrayList, fromdate);
                    ListView gridview = findViewById(R.id.grid_view_image_text);

                    // The loading indicator is hidden only on this success path.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    gridview.setAdapter(adapter);
                    // An empty array leaves the list empty, so the emptyElement view is shown.
                    gridview.setEmptyView(findViewById(R.id.emptyElement));

                    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                            tvShowPicked = String.valueOf(parent.getItemAtPosition(position));
                            Intent intent;

                            // jsonSubject carries the subject from the previous screen, and
                            // SubjectName carries the label tapped here.
                            intent = new Intent(Entranceexamclasschapter.this, Viewvimeovideoentrance.class);
                            intent.putExtra("school_code", schoolCodeString);
                            intent.putExtra("school_name", schoolNameString);
                            intent.putExtra("jsonClass", studentClassString);
                            intent.putExtra("jsonSection", studentSectionString);
                            intent.putExtra("jsonSubject", subject);
                            intent.putExtra("type", boardtype);
                            intent.putExtra("SubjectName", tvShowPicked);
                            startActivity(intent);

                        }
                    });
                } catch (JSONException e) {
                    // Shown for an unparseable reply, a missing "video" array or a missing key;
                    // the dialog cannot be dismissed without pressing EXIT.
                    new AlertDialog.Builder(Entranceexamclasschapter.this)

                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Goes to the home screen in a new, cleared task, finishes
                                    // this activity, then ends the whole process with
                                    // System.exit(0).
                                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                                    startMain.addCategory(Intent.CATEGORY_HOME);
                                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(startMain);
                                    finish();
                                    System.exit(0);
                                }
                            })


                            .create().show();

                    e.printStackTrace();
                }
            }

        }.execute();
    }
}
