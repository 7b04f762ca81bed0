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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Annual leave form, on CutiBesar's layout. It posts jeniscuti "1" counted in working days.
 */
public class Cutitahunan extends AppCompatActivity implements View.OnClickListener {
    private Spinner dynamic_spinnercutitahunan;
    private TextView date;
    private Button buttoncuti_tahunan;
    private DatePickerDialog datePickerDialog;
    private EditText cutitahunan_selama;
    private EditText cutitahunan_alamat;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("CUTI TAHUNAN");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formcutibesar);

        SharedPreferences sp = getSharedPreferences("session", MODE_PRIVATE);
        id = sp.getString("PegawaiID", "");

        date = (TextView) findViewById(R.id.BtnCutibesar_tgl);
        cutitahunan_selama = (EditText) findViewById(R.id.cutibesar_selama);
        cutitahunan_selama.setInputType(InputType.TYPE_CLASS_NUMBER);
        cutitahunan_alamat = (EditText) findViewById(R.id.cutibesar_alamat);
        buttoncuti_tahunan = (Button) findViewById(R.id.buttoncuti_besar);
        buttoncuti_tahunan.setOnClickListener(this);

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(Cutitahunan.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                int month = monthOfYear + 1;
                                String formattedMonth = "" + month;
                                String formattedDayOfMonth = "" + dayOfMonth;
                                if (month < 10) {
                                    formattedMonth = "0" + month;
                                }
                                if (dayOfMonth < 10) {
                                    formattedDayOfMonth = "0" + dayOfMonth;
                                }
                                date.setText(year + "-" + formattedMonth + "-" + formattedDayOfMonth);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        dynamic_spinnercutitahunan = (Spinner) findViewById(R.id.dynamic_spinnercutibesar);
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
        dynamic_spinnercutitahunan.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Checks duration, date, recipient and address in that order; only the first empty one gets
     * a toast and nothing is sent.
     */
    private void simpan() {
        final String tanggal = date.getText().toString().trim();
        final String alamat = cutitahunan_alamat.getText().toString().trim();
        final String selama = cutitahunan_selama.getText().toString().trim();
        final String kepada = dynamic_spinnercutitahunan.getSelectedItem().toString();

        if (selama.equals(""))
            Toast.makeText(this, "Silakan Masukan Durasi Cuti ", Toast.LENGTH_SHORT).show();
        else if (tanggal.equals(""))
            Toast.makeText(this, "Silakan Masukan Tanggal ", Toast.LENGTH_SHORT).show();
        else if (kepada.trim().equals(""))
            Toast.makeText(this, "Silakan Masukan Jenis Izin ", Toast.LENGTH_SHORT).show();
        else if (alamat.equals(""))
            Toast.makeText(this, "Silakan Masukan Alamat ", Toast.LENGTH_SHORT).show();
        else {
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Proses...");
            pd.show();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.CUTI_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            pd.dismiss();
                            Log.e("Respon", "y");
                            Intent berhasil = new Intent(Cutitahunan.this, Menucuti.class);
                            startActivity(berhasil);
                            Toast.makeText(Cutitahunan.this, "Data Berhasil Disimpan", Toast.LENGTH_LONG).show();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            Log.e("Respon", "t");
                            if (error.toString().equals("com.android.volley.TimeoutError")) {
                                Toast.makeText(Cutitahunan.this, "Koneksi Server Gagal Silakan Coba Lagi!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Cutitahunan.this, "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("PegawaiID", id);
                    params.put("jeniscuti", "1");
                    params.put("lama", selama);
                    params.put("tglmulai", tanggal);
                    params.put("keterangan", alamat);
                    params.put("pejabat", kepada);
                    params.put("persalinanke", "NULL");
                    params.put("satuan", "HARI KERJA");
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == buttoncuti_tahunan) {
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
        switch (item.getItemId()) {
            case android.R.id.home:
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
