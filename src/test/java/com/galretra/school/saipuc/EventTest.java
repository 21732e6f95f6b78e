package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class EventTest extends AppTest {
    @Test
    public void adminEditsAnEventAndSeesItChangedInTheList() {
        login("3");
        Activity view = Robolectric.buildActivity(ViewEvent.class).setup().get();
        List<String> events = rows(view);
        assertEquals(3, events.size());
        assertEquals("Science Exhibition\n2024-09-05  10:00 - 13:00\nProjects by second PUC students", events.get(1));

        tap(view, events.get(1));
        Intent editing = next(view, EditEventApp.class);
        assertEquals("2", editing.getStringExtra("id"));
        assertEquals("SAIPUC", editing.getStringExtra("SCHOOLCODE"));
        Activity edit = open(editing);
        EditText name = edit.findViewById(R.id.event);
        idleUntil(() -> name.length() > 0);
        assertEquals("Science Exhibition", name.getText().toString());
        name.setText("Science Fair");
        edit.findViewById(R.id.editEvent).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntilStarted(edit);

        assertEquals("Science Fair\n2024-09-05  10:00 - 13:00\nProjects by second PUC students", rows(open(next(edit, ViewEvent.class))).get(1));
    }
}
