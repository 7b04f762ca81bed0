/*
 * Shows the session employee's profile. onCreate binds eight text views and an image view, reads
 * PegawaiID, and GETs PROFILE_URL plus that id. The response handler takes the object under
 * Config.DATA and fills each text view in turn from its Config key. It then has Picasso load the
 * photo by file name, resize it and crop it to a circle with CircleTransform. A missing key or a
 * malformed body ends in a "Data Tidak Ada" toast, and a network failure in one of two error
 * toasts. Up returns to Home.
 */
package com.bribevio.simpeg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile of the logged-in employee, fetched from PROFILE_URL with the session's PegawaiID.
 */
public class Profile extends AppCompatActivity {
    private TextView nama, nip, tempatlahir, tgllahir, alamat, telepon, jk, email;
    private ImageView foto;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("PROFILE");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        foto = (ImageView) findViewById(R.id.img_profile);
        nama = (TextView) findViewById(R.id.profile_nama);
        nip = (TextView) findViewById(R.id.profile_nip);
        tempatlahir = (TextView) findViewById(R.id.profile_tempatlahir);
        tgllahir = (TextView) findViewById(R.id.profile_tgllahir);
        alamat = (TextView) findViewById(R.id.profile_alamat);
        telepon = (TextView) findViewById(R.id.profile_telepon);
        jk = (TextView) findViewById(R.id.profile_jk);
        email = (TextView) findViewById(R.id.profile_email);

        // Empty when the session lacks PegawaiID; the request is still sent, with "" appended to
        // the address.
        String id = getSharedPreferences(Config.SESSION, Context.MODE_PRIVATE).getString(Config.KEY_PEGAWAIID, "");

        requestQueue = Config.newRequestQueue(this);
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Proses...");
        pd.show();
        StringRequest arrayreq = new StringRequest(Request.Method.GET, Config.PROFILE_URL + id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("TAG", response.toString());
                        // Dismissed before parsing, so the dialog also closes when parsing fails.
                        pd.dismiss();
                        try {
                            JSONObject data = new JSONObject(response).getJSONObject(Config.DATA);
                            // getString throws for a missing key, so the views are filled in order
                            // up to the first absent one. Earlier views keep their new text, and
                            // the photo is not loaded.
                            nama.setText(data.getString(Config.P_NAMA));
                            nip.setText(data.getString(Config.P_NIPBARU));
                            tempatlahir.setText(data.getString(Config.P_TEMPATLAHIR));
                            tgllahir.setText(data.getString(Config.P_TGLLAHIR));
                            alamat.setText(data.getString(Config.P_ALAMAT));
                            telepon.setText(data.getString(Config.P_TLP));
                            jk.setText(data.getString(Config.P_JK));
                            email.setText(data.getString(Config.P_EMAIL));
                            // The photo's file name is appended to a fixed upload path. If the
                            // resized bitmap reaches CircleTransform at 240 by 240, the crop
                            // offsets are 0 and the circle's radius is 120.
                            Picasso.with(Profile.this).load("https://portal.example/siap/client/agency/uploads/foto/" + data.getString(Config.P_FOTO))
                                    .resize(240, 240).transform(new CircleTransform()).into(foto);
                        } catch (JSONException e) {
                            // Also reached when the body is not JSON or has no Config.DATA object.
                            Toast.makeText(Profile.this, "Data Tidak Ada", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        // Timeout text appears only for a timeout whose toString is the bare class
                        // name; other failures show the connectivity text.
                        if (error.toString().equals("com.android.volley.TimeoutError")) {
                            Toast.makeText(Profile.this, "Koneksi Server Gagal Silakan Coba Lagi!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Profile.this, "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // One attempt with a 20-second timeout.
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
