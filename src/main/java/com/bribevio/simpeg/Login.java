/*
 * Signs a user in against the login API and opens Home once the session is started. onCreate first
 * goes straight to Home when the "session" preferences already hold a non-empty idpeg. It then
 * wires two actions: tapping roleakses posts the typed NIP to getinfouser and passes the raw reply
 * to Roleuser, and the login button posts NIP, password and the roleakses text to do_login. A
 * successful do_login reply is unpacked into nine fields for SessionManager.startSession. Both
 * requests use Volley with one 20-second attempt and show a progress dialog until a reply or error
 * arrives.
 */
package com.bribevio.simpeg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    private Button buttonLogin;
    private EditText editTextUser1,editTextNip1,editTextPassword1;
    /**
     * Static, so other classes can reach this TextView. Its text is sent as loginUsername, so
     * whatever text it holds decides that login field.
     */
    public static TextView roleakses;
    /**
     * Assigned a new queue from Config.newRequestQueue on each roleakses tap.
     */
    RequestQueue requestQueue;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout. The
     * listeners below depend on these fields.
     */
    private void init(){
        editTextNip1 = (EditText)findViewById(R.id.editTextNIP);
        editTextPassword1 = (EditText)findViewById(R.id.editTextPassword);
        roleakses = (TextView)findViewById(R.id.text_user);
        buttonLogin = (Button)findViewById(R.id.buttonLogin);
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_simpeg_mobile);
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_login);

        // An empty or absent "idpeg" means no one is logged in.
        SharedPreferences pref = getSharedPreferences("session", MODE_PRIVATE);
        String idpeg = pref.getString("idpeg","");

        // finish() does not end onCreate, so the lines below still run for this closing activity.
        if(!idpeg.equals("")){
            Intent i = new Intent(Login.this, Home.class);
            startActivity(i);
            finish();

        }

        init();

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values are trimmed before sending. The third comes from roleakses, not
                // from an input field.
                doLogin(editTextNip1.getText().toString().trim(),
                        editTextPassword1.getText().toString().trim(),
                        roleakses.getText().toString().trim());
            }
        });

        roleakses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String role_nip = editTextNip1.getText().toString().trim();
                // An empty NIP stops here with a toast, and no request is sent.
                if (role_nip.trim().equals("")) {
                    Toast.makeText(Login.this, "Silakan Masukan NIP ", Toast.LENGTH_SHORT).show();
                } else {
                    requestQueue = Config.newRequestQueue(Login.this);
                    final ProgressDialog pd = new ProgressDialog(Login.this);
                    pd.setMessage("Proses...");
                    pd.show();

                    // The reply is not parsed here; Roleuser receives it unchanged as the "json"
                    // extra.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST,
                            "https://api.example/api_mobile/index.php/login/getinfouser/",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {


                                    pd.dismiss();

                                    Log.e("Respon", "y");
                                    Log.d("TAG", response.toString());

                                    Intent role = new Intent(Login.this, Roleuser.class);
                                    role.putExtra("json", response.toString());
                                    startActivity(role);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            Log.e("Respon", "t");

                            pd.dismiss();

                            // Throwable.toString gives only the class name when the message is
                            // null, so this matches a message-less TimeoutError. Every other
                            // error, including a timeout that carries a message, shows the
                            // no-connectivity toast.
                            if (error.toString().equals("com.android.volley.TimeoutError")) {

                                Toast.makeText(Login.this, "Koneksi Server Gagal", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(Login.this, "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();

                            }

                        }
                    }) {

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("usernip", role_nip);
                            return params;
                        }
                    };

                    // With 0 retries, DefaultRetryPolicy makes a single 20000 ms attempt, so the
                    // backoff multiplier never applies.
                    int socketTimeout = 20000; // 20 seconds.
                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                    stringRequest.setRetryPolicy(policy);
                    requestQueue.add(stringRequest);
                }
            }
        });
    }

    /**
     * loginUsername carries the roleakses text, not a typed user name.
     */
    private void doLogin(final String usernip, final String loginPassword, final String loginUsername){

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Mengotentifikasi...");
        pd.show();

        StringRequest jobj = new StringRequest(Request.Method.POST,
                "https://api.example/api_mobile/index.php/login/do_login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Respon", "y");
                        // Dismissing the progress dialog
                        pd.dismiss();
                        JSONObject j = null;
                        try {
                            Log.e("Masuk JSON", "y");
                            // Parsing the fetched Json String to JSON Object
                            j = new JSONObject(response);

                            Log.e("sukses data", j.getString("success"));
                            // Any value other than "true" counts as a failed login and shows the
                            // prompt to enter NIP and password. Android's getString coerces a JSON
                            // boolean true to "true".
                            if (j.getString("success").equals("true")) {
                                Log.e("Masuk bool", "y");
                                // getJSONObject and each getString throw when their key is
                                // missing. A single absent field therefore goes to the catch, and
                                // the user sees the server-failure toast instead of logging in.
                                JSONObject data = j.getJSONObject("data");
                                String idpeg = data.getString("idpeg");
                                String nama = data.getString("nama");
                                String PegawaiID = data.getString("PegawaiID");
                                String jenis = data.getString("jenis");
                                String avatar = data.getString("Foto");
                                String satkerid = data.getString("satkerid");
                                String jeniskelamin = data.getString("JenisKelamin");
                                String kepalaNIP = data.getString("KepalaNIP");
                                String NamaJenis = data.getString("namaJenis");

                                // Every value is trimmed before it goes to startSession, and the
                                // session is started before Home opens.
                                SessionManager.startSession(Login.this, idpeg.trim(),
                                        nama.trim(),PegawaiID.trim(),jenis.trim(),avatar.trim(),satkerid.trim(),jeniskelamin.trim(),kepalaNIP.trim(),NamaJenis.trim());
                                Intent i = new Intent(Login.this, Home.class);
                                startActivity(i);
                                finish();
                            } else {
                                Toast.makeText(Login.this, "Silakan Masukan NIP dan Password", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e1) {
                            pd.dismiss();
                            Log.e("CEKLOGIN", e1.toString());
                            Toast.makeText(Login.this, "Koneksi Server Gagal", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("Respon", "t");
                pd.dismiss();

                // Same message-less TimeoutError match as above; other errors show "Koneksi Server
                // Tidak Ada".
                if (error.toString().equals("com.android.volley.TimeoutError")) {

                    Toast.makeText(Login.this, "Koneksi Server Gagal", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(Login.this, "Koneksi Server Tidak Ada", Toast.LENGTH_SHORT).show();

                }

                Log.i("CEKLOGIN",error.toString());

            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters to the url
                Map<String, String> params = new HashMap<String, String>();
                params.put("usernip", usernip);
                params.put("loginPassword", loginPassword);
                params.put("loginUsername", loginUsername);
                return params;
            }

        };

        // One 20000 ms attempt with no retries, the same policy as the role request.
        int socketTimeout = 20000; // 20 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        // Set before the request is queued. The request then goes to a fresh queue from Config
        // rather than to the requestQueue field.
        jobj.setRetryPolicy(policy);
        // Adding the volley object to the request queue.
        Config.newRequestQueue(Login.this).add(
                jobj);
    }
}
