/*
 * Checks that three notes menus each lead to a downloaded file. reachesAFile lists the subjects
 * and taps the first, checks the notes screen's files, then taps the second file. It waits until
 * that file appears in DownloadFiles under the public Downloads directory. Board exam notes and
 * teacher notes share NotesFromTeacherMenu and the same rows, while entrance notes use their own
 * screen and files. HOME only supplies the student id.
 */
package com.galretra.school.saipuc;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotesChainsTest extends AppTest {
    private static final Intent HOME = new Intent().putExtra("id", "1001");

    @Test
    public void boardExamNotesReachAFile() throws IOException {
        login("1");
        reachesAFile(Robolectric.buildActivity(Boardexamnotespdf.class, HOME).setup().get(), NotesFromTeacherMenu.class,
                List.of("Physics", "Chemistry", "Maths"), List.of("Physics_Electrostatics.pdf", "Physics_Current_Electricity.pdf"));
    }

    @Test
    public void entranceExamNotesReachAFile() throws IOException {
        login("1");
        reachesAFile(Robolectric.buildActivity(Entranceexamnotespdf.class, HOME).setup().get(), NotesFromTeacherMenuentrance.class,
                List.of("Physics", "Chemistry"), List.of("JEE_Physics_Optics.pdf", "JEE_Physics_Waves.pdf"));
    }

    @Test
    public void notesFromTeachersReachAFile() throws IOException {
        login("1");
        reachesAFile(Robolectric.buildActivity(SubjectNotesFromTeacherMenu.class, HOME).setup().get(), NotesFromTeacherMenu.class,
                List.of("Physics", "Chemistry", "Maths"), List.of("Physics_Electrostatics.pdf", "Physics_Current_Electricity.pdf"));
    }

    /** Taps the first subject, checks its files and taps the second: that file lands in Downloads/DownloadFiles. */
    private static void reachesAFile(Activity subjects, Class<? extends Activity> notesScreen, List<String> subjectRows, List<String> files) throws IOException {
        assertEquals(subjectRows, rows(subjects));
        tap(subjects, subjectRows.get(0));
        Activity notes = open(next(subjects, notesScreen));
        assertEquals(files, rows(notes));
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DownloadFiles/" + files.get(1));
        // The file must not exist beforehand, so a non-empty file afterwards can only come from
        // this tap.
        assertTrue(!file.exists());
        tap(notes, files.get(1));
        // Waiting for a non-zero length, not mere existence, avoids reading a file created but not
        // yet written.
        idleUntil(() -> file.length() > 0);
        // ISO-8859-1 maps each byte to one char, so binary PDF bytes read without decoding errors.
        String pdf = new String(Files.readAllBytes(file.toPath()), ISO_8859_1);
        // The content must start with the PDF header and hold the file name as a parenthesised PDF
        // string, which ties it to the tapped row.
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("(" + files.get(1) + ")"));
    }
}
