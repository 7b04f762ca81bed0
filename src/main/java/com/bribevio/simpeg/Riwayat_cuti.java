package com.bribevio.simpeg;

/**
 * Leave history: Riwayat's screen over the "data" array of the "json" extra, one row per leave
 * with its status.
 */
public class Riwayat_cuti extends Riwayat {
    {
        title = "RIWAYAT CUTI";
        keys = new String[]{"JenisCuti", "TglMulai2", "Status"};
    }
}
