/*
 * Lets an employee fill in a daily journal entry and posts it as form fields to a server endpoint
 * whose path carries the session's PegawaiID and satkerid. onCreate reads the session, builds the
 * URL and calls time_awal, which wires the date and time pickers and fills the spinner from the
 * "data" array in the launching Intent's "json" extra. Selecting a spinner item stores that row's
 * skpkgid in the ID field, which simpan later sends. simpan checks the required fields, shows a
 * progress dialog while the request runs, and opens Jurnal_menu on success.
 */
package com.bribevio.simpeg;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself so that onClick can send the save button to simpan.
 */
public class Jurnal_tambah extends AppCompatActivity implements View.OnClickListener {
    private TextView date,time_mulai,time_selesai;
    private Button btn_jurnal;
    private DatePickerDialog datePickerDialog;
    /**
     * Built in onCreate; simpan posts to whatever this holds at the time of the click.
     */
    private String url = "";
    private EditText edit_kegiatan;
    private EditText edit_jumlah;
    private EditText edit_satuan;
    private EditText edit_biaya;
    /**
     * Read from the "session" SharedPreferences; when a key is absent it is an empty string, which
     * leaves an empty segment in the URL path.
     */
    private String id,satker;
    private String angakajenis;
    RequestQueue requestQueue;
    private Spinner dynamic_spinnerjurnal;
    /**
     * The "data" array from the Intent extra; getID reads it by spinner position.
     */
    private JSONArray data;
    /**
     * skpkgid of the most recently selected spinner item; it stays empty until getID succeeds
     * once, and simpan sends it unchanged.
     */
    private String ID="";



