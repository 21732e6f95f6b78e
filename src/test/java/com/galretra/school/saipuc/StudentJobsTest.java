/*
 * Runs the student's feature screens after login("1"), each built from an intent with student id
 * 1001 where the screen reads one. Each job is followed through list taps to the intent or view
 * that ends it. Lists are read with rowTexts on a given row view id. Taps are made by visible text
 * with tap, or by clicking a rowView. next takes the intent a screen started for the named class,
 * and open builds that screen. Links that leave the app are checked for ACTION_VIEW and their URI
 * after installViewer, and effects on the server are read back from SchoolServer rows.
 */
package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/** The student's jobs, each from the screen the home opens to its result. */
public class StudentJobsTest extends AppTest {

    @Test
    public void boardExamVfxClassesOpenAChaptersVideoInThePlayer() {
        login("1");
        Activity first = Robolectric.buildActivity(Boardexamclassfirstpage.class, new Intent().putExtra("id", "1001")).setup().get();
        // Button index 1 on the first page leads to the VFX class list; VideoChainsTest presses
        // index 0 on the same page for the plain class list.
        pressButton(first, 1);
        Activity subjects = open(next(first, Boardexamclassvfx.class));
        assertEquals(List.of("Physics", "Computer Science"), rowTexts(list(subjects), R.id.notesTextView));
        tap(subjects, "Physics");
        Activity chapters = open(next(subjects, vfxboardclasschapter.class));
        assertEquals(List.of("Electrostatics", "Magnetism"), rowTexts(list(chapters), R.id.notesTextView));
        tap(chapters, "Electrostatics");
        Activity videos = open(next(chapters, viewvimeovfxvideo.class));
        ListView list = list(videos);
        // Each row joins a running number, the date and the topic over two lines, so the whole row
        // text is compared, spacing included.
        assertEquals(List.of("1   Date:   2024-06-16\n     Topic  : Field lines in 3D", "2   Date:   2024-06-17\n     Topic  : Capacitors animated"),
                rowTexts(list, R.id.dateOfCircular));
        rowView(list, 1).performClick();
        // Clicking the second row starts the player with the shared VIDEO prefix followed by 8 in
        // its purl extra.
        assertEquals(VideoChainsTest.VIDEO + "8", next(videos, VimeoPlayer.class).getStringExtra("purl"));
    }

