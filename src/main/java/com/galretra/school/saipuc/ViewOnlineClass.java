/*
 * Shows a list of online classes for one subject, fetched from the school server, and opens a
 * detail dialog when a row is tapped. onCreate reads the class and section from shared preferences
 * and the subject from the intent, then builds the request URL into the urls field. data() posts
 * that URL in the background and parses the reply on the UI thread. Each record in the "video"
 * array is appended to several parallel lists that share one index per class, and those lists feed
 * SubjectOnlineClassList. A reply that is not valid JSON, or lacks an expected key, ends in a
 * blocking dialog whose only button exits the app.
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

public class ViewOnlineClass extends AppCompatActivity {
    ListView grid_view_image_text;
    ImageView image;
    TextView messageButton, title;
    Toolbar toolbar;
    /**
     * Parallel lists: index i in every list, including the private ones below, describes the same
     * record, so they must grow together.
     */
    ArrayList<String> dateList = new ArrayList<String>();
    ArrayList<String> subjectList = new ArrayList<String>();
    ArrayList<String> linklist = new ArrayList<String>();
    ArrayList<String> chatroomlist = new ArrayList<String>();
    String idString, schoolNameString, schoolCodeString, studentClassString, studentSectionString, urls, circularString,starttime, endtime;
    JSONObject jObject;
    JSONArray jArray;
    /**
     * Scratch fields that are overwritten on each loop pass; after parsing they hold only the last
     * record's values.
     */
    String jsonDate, jsonSubject, jsonlink, jsonString;
    SharedPreferences prefs;
    private String subject;
    private ArrayList<String> starttimeList = new ArrayList<String>();
    private ArrayList<String> endtimeList = new ArrayList<String>();
    private ArrayList<String> fulllink = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_subject_online_class);
        grid_view_image_text = (ListView) findViewById(R.id.grid_view_image_text);
        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // Get data passed with the intent
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is requested, so the loading view is never hidden and the list
        // stays empty.
        if (extras != null) {
            idString = extras.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Each preference falls back to its own key name as text when unset, so a missing
            // value still yields a non-null string.
            schoolCodeString = prefs.getString("school_code", "school_code");
            schoolNameString = prefs.getString("school_name", "school_name");
            circularString = prefs.getString("jsonurl", "url") + "/json_code_online_class.php";

            studentClassString = prefs.getString("jsonClass", "jsonClass");
            studentSectionString = prefs.getString("jsonSection", "jsonSection");
             subject = extras.getString("SubjectName");

            getSupportActionBar().setTitle(getString(R.string.title));


            // Each value is percent-encoded before being joined into the query; a class of "10 A"
            // is sent as "10%20A".
            urls = circularString + "?class=" + Uri.encode(studentClassString) + "&section=" + Uri.encode(studentSectionString) + "&subject=" + Uri.encode(subject);

            String url = urls.replace("%20", " ");
            Log.d("urls", urls);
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

        // Preferences are re-read here because onCreate only loads them when extras were present.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String id = prefs.getString("idd", "idd");
        // Only when "idd" is "1" does back open the dashboard with the student's details;
        // otherwise the normal back behaviour runs.
        if (id.equals("1")){
            Intent intent = new Intent(ViewOnlineClass.this, Studentdashboard.class);
            intent.putExtra("mobile", prefs.getString("mobile", "mobile"));
            intent.putExtra("id",idString);
            intent.putExtra("school_code", prefs.getString("school_code", "school_code"));
            intent.putExtra("jsonClass",prefs.getString("jsonClass","jsonClass"));
            intent.putExtra("jsonSection",prefs.getString("jsonSection","jsonSection"));
            startActivity(intent);

        } else {
            super.onBackPressed();
        }



    }
    /**
     * Starts the class-list request and returns at once; the list is filled later in
     * onPostExecute.
     */
    private void data() throws IOException, JSONException {
        Map<String, Object> map = new HashMap<>();
        // The POST body carries only this one placeholder field; the real filters travel in the
        // query string of urls.
        map.put("ids"," ");



        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String str;
                try {
                    str = new HttpRequest(urls)
                            .prepare(HttpRequest.Method.POST)
                            .withData(map)
                            .sendAndReadString();
                } catch (Exception e) {
                    // A failed request returns the exception text instead of JSON, which makes the
                    // parse below throw and shows the exit dialog.
                    str = e.toString();

                }
                return str;
            }
            @Override
            protected void onPostExecute(String result) {
                // The reply can arrive after the activity is gone, and touching its views or
                // showing a dialog then would fail.
                if (isDestroyed()) return;
                String[] targets = { "n_date","n_sub","fileUrl","n_id","type"};
                try {
                    JSONObject jObject = new JSONObject(result);
                    // A missing "video" key throws here and goes straight to the error dialog.
                    JSONArray jArray = jObject.getJSONArray("video");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);
                        // getString throws if a record lacks any key; records already appended
                        // stay in the lists, but the adapter is never attached.
                        jsonDate = json_data.getString(targets[0]);
                        jsonSubject = json_data.getString(targets[1]);
                        endtime = json_data.getString(targets[2]);
                        starttime = json_data.getString(targets[3]);
                        jsonlink = json_data.getString(targets[4]);

                        dateList.add(jsonDate);
                        starttimeList.add(starttime);
                        endtimeList.add(endtime);
                        subjectList.add(jsonSubject);
                        linklist.add(jsonlink);
                        // a link that is not a valid URI or has no path gives an empty path
                        URI uri = URI.create("");
                        try {
                            uri = new URI(jsonlink);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        // The last path segment becomes the chat-room id, e.g. "/room/abc123"
                        // gives lastIndexOf 5 and substring "abc123"; a path with no slash gives
                        // lastIndexOf -1, so the whole path is kept.
                        String path = uri.getPath() == null ? "" : uri.getPath();
                        String idStr = path.substring(path.lastIndexOf('/') + 1);
                      // The host and the path are joined without a scheme, e.g. "meet.example" +
                      // "/room/abc123".
                      String firstpath =  uri.getHost();
                        chatroomlist.add(idStr);
                      fulllink.add(firstpath+path);
                        Log.d("last path ",idStr);
                        Log.d("first path ",firstpath+path);
                    }

                    // The loading indicator is hidden only after a successful parse; on failure it
                    // stays behind the dialog.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    // The adapter receives the parallel lists in this argument order, so their
                    // positions must line up with what it expects.
                    SubjectOnlineClassList adapter = new SubjectOnlineClassList(ViewOnlineClass.this,endtimeList,dateList,subjectList,starttimeList,linklist,chatroomlist,subject,fulllink);
                    grid_view_image_text=(ListView)findViewById(R.id.grid_view_image_text);
                    grid_view_image_text.setAdapter(adapter);
                    // With an empty "video" array the adapter has no rows, and this view is shown
                    // instead.
                    grid_view_image_text.setEmptyView(findViewById(R.id.emptyElement));
                    grid_view_image_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The dialog text is whatever the adapter returns for the row, turned
                            // into a string with String.valueOf.
                            String messageText = String.valueOf(parent.getItemAtPosition(position));
                            // Row position indexes subjectList directly, which relies on the lists
                            // staying parallel with the adapter's rows.
                            String titleText = String.valueOf(subjectList.get(position));
                            LayoutInflater factory = LayoutInflater.from(ViewOnlineClass.this);
                            View textEntryView = factory.inflate(R.layout.custom_dialog_circular, null);
                            messageButton = (TextView) textEntryView.findViewById(R.id.message);
                            title = (TextView) textEntryView.findViewById(R.id.circ);
                            image = (ImageView) textEntryView.findViewById(R.id.assiging);
                            messageButton.setText(messageText);
                            title.setText(titleText);

                            final AlertDialog.Builder messageAlert = new AlertDialog.Builder(ViewOnlineClass.this);
                            messageAlert.setView(textEntryView);
                            final AlertDialog alertDialog = messageAlert.create();
                            // A transparent window background leaves only the custom layout's own
                            // drawing visible.
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.show();
                            // The image inside the dialog acts as its close button.
                            image.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    alertDialog.dismiss();
                                }
                            });
                        }

                    });

                } catch (JSONException e) {
                    // The dialog cannot be cancelled, so EXIT is the only way out; it opens the
                    // home screen, finishes this activity and ends the process with System.exit.
                    androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(ViewOnlineClass.this).setTitle("Alert!!").setMessage("Some thing went wrong").setCancelable(false).setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent HomeIntent = new Intent(Intent.ACTION_MAIN);
                            HomeIntent.addCategory(Intent.CATEGORY_HOME);
                            HomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            HomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            HomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(HomeIntent);
                            finish();
                            System.exit(0);
                        }
                    }).create();
                    alertDialog.show();
                    e.printStackTrace();
                }
            }
        }.execute();
    }

}
