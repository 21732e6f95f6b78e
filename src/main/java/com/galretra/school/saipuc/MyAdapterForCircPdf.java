/*
 * Lists named files with a 1-based number before each name, alternating row backgrounds by
 * position and showing a toast for each row drawn while no network is connected.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Rows show numbered names from imageNameList. imageUrlList is kept with entries at matching
 * positions.
 */
public class MyAdapterForCircPdf extends ArrayAdapter<String> {
    ArrayList<String> session;

    ArrayList<String> imageUrlList;

    public MyAdapterForCircPdf(Context context, ArrayList<String> imageNameList, ArrayList<String> imageUrlList) {
        // imageNameList is the item list and sets the row count; imageUrlList is only stored here.
        super(context, R.layout.custom_notes, imageNameList);
        this.imageUrlList = imageUrlList;

    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        // Each call inflates a new row; convertView is not reused.
        @SuppressLint("ViewHolder") View myView = LayoutInflater.from(getContext()).inflate(R.layout.custom_notes, parent, false);
        String tvShow = getItem(position);

        TextView notesTextView = (TextView) myView.findViewById(R.id.notesTextView);
        ImageView imageView = (ImageView) myView.findViewById(R.id.imagedis);
        // The connectivity check runs before any text is set, and the row still renders offline.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (!isConnected) {
            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }

        // Position 0 is drawn grey as number 1 and position 1 light as number 2; for example, an
        // item "Fees" at position 4 shows as "5.   Fees" on grey.
        if (position % 2 == 1) {
            myView.setBackgroundColor(Color.parseColor("#f3fbfb"));
            notesTextView.setText((position + 1) + ".   " + tvShow);

        } else {
            myView.setBackgroundColor(Color.parseColor("#dedede"));
            notesTextView.setText((position + 1) + ".   " + tvShow);

        }

        return myView;
    }
}
