/*
 * Stores the signed-in employee's profile as strings in the private "session" preferences and
 * clears them on logout; SKP_tahunan_pilih reads PegawaiID and satkerid from it.
 */
package com.bribevio.simpeg;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    public static void startSession(Context context, String idpeg, String nama, String PegawaiID, String jenis, String avatar,String satkerid,String JenisKelamin,String KepalaNIP,String namaJenis) {
        SharedPreferences sp = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        // Each key is written with its own editor and an asynchronous apply; the avatar goes under
        // the key "Foto".
        sp.edit().putString("idpeg", idpeg).apply();
        sp.edit().putString("nama", nama).apply();
        sp.edit().putString("PegawaiID", PegawaiID).apply();
        sp.edit().putString("jenis", jenis).apply();
        sp.edit().putString("Foto", avatar).apply();
        sp.edit().putString("satkerid", satkerid).apply();
        sp.edit().putString("JenisKelamin", JenisKelamin).apply();
        sp.edit().putString("KepalaNIP", KepalaNIP).apply();
        sp.edit().putString("namaJenis", namaJenis).apply();


    }
    public static void endSession(Context context) {
        SharedPreferences sp = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        // Removes every key in "session", so later reads get their default values.
        sp.edit().clear().apply();
    }
}
