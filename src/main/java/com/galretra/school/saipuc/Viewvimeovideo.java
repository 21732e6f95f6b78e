/*
 * Loads the videos of one subject from json_code_vimeo_video.php, filtered by the session's class
 * and section, and by type when that extra is present. onCreate builds the URL and calls data().
 * data() POSTs in the background, and its onPostExecute turns the "video" array into seven
 * parallel lists that are passed to SubjectVimeovideoList. Without extras, nothing is requested. A
 * non-JSON answer only prints a stack trace. In both cases the loading indicator stays.
 */
package com.galretra.school.saipuc;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the videos of one subject (SubjectVimeovideo), or of one subject and type (Boardexamclass);
 * a row tap plays the video in VimeoPlayer.
 */
public class Viewvimeovideo extends AppCompatActivity {
    /**
     * Parallel lists: index i of each belongs to video i. Contents don't follow the names:
     * endtimeList holds fileUrl, starttimeList n_id, linklist the "type" field, chatroomlist the
     * link's last path segment, and fulllink its host plus path.
     */
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> subjectList = new ArrayList<>();
    ArrayList<String> linklist = new ArrayList<>();
    ArrayList<String> chatroomlist = new ArrayList<>();
    ArrayList<String> starttimeList = new ArrayList<>();
    ArrayList<String> endtimeList = new ArrayList<>();
    ArrayList<String> fulllink = new ArrayList<>();
    String urls, subject;
    SharedPreferences prefs;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_vimeo_video);
        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        Bundle extras = getIntent().getExtras();
        // With no extras, prefs, subject and urls stay unset and data() is never called.
        if (extras != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            subject = extras.getString("SubjectName");
            String type = extras.getString("type");
            getSupportActionBar().setTitle(getString(R.string.title));
            // Uri.encode escapes each value, so a subject "Physics Lab" goes out as
            // "Physics%20Lab". The type parameter is appended only when the extra exists.
            urls = prefs.getString("jsonurl", "url") + "/json_code_vimeo_video.php?class=" + Uri.encode(prefs.getString("jsonClass", "jsonClass"))
                    + "&section=" + Uri.encode(prefs.getString("jsonSection", "jsonSection")) + "&subject=" + Uri.encode(subject) + (type == null ? "" : "&type=" + Uri.encode(type));
            data();
        }
    }

    private void data() {
        final Map<String, String> map = new HashMap<>();
        // The script is sent one dummy "ids" field holding a single space.
        map.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params) {
                try {
                    return new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    // A failure comes back as exception text. Parsing it as JSON then fails, so
                    // the list never appears.
                    return e.toString();
                }
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONArray jArray = new JSONObject(result).getJSONArray("video");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject item = jArray.getJSONObject(i);
                        dateList.add(item.getString("n_date"));
                        subjectList.add(item.getString("n_sub"));
                        endtimeList.add(item.getString("fileUrl"));
                        starttimeList.add(item.getString("n_id"));
                        // The "type" field holds the video link, not a category.
                        String jsonlink = item.getString("type");
                        linklist.add(jsonlink);
                        // Uri.parse also takes a link that is not a valid URI; one with no path gives ""
                        Uri uri = Uri.parse(jsonlink);
                        // getPath can be null, for example for an opaque URI; "" keeps the next
                        // two steps from throwing.
                        String path = uri.getPath() == null ? "" : uri.getPath();
                        // The text after the last slash: "/a/b" gives "b". A path without a slash
                        // is kept whole, since lastIndexOf returns -1.
                        chatroomlist.add(path.substring(path.lastIndexOf('/') + 1));
                        // A link with no host, such as one without a scheme, gives the text "null"
                        // followed by the path.
                        fulllink.add(uri.getHost() + path);
                    }
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    ListView listView = (ListView) findViewById(R.id.grid_view_image_text);
                    // The lists go to the adapter in this exact order. The adapter receives them
                    // positionally, so reordering the arguments swaps their meanings.
                    listView.setAdapter(new SubjectVimeovideoList(Viewvimeovideo.this, endtimeList, dateList, subjectList, starttimeList, linklist, chatroomlist, subject, fulllink));
                    listView.setEmptyView(findViewById(R.id.emptyElement));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
