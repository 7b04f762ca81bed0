package com.bribevio.simpeg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Permit history: the "data" array of the "json" extra, one row per permit with its status.
 */
public class Riwayat extends AppCompatActivity {
    /** The title and the row keys; Riwayat_cuti sets its own and shares the rest. */
    String title = "RIWAYAT IZIN";
    String[] keys = {"TitleIzin", "TglIzin", "Status"};
    ListAdapter adapter;
    ArrayList<HashMap<String, String>> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_riwayat);
        Intent intent = getIntent();
        String json = (String) intent.getExtras().get("json");
        try {
            JSONArray jarray = (new JSONObject(json)).getJSONArray("data");

            for (int i = 0; i < jarray.length(); i++) {
                JSONObject objdata = jarray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                for (String key : keys) {
                    map.put(key, objdata.optString(key));
                }
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ListView listView = (ListView) findViewById(R.id.list_riwayat);

        adapter = new SimpleAdapter(this, list, R.layout.list_riwayat_row,
                keys,
                new int[]{R.id.text_riwayat_title, R.id.text_riwayat_tgl, R.id.text_riwayat_status});
        listView.setAdapter(adapter);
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
                Intent intent = new Intent(this, Cuti.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
