/*
 * Shows attendance records handed over by the launching screen as a JSON string. onCreate parses
 * the absen array into one map per row, and a SimpleAdapter binds each map to the list_absen_row
 * layout. No network call is made here, so every row comes from the intent extra. The home arrow
 * leads back to Absensi.
 */
package com.bribevio.simpeg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Absen_list extends AppCompatActivity {
    private String Lits_ID = "";
    private TextView Json;

    /**
     * Backing rows for the adapter; each map holds the five keys tgl, hari, jammasuk, jamkeluar
     * and status.
     */
    ArrayList<HashMap<String,String>>list =new ArrayList<HashMap<String, String>>();
    Absensi ab = new Absensi();

    RequestQueue requestQueue;

    ListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("LIST ABSEN");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_absen);
        //isi jadi data name value pair
        Intent intent = getIntent();
        // Requires an extra named json that holds the whole response text as a String, with an
        // absen array at its top level.
        String getName = (String) intent.getExtras().get("json");
        try{
            JSONObject obj = new JSONObject(getName);
            JSONArray jarray = obj.getJSONArray("absen");
            for (int i =0 ; i< jarray.length(); i++){
                JSONObject objdata = jarray.getJSONObject(i);
                HashMap<String,String> map = new HashMap<String, String>();

                // optString yields an empty string for an absent key, so a record missing a field
                // still produces a row with that cell blank.
                map.put("tgl",objdata.optString("tgl"));
                map.put("hari",objdata.optString("hari"));
                map.put("jammasuk",objdata.optString("jammasuk"));
                map.put("jamkeluar",objdata.optString("jamkeluar"));
                map.put("status",objdata.optString("status"));

                list.add(map);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        final ListView listView = (ListView) findViewById(R.id.list_absen);
        // The key array and the view-id array pair up by position, so tgl goes to text_tgl_absen
        // and status to text_status. Reordering one array without the other swaps the columns.
        adapter = new SimpleAdapter(
                Absen_list.this,
                list,
                R.layout.list_absen_row,
                new String[] {"tgl","hari","jammasuk","jamkeluar","status"},
                new int[] {R.id.text_tgl_absen,R.id.text_nama_hari,R.id.text_jam_awal,R.id.text_jam_akhir,R.id.text_status}

        );


        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }

        });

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
                    // The home arrow returns to Absensi with CLEAR_TOP and finishes this list.
                    Intent intent = new Intent(this,Absensi.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }
}
