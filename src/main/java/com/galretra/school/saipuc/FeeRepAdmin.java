/*
 * Lets an administrator pick a fee head and a date, then opens dayWiseHead with them and the
 * school details. onCreate loads the school code and name from preferences, then getData queues a
 * Volley request for that school's fee heads. The response's "classSection" array fills both
 * feeHeads and the spinner. A spinner selection copies the chosen head into textViewName, and
 * Datepickerdob reports a picked date into startDate through onDateChangeListenerr. Submit sends
 * the current text of both TextViews.
 */
package com.galretra.school.saipuc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeeRepAdmin extends AppCompatActivity implements AdapterView.OnItemSelectedListener, Datepickerdob.OnDateChangeListenerInterface {
    TextView textViewName, startDate;
    private Spinner spinner;
    private JSONArray result;
    private ArrayList<String> feeHeads;
    SharedPreferences prefs;
    Button submit;
    String schoolCodeString, schoolNameString;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_fee_rep_admin );
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The lookup falls back in a chain: "SCHOOLCODE" if stored, else "school_code", else the
        // literal "School_code".
        schoolCodeString = prefs.getString("SCHOOLCODE", prefs.getString("school_code","School_code"));
        schoolNameString = prefs.getString("SCHOOLNAME","SCHOOLNAME");
        submit = (Button) findViewById(R.id.button_cha);
        spinner = (Spinner) findViewById(R.id.spinner);
        feeHeads = new ArrayList<String>();
        spinner.setOnItemSelectedListener(this);
        textViewName = (TextView) findViewById(R.id.textViewName);
        startDate = (TextView) findViewById(R.id.startdates);
        // The request only queues here. Its response is delivered on the main thread after
        // onCreate returns, so the listeners set below are in place by then.
        getData();

        startDate.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                Datepickerdob myDatepicker = new Datepickerdob ();
                myDatepicker.show ( getSupportFragmentManager (), "datePicker" );
            }
        } );

        submit.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent ( FeeRepAdmin.this, dayWiseHead.class );
                // HEAD and DATE are read from the views at tap time. If no head was selected or no
                // date picked, whatever those TextViews show, even empty text, is sent.
                intent.putExtra ( "SCHOOLCODE", schoolCodeString);
                intent.putExtra ( "SCHOOLNAME",schoolNameString );
                intent.putExtra ( "DATE", startDate.getText ().toString () );
                intent.putExtra ( "HEAD", textViewName.getText ().toString () );
                startActivity ( intent );
            }
        } );

    }

    @Override
    public void onDateChangeListenerr(String string) {
        // Datepickerdob supplies the formatted date string, and it is shown as given. That same
        // text later goes out as "DATE".
        startDate.setText ( string );
    }

    private void getData(){

        try {
            // The school code is appended without encoding, and the host and path are fixed rather
            // than taken from preferences.
            StringRequest stringRequest = new StringRequest( "https://www.college.example/portal/apptest/feeHead.php?school_code="+ this.schoolCodeString,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject j = null;
                                j = new JSONObject(response);
                                // result is kept in the field because getName reads fee_h back
                                // from it by spinner position.
                                result = j.getJSONArray("classSection");
                                getFeeHeads(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(FeeRepAdmin.this, "Some thing went wrong", Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // On an error the spinner stays empty and the error is shown.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(FeeRepAdmin.this, error.toString(), Toast.LENGTH_LONG).show();
                        }
                    });

            // The request goes onto the queue held by MySingleTon. Volley calls the listeners on
            // the main thread, so they can touch views directly.
            MySingleTon.getmInstance(this).addToRequestQue(stringRequest);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Appends to feeHeads, so a second call would duplicate entries; the adapter is rebuilt each
     * time.
     */
    private void getFeeHeads(JSONArray j) throws JSONException {
        // A missing "fee_h" in any entry throws JSONException. That exception reaches onResponse's
        // catch, and the adapter is not set.
        for(int i=0;i<j.length();i++){
            JSONObject jsonObject = j.getJSONObject(i);
            feeHeads.add(jsonObject.getString("fee_h"));
        }

        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, feeHeads));
    }

    /**
     * The spinner position equals the index in result because feeHeads is built from the same
     * array in the same order.
     */
    private String getName(int position) throws JSONException {
        JSONObject json = result.getJSONObject(position);
        return json.getString("fee_h");
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            textViewName.setText(getName(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Clearing the name means a later submit sends an empty HEAD.
        textViewName.setText("");
    }
}
