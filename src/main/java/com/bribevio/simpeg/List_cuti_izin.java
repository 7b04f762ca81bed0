/*
 * Shows leave/permission entries passed in as JSON and opens Approve_cuti for the row the user
 * taps. onCreate parses the "data" array of the "json" extra into one map per entry and binds the
 * maps to list_izin_row rows through a SimpleAdapter. A tap copies the row's list_id text into the
 * static Lits_ID before Approve_cuti starts. The Up button returns to Cuti.
 */
package com.bribevio.simpeg;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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

public class List_cuti_izin extends AppCompatActivity {
    /**
     * Static, so other classes can read it after this activity starts Approve_cuti. It holds the
     * IzinID text of the last tapped row, or an empty string until a row is tapped.
     */
    public static String Lits_ID="";
    RequestQueue requestQueue;
    ListAdapter adapter;
    /**
     * One map per JSON entry, keyed by the same names as the adapter's from-array. It stays empty
     * when parsing fails.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<>();
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Up arrow enabled here is handled by the android.R.id.home case in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("LIST IZIN/DL");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_recyclerview_izin);
        Intent intent = getIntent();
        // Needs an extras bundle holding a "json" string. getExtras() returns null when the intent
        // carries no extras, and this line then throws.
        String json = (String)intent.getExtras().get("json");
        try {
            // Expects an object with a "data" array. Text that is not JSON, or an object without
            // that array, goes to the catch below, so the screen shows no rows.
            JSONArray jarray = (new JSONObject(json)).getJSONArray("data");

            for(int i=0; i < jarray.length(); i++){
                JSONObject objdata = jarray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                // optString returns an empty string for a missing field instead of throwing, so an
                // incomplete entry still yields a row.
                map.put("IzinID", objdata.optString("IzinID"));
                map.put("NIPBaru", objdata.optString("NIPBaru"));
                map.put("Nama", objdata.optString("Nama"));
                map.put("TitleIzin", objdata.optString("TitleIzin"));
                map.put("TglIzin", objdata.optString("TglIzin"));
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ListView listView = (ListView) findViewById(R.id.array_list);

        // The two arrays pair up by position: NIPBaru goes to text_nip, Nama to text_nama, and so
        // on. IzinID therefore lands in list_id, which the click handler reads back.
        adapter = new SimpleAdapter(this, list, R.layout.list_izin_row,
                new String[]{ "NIPBaru", "Nama", "TitleIzin", "TglIzin", "IzinID" },
                new int[]{R.id.text_nip, R.id.text_nama, R.id.text_title, R.id.text_tgl, R.id.list_id});
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The ID is read from the tapped row's view, not looked up in list by position.
                TextView textIds = (TextView)view.findViewById(R.id.list_id);
                String LitsId = textIds.getText().toString();
                Lits_ID = LitsId;

                // Approve_cuti gets no extras, so the only link to the chosen entry is the Lits_ID
                // value set just above.
                Intent approve = new Intent(List_cuti_izin.this, Approve_cuti.class);
                startActivity(approve);
            }});
    }
    /**
     * Builds a two-item dialog: "Approve" opens Approve_cuti and "Details" only shows a toast.
     * Choices are matched by their text, so renaming an item in menu also means changing the
     * matching equals check.
     */
    public void EditDialog() {

        final CharSequence[] menus;

        List<String> menu = new ArrayList<String>();

        menu.add("Approve");
        menu.add("Details");
        menus = menu.toArray(new String[menu.size()]);

        AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder(List_cuti_izin.this);
        dialogBuilder.setItems(menus, new
                DialogInterface.OnClickListener() {
                    public void
                    onClick(DialogInterface dialog, int item) {

                        String selectedText = menus[item].toString();
                        if (selectedText.equals("Details")) {
                            Toast.makeText(List_cuti_izin.this, "Details Produk Comming Soon",
                                    Toast.LENGTH_LONG).show();
                        }
                        else if (selectedText.equals("Approve")) {
                            Intent approve = new Intent(List_cuti_izin.this, Approve_cuti.class);
                            startActivity(approve);
                        }
                    }
                });

        AlertDialog alertDialogObject = dialogBuilder.create();

        alertDialogObject.show();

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
                // Up goes to Cuti. CLEAR_TOP removes activities stacked above an existing Cuti,
                // and finish() closes this screen.
                Intent intent = new Intent(this, Cuti.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }



    }
