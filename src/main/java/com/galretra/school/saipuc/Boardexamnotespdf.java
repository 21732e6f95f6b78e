/*
 * Fetches the class's student-notes rows and reduces them to a list of distinct subjects for
 * MyAdapterForNotesNew. onCreate reads school, class and section from default SharedPreferences
 * and calls data(). data() runs an AsyncTask that builds the notes URL, posts the request off the
 * main thread and parses the StudentNotes array back on it. Subjects are kept in first-seen order
 * in examTypeArrayList, which both the adapter and the tap handler rely on. Any parse failure,
 * including a failed request whose exception text comes back as the body, ends in a dialog whose
 * only button exits the app.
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

/**
 * Lists each distinct subject that has student notes for the class. Tapping a subject opens
 * NotesFromTeacherMenu for it.
 */
public class Boardexamnotespdf extends AppCompatActivity {
    /**
     * Also read on the background thread in doInBackground, so it must be set before data() runs;
     * onCreate assigns it first.
     */
    SharedPreferences prefs;
    String studentId, schoolCodeString, schoolNameString, studentClassString, studentSectionString, jsonExamTimeUrl;
    String jsonNotesUrl;
    LinearLayout layout1;
    String jsonDateFrom, jsonExamType, tvShowPicked, jsonSchoolName;
    /**
     * Distinct subject names in first-seen order, the only data the adapter receives.
     */
    ArrayList<String> examTypeArrayList = new ArrayList<>();
    ArrayList<String> fromdate = new ArrayList<>();
    Toolbar toolbar;
    String circularString, jsonString;
    String urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_notes);
        Bundle bundle = getIntent().getExtras();

        // Without extras nothing below runs: no toolbar setup and no request.
        if (bundle != null) {
            studentId = bundle.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(this);

            // Each missing preference falls back to its own key name as text, so an unset class
            // becomes the literal jsonClass.
            schoolCodeString = prefs.getString("school_code", "school_code");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            studentClassString = prefs.getString("jsonClass", "jsonClass");
            studentSectionString = prefs.getString("jsonSection", "jsonSection");
            jsonExamTimeUrl = prefs.getString("jsonExamTimeUrl", "jsonExamTimeUrl");
            jsonNotesUrl = prefs.getString("jsonNotesUrl", "jsonNotesUrl");
            urls = jsonNotesUrl + "?className=" + studentClassString;
            // The stored id takes precedence; the id extra is used only when none is stored.
            studentId = prefs.getString("id", studentId);
            // Found after setContentView, because the toolbar belongs to the
            // activity_subject_notes layout.
            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            toolbar.setTitleTextColor(Color.WHITE);
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            getSupportActionBar().setTitle(getString(R.string.title));
            // data() starts the AsyncTask and returns at once; the list fills later in
            // onPostExecute.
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
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default "idd" never equals "1", so with nothing stored, back closes the screen.
        String dashboardType = prefs.getString("idd", "idd");
        // When the stored idd is 1, back opens Studentdashboard with mobile, id, class, section
        // and school code, leaving this screen on the stack.
        if (dashboardType.equals("1")) {
            Intent intent1 = new Intent(this, Studentdashboard.class);
            intent1.putExtra("mobile", prefs.getString("mobile", "mobile"));
            intent1.putExtra("id", studentId);
            intent1.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
            intent1.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));
            intent1.putExtra("school_code", prefs.getString("school_code", "school_code"));
            startActivity(intent1);
        } else {
            super.onBackPressed();
        }


    }

    private void data() throws IOException, JSONException {
        // Form data for the POST: one ids entry holding a single space.
        final HashMap<String, String> map = new HashMap<>();
        map.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Built on the background thread from the jsonurl preference, replacing the urls
                // field on each run; with jsonurl unset the base is url/json_code_notes.php.
                urls = prefs.getString("jsonurl", "url") + "/json_code_notes.php?className=" + studentClassString + "&section=" + studentSectionString;
                // escape spaces and plus signs in the query
                urls = urls.replace(" ", "%20");

                // Only spaces and plus signs are escaped, and "&" or "#" in a value pass through
                // unchanged. For example, class "I PUC" and section "A+" become
                // "className=I%20PUC&section=A%2B".
                urls = urls.replace("+", "%2B");
                // Logs the final escaped URL, the exact one that is requested.
                Log.d("urls", urls);
                String data = "";
                try {
                    // On any exception, the exception text is returned in place of a body, and
                    // onPostExecute parses it like a reply.
                    data = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    data = e.toString();
                }
                return data;
            }

            @Override
            protected void onPostExecute(String s) {
                // The reply can arrive after the screen has closed; this return keeps it from
                // touching a destroyed activity's views.
                if (isDestroyed()) return;
                // Only the subject field is read from each row; no dates are collected here.
                String[] keys = {"subject"};

                try {
                    // A body that is not JSON, or one lacking a StudentNotes array or a row's
                    // subject, throws JSONException and reaches the dialog below.
                    JSONObject reader = new JSONObject(s);
                    JSONArray notes = reader.getJSONArray("StudentNotes");


                    for (int i = 0; i < notes.length(); i++) {
                        JSONObject note = notes.getJSONObject(i);
                        jsonExamType = note.getString(keys[0]);
                        // Repeated subjects are skipped, so the rows Maths, English, Maths give
                        // the list Maths, English.
                        if (!examTypeArrayList.contains(jsonExamType)) {
                            examTypeArrayList.add(jsonExamType);

                        }

                    }
                    // Created after the loop, so the adapter receives the complete subject list.
                    MyAdapterForNotesNew myAdapterForOnlineType = new MyAdapterForNotesNew(Boardexamnotespdf.this, examTypeArrayList);
                    final ListView listView = (ListView) findViewById(R.id.grid_view_image_text);
                    View loadingBar = findViewById(R.id.loading_progress_xml);
                    // Hidden only after a successful parse; on failure the loading bar stays
                    // behind the dialog.
                    loadingBar.setVisibility(View.GONE);
                    listView.setAdapter(myAdapterForOnlineType);
                    android.view.View emptyElement = findViewById(R.id.emptyElement);
                    // With no subjects the list shows emptyElement in its place.
                    listView.setEmptyView(emptyElement);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(AdapterView<?> adapterView, android.view.View view, int i, long l) {
                                                            // String.valueOf of the adapter's item at the tapped
                                                            // position, sent as SubjectName with no type extra.
                                                            tvShowPicked = String.valueOf(adapterView.getItemAtPosition(i));
                                                            Intent intent = new Intent(Boardexamnotespdf.this, NotesFromTeacherMenu.class);
                                                            intent.putExtra("school_code", schoolCodeString);
                                                            intent.putExtra("school_name", schoolNameString);
                                                            intent.putExtra("jsonClass", studentClassString);
                                                            intent.putExtra("jsonSection", studentSectionString);
                                                            intent.putExtra("SubjectName", tvShowPicked);
                                                            startActivity(intent);
                                                        }
                                                    }

                    );
                } catch (JSONException e) {
                    // The dialog cannot be cancelled, so the EXIT button is the only way out of
                    // it.
                    new AlertDialog.Builder(Boardexamnotespdf.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intentt;
                                    // Brings up the home screen in a fresh task, finishes this
                                    // activity, then ends the whole process with System.exit(0).
                                    intentt = new Intent(Intent.ACTION_MAIN);
                                    intentt.addCategory(Intent.CATEGORY_HOME);
                                    intentt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intentt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intentt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intentt);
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
