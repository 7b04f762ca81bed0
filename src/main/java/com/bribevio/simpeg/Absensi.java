/*
 * Lets the user pick a month and submit it for the session's employee, then hands the server's raw
 * reply to Absen_list. onCreate reads PegawaiID from the "session" preferences into id and wires
 * two listeners. Tapping the month text opens a date picker that writes "yyyy-MM" back into that
 * text, and the button calls tampilkan. tampilkan reads that same text as the period, so the text
 * view is the only state that carries the choice from picker to request. Up returns to Home.
 */
package com.bribevio.simpeg;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Picks a month (yyyy-MM) and posts it with the employee id to ABSENSI_URL. The raw response goes
 * to Absen_list as the "json" extra.
 */
public class Absensi extends AppCompatActivity {
    /**
     * Holds the chosen period as "yyyy-MM"; tampilkan reads it back, so it is the source of the
     * posted "bulan" value.
     */
    private TextView bulan;
    private Button btn_tampilkan;
    private DatePickerDialog datePickerDialog;
    /**
     * Employee id, read from the session once in onCreate; it is empty when the session has no
     * PegawaiID and is then posted as-is.
     */
    private String id;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("ABSENSI");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absensi);

        SharedPreferences sp = getSharedPreferences("session", MODE_PRIVATE);
        id = sp.getString("PegawaiID", "");

        bulan = (TextView) findViewById(R.id.text_bulan_absen);
        btn_tampilkan = (Button) findViewById(R.id.button_absen);

        bulan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date each time, not on the month chosen last.
                final Calendar c = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(Absensi.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, so 1 is added: monthOfYear 2
                                // becomes 3 and is padded to "03", while monthOfYear 11 becomes 12
                                // and needs no padding. The picked day is discarded.
                                int month = monthOfYear + 1;
                                String formattedMonth = "" + month;
                                if (month < 10) {
                                    formattedMonth = "0" + month;
                                }
                                bulan.setText(year + "-" + formattedMonth);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        btn_tampilkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tampilkan();
            }
        });
    }

    private void tampilkan() {
        // Trimmed so that whitespace alone counts as empty; nothing is sent until a month has been
        // picked.
        final String periode = bulan.getText().toString().trim();
        if (periode.equals("")) {
            Toast.makeText(this, "Silakan Masukan Bulan ", Toast.LENGTH_SHORT).show();
            return;
        }

        // A new queue is obtained on every tap of the button.
        requestQueue = Config.newRequestQueue(this);
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Proses...");
        pd.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.ABSENSI_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("TAG", response.toString());
                        pd.dismiss();
                        Intent absen = new Intent(Absensi.this, Absen_list.class);
                        // The body is passed on unparsed, and Absen_list is left to read it.
                        absen.putExtra("json", response.toString());
                        startActivity(absen);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        // Throwable.toString gives just the class name only when the error has no
                        // message, so this branch runs for a message-less timeout. Every other
                        // failure, including error replies from the server, shows the connectivity
                        // text.
                        if (error.toString().equals("com.android.volley.TimeoutError")) {
                            Toast.makeText(Absensi.this, "Koneksi Server Gagal Silakan Coba Lagi!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Absensi.this, "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields for the POST body, read when Volley builds the request. They use the
                // period captured when tampilkan ran and the id field's current value.
                Map<String, String> params = new HashMap<String, String>();
                params.put("PegawaiID", id);
                params.put("bulan", periode);
                return params;
            }
        };
        // 20-second timeout with zero retries, so there is one attempt before the error listener
        // runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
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
                Intent intent = new Intent(this, Home.class);
                // CLEAR_TOP brings back an existing Home and drops the screens above it, and
                // finish() keeps this screen out of the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
