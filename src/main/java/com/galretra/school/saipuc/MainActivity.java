/*
 * Two-step login run off the main thread. doInBackground posts the school code to the app's fixed
 * configuration address, takes loginurl from the first school entry and posts the credentials
 * there, and any exception becomes its returned text. onPostExecute parses the reply on the main
 * thread. An empty login array means bad credentials. Otherwise every field of the first entry is
 * copied into the default preferences, SplashMain is opened and this screen finishes. Any reply
 * that is not the expected JSON, an exception's text included, ends in the school-code toast.
 */
package com.galretra.school.saipuc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login: fetches the school's configuration for the school code, posts the school code, mobile
 * and password to its loginurl and stores the session it answers in the preferences; SplashMain
 * then routes by idd.
 */
public class MainActivity extends AppCompatActivity {
    EditText schoolCode, mobile, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        schoolCode = findViewById(R.id.school_code);
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = schoolCode.getText().toString().trim();
                String mob = mobile.getText().toString().trim();
                String pass = password.getText().toString();
                // Each field is checked on its own, so every empty field shows its error at once,
                // and login runs only when all three are filled. The password is not trimmed, so
                // its spaces count.
                if (code.isEmpty()) schoolCode.setError("Enter the school code");
                if (mob.isEmpty()) mobile.setError("Enter the mobile number");
                if (pass.isEmpty()) password.setError("Enter the password");
                if (!code.isEmpty() && !mob.isEmpty() && !pass.isEmpty()) {
                    login(code, mob, pass);
                }
            }
        });
    }

    private void login(final String code, final String mob, final String pass) {
        // HttpRequest blocks, and Android throws NetworkOnMainThreadException for network use on
        // the main thread, hence the background task.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    Map<String, String> data = new HashMap<>();
                    data.put("schoolCode", code);
                    // The school code goes both in the query string and in the form body.
                    String school = new HttpRequest(getString(R.string.apptest_url) + "json_code.php?school_code=" + code)
                            .prepare(HttpRequest.Method.POST)
                            .withData(data)
                            .sendAndReadString();
                    // This expects {"school":[{"loginurl":...}]}. A missing key or an empty array
                    // throws JSONException, which the catch below turns into text.
                    String loginurl = new JSONObject(school).getJSONArray("school").getJSONObject(0).getString("loginurl");
                    Map<String, String> user = new HashMap<>();
                    user.put("school_code", code);
                    user.put("mobile", mob);
                    user.put("password", pass);
                    return new HttpRequest(loginurl).prepare(HttpRequest.Method.POST).withData(user).sendAndReadString();
                } catch (Exception e) {
                    // An unknown school code or a network failure ends here; onPostExecute shows it.
                    return e.toString();
                }
            }

            @Override
            protected void onPostExecute(String respMsg) {
                try {
                    // An exception's text or a reply without "login" makes this throw
                    // JSONException, which leads to the school-code toast.
                    JSONArray login = new JSONObject(respMsg).getJSONArray("login");
                    if (login.length() == 0) {
                        Toast.makeText(MainActivity.this, "Invalid mobile number or password", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject session = login.getJSONObject(0);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                    // getString turns each value into text, so a number 12 is stored as "12". The
                    // four puts below run later on the same editor, so they win over any server
                    // field of the same name.
                    for (Iterator<String> keys = session.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        editor.putString(key, session.getString(key));
                    }
                    editor.putBoolean("UserLoggedIn", true);
                    editor.putString("school_code", code);
                    editor.putString("mobile", mob);
                    editor.putString("password", pass);
                    // commit writes synchronously, so the session is on disk before the next
                    // screen reads it.
                    editor.commit();
                    // NotificationLoading reads the id from the "pref" file.
                    getApplicationContext().getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("id", session.getString("id")).commit();
                    // finish removes the login screen from the back stack, so Back from the next
                    // screen does not return here.
                    startActivity(new Intent(MainActivity.this, SplashMain.class));
                    finish();
                } catch (JSONException e) {
                    Toast.makeText(MainActivity.this, "Login failed, check the school code", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
