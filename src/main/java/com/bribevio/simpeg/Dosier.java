package com.bribevio.simpeg;

/**
 * Lists the employee's dossier documents: Produk's screen over the "data" array of the "json"
 * extra.
 */
public class Dosier extends Produk {
    {
        title = "DOSIER";
        layout = R.layout.list_dosier;
        listId = R.id.list_dosier;
        rowLayout = R.layout.list_dosier_row;
        keys = new String[]{"jenis", "keterangan", "tanggal"};
        ids = new int[]{R.id.text_jenis_dosier, R.id.text_keterangan_dosier, R.id.text_tanggal_dosier};
    }
}
