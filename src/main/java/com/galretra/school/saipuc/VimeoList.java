/*
 * Binds each row of a list of video links: a date from values, a bold title from subjectList, and
 * a tap that starts VimeoPlayer with that row's link. The link list backs the ArrayAdapter, so its
 * size sets the row count, and values and subjectList must hold at least as many entries at the
 * same indices.
 */
package com.galretra.school.saipuc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VimeoList extends ArrayAdapter<String> {

    private Context mctx;
    ArrayList<String> subjectList;
    ArrayList<String> session;
    ArrayList<String> values;
    private ArrayList<String> link;
    private int currentlySelectedPosition;
    YouTubeThumbnailView youTubeThumbnailView;
    private YouTubeThumbnailView.OnInitializedListener thumbnailListener;
    private Map<YouTubeThumbnailView, YouTubeThumbnailLoader> thumbnailViewToLoaderMap;


    public VimeoList(Context context, ArrayList<String> link, ArrayList<String> values, ArrayList<String> subjectList) {
        // Passing link to super makes getCount equal link.size(), so a shorter values or
        // subjectList throws IndexOutOfBoundsException in getView.
        super(context, R.layout.adapter_vimeo_list, link);
        this.mctx = context;
        this.subjectList = subjectList;
        this.values = values;
        this.link = link;
        thumbnailViewToLoaderMap = new HashMap<>();
    }

    @Override
    public View getView(final int position, View listViewItem,ViewGroup parent) {
        // Inflate the row layout
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // The recycled row in listViewItem is ignored; every call inflates a fresh row.
        View listViewItem2 = layoutInflater.inflate(R.layout.adapter_vimeo_list, parent, false);


        String dateText = values.get(position);
            TextView date = (TextView) listViewItem2.findViewById(R.id.dateOfCircular);
            TextView subject = (TextView) listViewItem2.findViewById(R.id.subjectName);
            LinearLayout rowLayout = (LinearLayout) listViewItem2.findViewById(R.id.custem_circular_list);
            // Tapping the row opens VimeoPlayer with this row's link passed as "purl".
            rowLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(mctx, VimeoPlayer.class);
                    // position is final and captured per row, so each listener opens its own row's
                    // link.
                    intent.putExtra("purl", link.get(position));
                    mctx.startActivity(intent);
                }
            });

            // Checked on every getView call, so while offline each row bound, including on scroll,
            // shows another toast.
            ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
            }

            // Both branches bind the same date, title and bold style, so odd and even rows look
            // alike.
            if (position % 2 == 1) {
                date.setText(dateText);
                subject.setText(subjectList.get(position));
                subject.setTypeface(null, Typeface.BOLD);

            } else {
                date.setText(dateText);
                subject.setText(subjectList.get(position));
                subject.setTypeface(null, Typeface.BOLD);
            }

        return listViewItem2;
    }
}
