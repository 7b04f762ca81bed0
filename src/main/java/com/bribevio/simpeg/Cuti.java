/*
 * Shows the leave and permit menu and opens the matching screen for each button. onCreate reads
 * PegawaiID and KepalaNIP from the "session" preferences. The two approval-list buttons are
 * visible only when those two values are equal. Four buttons fetch a list or history from the
 * server with a GET request that ends in PegawaiID, and pass the raw response text as the "json"
 * extra to the next activity. The other two buttons open their forms with no network call. The
 * action bar's up button returns to Home.
 */
package com.bribevio.simpeg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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

public class Cuti extends AppCompatActivity {
    /**
     * PegawaiID from the session, or "" when it is not stored. Each of the four list URLs ends
     * with it, and it is compared with jenis to decide which buttons are shown.
     */
    private String id = "";
    private Button buttonizin;
    private Button buttoncuti;
    private Button buttondaftar;
    private Button buttondaftar_cuti;
    /**
     * Holds KepalaNIP from the session. It is only used in the equality test against id.
     */
    private String jenis = "";
    /**
     * Each URL is rebuilt inside its click handler from the current id, so these fields only keep
     * the last URL built.
     */
    private String url_list_izin = "", url_list_riwayat = "",url_list_cuti = "", url_list_riwayat_cuti = "";
    private Button buttonriwayat;
    private Button buttonriwayat_cuti;

