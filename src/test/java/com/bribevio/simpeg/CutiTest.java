/*
 * Tests the employee's side of permits and leave. Izindl stores a permit, each leave form opened
 * from Menucuti stores one cuti row with its own type, unit and end date, and Riwayat and
 * Riwayat_cuti list what was sent. The Form records drive a single loop over all the forms, so
 * adding a form means adding a record with its view ids and expected values. Validation tests
 * check that an empty field only shows a toast, and that the server's refusal of an unknown
 * employee also shows one and stores nothing.
 */
package com.bribevio.simpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CutiTest extends AppSupport {
    /**
     * The toast each form shows after a successful save.
     */
    private static final String SAVED = "Data Berhasil Disimpan";

    /** One leave form: its Menucuti button, its views, what is typed and what must be stored. */
    private record Form(int button, Class<? extends Activity> cls, int duration, int date, int note, int save,
                        String typed, String jenis, String lama, String satuan, String end) {}

    // All start on Thursday 2025-01-09; bersalin's duration field is the delivery number (lama is fixed).
    private static final Form[] FORMS = {
        new Form(R.id.btnCutiTahunan, Cutitahunan.class, R.id.cutibesar_selama, R.id.BtnCutibesar_tgl,
                R.id.cutibesar_alamat, R.id.buttoncuti_besar, "3", "1", "3", "HARI KERJA", "2025-01-13"),
        new Form(R.id.btnCutiSakit, Cutisakit.class, R.id.cutisakit_selama, R.id.BtnCutisakit_tgl,
                R.id.cutisakit_ket, R.id.buttoncuti_sakit, "2", "2", "2", "HARI KERJA", "2025-01-10"),
        new Form(R.id.btnCutiLuar, Cutiluar.class, R.id.cutiluar_selama, R.id.BtnCutiluar_tgl,
                R.id.cutiluar_alamat, R.id.buttoncuti_luar, "2", "3", "2", "Bulan", "2025-03-08"),
        new Form(R.id.btnCutiBersalin, Cutibersalin.class, R.id.cutibersalin_ke, R.id.BtnCutibersalin_tgl,
                0, R.id.buttoncuti_bersalin, "2", "4", "3", "Bulan", "2025-04-08"),
        new Form(R.id.btnCutiPenting, Cuti_alasanpenting.class, R.id.cutitasalan_penting_selama,
                R.id.BtnCutiAlasan_penting_tgl, R.id.cutialasan_penting_alamat, R.id.buttoncuti_alasan_penting,
                "5", "5", "5", "HARI KERJA", "2025-01-15"),
        new Form(R.id.btnCutiBesar, CutiBesar.class, R.id.cutibesar_selama, R.id.BtnCutibesar_tgl,
                R.id.cutibesar_alamat, R.id.buttoncuti_besar, "4", "6", "4", "HARI KERJA", "2025-01-14"),
    };

    /**
     * Starts Cuti directly, so the session must already be set; returns the Menucuti that Cuti
     * starts.
     */
    private static Menucuti openMenucuti() throws InterruptedException {
        Cuti cuti = start(Cuti.class);
        click(cuti, R.id.BtnMenucuti);
        return next(cuti, Menucuti.class);
    }

    /** Picks a date through the field's DatePickerDialog. */
    private static void pick(Activity a, int field, int y, int m, int d) {
        click(a, field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based, hence m - 1, so callers pass calendar months.
        dialog.updateDate(y, m - 1, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's button answers through the looper
    }

    /** Opens the form from Menucuti, fills it (duration as given, date 2025-01-09 via the picker, a note) and saves. */
    private static Activity fillAndSave(Menucuti menu, Form f, String duration) throws InterruptedException {
        // The click goes to the Menucuti passed in. After a save the form starts a fresh Menucuti,
        // which the caller must use next.
        click(menu, f.button());
        Activity form = next(menu, f.cls());
        setText(form, f.duration(), duration);
        pick(form, f.date(), 2025, 1, 9);
        // The note contains the jenis, so each stored Keterangan can be matched to its form.
        if (f.note() != 0) setText(form, f.note(), "Catatan " + f.jenis());
        ShadowToast.reset(); // the toast checked next is this form's
        // Returns without waiting, because some callers expect a new screen and others expect
        // none.
        click(form, f.save());
        return form;
    }

    /** Idles a while, then checks that no request went out: no progress dialog, no new screen, nothing stored. */
    private static void assertNothingSent(Activity form, String expectedToast, int cutiRows, int izinRows)
            throws InterruptedException {
        String name = form.getClass().getSimpleName();
        // The form's class name is the assert message, so a failure names the form.
        assertEquals(name, expectedToast, toast());
        // The toast is checked before and after half a second of idling, so a late answer that
        // replaced it or stored a row would show up.
        long until = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > until);
        assertEquals(name, expectedToast, toast());
        // Any ProgressDialog among the shown dialogs would mean a request was started.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(name + " sent", d instanceof ProgressDialog);
        assertNull(name, shadowOf(form).getNextStartedActivity());
        // Row counts are compared with those taken before anything was sent.
        assertEquals(name, cutiRows, table("cuti").length());
        assertEquals(name, izinRows, table("izin").length());
    }

    @Test
    public void permitIsStoredForTheEmployeeAndListedInItsHistory() throws Exception {
        loginAs("102", "Pegawai");
        Cuti cuti = start(Cuti.class);
        click(cuti, R.id.BtnMenuIzin);
        Izindl izin = next(cuti, Izindl.class);
        // The date picked as 2025-01-09 is stored in TglIzin as "09-01-2025", day first.
        pick(izin, R.id.Btnizintgl, 2025, 1, 9);
        setText(izin, R.id.izinalasan, "Mengurus KTP");
        ((Spinner) izin.findViewById(R.id.dynamic_spinnerizindl)).setSelection(3);
        click(izin, R.id.buttonizin);

        Cuti back = next(izin, Cuti.class);
        assertEquals(SAVED, toast());
        JSONObject stored = row("izin", "AlasanIzin", "Mengurus KTP");
        assertEquals("102", stored.optString("PegawaiID"));
        // Spinner position 3 is stored as JenisIzin "4", together with its title text.
        assertEquals("4", stored.optString("JenisIzin"));
        assertEquals("TIDAK BERADA DITEMPAT KERJA", stored.optString("TitleIzin"));
        assertEquals("09-01-2025", stored.optString("TglIzin"));
        // New permits are stored with status "1", which the history shows as PENDING.
        assertEquals("1", stored.optString("status"));

        click(back, R.id.BtnMenuriwayat);
        // Riwayat lists only employee 102's permits: the seeded one first, then the new one.
        List<View> rows = rows(next(back, Riwayat.class).findViewById(R.id.list_riwayat));
        assertEquals(2, rows.size()); // 102's seeded permit and the new one, not 202's or 103's
        assertEquals("Mengantar anak berobat", rowText(rows.get(0), R.id.text_riwayat_title));
        assertEquals("TIDAK BERADA DITEMPAT KERJA", rowText(rows.get(1), R.id.text_riwayat_title));
        assertEquals("09-01-2025", rowText(rows.get(1), R.id.text_riwayat_tgl));
        assertEquals("PENDING", rowText(rows.get(1), R.id.text_riwayat_status));
    }

    @Test
    public void eachLeaveFormStoresItsTypeUnitAndDuration() throws Exception {
        loginAs("102", "Pegawai");
        Menucuti menu = openMenucuti();
        for (Form f : FORMS) {
            String name = f.cls().getSimpleName();
            // The new row is expected at index before, the end of the table.
            int before = table("cuti").length();
            Activity form = fillAndSave(menu, f, f.typed());
            // Each save returns to a fresh Menucuti, which becomes the menu for the next form.
            menu = next(form, Menucuti.class);
            assertEquals(name, SAVED, toast());
            assertEquals(name, before + 1, table("cuti").length());
            JSONObject c = table("cuti").getJSONObject(before);
            assertEquals(name, "102", c.optString("PegawaiID"));
            assertEquals(name, f.jenis(), c.optString("JenisCutiID"));
            assertEquals(name, f.lama(), c.optString("Lama"));
            assertEquals(name, f.satuan(), c.optString("Satuan"));
            assertEquals(name, "2025-01-09", c.optString("TglAwal"));
            // The forms start on Thursday 2025-01-09. Working days skip the weekend, so 3 days
            // give 2025-01-13 and 5 give 2025-01-15. Months end the day before the same date, so 2
            // months give 2025-03-08.
            assertEquals(name, f.end(), c.optString("TglAkhir"));
            assertEquals(name, f.note() == 0 ? "" : "Catatan " + f.jenis(), c.optString("Keterangan"));
            // Only the maternity form, the one with note 0, stores persalinanke, taken from its
            // duration field. Its Lama stays "3".
            if (f.note() == 0) assertEquals(name, "2", c.optString("persalinanke"));
        }
    }

    @Test
    public void firstEmptyFieldShowsItsToastAndSendsNothing() throws Exception {
        loginAs("102", "Pegawai");
        // Both counts are taken before any attempt, so every attempt is checked against the same
        // totals.
        int cutiRows = table("cuti").length(), izinRows = table("izin").length();
        Cuti cuti = start(Cuti.class);
        click(cuti, R.id.BtnMenuIzin);
        Izindl izin = next(cuti, Izindl.class);
        setText(izin, R.id.izinalasan, "Mengurus KTP");
        // The reason is filled but the date is not, so the date is the first empty field and its
        // toast shows.
        click(izin, R.id.buttonizin);
        assertNothingSent(izin, "Silakan Masukan Tanggal ", cutiRows, izinRows);

        Menucuti menu = openMenucuti();
        for (Form f : FORMS) {
            // With a date and a note set but the duration empty, every form shows the duration
            // toast.
            Activity form = fillAndSave(menu, f, "");
            assertNothingSent(form, "Silakan Masukan Durasi Cuti ", cutiRows, izinRows);
        }

        // An employee the server does not know: add_cuti and add_izin answer 400 and the forms say so.
        izin.getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("PegawaiID", "999").commit();
        // The sick-leave form with a valid duration, sent under the PegawaiID 999 now stored in
        // the session.
        fillAndSave(openMenucuti(), FORMS[1], "2");
        waitUntil(() -> "Sorry, No internet connectivity found".equals(toast()));
        assertEquals(cutiRows, table("cuti").length());
        // An Izindl started now also reads the changed session.
        Izindl refused = start(Izindl.class);
        pick(refused, R.id.Btnizintgl, 2025, 1, 9);
        setText(refused, R.id.izinalasan, "Mengurus KTP");
        ShadowToast.reset();
        click(refused, R.id.buttonizin);
        waitUntil(() -> "Sorry, No internet connectivity found".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // its progress dialog closes
        assertEquals(izinRows, table("izin").length());
    }

    @Test
    public void maternityButtonOnlyForWomen() throws Exception {
        loginAs("102", "Pegawai");
        // loginAs stores each employee's JenisKelamin in the session. The maternity button shows
        // for 102 and is INVISIBLE for 103.
        assertEquals(View.VISIBLE, openMenucuti().findViewById(R.id.btnCutiBersalin).getVisibility());
        loginAs("103", "Pegawai");
        assertEquals(View.INVISIBLE, openMenucuti().findViewById(R.id.btnCutiBersalin).getVisibility());
    }

    @Test
    public void leaveJustSentIsListedInTheLeaveHistory() throws Exception {
        loginAs("102", "Pegawai");
        Cuti cuti = start(Cuti.class);
        click(cuti, R.id.BtnMenucuti);
        Menucuti menu = next(cuti, Menucuti.class);
        // Waiting for the form to start Menucuti again makes sure the new row is stored before the
        // history opens.
        next(fillAndSave(menu, FORMS[1], "2"), Menucuti.class);

        // cuti is the same Cuti started above, so clicking it again starts Riwayat_cuti.
        click(cuti, R.id.BtnMenuriwaya_cuti); // back on Cuti
        ListView list = next(cuti, Riwayat_cuti.class).findViewById(R.id.list_riwayat);
        List<View> rows = rows(list);
        // The seeded leave, already approved, comes first, then the new sick leave as PENDING.
        assertEquals(2, rows.size());
        assertEquals("Tahunan", rowText(rows.get(0), R.id.text_riwayat_title));
        assertEquals("SETUJU", rowText(rows.get(0), R.id.text_riwayat_status));
        assertEquals("Sakit", rowText(rows.get(1), R.id.text_riwayat_title));
        assertEquals("2025-01-09", rowText(rows.get(1), R.id.text_riwayat_tgl));
        assertEquals("PENDING", rowText(rows.get(1), R.id.text_riwayat_status));
    }
}
