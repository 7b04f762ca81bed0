/*
 * Shows a list built from the "json" extra. onCreate parses the extra as an object and copies each
 * element of its "data" array into a map under the names in keys. A SimpleAdapter then binds
 * keys[i] to view ids[i] in rowLayout. The title, layouts, keys, ids and Up target are plain
 * fields. Subclasses reassign them in instance initializers, which run after these field
 * initializers and before onCreate.
 */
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
    /** The title, layouts, row keys and views and Up's screen; Dosier and Riwayat set their own. */
    String title = "PRODUK HUKUM";
    /**
     * Screen started by Up; CLEAR_TOP brings back an existing instance of it.
     */
    Class<?> up = Home.class;
    int layout = R.layout.list_produk, listId = R.id.list_produk, rowLayout = R.layout.list_produk_row;
    String[] keys = {"judul", "nomor", "tahun"};
    /**
     * Must match keys in length and order, because the adapter pairs the two arrays by index.
     */
    int[] ids = {R.id.text_judul, R.id.text_nomor, R.id.text_tahun};
    ListAdapter adapter;
    ArrayList<HashMap<String, String>> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
        super.onCreate(savedInstanceState);
        setContentView(layout);
        Intent intent = getIntent();
        // The intent must carry extras, since getExtras() returns null otherwise and this call
        // then throws.
        String json = (String) intent.getExtras().get("json");
        try {
            JSONArray jarray = (new JSONObject(json)).getJSONArray("data");

            for (int i = 0; i < jarray.length(); i++) {
                JSONObject objdata = jarray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                for (String key : keys) {
                    // optString gives "" for any key the object lacks, so every row holds all of
                    // the keys.
                    map.put(key, objdata.optString(key));
                }
                list.add(map);
            }
        } catch (JSONException e) {
            // Rows parsed before the failure are kept and still shown.
            e.printStackTrace();
        }

        ListView listView = (ListView) findViewById(listId);

        adapter = new SimpleAdapter(this, list, rowLayout, keys, ids);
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
                Intent intent = new Intent(this, up);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