    /**
     * Replaced by a new queue from Config.newRequestQueue on every list click, so it refers to the
     * queue of the most recent request.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle  saveInstanceState) {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("MENU CUTI & IZIN/DL");

        // getString returns "" for missing keys. If neither key is stored, jenis and id are both
        // "" and compare equal, which makes the approval buttons visible.
        SharedPreferences sp = getSharedPreferences("session", MODE_PRIVATE);
        id      = sp.getString("PegawaiID","");

        jenis     = sp.getString("KepalaNIP","");

        super.onCreate(saveInstanceState);

        setContentView(R.layout.activity_menucuti);

        buttonizin          = (Button) findViewById(R.id.BtnMenuIzin);
        buttoncuti          = (Button) findViewById(R.id.BtnMenucuti);
        buttondaftar        = (Button) findViewById(R.id.BtnMenuListApprove);

        buttondaftar_cuti        = (Button) findViewById(R.id.BtnMenuListApprove_cuti);


        Log.e("jenis",jenis);
        Log.e("id",id);
        Log.e("a",String.valueOf(jenis.equals(id)));

        //jika yang login adalah kepala

        if(jenis.equals(id))
        {
            // Reached when KepalaNIP equals PegawaiID. Both approval-list buttons are shown:
            // buttondaftar for permits and buttondaftar_cuti for leave.
            buttondaftar.setVisibility(View.VISIBLE);
            buttondaftar_cuti.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE hides the buttons but keeps their space in the layout, so the other
            // buttons stay where they are. Their click listeners are still attached below.
            buttondaftar.setVisibility(View.INVISIBLE);
            buttondaftar_cuti.setVisibility(View.INVISIBLE);
        }

        buttonriwayat          = (Button) findViewById(R.id.BtnMenuriwayat);
        buttonriwayat_cuti          = (Button) findViewById(R.id.BtnMenuriwaya_cuti);

        // Opens the Izindl screen directly; no request is made.
        buttonizin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Intent untuk pindah activity
                Intent izinIntent = new Intent(Cuti.this, Izindl.class);

                // Memulai activity baru
                startActivity(izinIntent);
            }
        });

        // Opens the Menucuti screen directly; no request is made.
        buttoncuti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Intent untuk pindah activity
                Intent cutiIntent = new Intent(Cuti.this, Menucuti.class);

                // Memulai activity baru
                startActivity(cutiIntent);
            }
        });

        //Menu Cuti
        buttondaftar_cuti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id becomes the last path segment, so PegawaiID 42 gives a URL ending in
                // listcuti/42. An empty id leaves the path ending in listcuti/.
                url_list_cuti = "https://hr-portal.example/api_mobile/index.php/izin_cuti/listcuti/"+id;
                requestQueue  = Config.newRequestQueue(Cuti.this);

                // The dialog is final so both the success and the error listener can dismiss it.
                // Exactly one of them runs per request, so the dialog does not stay open.
                final ProgressDialog pd = new ProgressDialog(Cuti.this);
                pd.setMessage("Proses...");
                pd.show();

                Log.e("List izin", url_list_cuti);

                // The body is delivered as a plain String. Nothing here checks its format, and any
                // successful HTTP response counts as success.
                StringRequest arrayreq = new StringRequest(Request.Method.GET, url_list_cuti,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // response
                                Log.d("TAG", response.toString());
                                Log.e("Masuk" , "data json berhasil");
                                pd.dismiss();

                                // The response is not parsed here. List_cuti receives the
                                // unchanged text under the "json" extra and has to interpret it
                                // itself.
                                Intent listCutiIntent = new Intent(Cuti.this, List_cuti.class);
                                // untuk menyimpan
                                listCutiIntent.putExtra("json", response.toString());
                                startActivity(listCutiIntent);

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                pd.dismiss();
                                Log.e("Volley", "Error");
                                // Only an error whose toString equals the TimeoutError class name
                                // gets the server-connection message. Every other VolleyError,
                                // including HTTP error responses, shows the no-connectivity
                                // message.
                                if (error.toString().equals("com.android.volley.TimeoutError")) {
                                    // Show timeout error message
                                    Toast.makeText(Cuti.this,
                                            "Koneksi Server Gagal", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(Cuti.this, "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                );
                // Timeout is 20000 ms with 0 retries and the default backoff multiplier. The request
                // makes a single attempt and reaches the timeout branch after about 20 s.
                arrayreq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Adding the request starts it in the background. onClick returns at once, and the
                // listeners run later on the main thread.
                requestQueue.add(arrayreq);

            }
        });

        //Menu Izin

        buttondaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the leave list, but for the listIzin endpoint, and the result opens
                // List_cuti_izin.
                url_list_izin = "https://hr-portal.example/api_mobile/index.php/izin_cuti/listIzin/"+id;
                requestQueue  = Config.newRequestQueue(Cuti.this);

                final ProgressDialog pd = new ProgressDialog(Cuti.this);
                pd.setMessage("Proses...");
                pd.show();

                Log.e("List izin", url_list_izin);

                StringRequest arrayreq = new StringRequest(Request.Method.GET, url_list_izin,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // response
                                Log.d("TAG", response.toString());
                                Log.e("Masuk" , "data json berhasil");
                                pd.dismiss();

                                // The permit list goes to a different screen than the leave list,
                                // but under the same "json" extra key.
                                Intent listIzinIntent = new Intent(Cuti.this, List_cuti_izin.class);
                                // untuk menyimpan
                                listIzinIntent.putExtra("json", response.toString());
                                startActivity(listIzinIntent);

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                pd.dismiss();
                                Log.e("Volley", "Error");
                                if (error.toString().equals("com.android.volley.TimeoutError")) {
                                    // Show timeout error message
                                    Toast.makeText(Cuti.this,
                                            "Koneksi Server Gagal", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(Cuti.this, "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                );
                // Same policy as the leave list: one attempt with a 20000 ms timeout and no
                // retries.
                arrayreq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(arrayreq);

            }
        });

        // MENU RIWAYAT IZIN

        buttonriwayat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permit history is available to every user; this button is never hidden by
                // the KepalaNIP check.
                url_list_riwayat = "https://hr-portal.example/api_mobile/index.php/izin_cuti/historiIzin/"+id;
                requestQueue = Config.newRequestQueue(Cuti.this);

                final ProgressDialog pd = new ProgressDialog(Cuti.this);
                pd.setMessage("Proses...");
                pd.show();

                Log.e("List izin", url_list_riwayat);

                StringRequest arrayreq1 = new StringRequest(Request.Method.GET, url_list_riwayat,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // response
                                Log.d("datariwayat", response.toString());
                                Log.e("Masuk" , "data json berhasil");
                                pd.dismiss();

                                // disini untuk  intent ke activity selanjutnya
                                Intent riwayat = new Intent(Cuti.this, Riwayat.class);
                                // untuk menyimpan
                                riwayat.putExtra("json", response.toString());
                                // Riwayat receives the raw historiIzin response as its "json"
                                // extra.
                                startActivity(riwayat);

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                pd.dismiss();
                                Log.e("Volley", "Error");
                                if (error.toString().equals("com.android.volley.TimeoutError")) {
                                    // Show timeout error message
                                    Toast.makeText(Cuti.this,
                                            "Koneksi Server Gagal", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(Cuti.this, "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                );
                // One 20 s attempt and no retries, so a slow server shows the timeout toast and
                // the user must tap again.
                arrayreq1.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(arrayreq1);

            }
        });

        // Menu Riwayat Cuti

        buttonriwayat_cuti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The leave history uses the historiCuti endpoint with the same id suffix and is
                // also shown to every user.
                url_list_riwayat_cuti = "https://hr-portal.example/api_mobile/index.php/izin_cuti/historiCuti/"+id;
                requestQueue = Config.newRequestQueue(Cuti.this);

                final ProgressDialog pd = new ProgressDialog(Cuti.this);
                pd.setMessage("Proses...");
                pd.show();

                Log.e("List cuti", url_list_riwayat_cuti);

                StringRequest arrayreq = new StringRequest(Request.Method.GET, url_list_riwayat_cuti,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // response
                                Log.d("datariwayat_cuti", response.toString());
                                Log.e("Masuk" , "data json berhasil");
                                pd.dismiss();

                                // disini untuk  intent ke activity selanjutnya
                                Intent riwayat_cuti = new Intent(Cuti.this, Riwayat_cuti.class);
                                // untuk menyimpan
                                riwayat_cuti.putExtra("json", response.toString());
                                // Riwayat_cuti receives the raw historiCuti response as its "json"
                                // extra.
                                startActivity(riwayat_cuti);

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                pd.dismiss();
                                Log.e("Volley", "Error");
                                if (error.toString().equals("com.android.volley.TimeoutError")) {
                                    // Show timeout error message
                                    Toast.makeText(Cuti.this,
                                            "Koneksi Server Gagal", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(Cuti.this, "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                );
                // Each tap builds a new request and a new queue, so repeated taps send repeated
                // requests.
                arrayreq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(arrayreq);

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu to use in the action bar
        MenuInflater inflater = getMenuInflater();
        // R.menu.menu supplies the action bar items; returning true makes the menu show.
        inflater.inflate(R.menu.menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {

            // The up arrow goes to Home instead of the previous screen. CLEAR_TOP removes
            // activities above an existing Home in the task, and finish() also closes this menu.
            case android.R.id.home:
                Intent intent = new Intent(this, Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;

            default:
                // Other items fall through to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }


}
