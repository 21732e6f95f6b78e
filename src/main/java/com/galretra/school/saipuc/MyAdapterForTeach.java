/*
 * Fills a list with one row per teacher id, taking the teacher's name and post from two further
 * lists at the same index. Each call to getView inflates a fresh custom_teach row and checks the
 * active network, showing a long toast whenever no connection is up.
 */
package com.galretra.school.saipuc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MyAdapterForTeach extends ArrayAdapter<String>
{

    /**
     * Read by row position together with posst, so both lists must hold at least as many entries
     * as the id list handed to the superclass, or get() throws.
     */
    ArrayList<String> tname;
    ArrayList<String> posst;

    public MyAdapterForTeach(Context context, ArrayList<String> ids, ArrayList<String> teachname, ArrayList<String> post)
    {
        super(context, R.layout.custom_teach, ids);
        this.tname=teachname;
        this.posst=post;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call; the convertView passed in is replaced rather than
        // refilled.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_teach, parent, false);
        String id = getItem(position);
        TextView textView = (TextView) convertView.findViewById(R.id.teachid);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView post = (TextView) convertView.findViewById(R.id.post);
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // The check runs once per row built, so with no connection a list of five rows raises five
        // toasts.
        if (networkInfo == null || !networkInfo.isConnected())
        {

            Toast toast = Toast.makeText(getContext(),"Internet is Not active",Toast.LENGTH_LONG);
            toast.show();

        }

        textView.setText(id);
        // The three lists are parallel: index i of each describes the same teacher.
        name.setText(tname.get(position));
        post.setText(posst.get(position));
        return convertView;
    }
}
