package com.galretra.school.saipuc;

import static com.galretra.school.saipuc.StudentJobsTest.list;
import static com.galretra.school.saipuc.StudentJobsTest.next;
import static com.galretra.school.saipuc.StudentJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The screens no menu starts, started with the extras they read. */
public class OtherScreensTest extends AppTest {
    @Test
    public void parentChatShowsTheHistoryAndSends() {
        String base = login("1").get("jsonurl");
        Activity chat = Robolectric.buildActivity(SendChatStuParent.class, new Intent().putExtra("SCHOOLCODE", "SAIPUC")
                .putExtra("TEACHERID", "21").putExtra("TEACHERCHATSEND", base + "/ChatStartApp").putExtra("TEACHERCHATVIEW", base + "/json_chat_view.php")
                .putExtra("STUDENTID", "1001").putExtra("STUNAME", "Ravi Kumar").putExtra("PARENTCHATSEND", base + "/ChatStuApp.php")).setup().get();
        assertEquals(List.of("Sir, I have a doubt in Gauss law.", "Ask me after class tomorrow.", "Thank you, sir."),
                texts(list(chat, R.id.list_view), R.id.mess));
        ((EditText) chat.findViewById(R.id.msg)).setText("Will the marks come on Friday?");
        chat.findViewById(R.id.sendmsg).performClick();
        idleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Activity again = next(chat, SendChatStuParent.class);
        assertEquals("Will the marks come on Friday?", texts(list(again, R.id.list_view), R.id.mess).get(3));
    }

    @Test
    public void examQuestionsOfTheTestAreShown() {
        login("1");
        Activity quiz = Robolectric.buildActivity(SelectExamQuetion.class, new Intent().putExtra("id", "1001")
                .putExtra("class", "2PUC").putExtra("section", "A").putExtra("STUNAME", "11")).setup().get();
        ListView list = list(quiz, R.id.grid_view_image_text);
        List<Object> questions = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) questions.add(list.getAdapter().getItem(i));
        assertEquals(List.of("The SI unit of electric charge is", "Like charges", "Electric field inside a charged conductor is"), questions);
        assertEquals("Electric field inside a charged conductor is", ((TextView) quiz.findViewById(R.id.examquetion)).getText().toString());
    }
}
