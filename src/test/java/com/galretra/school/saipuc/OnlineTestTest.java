package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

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
        Activity names = open(next(subjects, SelectNameTest.class));
        assertEquals(List.of("Physics Unit Test 1", "Physics Unit Test 2"), rows(names));
        tap(names, "Physics Unit Test 1");
        Activity tests = open(next(names, ExaminationDetails.class));
        assertEquals(List.of("Physics Unit Test 1", "Physics Unit Test 2"), rows(tests));
        // the first of the two: the slip opened the last one
        tap(tests, "Physics Unit Test 1");
        assertEquals("https://www.college.example/portal/apptest/online_exam.php?testid=11&id=1001&class=2PUC&section=A",
                loadedUrl(open(next(tests, OnlineExamWeb.class))));
    }
}
