/*
 * Lists comments passed in as JSON. onCreate reads the "json" extra and turns each entry of its
 * "data" array into a map of nama, tglisi and komentar, bound to list_comment_item rows. When
 * parsing fails, a toast says there are no daily comments and the list stays empty. Tapping a row
 * stores its name text in Lits_ID, and the Up button returns to Jurnal_cari_list.
 */
package com.bribevio.simpeg;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class List_detailscoment extends AppCompatActivity {
    /**
     * Private to this activity, unlike the static field with the same name in List_cuti_izin. It
     * holds the nama text of the last tapped row.
     */
    private String Lits_ID ="";
    ListAdapter adapter;
    ArrayList<HashMap<String,String>> list = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("LIST KOMENTAR");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_comment_view);



        Intent intent = getIntent();
        // Needs an extras bundle holding "json". getExtras() returns null when the intent carries
        // none.
        String json = (String)intent.getExtras().get("json");
        try {
            // A JSONException from bad text or a missing "data" array jumps to the catch, the only
            // place the no-comments toast appears. A valid but empty array gives an empty list
            // with no toast.
            JSONArray jarray_jurnal = (new JSONObject(json)).getJSONArray("data");

            for(int i=0; i < jarray_jurnal.length(); i++){
                JSONObject objdata = jarray_jurnal.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                // optString returns an empty string for a missing field, so a partial entry still
                // shows as a row.
                map.put("nama", objdata.optString("nama"));
                map.put("tglisi", objdata.optString("tglisi"));
                map.put("komentar", objdata.optString("komentar"));
                list.add(map);
            }
        } catch (JSONException e) {
            Log.e("error", e.toString());
            Toast.makeText(this, "KOMENTAR HARIAN TIDAK ADA",
                    Toast.LENGTH_LONG).show();
        }

        ListView listView = (ListView) findViewById(R.id.list_comment);

        // Keys and view IDs pair by position: nama to nama_comment, tglisi to tglisi_comment,
        // komentar to isi_comment.
        adapter = new SimpleAdapter(this, list, R.layout.list_comment_item,
                new String[]{ "nama", "tglisi", "komentar"},
                new int[]{R.id.nama_comment, R.id.tglisi_comment, R.id.isi_comment});
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Reads nama_comment, so Lits_ID receives the commenter's name, not an ID.
                TextView textIds = (TextView)view.findViewById(R.id.nama_comment);
                String LitsId = textIds.getText().toString();
                Lits_ID = LitsId;
            }});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up returns to Jurnal_cari_list, clearing any activities above an existing
                // instance, and finish() closes this screen.
                Intent intent = new Intent(this, Jurnal_cari_list.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
