package com.galretra.school.saipuc;

/**
 * A message to the non-teaching staff; otherwise the same screen as Teachingstaffsms.
 */
public class NonTeachingstaffsms extends Teachingstaffsms {
    @Override
    protected String staff() {
        return "nonteaching";
    }
}
