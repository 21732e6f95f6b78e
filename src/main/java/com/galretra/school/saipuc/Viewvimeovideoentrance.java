/*
 * Lists entrance-exam chapter videos for one subject and chapter, fetched from a server and shown
 * in a ListView. onCreate reads the base URL, class and section from the default SharedPreferences
 * and the subject and chapter from the launching intent, builds a query URL, and calls data().
 * data() posts to that URL on a background AsyncTask, and onPostExecute on the main thread parses
 * the "video" array into parallel lists, appended in step so that one index names one entry in
 * each. The lists go to SubjectVimeovideoListentrance, and tapping a row opens a detail dialog. A
 * JSON failure shows a blocking dialog whose only button leaves the app.
 */
package com.galretra.school.saipuc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Viewvimeovideoentrance extends AppCompatActivity {
    JSONObject jObject;
    String jsonString, jsonDate, jsonSubject, jsonlink;
    /**
     * Parallel per-video lists filled only by onPostExecute and only ever appended to, so index i
     * in each list belongs to the same "video" element.
     */
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> subjectList = new ArrayList<>();
    ArrayList<String> linklist = new ArrayList<>();
    ArrayList<String> chatroomlist = new ArrayList<>();
    private ArrayList<String> starttimeList = new ArrayList<>();
    private ArrayList<String> endtimeList = new ArrayList<>();
    private ArrayList<String> fulllink = new ArrayList<>();
    JSONArray jArray;
    ListView grid_view_image_text;
    String urls;
    /**
     * Despite the names, endtime holds each entry's "fileUrl" value and starttime its "n_id"
     * value, as assigned in onPostExecute.
     */
    String endtime,starttime,circularString, idString, schoolCodeString, schoolNameString, studentClassString, studentSectionString;
    SharedPreferences prefs;
    Toolbar toolbar;
    TextView messageButton;
    ImageView image;
    TextView title;
    private String subject;
    private String chapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_vimeo_video);
        grid_view_image_text = (ListView) findViewById(R.id.grid_view_image_text);
        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is requested, so the loading indicator is never hidden and no
        // adapter is set.
        if (extras != null) {
            idString = extras.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Each default is the key name itself, so a missing preference reaches the URL as that
            // literal text, e.g. "class=jsonClass".
            schoolCodeString = prefs.getString("school_code", "school_code");
            schoolNameString = prefs.getString("school_name", "school_name");
            // A missing "jsonurl" yields "url/json_code_entrance_examchapter.php", which has no
            // scheme or host.
            circularString = prefs.getString("jsonurl", "url")+"/json_code_entrance_examchapter.php";
            studentClassString = prefs.getString("jsonClass", "jsonClass");
            studentSectionString = prefs.getString("jsonSection", "jsonSection");
            chapter = extras.getString("SubjectName");
            subject = extras.getString("jsonSubject");
            getSupportActionBar().setTitle(getString(R.string.title));
            // Each value is percent-encoded. Note that "subject" takes the "jsonSubject" extra and
            // "chapter" takes "SubjectName".
            urls = circularString+"?class="+Uri.encode(studentClassString)+"&section="+Uri.encode(studentSectionString)+"&subject="+Uri.encode(subject)+"&chapter="+Uri.encode(chapter);
            // For example, a chapter "Part 1+2 & 3" becomes "Part%201%2B2%20%26%203"; a raw plus
            // would reach the server as a space, and a raw & would end the value.
            Log.d("urls", urls);
            try {
                // data() returns as soon as the task is started; the list is filled later on the
                // main thread.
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
        // Only an "idd" preference equal to "1" routes back to Studentdashboard; the default "idd"
        // and any other value fall through to normal back handling.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String login_somebody = prefs.getString("idd", "idd");
        if (login_somebody.equals("1")) {
            Intent mIntent = new Intent(Viewvimeovideoentrance.this, Studentdashboard.class);
            mIntent.putExtra("mobile", prefs.getString("mobile", "mobile"));
            // idString comes from the "id" extra and stays null when the activity was started
            // without extras.
            mIntent.putExtra("id", idString);
            mIntent.putExtra("school_code", prefs.getString("school_code", "school_code"));
            mIntent.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
            mIntent.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));
            // This activity is not finished here, so it stays on the back stack beneath the
            // dashboard.
            startActivity(mIntent);
        } else {
            super.onBackPressed();
        }
    }

    private void data() throws IOException, JSONException {
        // The POST body holds one entry, "ids" mapped to a single space; class, section, subject
        // and chapter travel in the URL query instead.
        final Map<String, String> map = new HashMap<>();
        map.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            String responseString = null;

            // Runs off the main thread. Since any failure returns the exception's toString text,
            // which never starts with '{', onPostExecute then fails to parse it and shows the exit
            // dialog.
            protected String doInBackground(Void... params) {
                try {
                    responseString = new HttpRequest(urls)
                            .prepare(HttpRequest.Method.POST)
                            .withData(map)
                            .sendAndReadString();
                } catch (Exception e) {
                    // On failure the exception text is passed on as if it were the response
                    // body.
                    responseString = e.toString();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                // The response can arrive after the activity is destroyed; finding views or
                // building dialogs on it then would act on a dead window, so the result is
                // dropped.
                if (isDestroyed()) return;

                // Key order fixes where each value lands: n_date to dateList, n_sub to
                // subjectList, fileUrl to endtimeList, n_id to starttimeList, type to linklist,
                // which is also parsed as the video URI.
                final String[] item = new String[]{"n_date", "n_sub", "fileUrl", "n_id", "type"};
                try {
                    JSONObject jObject = new JSONObject(result);
                    JSONArray jArray = jObject.getJSONArray("video");
                    // getString throws JSONException on a missing key, ending the loop; entries
                    // already appended stay in the lists, but no adapter is attached and the exit
                    // dialog appears.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject item1 = jArray.getJSONObject(i);
                        jsonDate = item1.getString(item[0]);
                        jsonSubject = item1.getString(item[1]);
                        endtime = item1.getString(item[2]);
                        starttime=item1.getString(item[3]);
                        jsonlink=item1.getString(item[4]);
                        dateList.add(jsonDate);
                        starttimeList.add(starttime);
                        endtimeList.add(endtime);
                        subjectList.add(jsonSubject);
                        linklist.add(jsonlink);
                        // Starts from an empty URI so that a link which fails to parse still
                        // leaves a URI object with an empty path to read from.
                        URI uri = URI.create("");
                        try {
                            uri = new URI(jsonlink);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        // The last path segment goes to chatroomlist, and host plus path goes to
                        // fulllink; scheme, query and fragment are dropped. For example, host "h"
                        // and path "/v/42" give "42" and "h/v/42". A path with no slash yields
                        // itself, and an empty path yields "", as does a link that is not a valid
                        // URI or has no path.
                        String path = uri.getPath() == null ? "" : uri.getPath();
                        String idStr = path.substring(path.lastIndexOf('/') + 1);
                        String first = uri.getHost();
                        chatroomlist.add(idStr);
                        fulllink.add(first+path);
                        Log.d("last path ", idStr);
                        Log.d("first path ", first+path);
                    }
                    // Hidden only on this success path; after a JSON failure the indicator stays
                    // behind the exit dialog.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    // The adapter receives the field lists themselves plus the activity's subject,
                    // which holds the "jsonSubject" extra.
                    SubjectVimeovideoListentrance adapter = new SubjectVimeovideoListentrance(Viewvimeovideoentrance.this, endtimeList, dateList, subjectList,starttimeList,linklist,chatroomlist,subject,fulllink);
                    ListView listView = (ListView) findViewById(R.id.grid_view_image_text);
                    listView.setAdapter(adapter);
                    // The empty view appears whenever the adapter reports no rows, for example
                    // when "video" is an empty array.
                    listView.setEmptyView(findViewById(R.id.emptyElement));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        public void onItemClick(AdapterView<?> a, final View v, int position, long id) {
                            // The dialog body is whatever the adapter returns for this position,
                            // made text by String.valueOf, so a null item shows as "null".
                            String messageTitle = String.valueOf(a.getItemAtPosition(position));
                            // Indexes subjectList by the clicked position, which assumes rows map
                            // one to one onto the lists with no header views.
                            String passedmessage = String.valueOf(subjectList.get(position));

                            View mView = LayoutInflater.from(Viewvimeovideoentrance.this).inflate(R.layout.custom_dialog_circular, null);
                            messageButton = (TextView) mView.findViewById(R.id.message);
                            title = (TextView) mView.findViewById(R.id.circ);
                            image = (ImageView) mView.findViewById(R.id.assiging);
                            messageButton.setText(messageTitle);
                            title.setText(passedmessage);
                            AlertDialog.Builder builder = new AlertDialog.Builder(Viewvimeovideoentrance.this);
                            builder.setView(mView);
                            final AlertDialog dialog = builder.create();
                            // A transparent window background lets only the inflated custom layout
                            // show, without the default dialog frame.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog.show();
                            // The ImageView closes the dialog; back or an outside tap can also
                            // dismiss it, since the builder keeps its default cancelable setting.
                            image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });

                } catch (JSONException e) {
                    // setCancelable(false) blocks back and outside taps, so the EXIT button is the
                    // only way out of this dialog.
                    new androidx.appcompat.app.AlertDialog.Builder(Viewvimeovideoentrance.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Sends the user to the home screen as a new, cleared task,
                                    // finishes this activity, and then System.exit(0) ends the
                                    // whole process.
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                    System.exit(0);
                                }
                            })
                            .create()
                            .show();
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
