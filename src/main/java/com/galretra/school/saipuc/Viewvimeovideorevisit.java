/*
 * Lists revisit videos for one subject, fetched from a server and shown in a ListView. onCreate
 * takes the base URL, class and section from the default SharedPreferences and the subject from
 * the launching intent, builds a query URL and calls data(), which posts to it on an AsyncTask.
 * onPostExecute parses the "video" array on the main thread into parallel lists, appended together
 * so one index names one entry in each, and passes them to SubjectVimeovideoListRevisit. Tapping a
 * row opens a detail dialog, and a JSON failure shows a non-cancelable dialog whose button exits
 * the app.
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

public class Viewvimeovideorevisit extends AppCompatActivity {


    JSONObject jObject;
    String jsonString, jsonDate, jsonSubject, jsonlink;
    /**
     * Filled only in onPostExecute and only appended to, so the same index in every list refers to
     * one "video" element of the response.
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
     * endtime receives each entry's "fileUrl" and starttime its "n_id", whatever the names
     * suggest.
     */
    String endtime,starttime,circularString, idString, schoolCodeString, schoolNameString, studentClassString, studentSectionString;
    SharedPreferences prefs;
    Toolbar toolbar;

    TextView messageButton;
    ImageView image;
    TextView title;
    private String subject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_vimeo_video);
        grid_view_image_text = (ListView) findViewById(R.id.grid_view_image_text);
        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        Bundle extras = getIntent().getExtras();
        // When the intent has no extras, data() never runs, so the list stays unset and the
        // loading indicator stays visible.
        if (extras != null) {
            idString = extras.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Defaults repeat the key names, so a missing value is sent literally, e.g.
            // "section=jsonSection".
            schoolCodeString = prefs.getString("school_code", "school_code");
            schoolNameString = prefs.getString("school_name", "school_name");
            // With no "jsonurl" stored the request goes to "url/json_code_revisitsubject.php", a
            // relative string with no host.
            circularString = prefs.getString("jsonurl", "url")+"/json_code_revisitsubject.php";
            studentClassString = prefs.getString("jsonClass", "jsonClass");
            studentSectionString = prefs.getString("jsonSection", "jsonSection");
            // This subject is sent in the query and also passed to the adapter.
            subject = extras.getString("SubjectName");
            getSupportActionBar().setTitle(getString(R.string.title));
            // Class, section and subject are joined into the query, each percent-encoded;
            // "subject" takes the "SubjectName" extra.
            urls = circularString+"?class="+Uri.encode(studentClassString)+"&section="+Uri.encode(studentSectionString)+"&subject="+Uri.encode(subject);

            Log.d("urls", urls);
            try {
                // Only starts the background task; results appear later through onPostExecute.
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
        String login_somebody = prefs.getString("idd", "idd");
        // Only the exact value "1" reaches Studentdashboard; an absent key yields "idd" and uses
        // normal back handling.
        if (login_somebody.equals("1")) {
            Intent mIntent = new Intent(Viewvimeovideorevisit.this, Studentdashboard.class);
            mIntent.putExtra("mobile", prefs.getString("mobile", "mobile"));
            // idString is null if the activity started without extras.
            mIntent.putExtra("id", idString);
            mIntent.putExtra("school_code", prefs.getString("school_code", "school_code"));
            mIntent.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
            mIntent.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));
            // The activity is not finished, so it remains on the back stack under the dashboard.
            startActivity(mIntent);
        } else {
            super.onBackPressed();
        }
    }

    private void data() throws IOException, JSONException {
        final Map<String, String> map = new HashMap<>();
        // The single POST field "ids" carries one space; the filter values are in the URL query,
        // not here.
        map.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            String responseString = null;

            // Executes off the main thread. An exception's toString text never begins with '{', so
            // passing it on makes the JSON parse fail and brings up the exit dialog.
            protected String doInBackground(Void... params) {
                try {
                    responseString = new HttpRequest(urls)
                            .prepare(HttpRequest.Method.POST)
                            .withData(map)
                            .sendAndReadString();
                } catch (Exception e) {
                    // A failed request hands its exception text on as the response text.
                    responseString = e.toString();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                // A late response for an activity that is already destroyed is ignored, avoiding
                // view lookups and dialogs on a finished window.
                if (isDestroyed()) return;

                // Position in this array decides the target: n_date, n_sub, fileUrl, n_id and type
                // go to dateList, subjectList, endtimeList, starttimeList and linklist, and type
                // is also parsed as the link URI.
                final String[] item = new String[]{"n_date", "n_sub", "fileUrl", "n_id", "type"};
                try {
                    JSONObject jObject = new JSONObject(result);
                    JSONArray jArray = jObject.getJSONArray("video");
                    // A missing key makes getString throw and stops the loop; items added before
                    // it remain in the lists, yet the adapter is never set and the exit dialog
                    // opens.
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
                        // An empty starting URI keeps an unparsable link from leaving uri
                        // unassigned; its path is then empty.
                        URI uri = URI.create("");
                        try {
                            uri = new URI(jsonlink);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        // chatroomlist receives the text after the last slash of the path, and
                        // fulllink receives host followed by path. For example, host "h" with path
                        // "/v/42" gives "42" and "h/v/42". Scheme, query and fragment are not
                        // kept. A link that is not a valid URI or has no path gives "".
                        String path = uri.getPath() == null ? "" : uri.getPath();
                        String idStr = path.substring(path.lastIndexOf('/') + 1);
                        String first = uri.getHost();
                        chatroomlist.add(idStr);
                        fulllink.add(first+path);
                        Log.d("last path ", idStr);
                        Log.d("first path ", first+path);
                    }
                    // Reached only when every element parsed; otherwise the indicator remains
                    // under the error dialog.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    // The same list objects held by this activity are given to the adapter,
                    // together with the "SubjectName" subject.
                    SubjectVimeovideoListRevisit adapter = new SubjectVimeovideoListRevisit(Viewvimeovideorevisit.this, endtimeList, dateList, subjectList,starttimeList,linklist,chatroomlist,subject,fulllink);
                    ListView listView = (ListView) findViewById(R.id.grid_view_image_text);
                    listView.setAdapter(adapter);
                    // Shown in place of the list when the adapter has zero rows, as with an empty
                    // "video" array.
                    listView.setEmptyView(findViewById(R.id.emptyElement));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        public void onItemClick(AdapterView<?> a, final View v, int position, long id) {
                            // Text for the dialog comes from the adapter's item at this position;
                            // String.valueOf turns a null item into "null".
                            String messageTitle = String.valueOf(a.getItemAtPosition(position));
                            // Uses position straight into subjectList, relying on each row
                            // matching the same index in the lists.
                            String passedmessage = String.valueOf(subjectList.get(position));

                            View mView = LayoutInflater.from(Viewvimeovideorevisit.this).inflate(R.layout.custom_dialog_circular, null);
                            messageButton = (TextView) mView.findViewById(R.id.message);
                            title = (TextView) mView.findViewById(R.id.circ);
                            image = (ImageView) mView.findViewById(R.id.assiging);
                            messageButton.setText(messageTitle);
                            title.setText(passedmessage);
                            AlertDialog.Builder builder = new AlertDialog.Builder(Viewvimeovideorevisit.this);
                            builder.setView(mView);
                            final AlertDialog dialog = builder.create();
                            // Clearing the window background leaves only the custom layout
                            // visible.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog.show();
                            // Tapping the image dismisses the dialog; with the builder's default
                            // cancelable setting, back and outside taps dismiss it too.
                            image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });

                } catch (JSONException e) {
                    // Being non-cancelable, this dialog can only be closed through its EXIT
                    // button.
                    new androidx.appcompat.app.AlertDialog.Builder(Viewvimeovideorevisit.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the home screen in a new, cleared task, finishes this
                                    // activity, and System.exit(0) then terminates the process.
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
