/*
 * Journal menu for the session employee. onCreate builds the annual SKP list address from the
 * PegawaiID, the satkerid and the current year. The add button calls Get, which fetches that
 * address and starts Jurnal_tambah with the raw reply as "json". The list button opens
 * Jurnal_cari_list directly, and Up returns to Kinerja.
 */
package com.bribevio.simpeg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Calendar;

/**
 * Journal menu. Adding a journal first fetches this year's SKP activities, which Jurnal_tambah
 * offers in its spinner; the list button opens Jurnal_cari_list.
 */
public class Jurnal_menu extends AppCompatActivity {
    private Button buttonTambah, buttonList;
    /**
     * Built once in onCreate, so the year stays fixed from the moment the screen is created.
     */
    private String url_skp_tahunan;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("JURNAL HARIAN");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jurnal_menu);

        SharedPreferences sp = getSharedPreferences("session", MODE_PRIVATE);
        String id = sp.getString("PegawaiID", "");
        String satker = sp.getString("satkerid", "");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The segments are id, satker and year separated by "/". With id "12" and satker "5", the
        // URL is LIST_SKP_TAHUNAN + "12/5/" followed by the four-digit year. Missing session
        // values leave empty segments, so an empty satker gives "12//" plus the year.
        url_skp_tahunan = Config.LIST_SKP_TAHUNAN + id + "/" + satker + "/" + year;

        buttonTambah = (Button) findViewById(R.id.BtnTambahJurnal);
        buttonList = (Button) findViewById(R.id.BtnListJurnal);

        buttonTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Get();
            }
        });

        buttonList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent k = new Intent(Jurnal_menu.this, Jurnal_cari_list.class);
                startActivity(k);
            }
        });
    }

    public void Get() {
        // A new queue is obtained on every tap of the add button.
        requestQueue = Config.newRequestQueue(this);
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Proses...");
        pd.show();

        Log.e("url", url_skp_tahunan);
        StringRequest arrayreq = new StringRequest(Request.Method.GET, url_skp_tahunan, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                Intent j = new Intent(Jurnal_menu.this, Jurnal_tambah.class);
                // The reply is passed unparsed for Jurnal_tambah to read.
                j.putExtra("json", response.toString());
                startActivity(j);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // Matches only a timeout whose toString is the bare class name; all other errors
                // show the connectivity message.
                if (error.toString().equals("com.android.volley.TimeoutError")) {
                    Toast.makeText(Jurnal_menu.this, "Koneksi Server Gagal Silakan Coba Lagi!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Jurnal_menu.this, "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // One 20-second attempt with no retries.
        arrayreq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(arrayreq);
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
                // Up goes to Kinerja, not to Home.
                Intent intent = new Intent(this, Kinerja.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
