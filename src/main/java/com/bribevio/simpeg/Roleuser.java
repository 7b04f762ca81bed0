/*
 * Builds a list of users from a JSON string passed in the "json" intent extra, whose "data" array
 * holds one object per user. Each object becomes a map of four string fields, and a SimpleAdapter
 * shows two of them in each row. Tapping a row copies the two shown values into the static Lits_ID
 * and nama_role, writes Lits_ID into Login.roleakses, leaves this screen and shows a toast naming
 * the choice.
 */
package com.bribevio.simpeg;

import android.content.Intent;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Roleuser extends AppCompatActivity {
    /**
     * Static, so the last choice outlives this activity and any class can read it; both stay ""
     * until a row is tapped.
     */
    public  static  String Lits_ID = "";
    public static String nama_role = "";


    ListAdapter adapter;

    /**
     * Holds one map per element of "data", in array order, and the adapter reads it directly.
     */
    ArrayList<HashMap<String,String>> list =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceStatel) {
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("LIST USER");
        super.onCreate(savedInstanceStatel);
        setContentView(R.layout.list_view_roleuser);
        Intent intent = getIntent();
        String Role = (String) intent.getExtras().get("json");
        try {
            JSONObject obj = new JSONObject(Role);
            JSONArray jarray = obj.getJSONArray("data");
            // optString gives "" for a missing key, so a partial object still yields a row; a
            // malformed string or a missing "data" array jumps to the catch and leaves the list as
            // filled so far, possibly empty.
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject objdata = jarray.getJSONObject(i);
                HashMap<String,String> map = new HashMap<String,String>();
                map.put("UserNama",objdata.optString("UserNama"));
                map.put("usrgroup_name",objdata.optString("usrgroup_name"));
                map.put("UserLogin",objdata.optString("UserLogin"));
                map.put("UserID",objdata.optString("UserID"));

                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

        final ListView listView =(ListView) findViewById(R.id.list_roleuser);
        // The row view UserLogin shows the usrgroup_name value and the row view UserID shows the
        // UserLogin value; UserNama and UserID are kept in the map but never displayed.
        adapter = new SimpleAdapter(this,list,R.layout.list_roleuser_row,
                new String[] {"usrgroup_name","UserLogin"},
                new int[] {R.id.UserLogin,R.id.UserID}
        );
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads back from the displayed row, so by the adapter mapping above Lits_ID
                // receives the UserLogin field and nama_role the usrgroup_name field.
                TextView text = (TextView) view.findViewById(R.id.UserID);
                Lits_ID = text.getText().toString();

                TextView nama_role_user = (TextView) view.findViewById(R.id.UserLogin);
                nama_role = nama_role_user.getText().toString();

                // onBackPressed finishes this activity, but the statements after it still run in
                // this callback.
                onBackPressed();
                Login.roleakses.setText(Lits_ID);



                Toast.makeText(Roleuser.this, "Anda Sudah Memilih " + nama_role, Toast.LENGTH_SHORT).show();


            }


        });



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

                // With CLEAR_TOP, an existing Login in the task is brought forward and the
                // activities above it are removed; then this one finishes.
                Intent intent = new Intent(this,Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }



}
