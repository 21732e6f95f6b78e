package com.galretra.school.saipuc;

/**
 * The notes files of one subject from the teachers' notes script; otherwise the same screen as
 * NotesFromTeacherMenuentrance.
 */
public class NotesFromTeacherMenu extends NotesFromTeacherMenuentrance {
    @Override
    protected String script() {
        return "/json_code_notes.php";
    }
}
