/*
 * Shows a chat thread, one row per entry in the value list, with the message and time at the same
 * position. The appId entry decides the side: "No" leaves the message where the layout puts it and
 * aligns the time to the start, while any other value pins the message to the parent's right edge.
 */
package com.galretra.school.saipuc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class MyAdapterForChatViewParent extends ArrayAdapter<String> {

    ArrayList<String> values, user2, message, time, appId;

    public MyAdapterForChatViewParent(Context context, ArrayList<String> value, ArrayList<String> user2, ArrayList<String> message, ArrayList<String> appId, ArrayList<String> time) {
        super(context, R.layout.custom_chat_view, value);
        this.user2 = user2;
        this.message = message;
        this.time = time;
        this.appId = appId;

    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        @SuppressLint("ViewHolder") View myView = LayoutInflater.from(getContext()).inflate(R.layout.custom_chat_view, parent, false);
        String tvShow = getItem(position);

        RelativeLayout linearLayout = (RelativeLayout) myView.findViewById(R.id.linearStatus);
        TextView mess = (TextView) myView.findViewById(R.id.mess);
        TextView dateshow = (TextView) myView.findViewById(R.id.date);

        // equals is called on the entry, so a null appId at this position throws
        // NullPointerException; the match is case-sensitive.
        if (appId.get(position).equals("No")) {
            mess.setText(message.get(position));
            dateshow.setText(time.get(position));
            dateshow.setGravity(Gravity.START);
        } else {
            // These layout params belong to this freshly inflated view, so adding the rule changes
            // only this row.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mess.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mess.setText(message.get(position));
            dateshow.setText(time.get(position));
        }

        return myView;


    }

}
