/*
 * Shows a student's attendance as a month-by-month list next to a graph page in a WebView.
 * onCreate reads the student id and school code, builds a list URL and a graph URL on a fixed
 * host, and starts two background requests at once. data() fetches the school's settings and
 * overwrites jsonAttendaceUrl with the value from that reply. data1() fills five parallel lists
 * from the "Attendance" array and hands them to MyAdapterForAttendance. Because both requests run
 * concurrently, a month tapped before data() finishes opens ViewStudentIndiviAtten with the
 * preference value of jsonAttendaceUrl rather than the server's. The WebView uses myWebClient to
 * show a progress bar, and a load error offers to restart the activity.
 */
package com.galretra.school.saipuc;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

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

public class ViewStudentAttendance extends AppCompatActivity {
    ListView theListView;
    Toolbar toolbar;
    String studentId, urls, schoolCode, urls1, schoolNameString, studentSectionString,
            jsonString, jsonMonth, jsonAttendaceUrl, jsonClasTaken, jsonPresent, jsonAbsent, jsonPercentage,
            jsonLoginPageUrl, jsonParentLoginPage, jsonStudentProfile, jsonSchoolName, jsonSchoolCode,
            studentClassString, mobile;

    /**
     * Parallel lists: index i in each holds one month's row, so all five must be appended
     * together.
     */
    ArrayList<String> month = new ArrayList<String>();
    ArrayList<String> classtaken = new ArrayList<String>();
    ArrayList<String> present = new ArrayList<String>();
    ArrayList<String> absent = new ArrayList<String>();
    ArrayList<String> percentage = new ArrayList<String>();
    WebView web;
    SharedPreferences prefs;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_student_attendance);
        // Get data passed with the intent
        Bundle extras = getIntent().getExtras();
        // Everything, including the WebView, is set up only when extras exist; without them web
        // stays null.
        if (extras != null) {
            studentId = extras.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            schoolCode = prefs.getString("school_code", "school_code");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            jsonAttendaceUrl = prefs.getString("jsonAttendaceUrl", "jsonAttendaceUrl");
            // A stored "id" preference takes precedence; the intent's id is used only when that
            // preference is absent.
            studentId = prefs.getString("id",studentId);
            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setHomeButtonEnabled(true);
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            getSupportActionBar().setTitle(getString(R.string.title));
            // Id and code are appended unencoded, e.g. id 42 and code S1 give
            // "...?studentid=42&school_code=S1".
            urls ="https://www.college.example/portal/apptest/json_attendance_mysql.php?studentid=" + studentId + "&school_code=" + schoolCode;
            urls1 = "https://www.college.example/portal/apptest/att_app_graph.php?id="+studentId+"&school_code="+schoolCode;
            theListView = (ListView) findViewById(R.id.grid_view_image_text);

            // Both calls only start background tasks, so neither waits for the other and their
            // replies can arrive in either order.
            try {
                data();
                data1();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            web = (WebView) findViewById(R.id.webview01);
            // The extra is added to this activity's own intent, so the Try Again restart below
            // passes it along too.
            getIntent().putExtra("loadUrlTimeoutValue", 60000);
            // JavaScript is switched on so the graph page can run its scripts.
            web.getSettings().setJavaScriptEnabled(true);
            progressBar = (ProgressBar) findViewById( R.id.progressBar1 );
            // Subclassing myWebClient keeps its progress-bar handling and adds error handling on
            // top.
            web.setWebViewClient(new myWebClient() {
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    try {
                        view.stopLoading();
                    } catch (Exception e) {
                    }

                    // After stepping back, the view is blanked so the failed page's error content
                    // is not left on screen.
                    if (view.canGoBack()) {
                        view.goBack();
                    }

                    view.loadUrl("about:blank");
                    AlertDialog alertDialog = new AlertDialog.Builder(ViewStudentAttendance.this).create();
                    alertDialog.setTitle("Error");
                    alertDialog.setMessage("Check your internet connection and try again.");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Try Again",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Finishing and then relaunching with the same intent reruns
                                    // onCreate, which repeats both requests and reloads the graph.
                                    finish();
                                    startActivity(getIntent());

                                }
                            });
                    alertDialog.show();
                    super.onReceivedError(view, errorCode, description, failingUrl);

                }
            });

            web.loadUrl(urls1);

        }
    }
    @Override
    public void onBackPressed() {
        // Preferences are re-read because onCreate loads them only when extras were present.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String id = prefs.getString("idd", "idd");
        // When "idd" is "1", back opens the dashboard with the student's details; otherwise the
        // default back action runs.
        if (id.equals("1")){
            Intent intent = new Intent(ViewStudentAttendance.this, Studentdashboard.class);
            intent.putExtra("mobile", prefs.getString("mobile", "mobile"));
            intent.putExtra("id",studentId);
            intent.putExtra("jsonClass",prefs.getString("jsonClass","jsonClass"));
            intent.putExtra("jsonSection",prefs.getString("jsonSection","jsonSection"));
            intent.putExtra("school_code", prefs.getString("school_code", "school_code"));
            startActivity(intent);

        } else {
            super.onBackPressed();
        }
    }
    // Fetches the school's settings, including the attendance URL
    private void data() throws IOException, JSONException {
        Map<String, Object> map = new HashMap<>();
        map.put("ids"," ");



        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String str;
                try {
                    // The school code is wrapped in single quotes inside the query, e.g. code S1
                    // is sent as "?school_code='S1'".
                    str = new HttpRequest(prefs.getString("jsonurl","url")+"/json_code.php?school_code='"+schoolCode+"'")
                            .prepare(HttpRequest.Method.POST)
                            .withData(map)
                            .sendAndReadString();
                } catch (Exception e) {
                    // On failure the exception text is returned, the JSON parse then throws, and
                    // the catch below only logs it.
                    str = e.toString();
                }
                return str;
            }
            @Override
            protected void onPostExecute(String result) {
                String[] targets = { "scode", "sname","loginurl","id","loginPageUrl","studentProfileUrl","studentattendaceurl"};
                try {
                    JSONObject jObject = new JSONObject(result);
                    JSONArray jArray = jObject.getJSONArray("school");
                    // If the array holds several schools, each pass overwrites the fields, so the
                    // last entry's values win.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);
                        jsonSchoolName = json_data.getString(targets[1]);
                        jsonSchoolCode = json_data.getString(targets[0]);
                       jsonLoginPageUrl = json_data.getString(targets[2]);
                        jsonParentLoginPage = json_data.getString(targets[4]);
                        jsonStudentProfile = json_data.getString(targets[5]);
                        jsonAttendaceUrl = json_data.getString(targets[6]);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Fetches the month rows from urls and builds the list UI when the reply arrives.
     */
    private void data1() throws IOException, JSONException {
        Map<String, Object> map = new HashMap<>();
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
                    str = e.toString();
                }
                return str;
            }
            @Override
            protected void onPostExecute(String result) {
                // The reply can arrive after the activity is gone, and touching its views then
                // would fail.
                if (isDestroyed()) return;
                String[] targets = { "Month", "ClassTaken","Present","absent","percent"};
                try {
                    JSONObject jObject = new JSONObject(result);
                    JSONArray jArray = jObject.getJSONArray("Attendance");
                    // getString throws for a missing key, which abandons the whole list and shows
                    // the error dialog.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);
                        jsonMonth = json_data.getString(targets[0]);
                        jsonClasTaken = json_data.getString(targets[1]);
                        jsonPresent = json_data.getString(targets[2]);
                        jsonAbsent = json_data.getString(targets[3]);
                        jsonPercentage = json_data.getString(targets[4]);

                        month.add(jsonMonth);
                        classtaken.add(jsonClasTaken);
                        present.add(jsonPresent);
                        absent.add(jsonAbsent);
                        percentage.add(jsonPercentage);
                    }

                    // The loading indicator is hidden only when parsing succeeds.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    MyAdapterForAttendance adapter = new MyAdapterForAttendance(ViewStudentAttendance.this,month,classtaken,present,absent,percentage);
                    theListView=(ListView)findViewById(R.id.grid_view_image_text);
                    theListView.setAdapter(adapter);
                    // When the "Attendance" array is empty, this view takes the list's place.
                    theListView.setEmptyView(findViewById(R.id.emptyElement));

                    theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The month passed on is whatever the adapter returns for the row,
                            // turned into a string with String.valueOf.
                            String monthname = String.valueOf(parent.getItemAtPosition(position));
                            Intent viewUser = new Intent(ViewStudentAttendance.this, ViewStudentIndiviAtten.class);

                            viewUser.putExtra("school_code",schoolCode);
                            viewUser.putExtra("school_name",schoolNameString);
                            viewUser.putExtra("id",studentId);
                            viewUser.putExtra("month",monthname);
                            // Reads jsonAttendaceUrl at tap time, so it carries whichever value
                            // was written last, from preferences or from data().
                            viewUser.putExtra("url",jsonAttendaceUrl);
                            startActivity(viewUser);

                        }

                    });

                } catch (JSONException e) {
                    // The dialog cannot be cancelled; EXIT only brings up the home screen and does
                    // not finish this activity.
                    AlertDialog alertDialog = new AlertDialog.Builder(ViewStudentAttendance.this).setTitle("Alert!!").setMessage("Some thing went wrong").setCancelable(false).setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent HomeIntent = new Intent(Intent.ACTION_MAIN);
                            HomeIntent.addCategory(Intent.CATEGORY_HOME);
                            HomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(HomeIntent);
                        }
                    }).create();
                    alertDialog.show();
                    e.printStackTrace();
                }
            }
        }.execute();
    }
    /**
     * Shows the progress bar while a page loads in the graph WebView and hides it once loading
     * finishes.
     */
    public class myWebClient extends WebViewClient


    {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            progressBar.setVisibility(View.VISIBLE);

            super.onPageStarted(view, url, favicon);
        }
        @Override

        public boolean shouldOverrideUrlLoading(WebView view,final String url)
        {
            // Every link is loaded in this same WebView; returning true tells it the app has
            // handled the navigation itself.
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true ;

        }




        @Override

        public void onPageFinished(WebView view, String url)

        {

            // The bar is hidden after the base handler runs, once the page reports that it has
            // finished.
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);


        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first steps through the WebView's history; only when there is none does the key go
        // to the activity, which leads to onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {

            web.goBack();

            return true;

        }

        return super.onKeyDown(keyCode, event);


    }



}
