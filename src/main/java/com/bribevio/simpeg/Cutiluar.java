/*
 * Shows a form for a leave request that is counted in months: the user picks a start date, enters
 * a numeric duration and an address, and picks a recipient from a spinner. The employee id is read
 * from the "session" preferences in onCreate. The submit button calls simpan, which validates the
 * fields and posts them with Volley. The response callbacks close the progress dialog and either
 * open Menucuti or show an error toast. The action bar's up arrow also returns to Menucuti.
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
 * Acts as the click listener for its own submit button, so onClick must tell views apart by
 * reference.
 */
public class Cutiluar extends AppCompatActivity implements View.OnClickListener{
    /**
     * Tapped to open the date picker, and also holds the chosen date as text in year-month-day
     * form; simpan reads that text back as the start date.
     */
    private TextView date;
    private DatePickerDialog datePickerDialog;
    private EditText cutiluar_alamat, cutiluar_selama;
    private Spinner dynamic_spinnercutiluar;
    private Button buttoncuti_luar;
    /**
     * id holds the PegawaiID loaded at creation and is sent with every submission.
     */
    private String id,angkakepada;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("CUTI DILUAR TANGGUNGAN NEGARA");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formcutiluar);
        SharedPreferences pref = getSharedPreferences("session",MODE_PRIVATE);
        // Falls back to an empty string when no PegawaiID was stored, and that empty value is
        // posted as is.
        id = pref.getString("PegawaiID","");

        date 				= (TextView)findViewById(R.id.BtnCutiluar_tgl);
        cutiluar_selama		=(EditText)findViewById(R.id.cutiluar_selama);
        // Brings up the numeric keyboard, so the duration is typed as digits without sign or
        // decimal point.
        cutiluar_selama.setInputType(InputType.TYPE_CLASS_NUMBER);
        cutiluar_alamat 	= (EditText)findViewById(R.id.cutiluar_alamat);
        buttoncuti_luar		= (Button)findViewById(R.id.buttoncuti_luar);
        // Registers this Activity itself; the date field gets its own anonymous listener below
        // instead.
        buttoncuti_luar.setOnClickListener(this);

        date.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // The picker always opens on today's date, not on a date chosen earlier.
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                datePickerDialog  = new DatePickerDialog(Cutiluar.this,
                        new DatePickerDialog.OnDateSetListener(){
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth){
                                // DatePicker months are zero-based, so one is added. Single digits
                                // are then zero-padded; for example, year 2024, month 2, day 5
                                // becomes "2024-03-05".
                                monthOfYear +=1;
                                String convert_mon = monthOfYear+"";
                                String convert_day = dayOfMonth+"";
                                if(monthOfYear < 10){
                                    convert_mon = "0" + monthOfYear;
                                }
                                if(dayOfMonth < 10){
                                    convert_day = "0" + dayOfMonth;
                                }
                                date.setText(year+"-"+convert_mon+"-"+convert_day);
                            }
                        },mYear,mMonth,mDay
                );
                datePickerDialog.show();
            }
        });


        dynamic_spinnercutiluar = (Spinner) findViewById(R.id.dynamic_spinnercutiluar);

        // The label text itself, not its position, is what simpan later sends as the "pejabat"
        // value.
        String[] items = new String[]{"Menteri Hukum dan HAM Melalui Sekretaris Jenderal","Pimpinan Unit Eselon I Melalui Sekretaris Pimpinan Unit Eselon I / Kepala Biro Kepegawaian","Sekretaris Jenderal Melalui Kepala Biro Perencanaan","Sekretaris Jenderal Melalui Kepala Biro Kepegawaian","Sekretaris Jenderal Melalui Kepala Biro Keuangan","Sekretaris Jenderal Melalui Kepala Biro Perlengkapan","Sekretaris Jenderal Melalui Kepala Biro Humas","Sekretaris Jenderal Melalui Kepala Biro Umum","Sekretaris Jenderal Melalui Kepala Pusat Data dan Informasi","Kepala Kantor Wilayah","Kepala Unit Pelaksanaan Teknis"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        dynamic_spinnercutiluar.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Set New Item Listener
        dynamic_spinnercutiluar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                // Only logs the chosen label; simpan reads the current selection again when the
                // form is submitted.
                Log.v("item", (String) parent.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent){
            }
        });
    }

    /**
     * The values are final so that the anonymous Volley classes below can capture them. They are
     * read once per tap, so later edits do not change a request that is already queued.
     */
    private void simpan() {
        final String tanggal				    = date.getText().toString().trim();
        final String alamat                     = cutiluar_alamat.getText().toString().trim();
        final String selama					    = cutiluar_selama.getText().toString().trim();
        final String kepada					    = dynamic_spinnercutiluar.getSelectedItem().toString();

        if(kepada=="Menteri Hukum dan HAM Melalui Sekretaris Jenderal"){
            angkakepada="1";
        }
        if(kepada=="Pimpinan Unit Eselon I Melalui Sekretaris Pimpinan Unit Eselon I / Kepala Biro Kepegawaian"){
            angkakepada="2";
        }
        if(kepada=="Sekretaris Jenderal Melalui Kepala Biro Perencanaan"){
            angkakepada="3";
        }
        if(kepada=="Sekretaris Jenderal Melalui Kepala Biro Kepegawaian"){
            angkakepada="4";
        }
        if(kepada=="Sekretaris Jenderal Melalui Kepala Biro Keuangan"){
            angkakepada="5";
        }
        if(kepada=="Sekretaris Jenderal Melalui Kepala Biro Perlengkapan"){
            angkakepada="6";
        }
        if(kepada=="Sekretaris Jenderal Melalui Kepala Biro Humas"){
            angkakepada="7";
        }
        if(kepada=="Sekretaris Jenderal Melalui Kepala Biro Umum"){
            angkakepada="8";
        }
        if(kepada=="Sekretaris Jenderal Melalui Kepala Pusat Data dan Informasi"){
            angkakepada="9";
        }
        if(kepada=="Kepala Kantor Wilayah"){
            angkakepada="10";
        }
        if(kepada=="Kepala Unit Pelaksanaan Teknis"){
            angkakepada="11";
        }

        // The checks run in this order and only the first failure is reported. The date stays
        // empty until the picker has been used once.
        if (selama.trim().equals(""))   {
            Toast.makeText(this, "Silakan Masukan Durasi Cuti ", Toast.LENGTH_SHORT).show();
        }
        else if (tanggal.trim().equals("")){
            Toast.makeText(this, "Silakan Masukan Tanggal ", Toast.LENGTH_SHORT).show();
        }
        else if (kepada.trim().equals("")){
            Toast.makeText(this, "Silakan Masukan Jenis Izin ", Toast.LENGTH_SHORT).show();
        }
        else if (alamat.trim().equals("")){
            Toast.makeText(this, "Silakan Masukan Alamat ", Toast.LENGTH_SHORT).show();
        }
        else {

            // Both the success callback and the error callback dismiss this dialog, so it lasts
            // exactly as long as one request.
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Proses...");
            pd.show();
            String url="https://hr-portal.example/api_mobile/index.php/izin_cuti/add_cuti_perbulan/";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Any successful response is treated as saved; the response body is never
                        // inspected.
                        pd.dismiss();
                        Log.e("Respon","y");
                        // Menucuti is started without finishing this screen, so pressing back
                        // there returns to the filled form.
                        Intent p = new Intent(Cutiluar.this, Menucuti.class);
                        startActivity(p);
                        Toast.makeText(Cutiluar.this, "Data Berhasil Disimpan",Toast.LENGTH_LONG).show();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Log.e("Respon","t");
                        // Throwable.toString returns the bare class name only when there is no
                        // message, so this branch catches a timeout without a message. Every other
                        // error gets the connectivity toast.
                        if(error.toString().equals("com.android.volley.TimeoutError")){
                            Toast.makeText(Cutiluar.this, "Koneksi Server Gagal Silakan Coba Lagi!", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(Cutiluar.this, "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
                        }
                    }} ) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("PegawaiID", id);
                    params.put("jeniscuti", "3");
                    params.put("lama",selama);
                    params.put("tglmulai",tanggal);
                    params.put("keterangan",alamat);
                    params.put("pejabat",kepada);
                    params.put("persalinanke","NULL");
                    params.put("satuan","Bulan");
                    return params;
                }

            };

            // Adding the request sends it in the background, and Volley delivers both callbacks on
            // the main thread, where the dialog and toasts can be used.
            RequestQueue requestQueue = Config.newRequestQueue(this);
            requestQueue.add(stringRequest);

        }
    }

    @Override
    public void onClick(View v) {
        // Compares view references, so only the submit button triggers a save.
        if(v== buttoncuti_luar){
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
        boolean retVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, Menucuti.class);
                // CLEAR_TOP removes any activities above an existing Menucuti in the task and
                // brings it forward. finish() then closes this form, so it is not left on the back
                // stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                retVal=true;
                break;
            // Every item other than up is handled by the superclass.
            default: retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }
}
