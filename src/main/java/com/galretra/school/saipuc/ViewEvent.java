/*
 * Lists the school's events by filling in ServerListActivity's hooks. url() chooses the school
 * code and builds the events script address. addRow appends each event's id to ids and its text to
 * rows at the same index, so a list position finds both. tap() opens EditEventApp for the tapped
 * id. show() adds a long press that confirms, then POSTs that id for deletion. After a delete
 * reply, the activity restarts with its own intent, which fetches the list again.
 */
package com.galretra.school.saipuc;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The school's events; a tap opens EditEventApp on the tapped event, a long tap deletes it after a
 * Yes (the id POSTed to deleteEventApp, the extra or else the session's) and shows the list again.
 */
public class ViewEvent extends ServerListActivity {
    /**
     * Event ids, parallel to rows: ids.get(position) is the event shown at that list position.
     */
    ArrayList<String> ids = new ArrayList<>();
    String schoolCodeString, schoolNameString;

    @Override
    String url() {
        // The SCHOOLCODE preference wins, then school_code, then the literal "School_code". The
        // chosen values are kept in fields because tap() passes them on to EditEventApp.
        schoolCodeString = prefs.getString("SCHOOLCODE", prefs.getString("school_code", "School_code"));
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        return prefs.getString("jsonurl", "url") + "/json_code_events.php?school_code=" + schoolCodeString;
    }

    @Override
    String arrayKey() {
        // Name of the JSON array in the server's answer that holds the events.
        return "eventsView";
    }

    @Override
    void addRow(JSONObject row) throws JSONException {
        // A missing key throws JSONException. ServerListActivity catches it and stops the whole
        // load, so no list is shown.
        ids.add(row.getString("id"));
        // Three lines per row: the event name; the date with "from - to" times, separated by two
        // spaces; and the description.
        rows.add(row.getString("event") + "\n" + row.getString("date") + "  " + row.getString("from_time") + " - "
                + row.getString("to_time") + "\n" + row.getString("description"));
    }

    @Override
    AdapterView.OnItemClickListener tap() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ViewEvent.this, EditEventApp.class);
                intent.putExtra("SCHOOLCODE", schoolCodeString);
                intent.putExtra("SCHOOLNAME", schoolNameString);
                // Only the id identifies the event to EditEventApp. The position is mapped through
                // ids.
                intent.putExtra("id", ids.get(position));
                // The update script address is passed on from preferences, falling back to its own
                // key name.
                intent.putExtra("updateEventApp", prefs.getString("updateEventApp", "updateEventApp"));
                startActivity(intent);
            }
        };
    }

    @Override
    void show() {
        // super.show() sets the adapter and tap listener first; the long-press listener is then
        // added to the same list.
        super.show();
        ((ListView) findViewById(R.id.grid_view_image_text)).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewEvent.this);
                builder.setTitle("Delete");
                builder.setMessage("Are You Sure Do you want to Delete ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is final so the dialog's listener can read it. The id is looked
                        // up when Yes is pressed.
                        delete(ids.get(position));
                    }
                });
                builder.setNegativeButton("No", null);
                builder.create().show();
                // Returning true consumes the long press, so it does not also count as a tap.
                return true;
            }
        });
    }

    private void delete(final String eventId) {
        // A "deleteEventApp" extra in the starting intent overrides the stored preference.
        String deleteEventApp = getIntent().hasExtra("deleteEventApp") ? getIntent().getStringExtra("deleteEventApp")
                : prefs.getString("deleteEventApp", "deleteEventApp");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, deleteEventApp,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(ViewEvent.this, response, Toast.LENGTH_LONG).show();
                        // Restarting with the same intent reruns onCreate and reloads the list
                        // without the deleted event. finish() removes this copy from the back
                        // stack.
                        startActivity(getIntent());
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ViewEvent.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                // Only the event id is posted.
                params.put("id", eventId);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
