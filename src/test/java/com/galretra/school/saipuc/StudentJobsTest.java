package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/** The student's jobs, each from the screen the home opens to its result. */
public class StudentJobsTest extends AppTest {
    private static final String VIDEO = "https://www.college.example/portal/video/";

    @Test
    public void boardExamVfxClassesOpenAChaptersVideoInThePlayer() {
        login("1");
        Activity first = Robolectric.buildActivity(Boardexamclassfirstpage.class, new Intent().putExtra("id", "1001")).setup().get();
        button(first, 1).performClick();
        Activity subjects = next(first, Boardexamclassvfx.class);
        ListView list = list(subjects, R.id.grid_view_image_text);
        assertEquals(List.of("Physics", "Computer Science"), texts(list, R.id.notesTextView));
        shadowOf(list).performItemClick(0);
        Activity chapters = next(subjects, vfxboardclasschapter.class);
        list = list(chapters, R.id.grid_view_image_text);
        assertEquals(List.of("Electrostatics", "Magnetism"), texts(list, R.id.notesTextView));
        shadowOf(list).performItemClick(0);
        Activity videos = next(chapters, viewvimeovfxvideo.class);
        list = list(videos, R.id.grid_view_image_text);
        assertEquals(List.of("1   Date:   2024-06-16\n     Topic  : Field lines in 3D", "2   Date:   2024-06-17\n     Topic  : Capacitors animated"),
                texts(list, R.id.dateOfCircular));
        row(list, 1).performClick();
        assertEquals(VIDEO + "8", started(videos, VimeoPlayer.class).getStringExtra("purl"));
    }

    @Test
    public void onlineClassOpensItsLink() {
        login("1");
        Activity subjects = Robolectric.buildActivity(SubjectOnlineClass.class, new Intent().putExtra("id", "1001")).setup().get();
        ListView list = list(subjects, R.id.grid_view_image_text);
        assertEquals(List.of("Physics", "Chemistry"), texts(list, R.id.notesTextView));
        shadowOf(list).performItemClick(0);
        Activity classes = next(subjects, ViewOnlineClass.class);
        list = list(classes, R.id.grid_view_image_text);
        assertEquals(List.of("1   Date:   2024-07-10\n  Time 10:00 - 11:00", "2   Date:   2024-07-12\n  Time 14:00 - 15:00"),
                texts(list, R.id.dateOfCircular));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.college.example/portal/live/26"));
        // a browser is installed
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(classes.getPackageManager()).addResolveInfoForIntent(link, browser);
        row(list, 1).performClick();
        Intent open = shadowOf(classes).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(link.getData(), open.getData());
    }

    @Test
    public void videoGalleryPlaysTheTappedVideo() {
        login("1");
        Activity gallery = Robolectric.buildActivity(videoGalery.class, new Intent().putExtra("id", "1001")).setup().get();
        ListView list = list(gallery, R.id.recyclvidlist);
        assertEquals(List.of("Annual day 2024", "Science fair highlights"), texts(list, R.id.subjectName));
        row(list, 1).performClick();
        assertEquals(VIDEO + "23", started(gallery, VimeoPlayer.class).getStringExtra("purl"));
    }

    @Test
    public void noticeBoardShowsTextAndImageNotices() {
        login("1");
        Activity board = Robolectric.buildActivity(Noticeboardfirstpage.class, new Intent().putExtra("id", "1001")).setup().get();
        button(board, 0).performClick();
        Activity texts = next(board, ViewCircularsMenu.class);
        ListView list = list(texts, R.id.grid_view_image_text);
        assertEquals(List.of("Parent teacher meeting", "Midterm exams", "Holiday"), texts(list, R.id.subjectName));
        shadowOf(list).performItemClick(1);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Midterm exams", ((TextView) notice.findViewById(R.id.circ)).getText().toString());
        assertEquals("Midterm exams start on 1 July. The time table is on the notice board.",
                ((TextView) notice.findViewById(R.id.message)).getText().toString());

        button(board, 1).performClick();
        Activity images = next(board, Noticeboardimage.class);
        list = list(images, R.id.grid_view_image_text);
        assertEquals(List.of("Sports day", "Exam time table"), texts(list, R.id.subjectName));
        shadowOf(list).performItemClick(1);
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        TouchImageView image = zoom.findViewById(R.id.imagee);
        // Picasso puts its own drawable in once the notice's image has arrived
        idleUntil(() -> image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    @Test
    public void feeReportShowsTheTotals() {
        login("1");
        Activity fee = Robolectric.buildActivity(FeeReport.class, new Intent().putExtra("SCHOOLNAME", "Sai PU College")
                .putExtra("STUDENTID", "1001").putExtra("FEE", "fee")).setup().get();
        TextView balance = fee.findViewById(R.id.balamt);
        idleUntil(() -> balance.getText().length() > 0);
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.totamt, R.id.paidamt, R.id.balamt, R.id.totamtt, R.id.paidamtt, R.id.balamtt, R.id.amt})
            shown.add(((TextView) fee.findViewById(id)).getText().toString());
        assertEquals(List.of("45000", "25000", "20000", "12000", "6000", "6000", "26000"), shown);
    }

    @Test
    public void messageReachesTheClassTeacher() {
        login("1");
        Activity form = Robolectric.buildActivity(SendStudentNew.class, new Intent().putExtra("id", "1001")).setup().get();
        ((EditText) form.findViewById(R.id.sub)).setText("Notes");
        ((EditText) form.findViewById(R.id.assi)).setText(" Please share the optics notes. ");
        form.findViewById(R.id.button_submit).performClick();
        idleUntil(() -> "Message Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> chats = SchoolServer.rows("chats");
        Map<String, Object> last = chats.get(chats.size() - 1);
        assertEquals(List.of("1001", "21", "Please share the optics notes."), List.of(last.get("stu_id"), last.get("teach_id"), last.get("message")));
        assertEquals("", ((EditText) form.findViewById(R.id.assi)).getText().toString());
    }

    /** The n-th button of a layout of plain buttons (they carry onClick, no id). */
    static View button(Activity a, int n) {
        return ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(n);
    }

    /** The list once its rows have arrived. */
    static ListView list(Activity a, int id) {
        ListView list = a.findViewById(id);
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The text of view id in each row. */
    static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        return out;
    }

    /** The intent from starts, checked to open cls. */
    static Intent started(Activity from, Class<?> cls) {
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), open.getComponent().getClassName());
        return open;
    }

    /** The screen from starts, checked to be cls, set up. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }
}
