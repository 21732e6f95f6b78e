/*
 * Adapter for a list of video rows. Each row is built from parallel lists read at the same
 * position: values gives the date, subjectList gives the topic, and path gives the address handed
 * to VimeoPlayer when the row is tapped. Rows alternate between two background colours. Every row
 * build also checks connectivity and shows a toast when there is no active connection.
 */
package com.galretra.school.saipuc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The row count comes from link, so values, subjectList and path must each hold at least as many
 * entries as link, or getView throws an IndexOutOfBoundsException.
 */
public class SubjectVimeovideoListvfxvideo extends ArrayAdapter<String> implements View.OnTouchListener {
    private final viewvimeovfxvideo mctx;
    ArrayList<String> subjectList, session, values;
    private final ArrayList<String> link,startTimes,path,chatroom,fulllink;
    private String studentname;
    private final String sname;

    public SubjectVimeovideoListvfxvideo(viewvimeovfxvideo mctx, ArrayList<String> link, ArrayList<String> aValues, ArrayList<String> subjectList, ArrayList<String> startTimes,ArrayList<String> path,ArrayList<String> chatroom,String sname,ArrayList<String> fulllink) {
        // Passing link to the superclass is what makes getCount return link's size.
        super(mctx, R.layout.custom_subject_class, link);
        this.mctx = mctx;
        this.subjectList = subjectList;
        this.values = aValues;
        this.link = link;
        this.startTimes = startTimes;
        this.path = path;
        this.chatroom = chatroom;
        this.sname=sname;
        this.fulllink = fulllink;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mctx);
        // A fresh row is inflated on every call and the recycled view argument is ignored, so no
        // row state carries over between positions.
        View rowView = inflater.inflate(R.layout.custom_subject_class, parent, false);
        String datetime = values.get(position);
        TextView classTextView = (TextView) rowView.findViewById(R.id.dateOfCircular);
        TextView details = (TextView) rowView.findViewById(R.id.subjectName);
        LinearLayout custem_circular_list = (LinearLayout) rowView.findViewById(R.id.custem_circular_list);

        // The stored "StudentName" preference wins; sname is used only when that key is absent.
        studentname=prefs.getString("StudentName", sname);

        custem_circular_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The path is read when the click happens, not when the row is built, so the
                 // list's contents at tap time decide the target.
                 String Url = path.get(position);
                Log.d(Url, "position Url");

                Uri webpage = Uri.parse(Url);
                Log.d(String.valueOf(webpage), "Webpage url");

                if (!Url.startsWith("http://") && !Url.startsWith("https://")) {
                    webpage = Uri.parse("https://" + Url);
                }
                else
                {
                    webpage = Uri.parse(path.get(position));
                }

                // the player receives the path exactly as stored
                Intent intent = new Intent(mctx.getApplicationContext(), VimeoPlayer.class);
                intent.putExtra("purl",Url);
                Log.d(String.valueOf(intent), "link");
                mctx.startActivity(intent);
            }
        });


        // The check runs on every row build, so while offline one toast can be queued for each row
        // the list draws.
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(getContext().CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if(activeNetwork == null || !activeNetwork.isConnected()){
            Toast.makeText(getContext(), "Internet is Not active" , Toast.LENGTH_LONG).show();
        }

        // Odd positions (1, 3, 5) get the light tint and even positions get grey; the shown number
        // is position+1, so position 0 reads "1".
        int pos = position % 2;
        if(pos == 1)
        {
            rowView.setBackgroundColor(Color.parseColor("#f3fbfb"));
            classTextView.setText( (position+1) + "   Date:   " +  datetime  + "\n     Topic  : " + subjectList.get(position));
            details.setTypeface(null, Typeface.BOLD);
            details.setTypeface(null, Typeface.BOLD);

        }
        else
        {
            // even
            rowView.setBackgroundColor(Color.parseColor("#dedede"));
            classTextView.setText( (position+1) + "   Date:   " +  datetime + "\n     Topic  : " + subjectList.get(position));
            details.setTypeface(null, Typeface.BOLD);

        }

        return rowView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch event for other handlers, so row clicks still fire.
        return false;
    }
}
