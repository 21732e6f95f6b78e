/*
 * Lists chat entries by id, one row per id, writing the id into the stuid text.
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

import java.util.ArrayList;

class MyAdapterForChatParent extends ArrayAdapter<String> {

    ArrayList<String> imageArray;

    /**
     * Holds the profile image view of the row built last, since getView replaces it on every call.
     */
    ImageView profile_id;
    ArrayList<String> stuname;

    public MyAdapterForChatParent(Context context, ArrayList<String> id,ArrayList<String> student_image){

        // The id list becomes the adapter's items, so its size is the row count.
        super(context, R.layout.custom_chat, id);

        this.imageArray = student_image;


    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        View myView = LayoutInflater.from(getContext()).inflate(R.layout.custom_chat, parent, false);

        String tvShow = getItem(position);

        TextView cktextView = (TextView)myView.findViewById(R.id.stuid);
        TextView cktextView_name = (TextView)myView.findViewById(R.id.stuname);

        profile_id = (ImageView) myView.findViewById(R.id.profile_id);

        cktextView.setText(tvShow);

        return myView;
    }
}
