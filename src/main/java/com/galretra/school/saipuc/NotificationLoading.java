/*
 * Routes the user from a tapped notification to the matching screen. onCreate keeps the student
 * details passed as extras and calls data1, which posts the stored school code to the server off
 * the main thread. onPostExecute parses the reply's "school" array and passes it to
 * routeNotification. routeNotification reads the stored id and notification type, copies each
 * school entry's URLs into fields, and starts the activity picked by the exact notification text,
 * sending it the student details and at most one URL. An entry with a missing key sends the user
 * to Studentdashboard instead, while a reply that is not JSON opens nothing.
 */
package com.galretra.school.saipuc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationLoading extends AppCompatActivity {
    /**
     * Created in onCreate; routeNotification dismisses it before starting each target screen.
     */
    public SpotsDialog progressDialog;

    /**
     * Starts as the default shared preferences, which data1 reads the school code from.
     * routeNotification then replaces it with the private "pref" file, so any later read goes to
     * that file instead.
     */
    SharedPreferences prefs;
    /**
     * Shared state for the routing. Student details come from the launching intent's extras in
     * onCreate. The json* URLs and leaveall, appointmentall and assignmentImg are overwritten from
     * each school entry in routeNotification. classs, section and idString are also sent back to
     * the dashboard by onBackPressed.
     */
    String schoolCode,classs, Gallery,Appointment,jsonString,mobile,idString,father_name,section,leaveall,appointmentall,assign,assignmentImg, circular, event,attendance,jsonSchoolName,jsonStudentProfile,jsonLoginPageUrl,jsonParentLoginPage,jsonSchoolCode,jsonDailayUrl,jsonGalleryUrl,jsonAssignmentUrl,jsonAttendaceUrl,ExamMarks,jsonCircularUrl,jsonNotesUrl,LeaveRe,AssignmentImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_loading);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        progressDialog = new SpotsDialog(this, R.style.Custom);

        // Extras are optional; with no bundle every student field stays null and is passed on as
        // null to whichever screen is opened.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            schoolCode = bundle.getString("school_code");
            classs = bundle.getString("class");
            idString = bundle.getString("id");
            father_name = bundle.getString("g_fname");
            section = bundle.getString("section");
            mobile=bundle.getString("mobile");
            // The "Notification" extra names the notification type, but routeNotification prefers
            // the value stored under the same key in the "pref" file.
            circular = bundle.getString("Notification");
        }
        // Called only after prefs is assigned, because data1 reads the school code from it.
        data1();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back press does not finish this activity; it opens the
        // dashboard on top, sending only the id, class and section.
        Intent nextscreen = new Intent(NotificationLoading.this, Studentdashboard.class);
// Sending data to another Activity
        nextscreen.putExtra("id", idString);

        // The dashboard receives class and section under jsonClass and jsonSection, not the class
        // and section keys that routeNotification uses.
        nextscreen.putExtra("jsonClass",classs);
        nextscreen.putExtra("jsonSection",section);
