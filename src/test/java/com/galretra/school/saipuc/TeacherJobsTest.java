/*
 * Runs the teacher's screens after login("4"): the test-paper upload, deleting an assignment, the
 * leave form and the profile tab. Each test drives the views a user would, waits for the server's
 * answer with idleUntil, and reads the server's tables through SchoolServer rows. The upload test
 * runs UploadService by hand with the intent the screen started. pickDate sets a date through the
 * DatePickerDialog that the date view opens.
 */
package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.gotev.uploadservice.UploadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/** The teacher's jobs, each from the screen the home opens to its result. */
public class TeacherJobsTest extends AppTest {
    @Test
    public void testPaperIsUploadedForTheChosenTest() throws IOException {
        login("4");
        SelectTestName upload = Robolectric.buildActivity(SelectTestName.class).setup().get();
        Spinner tests = upload.findViewById(R.id.spinnerclass);
        // The spinner gets its adapter only after the test names have loaded, so the wait comes
        // before its rows are read.
        idleUntil(() -> tests.getAdapter() != null);
        assertEquals(List.of("Physics-UT1", "Physics-UT2", "Chemistry-UT1", "Chemistry-Quiz"), rows(tests));
        // Index 1 selects the second name. The text view mirrors the choice, and that is awaited
        // before the upload is tried.
        tests.setSelection(1);
        TextView chosen = upload.findViewById(R.id.textViewName);
        idleUntil(() -> chosen.getText().toString().equals("Physics-UT2"));
        upload.findViewById(R.id.button2).performClick();
        assertEquals("Please move your PDF file to internal storage & try again.", ShadowToast.getTextOfLatestToast());

        // A small PDF is written to the cache directory so that its byte length can be matched
        // against the size the server records.
        byte[] paper = "%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n".getBytes();
        File pdf = new File(upload.getCacheDir(), "paper.pdf");
        Files.write(pdf.toPath(), paper);
        upload.findViewById(R.id.button).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        // The picker started for a result is answered with the file's URI, as a file manager would
        // return it.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        ((EditText) upload.findViewById(R.id.editText)).setText("Unit test 2");
        upload.findViewById(R.id.button2).performClick();
        assertEquals("Uploaded Successfully", ShadowToast.getTextOfLatestToast());
        // Robolectric starts no service by itself: run the upload service with the intent it was sent
        Robolectric.buildService(UploadService.class, shadowOf(upload).getNextStartedService()).create().startCommand(0, 1);
        idleUntil(() -> !SchoolServer.rows("uploads").isEmpty());
        Map<String, Object> up = SchoolServer.rows("uploads").get(0);
        // The file name is the typed name with spaces turned into underscores plus .pdf, so Unit
        // test 2 becomes Unit_test_2.pdf.
        assertEquals(List.of("Physics-UT2", "Unit test 2", "Unit_test_2.pdf", String.valueOf(paper.length)),
                List.of(up.get("classs"), up.get("name"), up.get("fileName"), up.get("size")));
    }

    @Test
    public void deletedAssignmentLeavesTheList() {
        login("4");
        ViewAssignentsToDelete view = Robolectric.buildActivity(ViewAssignentsToDelete.class).setup().get();
        ListView list = list(view);
        assertEquals(List.of("Subject : Physics", "Subject : Chemistry", "Subject : Maths", "Subject : Physics"), rowTexts(list, R.id.subjectName));
        // The second row's delete button is pressed and the confirm dialog's positive button is
        // accepted. The ids left afterwards show that row held assignment 2.
        rowView(list, 1).findViewById(R.id.but).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After deleting, the screen starts a fresh copy of itself, so that start is awaited and
        // opened to read the shorter list.
        idleUntilStarted(view);
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> a : SchoolServer.rows("assignments")) ids.add(a.get("id"));
        assertEquals(List.of("1", "3", "4"), ids);
        Activity again = open(next(view, ViewAssignentsToDelete.class));
        assertEquals(List.of("Subject : Physics", "Subject : Maths", "Subject : Physics"), rowTexts(list(again), R.id.subjectName));
    }

    @Test
    public void leaveIsAppliedOnlyWithEveryField() {
        login("4");
        TeacherLeaveRequest form = Robolectric.buildActivity(TeacherLeaveRequest.class).setup().get();
        pickDate(form, R.id.startdates, 12);
        pickDate(form, R.id.Enddates, 14);
        // Days 12 and 14 give a count of 2, which shows in the days field once the fourth button
        // is pressed.
        pressButton(form, 3);
        EditText days = form.findViewById(R.id.numberdays), reason = form.findViewById(R.id.reason);
        assertEquals("2", days.getText().toString());

        // Applying with an empty reason sets an error on the reason field and shows a toast, and
        // no progress dialog opens.
        form.findViewById(R.id.apply).performClick();
        assertNotNull(reason.getError());
        assertEquals("Please Enter All the Fields", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        reason.setText("Physics workshop");
        form.findViewById(R.id.apply).performClick();
        idleUntil(() -> "Leave Applied Successfully".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> leave = SchoolServer.rows("leave");
        Map<String, Object> last = leave.get(leave.size() - 1);
        // The teacher id 21 goes into the stu_id column, and the new request is stored as Pending.
        assertEquals(List.of("21", "2024-08-12", "2024-08-14", "2", "Physics workshop", "Pending"),
                List.of(last.get("stu_id"), last.get("from_date"), last.get("to_date"), last.get("num_days"), last.get("reason"), last.get("status")));
        assertEquals("", reason.getText().toString());
    }

    @Test
    public void profileShowsTheTeacher() {
        login("4");
        Activity home = Robolectric.buildActivity(DashBoardTeacher.class).setup().get();
        assertEquals(5, rows(home).size());
        tap(home, "My Profile");
        Activity tab = open(next(home, TeachTab.class));
        TextView name = tab.findViewById(R.id.fNameTextView), address = tab.findViewById(R.id.pAddressTextView);
        // Name and address fill in at different times, so both are awaited, and the address is
        // checked for its label prefix.
        idleUntil(() -> name.getText().length() > 0 && address.getText().toString().startsWith("Address"));
        assertEquals(List.of("Ravi .Kumar", "Father Name    : Shankar Kumar", "Mobile Number  : 9000000002",
                "Post           : Lecturer", "Subject        : Physics", "Address        : 45 Temple Street, Kundapura"),
                texts(tab, R.id.fNameTextView, R.id.fatherNameTextView, R.id.mobileTextView, R.id.postText, R.id.subText, R.id.pAddressTextView));
    }

    /** Taps the date view and sets 2024-08-day in the picker it opens. */
    private static void pickDate(Activity form, int view, int day) {
        form.findViewById(view).performClick();
        // Idling the main looper lets the click's dialog appear before it is read as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 7 is August and day is the day of that month.
        picker.updateDate(2024, 7, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
