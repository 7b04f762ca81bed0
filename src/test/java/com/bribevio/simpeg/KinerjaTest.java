/*
 * Robolectric tests that drive the app's performance screens by tapping real activities: the
 * yearly SKP activity list and its detail dialog, the work journal form, and the journal list with
 * its comment actions. Each test checks what the screens show and, for saves, the rows the server
 * store gained, read back through table(). The private helpers wrap recurring gestures.
 * openJournalForm and openJournalList log employee 102 in as "Pegawai" before walking from a menu
 * to the screen under test. The row-count assertions assume that the journal and komentar tables
 * each hold two rows when a test begins.
 */
package com.bribevio.simpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Year;
import java.util.ArrayList;
import java.util.List;

public class KinerjaTest extends AppSupport {

    /** Chooses a spinner entry and lets the layout pass deliver the selection like a user's pick. */
    private static void choose(Spinner spinner, int position) throws InterruptedException {
        spinner.setSelection(position);
        String item = spinner.getAdapter().getItem(position).toString();
        // setSelection only records the position, and the selected view is redrawn on a later
        // layout pass, so the wait checks that the shown TextView holds the chosen item's text.
        // Idling the main looper afterwards runs any selection callback still queued, so the
        // activity has seen the pick before the caller moves on.
        waitUntil(() -> spinner.getSelectedView() instanceof TextView
                && item.equals(((TextView) spinner.getSelectedView()).getText().toString()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Items of the latest AlertDialog; taps the given one unless it is negative. */
    private static List<String> dialogItems(int tap) {
        // The cast assumes the latest dialog is a support AlertDialog with a list; any other
        // dialog type throws ClassCastException here.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> texts = new ArrayList<>();
        // The texts are copied before any tap, because tapping an item may dismiss the dialog or
        // start another screen.
        for (int i = 0; i < items.getAdapter().getCount(); i++) texts.add(items.getAdapter().getItem(i).toString());
        // performItemClick needs the rendered row view, so tap must be less than the number of
        // rows that rows() returns. A value of -1 only reads the items, as the SKP detail check
        // does.
        if (tap >= 0) items.performItemClick(rows(items).get(tap), tap, tap);
        return texts;
    }

    private static void pickTime(Activity a, int field, int hour, int minute) {
        // Tapping the field opens its TimePickerDialog; the values are set on the dialog and
        // confirmed with the positive button, which hands them to the form's listener. The form
        // keeps them zero-padded: pickTime(form, field, 9, 5) ends up as "09:05" in the saved
        // journal.
        click(a, field);
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Jurnal_tambah openJournalForm() throws InterruptedException {
        // Employee 102's session supplies the ids the saved journal is checked against: PegawaiID
        // "102" and satker "05".
        loginAs("102", "Pegawai");
        Kinerja kinerja = start(Kinerja.class);
        click(kinerja, R.id.BtnMenuJurnal);
        Jurnal_menu menu = next(kinerja, Jurnal_menu.class);
        click(menu, R.id.BtnTambahJurnal);
        return next(menu, Jurnal_tambah.class);
    }

    private static Jurnal_cari_list openJournalList(List<View> out) throws InterruptedException {
        loginAs("102", "Pegawai");
        Jurnal_menu menu = start(Jurnal_menu.class);
        click(menu, R.id.BtnListJurnal);
        Jurnal_cari_list list = next(menu, Jurnal_cari_list.class);
        ListView lv = list.findViewById(R.id.list_jurnal);
        // The rows come from a response, so the list is polled until both seeded journals are
        // rendered.
        waitUntil(() -> rows(lv).size() == 2);
        out.addAll(rows(lv));
        // newest first: journal 2 (2017-03-02), then journal 1 (2017-03-01)
        assertEquals("2", rowText(out.get(0), R.id.list_id_jurnal));
        assertEquals("1", rowText(out.get(1), R.id.list_id_jurnal));
        return list;
    }

    @Test
    public void skpListsTheChosenYearsActivitiesAndARowShowsItsDetails() throws Exception {
        loginAs("102", "Pegawai");
        Home home = start(Home.class);
        click(home, R.id.BtnDkinerja);
        Kinerja kinerja = next(home, Kinerja.class);
        click(kinerja, R.id.BtnMenuSkp);
        SKP_tahunan_pilih pilih = next(kinerja, SKP_tahunan_pilih.class);
        Spinner years = pilih.findViewById(R.id.dynamic_spinnerlisttahun);
        // The year spinner is built from the current year, so the expectations are computed the
        // same way: if this year is N, positions 0 to 4 hold N down to N-4.
        int now = Year.now().getValue();
        assertEquals(5, years.getCount()); // this year and the four before it
        for (int i = 0; i < 5; i++) assertEquals(String.valueOf(now - i), years.getItemAtPosition(i));
        // Nothing is chosen, so the list opens for the spinner's first entry, the current year;
        // the store's skp rows marked "current" are rewritten to this year when it is loaded.
        click(pilih, R.id.button_list_tahunan);

        Skp_tahunan skp = next(pilih, Skp_tahunan.class);
        ListView list = skp.findViewById(R.id.list_skp_tahunan);
        List<View> rows = rows(list);
        assertEquals(2, rows.size());
        assertEquals("Memverifikasi usulan cuti pegawai", rowText(rows.get(0), R.id.text_nama_kegiatan));
        assertEquals("Menyusun laporan kinerja unit", rowText(rows.get(1), R.id.text_nama_kegiatan));
        assertEquals("Laporan", rowText(rows.get(1), R.id.text_satuan_skp_tahunan));

        // Tapping the second activity opens a dialog that lists its fields as "label : value"
        // lines; dialogItems(-1) reads them without tapping.
        list.performItemClick(rows.get(1), 1, 1);
        assertEquals(List.of("kuantitas : 4", "satuan : Laporan", "kredit : 0", "waktu : 12", "biaya : 2000000"),
                dialogItems(-1));
    }

    @Test
    public void journalAddStoresTheEntryAgainstTheChosenActivity() throws Exception {
        Jurnal_tambah form = openJournalForm();
        Spinner spinner = form.findViewById(R.id.dynamic_spinnerjurnal);
        // The activity spinner offers the same two activities as the SKP list, in the same order.
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("Memverifikasi usulan cuti pegawai", spinner.getAdapter().getItem(0));
        assertEquals("Menyusun laporan kinerja unit", spinner.getAdapter().getItem(1));

        click(form, R.id.text_tanggal_jurnal);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is shown and stored as "03", and the day is
        // padded to two digits.
        date.updateDate(2017, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2017-03-05", text(form, R.id.text_tanggal_jurnal));
        // Position 1 is the second activity, whose skpkgid "132" must appear on the saved row at
        // the end.
        choose(spinner, 1);
        setText(form, R.id.edit_kegiatan, "Menyusun laporan triwulan");
        setText(form, R.id.edit_jumlah, "2");
        setText(form, R.id.edit_satuan, "Laporan");
        setText(form, R.id.edit_biaya, "50000");
        pickTime(form, R.id.text_jam_mulai, 9, 5);
        pickTime(form, R.id.text_jam_selesai, 14, 30);
        click(form, R.id.btn_jurnal);

        // The form moves on to Jurnal_menu and shows the success toast, and the store is read only
        // after that.
        next(form, Jurnal_menu.class);
        assertEquals("Data Berhasil Disimpan", toast());
        JSONArray journals = table("journal");
        assertEquals(3, journals.length());
        // The two seeded journals come first, so the new one sits at index 2.
        JSONObject j = journals.getJSONObject(2);
        assertEquals("102", j.getString("PegawaiID"));
        assertEquals("05", j.getString("satker"));
        assertEquals("2017-03-05", j.getString("tgl_journal"));
        assertEquals("Menyusun laporan triwulan", j.getString("keterangan"));
        assertEquals("2", j.getString("jumlah_dikerjakan"));
        assertEquals("Laporan", j.getString("satuan"));
        assertEquals("50000", j.getString("biaya"));
        assertEquals("09:05", j.getString("jamawal"));
        assertEquals("14:30", j.getString("jamakhir"));
        assertEquals("132", j.getString("skpkgid"));
    }

    @Test
    public void journalWithoutDateShowsToastAndSendsNothing() throws Exception {
        Jurnal_tambah form = openJournalForm();
        // Every field except the date is filled, so the date check alone must stop the save.
        setText(form, R.id.edit_kegiatan, "Menyusun laporan triwulan");
        setText(form, R.id.edit_jumlah, "2");
        setText(form, R.id.edit_satuan, "Laporan");
        click(form, R.id.btn_jurnal);

        // The expected toast text ends with a space, as the app shows it.
        assertEquals("Silakan Masukan Tanggal ", toast());
        // The pause and the idle give a request sent anyway time to answer and start an activity;
        // neither a new screen nor a third journal may appear.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(2, table("journal").length());
    }

    @Test
    public void commentIsStoredForTheTappedJournalByTheLoggedInEmployee() throws Exception {
        List<View> rows = new ArrayList<>();
        Jurnal_cari_list list = openJournalList(rows);
        ((ListView) list.findViewById(R.id.list_jurnal)).performItemClick(rows.get(0), 0, 0);
        assertEquals(List.of("KOMENTAR", "LIST KOMENTAR"), dialogItems(0));

        Comment_jurnal comment = next(list, Comment_jurnal.class);
        setText(comment, R.id.editText_comment, "Mohon dilengkapi lampirannya.");
        click(comment, R.id.buttoncoment);
        next(comment, Jurnal_menu.class);
        assertEquals("Data Berhasil Disimpan", toast());
        JSONArray komentar = table("komentar");
        assertEquals(3, komentar.length());
        JSONObject k = komentar.getJSONObject(2);
        // The comment is tied to the tapped journal's id and to the logged-in employee's id.
        assertEquals("2", k.getString("journalID"));
        assertEquals("102", k.getString("PegawaiID"));
        assertEquals("Mohon dilengkapi lampirannya.", k.getString("komentar"));
    }

    @Test
    public void commentListShowsCommentersOrSaysThereAreNone() throws Exception {
        List<View> rows = new ArrayList<>();
        Jurnal_cari_list list = openJournalList(rows);
        ListView lv = list.findViewById(R.id.list_jurnal);

        // Row 1 is journal 1, which has two seeded comments; option 1 opens the comment list.
        lv.performItemClick(rows.get(1), 1, 1);
        dialogItems(1);
        List_detailscoment comments = next(list, List_detailscoment.class);
        List<View> c = rows(comments.findViewById(R.id.list_comment));
        assertEquals(2, c.size());
        assertEquals("Budi Santoso", rowText(c.get(0), R.id.nama_comment));
        assertEquals("Bagus, lanjutkan untuk bidang lain.", rowText(c.get(0), R.id.isi_comment));
        assertEquals("Siti Rahmawati", rowText(c.get(1), R.id.nama_comment));
        assertEquals("Siap, Pak.", rowText(c.get(1), R.id.isi_comment));

        // Journal 2 has no comments: the list screen still opens, shows the toast and renders no
        // rows.
        lv.performItemClick(rows.get(0), 0, 0);
        dialogItems(1);
        List_detailscoment none = next(list, List_detailscoment.class);
        assertEquals("KOMENTAR HARIAN TIDAK ADA", toast());
        assertEquals(0, rows(none.findViewById(R.id.list_comment)).size());
    }
}
