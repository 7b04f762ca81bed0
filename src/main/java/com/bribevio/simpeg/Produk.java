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
 * Lists the legal products passed in as the "json" extra, an object with a "data" array.
 */
public class Produk extends AppCompatActivity {
    ListAdapter adapter;
    ArrayList<HashMap<String, String>> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("PRODUK HUKUM");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_produk);
        Intent intent = getIntent();
        String json = (String) intent.getExtras().get("json");
        try {
            JSONArray jarray = (new JSONObject(json)).getJSONArray("data");

            for (int i = 0; i < jarray.length(); i++) {
                JSONObject objdata = jarray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("judul", objdata.optString("judul"));
                map.put("nomor", objdata.optString("nomor"));
                map.put("tahun", objdata.optString("tahun"));
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ListView listView = (ListView) findViewById(R.id.list_produk);

        adapter = new SimpleAdapter(this, list, R.layout.list_produk_row,
                new String[]{"judul", "nomor", "tahun"},
                new int[]{R.id.text_judul, R.id.text_nomor, R.id.text_tahun});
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
