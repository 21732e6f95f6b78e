/*
 * Lists the distinct subjects offered for the fixed "mini_studio_class" entrance type for the
 * student's class and section, and opens the chapter screen for the subject picked. onCreate takes
 * the server base URL, class, section and school details from the default shared preferences,
 * builds the query URL, sets up the toolbar and calls data(). data() posts to that URL in a
 * background task. Back on the main thread, it turns the "video" array into a de-duplicated
 * subject list plus a date list for MyAdapterForOnlineType. A tap passes the subject and type on
 * to Entranceexamclasschapter, and a bad reply ends in a dialog that quits the app.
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

public class Entranceexamclass extends AppCompatActivity {
    /**
     * Distinct subject names in first-seen order, passed to the adapter.
     */
    ArrayList<String> examTypeArrayList = new ArrayList<String>();
    LinearLayout layout1;
    String urls;
    String studentSectionString, studentClassString;
    Toolbar toolbar;
    String studentId;
    String jsonString;
    SharedPreferences prefs;
    String circularString;
    String schoolCodeString;
    /**
     * Set to "mini_studio_class" in onCreate and sent both in the query and to the next screen as
     * "type".
     */
    String entrancetype;
    String schoolNameString;
    String tvShowPicked;
    String jsonSchoolName, jsonClass, jsonDateFrom, jsonExamType, jsonExamTimeUrl;
    /**
     * One date per array item, with duplicates kept, so it can be longer than examTypeArrayList.
     * For items (Maths, d1), (Maths, d2) and (Physics, d3) the lists are [Maths, Physics] and [d1,
     * d2, d3].
     */
    ArrayList<String> fromdate = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_vimeo_video);
        final Bundle extras = getIntent().getExtras();
        // Only an existing extras bundle leads to setup and loading; the "id" extra read first is
        // replaced at the preferences step below.
        if (extras != null) {
            studentId = extras.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            schoolCodeString = prefs.getString("school_code", "school_code");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            // A missing preference falls back to its own key name, so an unset class sends
            // class=jsonClass.
            studentClassString = prefs.getString("jsonClass", "jsonClass");
            studentSectionString = prefs.getString("jsonSection", "jsonSection");
            jsonExamTimeUrl = prefs.getString("jsonExamTimeUrl", "jsonExamTimeUrl");

                entrancetype="mini_studio_class";


                circularString = prefs.getString("jsonurl", "url") + "/json_code_entrance_examclass.php";
            // Class, section and type are joined into the query unencoded; class 10 and section A
            // give ...?class=10&section=A&type=mini_studio_class.
            urls = circularString + "?class=" + studentClassString + "&section=" + studentSectionString+ "&type=" +entrancetype;



            // The stored "id" preference wins, and the extra serves only as the default when no id
            // is stored.
            studentId = prefs.getString("id", studentId);

            toolbar = findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setHomeButtonEnabled(true);
            prefs = PreferenceManager.getDefaultSharedPreferences(this);

            getSupportActionBar().setTitle(getString(R.string.title));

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
     * Back opens Studentdashboard only when the "idd" preference is exactly "1". Any other value,
     * including the default "idd" when it is unset, takes the normal back behaviour. The dashboard
     * extras are reread from preferences, and id is the studentId from onCreate.
     */
    @Override
    public void onBackPressed() {


        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String jsonidd = prefs.getString("idd","idd");
        if (jsonidd.equals("1")) {

            Intent intent = new Intent(this, Studentdashboard.class);
            intent.putExtra("mobile", prefs.getString("mobile", "mobile"));
            intent.putExtra("id", studentId);
            intent.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
            intent.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));
            intent.putExtra("school_code", prefs.getString("school_code", "school_code"));
            startActivity(intent);

        } else {
            super.onBackPressed();
        }

    }

    /**
     * Loads the subject list from urls. The request runs off the main thread, and onPostExecute
     * fills the list view, hides the loading indicator and installs the click handler. Each call
     * appends to the two list fields, which are never cleared.
     */
    private void data() throws IOException, JSONException {
        HashMap<String, String> mConfig = new HashMap<>();
        mConfig.put("ids", " ");
        new AsyncTask<Void, Void, String>() {



            protected String doInBackground(Void... voids) {

                Log.d("urls", urls);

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
                String dateKey = "n_date";
                String subjectKey = "subject";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("video");

                    // A missing "subject" or "n_date" in any item throws and jumps to the exit
                    // dialog; items parsed so far go unused and the loading indicator stays
                    // visible.
                    for (int n = 0; n < jsonArray.length(); n++) {
                        JSONObject object = jsonArray.getJSONObject(n);
                        jsonExamType = object.getString(subjectKey);
                        jsonDateFrom = object.getString(dateKey);
                        fromdate.add(jsonDateFrom);

                        // Duplicate subjects are listed once in the order first met, while their
                        // dates still go into fromdate.
                        if (!examTypeArrayList.contains(jsonExamType)) {

                            examTypeArrayList.add(jsonExamType);

                        }
                    }

                    MyAdapterForOnlineType adapter = new MyAdapterForOnlineType(Entranceexamclass.this, examTypeArrayList, fromdate);
                    ListView gridview = findViewById(R.id.grid_view_image_text);

                    // The loading indicator is hidden only on this success path.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    gridview.setAdapter(adapter);
                    // An empty array leaves both lists empty, so the emptyElement view is shown
                    // instead.
                    gridview.setEmptyView(findViewById(R.id.emptyElement));

                    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                            tvShowPicked = String.valueOf(parent.getItemAtPosition(position));
                            Intent intent;
                                // The school and class extras are sent, but
                                // Entranceexamclasschapter reads those values from preferences and
                                // uses only SubjectName and type from this intent.
                                intent = new Intent(Entranceexamclass.this, Entranceexamclasschapter.class);
                                intent.putExtra("school_code", schoolCodeString);
                                intent.putExtra("school_name", schoolNameString);
                                intent.putExtra("jsonClass", studentClassString);
                                intent.putExtra("jsonSection", studentSectionString);
                                intent.putExtra("SubjectName", tvShowPicked);
                                intent.putExtra("type", entrancetype);
                                startActivity(intent);

                        }
                    });
                } catch (JSONException e) {
                    // Shown for an unparseable reply, a missing "video" array or a missing key;
                    // the dialog cannot be dismissed without pressing EXIT.
                    new AlertDialog.Builder(Entranceexamclass.this)

                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Goes to the home screen in a new, cleared task, finishes
                                    // this activity, then ends the whole process with
                                    // System.exit(0), so every screen of the app closes.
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
