/*
 * Lists file names as rows, each reading "File Name:" followed by the item with the label in bold.
 * The title text in the layout is hidden.
 */
package com.galretra.school.saipuc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class MyAdapterForCircuFiles extends ArrayAdapter<String> {

    /**
     * tvShow is shared and overwritten by each getView call with that row's item; schoolNameString
     * is kept from the constructor.
     */
    String schoolNameString, tvShow;

    public MyAdapterForCircuFiles(Context context, ArrayList<String> images, String schoolName) {
        super(context, R.layout.custom_file_delete, images);

        this.schoolNameString = schoolName;

    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        @SuppressLint("ViewHolder") View myView = LayoutInflater.from(getContext()).inflate(R.layout.custom_file_delete, parent, false);
        tvShow = getItem(position);

        TextView title = myView.findViewById(R.id.subjecttext);
        TextView subject = myView.findViewById(R.id.messagetext);
        ImageView view = myView.findViewById(R.id.viewimg);

        title.setVisibility(View.GONE);

        String str = "File Name:" + tvShow;


        // bold the "File Name:" label (first 10 characters)
        SpannableString spannableString = new SpannableString(str);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // The span ends at index 10, the length of the label, so it stays inside the string even
        // for a null item, which gives "File Name:null".
        spannableString.setSpan(boldSpan, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        subject.setText(spannableString);


        return myView;
    }
}
