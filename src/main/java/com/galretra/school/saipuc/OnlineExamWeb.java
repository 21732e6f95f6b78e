package com.galretra.school.saipuc;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The exam page of the test (extras testid, id, class, section) from the server script of pref
 * app_exam; its form is answered and submitted in the same WebView.
 */
public class OnlineExamWeb extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vimeo_player);
        Bundle extras = getIntent().getExtras();
        String url = PreferenceManager.getDefaultSharedPreferences(this).getString("app_exam", "app_exam") + "?testid=" + extras.getString("testid")
                + "&id=" + extras.getString("id") + "&class=" + extras.getString("class") + "&section=" + extras.getString("section");
        url = url.replace(" ", "%20");
        url = url.replace("+", "%2B");
        WebView web = (WebView) findViewById(R.id.webview01);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
    }
}
