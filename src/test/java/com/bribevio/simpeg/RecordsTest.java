/*
 * Robolectric tests of the personnel record screens: the tabbed Drp view with its profile,
 * education and positions pages, and the Drh web page. List expectations are taken from the
 * employee's stored pegawai row, so the checks follow the seeded data. Drp pages fill in after
 * their requests answer, so each check first waits for the field or adapter it reads. Two tests
 * cover leaving the screen mid-request and a session for an employee the store does not hold.
 */
package com.bribevio.simpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import apiserver.ApiServer;

public class RecordsTest extends AppSupport {

    private static Drp openDrp() throws Exception {
        Home home = start(Home.class);
        click(home, R.id.BtnDrp);
        return next(home, Drp.class);
    }

    /** Selects a tab and waits until that tab's list has been given its adapter by the response. */
    private static ListView tab(Drp drp, int index, int listId) throws Exception {
        ((TabLayout) drp.findViewById(R.id.tabs)).getTabAt(index).select();
        // The page for a tab may not exist yet, and its list gets an adapter only when the answer
        // arrives, so both conditions are polled.
        waitUntil(() -> {
            ListView l = drp.findViewById(listId);
            return l != null && l.getAdapter() != null;
        });
        return drp.findViewById(listId);
    }

    /**
     * keys and ids are parallel arrays: field keys[k] of expected row i must appear in view ids[k]
     * of rendered row i. optString gives an empty string for a missing field, which then matches a
     * blank view.
     */
    private static void assertRows(ListView list, JSONArray expected, String[] keys, int[] ids) {
        List<View> rows = rows(list);
        // The counts are compared first, so extra or missing rows fail even when the shown rows
        // match.
        assertEquals(expected.length(), rows.size());
        for (int i = 0; i < rows.size(); i++)
            for (int k = 0; k < keys.length; k++)
                assertEquals(expected.optJSONObject(i).optString(keys[k]), rowText(rows.get(i), ids[k]));
    }

    @Test
    public void drpShowsTheEmployeesProfileSchoolsAndPositions() throws Exception {
        loginAs("102", "Pegawai");
        Drp drp = openDrp();
        waitUntil(() -> drp.findViewById(R.id.drpNama) != null && !text(drp, R.id.drpNama).isEmpty());
        assertEquals("Siti Rahmawati, S.Kom.", text(drp, R.id.drpNama));
        assertEquals("198502022010122002", text(drp, R.id.drpNip));
        // The place and the birth date are joined by a comma with no space.
        assertEquals("Garut,1985-02-02", text(drp, R.id.drpTtl));
        assertEquals("Penata Muda Tingkat I III/b", text(drp, R.id.drpPangkat));
        assertEquals("2014-04-01", text(drp, R.id.drpTMT));
        assertEquals("Analis Kepegawaian", text(drp, R.id.drpJabatan));
        assertEquals("Kantor Wilayah Jawa Barat", text(drp, R.id.drpUnit_Kerja));
        assertEquals("Kawin", text(drp, R.id.drpStatus));

        JSONObject siti = row("pegawai", "PegawaiID", "102");
        assertRows(tab(drp, 1, R.id.list_drpPendidikan), siti.getJSONArray("pendidikan"),
                new String[]{"NamaSekolah", "Jurusan", "Pendidikan", "Tahun"},
                new int[]{R.id.Namapen, R.id.jurusanpen, R.id.pendidikanpen, R.id.luluspen});
        // This spot check on the first school, like the one on the first position, stops the
        // comparison from passing on two empty arrays.
        assertEquals("SMA Negeri 1 Garut", rowText(rows(drp.findViewById(R.id.list_drpPendidikan)).get(0), R.id.Namapen));
        String[] jabatanKeys = {"NamaJabatan", "Pangkat", "TMTJabatan", "TglAkhir", "MasaJabatan"};
        int[] jabatanIds = {R.id.Namajab, R.id.pangkatjab, R.id.mulaijab, R.id.sampaijab, R.id.masajab};
        assertRows(tab(drp, 2, R.id.list_drpJabatan), siti.getJSONArray("jabatan"), jabatanKeys, jabatanIds);
        assertEquals("Pengadministrasi Umum", rowText(rows(drp.findViewById(R.id.list_drpJabatan)).get(0), R.id.Namajab));

        // the first tab drops the positions page; coming back builds it anew, each position once
        ((TabLayout) drp.findViewById(R.id.tabs)).getTabAt(0).select();
        // Polling for the list to vanish shows that the page was really dropped before it is
        // rebuilt.
        waitUntil(() -> drp.findViewById(R.id.list_drpJabatan) == null);
        // The count must equal the stored array's length, so a rebuild that appended to the old
        // rows would fail here.
        assertRows(tab(drp, 2, R.id.list_drpJabatan), siti.getJSONArray("jabatan"), jabatanKeys, jabatanIds);
    }

    @Test
    public void leavingDrpBeforeItsAnswersArriveIsSafe() throws Exception {
        loginAs("102", "Pegawai");
        synchronized (ApiServer.class) { // the stand-in answers only once this is released
            ActivityController<Drp> drp = Robolectric.buildActivity(Drp.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, ShadowDialog.getShownDialogs().size()); // profile and education pages wait
            // Destroying the activity while both answers are held back makes them arrive for a
            // finished activity.
            drp.pause().stop().destroy();
        }
        // Once the lock is released the answers come in; the test passes if nothing throws and
        // every dialog that was shown ends up dismissed.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void drpForAnUnknownEmployeeSaysNoDataAndListsNothing() throws Exception {
        // The session names an employee the store does not hold, so each profile request gets a
        // failure answer.
        SessionManager.startSession(RuntimeEnvironment.getApplication(), "199999999999999999", "Tamu", "999", "3",
                "", "05", "L", "101", "Pegawai");
        Drp drp = openDrp();
        // the profile and education pages are built first; each answers with the toast
        waitUntil(() -> ShadowToast.shownToastCount() >= 2);
        assertEquals("Data Tidak Ada", toast());
        // The profile fields stay empty rather than showing partial data.
        assertEquals("", text(drp, R.id.drpNama));
        assertEquals("", text(drp, R.id.drpNip));
        assertEquals(0, tab(drp, 1, R.id.list_drpPendidikan).getAdapter().getCount());
        assertEquals(0, tab(drp, 2, R.id.list_drpJabatan).getAdapter().getCount());
        // Opening the positions tab adds its own toast, making three in all.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void drhLoadsTheEmployeesOwnPage() throws Exception {
        loginAs("202", "Pegawai");
        Home home = start(Home.class);
        click(home, R.id.BtnDrh);
        Drh drh = next(home, Drh.class);
        // Drh loads its page from Config.drh followed by the logged-in PegawaiID.
        String url = shadowOf((WebView) drh.findViewById(R.id.webview_drh)).getLastLoadedUrl();
        assertEquals(Config.drh + "202", url);

        // The same URL is fetched directly, so the page's content is checked and not just its
        // address.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        String page;
        try (InputStream in = c.getInputStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains("Rina Marlina, A.Md."));
        assertTrue(page.contains("199001102014022001"));
        JSONArray people = table("pegawai");
        for (int i = 0; i < people.length(); i++) {
            String other = people.optJSONObject(i).optString("Nama");
            // Every other employee's name must be absent, so a page that lists the whole table
            // fails; the name that was found becomes the assertion message.
            if (!other.equals("Rina Marlina")) assertFalse(other, page.contains(other));
        }
    }
}
