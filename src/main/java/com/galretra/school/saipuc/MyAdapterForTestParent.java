/*
 * Fills a list with one custom_test row per entry of qn, placing the entry in the row's id text
 * view.
 */
package com.galretra.school.saipuc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

class MyAdapterForTestParent extends ArrayAdapter<String> {

    ArrayList<String> stuname;
    ImageView profile_id;
    ArrayList<String> imageArray;
    /**
     * Row count and text come only from qn; imageArray is kept in a field.
     */
    public MyAdapterForTestParent(Context context, ArrayList<String> qn,  ArrayList<String> imageArray) {
        super(context, R.layout.custom_test, qn);
        this.imageArray=imageArray;

    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_test, parent, false);
        String id = getItem(position);
        TextView textView = (TextView) convertView.findViewById(R.id.stuid);
        TextView name = (TextView) convertView.findViewById(R.id.stuname);
        // Each call overwrites profile_id, so afterwards it holds the image view of the last row
        // inflated.
        profile_id=(ImageView)convertView.findViewById(R.id.profile_id);

        textView.setText(id);


        return convertView;
    }
}
