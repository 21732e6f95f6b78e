/*
 * Follows an admin through the event list. A tap opens EditEventApp with the event's id and school
 * code, and the renamed event is saved after a confirmation dialog. The list then reopens showing
 * the change, and a long tap followed by Yes deletes the event. After each dialog the test idles
 * until a new activity starts, then opens that intent, so later checks read a freshly built
 * screen.
 */
package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

public class EventTest extends AppTest {
    @Test
    public void adminEditsAnEventSeesItChangedThenDeletesIt() {
        login("3");
        Activity view = Robolectric.buildActivity(ViewEvent.class).setup().get();
        List<String> events = rows(view);
        assertEquals(3, events.size());
        // Each row joins the name, the date with its time range, and the description with
        // newlines. Row 1 is the event edited below.
        assertEquals("Science Exhibition\n2024-09-05  10:00 - 13:00\nProjects by second PUC students", events.get(1));

        tap(view, events.get(1));
        Intent editing = next(view, EditEventApp.class);
        // Here the id extra is the event's id, 2, not a user id.
        assertEquals("2", editing.getStringExtra("id"));
        assertEquals("SAIPUC", editing.getStringExtra("SCHOOLCODE"));
        Activity edit = open(editing);
        EditText name = edit.findViewById(R.id.event);
        // The form fills its fields after the screen is built, so the test waits for the name
        // before reading it.
        idleUntil(() -> name.length() > 0);
        assertEquals("Science Exhibition", name.getText().toString());
        name.setText("Science Fair");
        edit.findViewById(R.id.editEvent).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntilStarted(edit);

        Intent list = next(edit, ViewEvent.class);
        // The restarted list must receive the deleteEventApp value of user 3's session as an
        // extra.
        assertEquals(SchoolServer.session("3").get("deleteEventApp"), list.getStringExtra("deleteEventApp"));
        view = open(list);
        assertEquals("Science Fair\n2024-09-05  10:00 - 13:00\nProjects by second PUC students", rows(view).get(1));

        // a long tap deletes the event after a Yes
        ListView shown = list(view);
        // The listener is called directly with a null view. Position and id 1 select the event
        // just renamed.
        shown.getOnItemLongClickListener().onItemLongClick(shown, null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntilStarted(view);
        assertEquals("Event Deleted Successfully", ShadowToast.getTextOfLatestToast());
        // After the delete, only the other two events remain.
        assertEquals(List.of("Sports Day\n2024-08-10  09:00 - 16:00\nAnnual athletics meet on the college ground",
                "Parents Meeting\n2024-07-20  10:00 - 12:00\nMidterm results and feedback"), rows(open(next(view, ViewEvent.class))));
    }
}
