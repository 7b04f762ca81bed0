/*
 * Shows the yearly SKP activities passed in as a JSON string in the "json" extra, one row for each
 * element of its "data" array, with seven fields per row. Tapping a row copies the displayed id,
 * quantity, unit, credit, time and cost out of that row's views into fields. EditDialog then lists
 * five of those values in an alert dialog. The up button returns to SKP_tahunan_pilih.
 */
package com.bribevio.simpeg;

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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Skp_tahunan extends AppCompatActivity {
    /**
     * Overwritten on each row tap before EditDialog reads them; all start as "".
     */
    private String Lits_ID = "";
    private String Kuantitas = "";
    private String Satuan = "";
    private String Kredit = "";
    private String Waktu = "";
    private String Biaya = "";

    RequestQueue requestQueue;
    ListAdapter adapter;

    ArrayList<HashMap<String,String>> list =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceStatel) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("LIST SKP TAHUNAN");
        super.onCreate(savedInstanceStatel);
        setContentView(R.layout.activity_skp_tahunan);
        Intent intent = getIntent();
        String getName = (String) intent.getExtras().get("json");

        try {
            JSONObject obj = new JSONObject(getName);
            JSONArray jarray = obj.getJSONArray("data");
            // optString fills in "" for absent keys, so every element yields a row with all seven
            // keys.
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject objdata = jarray.getJSONObject(i);
                HashMap<String,String> map = new HashMap<String,String>();
                map.put("kegiatan",objdata.optString("kegiatan"));
                map.put("skpid",objdata.optString("skpid"));
                map.put("kuantitas",objdata.optString("kuantitas"));
                map.put("satuan",objdata.optString("satuan"));
                map.put("kredit",objdata.optString("kredit"));
                map.put("waktu",objdata.optString("waktu"));
                map.put("biaya",objdata.optString("biaya"));

                list.add(map);
            }
        } catch (JSONException e) {
            // Reached when the string is not a JSON object or has no "data" array; rows parsed
            // before the failure stay in the list, and the toast still appears.
            e.printStackTrace();
            Log.e("eror","Y");
            Toast.makeText(this, "Data Tidak Ada", Toast.LENGTH_SHORT).show();
        }

        final ListView listView =(ListView) findViewById(R.id.list_skp_tahunan);
        // The seven keys and seven view ids pair up by position, for example "kegiatan" with
        // text_nama_kegiatan and "biaya" with text_biaya; both arrays must stay in step when a
        // field is added.
        adapter = new SimpleAdapter(this,list,R.layout.list_skptahunan_row,
                new String[] {"kegiatan","skpid","kuantitas","satuan","kredit","waktu","biaya"},
                new int[] {R.id.text_nama_kegiatan,R.id.list_id_skptahunan,R.id.text_kuantitas,R.id.text_satuan_skp_tahunan,R.id.text_kredit,R.id.text_waktu,R.id.text_biaya}
        );
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Values are taken from the row's rendered views rather than from
                // list.get(position), so they are the exact strings the adapter bound.
                TextView text = (TextView) view.findViewById(R.id.list_id_skptahunan);

                Lits_ID = text.getText().toString();

                TextView kuantitas = (TextView) view.findViewById(R.id.text_kuantitas);
                Kuantitas = kuantitas.getText().toString();

                TextView satuan = (TextView) view.findViewById(R.id.text_satuan_skp_tahunan);
                Satuan = satuan.getText().toString();

                TextView kredit = (TextView) view.findViewById(R.id.text_kredit);
                Kredit = kredit.getText().toString();

                TextView waktu = (TextView) view.findViewById(R.id.text_waktu);
                Waktu = waktu.getText().toString();

                TextView biaya = (TextView) view.findViewById(R.id.text_biaya);
                Biaya = biaya.getText().toString();

                EditDialog();
            }


        });





    }

    /**
     * Reads the five fields last set by the click handler, so it must run after them; each entry
     * reads like "kuantitas : 12".
     */
    public void EditDialog(){
        List<String> menu = new ArrayList<String>();
        menu.add("kuantitas : " + Kuantitas);
        menu.add("satuan : " + Satuan);
        menu.add("kredit : " + Kredit);
        menu.add("waktu : " + Waktu);
        menu.add("biaya : " + Biaya);

        // Creating and Building the Dialog
        final CharSequence[] menus = menu.toArray(new String[menu.size()]);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // The item listener is empty, so tapping an entry only closes the dialog.
        dialogBuilder.setItems(menus, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
            }
        });
        AlertDialog alertDialogObject = dialogBuilder.create();
        alertDialogObject.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:

                // Goes back to the year picker with CLEAR_TOP, so an existing SKP_tahunan_pilih in
                // the task is reused, and this activity finishes.
                Intent intent = new Intent(this,SKP_tahunan_pilih.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }




}
