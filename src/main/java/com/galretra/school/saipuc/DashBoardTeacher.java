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
 * The teacher's home: one entry per screen; a tap opens it with the extras the screens read, taken
 * from the session preferences.
 */
public class DashBoardTeacher extends AppCompatActivity {
    String[] names = {"Upload Test Paper", "Assignments", "Exam Marks", "Apply for Leave", "My Profile"};
    Class<?>[] screens = {SelectTestName.class, ViewAssignentsToDelete.class, ExamMarks.class,
            TeacherLeaveRequest.class, TeachTab.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_vimeo_video);
        Toolbar toolbar = findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));
        findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
        ListView list = findViewById(R.id.grid_view_image_text);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DashBoardTeacher.this);
                // Each screen finds among these the extras it reads.
                Intent intent = new Intent(DashBoardTeacher.this, screens[position]);
                intent.putExtra("id", prefs.getString("id", "id"));
                intent.putExtra("SCHOOLCODE", prefs.getString("SCHOOLCODE", "SCHOOLCODE"));
                intent.putExtra("SCHOOLNAME", prefs.getString("SCHOOLNAME", "SCHOOLNAME"));
                intent.putExtra("TEACHERID", prefs.getString("id", "id"));
                intent.putExtra("TEACHVI", prefs.getString("jsonurl", "url") + "/json_code_teach_view.php");
                startActivity(intent);
            }
        });
    }
}
