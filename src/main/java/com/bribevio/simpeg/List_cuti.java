/*
 * Lists leave requests taken from the "data" array in the launching Intent's "json" extra, with
 * one SimpleAdapter row per request. Tapping a row reads that row's displayed request date,
 * employee id and sequence number back from its TextViews into fields. datacuti then builds a
 * detail URL from the id and sequence number, fetches it, and starts Approve_cutii with the raw
 * response. The up button returns to Cuti.
 */
package com.bribevio.simpeg;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class List_cuti extends AppCompatActivity {
    /**
     * One map per leave request, keyed by the same names the adapter's from-array uses.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    /**
     * Static, so it is shared across instances. It holds the TglPermohonan text of the last tapped
     * row, because that key is bound to list_id_cuti.
     */
    public static String Lits_ID = "";
    /**
     * Set in the item click handler just before datacuti uses them to build the detail URL.
     */
    private String idpeg = "",nourut = "";
    private String id;
    RequestQueue requestQueue;
    private String url_details_cuti="";


    ListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("LIST CUTI");
        super.onCreate(savedInstanceState);

        SharedPreferences sp = getSharedPreferences("session", Context.MODE_PRIVATE);
        id = sp.getString("PegawaiID", "");
        setContentView(R.layout.list_cuti);
        Intent intent = getIntent();
        // The launching Intent must carry a String extra "json".
        String getName = (String) intent.getExtras().get("json");
        try {
            JSONArray jarray = new JSONObject(getName).getJSONArray("data");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject objdata = jarray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                // optString gives an empty string for a missing key, so a row with missing fields
                // is still listed.
                map.put("TglPermohonan", objdata.optString("TglPermohonan"));
                map.put("NIPBaru", objdata.optString("NIPBaru"));
                map.put("Nama", objdata.optString("Nama"));
                map.put("JenisCuti", objdata.optString("JenisCuti"));
                map.put("TglMulai2", objdata.optString("TglMulai2"));
                map.put("NoUrut",objdata.optString("NoUrut"));
                map.put("PegawaiID",objdata.optString("PegawaiID"));
                map.put("Keterangan",objdata.optString("Keterangan"));
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ListView listView = (ListView) findViewById(R.id.list_cuti_view);
        // The key array and the view-id array pair up by position, for example "NoUrut" to
        // nourut_cuti and "PegawaiID" to pegawaiID_cuti.
        adapter = new SimpleAdapter(
                List_cuti.this, list, R.layout.list_cuti_item,
                new String[]{"NIPBaru","Nama","Keterangan", "JenisCuti", "TglMulai2", "TglPermohonan","PegawaiID","NoUrut"}, new int[]{R.id.text_nip_cuti, R.id.text_nama_cuti,R.id.keterangan_cutii, R.id.text_title_cuti, R.id.text_tgl_cuti, R.id.list_id_cuti,R.id.pegawaiID_cuti, R.id.nourut_cuti});

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The values are read back from the tapped row's views, so they are whatever text
                // SimpleAdapter bound there.
                Lits_ID = ((TextView) view.findViewById(R.id.list_id_cuti))
                        .getText().toString();
                idpeg = ((TextView) view.findViewById(R.id.pegawaiID_cuti))
                        .getText().toString();
                nourut = ((TextView) view.findViewById(R.id.nourut_cuti))
                        .getText().toString();

                // Has to run after the three assignments above, because it reads idpeg and nourut.
                datacuti();



            }
        });

    }
    /**
     * Fetches the detail of the tapped request with one GET, a 20 s timeout and no retry.
     */
    public void datacuti(){

        Log.e("idpeg",idpeg);

        // With idpeg "45" and nourut "2" this becomes .../detailCuti/45/2.
        url_details_cuti="https://api.example/api_mobile/index.php/izin_cuti/detailCuti/" + idpeg +"/"+ nourut;


        requestQueue = Config.newRequestQueue(this);

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Proses...");
        pd.show();

        Log.e("details cuti",url_details_cuti);
        final StringRequest arrayreq = new StringRequest(Request.Method.GET, url_details_cuti, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("adata aprove",response.toString());

                Log.e("Masuk","data json berhasil");
                pd.dismiss();
                // Approve_cutii receives the unparsed body as its "json" extra.
                Intent app = new Intent(List_cuti.this,Approve_cutii.class);
                app.putExtra("json",response.toString());
                startActivity(app);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Log.e("Volley","Error");
                // Only a timeout whose string form exactly equals the class name gets the server
                // message; every other failure shows the connectivity toast.
                if(error.toString().equals("com.android.volley.TimeoutError")){
                    Toast.makeText(List_cuti.this, "Koneksi Server Gagal Silakan Coba Lagi!",Toast.LENGTH_SHORT).show();
                }

                else{
                    Toast.makeText(List_cuti.this, "Sorry, No internet connectivity found",Toast.LENGTH_SHORT).show();
                }



            }
        });


        // 20 s timeout, no retry
        arrayreq.setRetryPolicy( new DefaultRetryPolicy( 20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) );
        // Each tap creates a new queue and request; the dialog blocks the screen until a response
        // or error arrives.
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
            // The up button returns to Cuti, clearing the activities above it, and finishes this
            // list.
            case android.R.id.home:

                Intent intent = new Intent(this,Cuti.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();



                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
