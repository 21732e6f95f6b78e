/*
 * Loads the subjects that have notes for the stored class and section, and lists each subject
 * once. Tapping a subject opens NotesFromTeacherMenu for it. onCreate reads school, class and
 * section from the default shared preferences, sets up the toolbar and then calls data(). data()
 * runs an AsyncTask: the worker thread builds the URL and posts a fixed one-entry map, and
 * onPostExecute parses the reply on the main thread and fills the list. If the reply is not the
 * expected JSON, a dialog that cannot be dismissed offers only an exit, which goes to the home
 * screen and ends the process.
 */
package com.galretra.school.saipuc;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectNotesFromTeacherMenu extends AppCompatActivity {
    /**
     * Holds distinct subject names in the order they first appear in the reply, and the list
     * adapter is built over it. Each insert checks contains() first, which is a linear scan.
     */
    ArrayList<String> examTypeArrayList = new ArrayList<>();
    ArrayList<String> fromdate = new ArrayList<>();

    LinearLayout layout1;
    /**
     * These fields carry state between onCreate, the background task and the click listener.
     * Class, section, school code and school name come from preferences, and tvShowPicked holds
     * the last tapped subject.
     */
    String jsonString, tvShowPicked, jsonDateFrom, studentId, jsonExamType, schoolNameString, jsonSchoolName, jsonExamTimeUrl,
            studentClassString, circularString, jsonNotesUrl, schoolCodeString, studentSectionString, urls;
    SharedPreferences prefs;

    Toolbar toolbar;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_subject_notes );


        // All setup, including the network load, sits inside this check. An activity started
        // without extras shows the bare layout, with no toolbar title and no fetch.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            studentId = bundle.getString( "id" );
            prefs = PreferenceManager.getDefaultSharedPreferences( this );
            // Each missing preference falls back to its own key name, so an unset class is sent as
            // the literal text jsonClass rather than as null.
            schoolCodeString = prefs.getString( "school_code", "school_code" );
            schoolNameString = prefs.getString( "SCHOOLNAME", "SCHOOLNAME" );
            studentClassString = prefs.getString( "jsonClass", "jsonClass" );
            studentSectionString = prefs.getString( "jsonSection", "jsonSection" );
            jsonExamTimeUrl = prefs.getString( "jsonExamTimeUrl", "jsonExamTimeUrl" );
            jsonNotesUrl = prefs.getString( "jsonNotesUrl", "jsonNotesUrl" );

            urls = jsonNotesUrl + "?className=" + studentClassString;

            // A stored "id" preference overrides the intent extra; the extra survives only when
            // that preference is absent.
            studentId = prefs.getString( "id", studentId );

            toolbar = (Toolbar) findViewById( R.id.toolbar_for_Me );
            setSupportActionBar( toolbar );
            toolbar.setTitleTextColor( Color.WHITE );
            // getSupportActionBar() returns the toolbar's bar only after setSupportActionBar, so
            // the toolbar must be installed first.
            getSupportActionBar().setHomeButtonEnabled( true );

            prefs = PreferenceManager.getDefaultSharedPreferences( this );
            getSupportActionBar().setTitle( getString( R.string.title ) );


            // data() only starts the task. Network and JSON problems are handled inside the task,
            // so these handlers are not reached for them.
            try {
                data();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When the "idd" preference is exactly "1", back opens Studentdashboard with the stored
     * mobile, class, section and school code plus studentId, and this activity stays on the stack.
     * Any other value, including the fallback "idd", gives normal back behaviour.
     */
    @Override
    public void onBackPressed() {
        prefs = PreferenceManager.getDefaultSharedPreferences( this );
        String idd = prefs.getString( "idd", "idd" );

        if (idd.equals( "1" )) {
            Intent frm = new Intent( this, Studentdashboard.class );

            frm.putExtra( "mobile", prefs.getString( "mobile", "mobile" ) );
            frm.putExtra( "id", studentId );
            frm.putExtra( "jsonClass", prefs.getString( "jsonClass", "jsonClass" ) );
            frm.putExtra( "jsonSection", prefs.getString( "jsonSection", "jsonSection" ) );
            frm.putExtra( "school_code", prefs.getString( "school_code", "school_code" ) );


            startActivity( frm );

        } else {
            super.onBackPressed();
        }
    }


    private void data() throws IOException, JSONException {

        // The form body is fixed: key "ids" with a single space. It is final so the anonymous task
        // can capture it.
        final Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put( "ids", " " );


        // doInBackground runs on a worker thread and its return value is handed to onPostExecute
        // on the main thread. Only the latter may touch views.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground( Void... params ) {
                String value = "";

                // The URL is rebuilt from "jsonurl", class and section. Only spaces and plus signs
                // are escaped, so class "II PUC" with section "A+" gives
                // className=II%20PUC&section=A%2B. Other characters go out unchanged.
                urls = prefs.getString( "jsonurl", "url" ) + "/json_code_notes.php?className=" + studentClassString + "&section=" + studentSectionString;

                urls = urls.replace( " ", "%20" );
                urls = urls.replace( "+", "%2B" );
                Log.d( "urls", urls );

                try {
                    HttpRequest req = new HttpRequest( urls );
                    value = req.prepare( HttpRequest.Method.POST ).withData( hashMap ).sendAndReadString();
                } catch (Exception e) {
                    // On any failure the exception text becomes the result. It then fails JSON
                    // parsing and brings up the exit dialog.
                    value = e.toString();
                }
                return value;
            }

            @Override
            protected void onPostExecute( String result ) {
                // If the activity was destroyed while the request ran, the result is dropped so
                // that no views or dialogs are used on a dead window.
                if (isDestroyed()) return;

                // Only the "subject" field of each row is read; any other fields are ignored.
                String[] keys = new String[]{"subject"};


                try {
                    JSONObject json1 = new JSONObject( result );
                    // A missing or non-array StudentNotes throws JSONException and leads to the
                    // exit dialog. An empty array gives an empty list, and the emptyElement view
                    // shows instead.
                    JSONArray jArray = json1.getJSONArray( "StudentNotes" );
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject row = jArray.getJSONObject( i );


                        jsonExamType = row.getString( keys[0] );
                        // Duplicates are skipped, so rows with subjects Physics, Chemistry,
                        // Physics give the list [Physics, Chemistry].
                        if (!examTypeArrayList.contains( jsonExamType ))
                            examTypeArrayList.add( jsonExamType );
                    }

                    MyAdapterForNotesNew examTypeAdapter = new MyAdapterForNotesNew( SubjectNotesFromTeacherMenu.this, examTypeArrayList );
                    ListView examTypeListView = (ListView) findViewById( R.id.grid_view_image_text );

                    // The progress view is hidden only after a successful parse; on a JSON error
                    // it stays visible behind the dialog.
                    findViewById( R.id.loading_progress_xml ).setVisibility( View.GONE );

                    examTypeListView.setAdapter( examTypeAdapter );
                    examTypeListView.setEmptyView( findViewById( R.id.emptyElement ) );
                    examTypeListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                            // The adapter item at the tapped position, as text, is sent as the
                            // SubjectName extra along with the stored school, class and section.
                            tvShowPicked = String.valueOf( parent.getItemAtPosition( position ) );
                            Intent intent = new Intent( SubjectNotesFromTeacherMenu.this, NotesFromTeacherMenu.class );
                            intent.putExtra( "school_code", schoolCodeString );
                            intent.putExtra( "school_name", schoolNameString );
                            intent.putExtra( "jsonClass", studentClassString );
                            intent.putExtra( "jsonSection", studentSectionString );
                            intent.putExtra( "SubjectName", tvShowPicked );
                            startActivity( intent );

                        }
                    } );

                } catch (JSONException e) {
                    // setCancelable(false) stops back presses and outside taps from dismissing the
                    // dialog, so EXIT is the only way out.
                    new AlertDialog.Builder( SubjectNotesFromTeacherMenu.this )
                            .setTitle( "Alert!!" )
                            .setMessage( "Some thing went wrong" )
                            .setCancelable( false )
                            .setPositiveButton( " EXIT ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick( DialogInterface dialog, int which ) {
                                    // The home intent with NEW_TASK and the clear flags brings up
                                    // the launcher. finish() then closes this screen and
                                    // System.exit(0) ends the whole process.
                                    Intent startMain = new Intent( Intent.ACTION_MAIN );
                                    startMain.addCategory( Intent.CATEGORY_HOME );
                                    startMain.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                                    startMain.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK );
                                    startMain.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );

                                    startActivity( startMain );
                                    finish();
                                    System.exit( 0 );
                                }
                            } )
                            .create()
                            .show();

                    e.printStackTrace();
                }


            }
        }.execute();
    }
}
