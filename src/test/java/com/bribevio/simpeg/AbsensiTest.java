/*
 * Drives the attendance flow from Home through Absensi to Absen_list, checking the rows one
 * employee sees for one month. A month must be picked in Absensi before its button sends anything,
 * and without one the screen only shows a toast. The last test builds Absen_list straight from an
 * intent with an empty "absen" array, to check its Up navigation.
 */
package com.bribevio.simpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class AbsensiTest extends AppSupport {

    /**
     * Home needs a stored session, so callers run loginAs first; next then waits on the main
     * looper until Home has started Absensi.
     */
    private static Absensi openAbsensi() throws Exception {
        Home home = start(Home.class);
        click(home, R.id.BtnDabsen);
        return next(home, Absensi.class);
    }

    @Test
    public void chosenMonthListsTheEmployeesDays() throws Exception {
        loginAs("102", "Pegawai");
        Absensi absensi = openAbsensi();
        click(absensi, R.id.text_bulan_absen);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 2 here is March, which the field shows
        // as "2017-03".
        picker.updateDate(2017, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler runs through the main looper, so the field only changes
        // after idling it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2017-03", text(absensi, R.id.text_bulan_absen));
        click(absensi, R.id.button_absen);

        // The expected rows are employee 102's days for that month, in the order the list shows
        // them.
        Absen_list list = next(absensi, Absen_list.class);
        List<View> rows = rows((ListView) list.findViewById(R.id.list_absen));
        String[][] expected = {
                {"2017-03-01", "Rabu", "07:30", "16:00", "Hadir"},
                {"2017-03-02", "Kamis", "08:10", "16:00", "Terlambat"},
                {"2017-03-03", "Jumat", "07:45", "16:05", "Hadir"}};
        // The order of ids matches each expected row: date, day name, start time, end time,
        // status.
        int[] ids = {R.id.text_tgl_absen, R.id.text_nama_hari, R.id.text_jam_awal, R.id.text_jam_akhir, R.id.text_status};
        // Checking the count first means a missing row fails here rather than as an index error
        // inside the loop.
        assertEquals(expected.length, rows.size());
        for (int i = 0; i < expected.length; i++)
            for (int k = 0; k < ids.length; k++)
                assertEquals(expected[i][k], rowText(rows.get(i), ids[k]));
    }

    @Test
    public void emptyPeriodShowsToastAndSendsNothing() throws Exception {
        loginAs("102", "Pegawai");
        Absensi absensi = openAbsensi();
        click(absensi, R.id.button_absen);
        // The toast text ends with a space, and the comparison is exact.
        assertEquals("Silakan Masukan Bulan ", toast());
        // No dialog at all means no progress dialog opened, so no request started.
        assertNull(ShadowDialog.getLatestDialog());
        // Sleeping and then idling gives any stray answer time to arrive before the test checks
        // that no Absen_list was started.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(absensi).getNextStartedActivity());
    }

    @Test
    public void upFromTheListReturnsToAbsensi() {
        // Absen_list reads its rows from the "json" extra, and an empty "absen" array gives an
        // empty list.
        Intent intent = new Intent().putExtra("json", "{\"absen\":[]}");
        Absen_list list = Robolectric.buildActivity(Absen_list.class, intent).setup().get();
        // android.R.id.home is the id that the action bar's Up button sends.
        shadowOf(list).clickMenuItem(android.R.id.home);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(Absensi.class.getName(), started.getComponent().getClassName());
        // CLEAR_TOP returns to the existing Absensi instead of stacking a new one, and the list
        // screen finishes itself.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(list.isFinishing());
    }
}
