/*
 * Menu of leave types in which each of six buttons opens its own leave screen. The bersalin button
 * is shown only when the JenisKelamin value stored in the "session" preferences is "P"; otherwise
 * it is made INVISIBLE. The Up button returns to Cuti.
 */
package com.bribevio.simpeg;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class Menucuti extends AppCompatActivity{
    private Button buttontahunan,buttonsakit,buttonbersalin,buttonalasanpenting,buttonluar,buttonbesar;

    /**
     * Gender code read from session preferences in onCreate. It is an empty string when no value
     * was stored.
     */
    private String jk;

    @Override
    protected void onCreate(Bundle saveInstanceState) {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("MENU CUTI");
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_cuti);
        SharedPreferences pref = getSharedPreferences("session", MODE_PRIVATE);
        // A missing key yields an empty string, which is not "P", so the bersalin button is
        // hidden.
        jk = pref.getString("JenisKelamin","");
        Log.e("jk",jk);
        buttonbersalin = (Button)findViewById(R.id.btnCutiBersalin);
        // The comparison is exact and case-sensitive, so "p" or " P" also hides the button.
        if(jk.equals("P")){

            buttonbersalin.setVisibility(View.VISIBLE);


        }else{

            // INVISIBLE keeps the button's space in the layout, unlike GONE, so the other buttons
            // keep their positions. An invisible view also receives no taps.
            buttonbersalin.setVisibility(View.INVISIBLE);


        }

        buttontahunan = (Button)findViewById(R.id.btnCutiTahunan);
        buttonsakit = (Button)findViewById(R.id.btnCutiSakit);
        buttonalasanpenting = (Button)findViewById(R.id.btnCutiPenting);
        buttonluar = (Button)findViewById(R.id.btnCutiLuar);
        buttonbesar = (Button)findViewById(R.id.btnCutiBesar);

        buttontahunan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent j = new Intent(Menucuti.this, Cutitahunan.class);
                startActivity(j);

            }
        });
        buttonsakit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent k = new Intent(Menucuti.this, Cutisakit.class);
                startActivity(k);

            }
        });
        // The listener is attached even when the button is hidden; it only fires once the button
        // is visible.
        buttonbersalin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent l = new Intent(Menucuti.this, Cutibersalin.class);
                startActivity(l);


            }
        });

        buttonalasanpenting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent m = new Intent(Menucuti.this, Cuti_alasanpenting.class);
                startActivity(m);


            }
        });

        buttonluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent n = new Intent(Menucuti.this, Cutiluar.class);
                startActivity(n);


            }
        });

        buttonbesar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent o = new Intent(Menucuti.this, CutiBesar.class);
                startActivity(o);
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up goes to Cuti. CLEAR_TOP removes activities above an existing Cuti, and
                // finish() closes this menu.
                Intent intent = new Intent(this, Cuti.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
