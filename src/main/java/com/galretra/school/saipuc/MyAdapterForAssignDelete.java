/*
 * Builds the rows of a deletable assignment list and sends the delete request for a chosen row.
 * The classes list given to the constructor sets the row count, and the section, subject, date, id
 * and message lists are read at the same position, so each must be at least as long. Tapping a
 * row's view image opens a popup with that row's subject and message. Tapping its delete image
 * asks for confirmation, then uploadDetails posts the row id and, on success, opens
 * ViewAssignentsToDelete with the school name, school code and delete_assign_app value.
 */
package com.galretra.school.saipuc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class MyAdapterForAssignDelete extends ArrayAdapter<String> {
    ArrayList<String> sectionArray, subjectArray, dateArray;
    /**
     * dateString, subjectString, idString and tvShow are shared by all rows: each getView call
     * overwrites them with its own position's values, so after drawing they hold whichever row was
     * built last.
     */
    String dateString, subjectString, idString, schoolNameString, schoolCodeString, tvShow;
    ArrayList<String> idArray;
    ArrayList<String> messageArray;
    String delete_assign_app;
    /**
     * Kept so uploadDetails can read the default shared preferences.
     */
    private final Context context;

    public MyAdapterForAssignDelete(Context context, ArrayList<String> classes, ArrayList<String> sectionArray,
                                    ArrayList<String> subjectArray, ArrayList<String> dateArray, String schoolNameString,
                                    String schoolCodeString, ArrayList<String> idArray, ArrayList<String> messageArray, String delete_assign_app) {
        // The classes list becomes the adapter's items, so getCount and getItem come from it.
        super(context, R.layout.custom_assignment_delete, classes);
        this.sectionArray = sectionArray;
        this.subjectArray = subjectArray;
        this.dateArray = dateArray;
        this.schoolNameString = schoolNameString;
        this.schoolCodeString = schoolCodeString;
        this.idArray = idArray;
        this.messageArray = messageArray;
        this.delete_assign_app = delete_assign_app;
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused, so each row's texts
        // and listeners start fresh.
        @SuppressLint("ViewHolder") View myView = LayoutInflater.from(getContext()).inflate(R.layout.custom_assignment_delete, parent, false);
        tvShow = getItem(position);
        TextView classesTextView = myView.findViewById(R.id.classstext);
        TextView sectionTextView = myView.findViewById(R.id.sectiontext);
        TextView dateTextView = myView.findViewById(R.id.date);
        TextView subjectTextView = myView.findViewById(R.id.subjectName);
        ImageView iv = myView.findViewById(R.id.but);
        ImageView viewimg = myView.findViewById(R.id.viewimg);
        classesTextView.setText("Class : " + tvShow);
        // Parallel lists are read at this row's position; a list shorter than classes throws
        // IndexOutOfBoundsException here.
        sectionTextView.setText("Section : " + sectionArray.get(position));
        subjectTextView.setText("Subject : " + subjectArray.get(position));
        dateTextView.setText(dateArray.get(position));


        viewimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup layout is inflated without a parent because the dialog supplies its
                // own window.
                View messageView = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_assign, null);

                final TextView popupSubject = messageView.findViewById(R.id.sub3);
                final TextView popupMessage = messageView.findViewById(R.id.assign4);

                final ImageView dismiss = messageView.findViewById(R.id.assiging);

                popupSubject.setText(subjectArray.get(position));
                popupMessage.setText(messageArray.get(position));
                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setView(messageView);
                // Cancel sends an ACTION_MAIN home intent, so the device home screen comes
                // forward; FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the context is
                // not an Activity.
                builder.setNegativeButton(" Cancel ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(startMain);
                    }
                });

                final AlertDialog alertDialog = builder.create();
                // A transparent window background lets the custom layout show instead of the
                // default dialog frame.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                alertDialog.show();

                // The close image inside the layout also dismisses this popup.
                dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        });
        // The shared fields are set for this position; the delete handler below reads the subject,
        // date and id for its own row again before using them.
        subjectString = subjectArray.get(position);

        dateString = dateArray.get(position);

        idString = idArray.get(position);


        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectString = subjectArray.get(position);

                dateString = dateArray.get(position);

                Log.d("Date", dateString);
                Log.d("subject", subjectString);
                Log.d("class", tvShow);

                Log.d("idString", idString);

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                builder.setTitle("Delete");
                builder.setMessage("Are You Sure Do you want to Delete ?");
                builder.setIcon(R.drawable.logonew);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // idString is re-read for this row right before the request because later
                        // getView calls overwrite the shared field; without this the id of the
                        // last row drawn would be sent.
                        idString = idArray.get(position);
                        uploadDetails();
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();
            }

        });
        return myView;
    }

    /**
     * Sends one POST for the id currently in idString, so callers must set idString first. The
     * base comes from the "jsonurl" preference, or the literal "url" when unset; for example base
     * B and id 7 give B/delete_assign_app.php?id=7.
     */
    private void uploadDetails() {
        //creating a string request to send request to the url
        final String serverUrl = PreferenceManager.getDefaultSharedPreferences(context).getString("jsonurl","url")+"/delete_assign_app.php?id="+idString;
        // Not cancelable, so it stays until one of the two listeners below dismisses it.
        final ProgressDialog loading = ProgressDialog.show(getContext(), "Deleting...", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, serverUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //hiding the progressbar after completion
                        loading.dismiss();
                        // The response body is not inspected; any success starts
                        // ViewAssignentsToDelete with the same three extras this adapter was built
                        // with.
                        Intent intent = new Intent(getContext(), ViewAssignentsToDelete.class);
                        intent.putExtra("SCHOOLNAME", schoolNameString);
                        intent.putExtra("SCHOOLCODE", schoolCodeString);
                        intent.putExtra("delete_assign_app", delete_assign_app);
                        getContext().startActivity(intent);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On error the progress dialog closes, the list stays as it is and the
                        // error is shown.
                        loading.dismiss();
                        Toast.makeText(getContext(), volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new Hashtable<String, String>();

                //Adding parameters
                params.put("id", idString);

                //returning parameters
                return params;
            }
        };

        //adding the string request to the app's one request queue
        MySingleTon.getmInstance(getContext()).addToRequestQue(stringRequest);
    }

}
