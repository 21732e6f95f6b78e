/*
 * Follows each video chain from its first page or subject list to the URL that VimeoPlayer loads.
 * playsTheVideo checks a video list's topics, taps a row and opens the started player to read its
 * loaded URL. videos builds a video list straight from the subject and chapter extras, and topics
 * strips each row down to the text after its Topic label. VIDEO is the prefix shared by the
 * expected player URLs, and StudentJobsTest uses it too.
 */
package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VideoChainsTest extends AppTest {
    static final String VIDEO = "https://www.college.example/portal/video/";

    @Test
    public void boardExamClassesPlayAVideo() {
        login("1");
        Activity first = Robolectric.buildActivity(Boardexamclassfirstpage.class).setup().get();
        pressButton(first, 0);
        Activity subjects = open(next(first, Boardexamclass.class));
        assertEquals(List.of("Physics", "Chemistry"), rows(subjects));
        tap(subjects, "Physics");
        Intent videos = next(subjects, Viewvimeovideo.class);
        // The board chain marks the video list it starts with this type extra.
        assertEquals("mini_studio_class", videos.getStringExtra("type"));
        playsTheVideo(open(videos), List.of("Electric charges and fields", "Gauss law"), 1, VIDEO + "2");
    }

    @Test
    public void entranceExamClassesPlayAVideo() {
        login("1");
        Activity first = Robolectric.buildActivity(Entranceexamclassfirstpage.class).setup().get();
        pressButton(first, 0);
        Activity subjects = open(next(first, Entranceexamclass.class));
        assertEquals(List.of("Physics", "Chemistry"), rows(subjects));
        tap(subjects, "Physics");
        Activity chapters = open(next(subjects, Entranceexamclasschapter.class));
        assertEquals(List.of("Optics", "Waves"), rows(chapters));
        tap(chapters, "Optics");
        playsTheVideo(open(next(chapters, Viewvimeovideoentrance.class)), List.of("Lens formula", "Total internal reflection"), 0, VIDEO + "11");
    }

    @Test
    public void revisitClassesPlayAVideo() {
        login("1");
        Activity first = Robolectric.buildActivity(Revisit1pucfirstpage.class, new Intent().putExtra("id", "1001")).setup().get();
        pressButton(first, 1);
        // The start from the VFX button is taken and dropped, so button 0 can then open the plain
        // revisit class list that the rest of the test follows.
        next(first, Revisitpucclassvfx.class);
        pressButton(first, 0);
        Activity subjects = open(next(first, Revisitpucclass.class));
        assertEquals(List.of("Physics", "Chemistry"), rows(subjects));
        tap(subjects, "Physics");
        playsTheVideo(open(next(subjects, Viewvimeovideorevisit.class)), List.of("First PUC mechanics recap", "First PUC thermodynamics recap"), 1, VIDEO + "18");
    }

    @Test
    public void subjectVideosPlayAVideo() {
        login("1");
        Activity subjects = Robolectric.buildActivity(SubjectVimeovideo.class, new Intent().putExtra("id", "1001")).setup().get();
        assertEquals(List.of("Physics", "Chemistry", "Maths"), rows(subjects));
        tap(subjects, "Maths");
        playsTheVideo(open(next(subjects, Viewvimeovideo.class)), List.of("Matrix operations", "Properties of determinants"), 0, VIDEO + "4");
    }

    @Test
    public void aVideoUrlWithoutSchemeIsPlayedOverHttps() {
        VimeoPlayer player = Robolectric.buildActivity(VimeoPlayer.class, new Intent().putExtra("purl", "player.example/video/7")).setup().get();
        assertEquals("https://player.example/video/7", loadedUrl(player));
    }

    @Test
    public void aVideoWhoseLinkIsNoValidUriIsListed() {
        login("1");
        assertEquals(List.of("Magnetic field of a coil"), topics(videos(viewvimeovfxvideo.class, "Physics", "Magnetism")));
        assertEquals(List.of("Standing waves"), topics(videos(Viewvimeovideoentrance.class, "Physics", "Waves")));
        // The revisit list takes the subject alone, so jsonSubject is null and Chemistry is passed
        // as the picked entry.
        assertEquals(List.of("Periodic table recap"), topics(videos(Viewvimeovideorevisit.class, null, "Chemistry")));
    }

    @Test
    public void aChapterWithAnAmpersandListsItsVideos() {
        login("1");
        // The ampersand must reach the server as part of the chapter name for these rows to come
        // back.
        assertEquals(List.of("Reading a text file"), topics(videos(viewvimeovfxvideo.class, "Computer Science", "Files & Exceptions")));
        assertEquals(List.of("Handling exceptions"), topics(videos(Viewvimeovideoentrance.class, "Computer Science", "Files & Exceptions")));
    }

    /** Opens a video list with the extras the screen before it passes: the subject and the picked chapter (or the subject alone). */
    private static Activity videos(Class<? extends Activity> screen, String subject, String picked) {
        // putExtra with a null subject still adds the key, holding null.
        return Robolectric.buildActivity(screen, new Intent().putExtra("id", "1001").putExtra("jsonSubject", subject).putExtra("SubjectName", picked)).setup().get();
    }

    /** The topics the video list shows. */
    private static List<String> topics(Activity videos) {
        // The (?s) flag lets .* cross the line break, so everything up to and including the Topic
        // label is removed: a row holding a number, a date, a newline and Topic  : Gauss law
        // leaves Gauss law.
        return rowTexts(list(videos), R.id.dateOfCircular).stream().map(t -> t.replaceAll("(?s).*Topic  : ", "")).toList();
    }

    /** Checks the topics the video list shows, taps row tap and checks the URL the player loads. */
    private static void playsTheVideo(Activity videos, List<String> topics, int tap, String url) {
        ListView list = list(videos);
        assertEquals(topics, topics(videos));
        rowView(list, tap).performClick();
        // The player is opened from the intent the list started, and the URL it loads must equal
        // the expected one.
        assertEquals(url, loadedUrl(open(next(videos, VimeoPlayer.class))));
    }
}
