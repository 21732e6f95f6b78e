/*
 * Shows a fixed menu of screen titles in a plain list and opens the matching activity when a row
 * is tapped. names and screens are parallel arrays of 21 entries each, and the tapped position
 * indexes both. On each tap, putExtras reads the default preferences again and copies the session
 * values into the intent. That way, the opened screen gets whatever the session holds at that
 * moment. Nothing is fetched from a server here.
 */
package com.galretra.school.saipuc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The student's (parent's) home: one entry per screen; a tap opens it with the extras the screens
 * read, taken from the session preferences.
 */
public class Studentdashboard extends AppCompatActivity {
    /**
     * Labels shown in the list, one line each. Position i opens screens[i], so position 2,
     * "Revisit Classes", opens Revisit1pucfirstpage.
     */
    String[] names = {"Board Exam Classes", "Entrance Exam Classes", "Revisit Classes", "Subject Videos",
            "Online Classes", "Video Gallery", "Board Exam Notes", "Entrance Exam Notes", "Notes from Teachers",
            "Notice Board", "Attendance", "Fee Report", "Chat with Teachers", "Message to Class Teacher",
            "Online Tests", "Assignments", "Assignment Files", "Exam Marks", "Time Table", "Appointments", "Leave"};
    /**
     * Activity classes in the same order as names. An entry added or moved in one array must be
     * matched at the same index in the other. Otherwise a tap opens the wrong screen, or a
     * position past the end throws.
     */
    Class<?>[] screens = {Boardexamclassfirstpage.class, Entranceexamclassfirstpage.class, Revisit1pucfirstpage.class,
            SubjectVimeovideo.class, SubjectOnlineClass.class, videoGalery.class, Boardexamnotespdf.class,
            Entranceexamnotespdf.class, SubjectNotesFromTeacherMenu.class, Noticeboardfirstpage.class,
            ViewStudentAttendance.class, FeeReport.class, ViewChatMenu.class, SendStudentNew.class,
            SelectSubjectTest.class, AssignmentMenu.class, AssignmentImages.class, ViewExam.class,
            DailyStudentTimeTable.class, AppointmentPareAll.class, LeaveRequestAll.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_vimeo_video);
        Toolbar toolbar = findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));
        // The menu is built locally, so the shared layout's loading indicator is hidden at once.
        findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
        ListView list = findViewById(R.id.grid_view_image_text);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // The row position indexes screens directly, which relies on the two arrays being
                // aligned.
                Intent intent = new Intent(Studentdashboard.this, screens[position]);
                // Preferences are read at tap time rather than in onCreate, so session values
                // changed since the menu opened still reach the screen.
                putExtras(intent, PreferenceManager.getDefaultSharedPreferences(Studentdashboard.this));
                startActivity(intent);
            }
        });
    }

    /**
     * Each screen finds among these the extras it reads.
     */
    void putExtras(Intent intent, SharedPreferences prefs) {
        // Falls back to the literal "id" when no id is stored. The same value is sent as both "id"
        // and "STUDENTID" because different screens read different keys.
        String id = prefs.getString("id", "id");
        intent.putExtra("id", id);
        intent.putExtra("SCHOOLNAME", prefs.getString("SCHOOLNAME", "SCHOOLNAME"));
        intent.putExtra("STUDENTID", id);
        // FEE is a full script URL, not a plain value. With no jsonurl stored, it becomes
        // "url/json_admin_student_fee.php".
        intent.putExtra("FEE", prefs.getString("jsonurl", "url") + "/json_admin_student_fee.php");
        // The preference key and the extra name differ, so both must be kept as written for the
        // value to arrive.
        intent.putExtra("assignUrl", prefs.getString("assigmentPageUrl", "assigmentPageUrl"));
        intent.putExtra("assignmentImg", prefs.getString("assignmentImg", "assignmentImg"));
        intent.putExtra("leaveall", prefs.getString("leaveall", "leaveall"));
        intent.putExtra("appointmentall", prefs.getString("appointmentall", "appointmentall"));
    }
}
