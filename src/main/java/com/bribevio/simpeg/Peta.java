/*
 * Shows a fixed web page in a WebView with JavaScript turned on. MyBrowser keeps followed links
 * inside the same WebView. onKeyDown turns the back key into page-history back while there is
 * history, and the Up button returns to Home.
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

public class Peta extends AppCompatActivity{
    /**
     * Set in onCreate and read by onKeyDown, so the back-key handling follows this WebView's
     * history.
     */
    private WebView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("PETA");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peta);

        view = (WebView) findViewById(R.id.webview_peta);
        view.getSettings().setJavaScriptEnabled(true);
        view.setWebViewClient(new MyBrowser());
        view.loadUrl("https://api.example/devp/siap/statistik/index.php");
    }

    /**
     * Loading the URL itself and returning true keeps every followed link in this WebView instead
     * of handing it to another app.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the activity only once the WebView has no earlier page to return to.
        if(keyCode == KeyEvent.KEYCODE_BACK && view.canGoBack()) {
            view.goBack();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up returns to Home, clearing activities above an existing Home, and finish()
                // closes the map screen.
                Intent intent = new Intent(this, Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
