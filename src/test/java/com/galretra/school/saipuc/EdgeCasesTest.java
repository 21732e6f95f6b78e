/*
 * Gathers edge cases, each reached through the screens a user would pass. They cover subject and
 * class names with spaces from the VFX and notice-board pages, a school configuration missing a
 * key, the assignment dialog's cancel button, and per-row data in the quiz list.
 * computerScienceFrom walks from a first page to the subject list and on to the list the subject
 * opens. shown then flattens every text view of every row, so the check does not depend on each
 * screen's row layout.
 */
package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Edge cases, each through the screens that lead to it. */
public class EdgeCasesTest extends AppTest {
    @Test
    public void aSpacedSubjectReachesTheServerFromEachVfxSubject() {
        login("1");
        // Each first page leads to a different list for the same spaced subject name, so one
        // expected entry per page shows the name got through from all three.
        assertTrue(computerScienceFrom(Boardexamclassfirstpage.class).contains("Python Basics"));
        assertTrue(computerScienceFrom(Entranceexamclassfirstpage.class).contains("Data Structures"));
        assertTrue(computerScienceFrom(Revisit1pucfirstpage.class).contains("First PUC programming recap"));
    }

    @Test
    public void aSpacedClassReachesTheServerFromBothNoticeBoards() {
        login("1");
        // The class preference holds a space that each notice board must carry. Buttons 0 and 1
        // open the two boards.
        setPreference("jsonClass", "II PUC");
        Activity first = Robolectric.buildActivity(Noticeboardfirstpage.class, new Intent().putExtra("id", "1001")).setup().get();
        pressButton(first, 0);
        assertTrue(rowTexts(list(open(next(first))), R.id.subjectName).contains("Field trip"));
        pressButton(first, 1);
        assertTrue(rowTexts(list(open(next(first))), R.id.subjectName).contains("Field trip route"));
    }

    @Test
    public void aConfigMissingAKeyStillOpensTheHome() {
        login("1");
        // Under this school code a configuration key is absent. The loading screen must still go
        // on to the home and pass on the extras it was given.
        setPreference("school_code", "NOURLS");
        Activity loading = Robolectric.buildActivity(NotificationLoading.class, new Intent().putExtra("class", "2PUC")
                .putExtra("section", "A").putExtra("id", "1001").putExtra("Notification", "Notice Board")).setup().get();
        idleUntilStarted(loading);
        Intent home = next(loading, Studentdashboard.class);
        assertEquals("1001", home.getStringExtra("id"));
        assertEquals("2PUC", home.getStringExtra("class"));
    }

    @Test
    public void theAssignmentDialogShowsCancel() {
        login("4");
        ListView assignments = list(Robolectric.buildActivity(ViewAssignentsToDelete.class).setup().get());
        // The image button of row 1, not of row 0, opens the assignment dialog whose cancel button
        // is checked.
        rowView(assignments, 1).findViewById(R.id.viewimg).performClick();
        assertCancelShown();
    }

    @Test
    public void eachQuestionShowsItsAnswersAndATapSendsTheTestIdReceived() {
        login("1");
        Activity quiz = Robolectric.buildActivity(SelectExamQuetion.class, new Intent().putExtra("id", "1001")
                .putExtra("class", "2PUC").putExtra("section", "A").putExtra("STUNAME", "11")).setup().get();
        assertEquals(List.of("The SI unit of electric charge is", "Like charges", "Electric field inside a charged conductor is"), rows(quiz));
        // The header view holds the last of the three questions, while each row below keeps its
        // own answers.
        assertEquals("Electric field inside a charged conductor is", ((TextView) quiz.findViewById(R.id.examquetion)).getText().toString());
        // each question shows its own answers and a countdown from 30 s
        ListView questions = list(quiz);
        assertEquals("attract", ((TextView) rowView(questions, 1).findViewById(R.id.ans1)).getText().toString());
        idleUntil(() -> questions.getChildCount() > 0);
        // The countdown starts at 30 seconds and may already have ticked, so any value from 00:30
        // down to 00:20 passes.
        assertTrue(((TextView) questions.getChildAt(0).findViewById(R.id.text_view_countdown)).getText().toString().matches("00:(30|2\\d)"));
        tap(quiz, "The SI unit of electric charge is");
        Intent exam = next(quiz, OnlineExamWeb.class);
        // The STUNAME extra the quiz received (11) is forwarded both as testid and as STUNAME.
        assertEquals("11", exam.getStringExtra("testid"));
        assertEquals("11", exam.getStringExtra("STUNAME"));
    }

    /** Opens the VFX subjects from this first page, taps "Computer Science" and gives what the next screen lists. */
    private static String computerScienceFrom(Class<? extends Activity> firstPage) {
        Activity first = Robolectric.buildActivity(firstPage, new Intent().putExtra("id", "1001")).setup().get();
        pressButton(first, 1);
        Activity subjects = open(next(first));
        tap(subjects, "Computer Science");
        return shown(open(next(subjects)));
    }

    /** The text of every text view in every row of the screen's list (the three next screens lay their rows out differently). */
    private static String shown(Activity a) {
        ListView list = list(a);
        StringBuilder b = new StringBuilder();
        // Every adapter position up to getCount is built through rowView, so rows beyond the
        // visible children are included.
        for (int i = 0; i < list.getAdapter().getCount(); i++) text(rowView(list, i), b);
        return b.toString();
    }

    /**
     * Depth-first walk: a TextView adds its text and a newline, a ViewGroup visits its children in
     * order, and any other view adds nothing. Buttons extend TextView, so their labels are
     * collected too.
     */
    private static void text(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) text(((ViewGroup) v).getChildAt(i), b);
    }
}
