/*
 * Shows the videos for one chapter. The class and section come from preferences, the subject from
 * the "jsonSubject" extra and the chapter from the "SubjectName" extra, as vfxboardclasschapter
 * sends them. onCreate builds the encoded URL for json_code_board_vfxchapter.php and calls data(),
 * which fetches in the background and parses on the main thread. Each "video" entry adds one value
 * to each of seven parallel lists, two of them derived from the URI in its "type" value, and all
 * go to SubjectVimeovideoListvfxvideo together with subject. Tapping a row opens a transparent
 * custom dialog with the row text and its subject, closed by its image.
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

public class viewvimeovfxvideo extends AppCompatActivity {

    ListView grid_view_image_text;
    Toolbar toolbar;
    SharedPreferences prefs;
    String circularString,schoolCodeString,schoolNameString,
            studentClassString,studentSectionString,urls,jsonSubject,
            jsonDate,endtime,starttime,jsonlink,jsonString,idString;
    JSONArray jArray;
    JSONObject jObject;
    /**
     * chapter is the picked chapter text and subject the subject name. Both go into the query, and
     * subject also goes to the adapter.
     */
    private String subject,chapter;
    /**
     * These three point at the views of the most recently opened row dialog and are reassigned on
     * every tap.
     */
    TextView messageButton;
    TextView title;
    ImageView image;

    /**
     * All seven lists grow together, one value per "video" entry, so index i in each describes the
     * same entry.
     */
    ArrayList<String> dateList=new ArrayList<>();
    ArrayList<String> subjectList=new ArrayList<>();
    ArrayList<String> linklist=new ArrayList<>();
    /**
     * Holds the last path segment of each entry's parsed link.
     */
    ArrayList<String> chatroomlist=new ArrayList<>();
    private ArrayList<String> starttimeList = new ArrayList<>();
    private ArrayList<String> endtimeList = new ArrayList<>();
    /**
     * Holds the host followed by the path of each entry's parsed link.
     */
    private ArrayList<String> fulllink = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_vimeo_video);

        grid_view_image_text = (ListView)findViewById(R.id.grid_view_image_text);
        toolbar = (Toolbar)findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        Bundle extras = getIntent().getExtras();
        if(extras !=null) {
            // Kept for onBackPressed, which passes it on to Studentdashboard as "id".
            idString = extras.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            schoolCodeString  = prefs.getString("school_code", "school_code");
            schoolNameString  = prefs.getString("school_name", "school_name");
            circularString = prefs.getString("jsonurl", "url") + "/json_code_board_vfxchapter.php";
            studentClassString = prefs.getString("jsonClass", "jsonClass");
            studentSectionString = prefs.getString("jsonSection", "jsonSection");
            chapter = extras.getString("SubjectName");
            subject  = extras.getString("jsonSubject");

            getSupportActionBar().setTitle(getString(R.string.title));

            // Each value is percent-encoded so that it survives in the query: subject "Maths" and
            // chapter "C++ & Files" give "...&subject=Maths&chapter=C%2B%2B%20%26%20Files".
            urls = circularString + "?class=" + Uri.encode(studentClassString) + "&section=" + Uri.encode(studentSectionString) +"&subject="+Uri.encode(subject)+"&chapter="+Uri.encode(chapter);
            Log.d("urls",urls);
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
        // Any other value, including the "idd" fallback when the preference is absent, lets Back
        // close this screen normally.
        if (if_login.equals("1")) {
            Intent login = new Intent(viewvimeovfxvideo.this, Studentdashboard.class);
            login.putExtra("mobile", prefs.getString("mobile", "mobile"));
            login.putExtra("id", idString);
            login.putExtra("school_code", prefs.getString("school_code", "school_code"));
            login.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
            login.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));
            startActivity(login);
        } else {
            super.onBackPressed();
        }
    }
    private void data() throws IOException, JSONException {

        final Map<String, String> map = new HashMap<>();
        map.put("ids", " ");

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String data;
                try {
                    // On failure the exception text becomes the result. It then fails JSON parsing
                    // and reaches the alert.
                    data = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    data = e.toString();
                }
                return data;

            }

            @Override
            @SuppressWarnings("deprecation")
            protected void onPostExecute(String Result)  {
                // A response that arrives after the activity is destroyed is dropped, so no view
                // or dialog is touched.
                if (isDestroyed()) return;
                // The assignments below read these keys by index, so reordering this array changes
                // which value lands in which list.
                String[] keys = {"n_date", "n_sub", "fileUrl", "n_id", "type"};

                try {
                    JSONObject jsonObject = new JSONObject(Result);
                    JSONArray jsonArray = jsonObject.getJSONArray("video");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        jsonDate = object.getString(keys[0]);
                        jsonSubject = object.getString(keys[1]);
                        // The pairing is by index: "fileUrl" goes to endtime, "n_id" to starttime
                        // and "type" to jsonlink, and the adapter receives the lists in that
                        // pairing. A missing key throws and sends the parse to the alert before
                        // the adapter is set.
                        endtime=object.getString(keys[2]);
                        starttime=object.getString(keys[3]);
                        jsonlink=object.getString(keys[4]);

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

                        // getPath is null for an opaque URI such as "mailto:a@b", so the empty
                        // string is used instead.
                        String path = uri.getPath() == null ? "" : uri.getPath();
                        String idStr = path.substring(path.lastIndexOf('/') + 1);

                        // getHost is null for the empty fallback URI or a link without a host, and
                        // concatenation then writes "null" before the path. The example above
                        // gives "example.com/video/123".
                        String first = uri.getHost();
                        String result="";
                        chatroomlist.add(idStr);
                        result = first + path;

                        fulllink.add(result);

                        Log.d("last path ",idStr);
                        Log.d("first path ",result);
                    }

                    // The progress view is hidden only once every entry has parsed. On failure the
                    // alert appears over it.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);

                    SubjectVimeovideoListvfxvideo adapter = new SubjectVimeovideoListvfxvideo(viewvimeovfxvideo.this, endtimeList, dateList, subjectList, starttimeList, linklist, chatroomlist,subject,fulllink);
                    ListView listView = (ListView) findViewById(R.id.grid_view_image_text);
                    listView.setAdapter(adapter);
                    // With an empty "video" array the adapter is still set and the empty view
                    // shows.
                    listView.setEmptyView(findViewById(R.id.emptyElement));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                            final String tvShowPicked = String.valueOf(parent.getItemAtPosition(position));
                            // subjectList is read at the tapped position, which relies on the
                            // adapter's rows following the order of the parsed entries.
                            String subjectShowPicked = String.valueOf(subjectList.get(position));

                            final LayoutInflater inflater = LayoutInflater.from(viewvimeovfxvideo.this);
                            // The layout is inflated without a parent because the dialog supplies
                            // the container through setView.
                            final View promptView = inflater.inflate(R.layout.custom_dialog_circular, null);

                            messageButton = promptView.findViewById(R.id.message);
                            title = promptView.findViewById(R.id.circ);
                            image=promptView.findViewById(R.id.assiging);

                            messageButton.setText(tvShowPicked);
                            title.setText(subjectShowPicked);

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(viewvimeovfxvideo.this);
                            alertDialogBuilder.setView(promptView);
                            final AlertDialog alertDialog = alertDialogBuilder.create();
                            // getWindow is called after create(). The transparent background
                            // leaves the inflated layout as the only visible dialog surface.
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.show();
                            // Tapping the image dismisses the dialog. The builder's default
                            // cancelable setting also lets Back or an outside tap close it.
                            image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                        }
                    });

                } catch (JSONException e) {

                    // The androidx builder is fully qualified because android.app.AlertDialog is
                    // the imported one, used for the row dialog above.
                    new androidx.appcompat.app.AlertDialog.Builder(viewvimeovfxvideo.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                // EXIT opens the home screen in a cleared task, finishes this
                                // activity and ends the process with System.exit(0).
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
