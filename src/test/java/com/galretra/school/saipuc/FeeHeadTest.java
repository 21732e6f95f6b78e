/*
 * Walks the admin's fee head report. It goes from the dashboard to FeeRepAdmin, where a head and a
 * date are chosen, then to dayWiseHead, which lists the receipts for that head on that day with
 * amount and payment mode.
 */
package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeeHeadTest extends AppTest {
    @Test
    public void adminSeesTheCollectionsOfAHeadOnADate() {
        login("3");
        Activity home = Robolectric.buildActivity(DashBoardAdmin.class).setup().get();
        assertEquals(3, rows(home).size());
        tap(home, "Fee Head Report");
        FeeRepAdmin form = open(next(home, FeeRepAdmin.class));
        // the spinner's first head, Tuition Fee, is selected once the heads arrive
        idleUntil(() -> ((TextView) form.findViewById(R.id.textViewName)).length() > 0);
        assertEquals(3, ((Spinner) form.findViewById(R.id.spinner)).getAdapter().getCount());
        form.findViewById(R.id.startdates).performClick();
        // The picker is shown as a fragment tagged datePicker, and a fragment commit is
        // asynchronous, hence the wait.
        idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag("datePicker") != null);
        ((Datepickerdob) form.getSupportFragmentManager().findFragmentByTag("datePicker")).onDateSet(null, 2024, 5, 5);
        form.findViewById(R.id.button_cha).performClick();

        Intent day = next(form, dayWiseHead.class);
        assertEquals("Tuition Fee", day.getStringExtra("HEAD"));
        assertEquals("2024-06-05", day.getStringExtra("DATE"));
        assertEquals(List.of("R1  Asha Rao (2PUC A)\n20000  Cash", "R2  Kiran Shetty (2PUC A)\n15000  Online"), rows(open(day)));
    }
}
