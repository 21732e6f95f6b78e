package com.galretra.school.saipuc;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video page of extra "purl" in a WebView; "https://" is put in front when it has no scheme.
 */
public class VimeoPlayer extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vimeo_player);
        String purl = getIntent().getStringExtra("purl");
        if (!purl.startsWith("http://") && !purl.startsWith("https://")) {
            purl = "https://" + purl;
        }
        WebView web = (WebView) findViewById(R.id.webview01);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(purl);
    }
}
