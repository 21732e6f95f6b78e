/*
 * Checks the student's list screens. Each one is built from an intent with the extras it reads,
 * mostly the id and URLs from the login map, and the rows it shows are compared with that
 * student's server data. Tapping an item either shows a dialog with the row's text or starts a
 * VIEW intent for a file. The marks grid is a RecyclerView and is read by binding each position
 * through its adapter. A student with no data checks that the empty view appears.
 */
package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StudentListsTest extends AppTest {
    @Test
    public void assignmentsShowTheirSubjectsAndATapItsText() {
        Map<String, String> s = login("1");
        Activity a = Robolectric.buildActivity(AssignmentMenu.class, new Intent().putExtra("id", s.get("id")).putExtra("assignUrl", s.get("assigmentPageUrl"))).setup().get();
        ListView list = list(a);
        assertEquals(List.of("Physics", "Chemistry", "Maths"), rowTexts(list, R.id.sub3));
        shadowOf(list).performItemClick(1);
        Dialog assignment = ShadowDialog.getLatestDialog();
        assertEquals(List.of("Chemistry", "Write short notes on colligative properties."), List.of(((TextView) assignment.findViewById(R.id.sub3)).getText().toString(),
                ((TextView) assignment.findViewById(R.id.assign4)).getText().toString()));
    }

    @Test
    public void assignmentFilesShowTheirNamesAndATapOpensTheFile() {
        Map<String, String> s = login("1");
        Activity a = Robolectric.buildActivity(AssignmentImages.class, new Intent().putExtra("id", s.get("id")).putExtra("assignmentImg", s.get("assignmentImg"))).setup().get();
        ListView list = list(a);
        assertEquals(List.of("File Name:assignment_1.png", "File Name:assignment_2.png"), rowTexts(list, R.id.messagetext));
        Uri file = Uri.parse("https://www.college.example/portal/files/assignment_2.png");
        // The viewer is installed for the second file's link, which the item click at index 1 must
        // open.
        installViewer(a, file);
        shadowOf(list).performItemClick(1);
        Intent opened = next(a);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(file, opened.getData());
    }

    @Test
    public void examMarksShowTheStudentsOwn() {
        login("1");
        RecyclerView rv = marks(Robolectric.buildActivity(ViewExam.class, new Intent().putExtra("id", "1001")).setup().get());
        List<String> shown = new ArrayList<>();
        MyAdapterPerformance marks = (MyAdapterPerformance) rv.getAdapter();
        for (int i = 0; i < marks.getItemCount(); i++) {
            // Each position gets a fresh holder from createViewHolder and is filled by
            // bindViewHolder, so the rows are read without laying out the RecyclerView.
            MyAdapterPerformance.ViewHolder h = marks.createViewHolder(rv, 0);
            marks.bindViewHolder(h, i);
            shown.add(h.name.getText() + " " + h.point.getText());
        }
        // Each expected string is the holder's name text, a space, then its point text.
        assertEquals(List.of("Midterm: Physics 78 / 100", "Midterm: Chemistry 71 / 100", "Unit Test 1: Maths 18 / 25"), shown);
    }

    @Test
    public void timeTableShowsTheClassPeriods() {
        login("1");
        List<String> rows = rows(Robolectric.buildActivity(DailyStudentTimeTable.class, new Intent().putExtra("id", "1001")).setup().get());
        // Five periods come back. Rows 0 and 4 fix the format: day, period number, time range,
        // subject, then the teacher in brackets.
        assertEquals(5, rows.size());
        assertEquals("Monday  1.  09:00-09:50  Physics  (Ravi Kumar)", rows.get(0));
        assertEquals("Tuesday  2.  09:50-10:40  Physics  (Ravi Kumar)", rows.get(4));
    }

    @Test
    public void appointmentsShowTheStudentsOwn() {
        Map<String, String> s = login("1");
        assertEquals(List.of("2024-06-22  11:00  Ravi Kumar\nDiscuss physics marks  (Confirmed)", "2024-07-06  15:30  Principal\nScholarship documents  (Pending)"),
                rows(Robolectric.buildActivity(AppointmentPareAll.class, new Intent().putExtra("id", "1001").putExtra("appointmentall", s.get("appointmentall"))).setup().get()));
    }

    @Test
    public void teacherLeaveCancelShowsTheTeachersLeave() {
        login("4");
        Activity apply = Robolectric.buildActivity(TeacherLeaveRequest.class).setup().get();
        // The leave form's cancel button opens the teacher's full leave list rather than closing
        // the form.
        apply.findViewById(R.id.cancel).performClick();
        // The day count shown is end minus start: 11 minus 10 gives 1 day, and 17 minus 15 gives
        // 2.
        assertEquals(List.of("2024-06-10 to 2024-06-11  (1 days)\nPhysics teachers conference  Approved", "2024-07-15 to 2024-07-17  (2 days)\nPersonal work  Pending"),
                rows(open(next(apply, LeaveRequestAll.class))));
    }

    @Test
    public void emptyAnswersShowTheEmptyView() {
        Map<String, String> s = login("1");
        // The id preference is switched to 1003, whose marks and appointments both come back
        // empty, so the empty view is checked on both screens.
        setPreference("id", "1003");
        Activity exam = Robolectric.buildActivity(ViewExam.class, new Intent().putExtra("id", "1003")).setup().get();
        assertEquals(0, marks(exam).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, exam.findViewById(R.id.emptyElement).getVisibility());
        Activity appointments = Robolectric.buildActivity(AppointmentPareAll.class, new Intent().putExtra("id", "1003").putExtra("appointmentall", s.get("appointmentall"))).setup().get();
        assertEquals(List.of(), rows(appointments));
        assertEquals(View.VISIBLE, appointments.findViewById(R.id.emptyElement).getVisibility());
    }

    /**
     * Returns the marks RecyclerView only after its adapter is set, which follows the server's
     * answer, so callers can read the item count at once.
     */
    private static RecyclerView marks(Activity a) {
        RecyclerView rv = a.findViewById(R.id.grid_view_image_text);
        idleUntil(() -> rv.getAdapter() != null);
        return rv;
    }
}
