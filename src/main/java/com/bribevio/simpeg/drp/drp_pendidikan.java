/*
 * Shows the signed-in employee's education history as a list, using the same fetch as the position
 * screen. The request goes to the same profile URL built from the "session" id, but this fragment
 * reads the "pendidikan" array. A progress dialog covers the request. On success, each array
 * element becomes a map of four strings, and a SimpleAdapter binds these maps to the ListView. The
 * error listener separates timeouts from other failures with different toasts.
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

public class drp_pendidikan extends Fragment {
    String url,nip_lama;
    /**
     * The list is held on the fragment, not on the view, so it survives view re-creation. It is
     * cleared only when a successful response arrives.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<>();
    ListAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.drp_item_pendidikan, container, false);

        // The stored employee id selects whose record the endpoint returns.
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

                        // If the "pendidikan" key is missing, getJSONArray throws before the
                        // clear, and the previous rows stay in place.
                        JSONArray data = j.getJSONArray("pendidikan");
                        list.clear(); // a view built again must not list the rows twice

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);

                            HashMap<String, String> map = new HashMap<>();
                            // Each of the four fields uses optString, so an absent key becomes an
                            // empty cell instead of a JSONException.
                            map.put("NamaSekolah", object.optString("NamaSekolah"));
                            map.put("Jurusan", object.optString("Jurusan"));
                            map.put("Pendidikan", object.optString("Pendidikan"));
                            map.put("Tahun", object.optString("Tahun"));
                            list.add(map);
                        }
                    } else {
                        Toast.makeText(getContext(), "Data Tidak Ada", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // The catch does not return, so the list is still bound below with whatever
                    // rows were parsed before the error.
                    pd.dismiss();
                    Log.e("CEKLOGIN", e.toString());
                }
                // The list is bound on every response path, so a "false" success still sets an
                // adapter, which may be empty.
                ListView listView = (ListView) rootView.findViewById(R.id.list_drpPendidikan);

                // Keys map to views by position. For example, index 3 "Tahun" fills luluspen, and
                // index 2 "Pendidikan" fills pendidikanpen.
                adapter = new SimpleAdapter(getContext(), list, R.layout.drp_item_listpendidikan,
                        new String[]{"NamaSekolah", "Jurusan", "Pendidikan","Tahun", },
                        new int[]{R.id.Namapen, R.id.jurusanpen, R.id.pendidikanpen,R.id.luluspen,});
                listView.setAdapter(adapter);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Respon", "t");
                pd.dismiss();
                // The check comes after the dismiss, so a detached fragment neither keeps the
                // dialog open nor shows a toast without a context.
                if (getContext() == null) return;

                // Only a TimeoutError without a message prints exactly its class name. Other
                // failures, such as HTTP error statuses, show the connectivity toast.
                if (error.toString().equals("com.android.volley.TimeoutError")) {
                    Toast.makeText(getContext(), "Koneksi Server Gagal Silakan Coba Lagi!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
                }
                Log.i("CEKLOGIN", error.toString());
            }
        });
        // With 0 retries, a timeout reaches onErrorResponse after one 20 s attempt.
        jobj.setRetryPolicy(new DefaultRetryPolicy(20000,0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = Config.newRequestQueue(getContext());
        queue.add(jobj);
        return rootView;
    }
}
