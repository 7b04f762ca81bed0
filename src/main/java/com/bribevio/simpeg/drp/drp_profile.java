package com.bribevio.simpeg.drp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bribevio.simpeg.Config;
import com.bribevio.simpeg.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills a single-record profile view with the signed-in employee's details. It uses the same
 * profile URL and "session" id as the list screens, but reads the "profile" object plus a
 * top-level "satker" string. A progress dialog covers the request. On success, the response fields
 * are combined into display strings and written to eight TextViews found once when the view is
 * inflated. Failures end in toasts: "Data Tidak Ada" for a false flag or bad JSON, and a timeout
 * or connectivity message for network errors.
 */
public class drp_profile extends Fragment {
    String url, nip_lama;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.drp_item_profile, container, false);

        // The views are looked up once, before the request is sent. They are declared final so the
        // listener can write to them after the answer arrives.
        final TextView VNama = (TextView) rootView.findViewById(R.id.drpNama);
        final TextView VNip = (TextView) rootView.findViewById(R.id.drpNip);
        final TextView VTtl = (TextView) rootView.findViewById(R.id.drpTtl);
        final TextView VPangkat = (TextView) rootView.findViewById(R.id.drpPangkat);
        final TextView VTMT = (TextView) rootView.findViewById(R.id.drpTMT);
        final TextView VJabatan = (TextView) rootView.findViewById(R.id.drpJabatan);
        final TextView VUnit_Kerja = (TextView) rootView.findViewById(R.id.drpUnit_Kerja);
        final TextView VStatus = (TextView) rootView.findViewById(R.id.drpStatus);
        // The id read here decides whose profile the request fetches.
        nip_lama = getActivity().getSharedPreferences("session", Context.MODE_PRIVATE).getString("PegawaiID", "");
        url = "https://hr-portal.example/api_mobile/index.php/profile/drp/" + nip_lama;

        final ProgressDialog pd = new ProgressDialog(getContext());
        pd.setMessage("Proses...");
        pd.show();
        StringRequest jobj = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Respon", "y");
                pd.dismiss();
                // Once the user has left, the fragment has no context to show the answer in.
                if (getContext() == null) return;

                try {
                    Log.e("Masuk JSON", "y");
                    JSONObject j = new JSONObject(response);

                    if (j.getString("success").equals("true")) {
                        Log.e("Masuk bool", "y");
                        JSONObject data = j.getJSONObject("profile");
                        // Every field is read with getString before any view is set. A single
                        // missing key throws and skips the whole block, leaving all eight
                        // TextViews unchanged.
                        String drpNama = data.getString("Nama");
                        String drpgelar = data.getString("GelarBelakang");
                        String drpNip = data.getString("NIPBaru");
                        String drpGol = data.getString("gol_ruang");
                        String drpPangkat = data.getString("pangkat");
                        String drpJabatan = data.getString("NAMA_JABAT");
                        String drpTanggal = data.getString("TanggalLahir");
                        String drpTempat = data.getString("TempatLahir");
                        String drpTMT = data.getString("TMT");
                        String drpStatus = data.getString("StatusKawin");
                        // The unit name comes from the top level of the response, not from the
                        // "profile" object.
                        String drpUnit_kerja = j.getString("satker");
                        // These lines join parts with different separators. A place "P" and date
                        // "D" become "P,D" with no space. A rank "R" and group "G" become "R G". A
                        // name "N" with title "T" becomes "N, T".
                        String TTL = drpTempat + "," + drpTanggal;
                        String Pangkat = drpPangkat + " " + drpGol;
                        String Nama = drpNama + ", " + drpgelar;
                        VNama.setText(Nama);
                        VNip.setText(drpNip);
                        VTtl.setText(TTL);
                        VPangkat.setText(Pangkat);
                        VTMT.setText(drpTMT);
                        VJabatan.setText(drpJabatan);
                        VStatus.setText(drpStatus);
                        VUnit_Kerja.setText(drpUnit_kerja);
                    } else {
                        Toast.makeText(getContext(), "Data Tidak Ada", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A parse error, including a missing profile field, shows the same "Data Tidak
                    // Ada" toast as a false success flag. The context was checked earlier, so the
                    // toast has a context here.
                    pd.dismiss();
                    Log.e("CEKLOGIN", e.toString());
                    Toast.makeText(getContext(), "Data Tidak Ada", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Respon", "t");
                pd.dismiss();
                if (getContext() == null) return;

                // The bare class name is what toString prints for a TimeoutError without a
                // message, so only that case gets the retry message.
                if (error.toString().equals("com.android.volley.TimeoutError")) {
                    Toast.makeText(getContext(), "Koneksi Server Gagal Silakan Coba Lagi!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
                }
                Log.i("CEKLOGIN", error.toString());
            }
        });
        // The single 20 s attempt means a slow server shows the timeout toast after about 20 s,
        // with no retry.
        jobj.setRetryPolicy(new DefaultRetryPolicy(20000,0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is queued and onCreateView returns the view at once. The TextViews are
        // filled later by the listener.
        RequestQueue queue = Config.newRequestQueue(getContext());
        queue.add(jobj);
        return rootView;
    }
}
