/*
 * Lists assignments through ServerListActivity's hooks. url adds class and section to the address,
 * and addRow fills three lists for each JSON item. adapter and tap then read those lists back by
 * position. The lists have to grow together in addRow so that one position means the same
 * assignment in each of them.
 */
package com.galretra.school.saipuc;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The assignments of the student's class and section, from the server script in extra assignUrl.
 * rows holds the assignment texts; a tap shows the assignment's subject and text in a dialog.
 */
public class AssignmentMenu extends ServerListActivity {
    /**
     * dateList and subjectList run parallel to rows: index i in each holds the same assignment's
     * date and subject.
     */
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> subjectList = new ArrayList<>();

    @Override
    String url() {
        return withClassAndSection(getIntent().getStringExtra("assignUrl"));
    }

    @Override
    String arrayKey() {
        return "StudentAssignment";
    }

    @Override
    void addRow(JSONObject item) throws JSONException {
        subjectList.add(item.getString("sub"));
        rows.add(item.getString("ass"));
        dateList.add(item.getString("date"));
    }

    @Override
    ListAdapter adapter() {
        return new MyAdapterForAssignment(this, dateList, rows, subjectList);
    }

    @Override
    AdapterView.OnItemClickListener tap() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The view is inflated without a parent because the dialog gives it its window
                // through setView.
                View messageView = LayoutInflater.from(AssignmentMenu.this).inflate(R.layout.custom_dialog_assign, null);
                ((TextView) messageView.findViewById(R.id.sub3)).setText(subjectList.get(position));
                ((TextView) messageView.findViewById(R.id.assign4)).setText(rows.get(position));
                final AlertDialog alertDialog = new AlertDialog.Builder(AssignmentMenu.this).setView(messageView).create();
                // The window background is made transparent so that only the custom layout's own
                // background shows around the content.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                // The close control is inside messageView. alertDialog is final so this listener
                // can dismiss the dialog it belongs to.
                messageView.findViewById(R.id.assiging).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        };
    }
}
