/*
 * A one-text-row adapter: getItem gives the string at the position. MyAdapterForOnlineType reuses
 * this getView unchanged.
 */
package com.galretra.school.saipuc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * One row per subject that has notes (or per label), shown in notesTextView.
 */
public class MyAdapterForNotesNew extends ArrayAdapter<String> {

    public MyAdapterForNotesNew(Context context, ArrayList<String> subjects) {
        super(context, R.layout.custom_notes, subjects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Rows are recycled, and the text is set again on every call, so no earlier item's text
        // stays on screen.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_notes, parent, false);
        }
        TextView notesTextView = (TextView) convertView.findViewById(R.id.notesTextView);
        notesTextView.setText(getItem(position));
        return convertView;
    }
}
