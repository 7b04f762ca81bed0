/*
 * Shows a leave request form whose length is fixed at 3 in units of "Bulan". The user picks a
 * start date, types a number into the cutibersalin_ke field and chooses an approving official from
 * a spinner, and the form posts the request with Volley. onCreate reads the employee ID from the
 * "session" preferences, binds the views via init, and sets up the date picker and the spinner.
 * The submit button goes through onClick to simpan, which validates the inputs, builds the request
 * and queues it. The Volley listeners close the progress dialog and report the outcome by toast,
 * and on success they also open Menucuti.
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

public class Cutibersalin extends AppCompatActivity implements View.OnClickListener {
    private TextView date;
    private Spinner dynamic_spinnercutibersalin;
    private Button btncutibersalin;
    private DatePickerDialog datePickerDialog;
    /**
     * Employee ID read once in onCreate. It is empty when the preference is missing, and it is
     * sent unchanged as PegawaiID.
     */
    private String id;
    /**
     * Code from 1 to 11 that simpan's comparison chain derives from the spinner label. It stays
     * null until a label matches and otherwise keeps its last value.
     */
    private String angkakepada;
    /**
     * Number sent as persalinanke. It is the only typed field this form checks for emptiness.
     */
    private EditText cutibersalin_ke;
    /**
     * Must run after setContentView, because the views only exist once the layout is inflated. It
     * gives the number field a numeric input type and routes the submit button to onClick.
     */
    private void init() {
        date = findViewById(R.id.BtnCutibersalin_tgl);
        cutibersalin_ke=findViewById(R.id.cutibersalin_ke);
        cutibersalin_ke.setInputType(InputType.TYPE_CLASS_NUMBER);
        btncutibersalin=findViewById(R.id.buttoncuti_bersalin);
        btncutibersalin.setOnClickListener(this);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("CUTI BERSALIN");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formcutibersalin);
        SharedPreferences preferences = getSharedPreferences("session",MODE_PRIVATE);
        id = preferences.getString("PegawaiID","");
        init();
        // Each tap opens a fresh dialog preset to today's date. The result is stored as text in
        // the same view, and simpan sends that text as tglmulai.
        date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Get current date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                datePickerDialog = new DatePickerDialog(Cutibersalin.this,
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

        dynamic_spinnercutibersalin = (Spinner) findViewById(R.id.dynamic_spinnercutibersalin);

        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // simpan's comparison chain relies on these exact texts and on their order, with the first
        // entry giving code "1" and the eleventh giving "11".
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
        dynamic_spinnercutibersalin.setAdapter(dataAdapter);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Log the selected spinner item
        dynamic_spinnercutibersalin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // On selecting a spinner item
                String item = parent.getItemAtPosition(position).toString();
                // The selection is only logged. simpan reads the current label directly from the
                // spinner.
                Log.v("item",item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Validates the form and queues the POST. Both typed values are trimmed, so input made only of
     * spaces counts as missing.
     */
    private void simpan(){
        final String tanggal = date.getText().toString().trim();
        final String ke = cutibersalin_ke.getText().toString().trim();
        final String kepada =dynamic_spinnercutibersalin.getSelectedItem().toString();
        // Each label maps to its one-based position in the list, so "Sekretaris Jenderal Melalui
        // Kepala Biro Humas" yields "7". At most one branch can match because the labels are
        // distinct.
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
        // There are only two checks: the number field first, then the date. No remark is
        // collected, so keterangan goes out as an empty string.
        if(ke.trim().equals("")) {
            Toast toast = Toast.makeText(this, "Silakan Masukan Durasi Cuti ", Toast.LENGTH_SHORT);
            toast.show();
        }
        else if(tanggal.trim().equals("")){
            Toast toast = Toast.makeText(this, "Silakan Masukan Tanggal ", Toast.LENGTH_SHORT);
            toast.show();
        }
        else {
            // Declared final so that both listeners can dismiss it. It blocks further taps until
            // Volley answers.
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Proses...");
            pd.show();
            // Form POST to the add_cuti_perbulan endpoint. tanggal, ke and kepada are captured as
            // finals for getParams.
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://hr-portal.example/api_mobile/index.php/izin_cuti/add_cuti_perbulan/",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The body is not examined, so any reply that Volley treats as a
                            // success shows the saved toast and opens Menucuti.
                            pd.dismiss();
                            Log.e("Respon","y");
                            Toast toast = Toast.makeText(Cutibersalin.this, "Data Berhasil Disimpan", Toast.LENGTH_LONG);
                            toast.show();
                            Intent berhasil=new Intent(Cutibersalin.this, Menucuti.class);
                            startActivity(berhasil);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            Log.e("Respon","t");
                            // Only an error whose string form is exactly the TimeoutError class
                            // name gets the retry message. Every other failure gets the
                            // no-connectivity message.
                            if(error.toString().equals("com.android.volley.TimeoutError")){
                                Toast toast = Toast.makeText(Cutibersalin.this, "Koneksi Server Gagal Silakan Coba Lagi!", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                            else{
                                Toast toast = Toast.makeText(Cutibersalin.this, "Sorry, No internet connectivity found", Toast.LENGTH_SHORT);
                                toast.show();
                            }

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> parameter = new HashMap<>();
                    parameter.put("PegawaiID", id);
                    parameter.put("jeniscuti", "4");
                    parameter.put("lama", "3");
                    parameter.put("tglmulai", tanggal);
                    parameter.put("keterangan", "");
                    parameter.put("pejabat", kepada);
                    parameter.put("persalinanke", ke);
                    parameter.put("satuan","Bulan");

                    return parameter;
                }
            };
            // Queuing is asynchronous, and simpan returns immediately afterwards.
            RequestQueue requestQueue = Config.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }
    }
    @Override
    public void onClick(View v) {
        // Only the submit button triggers a save here.
        if(v==btncutibersalin){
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

            // Up navigation returns to Menucuti. CLEAR_TOP drops any activities above an existing
            // Menucuti in the task, and finish() keeps this form out of the back stack.
            case android.R.id.home:
                Intent intent = new Intent(this, Menucuti.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                val = true;
                break;
            default:
                val = super.onOptionsItemSelected(item);

        }
        return val;
    }
}
