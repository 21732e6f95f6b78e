package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VideoChainsTest extends AppTest {
    static final String VIDEO = "https://www.college.example/portal/video/";

    @Test
    public void boardExamClassesPlayAVideo() {
        login("1");
        Activity first = Robolectric.buildActivity(Boardexamclassfirstpage.class).setup().get();
        tapButton(first, 0);
        Activity subjects = next(first, Boardexamclass.class);
        assertEquals(List.of("Physics", "Chemistry"), rows(subjects));
        tapRow(subjects, 0);
        assertEquals("mini_studio_class", shadowOf(subjects).peekNextStartedActivity().getStringExtra("type"));
        playsTheVideo(next(subjects, Viewvimeovideo.class), List.of("Electric charges and fields", "Gauss law"), 1, VIDEO + "2");
    }

    @Test
    public void entranceExamClassesPlayAVideo() {
        login("1");
        Activity first = Robolectric.buildActivity(Entranceexamclassfirstpage.class).setup().get();
        tapButton(first, 0);
        Activity subjects = next(first, Entranceexamclass.class);
        assertEquals(List.of("Physics", "Chemistry"), rows(subjects));
        tapRow(subjects, 0);
        Activity chapters = next(subjects, Entranceexamclasschapter.class);
        assertEquals(List.of("Optics", "Waves"), rows(chapters));
        tapRow(chapters, 0);
        playsTheVideo(next(chapters, Viewvimeovideoentrance.class), List.of("Lens formula", "Total internal reflection"), 0, VIDEO + "11");
    }

    @Test
    public void revisitClassesPlayAVideo() {
        login("1");
        Activity first = Robolectric.buildActivity(Revisit1pucfirstpage.class, new Intent().putExtra("id", "1001")).setup().get();
        tapButton(first, 1);
        assertEquals(Revisitpucclassvfx.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        tapButton(first, 0);
        Activity subjects = next(first, Revisitpucclass.class);
        assertEquals(List.of("Physics", "Chemistry"), rows(subjects));
        tapRow(subjects, 0);
        playsTheVideo(next(subjects, Viewvimeovideorevisit.class), List.of("First PUC mechanics recap", "First PUC thermodynamics recap"), 1, VIDEO + "18");
    }

    @Test
    public void subjectVideosPlayAVideo() {
        login("1");
        Activity subjects = Robolectric.buildActivity(SubjectVimeovideo.class, new Intent().putExtra("id", "1001")).setup().get();
        assertEquals(List.of("Physics", "Chemistry", "Maths"), rows(subjects));
        tapRow(subjects, 2);
        playsTheVideo(next(subjects, Viewvimeovideo.class), List.of("Matrix operations", "Properties of determinants"), 0, VIDEO + "4");
    }

    @Test
    public void aVideoUrlWithoutSchemeIsPlayedOverHttps() {
        VimeoPlayer player = Robolectric.buildActivity(VimeoPlayer.class, new Intent().putExtra("purl", "player.example/video/7")).setup().get();
        assertEquals("https://player.example/video/7", loaded(player));
    }

    private static void playsTheVideo(Activity videos, List<String> topics, int tap, String url) {
        ListView list = list(videos);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.dateOfCircular)).getText().toString().replaceAll("(?s).*Topic  : ", ""));
        assertEquals(topics, shown);
        list.getAdapter().getView(tap, null, list).performClick();
        assertEquals(url, loaded(next(videos, VimeoPlayer.class)));
    }

    // ---- helpers of the chain tests ----

    /** Runs the activity that from started last, after checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(cls, open).setup().get();
    }

    /** The screen's list once its answer is in. */
    static ListView list(Activity a) {
        ListView list = a.findViewById(R.id.grid_view_image_text);
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** The items of the screen's list once its answer is in. */
    static List<String> rows(Activity a) {
        ListView list = list(a);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.valueOf(list.getAdapter().getItem(i)));
        return out;
    }

    static void tapRow(Activity a, int i) {
        shadowOf(list(a)).performItemClick(i);
    }

    /** Taps the i-th button of a first page. */
    static void tapButton(Activity a, int i) {
        ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i).performClick();
    }

    static String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview01)).getLastLoadedUrl();
    }
}
