package com.raltania.englishhinditranslator.SplashExit.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltania.englishhinditranslator.R;
import com.raltania.englishhinditranslator.SplashExit.Global.Globals;

/**
 * Shows the privacy policy page whose address came with the app list.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.web_privacy);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Globals.privacyPolicy);
    }
}
