/*
 * Gathers the constants the activities share. Screens open the SESSION preferences and read the
 * login values with the KEY_ names. They build form POSTs or fetches against the endpoint strings,
 * and they send each request through newRequestQueue, which gives one queue per request. The P_
 * and DATA names match fields of the JSON replies, and the screens shown here still read those
 * same fields by string literal.
 */
package com.bribevio.simpeg;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Endpoints, SharedPreferences keys and JSON field names shared across the activities, and the
 * queue that each single request goes through.
 */
public class Config {

    /** A new queue for one request: its worker threads stop once that request has finished. */
    public static RequestQueue newRequestQueue(Context context) {
        final RequestQueue queue = Volley.newRequestQueue(context);
        // The listener keeps the final queue so it can stop the same queue it is attached to. stop
        // ends that queue's cache and network threads, so anything still waiting in it would not
        // run, which is why callers add a single request.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.stop();
            }
        });
        return queue;
    }

    //Server user login url
    public static final String LOGIN_URL = "https://api.example/api_mobile/index.php/login/do_login";
    public static final String PRODUK_URL = "https://api.example/api_mobile/index.php/produk/getProduk";



    //Keys for Data
    public static final String KEY_USERNAME = "loginUsername";
    public static final String KEY_PASSWORD = "loginPassword";
    /**
     * The login stores the employee id in the SESSION preferences under this key; both activities
     * read it back with an empty-string default.
     */
    public static final String KEY_PEGAWAIID = "PegawaiID";
    public static final String KEY_NIP = "usernip";
    /**
     * The approval screen reads the name stored under this key and sends it as AtasanNama with
     * each decision.
     */
    public static final String KEY_NAMA = "nama";
    public static final String KEY_SATKERID = "satkerid";
    public static final String KEY_AVATAR = "Foto";//e foto dari json disimpen di Avatar di mobile
    public static final String KEY_KEPALANIP = "KepalaNIP";
    public static final String KEY_IDPEG = "idpeg";
    public static final String KEY_JENIS = "jenis";
    public static final String KEY_JENISKELAMIN = "JenisKelamin";
    public static final String KEY_TGLIZIN = "TglIzin";
    public static final String KEY_KEPADA = "pejabat";
    public static final String KEY_ALAMAT = "keterangan";
    public static final String KEY_JENISIZIN = "JenisIzin";



    /**
     * DATA names the array that wraps the records in a reply; P_NAMA and P_NIPBARU are the same
     * keys the approval screen reads from each record.
     */
    public static final String DATA = "data";
    public static final String P_NAMA = "Nama";
    public static final String P_NIPBARU = "NIPBaru";
    public static final String P_TEMPATLAHIR = "TempatLahir";
    public static final String P_TGLLAHIR = "TglLahir";
    public static final String P_ALAMAT = "Alamat";
    public static final String P_TLP = "Telepon";
    public static final String P_JK = "JenisKelamin";
    public static final String P_EMAIL = "Email";
    public static final String P_FOTO = "Foto";

    public static final String drh = "https://api.example/api_mobile/index.php/profile/drh/";
    public static final String drp = "https://api.example/api_mobile/index.php/profile/drp/";

    public static final String CUTI_URL = "https://api.example/api_mobile/index.php/izin_cuti/add_cuti/";
    public static final String CUTIPERBULAN_URL = "https://api.example/api_mobile/index.php/izin_cuti/add_cuti_perbulan/";
    public static final String IZIN_URL = "https://api.example/api_mobile/Izin_cuti/add_izin";
    public static final String CUTI_LAHIRAN= "";

    public static final String KEY_ALASANIZIN = "AlasanIzin";
    public static final String KEY_LAMA = "lama";
    public static final String KEY_SATUAN = "satuan";
    public static final String KEY_JENISCUTI = "jeniscuti";
    public static final String KEY_NamaJenis = "namaJenis";
    public static final String KEY_TITLEIZIN = "titleIzin";
    public static final String KEY_TGLMULAI = "tglmulai";
    public static final String KEY_PERSALINKE = "persalinanke";
    /**
     * Name of the SharedPreferences file that holds the login session; the activities open it with
     * MODE_PRIVATE.
     */
    public static final String SESSION = "session";
    public static final String SUCCESS = "success";


    public static final String LIST_CUTI_IZIN = "https://192.168.43.245/api_kumham/list.json";

    public static final String LISTIZIN_URL = "https://api.example/api_mobile/index.php/izin_cuti/listIzin/";
    public static final String LIST_SKP_TAHUNAN = "https://api.example/api_mobile/index.php/SKP_tahunan/getKegiatanbyPeg/";
    public static final String ABSENSI_URL = "https://api.example/api_mobile/index.php/absensi/get";
    public static final String PROFILE_URL = "https://api.example/api_mobile/index.php/profile/get/";
    public static final String ROLEUSER_URL = "https://api.example/api_mobile/index.php/login/getinfouser/";


    public static final String test_absen = "http://192.168.43.245/api_kumham/absen.json";
    public static final String local_listizin = "https://api.example/api_mobile/index.php/izin_cuti/listIzin/";//get data list izin
    public static final String local_getriwayat = "https://api.example/api_mobile/index.php/izin_cuti/historiIzin/";//get riwayat izin
    public static final String local_detailizin = "https://api.example/api_mobile/index.php/izin_cuti/detail/";//get detail izin
    public static final String local_approve = "https://api.example/api_mobile/index.php/izin_cuti/approveIzin/";//approve izin
    /**
     * Approve_cutii posts its form fields here: JenisAprv, PegawaiID, nourut, status, JenisCuti,
     * TotalCuti, tglmulai, AtasanID and AtasanNama.
     */
    public static final String local_approve_cuti = "https://api.example/api_mobile/index.php/izin_cuti/aprvCuti/";//approve cuti
    public static final String local_listcuti = "https://api.example/api_mobile/index.php/izin_cuti/listcuti/";//get data list cuti
    public static final String local_getdetailscuti = "https://api.example/api_mobile/index.php/izin_cuti/detailCuti/";//get detail list cuti
    public static final String local_getriwayat_cuti = "https://api.example/api_mobile/index.php/izin_cuti/historiCuti/";//get riwayat cuti
    public static final String local_getjurnal="https://api.example/api_mobile/index.php/skp_journal/getjournal/";//get jurnal
    public static final String local_getdetailsjurnal="https://api.example/api_mobile/index.php/skp_journal/detail/";//get detail jurnal
    public static final String local_addjurnal="https://api.example/api_mobile/index.php/skp_journal/addJournal/";//menambah jurnal
    /**
     * Comment_jurnal POSTs a new comment here with journalID, pegawaiID and komentar.
     */
    public static final String local_addjurnalcomment="https://api.example/api_mobile/index.php/skp_journal/addKomen/";//menambahkan komentar Jurnal
    public static final String local_getlistcomment="https://api.example/api_mobile/index.php/skp_journal/getKomenList/";//list komentar Jurnal

    public static final String local_getdosier="https://api.example/api_mobile/index.php/dosier/get/";//get dosier


}
