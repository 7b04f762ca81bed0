package com.bribevio.simpeg;

/**
 * Permit history: Produk's screen over the "data" array of the "json" extra, one row per permit
 * with its status, with Up going back to Cuti. Riwayat_cuti sets its own title and keys.
 */
public class Riwayat extends Produk {
    {
        title = "RIWAYAT IZIN";
        up = Cuti.class;
        layout = R.layout.list_riwayat;
        listId = R.id.list_riwayat;
        rowLayout = R.layout.list_riwayat_row;
        keys = new String[]{"TitleIzin", "TglIzin", "Status"};
        ids = new int[]{R.id.text_riwayat_title, R.id.text_riwayat_tgl, R.id.text_riwayat_status};
    }
}
