package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {
    /** Taps the home's entry with this name and starts the screen it opens. */
    private static <T extends Activity> T open(Class<? extends Activity> home, String entry, int entries, Class<T> screen) {
        Activity activity = Robolectric.buildActivity(home).setup().get();
        ListView list = activity.findViewById(R.id.grid_view_image_text);
        assertEquals(entries, list.getAdapter().getCount());
        for (int i = 0; i < entries; i++)
            if (entry.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void studentFeeEntryShowsOwnFees() {
        login("1");
        FeeReport fees = open(Studentdashboard.class, "Fee Report", 21, FeeReport.class);
        TextView total = fees.findViewById(R.id.totamt);
        idleUntil(() -> total.getText().length() > 0);
        assertEquals("45000", total.getText().toString());
        assertEquals("1001", fees.getIntent().getStringExtra("STUDENTID"));
    }

    @Test
    public void teacherProfileEntryShowsOwnProfile() {
        login("4");
        TeachTab profile = open(DashBoardTeacher.class, "My Profile", 5, TeachTab.class);
        TextView name = profile.findViewById(R.id.fNameTextView);
        idleUntil(() -> name.getText().length() > 0);
        assertEquals("Ravi .Kumar", name.getText().toString());
    }

    @Test
    public void adminFeeHeadEntryListsTheHeads() {
        login("3");
        FeeRepAdmin report = open(DashBoardAdmin.class, "Fee Head Report", 3, FeeRepAdmin.class);
        Spinner heads = report.findViewById(R.id.spinner);
        idleUntil(() -> heads.getAdapter() != null && heads.getAdapter().getCount() > 0);
        assertEquals(3, heads.getAdapter().getCount());
    }
}
