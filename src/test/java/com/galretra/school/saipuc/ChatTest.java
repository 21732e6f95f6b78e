package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatTest extends AppTest {
    @Test
    public void studentSendsAMessageToATeacherAndReadsItBack() {
        login("1");
        ViewChatMenu menu = Robolectric.buildActivity(ViewChatMenu.class,
                new Intent().putExtra("id", "1001")).setup().get();
        ListView teachers = menu.findViewById(R.id.grid_view_image_text);
        idleUntil(() -> teachers.getAdapter() != null);
        assertEquals(List.of("Ravi Kumar", "Latha Menon", "Suresh Babu"), items(teachers));

        shadowOf(teachers).performItemClick(0);
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(SendChatStu.class.getName(), open.getComponent().getClassName());
        assertEquals("21", open.getStringExtra("TEACHERID"));
        assertEquals("1001", open.getStringExtra("id"));
        assertEquals("Ravi Kumar", open.getStringExtra("STUNAME"));

        SendChatStu chat = Robolectric.buildActivity(SendChatStu.class, open).setup().get();
        List<String> before = messages(chat);
        assertEquals(List.of("Sir, I have a doubt in Gauss law.", "Ask me after class tomorrow.", "Thank you, sir."), before);
        ((EditText) chat.findViewById(R.id.msg)).setText("  Is the test on Monday?  ");
        chat.findViewById(R.id.sendmsg).performClick();
        idleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent reload = shadowOf(chat).getNextStartedActivity();
        assertEquals(SendChatStu.class.getName(), reload.getComponent().getClassName());

        SendChatStu again = Robolectric.buildActivity(SendChatStu.class, reload).setup().get();
        List<String> after = messages(again);
        assertEquals(4, after.size());
        assertEquals("Is the test on Monday?", after.get(3));
        // the student's own messages sit on the right, the teacher's on the left
        ListView rows = again.findViewById(R.id.list_view);
        assertTrue(rightAligned(rows, 3));
        assertFalse(rightAligned(rows, 1));
    }

    private static List<String> items(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.valueOf(list.getAdapter().getItem(i)));
        return out;
    }

    private static List<String> messages(SendChatStu chat) {
        ListView rows = chat.findViewById(R.id.list_view);
        idleUntil(() -> rows.getAdapter() != null);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            out.add(((TextView) row(rows, i).findViewById(R.id.mess)).getText().toString());
        return out;
    }

    private static View row(ListView rows, int i) {
        return rows.getAdapter().getView(i, null, rows);
    }

    private static boolean rightAligned(ListView rows, int i) {
        View mess = row(rows, i).findViewById(R.id.mess);
        return ((RelativeLayout.LayoutParams) mess.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT) != 0;
    }
}