    @Test
    public void onlineClassOpensItsLink() {
        login("1");
        Activity subjects = Robolectric.buildActivity(SubjectOnlineClass.class, new Intent().putExtra("id", "1001")).setup().get();
        assertEquals(List.of("Physics", "Chemistry", "Computer Science"), rowTexts(list(subjects), R.id.notesTextView));
        // a subject with a space reaches the server
        tap(subjects, "Computer Science");
        assertEquals(List.of("1   Date:   2024-07-13\n  Time 09:00 - 10:00"), rowTexts(list(open(next(subjects, ViewOnlineClass.class))), R.id.dateOfCircular));
        // a class whose link is no valid URI is listed
        tap(subjects, "Chemistry");
        assertEquals(List.of("1   Date:   2024-07-11\n  Time 11:30 - 12:30"), rowTexts(list(open(next(subjects, ViewOnlineClass.class))), R.id.dateOfCircular));
        tap(subjects, "Physics");
        Activity classes = open(next(subjects, ViewOnlineClass.class));
        ListView list = list(classes);
        assertEquals(List.of("1   Date:   2024-07-10\n  Time 10:00 - 11:00", "2   Date:   2024-07-12\n  Time 14:00 - 15:00"),
                rowTexts(list, R.id.dateOfCircular));
        Uri link = Uri.parse("https://www.college.example/portal/live/26");
        // The viewer is installed for the exact link the second class carries, so the intent read
        // below can be compared with it.
        installViewer(classes, link);
        rowView(list, 1).performClick();
        Intent opened = next(classes);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getData());
    }

    @Test
    public void videoGalleryPlaysTheTappedVideo() {
        login("1");
        Activity gallery = Robolectric.buildActivity(videoGalery.class, new Intent().putExtra("id", "1001")).setup().get();
        ListView list = list(gallery, R.id.recyclvidlist);
        assertEquals(List.of("Annual day 2024", "Science fair highlights"), rowTexts(list, R.id.subjectName));
        rowView(list, 1).performClick();
        assertEquals(VideoChainsTest.VIDEO + "23", next(gallery, VimeoPlayer.class).getStringExtra("purl"));
    }

    @Test
    public void noticeBoardShowsTextAndImageNotices() {
        login("1");
        Activity board = Robolectric.buildActivity(Noticeboardfirstpage.class, new Intent().putExtra("id", "1001")).setup().get();
        pressButton(board, 0);
        ListView list = list(open(next(board, ViewCircularsMenu.class)));
        assertEquals(List.of("Parent teacher meeting", "Midterm exams", "Holiday"), rowTexts(list, R.id.subjectName));
        // performItemClick(1) goes through the list's item click listener, which shows the second
        // notice in a dialog instead of starting a screen.
        shadowOf(list).performItemClick(1);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Midterm exams", ((TextView) notice.findViewById(R.id.circ)).getText().toString());
        assertEquals("Midterm exams start on 1 July. The time table is on the notice board.",
                ((TextView) notice.findViewById(R.id.message)).getText().toString());

        pressButton(board, 1);
        list = list(open(next(board, Noticeboardimage.class)));
        assertEquals(List.of("Sports day", "Exam time table"), rowTexts(list, R.id.subjectName));
        shadowOf(list).performItemClick(1);
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertCancelShown();
        TouchImageView image = zoom.findViewById(R.id.imagee);
        // Picasso puts its own drawable in once the notice's image has arrived
        idleUntil(() -> image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    @Test
    public void feeReportShowsTheTotals() {
        login("1");
        Activity home = Robolectric.buildActivity(Studentdashboard.class).setup().get();
        // The student home lists 21 entries. Fee Report is tapped by its text, and the started
        // intent must carry the student id.
        assertEquals(21, rows(home).size());
        tap(home, "Fee Report");
        Intent report = next(home, FeeReport.class);
        assertEquals("1001", report.getStringExtra("STUDENTID"));
        Activity fee = open(report);
        TextView balance = fee.findViewById(R.id.balamt);
        // The balance field starts empty, so waiting for text in it keeps the comparison from
        // running before the report has arrived.
        idleUntil(() -> balance.getText().length() > 0);
        // The figures go in pairs: a total of 45000 less 25000 paid leaves 20000, 12000 less 6000
        // leaves 6000, and the last field holds 20000 plus 6000, which is 26000.
        assertEquals(List.of("45000", "25000", "20000", "12000", "6000", "6000", "26000"),
                texts(fee, R.id.totamt, R.id.paidamt, R.id.balamt, R.id.totamtt, R.id.paidamtt, R.id.balamtt, R.id.amt));
    }

    @Test
    public void messageReachesTheClassTeacher() {
        login("1");
        Activity form = Robolectric.buildActivity(SendStudentNew.class, new Intent().putExtra("id", "1001")).setup().get();
        ((EditText) form.findViewById(R.id.sub)).setText("Notes");
        ((EditText) form.findViewById(R.id.assi)).setText(" Please share the optics notes. ");
        // The message is typed with spaces around it, and the chats row below shows it stored
        // trimmed. After the send, the text field is cleared.
        form.findViewById(R.id.button_submit).performClick();
        idleUntil(() -> "Message Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> chats = SchoolServer.rows("chats");
        // The last chats row is the one this send added, tied to student 1001 and teacher 21.
        Map<String, Object> last = chats.get(chats.size() - 1);
        assertEquals(List.of("1001", "21", "Please share the optics notes."), List.of(last.get("stu_id"), last.get("teach_id"), last.get("message")));
        assertEquals("", ((EditText) form.findViewById(R.id.assi)).getText().toString());
    }

    @Test
    public void backClosesAStudentScreenOutsideAStudentSession() {
        // Each listed screen is started with only the id extra and no login, and pressing back
        // must finish it.
        for (Class<? extends Activity> screen : List.of(Boardexamclass.class, Boardexamclassvfx.class, vfxboardclasschapter.class, viewvimeovfxvideo.class,
                Entranceexamclass.class, Entranceexamclassvfx.class, Entranceexamclasschapter.class, Viewvimeovideoentrance.class, Revisitpucclass.class,
                Revisitpucclassvfx.class, Viewvimeovideorevisit.class, SubjectVimeovideo.class, SubjectOnlineClass.class, ViewOnlineClass.class,
                Boardexamnotespdf.class, Entranceexamnotespdf.class, NotesFromTeacherMenuentrance.class, SubjectNotesFromTeacherMenu.class,
                ViewCircularsMenu.class, Noticeboardimage.class, ViewStudentAttendance.class)) {
            Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("id", "1001")).setup().get();
            a.onBackPressed();
            // The screen's simple name is the assertion message, so a failure in the loop names
            // the screen that stayed open.
            assertTrue(screen.getSimpleName(), a.isFinishing());
        }
    }
}
