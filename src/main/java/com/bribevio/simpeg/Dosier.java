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
 * Lists the employee's dossier documents passed in as the "json" extra, an object with a
 * "data" array.
 */
public class Dosier extends AppCompatActivity {
    ListAdapter adapter;
    ArrayList<HashMap<String, String>> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("DOSIER");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_dosier);
        Intent intent = getIntent();
        String json = (String) intent.getExtras().get("json");
        try {
            JSONArray jarray = (new JSONObject(json)).getJSONArray("data");

            for (int i = 0; i < jarray.length(); i++) {
                JSONObject objdata = jarray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("jenis", objdata.optString("jenis"));
                map.put("keterangan", objdata.optString("keterangan"));
                map.put("tanggal", objdata.optString("tanggal"));
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ListView listView = (ListView) findViewById(R.id.list_dosier);

        adapter = new SimpleAdapter(this, list, R.layout.list_dosier_row,
                new String[]{"jenis", "keterangan", "tanggal"},
                new int[]{R.id.text_jenis_dosier, R.id.text_keterangan_dosier, R.id.text_tanggal_dosier});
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
