/*
 * Adapter that draws one row for each entry of the list passed as link, for the Viewvimeovideo
 * screen. Each row shows its number, the date from values and the topic from subjectList at the
 * same position. A tap on the row starts VimeoPlayer with that position's entry from path. getView
 * inflates a fresh row on every call and also checks connectivity, showing a toast when the device
 * is offline.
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

public class SubjectVimeovideoList extends ArrayAdapter<String> implements View.OnTouchListener {

    /**
     * The owning screen; it supplies the preferences and starts the player activity.
     */
    private final Viewvimeovideo mctx;
    /**
     * The backing list handed to ArrayAdapter, so its size sets the row count; values, subjectList
     * and path are read at the same positions and must be at least as long.
     */
    private final ArrayList<String> link;
    private final ArrayList<String> startTimes;
    private final String sname;
    private final ArrayList<String> path;
    private final ArrayList<String> chatroom;
    private final ArrayList<String> fulllink;
    ArrayList<String> session;
    ArrayList<String> values;
    ArrayList<String> subjectList;
    private String studentname;

    public SubjectVimeovideoList(Viewvimeovideo context, ArrayList<String> link, ArrayList<String> values, ArrayList<String> subjectList, ArrayList<String> startTimes, ArrayList<String> path, ArrayList<String> chatroom, String sname, ArrayList<String> fulllink) {
        super(context, R.layout.custom_subject_class, link);

        this.mctx = context;
        this.subjectList = subjectList;
        this.values = values;
        this.link = link;
        this.startTimes = startTimes;
        this.path = path;
        this.chatroom = chatroom;
        this.sname = sname;
        this.fulllink = fulllink;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mctx);
        // A new row view is inflated on every call; the recycled view argument is never reused.
        View customView = inflater.inflate(R.layout.custom_subject_class, parent, false);
        final String singleItem = values.get(position);

        TextView textViewOfCircular = (TextView) customView.findViewById(R.id.dateOfCircular);
        TextView subjectName = (TextView) customView.findViewById(R.id.subjectName);
        LinearLayout linResultview = (LinearLayout) customView.findViewById(R.id.custem_circular_list);
        // Falls back to the name passed to the constructor when no "StudentName" preference is
        // stored.
        studentname = prefs.getString("StudentName", sname);
        linResultview.setOnClickListener(new View.OnClickListener() {

            @Override


            public void onClick(View v) {
                // position is captured as final, so each row's listener reads its own entry of
                // path.
                String urll = path.get(position);
                Log.d(urll, "position Url");
                Uri webPage = Uri.parse(urll);
                Log.d(String.valueOf(webPage), "Webpage url");
                Uri webpage;

                if (!urll.startsWith("http://") && !urll.startsWith("https://")) {
                    webpage = Uri.parse("https://" + urll);
                } else {

                    webpage = Uri.parse(path.get(position));
                }

                Intent intent = new Intent(mctx.getApplicationContext(), VimeoPlayer.class);
                // The path entry is passed to the player exactly as read from the list, under the
                // key "purl".
                intent.putExtra("purl", urll);
                Log.d(String.valueOf(intent), "link");
                mctx.startActivity(intent);
            }
        });

        // This check runs for every row drawn, so scrolling while offline can show the toast again
        // and again.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }
        // alternate row background colours
        if (position % 2 == 1) {
            // Odd positions get the lighter colour, so the first row, at position 0, is grey.
            customView.setBackgroundColor(Color.parseColor("#f3fbfb"));


            // Numbering starts at 1: position 2 with date "d" and topic "t" reads "3   Date:   d",
            // then a new line with "     Topic  : t".
            textViewOfCircular.setText((position + 1) + "   Date:   " + singleItem + "\n     Topic  : " + subjectList.get(position));
            subjectName.setTypeface(null, Typeface.BOLD);
            subjectName.setTypeface(null, Typeface.BOLD);


        } else {


            customView.setBackgroundColor(Color.parseColor("#dedede"));

            textViewOfCircular.setText((position + 1) + "   Date:   " + singleItem + "\n     Topic  : " + subjectList.get(position));

            subjectName.setTypeface(null, Typeface.BOLD);


        }

        return customView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


}
