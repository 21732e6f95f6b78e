package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The slips of PLAN section 6, each through the screens that lead to it. */
public class SlipsTest extends AppTest {
    @Test
    public void aSpacedSubjectReachesTheServerFromEachVfxSubject() {
        login("1");
        assertTrue(computerScienceFrom(Boardexamclassfirstpage.class).contains("Python Basics"));
        assertTrue(computerScienceFrom(Entranceexamclassfirstpage.class).contains("Data Structures"));
        assertTrue(computerScienceFrom(Revisit1pucfirstpage.class).contains("First PUC programming recap"));
    }

    @Test
    public void aSpacedClassReachesTheServerFromBothNoticeBoards() {
        login("1");
        pref("jsonClass", "II PUC");
        Activity first = page(Noticeboardfirstpage.class);
        assertTrue(shown(open(press(first, 0))).contains("Field trip"));
        assertTrue(shown(open(press(first, 1))).contains("Field trip route"));
    }

    @Test
    public void aConfigMissingAKeyStillOpensTheHome() {
        login("1");
        pref("school_code", "NOURLS");
        Activity loading = Robolectric.buildActivity(NotificationLoading.class, new Intent().putExtra("class", "2PUC")
                .putExtra("section", "A").putExtra("id", "1001").putExtra("Notification", "Notice Board")).setup().get();
        idleUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent home = shadowOf(loading).getNextStartedActivity();
        assertEquals(Studentdashboard.class.getName(), home.getComponent().getClassName());
        assertEquals("1001", home.getStringExtra("id"));
        assertEquals("2PUC", home.getStringExtra("class"));
    }

    @Test
    public void theImageAndAssignmentDialogsShowCancel() {
        login("1");
        ListView images = list(open(press(page(Noticeboardfirstpage.class), 1)));
        shadowOf(images).performItemClick(1);
        assertCancelShown();

        login("4");
        ListView assignments = list(Robolectric.buildActivity(ViewAssignentsToDelete.class).setup().get());
        assignments.getAdapter().getView(1, null, assignments).findViewById(R.id.viewimg).performClick();
        assertCancelShown();
    }

    @Test
    public void aQuestionTapSendsTheTestIdReceived() {
        login("1");
        Activity quiz = Robolectric.buildActivity(SelectExamQuetion.class, new Intent().putExtra("id", "1001")
                .putExtra("class", "2PUC").putExtra("section", "A").putExtra("STUNAME", "11")).setup().get();
        ListView questions = list(quiz);
        assertEquals(3, questions.getAdapter().getCount());
        shadowOf(questions).performItemClick(0);
        Intent exam = shadowOf(quiz).getNextStartedActivity();
        assertEquals(OnlineExamWeb.class.getName(), exam.getComponent().getClassName());
        assertEquals("11", exam.getStringExtra("testid"));
        assertEquals("11", exam.getStringExtra("STUNAME"));
    }

    @Test
    public void theTeacherProfileShowsThePermanentAddress() {
        login("4");
        Activity tab = open(tap(Robolectric.buildActivity(DashBoardTeacher.class).setup().get(), "My Profile"));
        TextView address = tab.findViewById(R.id.pAddressTextView);
        idleUntil(() -> address.getText().toString().startsWith("Address"));
        assertEquals("Address        : 45 Temple Street, Kundapura", address.getText().toString());
    }

    /** Opens the VFX subjects from this first page, taps "Computer Science" and gives what the next screen lists. */
    private static String computerScienceFrom(Class<? extends Activity> firstPage) {
        return shown(open(tap(open(press(page(firstPage), 1)), "Computer Science")));
    }

    private static Activity page(Class<? extends Activity> cls) {
        return Robolectric.buildActivity(cls, new Intent().putExtra("id", "1001")).setup().get();
    }

    /** Taps this button of a first page's button column and gives the intent it starts. */
    private static Intent press(Activity page, int button) {
        ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    private static void pref(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    private static Activity open(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static ListView list(Activity a) {
        ListView list = a.findViewById(R.id.grid_view_image_text);
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** Taps the row whose item is this text and gives the intent it starts. */
    private static Intent tap(Activity a, String item) {
        ListView list = list(a);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (item.equals(list.getAdapter().getItem(i))) shadowOf(list).performItemClick(i);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The text of every row the screen's list shows. */
    private static String shown(Activity a) {
        ListView list = list(a);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) text(list.getAdapter().getView(i, null, list), b);
        return b.toString();
    }

    private static void text(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) text(((ViewGroup) v).getChildAt(i), b);
    }

    private static void assertCancelShown() {
        Button cancel = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals(" Cancel ", cancel.getText().toString());
    }
}
