/*
 * Lists the notes files for one class, section and subject, and downloads the one a user taps.
 * onCreate builds the request address from stored preferences, the subject extra and script().
 * data() then posts it on a background AsyncTask and, back on the main thread, parses the
 * StudentNotes array into two parallel lists that feed the ListView. Tapping a row joins the row's
 * text to the folder of the last parsed file value. It enqueues that address with the system
 * DownloadManager and also runs DownloadFile, which copies it into Downloads/DownloadFiles through
 * FileDownloader. A parse failure ends in a dialog whose button opens the home screen.
 */
package com.galretra.school.saipuc;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesFromTeacherMenuentrance extends AppCompatActivity {

    Toolbar toolbar;


    SharedPreferences prefs;
    String schoolCodeString;

    String jsonNotesUrl;
    String schoolNameString;
    String studentId;
    String studentClassString;
    String studentSectionString;
    String subjctName;

    String section, jsonClass;
    /**
     * Parallel lists filled in the same order: index i of each comes from the i-th StudentNotes
     * entry. Only data() appends to them and nothing here clears them, so they hold one response's
     * rows because data() runs once, from onCreate.
     */
    ArrayList<String> imageUrlList = new ArrayList<>();
    ArrayList<String> imageNameList = new ArrayList<>();
    /**
     * After parsing, jsonImageUrl holds the file value of the last entry. The row click handler
     * takes its folder part, so every download address is built on that one folder.
     */
    String jsonImageUrl, jsonImageName;
    String jsonString;
    String urls;
    ListView grid_view_image_text;
    DownloadManager downloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_from_teacher_menu);

        toolbar = findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setHomeButtonEnabled(true);


        // Without extras the screen keeps only its toolbar: no request is made and the list is
        // never filled.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }

        studentId = extras.getString("id");


        TextView textView = findViewById(R.id.TextView03);
        textView.setSelected(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setSingleLine(true);


        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each preference default is its own key name, so a missing value becomes that literal
        // text. For example, a missing class is sent as className=jsonClass.
        schoolCodeString = prefs.getString("school_code", "school_code");

        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");

        jsonNotesUrl = prefs.getString("jsonNotesUrl", "jsonNotesUrl");

        studentClassString = prefs.getString("jsonClass", "jsonClass");
        studentSectionString = prefs.getString("jsonSection", "jsonSection");

        subjctName = extras.getString("SubjectName");

        grid_view_image_text = findViewById(R.id.grid_view_image_text);

        getSupportActionBar().setTitle(getString(R.string.title));

        // Reloads the same default preferences through the application context; the values read
        // above stay as they are.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Each value is percent-encoded. For example, "Class 11+" becomes "Class%2011%2B" and
        // "Arts & Crafts" becomes "Arts%20%26%20Crafts".
        urls = prefs.getString("jsonurl", "url") + script() + "?className=" + Uri.encode(studentClassString) + "&section=" + Uri.encode(studentSectionString) + "&subject=" + Uri.encode(subjctName);

        try {
            // data() only starts the AsyncTask, so onCreate returns before any response arrives;
            // the declared exceptions are caught here and only printed.
            data();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The server script that lists the notes files.
     */
    protected String script() {
        // Appended to the stored jsonurl base before the query string. Being protected, it can be
        // overridden by a subclass to query another script with the same className, section and
        // subject parameters.
        return "/entranceexamnotes.php";
    }

    @Override
    public void onBackPressed() {
        // Back navigates to the dashboard when "idd" is "1". Otherwise it closes the screen.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // An absent value reads as "idd", which is not "1", so back then falls through to the
        // normal close.
        String idd = prefs.getString("idd", "idd");

        if (idd.equals("1")) {

            // Carries the student id from the launching extras plus the stored phone, class,
            // section and school code. startActivity alone leaves this activity in the back stack
            // beneath the dashboard.
            Intent intent = new Intent(this, Studentdashboard.class);

            intent.putExtra("mobile", prefs.getString("mobile", "mobile"));

            intent.putExtra("id", studentId);

            intent.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
            intent.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));
            intent.putExtra("school_code", prefs.getString("school_code", "school_code"));

            startActivity(intent);
        } else {
            super.onBackPressed();
        }

    }

    private void data() throws IOException, JSONException {

        // The POST body carries only an ids entry holding a space; the class, section and subject
        // filters travel in the query string of urls.
        final HashMap<String, String> map = new HashMap<>();
        map.put("ids", " ");
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {


            @Override
            protected String doInBackground(Void... params) {

                String message;
                try {
                    HttpRequest req = new HttpRequest(urls);
                    // Runs off the main thread, so the network call does not block the UI; urls
                    // must already be set by onCreate before task.execute().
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
                // Skips all view work when the activity was destroyed while the request was in
                // flight, since findViewById and dialogs need a live activity.
                if (isDestroyed()) return;

                Log.d("result:PDF", result);

                String[] jsonAttributes = new String[3];


                // Every entry must have all three keys. getString throws JSONException on a
                // missing one, which drops the whole list and shows the dialog, not just that row.
                jsonAttributes[0] = "file";
                jsonAttributes[1] = "fileName";
                jsonAttributes[2] = "class";


                JSONObject jsonObj;
                JSONArray imagesArray;
                JSONObject note;
                try {

                    jsonObj = new JSONObject(result);


                    // A body with no StudentNotes array throws here. An empty array leaves both
                    // lists empty, so the empty view takes the list's place.
                    imagesArray = jsonObj.getJSONArray("StudentNotes");

                    for (int i = 0; i < imagesArray.length(); i++) {
                        note = imagesArray.getJSONObject(i);

                        jsonImageUrl = note.getString(jsonAttributes[0]);
                        jsonImageName = note.getString(jsonAttributes[1]);
                        jsonClass = note.getString(jsonAttributes[2]);


                        imageUrlList.add(jsonImageUrl);
                        imageNameList.add(jsonImageName);

                    }


                    MyAdapterForCircPdf adapter = new MyAdapterForCircPdf(NotesFromTeacherMenuentrance.this, imageNameList, imageUrlList);
                    ListView gridView = findViewById(R.id.grid_view_image_text);
                    // The progress indicator is hidden only after a successful parse; on failure
                    // it stays visible behind the dialog.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    gridView.setAdapter(adapter);
                    gridView.setEmptyView(findViewById(R.id.emptyElement));




                    ListView gridView2 = findViewById(R.id.grid_view_image_text);
                    gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            // The row item's string form serves as the file name, both in the
                            // download address and for the local file.
                            String download_file_url = String.valueOf(adapterView.getItemAtPosition(position));

                            // Asks for storage read permission with request code 1 on every tap.
                            // The download below starts without waiting for the answer, which
                            // arrives in onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(NotesFromTeacherMenuentrance.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

                            // Files are served from the same folder as the last listed entry
                            int index = jsonImageUrl.lastIndexOf('/');
                            // For a last file value of base/notes/a.pdf and a tapped b.pdf,
                            // folderUrl is base/notes and the download address is
                            // base/notes/b.pdf.
                            String folderUrl = jsonImageUrl.substring(0, index);

                            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(folderUrl + "/" + download_file_url));
                            // The system shows a notification while downloading and keeps it after
                            // completion.
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            downloadManager.enqueue(request);
                            String realDownloadUrl = folderUrl + "/" + download_file_url;

                            // The same address is fetched again by DownloadFile, which writes it
                            // into Downloads/DownloadFiles under the tapped name.
                            new DownloadFile().execute(realDownloadUrl,download_file_url);

                            Toast.makeText(NotesFromTeacherMenuentrance.this, "Downloading...", Toast.LENGTH_SHORT).show();
                        }
                    });


                } catch (JSONException e) {


                    // The dialog cannot be cancelled, and its button opens the home screen through
                    // a MAIN/HOME intent while this activity stays in place.
                    AlertDialog.Builder builder = new AlertDialog.Builder(NotesFromTeacherMenuentrance.this).setTitle("Alert!!").setMessage("Some thing went wrong").setCancelable(false).setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent("android.intent.action.MAIN");
                            intent.addCategory("android.intent.category.HOME");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    e.printStackTrace();
                }


            }
        };
        task.execute();
    }


    /**
     * Handles only request code 1 from the row click. An empty result array, as when the request
     * is interrupted, counts as denied and shows the toast.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            return;
        }
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes two String params in order, the full download address and the file name, and returns
     * nothing; failures are only printed.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        private DownloadFile() {
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                String serverUrl = params[0];
                String fileName = params[1];
                String downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                File folder = new File(downloadsDir, "/DownloadFiles/");
                // The mkdir result is not checked, because the folder may already exist. If it
                // cannot be made, creating the file below fails and is printed.
                folder.mkdir();
                File outputFile = new File(folder, fileName);
                // Stops before any network call when the name resolves outside DownloadFiles. For
                // example, "../a.pdf" resolves to Downloads/a.pdf, which lacks the prefix. The
                // added separator keeps a sibling such as DownloadFilesX from matching.
                if (!outputFile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    return null;
                }
                try {
                    // A failure here is printed and the download still proceeds; FileOutputStream
                    // in FileDownloader opens the file itself.
                    outputFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                FileDownloader.downloadFile(serverUrl, outputFile);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // If the superclass call throws, a non-cancellable dialog appears. Its EXIT button
                // opens the home screen with the task cleared, finishes this activity and ends the
                // process through System.exit(0).
                super.onPostExecute(result);
            } catch (Exception e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NotesFromTeacherMenuentrance.this).setTitle("Alert!!").setMessage("Some thing went wrong").setCancelable(false).setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent("android.intent.action.MAIN");
                        intent.addCategory("android.intent.category.HOME");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        NotesFromTeacherMenuentrance.this.startActivity(intent);
                        NotesFromTeacherMenuentrance.this.finish();
                        System.exit(0);
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                e.printStackTrace();
            }
        }
    }

    public static class FileDownloader {
        /**
         * Copy buffer of 1024 × 1024 bytes; each read moves at most that many bytes into the file.
         */
        private static final int MEGABYTE = 1048576;

        /**
         * Streams a GET response body into file, overwriting its contents. It always returns
         * normally, errors are only printed, and after a failed read a partly written file can
         * remain.
         */
        public static void downloadFile(String fileUrl, File file) {
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(fileUrl).openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoOutput(false);
                httpURLConnection.connect();
                // getInputStream throws for error status codes; a 404, for example, surfaces as
                // FileNotFoundException and is caught below.
                InputStream inputStream = httpURLConnection.getInputStream();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                httpURLConnection.getContentLength();
                byte[] buffer = new byte[MEGABYTE];
                while (true) {
                    int read = inputStream.read(buffer);
                    // read returns -1 at end of stream. The else branch then closes the file,
                    // stream and connection, and is the loop's only normal exit.
                    if (read > 0) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        fileOutputStream.close();
                        inputStream.close();
                        httpURLConnection.disconnect();
                        return;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
