/*
 * Shows one leave request for approval and sends the chosen decision back to the server. onCreate
 * reads PegawaiID from the session preferences and builds a detail URL and an approve URL from it
 * and the request id. It then GETs the detail to fill six text views, and the button's simpan()
 * POSTs the status code picked in the spinner. Both URLs are built only in onCreate, so simpan()
 * depends on onCreate having run. Up navigation and a successful save both lead to Cuti.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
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

public class Approve_cuti extends AppCompatActivity {
    private TextView Nama,Nip,Jabatan,Jenis,Tanggal,Alasan;
    private Button btn_approve;
    private Spinner list_approve;

    /**
     * Read only for its Lits_ID value, which supplies the request id in both URLs.
     */
    List_cuti_izin data_list = new List_cuti_izin();

    private String url ="";
    private String url_approve= "";
    /**
     * These six strings start empty and each response record appends to them, so the shown text
     * grows with the number of records instead of being replaced.
     */
    private String nama_d ="";
    private String nip_d ="";
    private String jabatan_d ="";
    private String jenis_d ="";
    private String tanggal_d ="";
    private  String alasan_d ="";
    /**
     * Status code sent in the POST; it stays null until simpan() matches a label.
     */
    private String angkajenis;
    private String id;

    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("APPROVAL IZIN");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve);

        //SharedPreferences
        SharedPreferences prefs = getSharedPreferences("session", Context.MODE_PRIVATE);
        // Empty when the session holds no PegawaiID, which leaves that URL segment empty.
        String id_p = prefs.getString("PegawaiID", "");
        id = id_p;
        Nama = (TextView) findViewById(R.id.nama_approve);
        Nip = (TextView) findViewById(R.id.nip_approve);
        Jabatan = (TextView) findViewById(R.id.jabatan_approve);
        Jenis = (TextView) findViewById(R.id.jenis_approve);
        Tanggal = (TextView) findViewById(R.id.tanggal_approve);
        Alasan = (TextView) findViewById(R.id.alasan_approve);
        btn_approve = (Button) findViewById(R.id.button_approve);
        list_approve = (Spinner) findViewById(R.id.list_approve);
        // Spinner Drop down elements
        String[] items = new String[]{"PENDING", "SETUJU", "TOLAK", "DITANGGUNGKAN"};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,items);
        list_approve.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        list_approve.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only logs the choice; simpan() reads the current selection itself when the
                // button is pressed.
                Log.v("item", (String) parent.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        String getPid = id;
        String getIzin =data_list.Lits_ID;
        // With a PegawaiID of 12 and a request id of 5, the detail URL is Config.local_detailizin
        // followed by 12/5. The approve URL uses the same path after Config.local_approve.
        url =Config.local_detailizin+ getPid+"/"+getIzin;
        url_approve =Config.local_approve+ getPid+"/"+getIzin;

        btn_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simpan();
            }
        });

        requestQueue = Config.newRequestQueue(this);
        // Both the success and the error callbacks dismiss this dialog, so it closes whichever way
        // the request finishes.
        final ProgressDialog pd = new ProgressDialog(Approve_cuti.this);
        pd.setMessage("Proses...");
        pd.show();
        StringRequest arrayreq = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("TAG", response.toString());
                Log.e("Masuk", "data json berhasil");
                pd.dismiss();
                try{
                    // Expects an object with a data array. Each record must carry all seven keys
                    // read below, because getString throws on a missing key and the catch then
                    // ends the loop.
                    JSONObject obj = new JSONObject(response);
                    JSONArray jarray = obj.getJSONArray("data");
                    for (int i =0 ; i< jarray.length(); i++){
                        JSONObject objdata = jarray.getJSONObject(i);

                        String nama_approve = objdata.getString("Nama");
                        String nip_approve = objdata.getString("NIPBaru");
                        String jabatan_approve = objdata.getString("NAMA_JABAT");
                        String jenis_approve = objdata.getString("TitleIzin");
                        String tgl_mulai = objdata.getString("TglMulai2");
                        String tgl_selesai = objdata.getString("TglSelesai2");
                        String alasan_approve = objdata.getString("AlasanIzin");

                        // Appends rather than assigns: two records named A and B leave Nama
                        // showing "Nama: ANama: B", with no separator.
                        nama_d = nama_d + "Nama: " + nama_approve;
                        nip_d = nip_d + "NIP: " + nip_approve;
                        jabatan_d = jabatan_d + "Jabatan: " + jabatan_approve;
                        jenis_d = jenis_d + "Jenis Izin: " + jenis_approve;
                        tanggal_d = tanggal_d+"Tanggal Izin: " + tgl_mulai +" s/d "+tgl_selesai;
                        alasan_d = alasan_d+"Alasan: " + alasan_approve ;

                        // The views are set inside the loop, so after a mid-array parse failure
                        // they keep the text built from the records before it.
                        Nama.setText(nama_d);
                        Nip.setText(nip_d);
                        Jabatan.setText(jabatan_d);
                        Jenis.setText(jenis_d);
                        Tanggal.setText(tanggal_d);
                        Alasan.setText(alasan_d);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // Only an error whose toString() equals the timeout class name exactly gets the
                // server-connection message. Every other failure gets the connectivity message.
                if(error.toString().equals("com.android.volley.TimeoutError")){
                    Toast.makeText(Approve_cuti.this, "Koneksi Server Gagal", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(Approve_cuti.this, "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Sets a 20 second timeout with zero retries and the default backoff multiplier, so a slow
        // server fails once after 20 seconds instead of being retried.
        arrayreq.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(arrayreq);

    }
    private void simpan(){
        // Converts the selected label into its numeric code. A label matching none of the four
        // leaves angkajenis at its earlier value.
        String jenis_status = list_approve.getSelectedItem().toString().trim();
        if(jenis_status=="PENDING"){
            angkajenis = "1";
        }
        if(jenis_status=="SETUJU"){
            angkajenis = "2";
        }
        if(jenis_status=="TOLAK"){
            angkajenis = "3";
        }
        if(jenis_status=="DITANGGUNGKAN"){
            angkajenis = "4";
        }
        // A blank label gets a prompt instead of a request. The four fixed labels are all
        // non-blank, so each of them reaches the POST.
        if (jenis_status.trim().equals("")){
            Toast.makeText(Approve_cuti.this, "Silakan Pilih Status ", Toast.LENGTH_SHORT).show();
        }else {
            final ProgressDialog pd = new ProgressDialog(Approve_cuti.this);
            pd.setMessage("Proses...");
            pd.show();
            // On success it shows a confirmation and opens Cuti while this activity stays on the
            // back stack. On error it shows the Volley error text.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url_approve, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    pd.dismiss();
                    Log.e("Respon", "y");
                    Toast.makeText(Approve_cuti.this,"Proses Berhasil ",Toast.LENGTH_SHORT).show();
                    Intent ap = new Intent(Approve_cuti.this, Cuti.class);
                    startActivity(ap);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.e("Respon", "t");
                    Toast.makeText(Approve_cuti.this, error.toString(), Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("status",angkajenis);
                    return params;
                }
            };
            // Creates a new queue for each save instead of reusing the field set in onCreate.
            RequestQueue requestQueue = Config.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu,menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                Intent intent = new Intent(this, Cuti.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Removes the json extra from this activity's own intent before leaving, then
                // returns to Cuti with CLEAR_TOP and finishes.
                getIntent().removeExtra("json");
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
