/*
 * Follows a student's online test. Subjects lead to SelectNameTest with the tapped subject's test
 * id, then test names lead to ExaminationDetails. A tapped row there opens OnlineExamWeb at a URL
 * built from the test id, student id, class and section. The second test builds the
 * SelectExamQuetion list directly. It checks that each row keeps its own answers, button and
 * countdown even when rows are built more often than there are questions.
 */
package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OnlineTestTest extends AppTest {
    @Test
    public void theTappedTestOpensItsExamPage() {
        login("1");
        Activity subjects = Robolectric.buildActivity(SelectSubjectTest.class, new Intent().putExtra("id", "1001")).setup().get();
        assertEquals(List.of("Physics", "Chemistry"), rows(subjects));
        tap(subjects, "Physics");
        Intent physics = next(subjects, SelectNameTest.class);
        // the tapped row's test id, not the last row's
        assertEquals("11", physics.getStringExtra("STUNAME"));
        Activity names = open(physics);
        assertEquals(List.of("Physics Unit Test 1", "Physics Unit Test 2"), rows(names));
        tap(names, "Physics Unit Test 1");
        Activity tests = open(next(names, ExaminationDetails.class));
        assertEquals(List.of("Physics Unit Test 1", "Physics Unit Test 2"), rows(tests));
        // the first of the two, not the last
        tap(tests, "Physics Unit Test 1");
        // The loaded URL carries testid 11 from the first row together with the student's id,
        // class and section.
        assertEquals("https://www.college.example/portal/apptest/online_exam.php?testid=11&id=1001&class=2PUC&section=A",
                loadedUrl(open(next(tests, OnlineExamWeb.class))));
    }

    @Test
    public void eachQuestionRowKeepsItsOwnAnswersButtonAndCountdown() {
        login("1");
        Activity quiz = Robolectric.buildActivity(SelectExamQuetion.class, new Intent().putExtra("id", "1001")
                .putExtra("class", "2PUC").putExtra("section", "A").putExtra("STUNAME", "11")).setup().get();
        ListView questions = list(quiz);
        idleUntil(() -> questions.getChildCount() > 0);
        // rows built more times than there are questions, as scrolling does, are still filled
        for (int i = 0; i < 3; i++) rowView(questions, i);
        View first = rowView(questions, 0), last = rowView(questions, 2);
        // Before any click, the last row already shows its own first answer and question number 3.
        assertEquals(List.of("zero", "Question: 3"), List.of(text(last, R.id.ans1), text(last, R.id.text_view_question_count)));
        // a row's button acts on its own row, and each row counts down
        first.findViewById(R.id.btnDisplay).performClick();
        // The click fills row 0 with its answer and number 1, while row 2 still reads its own
        // answer.
        assertEquals(List.of("Volt", "Question: 1", "zero"),
                List.of(text(first, R.id.ans1), text(first, R.id.text_view_question_count), text(last, R.id.ans1)));
        // Three seconds of main-looper time run the countdown ticks, taking each row from 00:30
        // into the twenties.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(text(first, R.id.text_view_countdown).matches("00:2\\d"));
        assertTrue(text(last, R.id.text_view_countdown).matches("00:2\\d"));
        // a tapped question sends its own row's data
        tap(quiz, "Like charges");
        // The testname extra holds the tapped row's first answer.
        assertEquals("attract", next(quiz, OnlineExamWeb.class).getStringExtra("testname"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
