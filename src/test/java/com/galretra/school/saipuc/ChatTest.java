/*
 * Follows a student's chat. The menu lists teachers, and a tap passes the teacher id, the student
 * id and a name on to SendChatStu. Sending a message finishes that screen and starts a new one
 * whose list ends with the message. rightAligned reads the RelativeLayout rule on a row's message
 * view to tell whose message the row holds.
 */
package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatTest extends AppTest {
    @Test
    public void studentSendsAMessageToATeacherAndReadsItBack() {
        login("1");
        ViewChatMenu menu = Robolectric.buildActivity(ViewChatMenu.class,
                new Intent().putExtra("id", "1001")).setup().get();
        assertEquals(List.of("Ravi Kumar", "Latha Menon", "Suresh Babu"), rows(menu));

        tap(menu, "Ravi Kumar");
        Intent teacher = next(menu, SendChatStu.class);
        // The teacher's id travels under TEACHERID, while the teacher's name travels under
        // STUNAME, so all three keys are checked.
        assertEquals("21", teacher.getStringExtra("TEACHERID"));
        assertEquals("1001", teacher.getStringExtra("id"));
        assertEquals("Ravi Kumar", teacher.getStringExtra("STUNAME"));

        Activity chat = open(teacher);
        assertEquals(List.of("Sir, I have a doubt in Gauss law.", "Ask me after class tomorrow.", "Thank you, sir."),
                rowTexts(list(chat, R.id.list_view), R.id.mess));
        ((EditText) chat.findViewById(R.id.msg)).setText("  Is the test on Monday?  ");
        chat.findViewById(R.id.sendmsg).performClick();
        idleUntilStarted(chat);
        // Sending restarts the chat instead of updating it in place: the old activity is finishing
        // and a fresh SendChatStu intent has been started.
        assertTrue(chat.isFinishing());

        ListView rows = list(open(next(chat, SendChatStu.class)), R.id.list_view);
        List<String> after = rowTexts(rows, R.id.mess);
        assertEquals(4, after.size());
        assertEquals("Is the test on Monday?", after.get(3));
        // the student's own messages sit on the right, the teacher's on the left
        assertTrue(rightAligned(rows, 3));
        assertFalse(rightAligned(rows, 1));
    }

    private static boolean rightAligned(ListView rows, int i) {
        View mess = rowView(rows, i).findViewById(R.id.mess);
        // getRule returns 0 when the rule is unset and a non-zero value when it is set, so
        // non-zero means the message is pinned to the row's right edge.
        return ((RelativeLayout.LayoutParams) mess.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT) != 0;
    }
}
