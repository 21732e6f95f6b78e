/*
 * Fetches the entrance-exam subjects for the stored class and section from the server, lists each
 * distinct subject once, and opens Entranceexamclasschapter for the tapped one. onCreate reads
 * school, class and section from the default SharedPreferences, builds the query URL with type
 * vfx_class, sets up the toolbar and calls data(). data() posts on an AsyncTask, and
 * onPostExecute, back on the main thread, parses the "video" array into the two lists, binds the
 * adapter and installs the click handler. A reply that cannot be parsed shows a dialog whose only
 * button goes to the home screen and ends the process.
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Entranceexamclassvfx extends AppCompatActivity {

    String schoolCodeString;
    String schoolNameString;
    String jsonExamType;
    String jsonDateFrom;
    String jsonClass;
    String jsonString;
    String jsonExamTimeUrl;
    String jsonSchoolName;
    LinearLayout layout1;
    String circularString;
    String studentId;
    String urls;
    /**
     * Holds the text of the last tapped row. It is set in the click listener and sent on as
     * SubjectName.
     */
    String tvShowPicked;
    /**
     * Set once to "vfx_class" in onCreate and used both as the type query parameter and as the
     * type extra, so the chapter screen is asked about the same category that was listed.
     */
    String entrancetype;
    Toolbar toolbar;
    SharedPreferences prefs;
    String studentClassString;
    String studentSectionString;
    /**
     * Holds the distinct subjects in order of first appearance; these are the list rows.
     */
    ArrayList<String> examTypeArrayList = new ArrayList<String>();
    /**
     * Holds one n_date per reply entry, keeping duplicates: entries for Maths, Maths and Physics
     * give three dates here but only two subjects in examTypeArrayList.
     */
    ArrayList<String> fromdate=new ArrayList<String>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_vimeo_video);
        Bundle extras = getIntent().getExtras();
        // All setup, including the toolbar, and the request run only when the launching Intent had
        // extras. Otherwise the layout shows and nothing is fetched.
        if (extras != null) {
            studentId = extras.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Each default echoes its key, so an unset value becomes the key's own text; for
            // example, an unset class yields class=jsonClass in the URL.
            schoolCodeString = prefs.getString("school_code",
                    "school_code");
            schoolNameString = prefs.getString("SCHOOLNAME",
                    "SCHOOLNAME");
            studentClassString = prefs.getString("jsonClass",
                    "jsonClass");
            studentSectionString = prefs.getString("jsonSection",
                    "jsonSection");
            jsonExamTimeUrl = prefs.getString("jsonExamTimeUrl",
                    "jsonExamTimeUrl");
            entrancetype="vfx_class";
            circularString = prefs.getString("jsonurl", "url") + "/json_code_entrance_examclass.php";
            // Values go in unencoded. For example, class 10 and section A give
            // "...?class=10&section=A&type=vfx_class".
            urls = circularString + "?class="+studentClassString+"&section="+studentSectionString+"&type="+entrancetype;
            // A stored id takes precedence, and the extra read above survives only when no id is
            // stored.
            studentId = prefs.getString("id", studentId);
            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            // getSupportActionBar() is non-null here only because setSupportActionBar ran first.
            getSupportActionBar().setHomeButtonEnabled(true);
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            getSupportActionBar().setTitle(getString(R.string.title));
            // data() only starts the task and throws nothing itself. Network and parse failures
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
        // Navigates to the dashboard when "idd" is "1". Otherwise back closes the screen.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String idd = prefs.getString("idd", "idd");
        if (idd.equals("1")) {
            // Mobile, class, section and school code are read fresh from preferences, while id
            // comes from the field set in onCreate.
            Intent intent1 = new Intent(Entranceexamclassvfx.this,
                    Studentdashboard.class);
            intent1.putExtra("mobile",
                    prefs.getString("mobile", "mobile"));
            intent1.putExtra("id", studentId);
            intent1.putExtra("jsonClass",
                    prefs.getString("jsonClass", "jsonClass"));
            intent1.putExtra("jsonSection",
                    prefs.getString("jsonSection",
                            "jsonSection"));
            intent1.putExtra("school_code",
                    prefs.getString("school_code", "school_code"));
            startActivity(intent1);

        } else {
            super.onBackPressed();
        }
    }

    /**
     * The request runs on the background thread, and all view work happens in onPostExecute on the
     * main thread. params holds one ids entry whose value is a single space and is sent as the
     * POST data.
     */
    private void data() throws IOException, JSONException {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(final Void... unused) {
                String exResult;
                Log.d("urls", urls);
                try {
                    exResult = new HttpRequest(urls)
                            .prepare(HttpRequest.Method.POST)
                            .withData(params).sendAndReadString();
                } catch (Exception e) {
                    // The exception text is passed on as if it were the response body. Text that is
                    // not a JSON object lands in the JSONException branch below.
                    exResult = e.toString();
                }
                return exResult;
            }

            @Override
            protected void onPostExecute(final String result) {
                // Stops when the Activity was destroyed while the request was running, so no view
                // is touched and no dialog is shown for a closed screen.
                if (isDestroyed()) return;
                // Index 0 is the date key and index 1 is the subject key, matching the reads in
                // the loop below.
                final String nodeNames[] = {"n_date","subject"};

                try {
                    JSONObject object = new JSONObject(result);
                    // A reply without a "video" array, or an entry missing either key, throws
                    // JSONException and ends in the dialog. Entries read before the failure stay
                    // in the lists.
                    JSONArray examObj = object.getJSONArray("video");


                    for (int ij = 0; ij < examObj.length(); ij++) {
                        JSONObject jsonobjects = examObj.getJSONObject(ij);
                        jsonExamType = jsonobjects.getString(nodeNames[1]);
                        jsonDateFrom = jsonobjects.getString(nodeNames[0]);
                        fromdate.add(jsonDateFrom);

                        // contains() keeps only the first occurrence, so the rows follow the
                        // reply's order of first appearance.
                        if (!examTypeArrayList.contains(jsonExamType))
                            examTypeArrayList.add(jsonExamType);
                    }

                    MyAdapterForOnlineType studentAdapter = new MyAdapterForOnlineType(Entranceexamclassvfx.this, examTypeArrayList,fromdate);

                    ListView gridView = (ListView) findViewById(R.id.grid_view_image_text);
                    // The progress view is hidden only after a successful parse; on the error path
                    // it stays visible behind the dialog.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    gridView.setAdapter(studentAdapter);
                    // For an empty array the list has no rows, and the emptyElement view is shown
                    // in its place.
                    gridView.setEmptyView(findViewById(R.id.emptyElement));


                    gridView
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(
                                        AdapterView<?> adapterView, View view,
                                        int i, long l) {


                                    // String.valueOf turns the row's item into text, which yields
                                    // "null" for a null item.
                                    tvShowPicked = String.valueOf(adapterView
                                            .getItemAtPosition(i));
                                    Intent intent = new Intent(
                                            Entranceexamclassvfx.this,
                                            Entranceexamclasschapter.class);
                                    intent.putExtra("school_code",schoolCodeString);
                                    intent.putExtra("school_name",schoolNameString);
                                    intent.putExtra("jsonClass",studentClassString);
                                    intent.putExtra("jsonSection",studentSectionString);
                                    intent.putExtra("SubjectName", tvShowPicked);
                                    intent.putExtra("type", entrancetype);
                                    startActivity(intent);
                                }
                            });

                } catch (JSONException e) {
                    // The dialog is not cancelable, so EXIT is the only way out of it.
                    new AlertDialog.Builder(Entranceexamclassvfx.this)
                            .setTitle("Alert!!")
                            .setMessage(
                                    "Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // Brings up the home screen in a new, cleared task,
                                            // then finishes this Activity and stops the process
                                            // with System.exit(0).
                                            Intent intent = new Intent(
                                                    Intent.ACTION_MAIN);
                                            intent.addCategory(Intent.CATEGORY_HOME);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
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
