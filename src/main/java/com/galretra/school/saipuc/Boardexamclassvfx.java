/*
 * Lists each distinct VFX subject returned for the student's class and section; tapping one opens
 * vfxboardclasschapter. onCreate takes school, class and section from default SharedPreferences,
 * builds the request URL and calls data(). data() runs an AsyncTask that posts the request off the
 * main thread and parses the reply back on it. The parsed rows fill examTypeArrayList and
 * fromdate, both handed to MyAdapterForOnlineType, and the click handler reads the tapped item
 * back from that adapter. A reply that is not the expected JSON raises a dialog whose only button
 * exits the app.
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

public class Boardexamclassvfx extends AppCompatActivity {
    SharedPreferences prefs;
    String studentId,schoolCodeString,schoolNameString,studentClassString,studentSectionString,jsonExamTimeUrl;
    String chaptername;
    LinearLayout layout1;
    String jsonDateFrom,jsonExamType,tvShowPicked,subject,jsonClass,jsonSchoolName;
    /**
     * Distinct subject names in the order first seen in the reply; this is what the list shows and
     * what taps resolve to.
     */
    ArrayList<String> examTypeArrayList = new ArrayList<>();
    /**
     * One n_date per reply row, repeats included, so it can be longer than examTypeArrayList.
     */
    ArrayList<String> fromdate=new ArrayList<>();
    Toolbar toolbar;
    String boardtype;
    String circularString,jsonString;
    String urls;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_vimeo_video);
        Bundle bundle = getIntent().getExtras();
        // Without extras none of the setup below runs: no toolbar and no request.
        if (bundle!=null)
        {
            studentId = bundle.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(this);

            // Each missing preference falls back to its own key name as text, so an unset section
            // becomes the literal jsonSection in the URL.
            schoolCodeString = prefs.getString("school_code","school_code");
            schoolNameString = prefs.getString("SCHOOLNAME","SCHOOLNAME");
            studentClassString = prefs.getString("jsonClass","jsonClass");
            studentSectionString = prefs.getString("jsonSection","jsonSection");
            jsonExamTimeUrl = prefs.getString("jsonExamTimeUrl","jsonExamTimeUrl");
            // The incoming "SubjectName" extra is kept in subject and is not part of the
            // request.
            subject= bundle.getString("SubjectName");
            // The base comes from the jsonurl preference; with it unset the result is
            // url/json_code_board_vfx.php.
            circularString = prefs.getString("jsonurl","url")+"/json_code_board_vfx.php";
            // Class and section go in unescaped. For example, class "10" and section "A" give
            // "?class=10&section=A".
            urls=circularString+"?class="+studentClassString+"&section="+studentSectionString;
            // The stored id takes precedence; the id extra is used only when none is stored.
            studentId=prefs.getString("id",studentId);
            // Looked up after setContentView, because the toolbar belongs to that layout.
            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            toolbar.setTitleTextColor(Color.WHITE);
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            getSupportActionBar().setTitle(getString(R.string.title));
            // data() starts the AsyncTask and returns at once; the list is filled later in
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
        String dashboardType = prefs.getString("idd","idd");
        // When the stored idd is 1, back opens Studentdashboard with mobile, id, class, section
        // and school code, without finishing this screen.
        if(dashboardType.equals("1"))
        {
            Intent  intent1 = new Intent(this, Studentdashboard.class);
            intent1.putExtra("mobile",  prefs.getString("mobile",  "mobile"));
            intent1.putExtra("id", studentId);
            intent1.putExtra("jsonClass", prefs.getString("jsonClass","jsonClass"));
            intent1.putExtra("jsonSection", prefs.getString("jsonSection","jsonSection"));
            intent1.putExtra("school_code", prefs.getString("school_code","school_code"));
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
                Log.d("urls",urls);
                String data = "";
                try {
                    // On any exception, the exception text is returned in place of a body and
                    // then parsed like a reply.
                    data = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    data = e.toString();
                }
                return data;
            }

            @Override
            protected void onPostExecute(String s) {
                // The reply may come back after the screen has closed; this return keeps it from
                // touching the views of a destroyed activity.
                if (isDestroyed()) return;
                // Index 0 is the date key and index 1 is the subject key.
                String[] keys = {"n_date", "subject"};

                try {
                    // Exception text from doInBackground, a missing video array or a row without
                    // n_date or subject throws JSONException and ends in the dialog below.
                    JSONObject reader = new JSONObject(s);
                    JSONArray videos = reader.getJSONArray("video");
                    for (int i = 0; i < videos.length(); i++) {
                        JSONObject video = videos.getJSONObject(i);
                        jsonExamType = video.getString(keys[1]);
                        jsonDateFrom = video.getString(keys[0]);
                        // Added for every row, so the rows (Chemistry, d1), (Chemistry, d2),
                        // (Biology, d3) give the subjects Chemistry, Biology and the dates d1, d2,
                        // d3.
                        fromdate.add(jsonDateFrom);
                        // each subject is listed once
                        if (!examTypeArrayList.contains(jsonExamType)) {
                            examTypeArrayList.add(jsonExamType);
                        }

                    }
                    // Created after the loop, so the adapter receives the finished lists.
                    MyAdapterForOnlineType myAdapterForOnlineType = new MyAdapterForOnlineType(Boardexamclassvfx.this, examTypeArrayList,fromdate);
                    final ListView listView = (ListView) findViewById(R.id.grid_view_image_text);
                    View loadingBar = findViewById(R.id.loading_progress_xml);
                    // Hidden only after a successful parse; on failure the loading bar stays
                    // visible behind the dialog.
                    loadingBar.setVisibility(View.GONE);
                    listView.setAdapter(myAdapterForOnlineType);
                    android.view.View emptyElement = findViewById(R.id.emptyElement);
                    // When the reply holds zero rows, emptyElement is shown in place of the list.
                    listView.setEmptyView(emptyElement);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(AdapterView<?> adapterView, android.view.View view, int i, long l) {
                                                            // String.valueOf of the adapter's item at the tapped
                                                            // position, passed on as SubjectName.
                                                            tvShowPicked = String.valueOf(adapterView.getItemAtPosition(i));
                                                            Intent intent = new Intent(Boardexamclassvfx.this, vfxboardclasschapter.class);
                                                            intent.putExtra("school_code", schoolCodeString);
                                                            intent.putExtra("school_name", schoolNameString);
                                                            intent.putExtra("jsonClass", studentClassString);
                                                            intent.putExtra("jsonSection", studentSectionString);
                                                            intent.putExtra("SubjectName", tvShowPicked);
                                                            intent.putExtra("type", boardtype);
                                                            intent.putExtra("type", chaptername);
                                                            startActivity(intent);
                                                        }
                                                    }

                    );
                } catch (JSONException e) {
                    // The dialog cannot be cancelled, so EXIT is the only way to leave it.
                    new AlertDialog.Builder(Boardexamclassvfx.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intentt;
                                    // Opens the home screen in a fresh task, finishes this
                                    // activity, then ends the process with System.exit(0).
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
