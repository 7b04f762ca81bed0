/*
 * Covers the head's side of permit and leave approval. Cuti shows both approval list buttons only
 * to a "Kepala Satker" account. Each list holds only the pending requests of that head's own
 * staff. Approve_cuti and Approve_cutii write the decision back through the server, and the tests
 * read the server's tables through AppSupport's row and table helpers to check what was stored.
 * The last test builds the screen from head 101's intent under head 201's session and shows that
 * the decision is refused and the table stays exactly the same.
 */
package com.bribevio.simpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class ApprovalTest extends AppSupport {

    /** As the head 101, opens the leave list from Cuti and taps 103's request; returns the intent for Approve_cutii. */
    private static Intent openLeaveRequestOf103() throws Exception {
        // Head 101's leave list should hold exactly one request, employee 103's, and the asserts
        // below check its fields one by one.
        loginAs("101", "Kepala Satker");
        Cuti cuti = start(Cuti.class);
        click(cuti, R.id.BtnMenuListApprove_cuti);
        List_cuti list = next(cuti, List_cuti.class);
        ListView view = list.findViewById(R.id.list_cuti_view);
        List<View> rows = rows(view);
        assertEquals(1, rows.size());
        assertEquals("Agus Prasetyo", rowText(rows.get(0), R.id.text_nama_cuti));
        assertEquals("198803152012121003", rowText(rows.get(0), R.id.text_nip_cuti));
        assertEquals("Tahunan", rowText(rows.get(0), R.id.text_title_cuti));
        assertEquals("2017-05-08", rowText(rows.get(0), R.id.text_tgl_cuti));
        assertEquals("Pulang kampung ke Cirebon", rowText(rows.get(0), R.id.keterangan_cutii));
        // A row click starts Approve_cutii. Only its intent is returned, so each caller can build
        // the screen under whatever session it sets.
        view.performItemClick(rows.get(0), 0, 0);
        Intent[] started = new Intent[1];
        // Waits on the looper the way next does, but returns the raw intent instead of building
        // the activity.
        waitUntil(() -> (started[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(Approve_cutii.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void approvalButtonsShowOnlyForTheHead() {
        loginAs("101", "Kepala Satker");
        Cuti head = start(Cuti.class);
        assertEquals(View.VISIBLE, head.findViewById(R.id.BtnMenuListApprove).getVisibility());
        assertEquals(View.VISIBLE, head.findViewById(R.id.BtnMenuListApprove_cuti).getVisibility());

        loginAs("102", "Pegawai");
        Cuti staff = start(Cuti.class);
        // The checks expect INVISIBLE exactly, so showing or removing the buttons any other way
        // for non-heads would fail here.
        assertEquals(View.INVISIBLE, staff.findViewById(R.id.BtnMenuListApprove).getVisibility());
        assertEquals(View.INVISIBLE, staff.findViewById(R.id.BtnMenuListApprove_cuti).getVisibility());
    }

    @Test
    public void headApprovesAPendingPermitOfHisStaff() throws Exception {
        loginAs("101", "Kepala Satker");
        Cuti cuti = start(Cuti.class);
        click(cuti, R.id.BtnMenuListApprove);
        List_cuti_izin list = next(cuti, List_cuti_izin.class);
        ListView view = list.findViewById(R.id.array_list);
        List<View> rows = rows(view);
        assertEquals(1, rows.size()); // 202's belongs to another head, 103's is already approved
        assertEquals("Siti Rahmawati", rowText(rows.get(0), R.id.text_nama));
        assertEquals("198502022010122002", rowText(rows.get(0), R.id.text_nip));
        assertEquals("Mengantar anak berobat", rowText(rows.get(0), R.id.text_title));
        assertEquals("2017-04-12", rowText(rows.get(0), R.id.text_tgl));

        view.performItemClick(rows.get(0), 0, 0);
        Approve_cuti approve = next(list, Approve_cuti.class);
        // The detail fields fill in only after a request answers, so the test waits until the
        // reason field has text before reading any field.
        waitUntil(() -> !text(approve, R.id.alasan_approve).isEmpty());
        assertEquals("Nama: Siti Rahmawati", text(approve, R.id.nama_approve));
        assertEquals("NIP: 198502022010122002", text(approve, R.id.nip_approve));
        assertEquals("Jabatan: Analis Kepegawaian", text(approve, R.id.jabatan_approve));
        assertEquals("Jenis Izin: Mengantar anak berobat", text(approve, R.id.jenis_approve));
        // A one-day permit shows the same date on both sides of "s/d".
        assertEquals("Tanggal Izin: 2017-04-12 s/d 2017-04-12", text(approve, R.id.tanggal_approve));
        assertEquals("Alasan: Anak sakit demam, perlu ke dokter", text(approve, R.id.alasan_approve));

        ((Spinner) approve.findViewById(R.id.list_approve)).setSelection(1); // SETUJU
        click(approve, R.id.button_approve);
        Cuti back = next(approve, Cuti.class);
        // The toast and the stored status are checked after Cuti has been started, so the approval
        // request has answered by then.
        assertEquals("Proses Berhasil ", toast());
        // The permit with IzinID 1 is the one just approved, and SETUJU stores it as status "2".
        assertEquals("2", row("izin", "IzinID", "1").optString("status"));

        click(back, R.id.BtnMenuListApprove);
        List_cuti_izin again = next(back, List_cuti_izin.class);
        // Opening the list again shows nothing, because the only pending permit of this head's
        // staff has now been decided.
        assertEquals(0, rows(again.findViewById(R.id.array_list)).size());
    }

    @Test
    public void headRejectsALeaveRequestOfHisStaff() throws Exception {
        // A copy made through the JSON text, so later changes to the live table do not reach this
        // snapshot.
        JSONArray before = new JSONArray(table("cuti").toString());
        Approve_cutii approve = Robolectric.buildActivity(Approve_cutii.class, openLeaveRequestOf103()).setup().get();
        assertEquals("Nama: Agus Prasetyo", text(approve, R.id.nama_approve_cuti));
        assertEquals("NIP : 198803152012121003", text(approve, R.id.nip_approve_cuti));
        assertEquals("Jabatan : Pengelola Keuangan", text(approve, R.id.jabatan_approve_cuti));
        assertEquals("Jenis Cuti : Tahunan", text(approve, R.id.jenis_approve_cuti));
        assertEquals("Tanggal Cuti : 2017-05-08 s/d 2017-05-10", text(approve, R.id.tanggal_approve_cuti));
        // Three working days, from 2017-05-08 to 2017-05-10.
        assertEquals("Total Cuti : 3 HARI KERJA", text(approve, R.id.total_approve_cuti));
        assertEquals("Alasan : Pulang kampung ke Cirebon", text(approve, R.id.alasan_approve_cuti));

        ((Spinner) approve.findViewById(R.id.list_approve_cuti)).setSelection(2); // TOLAK
        click(approve, R.id.button_approve_cuti);
        next(approve, Cuti.class);
        assertEquals("Proses Berhasil ", toast());

        JSONArray after = table("cuti");
        // Only the row with PegawaiID 103 and NoUrut 1 may change, gaining status "3" and the
        // deciding head's id and name. Every other row must match the snapshot exactly.
        assertEquals(before.length(), after.length());
        for (int i = 0; i < after.length(); i++) {
            JSONObject c = after.getJSONObject(i);
            if (c.optString("PegawaiID").equals("103") && c.optString("NoUrut").equals("1")) {
                assertEquals("3", c.optString("status"));
                assertEquals("101", c.optString("AtasanID"));
                assertEquals("Budi Santoso", c.optString("AtasanNama"));
            } else {
                assertEquals(before.getJSONObject(i).toString(), c.toString());
            }
        }
    }

    @Test
    public void anotherHeadCannotDecideTheRequestAndNothingChanges() throws Exception {
        // The intent is taken under head 101's session, and only the session changes before the
        // screen is built from it.
        Intent details = openLeaveRequestOf103();
        String before = table("cuti").toString();
        loginAs("201", "Kepala Satker"); // 201 is not 103's head
        Approve_cutii approve = Robolectric.buildActivity(Approve_cutii.class, details).setup().get();
        ((Spinner) approve.findViewById(R.id.list_approve_cuti)).setSelection(1); // SETUJU
        click(approve, R.id.button_approve_cuti);
        // A refused decision shows the same connectivity toast as a network error, so that text is
        // how the refusal is detected.
        waitUntil(() -> "Sorry, No internet connectivity found".equals(toast()));
        assertNull(shadowOf(approve).getNextStartedActivity());
        // Compared as the whole table's JSON text, so a change to any row fails.
        assertEquals(before, table("cuti").toString());
    }
}
