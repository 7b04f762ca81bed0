/*
 * Shows the details of one request received as JSON in the "json" extra, and lets the signed-in
 * user post a status decision for it to the server. onCreate reads the user's id and name from the
 * session preferences and parses the records. It fills the labels, keeps the identifiers needed
 * for posting, and builds the status spinner. The button calls simpan, which shows a progress
 * dialog and sends a form POST through a one-shot Volley queue. The request's getParams reads the
 * fields that onCreate filled. A successful reply opens the Cuti screen; a failed one only shows a
 * toast.
 */
package com.bribevio.simpeg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Approve_cutii extends AppCompatActivity{
    private TextView Nama_cuti, Nip_cuti, Jabatan_cuti, Jenis_cuti, Tanggal_cuti, Alasan_cuti,total_cuti;
    private Button btn_approve_cuti;
    /**
     * Label texts are built with += in onCreate, so they start as empty strings rather than null;
     * each shown value is a fixed prefix followed by the record's field.
     */
    private String anama="",anip="", ajabatan="", ajenis="", atanggal="", aalasan="", atotal="";
    /**
     * These hold values from the parsed record and from the session, and getParams reads them when
     * the request is sent; if parsing fails they stay empty strings and are posted that way.
     */
    private String idpeg="";
    private String jcuti="";
    private String nurut="";
    private String tcuti="";
    private String id="";
    private String nama="";
    private String tawal="";
    private String angkajenis;
    Spinner list_approve;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approve_cutii);

        // The login saves these values under these keys, and a missing key gives an empty string;
        // id and nama are later sent as AtasanID and AtasanNama.
        SharedPreferences sp = getSharedPreferences(Config.SESSION, MODE_PRIVATE);
        id = sp.getString(Config.KEY_PEGAWAIID, "");
        nama = sp.getString(Config.KEY_NAMA, "");


        Nama_cuti=(TextView) findViewById(R.id.nama_approve_cuti);
        Nip_cuti=(TextView) findViewById(R.id.nip_approve_cuti);
        Jabatan_cuti=(TextView) findViewById(R.id.jabatan_approve_cuti);
        Jenis_cuti=(TextView) findViewById(R.id.jenis_approve_cuti);
        Tanggal_cuti=(TextView) findViewById(R.id.tanggal_approve_cuti);
        Alasan_cuti=(TextView) findViewById(R.id.alasan_approve_cuti);
        total_cuti=(TextView) findViewById(R.id.total_approve_cuti);
        btn_approve_cuti=(Button) findViewById(R.id.button_approve_cuti);
        Intent intent = getIntent();

        // getExtras returns null when the activity is started without extras, and the cast would
        // then fail, so the caller must put the JSON text under "json".
        Bundle bd = intent.getExtras();
        String getName = (String) bd.get("json");
        // Expects an object whose "data" array holds records with every key read below. getString
        // throws JSONException for a missing key, so control jumps to the catch and the labels
        // keep whatever was already set.
        try {
            JSONObject jo = new JSONObject(getName);
            JSONArray jarray = jo.getJSONArray("data");

            // Each record overwrites the identifier fields, so after the loop they hold the last
            // record's values. The label strings keep growing with each record. For one record
            // with Lama "3" and Satuan "X", the total label reads "Total Cuti : 3 X".
            for(int i = 0; i < jarray.length(); i++) {
                JSONObject objdata = jarray.getJSONObject(i);
                String Nama = objdata.getString("Nama");
                String NIP = objdata.getString("NIPBaru");
                String Jabatan = objdata.getString("NamaJabatan");
                String PegawaiID = objdata.getString("PegawaiID");
                String Nourut = objdata.getString("NoUrut");
                String jenisCuti = objdata.getString("JenisCuti");
                String Lama = objdata.getString("Lama");
                String Keterangan = objdata.getString("Keterangan");
                String Satuan = objdata.getString("Satuan");
                String JenisCutiID = objdata.getString("JenisCutiID");
                String TglAwal = objdata.getString("TglAwal");
                String TglAkhir = objdata.getString("TglAkhir");

                anama += "Nama: " + Nama;
                anip += "NIP : " + NIP;
                ajabatan += "Jabatan : " + Jabatan;
                ajenis += "Jenis Cuti : " + jenisCuti;
                atanggal += "Tanggal Cuti : " + TglAwal + " s/d " + TglAkhir;
                atotal += "Total Cuti : " + Lama + " " + Satuan;
                aalasan += "Alasan : " + Keterangan;

                Nama_cuti.setText(anama);
                Nip_cuti.setText(anip);
                Jabatan_cuti.setText(ajabatan);
                Jenis_cuti.setText(ajenis);
                Tanggal_cuti.setText(atanggal);
                total_cuti.setText(atotal);
                Alasan_cuti.setText(aalasan);


                idpeg=PegawaiID;
                jcuti=JenisCutiID;
                nurut=Nourut;
                tcuti=Lama;
                tawal=TglAwal;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }



        list_approve=(Spinner) findViewById(R.id.list_approve_cuti);



        // The spinner starts on the first of these four items, so the status starts at that item
        // until the user changes it.
        String[] items = {"PENDING","SETUJU","TOLAK","DITANGGUNGKAN"};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,
                items);

        list_approve.setAdapter(adapter);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The listener only logs the choice; simpan reads getSelectedItem itself when the button
        // is pressed, so nothing is stored here.
        list_approve.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v("item", (String) parent.getItemAtPosition(position));
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });



        btn_approve_cuti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simpan();
            }
        });



    }


    /**
     * Either shows a toast, or shows a progress dialog and queues one POST; whichever Volley
     * callback runs dismisses the dialog.
     */
    private void simpan(){

        final String jenis_status = list_approve.getSelectedItem().toString().trim();


        if(jenis_status == "PENDING"){
            angkajenis = "1";
        }

        if(jenis_status == "SETUJU"){
            angkajenis = "2";
        }

        if(jenis_status == "TOLAK"){
            angkajenis = "3";
        }

        if(jenis_status == "DITANGGUNGKAN"){
            angkajenis = "4";
        }


        // An empty trimmed selection stops here with a toast, and no request is sent.
        if(jenis_status.trim().equals("")){

            Toast.makeText(this, "Silakan Pilih Status ", Toast.LENGTH_SHORT).show();
        }else{

            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Proses...");
            pd.show();

            // Volley delivers both callbacks on the main thread, so they can dismiss the dialog,
            // show toasts and start activities directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.local_approve_cuti,new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    pd.dismiss();
                    Log.e("Respon","y");
                    Toast.makeText(Approve_cutii.this,"Proses Berhasil ", Toast.LENGTH_SHORT).show();
                    // Cuti is started without calling finish, so this screen stays on the back
                    // stack beneath it.
                    Intent ap = new Intent(Approve_cutii.this,Cuti.class);
                    startActivity(ap);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.e("Respon","t");
                    // Throwable.toString returns just the class name when there is no message, so
                    // this matches only a TimeoutError without a message; every other failure
                    // shows the connectivity toast.
                    if (error.toString().equals("com.android.volley.TimeoutError")) {
                        Toast.makeText(Approve_cutii.this, "Koneksi Server Gagal", Toast.LENGTH_SHORT).show();
                    } else{
                        Toast.makeText(Approve_cutii.this, "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
                    }

                }
            }){
                // Volley calls getParams when it builds the form body after the button press, so
                // it sends the field values current at that moment, after logging each of them.
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    Log.e("nourut",nurut);
                    Log.e("idpegawai",idpeg);
                    Log.e("jenis cuti",jcuti);
                    Log.e("total cuti",tcuti);

                    Log.e("AtasanID",id);
                    Log.e("AtasanNama",nama);
                    Log.e("tgl muali",tawal);
                    Log.e("jenis",angkajenis);



                    // JenisAprv is fixed to "1" here; the other keys carry the request's
                    // identifiers, the chosen status code and the approver taken from the session.
                    params.put("JenisAprv","1");//jenis untuk cuti
                    params.put("PegawaiID",idpeg);
                    params.put("nourut",nurut);
                    params.put("status",angkajenis);
                    params.put("JenisCuti",jcuti);
                    params.put("TotalCuti",tcuti);
                    params.put("tglmulai",tawal);
                    params.put("AtasanID",id);
                    params.put("AtasanNama",nama);

                    return params;
                }
            };

            // Each press builds its own queue, and Config.newRequestQueue stops that queue once
            // this request finishes.
            RequestQueue requestQueue = Config.newRequestQueue(this);
            requestQueue.add(stringRequest);

        }

    }



}
