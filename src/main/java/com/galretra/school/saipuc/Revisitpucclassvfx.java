/*
 * Lists revisit-class video subjects of the vfx_class type for the student's class and section,
 * with the same flow as the mini studio screen. onCreate reads class, section, school and base
 * address from default shared preferences and builds the request address, then data() starts an
 * AsyncTask. The POST runs on a background thread, and onPostExecute parses the reply on the UI
 * thread into the shared subject and date lists before binding them to the ListView. A row tap
 * opens Viewvimeovideorevisit with type vfx_class, and back may route to Studentdashboard.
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

public class Revisitpucclassvfx extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Distinct subjects in the order first seen; written only by onPostExecute.
     */
    ArrayList<String> examTypeArrayList = new ArrayList<>();
    /**
     * Every n_date from the reply, duplicates included, so its length matches the number of video
     * entries rather than the number of subjects.
     */
    ArrayList<String> fromdate = new ArrayList<>();
    String tvShowPicked;
    SharedPreferences prefs;
    String jsonString, jsonClass, jsonSchoolName, jsonExamType, jsonDateFrom, jsonExamTimeUrl;
    LinearLayout layout1;
    String boardtype,studentId,schoolCodeString,schoolNameString,urls,studentClassString,studentSectionString,circularString;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_vimeo_video);
        // Nothing below runs when the intent has no extras: no toolbar, no request, only the empty
        // layout.
        final Bundle i = getIntent().getExtras();
        if (i != null) {
            studentId = i.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Missing preferences fall back to their key names as text, which then end up in the
            // address and in the extras sent onward.
            schoolCodeString = prefs.getString("school_code", "school_code");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            studentClassString = prefs.getString("jsonClass", "jsonClass");
            studentSectionString = prefs.getString("jsonSection", "jsonSection");
            jsonExamTimeUrl = prefs.getString("jsonExamTimeUrl", "jsonExamTimeUrl");
            boardtype = "vfx_class";
            circularString = prefs.getString("jsonurl", "url")+ "/json_code_revisitclass.php";
            // The address is rebuilt from the jsonurl preference rather than from circularString,
            // but yields the same text, e.g.
            // B/json_code_revisitclass.php?class=11&section=A&type=vfx_class for base B, class 11
            // and section A.
            urls = prefs.getString("jsonurl", "url")+ "/json_code_revisitclass.php?class=" + studentClassString+ "&section=" + studentSectionString+ "&type=" + boardtype;
            // A stored id preference replaces the id extra read above.
            studentId = prefs.getString("id", studentId);
            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            toolbar.setTitleTextColor(Color.WHITE);
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            getSupportActionBar().setTitle(getString(R.string.title));
            try {
                // Only starts the request; results arrive later in onPostExecute.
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
        // Back opens the dashboard when idd equals "1", else closes the screen.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Without an idd preference the default text idd is returned, so the screen just closes.
        String idd = prefs.getString("idd", "idd");
        if ((idd.equals("1"))) {
            Intent intent=new Intent(Revisitpucclassvfx.this,Studentdashboard.class);
            // Dashboard extras come from preferences, except id, which is the value resolved in
            // onCreate.
            intent.putExtra("mobile",prefs.getString("mobile", "mobile"));
            intent.putExtra("id",studentId);
            intent.putExtra("jsonClass",prefs.getString("jsonClass", "jsonClass"));
            intent.putExtra("jsonSection",prefs.getString("jsonSection", "jsonSection"));
            intent.putExtra("school_code",prefs.getString("school_code", "school_code"));
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }


    private void data() throws IOException, JSONException {
        HashMap<String, String> data = new HashMap<>();
        // The body sends only ids with a single space; the query values are in urls.
        data.put("ids", " ");
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... arg0) {
                // Executes on a worker thread and so uses only urls and the data map, never views.
                Log.d("urls", urls);
                String result;
                try {
                    result = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(data).sendAndReadString();
                } catch (Exception e) {
                    // On failure the exception text becomes the result, which is normally not
                    // JSON, so the dialog below appears.
                    result = e.toString();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // Skips all UI work if the activity was destroyed while the request was running.
                if (isDestroyed()) return;
                int z = 0;
                String[] keys = {"n_date", "subject"};

                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // A missing video array or a missing n_date or subject key throws
                    // JSONException and shows the alert; lists keep any entries read before that
                    // point.
                    JSONArray videos = jsonObject.getJSONArray("video");

                    while (z < videos.length()) {

                        JSONObject c = videos.getJSONObject(z);
                        jsonExamType = c.getString(keys[1]);
                        jsonDateFrom = c.getString(keys[0]);

                        // Entries Maths, Maths, Physics give three dates but only two subjects.
                        fromdate.add(jsonDateFrom);

                        // subjects are listed once each
                        if (!examTypeArrayList.contains(jsonExamType)) {
                            examTypeArrayList.add(jsonExamType);
                        }
                        z++;
                    }


                    MyAdapterForOnlineType testCustomAdapter = new MyAdapterForOnlineType(Revisitpucclassvfx.this, examTypeArrayList, fromdate);
                    ListView grid_view_text_data = (ListView) findViewById(R.id.grid_view_image_text);

                    // Reached only after all entries parse, so on error the loading spinner stays
                    // visible.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);

                    grid_view_text_data.setAdapter(testCustomAdapter);

                    // With zero rows, for example "video": [], the emptyElement view replaces the
                    // list.
                    grid_view_text_data.setEmptyView(findViewById(R.id.emptyElement));


                    grid_view_text_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                            // The adapter's item for the tapped row, as text, becomes SubjectName;
                            // the other extras come from fields set in onCreate.
                            tvShowPicked = String.valueOf(adapterView.getItemAtPosition(i));

                            Intent intent = new Intent(Revisitpucclassvfx.this, Viewvimeovideorevisit.class);
                            intent.putExtra("school_code",schoolCodeString);
                            intent.putExtra("school_name", schoolNameString);
                            intent.putExtra("jsonClass",studentClassString);
                            intent.putExtra("jsonSection", studentSectionString);
                            intent.putExtra("SubjectName", tvShowPicked);
                            intent.putExtra("type", boardtype);

                            startActivity(intent);

                        }
                    });



                } catch (JSONException e) {
                    // Not cancelable, so back or a tap outside cannot close it.
                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Revisitpucclassvfx.this)
                            .setTitle("Alert!!").setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // EXIT opens the home screen, finishes this activity and kills
                                    // the process with System.exit(0), closing every screen of the
                                    // app.
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                    System.exit(0);
                                }
                            });

                    AlertDialog alert = dialogBuilder.create();
                    alert.show();
                    e.printStackTrace();


                }

            }
        };
        task.execute();
    }
}
