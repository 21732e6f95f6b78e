/*
 * Fetches the video list for the stored class and section and shows it in listView. onCreate
 * builds the query URL from preferences, inflates the layout and calls data(), which posts in the
 * background and parses the response on the main thread. Each entry of the "video" array adds one
 * value to each of dateList, subjectList and linklist. VimeoList receives these lists in the order
 * links, dates, subjects. A response without a parsable "video" array shows an alert whose only
 * button leaves to the home screen and ends the process.
 */
package com.galretra.school.saipuc;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.youtube.player.YouTubeBaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists videos from json_code_youtube.php for the class and section stored in preferences, using
 * VimeoList.
 */
public class videoGalery extends YouTubeBaseActivity {
    ListView listView;
    String studentClassString,studentSectionString;
    private String urls;
    /**
     * The three lists grow together, one value each per entry, so index i in every list describes
     * the same video.
     */
    private ArrayList<String> dateList = new ArrayList<>();
    private ArrayList<String> subjectList = new ArrayList<>();
    private ArrayList<String> linklist = new ArrayList<>();

    private int currentlySelectedPosition;
    private VimeoList theAdapter;
    SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(videoGalery.this);
        // A missing preference falls back to its key name as text; for example, the class becomes
        // "jsonClass".
        studentClassString = prefs.getString("jsonClass", "jsonClass");
        studentSectionString = prefs.getString("jsonSection", "jsonSection");
        String circularString = prefs.getString("jsonurl", "url") + "/json_code_youtube.php";
        // Class "10" and section "A" give ".../json_code_youtube.php?class=10&section=A".
        urls = circularString + "?class="+studentClassString+"&section="+studentSectionString;
        String coder = urls.replace("%20", " ");
        setContentView(R.layout.activity_video_galery);
        // listView is looked up after setContentView, because onPostExecute sets its adapter
        // through this field.
        listView = (ListView) findViewById(R.id.recyclvidlist);
        try {
            // data() only starts the task, so network and parse errors never reach these catches.
            data();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    private void data() throws IOException, JSONException {

        final Map<String, String> map = new HashMap<>();
        // The request data is one entry, "ids" mapped to a single space, passed to withData.
        map.put("ids", " ");

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String data;
                try {
                    // Any exception turns its text into the result, which then fails JSON
                    // parsing and shows the alert.
                    data = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    data = e.toString();
                }
                return data;

            }


            @Override
            @SuppressWarnings("deprecation")
            protected void onPostExecute(String Result)  {
                // Returning when the activity is destroyed keeps a late response from touching its
                // views or showing a dialog.
                if (isDestroyed()) return;
                Log.d("result: ",Result);
                // "n_id" is listed here, but only the first three keys are read.
                String[] keys = {"n_date", "n_sub", "file", "n_id"};

                try {
                    JSONObject jsonObject = new JSONObject(Result);
                    JSONArray jsonArray = jsonObject.getJSONArray("video");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        // getString throws on a missing key. The loop stops with the lists partly
                        // filled, and the alert shows instead of the adapter.
                        String jsonDate = object.getString(keys[0]);
                        String jsonSubject = object.getString(keys[1]);
                        String jsonlink = object.getString(keys[2]);

                        dateList.add(jsonDate);
                        subjectList.add(jsonSubject);
                        linklist.add(jsonlink);
                    }

                    // The progress view is hidden only after every entry has parsed. On failure it
                    // stays under the alert.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);

                    theAdapter = new VimeoList(videoGalery.this, linklist, dateList, subjectList);

                    listView.setAdapter(theAdapter);
                } catch (JSONException e) {

                    // The dialog is not cancelable, so EXIT is the only way out. EXIT opens the
                    // home screen in a cleared task, finishes the activity and calls
                    // System.exit(0).
                    new AlertDialog.Builder(videoGalery.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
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

        task.execute();
    }

}
