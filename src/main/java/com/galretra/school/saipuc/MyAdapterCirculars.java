package com.galretra.school.saipuc;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Rows show the date and the subject at the same position; the item is the message (the text or
 * image address the caller opens on a tap), which the row itself does not show.
 */
public class MyAdapterCirculars extends ArrayAdapter<String> {

    ArrayList<String> dateList;
    ArrayList<String> subjectList;

    public MyAdapterCirculars(Context context, ArrayList<String> message, ArrayList<String> dateList, ArrayList<String> subjectList) {
        super(context, R.layout.adapter_vimeo_list, message);
        this.dateList = dateList;
        this.subjectList = subjectList;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_vimeo_list, parent, false);
        }
        TextView date = (TextView) convertView.findViewById(R.id.dateOfCircular);
        TextView subject = (TextView) convertView.findViewById(R.id.subjectName);
        date.setText(dateList.get(position));
        subject.setText(subjectList.get(position));
        subject.setTypeface(null, Typeface.BOLD);
        return convertView;
    }
}
