/*
 * Binds portion records to a RecyclerView: five parallel string lists are read at one position to
 * fill a custom_portions row. onCreateViewHolder inflates the row and its ViewHolder finds the
 * text views once, and onBindViewHolder refills them for each position as rows are recycled.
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

public class MyAdapterPortions extends RecyclerView.Adapter<MyAdapterPortions.ViewHolder>
{


    private static final String TAG = "RecyclerViewAdapter";


    //vars
    ArrayList<String> mid = new ArrayList<>();
    ArrayList<String> mname = new ArrayList<>();
    ArrayList<String> mpoints = new ArrayList<>();
    ArrayList<String> mids = new ArrayList<>();
    ArrayList<String> msection = new ArrayList<>();
    private Context mContext;

    /**
     * The lists are stored as passed, not copied, replacing the empty defaults; mpoints receives
     * videoid and mids receives ids.
     */
    public MyAdapterPortions(Context context, ArrayList<String> portionid, ArrayList<String> portionname,
                             ArrayList<String> videoid, ArrayList<String> ids,
                             ArrayList<String> section)
    {
        mid = portionid;
        mname =  portionname;
        mpoints=videoid;
        mids=ids;
        msection=section;

        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached here; RecyclerView adds it to the parent when needed.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_portions, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: called.");
        holder.id.setText(mid.get(position));
        holder.name.setText(mname.get(position));
        // The video id goes into the view called point and the ids entry into the view called
        // date.
        holder.point.setText(mpoints.get(position));
        holder.date.setText(mids.get(position));
        // Each list must be at least as long as mid, or binding that row throws
        // IndexOutOfBoundsException.
        holder.section.setText(msection.get(position));
    }

    @Override
    public int getItemCount() {
        // The row count comes from mid only, so the other lists follow its length.
        return mid.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView id;
        TextView name;
        TextView point;
        TextView date;
        TextView section;
        /**
         * The five views are found once per inflated row and reused on every bind.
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
