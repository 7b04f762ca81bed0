/*
 * Form for submitting a permission or out-of-office request: the user picks a date from a dialog,
 * types a reason and chooses a type from a spinner. Pressing the send button runs simpan, which
 * checks the fields and maps the type label to a numeric code. It then POSTs everything, with the
 * employee ID from the "session" preferences, through Volley. After a successful reply, and also
 * when the Up button is pressed, the screen moves to Cuti.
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

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Izindl extends AppCompatActivity implements View.OnClickListener {

    private TextView date;
    private EditText formalasan;
    private Button Btnkirimizin;
    private DatePickerDialog datePickerDialog;
    /**
     * Employee ID read from the session in onCreate and sent as PegawaiID.
     */
    private String id;
    /**
     * Numeric type code set in simpan; if no label matches, it keeps its previous value, which is
     * null on the first submit.
     */
    private String angakajenisizin;


    private Spinner dynamicSpinner;


    @Override
    protected void onCreate(Bundle saveInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("IZIN/DL");
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_izindl);

        SharedPreferences sp = getSharedPreferences("session", MODE_PRIVATE);
        id = sp.getString("PegawaiID","");

        date = (TextView) findViewById(R.id.Btnizintgl);
        date.setInputType(InputType.TYPE_DATETIME_VARIATION_DATE);
        formalasan = (EditText) findViewById(R.id.izinalasan);
        Btnkirimizin = (Button) findViewById(R.id.buttonizin);
        Btnkirimizin.setOnClickListener(this);

        date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                datePickerDialog = new DatePickerDialog(Izindl.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                // Add 1 to month number and format
                                int month = monthOfYear + 1;
                                String formattedMonth = "" + month;
                                String formattedDayOfMonth = "" + dayOfMonth;

                                if(month < 10){

                                    formattedMonth = "0" + month;
                                }
                                if(dayOfMonth < 10){

                                    formattedDayOfMonth = "0" + dayOfMonth;
                                }
                                date.setText(formattedDayOfMonth + "-" + (formattedMonth) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // get reference to created dynamic spinner
        dynamicSpinner = (Spinner) findViewById(R.id.dynamic_spinnerizindl);

        // spinner elements
        String [] items = new String[] { "TIDAK MASUK KERJA", "TERLAMBAT MASUK KERJA", "PULANG SEBELUM WAKTUNYA", "TIDAK BERADA DITEMPAT KERJA", "DINAS LUAR"};

        // spinner adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);

        // set adapter in the spinner
        dynamicSpinner.setAdapter(adapter);

        // set adapter view ddl style in the spinner
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attach listener to dynamic spinner, to get notified user selected item
        dynamicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Only logs the choice; simpan reads the current selection directly when the form
                // is sent.
                Log.v("item", (String) parent.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    private void simpan(){
        // Captured into final locals so that getParams, which runs later when Volley builds the
        // body, sends the values as they were at the click.
        final String tanggal = date.getText().toString().trim();
        final String alasan = formalasan.getText().toString().trim();
        final String jenisizin = dynamicSpinner.getSelectedItem().toString();

        // Maps the five spinner labels, in list order, to the codes "1" to "5" sent as JenisIzin;
        // the label itself goes as titleIzin.
        if (jenisizin == "TIDAK MASUK KERJA") {
            angakajenisizin = "1";
        }
        if (jenisizin == "TERLAMBAT MASUK KERJA") {
            angakajenisizin = "2";
        }

        if(jenisizin == "PULANG SEBELUM WAKTUNYA") {
            angakajenisizin = "3";
        }
        if(jenisizin == "TIDAK BERADA DITEMPAT KERJA") {
            angakajenisizin = "4";
        }

        if(jenisizin == "DINAS LUAR") {
            angakajenisizin = "5";
        }



        // Checks run in order and only the first empty field is reported; nothing is sent until
        // all of them pass.
        if (tanggal.trim().equals("")){
            Toast.makeText(this, "Silakan Masukan Tanggal ", Toast.LENGTH_SHORT).show();
        }
        else if (alasan.trim().equals("")){
            Toast.makeText(this, "Silakan Masukan Alasan ", Toast.LENGTH_SHORT).show();
        }

        else if (jenisizin.trim().equals("")){
            Toast.makeText(this, "Silakan Masukan Jenis Izin ", Toast.LENGTH_SHORT).show();
        }

        // TAMBAH IZIN/DL
        else {

            final ProgressDialog pd;
            pd = new ProgressDialog(Izindl.this);
            pd.setMessage("Proses...");
            pd.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/api_mobile/Izin_cuti/add_izin",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            pd.dismiss();
                            Log.e("Respon", "y");
                            // Any successful HTTP reply, whatever its body, takes the user to Cuti
                            // with a saved message; this activity is not finished.
                            Intent success = new Intent(Izindl.this, Cuti.class);
                            startActivity(success);
                            Toast.makeText(Izindl.this, "Data Berhasil Disimpan", Toast.LENGTH_LONG).show();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            Log.e("Respon", "t");
                            // Same error split as the dashboard: an exact TimeoutError string gets
                            // the server message, anything else the connectivity message.
                            if (error.toString().equals("com.android.volley.TimeoutError")) {
                                Toast.makeText(Izindl.this, "Koneksi Server Gagal Silakan Coba Lagi!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Izindl.this, "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // For a POST StringRequest, Volley sends these entries as a form-encoded body.
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("titleIzin",jenisizin);
                    params.put("TglIzin",tanggal);
                    params.put("AlasanIzin",alasan);
                    params.put("JenisIzin",angakajenisizin);
                    params.put("PegawaiID",id);
                    return params;
                }



            };

            // A new queue is made for each submit.
            RequestQueue requestQueue = Config.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }
    }
    @Override
    public void onClick(View v) {

        // Only the send button is routed here; the date field has its own listener.
        if(v==Btnkirimizin){
            simpan();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean val= false;
        switch (item.getItemId()) {
            // Up goes to Cuti. CLEAR_TOP removes activities above an existing Cuti instance, and
            // this activity is finished in either case.
            case android.R.id.home:
                Intent intent = new Intent(this, Cuti.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                val= true;
                break;
            default:
                val= super.onOptionsItemSelected(item);
                break;
        }
        return val;
    }
}
