package com.bribevio.simpeg;

/**
 * Annual leave form: CutiBesar's form and layout, posting jeniscuti "1" counted in working days.
 */
public class Cutitahunan extends CutiBesar {
    {
        jeniscuti = "1";
        judul = "CUTI TAHUNAN";
    }
}
