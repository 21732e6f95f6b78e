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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class SubjectOnlineClassList  extends ArrayAdapter<String> {

    private final ViewOnlineClass mctx;
    ArrayList<String> session,subjectList;
    private final ArrayList<String> link,startTimes,path,chatroom,fulllink;
    ArrayList<String> values;

    private String studentname;
    private final String sname;


    public SubjectOnlineClassList(ViewOnlineClass context,
                                        ArrayList<String>linkteacher1, ArrayList<String> dates, ArrayList<String> subjectList, ArrayList<String> startTimes, ArrayList<String> paths, ArrayList<String> chatrooms, String snames, ArrayList<String> fulllinks) {
        // The row count comes from linkteacher1, which is the list passed to ArrayAdapter.
        super(context, R.layout.custom_subject_class, linkteacher1);

        this.mctx = context;

        this.subjectList=subjectList;
        this.values=dates;
        this.link=linkteacher1;

        this.startTimes=startTimes;
        this.path=paths;
        this.chatroom=chatrooms;
        this.sname=snames;
        this.fulllink=fulllinks;

    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( mctx );
        // A new row view is inflated on every call; the view argument passed in is not used.
        View customView = inflater.inflate(R.layout.custom_subject_class, parent, false);
        String date = values.get(position);


        final TextView startTime = (TextView) customView.findViewById(R.id.dateOfCircular);
        final TextView subjectName = (TextView) customView.findViewById(R.id.subjectName);
        final LinearLayout custemLinear=(LinearLayout)customView.findViewById(R.id.custem_circular_list);

         // Reads the StudentName preference, falling back to the name given to the constructor.
         studentname=prefs.getString("StudentName",sname);

        custemLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured as final, so the paths entry is looked up at click time for
                // that row.
                String paths=path.get(position);
                Uri uri;
                Uri.parse(paths);
                Toast.makeText(mctx,"Opening : "+path.get(position),Toast.LENGTH_LONG).show();
                // links without a scheme are opened over https
                if (paths.startsWith("http://") || paths.startsWith("https://")) {
                     uri = Uri.parse(path.get(position));
                } else {
                    uri = Uri.parse("https://" + paths);
                }
                Intent i=new Intent(Intent.ACTION_VIEW,uri);
                // resolveActivity returns null when no app can show the URI. In that case the tap
                // shows only the toast.
                if (i.resolveActivity(mctx.getPackageManager())!=null)
                {
                    mctx.startActivity(i);
                }
            }
        });
        // This check runs for every row bound, so while offline, scrolling can queue one toast per
        // row.
        ConnectivityManager connMgr = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            Toast.makeText(getContext(),"Internet is Not active",Toast.LENGTH_LONG).show();

        }
        // Odd positions get #f3fbfb and even positions #dedede. Position 0 is grey, position 1
        // light, and so on alternately.
        int i=position % 2;
        if(i ==1){
            //row odd number color
            customView.setBackgroundColor(Color.parseColor("#f3fbfb"));
            // The text reads position+1, the dates entry after "Date:", and then the
            // startTimes and linkteacher1 entries as a range.
            startTime.setText((position+1)+"   "+"Date:   "+date+ "\n  Time " +startTimes.get(position)+" - "+link.get(position));

            subjectName.setTypeface(null, Typeface.BOLD);
            subjectName.setTypeface(null, Typeface.BOLD);

        }else {
            //rest of even numbers
            customView.setBackgroundColor(Color.parseColor("#dedede"));
            // Example: position 0 with date d, start 10:00 and linkteacher1 entry 10:45 shows "1
            // Date:   d" and then "Time 10:00 - 10:45" on the next line.
            startTime.setText((position+1)+"   "+"Date:   "+date+ "\n  Time " +startTimes.get(position)+" - "+link.get(position));

            subjectName.setTypeface(null, Typeface.BOLD);
        }
        return customView;
    }
}
