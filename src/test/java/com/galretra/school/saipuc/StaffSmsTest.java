/*
 * Checks the admin's staff-wise SMS flow. Starting from the Staffwisesms menu, send opens the
 * teaching or non-teaching screen, types a message, submits it and waits until the text field
 * clears. The toasts report recipient counts, and the server's sms rows must appear in send order
 * with the staff group, the message and the count.
 */
package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

public class StaffSmsTest extends AppTest {
    @Test
    public void adminMessagesTheTeachingThenTheNonTeachingStaff() {
        login("3");
        Staffwisesms menu = Robolectric.buildActivity(Staffwisesms.class).setup().get();
        send(menu, R.id.teachingstaff, Teachingstaffsms.class, "Staff meeting at 4 pm");
        assertEquals("Message sent to 3 staff", ShadowToast.getTextOfLatestToast());
        send(menu, R.id.nonteachingstaff, NonTeachingstaffsms.class, "Office closes at 1 pm");
        assertEquals("Message sent to 2 staff", ShadowToast.getTextOfLatestToast());

        List<Map<String, Object>> sms = SchoolServer.rows("sms");
        assertEquals(List.of("teaching", "Staff meeting at 4 pm", "3"), List.of(sms.get(0).get("staff"), sms.get(0).get("message"), sms.get(0).get("recipients")));
        assertEquals(List.of("nonteaching", "Office closes at 1 pm", "2"), List.of(sms.get(1).get("staff"), sms.get(1).get("message"), sms.get(1).get("recipients")));
    }

    private static void send(Staffwisesms menu, int button, Class<? extends Activity> screen, String message) {
        menu.findViewById(button).performClick();
        Activity sms = open(next(menu, screen));
        EditText text = sms.findViewById(R.id.msg);
        text.setText(message);
        sms.findViewById(R.id.button_submit).performClick();
        // The cleared message field marks the end of the send. Without this wait, the toast and
        // the server rows could be read before the send has finished.
        idleUntil(() -> text.length() == 0);
    }
}
