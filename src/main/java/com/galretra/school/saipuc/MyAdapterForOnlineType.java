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
 * One row per label (a subject or type), shown in notesTextView. The dates are not shown: the
 * callers list each label once but add a date per server row, so the two lists do not line up.
 */
public class MyAdapterForOnlineType extends ArrayAdapter<String> {

    public MyAdapterForOnlineType(Context context, ArrayList<String> labels, ArrayList<String> dates) {
        super(context, R.layout.custom_notes, labels);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_notes, parent, false);
        }
        TextView notesTextView = (TextView) convertView.findViewById(R.id.notesTextView);
        notesTextView.setText(getItem(position));
        return convertView;
    }
}
