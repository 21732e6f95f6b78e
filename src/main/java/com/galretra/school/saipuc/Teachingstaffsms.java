/*
 * Sends the text typed into the msg field as a POST to the school server's staff_sms.php through
 * Volley, and toasts the server's reply as-is. The server base and school code come from the
 * default preferences. staff() supplies the group parameter and is the one point a subclass
 * changes to reach another group with the same screen. The field is cleared only after a reply
 * arrives, so after an error the typed text stays for another try.
 */
package com.galretra.school.saipuc;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Hashtable;
import java.util.Map;

/**
 * A message to the teaching staff of the session's school, POSTed to staff_sms.php; the server's
 * answer is shown as it is.
 */
public class Teachingstaffsms extends AppCompatActivity {
    EditText editText;
    SharedPreferences prefs;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_sms);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));
        editText = (EditText) findViewById(R.id.msg);
        findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadDetails();
            }
        });
    }

    /**
     * Value of the "staff" POST parameter. It is protected so that a subclass can override it.
     */
    protected String staff() {
        return "teaching";
    }

    private void uploadDetails() {
        // The base URL is read from preferences at send time. With no jsonurl stored, the request
        // goes to "url/staff_sms.php".
        StringRequest stringRequest = new StringRequest(Request.Method.POST, prefs.getString("jsonurl", "url") + "/staff_sms.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(Teachingstaffsms.this, response, Toast.LENGTH_LONG).show();
                        // Clearing here, rather than when the button is pressed, keeps the text
                        // until the server has answered.
                        editText.setText("");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // String.valueOf guards against a null message; the toast then reads
                        // "null" instead of throwing.
                        Toast.makeText(Teachingstaffsms.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body, so the field's text is read
                // then. Surrounding spaces are trimmed, and an empty message is still sent.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("staff", staff());
                params.put("school_code", prefs.getString("school_code", "school_code"));
                params.put("message", editText.getText().toString().trim());
                return params;
            }
        };
        // A new request queue is created for each send.
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
