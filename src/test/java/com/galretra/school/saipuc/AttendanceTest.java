package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AttendanceTest extends AppTest {
    @Test
    public void aTappedMonthShowsItsDays() {
        login("1");
        Activity months = Robolectric.buildActivity(ViewStudentAttendance.class, new Intent().putExtra("id", "1001")).setup().get();
        assertEquals(List.of("2024-06", "2024-07"), rows(months));
        tap(months, "2024-07");
        assertEquals(List.of("2024-07-01   Monday   Present", "2024-07-02   Tuesday   Absent", "2024-07-03   Wednesday   Present", "2024-07-04   Thursday   Present"),
                rows(open(next(months, ViewStudentIndiviAtten.class))));
    }
}
