package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class EventTest extends AppTest {
    @Test
    public void adminEditsAnEventAndSeesItChangedInTheList() {
        login("3");
        ListView list = events(Robolectric.buildActivity(ViewEvent.class).setup().get());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Science Exhibition\n2024-09-05  10:00 - 13:00\nProjects by second PUC students", list.getAdapter().getItem(1));

        shadowOf(list).performItemClick(1);
        Intent open = shadowOf((ViewEvent) list.getContext()).getNextStartedActivity();
        assertEquals(EditEventApp.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("id"));
        assertEquals("SAIPUC", open.getStringExtra("SCHOOLCODE"));
        EditEventApp edit = Robolectric.buildActivity(EditEventApp.class, open).setup().get();
        EditText name = edit.findViewById(R.id.event);
        idleUntil(() -> name.length() > 0);
        assertEquals("Science Exhibition", name.getText().toString());
        name.setText("Science Fair");
        edit.findViewById(R.id.editEvent).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);

        Intent back = shadowOf(edit).getNextStartedActivity();
        assertEquals(ViewEvent.class.getName(), back.getComponent().getClassName());
        list = events(Robolectric.buildActivity(ViewEvent.class, back).setup().get());
        assertEquals("Science Fair\n2024-09-05  10:00 - 13:00\nProjects by second PUC students", list.getAdapter().getItem(1));
    }

    private static ListView events(ViewEvent screen) {
        ListView list = screen.findViewById(R.id.grid_view_image_text);
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }
}
