package com.galretra.school.saipuc;

import android.content.Context;

import java.util.ArrayList;

/**
 * One row per label (a subject or type), shown as MyAdapterForNotesNew shows it. The dates are not
 * shown: the callers list each label once but add a date per server row, so the two lists do not
 * line up.
 */
public class MyAdapterForOnlineType extends MyAdapterForNotesNew {

    public MyAdapterForOnlineType(Context context, ArrayList<String> labels, ArrayList<String> dates) {
        super(context, labels);
    }
}
