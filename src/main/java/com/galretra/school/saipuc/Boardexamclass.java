/*
 * Fetches the class's board-exam video rows and lists each subject once; tapping a subject opens
 * Viewvimeovideo for it. onCreate reads school, class and section from default SharedPreferences,
 * builds the request URL and calls data(). data() posts the request on a background AsyncTask and
 * parses the reply back on the main thread. The parsed rows fill examTypeArrayList and fromdate,
 * which go to the adapter, and the click handler reads the chosen entry back from that adapter. A
 * reply that is not the expected JSON raises a dialog whose only button exits the app.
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

public class Boardexamclass extends AppCompatActivity {
    /**
     * Default SharedPreferences, the source for the school, class, section and URL values;
     * assigned in onCreate and again in onBackPressed.
     */
    SharedPreferences prefs;
    String studentId,schoolCodeString,schoolNameString,studentClassString,studentSectionString,jsonExamTimeUrl;

    LinearLayout layout1;
    String jsonDateFrom,jsonExamType,tvShowPicked,jsonClass,jsonSchoolName;
    /**
     * Distinct subject names in the order first seen in the reply; this is the list the screen
     * shows.
     */
    ArrayList<String> examTypeArrayList = new ArrayList<>();
    /**
     * One n_date per reply row, duplicates included, so it can hold more entries than
     * examTypeArrayList.
     */
    ArrayList<String> fromdate=new ArrayList<>();
    Toolbar toolbar;
    /**
     * Set to mini_studio_class in onCreate; sent both as the type query parameter and as the type
     * extra when an item is tapped.
     */
    String boardtype;
    String circularString,jsonString;
    String urls;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_vimeo_video);
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing below runs: no toolbar setup and no request, so the screen keeps
        // its initial layout.
        if (bundle!=null)
        {
            studentId = bundle.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(this);

            // Each missing preference falls back to its own key name as text, so an unset class
            // puts the literal jsonClass into the URL.
            schoolCodeString = prefs.getString("school_code","school_code");
            schoolNameString = prefs.getString("SCHOOLNAME","SCHOOLNAME");
            studentClassString = prefs.getString("jsonClass","jsonClass");
            studentSectionString = prefs.getString("jsonSection","jsonSection");
            jsonExamTimeUrl = prefs.getString("jsonExamTimeUrl","jsonExamTimeUrl");
            boardtype="mini_studio_class";
            // The base comes from the jsonurl preference; with it unset the result is
            // url/json_code_board_examclass.php.
            circularString = prefs.getString("jsonurl","url")+"/json_code_board_examclass.php";
            // Class and section are appended as they are. For example, class "10" and section "A"
            // give "?class=10&section=A&type=mini_studio_class".
            urls=circularString+"?class="+studentClassString+"&section="+studentSectionString+"&type="+boardtype;
            // The stored id takes precedence; the id extra read above is used only when no id is
            // stored.
            studentId=prefs.getString("id",studentId);
            // Looked up after setContentView, since the toolbar is part of that layout.
            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            toolbar.setTitleTextColor(Color.WHITE);
            // The toolbar becomes the support action bar here, so the getSupportActionBar calls
            // that follow act on it.
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            getSupportActionBar().setTitle(getString(R.string.title));
            // data() only starts the AsyncTask and returns at once; the list fills later in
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
        // The default "idd" never equals "1", so with nothing stored back simply closes the screen.
        String dashboardType = prefs.getString("idd","idd");
        // When the stored idd is 1, back opens Studentdashboard with mobile, id, class, section
        // and school code, and this screen is not finished, so it stays on the stack beneath.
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
        // Form data for the POST: a single ids entry holding one space.
        final HashMap<String, String> map = new HashMap<>();
        map.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                Log.d("urls",urls);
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
                // The reply can arrive after the screen has closed; returning here keeps it from
                // touching the views of a destroyed activity.
                if (isDestroyed()) return;
                // Index 0 is the date key and index 1 is the subject key.
                String[] keys = {"n_date", "subject"};

                try {
                    // A body that is not JSON, or a reply with no video array or with a row
                    // missing a field, throws JSONException and ends in the dialog below.
                    JSONObject reader = new JSONObject(s);
                    JSONArray videos = reader.getJSONArray("video");
                    for (int i = 0; i < videos.length(); i++) {
                        JSONObject video = videos.getJSONObject(i);
                        jsonExamType = video.getString(keys[1]);
                        jsonDateFrom = video.getString(keys[0]);
                        // Added for every row, so the rows (Maths, d1), (Maths, d2), (Physics, d3)
                        // give the subjects Maths, Physics and the dates d1, d2, d3.
                        fromdate.add(jsonDateFrom);
                        // each subject is listed once
                        if (!examTypeArrayList.contains(jsonExamType)) {
                            examTypeArrayList.add(jsonExamType);
                        }

                    }
                    // Built after the loop, so the adapter receives the complete lists.
                    MyAdapterForOnlineType myAdapterForOnlineType = new MyAdapterForOnlineType(Boardexamclass.this, examTypeArrayList,fromdate);
                    final ListView listView = (ListView) findViewById(R.id.grid_view_image_text);
                    View loadingBar = findViewById(R.id.loading_progress_xml);
                    // The loading bar is hidden only after a successful parse; on failure it stays
                    // visible behind the dialog.
                    loadingBar.setVisibility(View.GONE);
                    listView.setAdapter(myAdapterForOnlineType);
                    android.view.View emptyElement = findViewById(R.id.emptyElement);
                    // With zero rows the list shows emptyElement in its place.
                    listView.setEmptyView(emptyElement);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(AdapterView<?> adapterView, android.view.View view, int i, long l) {
                                                            // String.valueOf of the adapter's item at the tapped
                                                            // position; it is sent on as SubjectName.
                                                            tvShowPicked = String.valueOf(adapterView.getItemAtPosition(i));
                                                            Intent intent = new Intent(Boardexamclass.this, Viewvimeovideo.class);
                                                            intent.putExtra("school_code", schoolCodeString);
                                                            intent.putExtra("school_name", schoolNameString);
                                                            intent.putExtra("jsonClass", studentClassString);
                                                            intent.putExtra("jsonSection", studentSectionString);
                                                            intent.putExtra("SubjectName", tvShowPicked);
                                                            intent.putExtra("type", boardtype);
                                                            startActivity(intent);
                                                        }
                                                    }

                    );
                } catch (JSONException e) {
                    // The dialog cannot be cancelled, so the EXIT button is the only way out of
                    // it.
                    new AlertDialog.Builder(Boardexamclass.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intentt;
                                    // Brings up the home screen in a fresh task, then finishes
                                    // this activity and ends the whole process with
                                    // System.exit(0).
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
