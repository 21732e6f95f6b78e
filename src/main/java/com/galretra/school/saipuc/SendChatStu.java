/*
 * Shows the chat history between one student and one teacher and posts new messages to it.
 * onCreate reads the ids from the launching intent into static fields and builds the server URLs
 * from the "jsonurl" preference. It then calls data(), which fetches the history on a background
 * AsyncTask and fills five parallel lists that back the ListView adapter. The send button runs
 * sendMessage(), which posts the trimmed text and, on success, starts a new instance of this
 * screen with the same extras and finishes this one, so the history is fetched again. The back key
 * opens one of two dashboards, chosen by the "idd" preference.
 */
package com.galretra.school.saipuc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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

public class SendChatStu extends AppCompatActivity {

    private TextView chat;
    private TextView name;
    EditText mess;
    /**
     * Static, so every instance of this screen shares it; onCreate overwrites it from the
     * TEACHERID extra, and it is sent as teach_id.
     */
    private static String schoolIdString;
    /**
     * Static like schoolIdString; set from the "id" extra and sent as stu_id.
     */
    private static String studentId;
    Button send;
    String jsonString;
    String date;
    String urls;
    String urls2;
    String urls3;
    String urls4;
    String sendUrl,jsonStuName;
    SharedPreferences prefs;
    String schoolname,jsonParentChatSend;
    String schoolCode,jsonTeacherChatSend,jsonTeacherChatView;
    Toolbar toolbar;
    String schoolCodeString;
    ProgressDialog progressDialog;
    ProgressDialog loading;
    private static Context mcontext;
    /**
     * Parallel lists filled by data(): index i in each of the five lists comes from the same row
     * of the chatView array.
     */
    ArrayList<String> teachId = new ArrayList<String>();
    ArrayList<String> stuId = new ArrayList<String>();
    ArrayList<String> message = new ArrayList<String>();
    ArrayList<String> time = new ArrayList<String>();
    ArrayList<String> appId = new ArrayList<String>();
    ListView theListView;
    String jsonId,jsonId2,jsonUser1,jsonUser2,jsonMess,jsonTime,jsonIdApp;
    private static String chatId;
    /**
     * Static; holds the last trimmed text taken by sendMessage.
     */
    private static String sentMessage;

