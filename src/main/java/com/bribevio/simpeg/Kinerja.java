/*
 * Shows the performance menu, whose two buttons open SKP_tahunan_pilih and Jurnal_menu. onCreate
 * also builds an annual SKP URL from the session's PegawaiID and satkerid and the current year.
 * When Get is called, it fetches that URL with a progress dialog and hands the raw response to
 * Skp_tahunan in the "json" extra. Timeouts and all other failures each show a toast.
 */
package com.bribevio.simpeg;

import android.app.ProgressDialog;
import android.content.Context;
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

public class Kinerja extends AppCompatActivity{
    private Button buttonSKP, buttonJurnal;
    /**
     * id and satker come from the "session" preferences and default to an empty string;
     * url_skp_tahunan is built from them in onCreate.
     */
    private String url_skp_tahunan,id,satker;
    RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle saveInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("MENU KINERJA");
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_kinerja);
        SharedPreferences sp=getSharedPreferences("session", Context.MODE_PRIVATE);
        id=sp.getString("PegawaiID","");
        satker=sp.getString("satkerid","");

        Calendar calendar = Calendar.getInstance();

        // Year taken from the device clock when the activity is created.
        final int year = calendar.get(Calendar.YEAR);
        // With id "12", satker "3" and year 2020 this becomes .../getKegiatanbyPeg/12/3/2020.
        url_skp_tahunan="https://api.example/api_mobile/index.php/SKP_tahunan/getKegiatanbyPeg/" + id+"/"+ satker+"/"+year ;
        buttonSKP=(Button)findViewById(R.id.BtnMenuSkp);
        buttonJurnal=(Button)findViewById(R.id.BtnMenuJurnal);
        buttonSKP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent j = new Intent(Kinerja.this,SKP_tahunan_pilih.class);
                startActivity(j);
            }
        });

        buttonJurnal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent k = new Intent(Kinerja.this,Jurnal_menu.class);
                startActivity(k);

            }
        });


    }

    /**
     * Sends one GET to url_skp_tahunan with a 20 s timeout and no retry; it needs onCreate to have
     * built the URL first.
     */
    public void Get(){
        requestQueue = Config.newRequestQueue(this);

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Proses...");
        pd.show();


        Log.e("url",url_skp_tahunan);
        final StringRequest arrayreq = new StringRequest(Request.Method.GET, url_skp_tahunan, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Masuk","data json berhasil");
                pd.dismiss();
                Intent j = new Intent(Kinerja.this,Skp_tahunan.class);
                // The body is passed on unparsed as the "json" extra.
                j.putExtra("json",response.toString());
                startActivity(j);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Log.e("Volley","Error");
                // Only an error whose string form is exactly the TimeoutError class name gets the
                // server message; everything else is reported as lost connectivity.
                if(error.toString().equals("com.android.volley.TimeoutError")){
                    Toast.makeText(Kinerja.this, "Koneksi Server Gagal Silakan Coba Lagi!",Toast.LENGTH_SHORT).show();
                }

                else{
                    Toast.makeText(Kinerja.this, "Sorry, No internet connectivity found",Toast.LENGTH_SHORT).show();
                }



            }
        });


        // 20 s timeout, no retry
        arrayreq.setRetryPolicy( new DefaultRetryPolicy( 20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) );
        // Queued asynchronously; the progress dialog stays up until one of the listeners dismisses
        // it.
        requestQueue.add(arrayreq);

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
            // The up button goes to Home with CLEAR_TOP and NEW_TASK and finishes this screen.
            case android.R.id.home:

                Intent intent = new Intent(this,Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();



                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
