/*
 * Lists the session employee's journals and lets the user act on one of them. onCreate GETs the
 * list from local_getjurnal plus the PegawaiID, turns each object in the "data" array into a row
 * map, and binds the maps to the ListView. Tapping a row copies the journal id shown in that row
 * into Lits_ID and opens a two-item dialog. The first item starts Comment_jurnal with that id, and
 * the second GETs the journal's comments and passes the raw reply to List_detailscoment.
 * listKomentar reuses the queue that onCreate created.
 */
package com.bribevio.simpeg;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The employee's journal list. Tapping a row offers commenting on that journal or listing its
 * comments.
 */
public class Jurnal_cari_list extends AppCompatActivity {
    /**
     * Journal id of the last tapped row; it is set just before EditDialog, whose choices read it.
     */
    private String Lits_ID = "";
    /**
     * Row maps for the adapter, filled in the response handler.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<>();
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("LIST JURNAL");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_jurnal);

        String id = getSharedPreferences(Config.SESSION, MODE_PRIVATE).getString(Config.KEY_PEGAWAIID, "");
        final ListView listView = (ListView) findViewById(R.id.list_jurnal);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from the row's list_id_jurnal view, which the adapter fills from
                // "journalID". The listener's own id parameter is the adapter row id and is not
                // used here.
                Lits_ID = ((TextView) view.findViewById(R.id.list_id_jurnal)).getText().toString();
                EditDialog();
            }
        });

        requestQueue = Volley.newRequestQueue(this);
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Proses...");
        pd.show();
        StringRequest arrayreq = new StringRequest(Request.Method.GET, Config.local_getjurnal + id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("TAG", response.toString());
                pd.dismiss();
                // optString stores "" for any missing field, so each object still yields a full
                // row.
                try {
                    JSONArray jarray = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject objdata = jarray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("journalID", objdata.optString("journalID"));
                        map.put("tgl_journal", objdata.optString("tgl_journal"));
                        map.put("keterangan", objdata.optString("keterangan"));
                        map.put("jumlah_dikerjakan", objdata.optString("jumlah_dikerjakan"));
                        map.put("satuan", objdata.optString("satuan"));
                        list.add(map);
                    }
                } catch (JSONException e) {
                    // After a parse error, the rows added before the failure are kept and shown,
                    // because the adapter is set after the try.
                    e.printStackTrace();
                }
                // The key array and the view-id array pair up by index, so their order must stay
                // aligned.
                listView.setAdapter(new SimpleAdapter(Jurnal_cari_list.this, list, R.layout.list_jurnal_row,
                        new String[]{"journalID", "tgl_journal", "keterangan", "jumlah_dikerjakan", "satuan"},
                        new int[]{R.id.list_id_jurnal, R.id.text_tgl_jurnal, R.id.text_keterangan_jurnal, R.id.text_jumlah_jurnal, R.id.text_satuan_jurnal}));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // Timeout text appears only when the error prints as the bare class name, that is,
                // with no message; everything else shows the connectivity text.
                Toast.makeText(Jurnal_cari_list.this, error.toString().equals("com.android.volley.TimeoutError")
                        ? "Koneksi Server Gagal Silakan Coba Lagi!" : "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
            }
        });
        // 20-second timeout with no retries.
        arrayreq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(arrayreq);
    }

    public void EditDialog() {
        final CharSequence[] menus = {"KOMENTAR", "LIST KOMENTAR"};
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setItems(menus, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Index 0 is "KOMENTAR"; any other index is "LIST KOMENTAR".
                if (item == 0) {
                    Intent comment = new Intent(Jurnal_cari_list.this, Comment_jurnal.class);
                    comment.putExtra("idjurnal", Lits_ID);
                    startActivity(comment);
                } else {
                    listKomentar();
                }
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * Relies on the queue created in onCreate and on the Lits_ID set by the last tap.
     */
    private void listKomentar() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Proses...");
        pd.show();
        StringRequest arrayreq = new StringRequest(Request.Method.GET, Config.local_getlistcomment + Lits_ID, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                Intent komentar = new Intent(Jurnal_cari_list.this, List_detailscoment.class);
                // The body is handed over unparsed.
                komentar.putExtra("json", response.toString());
                startActivity(komentar);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(Jurnal_cari_list.this, error.toString().equals("com.android.volley.TimeoutError")
                        ? "Koneksi Server Gagal Silakan Coba Lagi!" : "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
            }
        });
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
                // Up returns to Jurnal_menu rather than to Home.
                Intent intent = new Intent(this, Jurnal_menu.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
