/*
 * Tests the teacher's exam marks tabs. Marks entered in the add tab's form must appear in the view
 * tab's RecyclerView, and the selected tab must survive a saved and restored instance state. The
 * tab helper clears the tab listener, selects a tab and returns the intent that tab would start.
 * The test then builds that intent as its own activity.
 */
package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ExamMarksTest extends AppTest {
    @Test
    public void teacherAddsMarksAndSeesThemInTheMarksTab() {
        login("4");
        // Robolectric's TabHost records the tabs but neither starts them nor builds their indicators (which
        // the tab listener paints): the test starts each tab's intent itself
        TabHost tabs = Robolectric.buildActivity(ExamMarks.class).setup().get().findViewById(android.R.id.tabhost);
        AddExam add = Robolectric.buildActivity(AddExam.class, tab(tabs, 0)).setup().get();
        submit(add, "1002", "Midterm", "Chemistry", "48", "50");
        assertEquals("Marks Added", ShadowToast.getTextOfLatestToast());

        RecyclerView rv = Robolectric.buildActivity(ViewExam.class, tab(tabs, 1)).setup().get().findViewById(R.id.grid_view_image_text);
        idleUntil(() -> rv.getAdapter() != null);
        MyAdapterPerformance marks = (MyAdapterPerformance) rv.getAdapter();
        // The count of five includes the row just submitted.
        assertEquals(5, marks.getItemCount());
        MyAdapterPerformance.ViewHolder row = marks.createViewHolder(rv, 0);
        marks.bindViewHolder(row, 4);
        // Row 4 is the new mark. The id, name and point views are joined with spaces so that one
        // comparison covers all three.
        assertEquals("Kiran Shetty Midterm: Chemistry 48 / 50", row.id.getText() + " " + row.name.getText() + " " + row.point.getText());
    }

    @Test
    public void eachTabIsRestoredByItsOwnTag() {
        login("4");
        ActivityController<ExamMarks> marks = Robolectric.buildActivity(ExamMarks.class).setup();
        TabHost tabs = marks.get().findViewById(android.R.id.tabhost);
        // State is saved on tab i, the other tab (1 - i) is selected, then the restore must bring
        // back i. Doing this for both tabs shows the restore does not always land on the same tab.
        for (int i = 0; i < 2; i++) {
            tab(tabs, i);
            // the state a rotation saves and restores
            Bundle state = new Bundle();
            marks.saveInstanceState(state);
            tab(tabs, 1 - i);
            marks.restoreInstanceState(state);
            assertEquals(i, tabs.getCurrentTab());
        }
    }

    private static Intent tab(TabHost tabs, int i) {
        // setCurrentTab calls the listener, so the listener is cleared before every switch.
        tabs.setOnTabChangedListener(null);
        tabs.setCurrentTab(i);
        return shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
    }

    private static void submit(AddExam add, String... values) {
        // Values are matched to these ids by position: callers pass student id, exam, subject,
        // marks and maximum marks in this order.
        int[] ids = {R.id.studentid, R.id.exam, R.id.subject, R.id.marks, R.id.max_marks};
        for (int i = 0; i < ids.length; i++) ((EditText) add.findViewById(ids[i])).setText(values[i]);
        // Earlier toasts are cleared, so the wait below ends only on the toast this submission
        // raises.
        ShadowToast.reset();
        add.findViewById(R.id.button_submit).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
    }
}
