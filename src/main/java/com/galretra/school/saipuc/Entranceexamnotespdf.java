/*
 * Fetches the notes subjects for the stored class and section from the server, lists each distinct
 * subject once, and opens NotesFromTeacherMenuentrance for the tapped one. onCreate reads settings
 * from the default SharedPreferences, sets up the toolbar and calls data(). doInBackground
 * rebuilds the request URL on the background thread from "jsonurl" and sends it. onPostExecute
 * then parses the "StudentNotes" array, binds the adapter and installs the click handler. A reply
 * that cannot be parsed shows a dialog whose only button goes home and ends the process.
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

public class Entranceexamnotespdf extends AppCompatActivity {

    String schoolCodeString;
    String schoolNameString;
    String jsonExamType;
    String jsonDateFrom;
    String jsonString;
    String jsonExamTimeUrl;
    String jsonSchoolName;
    LinearLayout layout1;
    String circularString;
    String studentId;
    String urls;
    /**
     * Holds the text of the last tapped row, which is sent on as SubjectName.
     */
    String tvShowPicked;
    String jsonNotesUrl;
    Toolbar toolbar;
    SharedPreferences prefs;
    String studentClassString;
    String studentSectionString;
    /**
     * Holds the distinct subjects in order of first appearance; it is the only list the adapter
     * receives.
     */
    ArrayList<String> examTypeArrayList = new ArrayList<String>();
    ArrayList<String> fromdate=new ArrayList<String>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_notes);
        Bundle extras = getIntent().getExtras();
        // Setup and the request happen only when the launching Intent had extras; otherwise
        // nothing is fetched.
        if (extras != null) {
            studentId = extras.getString("id");

            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Each default echoes its key, so an unset class becomes the text jsonClass in the
            // query.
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
            jsonNotesUrl = prefs.getString("jsonNotesUrl",
                    "jsonNotesUrl");
            urls = jsonNotesUrl + "?className="+studentClassString;
            // A stored id takes precedence over the extra read above.
            studentId = prefs.getString("id", studentId);
            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            // getSupportActionBar() is non-null here only because setSupportActionBar ran just
            // before.
            getSupportActionBar().setHomeButtonEnabled(true);
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            getSupportActionBar().setTitle(getString(R.string.title));

            // data() only starts the task and throws nothing itself; network and parse failures
            // are handled inside the task.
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
            // Mobile, class, section and school code are read again from preferences, while id
            // comes from the field.
            Intent intent1 = new Intent(Entranceexamnotespdf.this,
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
     * The background thread does the request, and onPostExecute on the main thread does all view
     * work. params holds one ids entry set to a single space, which is sent as the POST data.
     */
    private void data() throws IOException, JSONException {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(final Void... unused) {
                String exResult;
                // The requested URL is built here from the base in "jsonurl", the class and the
                // section. It is assigned to the urls field from the background thread.
                urls = prefs.getString("jsonurl", "url") + "/entranceexamnotes.php"
                        + "?className="+studentClassString+"&section="+studentSectionString;
                // Only spaces and plus signs are escaped; a plus would otherwise be read as a
                // space by form decoding. For example, class "PUC 1+" and section "A" give
                // className=PUC%201%2B&section=A. The order of the two replaces does not matter,
                // since %20 contains no plus.
                urls = urls.replace(" ", "%20");
                urls = urls.replace("+", "%2B");
                Log.d("urls", urls);
                try {
                    exResult = new HttpRequest(urls)
                            .prepare(HttpRequest.Method.POST)
                            .withData(params).sendAndReadString();
                } catch (Exception e) {
                    // The exception text becomes the result, and anything that is not a JSON object
                    // ends in the error dialog.
                    exResult = e.toString();
                }
                return exResult;
            }

            @Override
            protected void onPostExecute(final String result) {
                // Stops when the Activity was destroyed while the request ran, so no view or
                // dialog is used on a closed screen.
                if (isDestroyed()) return;
                final String nodeNames[] = {"subject"};

                try {
                    JSONObject object = new JSONObject(result);
                    // A reply without a "StudentNotes" array, or an entry without a subject,
                    // throws JSONException and ends in the dialog.
                    JSONArray examObj = object.getJSONArray("StudentNotes");


                    for (int ij = 0; ij < examObj.length(); ij++) {
                        JSONObject jsonobjects = examObj.getJSONObject(ij);
                        jsonExamType = jsonobjects.getString(nodeNames[0]);

                        // The first occurrence wins: entries Maths, Physics, Maths give the rows
                        // Maths and Physics.
                        if (!examTypeArrayList.contains(jsonExamType))
                            examTypeArrayList.add(jsonExamType);
                    }

                    MyAdapterForNotesNew studentAdapter = new MyAdapterForNotesNew(Entranceexamnotespdf.this, examTypeArrayList);

                    ListView gridView = (ListView) findViewById(R.id.grid_view_image_text);
                    // The progress view is hidden only after a successful parse; on the error path
                    // it stays visible behind the dialog.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    gridView.setAdapter(studentAdapter);
                    // An empty array leaves no rows, so the emptyElement view is shown instead.
                    gridView.setEmptyView(findViewById(R.id.emptyElement));


                    gridView
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(
                                        AdapterView<?> adapterView, View view,
                                        int i, long l) {


                                    // String.valueOf turns the row's item into text, giving "null"
                                    // for a null item.
                                    tvShowPicked = String.valueOf(adapterView
                                            .getItemAtPosition(i));
                                    Intent intent = new Intent(
                                            Entranceexamnotespdf.this,
                                            NotesFromTeacherMenuentrance.class);
                                    intent.putExtra("school_code",schoolCodeString);
                                    intent.putExtra("school_name",schoolNameString);
                                    intent.putExtra("jsonClass",studentClassString);
                                    intent.putExtra("jsonSection",studentSectionString);
                                    // No type extra is sent here, so the next screen receives only
                                    // school, class, section and subject.
                                    intent.putExtra("SubjectName", tvShowPicked);
                                    startActivity(intent);
                                }
                            });

                } catch (JSONException e) {
                    // The dialog is not cancelable, so EXIT is the only way out of it.
                    new AlertDialog.Builder(Entranceexamnotespdf.this)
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
                                            // Opens the home screen in a new, cleared task, then
                                            // finishes this Activity and ends the process with
                                            // System.exit(0).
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
