/*
 * Shows the signed-in employee's position history as a list. When the view is built, it reads the
 * employee id from the "session" preferences and sends one Volley GET to the profile endpoint with
 * that id appended. While the request runs, a progress dialog is shown. The success listener turns
 * each element of the response's "jabatan" array into a string map and binds the maps to the
 * ListView through a SimpleAdapter. The error listener picks a toast depending on whether the
 * failure was a timeout.
 */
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bribevio.simpeg.Config;
import com.bribevio.simpeg.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class drp_jabatan extends Fragment {
    /**
     * The url and nip_lama values are rebuilt on every onCreateView call. The list belongs to the
     * fragment instance, so it outlives a destroyed view and can still hold rows from an earlier
     * response.
     */
    String url,nip_lama;
    ArrayList<HashMap<String, String>> list = new ArrayList<>();
    ListAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.drp_item_jabatan, container, false);

        // The id becomes the last path segment of the URL. If the key is missing, the default
        // value from getString is used instead.
        nip_lama = getActivity().getSharedPreferences("session", Context.MODE_PRIVATE).getString("PegawaiID", "");

        url = "https://hr-portal.example/api_mobile/index.php/profile/drp/" + nip_lama;

        // The dialog is shown before the request is queued. Both listeners dismiss it first, so it
        // closes on success, on failure, and when the fragment has detached.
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

                    // The flag must read as the string "true". If the key is absent, getString
                    // throws, and control goes to the catch block.
                    if (j.getString("success").equals("true")) {
                        Log.e("Masuk bool", "y");

                        JSONArray data = j.getJSONArray("jabatan");
                        list.clear(); // a view built again must not list the rows twice

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);

                            HashMap<String, String> map = new HashMap<>();
                            // optString returns an empty string for a missing field, so a row with
                            // a missing field shows a blank cell instead of ending the loop.
                            map.put("NamaJabatan", object.optString("NamaJabatan"));
                            map.put("Pangkat", object.optString("Pangkat"));
                            map.put("TMTJabatan", object.optString("TMTJabatan"));
                            map.put("TglAkhir", object.optString("TglAkhir"));
                            map.put("MasaJabatan", object.optString("MasaJabatan"));
                            list.add(map);
                        }
                    } else {
                        Toast.makeText(getContext(), "Data Tidak Ada", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A parse error leaves the list as it was, which is partly filled if the error
                    // happens mid-loop. Control still falls through to the adapter binding below.
                    pd.dismiss();
                    Log.e("CEKLOGIN", e.toString());
                }
                // This binding runs after every branch, including success "false" and parse
                // errors, so the ListView always shows whatever the list currently holds.
                ListView listView = (ListView) rootView.findViewById(R.id.list_drpJabatan);

                // SimpleAdapter pairs the two arrays by index. For example, key 0 "NamaJabatan"
                // goes to Namajab and key 4 "MasaJabatan" goes to masajab. Both arrays must keep
                // the same length and order.
                adapter = new SimpleAdapter(getContext(), list, R.layout.drp_item_listjabatan,
                        new String[]{"NamaJabatan", "Pangkat", "TMTJabatan","TglAkhir","MasaJabatan", },
                        new int[]{R.id.Namajab, R.id.pangkatjab, R.id.mulaijab,R.id.sampaijab,R.id.masajab,});
                listView.setAdapter(adapter);

        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("Respon", "t");
            pd.dismiss();
            if (getContext() == null) return;

            // A Volley TimeoutError without a message prints only its class name through
            // Throwable.toString, so this equality matches timeouts. Every other error type falls
            // to the connectivity message.
            if (error.toString().equals("com.android.volley.TimeoutError")) {
                Toast.makeText(getContext(), "Koneksi Server Gagal Silakan Coba Lagi!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
            }
            Log.i("CEKLOGIN", error.toString());
        }
    });
        // The timeout is 20000 ms with 0 retries, so there is a single attempt that waits up to 20
        // s before the error listener runs. The backoff multiplier only matters when retries are
        // allowed.
        jobj.setRetryPolicy(new DefaultRetryPolicy(20000,0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    // The request runs asynchronously, so onCreateView returns the inflated view while the list is
    // still empty. The rows appear later, when the response listener runs.
    RequestQueue queue = Config.newRequestQueue(getContext());
        queue.add(jobj);
        return rootView;
}
}
