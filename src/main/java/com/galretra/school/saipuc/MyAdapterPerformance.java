/*
 * Binds performance records to a RecyclerView, reading five parallel string lists (ids, event
 * names, points, dates, sections) at the same position to fill one custom_performance row.
 * onCreateViewHolder inflates a row and its ViewHolder finds the five text views once, and
 * onBindViewHolder then fills them for each position, so a recycled holder is refilled without
 * another lookup.
 */
package com.galretra.school.saipuc;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class MyAdapterPerformance extends RecyclerView.Adapter<MyAdapterPerformance.ViewHolder> {

   private static final String TAG = "RecyclerViewAdapter";




    //vars
    ArrayList<String> mid = new ArrayList<>();
    ArrayList<String> mname = new ArrayList<>();
    ArrayList<String> mpoints = new ArrayList<>();
    ArrayList<String> mdate = new ArrayList<>();
    ArrayList<String> msection = new ArrayList<>();
    private Context mContext;

    /**
     * The caller's lists are kept as given, not copied, and replace the empty defaults.
     */
    public MyAdapterPerformance(Context context, ArrayList<String> ids, ArrayList<String> eventname, ArrayList<String> points, ArrayList<String> date, ArrayList<String> section) {
        mid = ids;
        mname =  eventname;
        mpoints=points;
        mdate=date;
        msection=section;

        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_performance, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: called.");
        // Every list is indexed with the same position, so a list shorter than mid throws
        // IndexOutOfBoundsException when that row is bound.
        holder.id.setText(mid.get(position));
        holder.name.setText(mname.get(position));
        holder.point.setText(mpoints.get(position));
        holder.date.setText(mdate.get(position));
        holder.section.setText(msection.get(position));
    }

    @Override
    public int getItemCount() {
        // The row count follows mid alone.
        return mid.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView id;
        TextView name;
        TextView point;
        TextView date;
        TextView section;
        /**
         * The lookups run once per inflated row and are reused on every later bind.
         */
        public ViewHolder(View itemView){
            super(itemView);
            id = itemView.findViewById(R.id.id);
            name =itemView.findViewById(R.id.name);
            point= itemView.findViewById(R.id.points);
            date = itemView.findViewById(R.id.date);
            section = itemView.findViewById(R.id.section);


        }
    }
}
