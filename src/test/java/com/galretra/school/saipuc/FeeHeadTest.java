package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeeHeadTest extends AppTest {
    @Test
    public void adminSeesTheCollectionsOfAHeadOnADate() {
        login("3");
        FeeRepAdmin form = Robolectric.buildActivity(FeeRepAdmin.class).setup().get();
        // the spinner's first head, Tuition Fee, is selected once the heads arrive
        idleUntil(() -> ((TextView) form.findViewById(R.id.textViewName)).length() > 0);
        form.findViewById(R.id.startdates).performClick();
        idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag("datePicker") != null);
        ((Datepickerdob) form.getSupportFragmentManager().findFragmentByTag("datePicker")).onDateSet(null, 2024, 5, 5);
        form.findViewById(R.id.button_cha).performClick();

        Intent open = shadowOf(form).getNextStartedActivity();
        assertEquals("Tuition Fee", open.getStringExtra("HEAD"));
        assertEquals("2024-06-05", open.getStringExtra("DATE"));
        ListView list = Robolectric.buildActivity(dayWiseHead.class, open).setup().get().findViewById(R.id.grid_view_image_text);
        idleUntil(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(String.valueOf(list.getAdapter().getItem(i)));
        assertEquals(List.of("R1  Asha Rao (2PUC A)\n20000  Cash", "R2  Kiran Shetty (2PUC A)\n15000  Online"), rows);
    }
}
