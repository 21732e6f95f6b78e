/*
 * Shows the distinct "n_sub" values that json_code_board_vfx.php returns for the stored class and
 * section and the subject passed in, and opens viewvimeovfxvideo for the picked value. onCreate
 * reads preferences and the "SubjectName" and "type" extras, builds the encoded query URL and
 * calls data(). data() fetches the response on a worker thread. Back on the main thread it fills
 * examTypeArrayList and fromdate and binds them through MyAdapterForOnlineType. A response that
 * does not parse as JSON with a "video" array shows a blocking alert, and its only button sends
 * the user to the home screen and ends the process.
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class vfxboardclasschapter extends AppCompatActivity {

    SharedPreferences prefs;
    /**
     * These fields are set in three places: preferences and the URL in onCreate, jsonExamType and
     * jsonDateFrom for each entry in onPostExecute, and tvShowPicked on each row tap.
     */
    String circularString ,schoolCodeString,schoolNameString,studentId,jsonExamType,subjectName,
            jsonString,tvShowPicked,jsonDateFrom ,jsonExamTimeUrl ,jsonClass ,jsonSchoolName ,studentClassString,
            studentSectionString,urls,studentSubjectString,studentChapterString;
    /**
     * Holds the distinct "n_sub" values in first-seen order. A repeated value is skipped, so this
     * list can be shorter than fromdate.
     */
    ArrayList<String> examTypeArrayList=new ArrayList<>();
    /**
     * Holds every "n_date" value in response order, duplicates included.
     */
    ArrayList<String> fromdate=new ArrayList<>();
    Toolbar toolbar;
    LinearLayout layout1;
    private String subject;
    private String boardtype;
    private String chaptername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_vimeo_video);


        toolbar = (Toolbar)findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        Bundle extras = getIntent().getExtras();
        // Without extras no request is made, so the list is never filled.
        if(extras !=null) {

            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Each lookup falls back to its own key name as text when the preference is absent. A
            // missing "jsonurl" gives "url/json_code_board_vfx.php".
            schoolCodeString  = prefs.getString("school_code", "school_code");
            schoolNameString  = prefs.getString("school_name", "school_name");
            circularString = prefs.getString("jsonurl", "url") + "/json_code_board_vfx.php";
            studentClassString = prefs.getString("jsonClass", "jsonClass");
            studentSectionString = prefs.getString("jsonSection", "jsonSection");

            subject = extras.getString("SubjectName");
            boardtype = extras.getString("type");
            getSupportActionBar().setTitle(getString(R.string.title));
            // Values are appended percent-encoded. Class "10", section "A" and subject "Maths"
            // give ".../json_code_board_vfx.php?class=10&section=A&subject=Maths".
            urls = circularString + "?class="+Uri.encode(studentClassString)+"&section="+Uri.encode(studentSectionString)+"&subject="+Uri.encode(subject);
            Log.d("urls",urls);
            // data() only schedules the task and throws nothing itself, so these catches are not
            // reached by request or parse errors.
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
        String if_login = prefs.getString("idd", "idd");
        // The dashboard opens when preference "idd" is "1". In every other case Back closes the
        // screen.
        if (if_login.equals("1")) {
            Intent login = new Intent(vfxboardclasschapter.this, Studentdashboard.class);
            login.putExtra("mobile", prefs.getString("mobile", "mobile"));
            login.putExtra("id", studentId);
            login.putExtra("school_code", prefs.getString("school_code", "school_code"));
            login.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
            login.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));
            startActivity(login);
        } else {
            super.onBackPressed();
        }
    }
    private void data() throws IOException, JSONException {

        // The map holds one entry, "ids" mapped to a single space, and is handed to withData for
        // the request.
        final Map<String, String> map = new HashMap<>();
        map.put("ids", " ");

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String data;
                try {
                    // On any exception the exception text becomes the result, so onPostExecute
                    // parses that text as JSON and normally ends in the alert branch.
                    data = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    data = e.toString();
                }
                return data;

            }

            @Override
            @SuppressWarnings("deprecation")
            protected void onPostExecute(String Result)  {
                // The task can finish after the activity is gone. Returning here keeps a late
                // response from touching views or showing a dialog on a destroyed activity.
                if (isDestroyed()) return;
                String[] keys = { "n_sub", "n_date" };

                try {
                    JSONObject jsonObject = new JSONObject(Result);
                    JSONArray jsonArray = jsonObject.getJSONArray("video");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // getString throws when either key is missing. That stops the loop and
                        // lands in the alert branch with no adapter set.
                        jsonExamType = object.getString(keys[0]);
                        jsonDateFrom = object.getString(keys[1]);

                        fromdate.add(jsonDateFrom);

                        // Example: entries (A, d1), (A, d2), (B, d3) leave examTypeArrayList as
                        // [A, B] and fromdate as [d1, d2, d3].
                        if (!examTypeArrayList.contains(jsonExamType)) {
                            examTypeArrayList.add(jsonExamType);
                        }
                    }

                    MyAdapterForOnlineType adapter = new MyAdapterForOnlineType(vfxboardclasschapter.this, examTypeArrayList, fromdate);
                    ListView listView = (ListView) findViewById(R.id.grid_view_image_text);
                    // The progress view is hidden only after a successful parse. On failure it
                    // stays behind the alert.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    listView.setAdapter(adapter);
                    // An empty "video" array still reaches this point, and the empty view then
                    // takes the list's place.
                    listView.setEmptyView(findViewById(R.id.emptyElement));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The picked row's adapter item, as text, becomes the "SubjectName"
                            // extra that viewvimeovfxvideo reads as its chapter, next to subject
                            // as "jsonSubject".
                            tvShowPicked = String.valueOf(parent.getItemAtPosition(position));
                            Intent intent = new Intent(vfxboardclasschapter.this, viewvimeovfxvideo.class);
                            intent.putExtra("school_code", schoolCodeString);
                            intent.putExtra("school_name", schoolNameString);
                            intent.putExtra("jsonClass",studentClassString);
                            intent.putExtra("jsonSection", studentSectionString);
                            intent.putExtra("jsonSubject", subject);
                            intent.putExtra("type",boardtype);
                            intent.putExtra("type",chaptername);
                            intent.putExtra("SubjectName", tvShowPicked);

                            startActivity(intent);
                        }
                    });

                } catch (JSONException e) {

                    // setCancelable(false) leaves EXIT as the only way out of the dialog.
                    new AlertDialog.Builder(vfxboardclasschapter.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The home intent with NEW_TASK and CLEAR_TASK shows the
                                    // launcher. finish() and System.exit(0) then end this activity
                                    // and the whole process.
                                    Intent i = new Intent(Intent.ACTION_MAIN);
                                    i.addCategory(Intent.CATEGORY_HOME);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    finish();
                                    System.exit(0);
                                }
                            })
                            .create()
                            .show();
                    e.printStackTrace();
                }
            }
        };
        // AsyncTask runs doInBackground on a worker thread and onPostExecute on the main thread,
        // so views are touched only after the response arrives.
        task.execute();
    }

}