    public static void setMcontext(Context mcontext) {
        SendChatStu.mcontext = mcontext;
    }
    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_chat_stu);
        Bundle extras = getIntent().getExtras();
        // Formats the current device time; hh is the 12-hour hour field.
        date= DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date()).toString();
        prefs = PreferenceManager.getDefaultSharedPreferences(SendChatStu.this);
        // Each getCharSequence(...).toString() throws if its extra is absent, so the launching
        // intent must carry SCHOOLCODE, TEACHERID, TEACHERCHATSEND, TEACHERCHATVIEW, id and
        // STUNAME; PARENTCHATSEND is read with getString and may be null.
        schoolCodeString = extras.getCharSequence("SCHOOLCODE").toString();
        schoolIdString = extras.getCharSequence("TEACHERID").toString();
        jsonTeacherChatSend = extras.getCharSequence("TEACHERCHATSEND").toString();
        jsonTeacherChatView = extras.getCharSequence("TEACHERCHATVIEW").toString();
        studentId = extras.getCharSequence("id").toString();
        jsonStuName = extras.getCharSequence("STUNAME").toString();
        jsonParentChatSend = getIntent().getExtras().getString("PARENTCHATSEND");
        Log.d("id",schoolIdString);
        mess =findViewById(R.id.msg);
        send =findViewById(R.id.sendmsg);
        chat =findViewById(R.id.chat);
        // The base comes from the "jsonurl" preference, falling back to the text "url", and the
        // ids are appended without encoding: base B, student 12 and teacher 7 give
        // B/json_chat_view.php?stu_id=12&tech_id=7. data() reads this field, so it must be set
        // before data() is called.
        urls=prefs.getString("jsonurl","url")+"/json_chat_view.php?stu_id="+studentId+"&tech_id="+schoolIdString;
        urls2=prefs.getString("jsonurl","url")+"/ChatStuApp.php";
        urls3=prefs.getString("jsonurl","url")+"/sendNotiAdmin.php";
        urls4=prefs.getString("jsonurl","url")+"/chat_id_json.php";
        sendUrl=prefs.getString("jsonurl","url")+"/ChatStuApp.php";
        // data() returns as soon as the fetch is queued; parse errors are handled inside its
        // onPostExecute, not by these catches.
        try{
            data();
        }catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

    }



    /**
     * super.onBackPressed() is not called, so this screen is not finished and stays under the
     * dashboard it opens. An idd of "1" opens the student dashboard with preference values and the
     * current studentId; any other value, including the default "idd", opens the admin dashboard.
     */
    @Override
    public void onBackPressed() {
        prefs = PreferenceManager.getDefaultSharedPreferences(SendChatStu.this);
        final String idd=prefs.getString("idd","idd");
        if(idd.equals("1")) {
            Intent intent=new Intent(SendChatStu.this, Studentdashboard.class);
            intent.putExtra("mobile",prefs.getString("mobile","mobile"));
            intent.putExtra("id", studentId);
            intent.putExtra("jsonClass",prefs.getString("jsonClass","jsonClass"));
            intent.putExtra("jsonSection",prefs.getString("jsonSection","jsonSection"));
            intent.putExtra("school_code",prefs.getString("school_code","school_code"));
            startActivity(intent);
        }else
        {
            Intent intent=new Intent(SendChatStu.this,DashBoardAdmin.class);
            startActivity(intent);
        }
    }

    /**
     * The map is built on the main thread before the task starts, so the message sent is the text
     * at click time; chat_id is always sent as "1".
     */
    private void sendMessage(){
        final HashMap<String, String> map = new HashMap<>();
        sentMessage = mess.getText().toString().trim();
        map.put("stu_id", studentId);
        map.put("teach_id", schoolIdString);
        map.put("msg", sentMessage);
        map.put("chat_id", "1");

        // failed belongs to this task instance, so each send starts with it false.
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> request = new AsyncTask<Void, Void, String>() {
            private boolean failed;
            @Override
            protected String doInBackground(Void... voids) {
                // The address is built again from the preference here rather than taken from
                // sendUrl; both give the base followed by /ChatStuApp.php.
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SendChatStu.this);
                try {
                    return new HttpRequest(prefs.getString("jsonurl","url") +"/ChatStuApp.php")
                            .prepare(HttpRequest.Method.POST)
                            .withData(map).sendAndReadString();
                } catch (Exception e) {
                    failed = true;
                    // The exception text takes the place of the server reply, so it is what
                    // gets logged and toasted.
                    return e.toString();
                }
            }
            @Override
            protected void onPostExecute(String result) {
                Log.d("result chat" ,result);
                    Toast.makeText(SendChatStu.this,result,Toast.LENGTH_LONG).show();
                    // A failed send keeps this screen and the typed message.
                    if (failed) {
                        return;
                    }
                    // After a send, this screen is relaunched with the same extras so the history
                    // reloads, and takes this one's place. The keys must match those read in
                    // onCreate, with the student id under "id".
                    Intent intent=new Intent(SendChatStu.this,SendChatStu.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("TEACHERID",schoolIdString);
                    bundle.putString("TEACHERCHATSEND",jsonTeacherChatSend);
                    bundle.putString("TEACHERCHATVIEW",jsonTeacherChatView);
                    bundle.putString("id",studentId);
                    bundle.putString("SCHOOLCODE",schoolCodeString);
                    bundle.putString("PARENTCHATSEND",jsonParentChatSend);
                    bundle.putString("STUNAME",jsonStuName);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();

            }
        };
        request.execute();
    }

    /**
     * Posts the message through Volley rather than an AsyncTask. On success it clears the input
     * and the chat text view and stays on this screen, with no relaunch.
     */
    private void uploadDetails() {

        //Showing the progress dialog
        try {
            @SuppressLint("StaticFieldLeak") final ProgressDialog loading = ProgressDialog.show(SendChatStu.this,"Uploading...","Please wait...",false,false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, prefs.getString("jsonurl","url")+"/ChatStuApp.php",
                    new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    loading.dismiss();
                    Toast.makeText(SendChatStu.this,s,Toast.LENGTH_LONG).show();
                    mess.setText("");
                    chat.setText("");
                }
            },
                    new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    //Dismissing the progress dialog
                    loading.dismiss();
                    Toast.makeText(SendChatStu.this, String.valueOf(volleyError.getMessage()),Toast.LENGTH_LONG).show();
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String msg = mess.getText().toString().trim();
                    String chatIdText = chat.getText().toString().trim();
                    Log.e("subject", msg);
                    Log.e("path", chatIdText);
                    //Creating parameters
                    Map<String,String> params = new Hashtable<String, String>();
                    //Adding parameters
                    params.put("stu_id", studentId);
                    params.put("teach_id", schoolIdString);
                    params.put("msg", msg);
                    params.put("chat_id", chatIdText);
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
            RequestQueue requestQueue =  Volley.newRequestQueue(this);
            //Adding request to the queue
            requestQueue.add(stringRequest);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fetches the history for the student and teacher named in urls. The posted body holds only
     * "ids" with a single space, and the ids travel in the query string. An exception in the
     * background returns its toString(), which is not JSON, so it lands in the JSONException
     * branch and shows the alert.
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
            protected void onPostExecute(String result) {final String[] tags = {"id", "id2", "user1", "user2", "message", "times", "identApp"};
                // The reply can arrive after this instance is finished, for example after a send
                // has replaced it. Returning here keeps it from touching views or showing a dialog
                // on a destroyed activity.
                if (isDestroyed()) return;
                try {
                    JSONObject jsonRootObject = new JSONObject(result);
                    JSONArray jsonArray = jsonRootObject.getJSONArray("chatView");
                    //Iterate the jsonArray and collect the fields of each JSONObject
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getString throws JSONException when a row lacks any of the seven keys,
                        // which drops the whole list and shows the alert rather than skipping that
                        // row. user1 and user2 are read but put in no list. For a row with id "7"
                        // and id2 "12", teachId gets "7" and stuId gets "12" at the same index.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        jsonId = jsonObject.getString(tags[0]);
                        jsonId2 = jsonObject.getString(tags[1]);
                        jsonUser1 = jsonObject.getString(tags[2]);
                        jsonUser2 = jsonObject.getString(tags[3]);
                        jsonMess = jsonObject.getString(tags[4]);
                        jsonTime = jsonObject.getString(tags[5]);
                        jsonIdApp = jsonObject.getString(tags[6]);
                        // The lists are fields and are never cleared; each instance runs data()
                        // once from onCreate, so they hold one copy of the history.
                        teachId.add(jsonId);
                        stuId.add(jsonId2);
                        message.add(jsonMess);
                        time.add(jsonTime);
                        appId.add(jsonIdApp);
                    }
                    // The adapter takes appId before time, unlike the order in which the lists are
                    // filled.
                    MyAdapterForChatViewParent adapter = new MyAdapterForChatViewParent(SendChatStu.this,teachId,stuId,message,appId,time);
                    theListView = findViewById(R.id.list_view);
                    theListView.setAdapter(adapter);
                    theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Object o = String.valueOf(parent.getItemAtPosition(position));
                        }
                    });
                } catch (JSONException e) {
                    // Shown for any parse failure, not only a lost connection; back and outside
                    // touches cannot dismiss it.
                    new AlertDialog.Builder(SendChatStu.this)
                            .setTitle("Alert!!")
                            .setMessage("Please check  the  Internet connection")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Opens the home screen in a new, cleared task; this activity
                                    // is not finished here.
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
