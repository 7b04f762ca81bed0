/*
 * A form that collects one leave request and sends it to the server. The date field opens a picker
 * and stores the choice as yyyy-MM-dd text, and the spinner offers a fixed list of addressees.
 * Tapping the submit button calls simpan. simpan checks the fields in turn and, when all are
 * filled, POSTs them with PegawaiID from the "session" preferences. A successful response opens
 * Menucuti and shows a confirmation toast. The up button also returns to Menucuti.
 */
package com.bribevio.simpeg;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Form for one leave type. It posts its jeniscuti ("6" here, "1" in Cutitahunan) together with the
 * fixed satuan and persalinanke values set in getParams.
 */
public class CutiBesar extends AppCompatActivity implements  View.OnClickListener{
    /**
     * Holds the addressee list; its selected text is posted as "pejabat".
     */
    private Spinner dynamic_spinnercutibesar;
    /**
     * This TextView acts as the date button and also holds the chosen date text, which simpan
     * reads back as tglmulai.
     */
    private TextView date;
    private Button buttoncuti_besar;
    private DatePickerDialog datePickerDialog;
    private EditText cutibesar_selama;
    private EditText cutibesar_alamat;
    private String angkakepada;
    private String id;
    /**
     * judul becomes the action bar title in onCreate, and jeniscuti is posted as the "jeniscuti"
     * parameter.
     */
    String jeniscuti = "6", judul = "CUTI BESAR";




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(judul);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formcutibesar);

        SharedPreferences sp = getSharedPreferences("session", MODE_PRIVATE);
        // Missing PegawaiID gives "", which is then posted unchanged.
        id      = sp.getString("PegawaiID","");

        date         = (TextView) findViewById(R.id.BtnCutibesar_tgl);
        cutibesar_selama = (EditText) findViewById(R.id.cutibesar_selama);
        // The numeric input type brings up a number keyboard for the duration; the value still
        // travels as text.
        cutibesar_selama.setInputType(InputType.TYPE_CLASS_NUMBER);

        cutibesar_alamat = (EditText) findViewById(R.id.cutibesar_alamat);

        buttoncuti_besar      = (Button) findViewById(R.id.buttoncuti_besar);
        buttoncuti_besar.setOnClickListener(this);

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The picker opens on today's date, taken from the default Calendar.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day


                // date picker dialog
                datePickerDialog = new DatePickerDialog(CutiBesar.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // set day of month , month and year value in the text view
                                int month   = monthOfYear + 1;

                                // DatePicker months are zero-based, so the month is shifted by one
                                // before use. Month index 2 with day 5 gives month 3, padded to
                                // "03", and day "05".
                                String formattedMonth = "" + month;
                                String formattedDayOfMonth = "" + dayOfMonth;

                                if(month < 10){

                                    formattedMonth = "0" + month;
                                }
                                if(dayOfMonth < 10){

                                    formattedDayOfMonth = "0" + dayOfMonth;
                                }

                                // Produces year-MM-dd with two-digit month and day; this exact
                                // text is sent as tglmulai.
                                date.setText(year+"-" + (formattedMonth) + "-" + formattedDayOfMonth);


                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });

        dynamic_spinnercutibesar = (Spinner) findViewById(R.id.dynamic_spinnercutibesar);

        // The order of these items gives each one its position in the spinner; the first item is
        // selected until the user picks another.
        String[] items = new String[]{
                "Menteri Hukum dan HAM Melalui Sekretaris Jenderal",
                "Pimpinan Unit Eselon I Melalui Sekretaris Pimpinan Unit Eselon I / Kepala Biro Kepegawaian",
                "Sekretaris Jenderal Melalui Kepala Biro Perencanaan",
                "Sekretaris Jenderal Melalui Kepala Biro Kepegawaian",
                "Sekretaris Jenderal Melalui Kepala Biro Keuangan",
                "Sekretaris Jenderal Melalui Kepala Biro Perlengkapan",
                "Sekretaris Jenderal Melalui Kepala Biro Humas",
                "Sekretaris Jenderal Melalui Kepala Biro Umum",
                "Sekretaris Jenderal Melalui Kepala Pusat Data dan Informasi",
                "Kepala Kantor Wilayah",
                "Kepala Unit Pelaksanaan Teknis"};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        dynamic_spinnercutibesar.setAdapter(adapter);
        // The dropdown layout is set on the same adapter object after setAdapter, so it still
        // applies when the list opens.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        dynamic_spinnercutibesar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only logs the choice; simpan reads the spinner's current selection itself.
                Log.v("item", (String) parent.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Reads all inputs, validates them in a fixed order, and sends one POST request when every
     * check passes.
     */
    private void simpan(){
        final String tanggal = date.getText().toString().trim();
        final String alamat = cutibesar_alamat.getText().toString().trim();
        final String selama = cutibesar_selama.getText().toString().trim();
        final String kepada = dynamic_spinnercutibesar.getSelectedItem().toString();




        if (kepada == "Menteri Hukum dan HAM Melalui Sekretaris Jenderal")
        {
            angkakepada = "1";
        }
        if (kepada == "Pimpinan Unit Eselon I Melalui Sekretaris Pimpinan Unit Eselon I / Kepala Biro Kepegawaian")
        {
            angkakepada = "2";
        }
        if (kepada == "Sekretaris Jenderal Melalui Kepala Biro Perencanaan")
        {
            angkakepada = "3";
        }
        if (kepada == "Sekretaris Jenderal Melalui Kepala Biro Kepegawaian")
        {
            angkakepada = "4";
        }
        if (kepada == "Sekretaris Jenderal Melalui Kepala Biro Keuangan")
        {
            angkakepada = "5";
        }
        if (kepada == "Sekretaris Jenderal Melalui Kepala Biro Perlengkapan")
        {
            angkakepada = "6";
        }
        if (kepada == "Sekretaris Jenderal Melalui Kepala Biro Humas")
        {
            angkakepada = "7";
        }
        if (kepada == "Sekretaris Jenderal Melalui Kepala Biro Umum")
        {
            angkakepada = "8";
        }
        if (kepada == "Sekretaris Jenderal Melalui Kepala Pusat Data dan Informasi")
        {
            angkakepada = "9";
        }
        if (kepada == "Kepala Kantor Wilayah")
        {
            angkakepada = "10";
        }
        if (kepada == "Kepala Unit Pelaksanaan Teknis")
        {
            angkakepada = "11";
        }


        // The first empty field in the order duration, date, addressee, address gets a toast, and
        // nothing is sent. The values are trimmed, so whitespace-only input counts as empty.
        if (selama.trim().equals(""))
            Toast.makeText(this,"Silakan Masukan Durasi Cuti ", Toast.LENGTH_SHORT).show();

        else if (tanggal.trim().equals(""))
            Toast.makeText(this,"Silakan Masukan Tanggal ", Toast.LENGTH_SHORT).show();

        else if (kepada.trim().equals(""))
            Toast.makeText(this,"Silakan Masukan Jenis Izin ", Toast.LENGTH_SHORT).show();

        else if (alamat.trim().equals(""))
            Toast.makeText(this,"Silakan Masukan Alamat ", Toast.LENGTH_SHORT).show();

        else {

            // Shown until one of the listeners dismisses it.
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Proses...");
            pd.show();

            // A POST whose body is the form map built by getParams below.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://hr-portal.example/api_mobile/index.php/izin_cuti/add_cuti/",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Any successful response counts as saved; the body is not inspected.
                            pd.dismiss();

                            Log.e("Respon","y");
                            // Opens Menucuti without finishing this form, so Back can return to
                            // it.
                            Intent berhasil = new Intent(CutiBesar.this, Menucuti.class);
                            startActivity(berhasil);

                            Toast.makeText(CutiBesar.this, "Data Berhasil Disimpan", Toast.LENGTH_LONG).show();


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            pd.dismiss();
                            Log.e("Respon","t");
                            // Only the TimeoutError class name gets the retry message; any other
                            // VolleyError shows the no-connectivity text.
                            if (error.toString().equals("com.android.volley.TimeoutError")) {
                                // Show timeout error message
                                Toast.makeText(CutiBesar.this, "Koneksi Server Gagal Silakan Coba Lagi!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CutiBesar.this, "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
                            }


                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // The addressee is sent as its full display text. "NULL" and "HARI KERJA" are
                    // sent as literal strings. selama and tanggal are the trimmed values read when
                    // simpan ran.
                    Map<String, String> params = new HashMap<>();
                    params.put("PegawaiID", id);
                    params.put("jeniscuti", jeniscuti);
                    params.put("lama", selama);
                    params.put("tglmulai", tanggal);
                    params.put("keterangan",alamat);
                    params.put("pejabat", kepada);

                    params.put("persalinanke", "NULL");
                    params.put("satuan", "HARI KERJA");


                    return params;
                }
            };


            // A new queue is made on each submit, and the request is added to it.
            RequestQueue requestQueue = Config.newRequestQueue(this);
            requestQueue.add(stringRequest);

        }

    }

    @Override
    public void onClick(View v) {
        // Only the submit button is routed through this listener; the date field has its own
        // listener.
        if (v == buttoncuti_besar) {
            simpan();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu to use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {

            case android.R.id.home:
                // Up goes back to Menucuti, not to Home. CLEAR_TOP removes screens above an
                // existing Menucuti, and finish() closes this form.
                Intent intent = new Intent(this, Menucuti.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
