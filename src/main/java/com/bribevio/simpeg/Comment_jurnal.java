/*
 * Lets the signed-in user post a comment on one journal entry, whose id arrives in the "idjurnal"
 * extra. onCreate stores that id and the user's PegawaiID from the session preferences, then wires
 * the send button to Kirim_comment. Kirim_comment rejects blank text; otherwise it sends the id,
 * the user and the text in a form POST on a one-shot Volley queue. A successful reply opens
 * Jurnal_menu, and the action bar's up arrow returns to Jurnal_cari_list.
 */
package com.bribevio.simpeg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class Comment_jurnal extends AppCompatActivity{

    private String id="";
    private Button kirim_comment;
    private EditText comment;
    /**
     * Set from the extra in onCreate and read later by getParams when the comment is sent.
     */
    private String idjurnalcomment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setTitle("KOMENTAR");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_jurnal);

        SharedPreferences sp = getSharedPreferences(Config.SESSION,MODE_PRIVATE);
        // Gives an empty string if no PegawaiID was saved at login; that value is posted
        // unchanged.
        id = sp.getString(Config.KEY_PEGAWAIID, "");

        Intent intent = getIntent();

        // This throws if the activity was started without extras; a missing "idjurnal" key gives
        // null.
        String idjurnal = (String) intent.getExtras().get("idjurnal");

        idjurnalcomment = idjurnal;

        comment = (EditText) findViewById(R.id.editText_comment);

        kirim_comment=(Button) findViewById(R.id.buttoncoment);
        kirim_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Kirim_comment();
            }
        });



    }

    /**
     * The text is trimmed once before the check, so input made only of whitespace counts as blank:
     * it shows a toast and sends no request.
     */
    public void Kirim_comment(){

        final String komentar = comment.getText().toString().trim();

        if(komentar.trim().equals("")){

            Toast.makeText(this, "Silakan Masukan Komentar Anda ", Toast.LENGTH_SHORT).show();
        }else{

            //Creating a string request
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Proses...");
            pd.show();

            // Volley runs both callbacks on the main thread; each one dismisses the dialog before
            // showing its toast.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.local_addjurnalcomment,new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    pd.dismiss();
                    Log.e("Respon","y");
                    Toast.makeText(Comment_jurnal.this,"Data Berhasil Disimpan", Toast.LENGTH_LONG).show();
                    // Jurnal_menu is started without calling finish, so this screen stays on the
                    // back stack.
                    Intent success = new Intent(Comment_jurnal.this,Jurnal_menu.class);
                    startActivity(success);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.e("Respon","t");
                    // Only a TimeoutError without a message turns into exactly this string through
                    // toString; any other error shows the connectivity toast.
                    if (error.toString().equals("com.android.volley.TimeoutError")) {
                        Toast.makeText(Comment_jurnal.this, "Koneksi Server Gagal", Toast.LENGTH_SHORT).show();
                    } else{
                        Toast.makeText(Comment_jurnal.this, "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
                    }

                }
            }){
                // komentar is the final local captured when the button was pressed, so later edits
                // to the text field don't change what is sent.
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("journalID", idjurnalcomment);
                    params.put("pegawaiID", id);
                    params.put("komentar", komentar);
                    return params;
                }
            };

                // Each send builds a new queue, and that queue stops itself after this one
                // request.
                RequestQueue requestQueue = Config.newRequestQueue(this);
                requestQueue.add(stringRequest);
        }




    }


    /**
     * Returning true makes the inflated menu show in the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }


    //this method is called when any menu item gets selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //whichever the item selected we will get its id here
        boolean b =false;
        // The up arrow arrives as android.R.id.home. CLEAR_TOP brings an existing Jurnal_cari_list
        // forward by removing the activities above it, and finish removes this screen. Any other
        // item goes to the superclass, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, Jurnal_cari_list.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                b= true;
                break;
            default: b= super.onOptionsItemSelected(item);
        }
        return b;
    }

}
