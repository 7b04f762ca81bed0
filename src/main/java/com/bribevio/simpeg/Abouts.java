/*
 * Shows a static about screen titled ABOUT, puts the shared R.menu.menu in the options bar, and
 * sends the action bar's home arrow back to Home.
 */
package com.bribevio.simpeg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class Abouts extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("ABOUT");
        super.onCreate(saveInstanceState);
        setContentView(R.layout.abouts);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu,menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The home arrow starts Home with NEW_TASK and CLEAR_TOP, which clears the activities
        // above an existing Home in the task, then finish() removes this screen. Other items get
        // the default handling.
        switch (item.getItemId()){
            case android.R.id.home:
                Intent intent = new Intent(this, Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
