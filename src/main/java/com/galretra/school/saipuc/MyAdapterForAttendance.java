/*
 * Builds one attendance row per month, showing the month with the present, absent and percentage
 * values at the same position. Rows alternate background colours by position, and each getView
 * call checks connectivity and toasts when offline.
 */
package com.galretra.school.saipuc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class MyAdapterForAttendance extends ArrayAdapter<String> {
    ArrayList<String>classtaken,present,perentage,absent;

    public MyAdapterForAttendance(Context context,ArrayList<String> months, ArrayList<String>classtaken, ArrayList<String> present, ArrayList<String> absent,ArrayList<String> perentage) {
        // months is the item list and sets the row count; present, absent and perentage must each
        // be at least that long or getView throws IndexOutOfBoundsException.
        super(context, R.layout.custom_attendance_indivi, months);
        this.classtaken = classtaken;
        this.present = present;
        this.absent = absent;
        this.perentage = perentage;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        // A new view is inflated for each call; convertView is ignored.
        @SuppressLint("ViewHolder") View myView = LayoutInflater.from(getContext()).inflate(R.layout.custom_attendance_indivi, parent, false);
        String tvShow = getItem(position);

        // Runs per row, so each row drawn while offline shows a toast.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (!isConnected) {
            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }


        LinearLayout row =  myView.findViewById(R.id.custom_layout);
        TextView month1;
        TextView textView1;
        TextView textView2;
        TextView textView3;
        month1 = (TextView) myView.findViewById(R.id.month);
        textView1 = (TextView) myView.findViewById(R.id.present);
        textView2 = (TextView) myView.findViewById(R.id.Absent);
        textView3 = (TextView) myView.findViewById(R.id.Percentage);


        // Odd positions get the lighter colour and even ones the grey, so row 0 is grey, row 1
        // light, row 2 grey, and so on; both branches set the same texts.
        if (position % 2 == 1) {
            myView.setBackgroundColor(Color.parseColor("#f3fbfb"));
            month1.setText(tvShow);
            textView1.setText(present.get(position));
            textView2.setText(absent.get(position));
            textView3.setText(perentage.get(position));

        } else {
            myView.setBackgroundColor(Color.parseColor("#dedede"));
            month1.setText(tvShow);
            textView1.setText(present.get(position));
            textView2.setText(absent.get(position));
            textView3.setText(perentage.get(position));
        }


        return myView;
    }
}
