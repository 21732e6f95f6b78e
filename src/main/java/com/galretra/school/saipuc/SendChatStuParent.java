/*
 * Shows the same student–teacher chat screen, but reached with the student id under the STUDENTID
 * extra. onCreate reads the extras and builds the URLs inside a try that swallows any exception,
 * then wires the send button to uploadDetails() and calls data(). data() fetches the history on an
 * AsyncTask and fills five parallel lists behind the ListView adapter. uploadDetails() posts the
 * message through a Volley queue and, when the server answers, starts a fresh instance of this
 * screen with the same extras and finishes this one, so the history reloads. Back opens one of two
 * dashboards chosen by the "idd" preference.
 */
package com.galretra.school.saipuc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendChatStuParent extends AppCompatActivity {

    TextView chat;
    TextView name;
    EditText mess;
    /**
     * Set to the trimmed message each time Volley asks for the request parameters.
     */
    private String messagee;
    Button send;
    String jsonString,studentId,jsonStuName;
    String date,jsonTeacherChatSend,jsonTeacherChatView;
    String urls;
    String urls2;
    String urls3;
    String urls4;
    String sendUrl;
    SharedPreferences prefs;
    String schoolname,schoolCodeString,jsonParentChatSend;
    String schoolCode;
    Toolbar toolbar;
    String schoolIdString;
    ProgressDialog progressDialog;
    /**
     * Parallel lists: index i in each one comes from row i of the chatView array.
     */
    ArrayList<String> teachId = new ArrayList<String>();
    ArrayList<String> stuId = new ArrayList<String>();
    ArrayList<String> message = new ArrayList<String>();
    ArrayList<String> time = new ArrayList<String>();
    ArrayList<String> appId = new ArrayList<String>();
    ListView theListView;
    String jsonId,jsonId2,jsonUser1,jsonUser2,jsonMess,jsonTime,jsonIdApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_chat_stu_parent);
        // Any exception in this block, such as a missing extra making
        // getCharSequence(...).toString() throw, is caught below and only its message is read. The
        // steps after the failing line, including the send listener and data(), then do not run,
        // and the screen stays empty.
        try{
            send =findViewById(R.id.sendmsg);
            Bundle extras = getIntent().getExtras();
            date= DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date()).toString();
            prefs = PreferenceManager.getDefaultSharedPreferences(SendChatStuParent.this);
            schoolCodeString = extras.getCharSequence("SCHOOLCODE").toString();
            schoolIdString = extras.getCharSequence("TEACHERID").toString();
            jsonTeacherChatSend = extras.getCharSequence("TEACHERCHATSEND").toString();
            jsonTeacherChatView = extras.getCharSequence("TEACHERCHATVIEW").toString();
            // Unlike SendChatStu, the student id is read from STUDENTID, and the relaunch in
            // uploadDetails() puts it back under the same key.
            studentId = extras.getCharSequence("STUDENTID").toString();
            jsonStuName = extras.getCharSequence("STUNAME").toString();
            jsonParentChatSend = getIntent().getExtras().getString("PARENTCHATSEND");
            Log.d("id", schoolIdString);
            Log.d("stuid", studentId);
            mess = findViewById(R.id.msg);
            chat =findViewById(R.id.chat);
            // Ids are appended without encoding: base B, student 12 and teacher 7 give
            // B/json_chat_view.php?stu_id=12&tech_id=7. data() reads this field, so it must be
            // built before data() runs.
            urls = prefs.getString("jsonurl", "url") + "/json_chat_view.php?stu_id=" + studentId + "&tech_id=" + schoolIdString;
            urls3 = prefs.getString("jsonurl", "url") + "/sendNotiAdmin.php";
            urls4 = prefs.getString("jsonurl", "url") + "/chat_id_json.php";
            // The send target used by uploadDetails().
            sendUrl=prefs.getString("jsonurl","url")+"/ChatStuApp.php";
            send.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    uploadDetails();
                }
            });
            try {
                data();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Does not call super.onBackPressed(), so this screen stays in the back stack under the new
     * dashboard. An idd of "1" opens the student dashboard with preference values and this
     * studentId; any other value, including the default "idd", opens the admin dashboard.
     */
    @Override
    public void onBackPressed() {
        prefs = PreferenceManager.getDefaultSharedPreferences(SendChatStuParent.this);
        final String idd=prefs.getString("idd","idd");
        if(idd.equals("1")) {
            Intent intent= new Intent(SendChatStuParent.this, Studentdashboard.class);
            intent.putExtra("mobile",prefs.getString("mobile","mobile"));
            intent.putExtra("id", studentId);
            intent.putExtra("jsonClass",prefs.getString("jsonClass","jsonClass"));
            intent.putExtra("jsonSection",prefs.getString("jsonSection","jsonSection"));
            intent.putExtra("school_code",prefs.getString("school_code","school_code"));
            startActivity(intent);
        }else
        {
            Intent intent= new Intent(SendChatStuParent.this, DashBoardAdmin.class);
            startActivity(intent);
        }
    }

    private void uploadDetails() {

        //Showing the progress dialog
        try {
            // Not cancelable; both listeners dismiss it. On success a new instance of this screen
            // takes this one's place.
            @SuppressLint("StaticFieldLeak") final ProgressDialog loading = ProgressDialog.show(SendChatStuParent.this,"Sending...","Please wait...",false,false);
            // onResponse runs for any successful HTTP reply, whatever text the server returns;
            // only a Volley error keeps this screen and the typed message.
            @SuppressLint({"StaticFieldLeak", "StaticFieldLeak", "StaticFieldLeak"}) StringRequest stringRequest = new StringRequest(Request.Method.POST, sendUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            loading.dismiss();
                            // The new instance gets the same extras, with the student id under
                            // STUDENTID as onCreate expects. The toast, logging and clearing of
                            // the input after finish() still run on this finishing instance.
                            Intent intent=new Intent(SendChatStuParent.this,SendChatStuParent.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("TEACHERID",schoolIdString);
                            bundle.putString("TEACHERCHATSEND",jsonTeacherChatSend);
                            bundle.putString("TEACHERCHATVIEW",jsonTeacherChatView);
                            bundle.putString("STUDENTID",studentId);
                            bundle.putString("SCHOOLCODE",schoolCodeString);
                            bundle.putString("PARENTCHATSEND",jsonParentChatSend);
                            bundle.putString("STUNAME",jsonStuName);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                            Toast.makeText(SendChatStuParent.this,s,Toast.LENGTH_LONG).show();
                            Log.d("uuu",s);
                            Log.d("ummmm",sendUrl);
                            mess.setText("");
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            //Dismissing the progress dialog
                            loading.dismiss();
                            Toast.makeText(SendChatStuParent.this, String.valueOf(volleyError.getMessage()),Toast.LENGTH_LONG).show();
                        }
                    }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String msg = mess.getText().toString().trim();
                    String chatIdText = chat.getText().toString().trim();
                    //Creating parameters
                    Map<String,String> params = new Hashtable<String, String>();
                    //Adding parameters
                    params.put("stu_id", studentId);
                    params.put("teach_id", schoolIdString);
                    params.put("msg", msg);
                    params.put("chat_id", chatIdText);
                    messagee = msg;
                    Log.e("msg", msg);
                    Log.e("msg1", chatIdText);
                    Log.e("msg2", studentId);
                    Log.e("msg3", schoolIdString);
                    //returning parameters
                    return params;
                }
            };

            // Sets a 0 ms initial timeout, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            //Creating a Request Queue
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            //Adding request to the queue
            requestQueue.add(stringRequest);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Posts a body holding only "ids" with a single space, while the ids go in the query string of
     * urls. A failure in the background returns the exception's toString(), which is not JSON, so
     * it reaches the JSONException branch and the alert.
     */
    private void data() throws IOException, JSONException {
        final HashMap<String, String> map = new HashMap<>();
        map.put("ids", " ");
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> request = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {


                try {
                    return new HttpRequest(urls)
                            .prepare(HttpRequest.Method.POST)
                            .withData(map).sendAndReadString();
                } catch (Exception e) {
                    return e.toString();
                }
            }
            @Override
            protected void onPostExecute(String result) {
                // The reply may come after this instance has been finished and replaced by a send.
                // Returning here avoids touching views or showing a dialog on a destroyed
                // activity.
                if (isDestroyed()) return;
                final String[] tags = {"id", "id2", "user1", "user2", "message", "times", "identApp"};
                try {
                    JSONObject jsonRootObject = new JSONObject(result);
                    JSONArray jsonArray = jsonRootObject.getJSONArray("chatView");
                    for(int i = 0; i < jsonArray.length(); i++){
                        // getString throws when a row lacks any of the seven keys, which sends the
                        // whole history to the alert rather than skipping the row. user1 and user2
                        // are read but go into no list. For a row with id "7" and id2 "12",
                        // teachId and stuId get "7" and "12" at the same index.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        jsonId = jsonObject.getString(tags[0]);
                        jsonId2 = jsonObject.getString(tags[1]);
                        jsonUser1 = jsonObject.getString(tags[2]);
                        jsonUser2 = jsonObject.getString(tags[3]);
                        jsonMess = jsonObject.getString(tags[4]);
                        jsonTime = jsonObject.getString(tags[5]);
                        jsonIdApp = jsonObject.getString(tags[6]);
                        teachId.add(jsonId);
                        stuId.add(jsonId2);
                        message.add(jsonMess);
                        time.add(jsonTime);
                        appId.add(jsonIdApp);
                    }

                    // The lists are never cleared, and data() runs once per instance. The adapter
                    // takes appId before time.
                    MyAdapterForChatViewParent adapter = new MyAdapterForChatViewParent(SendChatStuParent.this,teachId,stuId,message,appId,time);
                    theListView = findViewById(R.id.list_view);
                    theListView.setAdapter(adapter);
                    theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Object o = String.valueOf(parent.getItemAtPosition(position));
                        }
                    });
                } catch (JSONException e) {
                    // Shown on any parse failure, not only a lost connection; back and outside
                    // touches cannot dismiss it.
                    new AlertDialog.Builder(SendChatStuParent.this)
                            .setTitle("Alert!!")
                            .setMessage("Please check  the  Internet connection")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Opens the home screen in a new, cleared task without
                                    // finishing this activity.
                                    Intent in = new Intent(Intent.ACTION_MAIN);
                                    in.addCategory(Intent.CATEGORY_HOME);
                                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(in);
                                }
                            })
                            .create()
                            .show();
                    e.printStackTrace();
                }
            }
        };
        request.execute();



    }
}
