/*
 * Builds one row per assignment showing the subject and date at the same position, with both texts
 * in bold. Each getView call inflates a new row and checks connectivity, showing a toast when no
 * network is connected.
 */
package com.galretra.school.saipuc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * The assignment list sets the row count, but rows show only subjectList and dateList at the
 * same position. Both must be at least as long as the assignment list.
 */
public class MyAdapterForAssignment extends ArrayAdapter<String> {
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> subjectList = new ArrayList<>();
    ArrayList<String> assList = new ArrayList<>();

    ArrayList<String> session,motherNameStringTextView, studentSexStringTextView, dateOfBirthStringTextView;

    public MyAdapterForAssignment(Context context, ArrayList<String> date, ArrayList<String> assignments, ArrayList<String> subject) {
        // The assignments list becomes the adapter's items and sets the row count; the subject and
        // date lists are stored as given.
        super(context, R.layout.custom_assiparent, assignments);
        this.subjectList = subject;
        this.dateList = date;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        @SuppressLint("ViewHolder") View myView = LayoutInflater.from(getContext()).inflate(R.layout.custom_assiparent, parent, false);
        String tvShow = getItem(position);
        TextView subject = (TextView) myView.findViewById(R.id.sub3);
        TextView assignment = (TextView) myView.findViewById(R.id.assign4);

        ImageView assiginging = myView.findViewById(R.id.assiging);

        // The check runs for every row drawn, so with no connection each visible row shows its own
        // toast.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (!isConnected) {
            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }
        // Odd and even positions set the same texts and bold style, so rows look alike whatever
        // their parity.
        if (position % 2 == 1) {
            subject.setText(subjectList.get(position));
            // The empty-string prefix turns the date into text; a null entry shows as "null".
            assignment.setText("" +dateList.get(position));

            subject.setTypeface(null, Typeface.BOLD);
            assignment.setTypeface(null, Typeface.BOLD) ;
        } else {
            subject.setText(subjectList.get(position));
            assignment.setText("" +dateList.get(position));



            subject.setTypeface(null, Typeface.BOLD);
            assignment.setTypeface(null, Typeface.BOLD);
        }


        return myView;
    }

}