// Starting new Intent
        startActivity(nextscreen);
    }

    /**
     * Requests the school configuration and hands its "school" array to routeNotification on the
     * main thread.
     */
    private void data1() {

        Map<String, String> data = new HashMap<>();
        // Falls back to the literal "School_code" when no school code is stored in the default
        // preferences.
        data.put("schoolCode", prefs.getString("school_code", "School_code"));

        // doInBackground runs on a background thread and onPostExecute on the main thread, which
        // is where routeNotification starts the next activity.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                String response;
                try {
                    // The school code is sent twice: as the school_code query parameter on the URL
                    // built from the apptest_url resource, and as schoolCode in the POST data.
                    response = new HttpRequest(getString(R.string.apptest_url)+"json_code.php?school_code="+prefs.getString("school_code", "School_code"))
                            .prepare(HttpRequest.Method.POST)
                            .withData(data)
                            .sendAndReadString();
                } catch (Exception e) {
                    // The exception text is returned in place of a body. It then fails JSON
                    // parsing in onPostExecute and is only logged, so no screen is opened.
                    response = e.toString();
                }
                return response;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String respMsg) {
                Log.d("...........", String.valueOf(respMsg));
                try {
                    Log.d("DashBoard:onPostExecute", respMsg);
                    // getJSONArray throws JSONException when the reply lacks a "school" array, and
                    // the JSONObject constructor throws when the body is not a JSON object. Either
                    // way the catch only prints the trace and the user stays on this screen.
                    routeNotification(new JSONObject(respMsg).getJSONArray("school"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }.execute();
    }

    private void routeNotification(JSONArray schools) {
        // Shows the notification type taken from the extras, before it may be replaced by the
        // stored value below.
        Toast.makeText(NotificationLoading.this, circular, Toast.LENGTH_SHORT).show();
        // From here on prefs points to the "pref" file, so the id and notification type below come
        // from that file, not the default preferences used for the school code.
        prefs = getApplicationContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        // The stored id replaces the id extra; when none is stored it becomes the literal "id".
        idString = prefs.getString("id", "id");
        // The stored type wins; the extra is used only when nothing is stored under
        // "Notification".
        circular = prefs.getString("Notification", circular);
        // JSON keys of the school configuration entries
        String[] headers = new String[]{"scode", "sname", "loginurl", "id", "loginPageUrl","studentProfileUrl","studentattendaceurl","assigmentPageUrl","circulars","notesbyteacher","dailytimetable","gallery","leaveall","appointmentall","assignmentImg"};
        // Each local takes the key at a fixed index, so reordering the array changes which value
        // lands in which field; for example, headers[12] is "leaveall" and headers[5] is
        // "studentProfileUrl".
        String sname = headers[1];
        String scode = headers[0];
        String loginurl = headers[2];
        String studentProfile = headers[5];
        String loginPageUrl = headers[4];
        String studentattendaceurl = headers[6];
        String assigmentPageUrl = headers[7];
        String circulars = headers[8];
        String notesbyteacher = headers[9];
        String dailytimetable = headers[10];
        String gallery = headers[11];
        String leaveallKey = headers[12];
        String appointmentallKey = headers[13];
        String assignmentImgKey = headers[14];
        try {
            // Each entry is handled in turn, and each one starts a screen. An empty array starts
            // none and leaves the user on this screen.
            for (int i = 0; i < schools.length(); i++) {
                JSONObject j = schools.getJSONObject(i);
                // getString throws JSONException when a key is missing. An entry lacking any of
                // these fourteen keys jumps to the catch below and no later entry is read. Fields
                // assigned before the failure keep their new values.
                jsonSchoolName = j.getString(sname);
                jsonSchoolCode = j.getString(scode);
                jsonLoginPageUrl = j.getString(loginurl);
                jsonParentLoginPage = j.getString(loginPageUrl);
                jsonStudentProfile = j.getString(studentProfile);
                jsonAttendaceUrl = j.getString(studentattendaceurl);
                jsonAssignmentUrl = j.getString(assigmentPageUrl);
                jsonCircularUrl = j.getString(circulars);
                jsonNotesUrl = j.getString(notesbyteacher);
                jsonDailayUrl = j.getString(dailytimetable);
                jsonGalleryUrl = j.getString(gallery);
                leaveall = j.getString(leaveallKey);
                appointmentall = j.getString(appointmentallKey);
                assignmentImg = j.getString(assignmentImgKey);

                // Dismissed on every entry, just before the chosen screen is started.
                progressDialog.dismiss();
                Log.d("Notification", String.valueOf(circular));
                // Matching is exact and case-sensitive, and the literal is the receiver, so a null
                // type never throws. For example, "Leave Notification" opens LeaveRequestAll with
                // this entry's leaveall value, while "leave notification" or null falls through to
                // the dashboard.
                if ("Assignment Notification".equals(circular)) {
                    Intent i1 = new Intent(NotificationLoading.this, AssignmentMenu.class);

                    i1.putExtra("school_code", schoolCode);
                    i1.putExtra("school_name", jsonSchoolName);
                    i1.putExtra("class", classs);
                    i1.putExtra("id", idString);
                    i1.putExtra("mobile", mobile);
                    i1.putExtra("g_fname", father_name);
                    i1.putExtra("section", section);
                    // The assignment page URL from the current entry is the only URL this screen
                    // receives.
                    i1.putExtra("assignUrl", jsonAssignmentUrl);



                    startActivity(i1);
                } else if ("AssignmentImg Notification".equals(circular)) {
                    Intent i1 = new Intent(NotificationLoading.this, AssignmentImages.class);

                    i1.putExtra("school_code", schoolCode);
                    i1.putExtra("school_name", jsonSchoolName);
                    i1.putExtra("class", classs);
                    i1.putExtra("id", idString);
                    i1.putExtra("mobile", mobile);
                    i1.putExtra("g_fname", father_name);
                    i1.putExtra("section", section);
                    // Sends the assignmentImg value just read from the entry, under the same key.
                    i1.putExtra("assignmentImg",assignmentImg);
                    startActivity(i1);
                } else if ("Attendance Notification".equals(circular)) {
                    // Attendance gets the seven student details but no URL from the entry.
                    Intent intent4 = new Intent(NotificationLoading.this, ViewStudentAttendance.class);
                    intent4.putExtra("school_code", schoolCode);
                    intent4.putExtra("school_name", jsonSchoolName);
                    intent4.putExtra("class", classs);
                    intent4.putExtra("id", idString);
                    intent4.putExtra("mobile", mobile);
                    intent4.putExtra("g_fname", father_name);
                    intent4.putExtra("section", section);
                    startActivity(intent4);
                } else if ("Leave Notification".equals(circular)) {
                    Intent intent4 = new Intent(NotificationLoading.this, LeaveRequestAll.class);
                    intent4.putExtra("school_code", schoolCode);
                    intent4.putExtra("school_name", jsonSchoolName);
                    intent4.putExtra("class", classs);
                    intent4.putExtra("id", idString);
                    intent4.putExtra("section", section);
                    // The entry's leaveall value travels under the same key; this screen gets no
                    // mobile or father's name.
                    intent4.putExtra("leaveall", leaveall);
                    startActivity(intent4);
                } else if ("Appointment Notification".equals(circular)) {
                    Intent intent4 = new Intent(NotificationLoading.this, AppointmentPareAll.class);
                    intent4.putExtra("school_code", schoolCode);
                    intent4.putExtra("school_name", jsonSchoolName);
                    intent4.putExtra("class", classs);
                    intent4.putExtra("id", idString);
                    intent4.putExtra("section", section);
                    // Same shape as the leave branch, carrying appointmentall instead of leaveall.
                    intent4.putExtra("appointmentall", appointmentall);
                    startActivity(intent4);
                } else if ("ExamMarks Notification".equals(circular)) {

                    // Receives the same seven student details as the assignment screen, without
                    // any URL.
                    Intent i1 = new Intent(NotificationLoading.this, ViewExam.class);

                    i1.putExtra("school_code", schoolCode);
                    i1.putExtra("school_name", jsonSchoolName);
                    i1.putExtra("class", classs);
                    i1.putExtra("id", idString);
                    i1.putExtra("mobile", mobile);
                    i1.putExtra("g_fname", father_name);
                    i1.putExtra("section", section);



                    startActivity(i1);

                }

                else if ("Board Exam Notification".equals(circular)) {

                    // The board exam, entrance exam and both notes screens each receive the
                    // entry's gallery URL under galleryUrl, along with the seven student details.
                    Intent i1 = new Intent(NotificationLoading.this, Boardexamclassfirstpage.class);

                    i1.putExtra("school_code", schoolCode);
                    i1.putExtra("school_name", jsonSchoolName);
                    i1.putExtra("class", classs);
                    i1.putExtra("id", idString);
                    i1.putExtra("mobile", mobile);
                    i1.putExtra("g_fname", father_name);
                    i1.putExtra("section", section);
                    i1.putExtra("galleryUrl", jsonGalleryUrl);
                    startActivity(i1);

                }

                else if ("Entrance Exam Notification".equals(circular)) {

                    Intent i1 = new Intent(NotificationLoading.this, Entranceexamclassfirstpage.class);

                    i1.putExtra("school_code", schoolCode);
                    i1.putExtra("school_name", jsonSchoolName);
                    i1.putExtra("class", classs);
                    i1.putExtra("id", idString);
                    i1.putExtra("mobile", mobile);
                    i1.putExtra("g_fname", father_name);
                    i1.putExtra("section", section);
                    i1.putExtra("galleryUrl", jsonGalleryUrl);
                    startActivity(i1);
                }

                else if ("BoardExam Notes Notification".equals(circular)) {

                    Intent i1 = new Intent(NotificationLoading.this, Boardexamnotespdf.class);

                    i1.putExtra("school_code", schoolCode);
                    i1.putExtra("school_name", jsonSchoolName);
                    i1.putExtra("class", classs);
                    i1.putExtra("id", idString);
                    i1.putExtra("mobile", mobile);
                    i1.putExtra("g_fname", father_name);
                    i1.putExtra("section", section);
                    i1.putExtra("galleryUrl", jsonGalleryUrl);
                    startActivity(i1);

                }

                else if ("EntranceExam Notes Notification".equals(circular)) {

                    Intent i1 = new Intent(NotificationLoading.this, Entranceexamnotespdf.class);

                    i1.putExtra("school_code", schoolCode);
                    i1.putExtra("school_name", jsonSchoolName);
                    i1.putExtra("class", classs);
                    i1.putExtra("id", idString);
                    i1.putExtra("mobile", mobile);
                    i1.putExtra("g_fname", father_name);
                    i1.putExtra("section", section);
                    i1.putExtra("galleryUrl", jsonGalleryUrl);
                    startActivity(i1);

                }


                else if ("Notice Board".equals(circular)) {

                    // The notice board and circulars screens get the circulars URL as CircularUrl
                    // and the father's name, but no class or section.
                    Intent i1 = new Intent(NotificationLoading.this, Noticeboardfirstpage.class);

                    i1.putExtra("school_code", schoolCode);
                    i1.putExtra("school_name", jsonSchoolName);
                    i1.putExtra("id", idString);
                    i1.putExtra("mobile", mobile);
                    i1.putExtra("g_fname", father_name);
                    i1.putExtra("CircularUrl", jsonCircularUrl);
                    startActivity(i1);

                }

                else if ("School Circular Notification".equals(circular)) {

                    Intent i1 = new Intent(NotificationLoading.this, ViewCircularsMenu.class);

                    i1.putExtra("school_code", schoolCode);
                    i1.putExtra("school_name", jsonSchoolName);
                    i1.putExtra("id", idString);
                    i1.putExtra("mobile", mobile);
                    i1.putExtra("g_fname", father_name);
                    i1.putExtra("CircularUrl", jsonCircularUrl);
                    startActivity(i1);

                }
                else if ("Revisit Notification".equals(circular)) {

                    // This branch and the ones below it pass only the school code, school name, id
                    // and mobile.
                    Intent i1 = new Intent(NotificationLoading.this, Revisit1pucfirstpage.class);

                    i1.putExtra("school_code", schoolCode);
                    i1.putExtra("school_name", jsonSchoolName);
                    i1.putExtra("id", idString);
                    i1.putExtra("mobile", mobile);
                    startActivity(i1);

                }

                else if ("Time Table Notification".equals(circular)) {

                    Intent i1 = new Intent(NotificationLoading.this, DailyStudentTimeTable.class);

                    i1.putExtra("school_code", schoolCode);
                    i1.putExtra("school_name", jsonSchoolName);
                    i1.putExtra("id", idString);
                    i1.putExtra("mobile", mobile);
                    startActivity(i1);

                }

                else if ("Webinar Notification".equals(circular)) {

                    Intent i1 = new Intent(NotificationLoading.this, SubjectOnlineClass.class);

                    i1.putExtra("school_code", schoolCode);
                    i1.putExtra("school_name", jsonSchoolName);
                    i1.putExtra("id", idString);
                    i1.putExtra("mobile", mobile);
                    startActivity(i1);

                }


                else if ("Video Gallery Notification".equals(circular)) {

                    Intent i1 = new Intent(NotificationLoading.this, videoGalery.class);

                    i1.putExtra("school_code", schoolCode);
                    i1.putExtra("school_name", jsonSchoolName);
                    i1.putExtra("id", idString);
                    i1.putExtra("mobile", mobile);
                    startActivity(i1);

                }


                else if ("New Message Notification".equals(circular)) {

                    Intent i1 = new Intent(NotificationLoading.this, ViewChatMenu.class);

                    i1.putExtra("school_code", schoolCode);
                    i1.putExtra("school_name", jsonSchoolName);
                    i1.putExtra("id", idString);
                    i1.putExtra("mobile", mobile);
                    startActivity(i1);

                }


                  else if ("Online Exam Notification".equals(circular)) {

                    Intent i1 = new Intent(NotificationLoading.this, SelectSubjectTest.class);

                    i1.putExtra("school_code", schoolCode);
                    i1.putExtra("school_name", jsonSchoolName);
                    i1.putExtra("id", idString);
                    i1.putExtra("mobile", mobile);
                    startActivity(i1);

                }
                else {
                    // Any unmatched type, including null, opens the dashboard with the student
                    // details and the school name read from this entry.
                    Intent i1 = new Intent(NotificationLoading.this, Studentdashboard.class);

                    i1.putExtra("school_code", schoolCode);
                    i1.putExtra("school_name", jsonSchoolName);
                    i1.putExtra("class", classs);
                    i1.putExtra("id", idString);
                    i1.putExtra("section", section);
                    i1.putExtra("mobile", mobile);



                    startActivity(i1);

                }


            }
        }

        catch (JSONException je) {
            // Reached when an entry lacks one of the keys. jsonSchoolName may still be null here
            // if the very first entry had no "sname".
            Intent i1 = new Intent(NotificationLoading.this, Studentdashboard.class);

            i1.putExtra("school_code", schoolCode);
            i1.putExtra("school_name", jsonSchoolName);
            i1.putExtra("class", classs);
            i1.putExtra("id", idString);
            i1.putExtra("section", section);
            i1.putExtra("mobile", mobile);
            startActivity(i1);
            je.printStackTrace();
        }

    }


}
