package com.galretra.school.saipuc;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a class from a server list, choose a PDF and upload it with a name. The
 * spinner, result and classTitles are index-aligned, so spinner position i is element i of result.
 */
public class SelectTestName extends AppCompatActivity implements AdapterView.OnItemSelectedListener
{

    Button SelectButton, UploadButton;
    EditText PdfNameEditText;

   Button viewall;
    // Creating Uri.
    Uri uri;
    Toolbar toolbar;
    SharedPreferences prefs;

    // Constant to hold a code which will be used while selecting PDF by user.
    public int PDF_REQ_CODE = 1;
    private JSONArray result;
    // Strings to hold the PDF name, its upload id and its file path.
    String PdfNameHolder,PdfID, PdfPathHolder;

    public Spinner spinner1;
    private ArrayList<String> classTitles;
    TextView textViewName;

    String jsonTeacherFileUp, schoolNameString, schoolCodeString;

    private Uri filePath;

    String studentClassString,studentSectionString;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_test_name);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");

        jsonTeacherFileUp = prefs.getString("TEACHERFILEUPLOAD", "TEACHERFILEUPLOAD");

        studentClassString = prefs.getString("jsonClass", "jsonClass");
        studentSectionString = prefs.getString("jsonSection", "jsonSection");

        // Assiging toolbar object to the view
        toolbar = findViewById(R.id.toolbar_for_Me);
        // Home-as-up is turned off, so back navigation goes only through onBackPressed.
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title));

        // Assigning ID's to button.
        AllowRunTimePermission();
        SelectButton = (Button) findViewById(R.id.button);
        UploadButton = (Button) findViewById(R.id.button2);
        PdfNameEditText = (EditText) findViewById(R.id.editText);
        classTitles = new ArrayList<String>();
        textViewName = (TextView) findViewById(R.id.textViewName);
        spinner1 = (Spinner) findViewById(R.id.spinnerclass);
        spinner1.setOnItemSelectedListener(this);
        // getData returns at once. The spinner stays empty until the response arrives, and
        // onItemSelected cannot fire before result is set.
        getData();

        viewall = (Button) findViewById(R.id.viewallfiles);

        // Adding click listener to Select Button.
        SelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Setting the type to application/pdf limits the chooser to PDF documents. The
                // pick comes back in onActivityResult under PDF_REQ_CODE.
                Intent intent = new Intent();
                intent.setType("application/pdf");
                intent.setAction(Intent.ACTION_GET_CONTENT);

                // Sending intent to android default file explorer using startActivityForResult function.
                startActivityForResult(Intent.createChooser(intent, "Select Pdf"), PDF_REQ_CODE);
            }
        });

        UploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PdfUploadFunction();
            }
        });

    }

    @Override
    public void onBackPressed() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Always opens the teacher dashboard. super is not called, so this activity stays on the
        // back stack.
        startActivity(new Intent(SelectTestName.this, DashBoardTeacher.class));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a URI leave the previous
        // selection in place.
        if (requestCode == PDF_REQ_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uri = data.getData();
            PdfPathHolder = FilePath.getPath(this, uri);
            SelectButton.setText(PdfPathHolder);
        }
    }

    private void getData(){
        // Class and section go into the query unencoded. Errors are shown, and leave the spinner
        // empty.
        try {
            //Creating a string request
            StringRequest stringRequest = new StringRequest("https://www.campus-portal.example/json/selectTest.php?class="+studentClassString+"&section="+studentSectionString,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //calling method to parse json array

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                result = jsonObject.getJSONArray("classSection");

                                //calling the method getClassTitles to fill the spinner from the json array

                                getClassTitles(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(SelectTestName.this, "Some thing went wrong", Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(SelectTestName.this, error.toString(), Toast.LENGTH_LONG).show();
                        }
                    });

            //adding the string request to the app's one request queue
            MySingleTon.getmInstance(this).addToRequestQue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends to classTitles, so a second response would add its titles after the first set.
     */
    private void getClassTitles(JSONArray j) throws JSONException {
        //Traversing through all the items in the json array
        for (int i = 0; i < j.length(); i++) {
            //Getting json object
            JSONObject json = j.getJSONObject(i);

            //Adding the class title to array list
            classTitles.add(json.getString("class_title"));
        }

        //Setting adapter to show the items in the spinner
        spinner1.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, classTitles));
    }

    //getting the class title at a position
    private String getName(int position) throws JSONException {
        // Reads the same result array the spinner was built from, so a spinner position maps
        // directly to its JSON element. An index outside the array throws JSONException.
        String name = "";
        JSONObject json = result.getJSONObject(position);
        name = json.getString("class_title");
        return name;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            //Setting the values to textviews for a selected item
            textViewName.setText(getName(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * PdfUploadFunction reads textViewName as the class, so after clearing it an upload would send
     * an empty "classs" value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //Clearing the textview when nothing is selected
        textViewName.setText("");

    }


    // Creating Pdf upload function to upload Pdf on the server.
    public void PdfUploadFunction() {
        // The name is trimmed but not checked, so an empty name is still sent as the "name"
        // parameter.
        PdfNameHolder = PdfNameEditText.getText().toString().trim();

            String uploadUrl = jsonTeacherFileUp + "?classs="+ textViewName.getText().toString();
            // The path is resolved again from uri at upload time. A null path means the picked
            // file could not be mapped to a local file.
            PdfPathHolder = FilePath.getPath(this, uri);

            if (PdfPathHolder == null) {
                Toast.makeText(this, "Please move your PDF file to internal storage & try again.", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // A fresh random id is made for each tap, so every tap starts an upload under
                    // its own id.
                    PdfID = UUID.randomUUID().toString();
                    new MultipartUploadRequest(this, PdfID, uploadUrl)
                            .addFileToUpload(PdfPathHolder, "pdf")
                            .addParameter("name", PdfNameHolder)
                            .setMaxRetries(5)
                            .startUpload();
                    // This toast appears as soon as startUpload returns without throwing, before
                    // the file has been transferred.
                    Toast.makeText(SelectTestName.this, "Uploaded Successfully", Toast.LENGTH_SHORT).show();
                } catch (Exception exception) {

                    Toast.makeText(SelectTestName.this, exception.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }



    }



    // Creating runtime permission function.
    public void AllowRunTimePermission() {

        // When a rationale is due, only the toast is shown and no request is made, so on that path
        // the permission stays ungranted.
        if (ActivityCompat.shouldShowRequestPermissionRationale(SelectTestName.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {

            Toast.makeText(SelectTestName.this, "READ_EXTERNAL_STORAGE permission Access Dialog", Toast.LENGTH_LONG).show();

        } else {

            ActivityCompat.requestPermissions(SelectTestName.this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }


    // Adding onRequestPermissionsResult to check the result after permission dialog box shown on the screen.
    @Override
    public void onRequestPermissionsResult(int RC, String per[], int[] PResult) {

        // Request code 1 matches the one passed to requestPermissions above. An empty result
        // array, as on a cancelled dialog, counts as denied.
        switch (RC) {

            case 1:

                if (PResult.length > 0 && PResult[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(SelectTestName.this, "Permission Granted", Toast.LENGTH_LONG).show();

                } else {

                    Toast.makeText(SelectTestName.this, "Permission Canceled", Toast.LENGTH_LONG).show();

                }
                break;
        }
    }
}
