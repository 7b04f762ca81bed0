/*
 * Robolectric tests of the Login screen cover looking up a NIP's accounts, logging in, rejecting a
 * wrong password, and skipping the screen when a session already exists. Each test types into
 * Login's fields, then checks the next activity, the toast and the "session" SharedPreferences
 * written by the login.
 */
package com.bribevio.simpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.List;

public class LoginTest extends AppSupport {
    /**
     * This NIP has two accounts in the store, one as Pegawai and one as Super Administrator.
     */
    private static final String NIP = "198502022010122002";

    @Test
    public void roleLookupListsTheNipsAccountsAndFillsTheChosenOne() throws Exception {
        Login login = start(Login.class);
        setText(login, R.id.editTextNIP, NIP);
        // The role lookup opens when the user field itself is tapped, which sends the typed NIP.
        click(login, R.id.text_user);

        Roleuser roles = next(login, Roleuser.class);
        ListView list = roles.findViewById(R.id.list_roleuser);
        List<View> rows = rows(list);
        assertEquals(2, rows.size());
        assertEquals("Pegawai", rowText(rows.get(0), R.id.UserLogin));
        assertEquals("siti", rowText(rows.get(0), R.id.UserID));
        assertEquals("Super Administrator", rowText(rows.get(1), R.id.UserLogin));

        // Choosing the second account copies its UserID into Login's user field, closes Roleuser
        // and names the chosen role in a toast.
        list.performItemClick(rows.get(1), 1, 1);
        assertEquals("siti.admin", text(login, R.id.text_user));
        assertTrue(roles.isFinishing());
        assertEquals("Anda Sudah Memilih Super Administrator", toast());
    }

    @Test
    public void roleLookupWithoutNipSendsNothing() throws Exception {
        Login login = start(Login.class);
        click(login, R.id.text_user);
        assertEquals("Silakan Masukan NIP ", toast());
        // The pause and the idle let a request sent anyway come back before the check that no
        // screen was started.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginStoresTheSessionAndOpensHome() throws Exception {
        Login login = start(Login.class);
        setText(login, R.id.editTextNIP, NIP);
        // Only this password matches the account; wrongPasswordStaysOnLogin uses a different one
        // with the same NIP and user.
        setText(login, R.id.editTextPassword, "rahasia");
        setText(login, R.id.text_user, "siti");
        click(login, R.id.buttonLogin);

        next(login, Home.class);
        assertTrue(login.isFinishing());
        SharedPreferences sp = login.getSharedPreferences("session", Context.MODE_PRIVATE);
        // Each session key is filled from the login answer: idpeg holds the NIP, and the other
        // keys hold the employee and account fields.
        assertEquals(NIP, sp.getString("idpeg", ""));
        assertEquals("Siti Rahmawati", sp.getString("nama", ""));
        assertEquals("102", sp.getString("PegawaiID", ""));
        assertEquals("05", sp.getString("satkerid", ""));
        assertEquals("P", sp.getString("JenisKelamin", ""));
        assertEquals("101", sp.getString("KepalaNIP", ""));
        assertEquals("102.png", sp.getString("Foto", ""));
        assertEquals("Pegawai", sp.getString("namaJenis", ""));
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        Login login = start(Login.class);
        setText(login, R.id.editTextNIP, NIP);
        setText(login, R.id.editTextPassword, "admin123");
        setText(login, R.id.text_user, "siti");
        click(login, R.id.buttonLogin);

        waitUntil(() -> "Silakan Masukan NIP dan Password".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // An empty idpeg shows that no session was stored.
        assertEquals("", login.getSharedPreferences("session", Context.MODE_PRIVATE).getString("idpeg", ""));
    }

    @Test
    public void storedSessionGoesStraightToHome() throws Exception {
        // With a stored session, Login forwards to Home on start and finishes without any input.
        loginAs("102", "Pegawai");
        Login login = start(Login.class);
        assertEquals(Home.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
