/*
 * Drives the student attendance screens through Robolectric. One test opens the month list for
 * student id 1001, taps a month and checks the day rows that the next screen lists. The other
 * makes the graph web view report a load error and checks that the dialog's positive button starts
 * the same screen again. Both log in as user "1" before building the activity.
 */
package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AttendanceTest extends AppTest {
    @Test
    public void aTappedMonthShowsItsDays() {
        login("1");
        // The months screen is started directly with only the "id" extra, not reached through a
        // dashboard.
        Activity months = Robolectric.buildActivity(ViewStudentAttendance.class, new Intent().putExtra("id", "1001")).setup().get();
        assertEquals(List.of("2024-06", "2024-07"), rows(months));
        tap(months, "2024-07");
        assertEquals(List.of("2024-07-01   Monday   Present", "2024-07-02   Tuesday   Absent", "2024-07-03   Wednesday   Present", "2024-07-04   Thursday   Present"),
                rows(open(next(months, ViewStudentIndiviAtten.class))));
    }

    @Test
    public void aGraphThatFailsToLoadOffersToTryAgain() {
        login("1");
        Activity months = Robolectric.buildActivity(ViewStudentAttendance.class, new Intent().putExtra("id", "1001")).setup().get();
        WebView graph = months.findViewById(R.id.webview01);
        // as the web view reports a page it could not load, e.g. with no connection
        shadowOf(graph).getWebViewClient().onReceivedError(graph, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", loadedUrl(months));
        // The error handler must raise an AlertDialog. getLatestDialog returns the most recent
        // dialog, so nothing else may open one between the error and this line.
        Button tryAgain = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Try Again", tryAgain.getText().toString());
        tryAgain.performClick();
        // Try Again must start a fresh ViewStudentAttendance. Idling first lets a posted start run
        // before next checks the started intent.
        idleUntilStarted(months);
        next(months, ViewStudentAttendance.class);
    }
}
