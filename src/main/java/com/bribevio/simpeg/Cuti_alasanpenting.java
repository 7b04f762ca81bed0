/*
 * Shows a leave request form where the user picks a start date, types a duration in days and a
 * remark, and chooses an approving official; it then posts the request to the server. onCreate
 * reads the employee ID from the "session" preferences, binds the views through init, and wires up
 * the date picker and the spinner. A tap on the submit button goes through onClick to simpan.
 * simpan validates the inputs, turns the spinner label into a numeric code and sends a form POST
 * with Volley. The Volley listeners close the progress dialog and report the outcome by toast, and
 * on success they also open Menucuti.
 */
package com.bribevio.simpeg;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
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
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cuti_alasanpenting extends AppCompatActivity implements View.OnClickListener {
    private TextView date;
    private Spinner dynamic_spinnercutialasan_penting;
    private EditText cuti_selama;
    private EditText cuti_ket;
    private Button btncutialasanpenting;
    private DatePickerDialog datePickerDialog;
    /**
     * Employee ID read once in onCreate from the "session" preferences. It is empty when the key
     * is absent, and it is sent unchanged as PegawaiID.
     */
    private String id;
    /**
     * Numeric code for the selected official. simpan sets it just before queuing the request, and
     * getParams reads it later. It stays null until a label matches, and it keeps its previous
     * value whenever no label matches.
     */
    private String angkakepada;
    /**
     * Must run after setContentView, because the views only exist once the layout is inflated. It
     * gives the duration field a numeric input type and routes the submit button to this
     * activity's onClick.
     */
    private void init() {
        date = findViewById(R.id.BtnCutiAlasan_penting_tgl);
        cuti_selama=findViewById(R.id.cutitasalan_penting_selama);
        cuti_selama.setInputType(InputType.TYPE_CLASS_NUMBER);
        cuti_ket=findViewById(R.id.cutialasan_penting_alamat);
        btncutialasanpenting=findViewById(R.id.buttoncuti_alasan_penting);
        btncutialasanpenting.setOnClickListener(this);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("CUTI ALASAN PENTING");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formcutialasanpenting);
        // The ID is fetched once per creation, so a change to the session while this screen is
        // open is not seen until the activity is recreated.
        SharedPreferences preferences = getSharedPreferences("session",MODE_PRIVATE);
        id = preferences.getString("PegawaiID","");
        init();
        // Each tap builds a new dialog preset to today's date. The chosen date is written back
        // into this same TextView, and simpan later reads it as tglmulai.
        date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Get current date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                datePickerDialog = new DatePickerDialog(Cuti_alasanpenting.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Display Selected date in textbox
                                int mont=monthOfYear+1;
                                String bulan=mont+"";
                                String tanggal=dayOfMonth+"";
                                if(mont<10){
                                    bulan="0"+mont;
                                }
                                if(dayOfMonth<10){
                                    tanggal="0"+dayOfMonth;
                                }
                                date.setText(year + "-"
                                        +bulan + "-"
                                        +tanggal);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        dynamic_spinnercutialasan_penting = (Spinner) findViewById(R.id.dynamic_spinnercutialasan_penting);

        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // Order matters here: simpan gives each label its one-based position as a code, so the
        // first entry becomes "1" and the last becomes "11". Changing any label's text requires
        // the same change in simpan's comparisons.
        categories.add("Menteri Hukum dan HAM Melalui Sekretaris Jenderal");
        categories.add("Pimpinan Unit Eselon I Melalui Sekretaris Pimpinan Unit Eselon I / Kepala Biro Kepegawaian");
        categories.add("Sekretaris Jenderal Melalui Kepala Biro Perencanaan");
        categories.add("Sekretaris Jenderal Melalui Kepala Biro Kepegawaian");
        categories.add("Sekretaris Jenderal Melalui Kepala Biro Keuangan");
        categories.add("Sekretaris Jenderal Melalui Kepala Biro Perlengkapan");
        categories.add("Sekretaris Jenderal Melalui Kepala Biro Humas");
        categories.add("Sekretaris Jenderal Melalui Kepala Biro Umum");
        categories.add("Sekretaris Jenderal Melalui Kepala Pusat Data dan Informasi");
        categories.add("Kepala Kantor Wilayah");
        categories.add("Kepala Unit Pelaksanaan Teknis");


        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);

        // attaching data adapter to spinner
        dynamic_spinnercutialasan_penting.setAdapter(dataAdapter);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Log the selected spinner item
        dynamic_spinnercutialasan_penting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // On selecting a spinner item
                String item = parent.getItemAtPosition(position).toString();
                // The selection is only logged. The value actually sent is read again from the
                // spinner in simpan.
                Log.v("item",item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Reads the form, checks the required fields and queues the leave request. Every input is
     * trimmed first, so whitespace-only text counts as empty.
     */
    private void simpan(){
        final String tanggal = date.getText().toString().trim();
        final String ket = cuti_ket.getText().toString().trim();
        final String selama = cuti_selama.getText().toString().trim();
        // The label comes from the categories list built in onCreate. The chain below compares it
        // against those same texts to pick a code.
        final String kepada =dynamic_spinnercutialasan_penting.getSelectedItem().toString();
        // Each label maps to its position in the list; for example, "Kepala Kantor Wilayah" yields
        // "10". The checks are separate ifs, but at most one can match because the eleven labels
        // all differ.
        if(kepada =="Menteri Hukum dan HAM Melalui Sekretaris Jenderal"){

            angkakepada="1";
        }
        if(kepada =="Pimpinan Unit Eselon I Melalui Sekretaris Pimpinan Unit Eselon I / Kepala Biro Kepegawaian"){

            angkakepada="2";
        }
        if(kepada =="Sekretaris Jenderal Melalui Kepala Biro Perencanaan"){

            angkakepada="3";
        }
        if(kepada =="Sekretaris Jenderal Melalui Kepala Biro Kepegawaian"){

            angkakepada="4";
        }
        if(kepada =="Sekretaris Jenderal Melalui Kepala Biro Keuangan"){

            angkakepada="5";
        }
        if(kepada =="Sekretaris Jenderal Melalui Kepala Biro Perlengkapan"){

            angkakepada="6";
        }
        if(kepada =="Sekretaris Jenderal Melalui Kepala Biro Humas"){

            angkakepada="7";
        }
        if(kepada =="Sekretaris Jenderal Melalui Kepala Biro Umum"){

            angkakepada="8";
        }
        if(kepada =="Sekretaris Jenderal Melalui Kepala Pusat Data dan Informasi"){

            angkakepada="9";
        }
        if(kepada =="Kepala Kantor Wilayah"){

            angkakepada="10";
        }
        if(kepada =="Kepala Unit Pelaksanaan Teknis"){

            angkakepada="11";
        }
        // Checks run in the order duration, date, remark and stop at the first empty field,
        // showing a toast and sending nothing.
        if(selama.trim().equals("")) {
            Toast toast = Toast.makeText(this, "Silakan Masukan Durasi Cuti ", Toast.LENGTH_SHORT);
            toast.show();
        }
        else if(tanggal.trim().equals("")){
            Toast toast = Toast.makeText(this, "Silakan Masukan Tanggal ", Toast.LENGTH_SHORT);
            toast.show();
        }else if(ket.trim().equals("")){
            Toast toast = Toast.makeText(this, "Silakan Masukan Keterangan ", Toast.LENGTH_SHORT);
            toast.show();
        }
        else {
            // The dialog is final so that both Volley listeners can dismiss it. It stays on screen
            // until one of them runs.
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Proses...");
            pd.show();
            // Form POST to the add_cuti endpoint. The validated strings are captured as finals so
            // that getParams can read them later.
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://hr-portal.example/api_mobile/index.php/izin_cuti/add_cuti/",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The response body is not inspected, so any reply that Volley
                            // delivers as a success is reported as saved and leads to Menucuti.
                            pd.dismiss();
                            Log.e("Respon","y");

                            Intent berhasil=new Intent(Cuti_alasanpenting.this, Menucuti.class);
                            startActivity(berhasil);
                            Toast toast = Toast.makeText(Cuti_alasanpenting.this, "Data Berhasil Disimpan", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            Log.e("Respon","t");
                            // Only an error whose string form equals exactly the TimeoutError
                            // class name gets the retry message. Every other failure, including
                            // HTTP error replies, gets the no-connectivity message.
                            if(error.toString().equals("com.android.volley.TimeoutError")){
                                Toast toast = Toast.makeText(Cuti_alasanpenting.this, "Koneksi Server Gagal Silakan Coba Lagi!", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                            else{
                                Toast toast = Toast.makeText(Cuti_alasanpenting.this, "Sorry, No internet connectivity found", Toast.LENGTH_SHORT);
                                toast.show();
                            }

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> parameter = new HashMap<>();
                    parameter.put("PegawaiID", id);
                    parameter.put("jeniscuti", "5");
                    parameter.put("lama", selama);
                    parameter.put("tglmulai", tanggal);
                    parameter.put("keterangan", ket);
                    parameter.put("pejabat", angkakepada);
                    parameter.put("persalinanke","NULL");
                    parameter.put("satuan","HARI KERJA");

                    return parameter;
                }
            };
            // The request runs asynchronously, and simpan returns as soon as it is queued.
            RequestQueue requestQueue = Config.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is routed here. The date field and the spinner have their own
        // listeners.
        if(v==btncutialasanpenting){
            simpan();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean val = false;
        switch (item.getItemId()) {

            // The Up arrow goes back to Menucuti. CLEAR_TOP removes any activities above an
            // existing Menucuti in the task, and finish() closes this form so Back does not return
            // to it.
            case android.R.id.home:
                Intent intent = new Intent(this, Menucuti.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                val = true;
                break;
            default:
                // All other menu items fall through to the default handling.
                val = super.onOptionsItemSelected(item);

        }
        return val;
    }
}