    /**
     * Spinner labels, one "kegiatan" string for each array row that parses, in array order.
     */
    private ArrayList<String> pilih_skptahunan;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("JURNAL HARIAN");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jurnal_tambah);
        // Both values become path segments of the URL below.
        SharedPreferences sp = getSharedPreferences("session", Context.MODE_PRIVATE);
        id = sp.getString("PegawaiID", "");
        satker = sp.getString("satkerid", "");

        Calendar calendar = Calendar.getInstance();

        final int year = calendar.get(Calendar.YEAR);
        // With PegawaiID "12" and satkerid "3" this becomes .../addJournal/12/3.
        url="https://api.example/api_mobile/index.php/skp_journal/addJournal/" + id+"/"+satker;


        btn_jurnal = (Button) findViewById(R.id.btn_jurnal);
        btn_jurnal.setOnClickListener(this);
        // Must run after setContentView, because time_awal looks up views from the inflated
        // layout.
        time_awal();

    }

    /**
     * Binds the form views, attaches the picker listeners, and fills the spinner from the Intent
     * extra.
     */
    private void time_awal() {
        time_mulai = (TextView) findViewById(R.id.text_jam_mulai);
        time_selesai = (TextView) findViewById(R.id.text_jam_selesai);
        date = (TextView) findViewById(R.id.text_tanggal_jurnal);
        edit_kegiatan = (EditText) findViewById(R.id.edit_kegiatan);
        edit_jumlah = (EditText) findViewById(R.id.edit_jumlah);
        edit_satuan = (EditText) findViewById(R.id.edit_satuan);
        edit_biaya = (EditText) findViewById(R.id.edit_biaya);
        time_mulai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current hour and minute in 24-hour mode, set by the true
                // argument.
                Calendar mWaktu = Calendar.getInstance();
                int jam = mWaktu.get(Calendar.HOUR_OF_DAY);
                int menit = mWaktu.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker = new TimePickerDialog(Jurnal_tambah.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Zero-pads both parts; hour 9 and minute 5 are shown as "09:05".
                        time_mulai.setText(String.format("%02d:%02d", selectedHour, selectedMinute));
                    }
                }, jam, menit, true);
                mTimePicker.show();
            }
        });
        time_selesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mWaktu = Calendar.getInstance();
                int jam = mWaktu.get(Calendar.HOUR_OF_DAY);
                int menit = mWaktu.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker = new TimePickerDialog(Jurnal_tambah.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Same format as the start time, so both values are sent as HH:mm.
                        time_selesai.setText(String.format("%02d:%02d", selectedHour, selectedMinute));
                    }
                }, jam, menit, true);
                mTimePicker.show();
            }
        });

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();

                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                datePickerDialog = new DatePickerDialog(Jurnal_tambah.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the date field
                                int month = monthOfYear + 1;
                                // monthOfYear is zero-based. Picking day 7 of the third month
                                // gives monthOfYear 2, so month is 3 and the text ends in
                                // "-03-07".
                                String formattedMonth = "" + month;
                                String formattedDayOfMonth = "" + dayOfMonth;

                                if(month < 10){

                                    formattedMonth = "0" + month;
                                }
                                if(dayOfMonth < 10){

                                    formattedDayOfMonth = "0" + dayOfMonth;
                                }
                                // The result is year-MM-dd, which is sent as tgl_journal.
                                date.setText(year + "-"
                                        + formattedMonth + "-" + formattedDayOfMonth);


                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        dynamic_spinnerjurnal = (Spinner)findViewById(R.id.dynamic_spinnerjurnal);
        pilih_skptahunan = new ArrayList<>();

        Intent intent = getIntent();
        // Expects the launching Intent to carry a String extra "json".
        String get = (String) intent.getExtras().get("json");


        // On a JSONException, data stays null and getSKP is never called, so the spinner gets no
        // adapter.
        try {
            data = new JSONObject(get).getJSONArray("data");
            getSKP(data);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Reads skpkgid from the row at position and also stores it in ID. If the read fails, it
     * returns the previous ID unchanged.
     */
    private String getID(int position){

        try {
            ID = data.getJSONObject(position).getString("skpkgid");


        } catch (JSONException e) {
            e.printStackTrace();
        }


        return ID;
    }




    /**
     * Builds the label list from j, then attaches the adapter and the selection listener.
     */
    private void getSKP(JSONArray j){
        for(int i=0;i<j.length();i++){
            try {

                JSONObject json = j.getJSONObject(i);

                // A row without a string "kegiatan" throws; the exception is printed and the row
                // gets no label.
                pilih_skptahunan.add(json.getString("kegiatan"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        dynamic_spinnerjurnal.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,pilih_skptahunan));
        dynamic_spinnerjurnal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v("item", (String) parent.getItemAtPosition(position));
                // Calling getID here stores the selected skpkgid in ID as a side effect. The
                // spinner also reports its initial selection, so ID is set for the first item
                // without the user touching it.
                Log.e("ID", getID(position));


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }





    /**
     * Reads all fields, validates them, then sends one POST with no retry.
     */
    private void simpan() {
        Log.e("id",ID);
        final String tanggal_jurnal = date.getText().toString().trim();
        final String kegiatan = edit_kegiatan.getText().toString().trim();
        final String jumlah = edit_jumlah.getText().toString().trim();
        final String biaya = edit_biaya.getText().toString().trim();
        final String satuan = edit_satuan.getText().toString().trim();
        final String jamawal = time_mulai.getText().toString().trim();
        final String jamselesai = time_selesai.getText().toString().trim();



        // Stops at the first empty value among date, activity, amount and unit and shows its
        // toast. Cost and both times are not checked and may be sent empty.
        if (tanggal_jurnal.trim().equals("")) {
            Toast.makeText(Jurnal_tambah.this, "Silakan Masukan Tanggal ", Toast.LENGTH_SHORT).show();
        } else if (kegiatan.trim().equals("")) {
            Toast.makeText(Jurnal_tambah.this, "Silakan Masukan Kegiatan ", Toast.LENGTH_SHORT).show();
        } else if (jumlah.trim().equals("")) {
            Toast.makeText(Jurnal_tambah.this, "Silakan Masukan Jumlah ", Toast.LENGTH_SHORT).show();

        } else if (satuan.trim().equals("")) {
            Toast.makeText(Jurnal_tambah.this, "Silakan Masukan Satuan ", Toast.LENGTH_SHORT).show();

        } else {
            // A new queue is obtained on each save.
            requestQueue = Config.newRequestQueue(this);


            // Dismissed in both the success and the error listener.
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Proses...");
            pd.show();

            // Volley form-encodes the map from getParams as the POST body.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    pd.dismiss();
                    Log.e("Respon", "y");


                    // Any non-error response is treated as saved, and the body is not read.
                    Toast.makeText(Jurnal_tambah.this, "Data Berhasil Disimpan", Toast.LENGTH_LONG).show();
                    // Opens Jurnal_menu without finishing this activity, so it stays on the back
                    // stack.
                    Intent i = new Intent(Jurnal_tambah.this, Jurnal_menu.class);
                    startActivity(i);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.e("Respon", "t");
                    // Matches only when the error's string form is exactly the TimeoutError class
                    // name. Every other error, including server errors, shows the connectivity
                    // message.
                    if(error.toString().equals("com.android.volley.TimeoutError")){
                        Toast.makeText(Jurnal_tambah.this, "Koneksi Server Gagal Silakan Coba Lagi!",Toast.LENGTH_SHORT).show();
                    }

                    else{
                        Toast.makeText(Jurnal_tambah.this, "Sorry, No internet connectivity found",Toast.LENGTH_SHORT).show();
                    }

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    // manfaat is always "0", and skpkgid is the ID held when the request body is
                    // built.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("tgl_journal", tanggal_jurnal);
                    params.put("keterangan", kegiatan);
                    params.put("jumlah_dikerjakan", jumlah);
                    params.put("satuan", satuan);
                    params.put("biaya", biaya);
                    params.put("manfaat", "0");
                    params.put("jamawal", jamawal);
                    params.put("jamakhir", jamselesai);
                    params.put("skpkgid", ID);



                    return params;
                }
            };

            // 20 s timeout, no retry
            stringRequest.setRetryPolicy( new DefaultRetryPolicy( 20000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) );

            // The request is sent asynchronously, and the listeners run later on the main thread.
            requestQueue.add(stringRequest);
        }
    }

    @Override
    public void onClick(View v) {
        // Compares by reference, so only the button stored in btn_jurnal triggers a save.
        if (v == btn_jurnal) {
            simpan();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button returns to Jurnal_menu, clearing the activities above it, and finishes
            // this one.
            case android.R.id.home:

                Intent intent = new Intent(this,  Jurnal_menu.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();



                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
