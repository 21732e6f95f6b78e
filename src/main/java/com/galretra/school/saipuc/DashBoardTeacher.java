package com.galretra.school.saipuc;

import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The teacher's home: the student home's list with the teacher's screens; a tap opens one with the
 * extras the screens read, taken from the session preferences.
 */
public class DashBoardTeacher extends Studentdashboard {
    {
        names = new String[]{"Upload Test Paper", "Assignments", "Exam Marks", "Apply for Leave", "My Profile"};
        screens = new Class<?>[]{SelectTestName.class, ViewAssignentsToDelete.class, ExamMarks.class,
                TeacherLeaveRequest.class, TeachTab.class};
    }

    @Override
    void putExtras(Intent intent, SharedPreferences prefs) {
        intent.putExtra("id", prefs.getString("id", "id"));
        intent.putExtra("SCHOOLCODE", prefs.getString("SCHOOLCODE", "SCHOOLCODE"));
        intent.putExtra("SCHOOLNAME", prefs.getString("SCHOOLNAME", "SCHOOLNAME"));
        intent.putExtra("TEACHERID", prefs.getString("id", "id"));
        intent.putExtra("TEACHVI", prefs.getString("jsonurl", "url") + "/json_code_teach_view.php");
    }
}
