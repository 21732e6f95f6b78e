/*
 * An ArrayAdapter whose items are the test names. getView reads the count and duration lists at
 * the same position, so both must be at least as long as the name list, or get throws.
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
 * One row per test: its name, and the question count and duration at the same position.
 */
public class MyAdapterForExamination extends ArrayAdapter<String> {

    ArrayList<String> totalArray;
    ArrayList<String> durationArray;

    public MyAdapterForExamination(Context context, ArrayList<String> testNames, ArrayList<String> totalArray, ArrayList<String> durationArray) {
        super(context, R.layout.custom_examination, testNames);
        this.totalArray = totalArray;
        this.durationArray = durationArray;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused when one is passed in. inflate with attachToRoot false takes
        // the layout params from the parent and leaves attaching the row to the list.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_examination, parent, false);
        }
        TextView testName = (TextView) convertView.findViewById(R.id.testName);
        TextView totalQue = (TextView) convertView.findViewById(R.id.totalQue);
        TextView duration = (TextView) convertView.findViewById(R.id.duration);
        testName.setText(getItem(position));
        // A count of "20" shows as "Questions: 20". The text is set on every call, so a recycled
        // row never keeps another test's values.
        totalQue.setText("Questions: " + totalArray.get(position));
        duration.setText("Duration: " + durationArray.get(position));
        return convertView;
    }
}
