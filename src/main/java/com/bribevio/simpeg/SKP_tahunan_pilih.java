/*
 * Lets the user pick one of the last five years and fetches that year's SKP activities for the
 * signed-in employee. onCreate reads PegawaiID and satkerid from the "session" preferences to
 * build a base URL and fills the year spinner. The button calls Get, which appends the selected
 * year, sends a GET through Volley behind a progress dialog, and on success passes the raw
 * response to Skp_tahunan as the "json" extra. A failure only shows a toast, and the dialog is
 * dismissed on both paths.
 */
package com.bribevio.simpeg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Calendar;

public class SKP_tahunan_pilih extends AppCompatActivity {

    private Button btn_tampilkan;
    /**
     * Both come from the session and stay fixed for the life of this activity, because the URL is
     * built once in onCreate.
     */
    private String id, satker;
    private Spinner dynamicSpinner;
    /**
     * Base URL ending in "/", to which Get appends only the year; with id "123", satker "45" and
     * year 2024 the request goes to .../getKegiatanbyPeg/123/45/2024.
     */
    private String url_skp_tahunan;
    /**
     * Replaced by a new queue on every call to Get.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("SKP TAHUNAN");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skp_tahunan_pilih);

        // The keys are written by SessionManager.startSession, and a missing key yields "", which
        // leaves an empty path segment in the URL.
        SharedPreferences sp = getSharedPreferences("session", MODE_PRIVATE);
        id = sp.getString("PegawaiID", "");
        satker = sp.getString("satkerid","");


        url_skp_tahunan  = "https://api.example/api_mobile/index.php/SKP_tahunan/getKegiatanbyPeg/" + id + "/" + satker + "/" ;


        btn_tampilkan = (Button) findViewById(R.id.button_list_tahunan);

        btn_tampilkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Get();
            }

        });


        Calendar calendar = Calendar.getInstance();
        int tahun = calendar.get(Calendar.YEAR);
        int datatahun;
        // The size 5 matches the five iterations of the loop below exactly.
        String[] items = new String[5];

        // This runs five times, from the current year down to the current year minus 4, and fills
        // the spinner's items, newest first.
        for (datatahun = tahun ; datatahun >= tahun - 4 ; datatahun--){

            Log.e("tahun", String.valueOf(datatahun));
            // The index is the distance from the current year: with tahun 2024, "2024" goes to
            // index 0 and "2020" to index 4.
            items[tahun - datatahun] = String.valueOf(datatahun);
        }





        dynamicSpinner  = (Spinner) findViewById(R.id.dynamic_spinnerlisttahun);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);


        dynamicSpinner.setAdapter(adapter);
        // Set after setAdapter; it only changes how the rows of the open drop-down look.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dynamicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only logs; the choice is read later by Get through getSelectedItem.
                Log.v("item", (String) parent.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Each click builds a new queue, dialog and request, so repeated taps can send overlapping
     * requests.
     */
    public void Get() {
        // Assumes an item is selected. With a non-empty adapter the spinner selects the first
        // item, the current year, by default.
        final String pilihtahun = dynamicSpinner.getSelectedItem().toString();


        requestQueue = Config.newRequestQueue(this);
        // Shown before the request is queued and dismissed in both listeners, so it closes on
        // success and on error alike.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Proses...");
        pd.show();

        Log.e("url",url_skp_tahunan+pilihtahun);
        StringRequest arrayreq = new StringRequest(Request.Method.GET, url_skp_tahunan+pilihtahun,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("TAG", response.toString());

                        Log.e("Masuk","data json berhasil");
                        pd.dismiss();
                        // The response is forwarded unparsed; Skp_tahunan parses it and handles a
                        // body without "data".
                        Intent j = new Intent(SKP_tahunan_pilih.this,Skp_tahunan.class);
                        j.putExtra("json", response.toString() );
                        SKP_tahunan_pilih.this.startActivity(j);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", "Error");
                        pd.dismiss();

                        // Throwable.toString gives the bare class name only when the message is
                        // null, so this matches a TimeoutError without a message; every other
                        // error, server errors included, falls to the connectivity toast.
                        if (error.toString().equals("com.android.volley.TimeoutError")){
                            Toast.makeText(SKP_tahunan_pilih.this, "Koneksi Server Gagal Silakan Coba Lagi!" ,Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(SKP_tahunan_pilih.this, "Sorry, No internet connectivity found",Toast.LENGTH_SHORT).show();

                        }
                    }

                });

        // Adding StringRequest object to queue
        arrayreq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The retry policy set just above gives a 20000 ms timeout with 0 retries, so one slow
        // attempt ends in the TimeoutError branch.
        requestQueue.add(arrayreq);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {

            case android.R.id.home:
                // Returns to Kinerja with CLEAR_TOP, removing the activities above it in the task,
                // instead of the default back behaviour.
                Intent intent = new Intent(this,Kinerja.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }



}
