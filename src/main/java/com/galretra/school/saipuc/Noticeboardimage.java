/*
 * Shows image notices for the stored class and section, and opens a tapped one in a zoomable
 * dialog. onCreate reads preferences and builds a request address to the circulars script with
 * type Images; data() then posts it on an AsyncTask. onPostExecute parses the StudentAssignment
 * array into three parallel lists for MyAdapterCirculars. A row tap loads that row's item as an
 * image address into a TouchImageView through Picasso. A parse error, including one from a failed
 * request, shows a dialog whose button ends the app process.
 */
package com.galretra.school.saipuc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Noticeboardimage extends AppCompatActivity {
    TextView title, messageText;
    String img;
    ImageView image;
    String jsonDate, jsonSubject, jsonMessage, jsonCircId;
    String idString;
    String jsonString;
    String urls;
    String schoolNameString, circularString;
    Toolbar toolbar;
    ListView grid_view_image_text;
    JSONArray jArray;
    JSONObject jObject;

    /**
     * Parallel lists filled per entry in the same order. The one named message holds each entry's
     * img value, not the n_mes text, and is passed first to the adapter.
     */
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> subjectList = new ArrayList<>();
    ArrayList<String> message = new ArrayList<>();
    String schoolCodeString, studentSectionString, studentClassString, circulartype;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_circulars_menu);
        grid_view_image_text = findViewById(R.id.grid_view_image_text);


        toolbar = findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // Without extras, onCreate stops here: no request is made and the list is never filled.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }

        idString = extras.getString("id");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        schoolCodeString = prefs.getString("school_code", "school_code");
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        // A stored id wins over the extra. With a stored "42" and an extra "7", idString becomes
        // "42"; the extra is used only when no id is stored.
        idString = prefs.getString("id", idString);

        circularString = prefs.getString("jsonurl", "url") + "/json_code_circulars.php";
        studentClassString = prefs.getString("jsonClass", "jsonClass");
        studentSectionString = prefs.getString("jsonSection", "jsonSection");


        getSupportActionBar().setTitle(getString(R.string.title));

        // Fixed filter value, so this screen only ever requests image-type notices.
        circulartype = "Images";
        // The type is fixed to "Images"; the class and section are percent-encoded.
        urls = prefs.getString("jsonurl", "url") + "/json_code_circulars.php" + "?class=" + Uri.encode(studentClassString) + "&section=" + Uri.encode(studentSectionString) + "&type=" + circulartype;
        // Logs the full request address, query string included.
        Log.d("urls", urls);
        try {
            data();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onBackPressed() {
        // A stored idd of "1" opens the dashboard with the id, phone, school code, class and
        // section. Any other value, including the absent default "idd", closes normally.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String idd = prefs.getString("idd", "idd");

        if (idd.equals("1")) {

            Intent intent = new Intent(this, Studentdashboard.class);

            intent.putExtra("mobile", prefs.getString("mobile", "mobile"));

            intent.putExtra("id", idString);

            intent.putExtra("school_code", prefs.getString("school_code", "school_code"));

            intent.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
            intent.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));
            startActivity(intent);
        } else {
            super.onBackPressed();
        }




    }


    private void data() throws IOException, JSONException {

        final HashMap<String, String> map = new HashMap<>();
        // The POST body carries only an ids entry holding a space; the filters are in the query
        // string of urls.
        map.put("ids", " ");
        android.os.AsyncTask<Void, Void, String> task = new android.os.AsyncTask<Void, Void, String>() {


            @Override
            protected String doInBackground(Void... params) {

                String message;
                try {
                    HttpRequest req = new HttpRequest(urls);
                    message = req.prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    // On failure the exception text becomes the result. It then fails JSON
                    // parsing and leads to the alert dialog.
                    message = e.toString();
                }

                return message;
            }

            @Override
            protected void onPostExecute(String result) {
                // Skips all view work if the activity was destroyed during the request, since
                // views and dialogs need a live activity.
                if (isDestroyed()) return;


                String[] jsonAttributes = new String[5];

                // All five keys must be present in every entry, because getString throws on a
                // missing one and the whole list then fails. n_mes and n_id are required even
                // though only date, subject and img are stored.
                jsonAttributes[0] = "n_date";
                jsonAttributes[1] = "n_sub";
                jsonAttributes[2] = "n_mes";
                jsonAttributes[3] = "n_id";
                jsonAttributes[4] = "img";



                JSONObject jsonObj;
                JSONArray imagesArray;
                JSONObject circular;

                try {

                    jsonObj = new JSONObject(result);


                    // A body with no StudentAssignment array throws here. An empty array leaves
                    // the lists empty and the empty view is shown.
                    imagesArray = jsonObj.getJSONArray("StudentAssignment");

                    for (int i = 0; i < imagesArray.length(); i++) {
                        circular = imagesArray.getJSONObject(i);

                        jsonDate = circular.getString(jsonAttributes[0]);
                        jsonSubject = circular.getString(jsonAttributes[1]);
                        jsonMessage = circular.getString(jsonAttributes[2]);
                        jsonCircId = circular.getString(jsonAttributes[3]);
                        img = circular.getString(jsonAttributes[4]);


                        dateList.add(jsonDate);
                        subjectList.add(jsonSubject);
                        message.add(img);
                    }


                    // The progress indicator is hidden only after a successful parse; on failure
                    // it stays under the dialog.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);


                    android.widget.ListAdapter adapter = new MyAdapterCirculars(Noticeboardimage.this, message, dateList, subjectList);
                    android.widget.ListView list = findViewById(R.id.grid_view_image_text);
                    list.setAdapter(adapter);
                    list.setEmptyView(findViewById(R.id.emptyElement));

                    list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {

                            // The row item's string form is used directly as the address Picasso
                            // loads.
                            String imageUrl = String.valueOf(parent.getItemAtPosition(position));


                            android.view.LayoutInflater dialogLayoutInflater = android.view.LayoutInflater.from(Noticeboardimage.this);

                            android.view.View dialogView = dialogLayoutInflater.inflate(R.layout.dialog_sample, null);

                            TouchImageView image = dialogView.findViewById(R.id.imagee);
                            android.widget.ImageView assiging = dialogView.findViewById(R.id.assiging);
                            // Caps pinch zoom at four times the fitted size.
                            image.setMaxZoom(4);


                            /* makes TouchImageView visible */
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Noticeboardimage.this);

                            builder.setView(dialogView);
                            // Cancel opens the home screen through a MAIN/HOME intent; this
                            // activity stays in the back stack.
                            builder.setNegativeButton(" Cancel ", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(android.content.DialogInterface dialog, int which) {

                                    android.content.Intent intent = new android.content.Intent("android.intent.action.MAIN");
                                    intent.addCategory("android.intent.category.HOME");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);

                                }
                            });
                            final android.app.AlertDialog alertDialog = builder.create();
                            // The transparent window background leaves only the inflated layout
                            // visible around the image; getWindow is available once create() has
                            // run.
                            alertDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
                            alertDialog.show();
                            // Tapping the assiging view closes the dialog and returns to the list,
                            // unlike Cancel, which goes home.
                            assiging.setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(android.view.View v) {
                                    alertDialog.dismiss();
                                }
                            });

                            // Shows material_nav while loading and keeps it if the image fails to
                            // load.
                            Picasso.get().load(imageUrl)
                                    .placeholder(R.drawable.material_nav)
                                    .error(R.drawable.material_nav)
                                    .into(image);

                        }
                    });
                } catch (JSONException e) {


                    // The dialog cannot be cancelled. EXIT opens the home screen with the task
                    // cleared, finishes this activity and ends the process through System.exit(0).
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Noticeboardimage.this).setTitle("Alert!!").setMessage("Some thing went wrong").setCancelable(false).setPositiveButton(" EXIT ", new android.content.DialogInterface.OnClickListener() {
                        public void onClick(android.content.DialogInterface dialogInterface, int i) {
                            android.content.Intent intent = new android.content.Intent("android.intent.action.MAIN");
                            intent.addCategory("android.intent.category.HOME");
                            intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            System.exit(0);
                        }
                    });
                    androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    e.printStackTrace();
                }


            }
        };
        task.execute();
    }
}
