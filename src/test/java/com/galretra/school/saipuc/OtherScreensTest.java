/*
 * Opens the parent chat screen straight from an intent that carries the extras it reads. The send
 * and view URLs in that intent are built on the jsonurl base that login("1") returns. The test
 * checks the three history rows, types a message and taps send. It then opens the intent the
 * screen started for its own class, so the new history is read from a fresh screen.
 */
package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The screens no menu starts, started with the extras they read. */
public class OtherScreensTest extends AppTest {
    @Test
    public void parentChatShowsTheHistoryAndSends() {
        String base = login("1").get("jsonurl");
        Activity chat = Robolectric.buildActivity(SendChatStuParent.class, new Intent().putExtra("SCHOOLCODE", "SAIPUC")
                .putExtra("TEACHERID", "21").putExtra("TEACHERCHATSEND", base + "/ChatStartApp").putExtra("TEACHERCHATVIEW", base + "/json_chat_view.php")
                .putExtra("STUDENTID", "1001").putExtra("STUNAME", "Ravi Kumar").putExtra("PARENTCHATSEND", base + "/ChatStuApp.php")).setup().get();
        assertEquals(List.of("Sir, I have a doubt in Gauss law.", "Ask me after class tomorrow.", "Thank you, sir."),
                rowTexts(list(chat, R.id.list_view), R.id.mess));
        ((EditText) chat.findViewById(R.id.msg)).setText("Will the marks come on Friday?");
        chat.findViewById(R.id.sendmsg).performClick();
        idleUntilStarted(chat);
        // the sending dialog is gone and the new screen takes this one's place
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(chat.isFinishing());
        Activity again = open(next(chat, SendChatStuParent.class));
        // Index 3 is the fourth row: the three history rows checked above keep their places and
        // the sent message comes after them.
        assertEquals("Will the marks come on Friday?", rowTexts(list(again, R.id.list_view), R.id.mess).get(3));
    }
}
