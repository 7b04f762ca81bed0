/*
 * Shows the employee's DRH page in a WebView. onCreate builds the address from Config.drh plus the
 * session's PegawaiID. The Back key steps through the page history before leaving the screen, and
 * Up returns to Home.
 */
package com.bribevio.simpeg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the employee's curriculum vitae page in a WebView, with Back walking the page history
 * first.
 */
public class Drh extends AppCompatActivity {
    private WebView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("DRH");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drh);

        String id = getSharedPreferences(Config.SESSION, MODE_PRIVATE).getString(Config.KEY_PEGAWAIID, "");

        view = (WebView) findViewById(R.id.webview_drh);
        // JavaScript is turned on for the loaded pages.
        view.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links followed in the page load inside this WebView instead of
        // being handed to another app.
        view.setWebViewClient(new WebViewClient());
        view.loadUrl(Config.drh + id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the screen only once the WebView has no earlier page; each press before that
        // goes back one page and returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK && view.canGoBack()) {
            view.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, Home.class);
                // CLEAR_TOP reuses an existing Home, and finish() removes this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
