/*
 * Checks Home and the screens reached from it: the drawer header with a round photo, the map
 * button that depends on group and employee, the product and dossier lists and their failure path,
 * both logout routes, and the statistics page in Peta. Most tests log in, start Home, press a
 * button or drawer item, and use next to build the screen Home started. drawer and answerLogout
 * hold the steps several tests share. assertRoundPhoto checks real pixels of the bitmap Picasso
 * loads.
 */
package com.bribevio.simpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.ApiServer;

/**
 * NATIVE graphics mode decodes and draws real bitmaps, which assertRoundPhoto needs to compare
 * pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppSupport {
    /**
     * The exact URL the map button opens and Peta loads.
     */
    private static final String STATISTIK = "https://portal.example/devp/siap/statistik/index.php";

    @Test
    public void headerShowsNameNipAndRoundPhoto() throws Exception {
        loginAs("102", "Pegawai");
        Home home = start(Home.class);
        View header = ((android.support.design.widget.NavigationView) home.findViewById(R.id.navigation_drawer)).getHeaderView(0);
        assertEquals("Siti Rahmawati", ((TextView) header.findViewById(R.id.TxtUsername)).getText().toString());
        assertEquals("198502022010122002", ((TextView) header.findViewById(R.id.Txtnip)).getText().toString());
        // The photo is compared with employee 102's file under stubs/foto.
        assertRoundPhoto((ImageView) header.findViewById(R.id.img_avatar), "102.png");
    }

    @Test
    public void mapButtonShowsForAdminsAndUnit05AndOpensStatistics() throws Exception {
        // "Super Administrator" shows the button while 202 as "Pegawai" does not, but 102 as
        // "Pegawai" does. So the employee's own session data counts too, not only the group.
        loginAs("202", "Super Administrator");
        assertEquals(View.VISIBLE, start(Home.class).findViewById(R.id.BtnDpeta).getVisibility());
        loginAs("202", "Pegawai");
        assertEquals(View.INVISIBLE, start(Home.class).findViewById(R.id.BtnDpeta).getVisibility());
        loginAs("102", "Pegawai");
        Home home = start(Home.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.BtnDpeta).getVisibility());

        click(home, R.id.BtnDpeta);
        // The button starts a VIEW intent on the statistics URL, read right after the click
        // without waiting.
        Intent tab = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(STATISTIK, tab.getDataString());
    }

    @Test
    public void produkListsTheLegalProducts() throws Exception {
        loginAs("102", "Pegawai");
        Home home = start(Home.class);
        click(home, R.id.BtnDproduk);
        Produk produk = next(home, Produk.class);
        List<View> rows = rows((ListView) produk.findViewById(R.id.list_produk));
        JSONArray stored = table("produk");
        // The seeded table holds three products, and each row must show the stored judul, nomor
        // and tahun in table order.
        assertEquals(3, stored.length());
        assertEquals(stored.length(), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            JSONObject p = stored.getJSONObject(i);
            assertEquals(p.getString("judul"), rowText(rows.get(i), R.id.text_judul));
            assertEquals(p.getString("nomor"), rowText(rows.get(i), R.id.text_nomor));
            assertEquals(p.getString("tahun"), rowText(rows.get(i), R.id.text_tahun));
        }
    }

    @Test
    public void dosierListsOnlyTheEmployeesDocuments() throws Exception {
        loginAs("102", "Pegawai");
        Home home = start(Home.class);
        click(home, R.id.BtnDdosier);
        Dosier dosier = next(home, Dosier.class);
        List<View> rows = rows((ListView) dosier.findViewById(R.id.list_dosier));
        List<JSONObject> own = new ArrayList<>();
        JSONArray stored = table("dosier");
        for (int i = 0; i < stored.length(); i++)
            if ("102".equals(stored.getJSONObject(i).getString("PegawaiID"))) own.add(stored.getJSONObject(i));
        // Makes sure the seed holds both 102's documents and other employees' documents, so the
        // filtering is really exercised.
        assertTrue(own.size() > 0 && own.size() < stored.length());
        assertEquals(own.size(), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(own.get(i).getString("jenis"), rowText(rows.get(i), R.id.text_jenis_dosier));
            assertEquals(own.get(i).getString("keterangan"), rowText(rows.get(i), R.id.text_keterangan_dosier));
            assertEquals(own.get(i).getString("tanggal"), rowText(rows.get(i), R.id.text_tanggal_dosier));
        }
    }

    @Test
    public void failedProdukOrDosierRequestClosesItsProgressDialog() throws Exception {
        loginAs("102", "Pegawai");
        ApiServer.db().remove("produk"); // the server then answers 500 for both lists
        ApiServer.db().remove("dosier");
        Home home = start(Home.class);
        for (int button : new int[]{R.id.BtnDproduk, R.id.BtnDdosier}) {
            ShadowToast.reset();
            click(home, button);
            // The progress dialog is already showing right after the click, before any answer.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            waitUntil(() -> "Sorry, No internet connectivity found".equals(toast()));
            // After the error toast the dialog is closed. The final check shows that neither
            // failed list started a screen.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void drawerProfileShowsTheEmployeesProfile() throws Exception {
        loginAs("102", "Pegawai");
        Home home = start(Home.class);
        drawer(home, "Profile");
        Profile profile = next(home, Profile.class);
        // Profile fills its fields from a request, so the test waits for the name before reading
        // all of them.
        waitUntil(() -> !text(profile, R.id.profile_nama).isEmpty());
        JSONObject p = row("pegawai", "PegawaiID", "102");
        int[] ids = {R.id.profile_nama, R.id.profile_nip, R.id.profile_tempatlahir, R.id.profile_tgllahir,
                R.id.profile_alamat, R.id.profile_telepon, R.id.profile_jk, R.id.profile_email};
        String[] fields = {"Nama", "NIPBaru", "TempatLahir", "TglLahir", "Alamat", "Telepon", "JenisKelamin", "Email"};
        // ids and fields pair up by index.
        for (int i = 0; i < ids.length; i++) assertEquals(p.getString(fields[i]), text(profile, ids[i]));
        assertRoundPhoto((ImageView) profile.findViewById(R.id.img_profile), p.getString("Foto"));
    }

    @Test
    public void drawerAboutOpensAbout() throws Exception {
        loginAs("102", "Pegawai");
        Home home = start(Home.class);
        drawer(home, "About");
        // The About screen is identified by its action-bar title.
        assertEquals("ABOUT", next(home, Abouts.class).getSupportActionBar().getTitle());
    }

    @Test
    public void drawerLogoutAsksThenEndsSession() throws Exception {
        loginAs("102", "Pegawai");
        Home home = start(Home.class);
        drawer(home, "Logout");
        // Cancelling first shows the dialog closes without ending the session. Opening it again
        // and confirming then ends the session.
        answerLogout(home, DialogInterface.BUTTON_NEGATIVE);
        drawer(home, "Logout");
        answerLogout(home, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void toolbarLogoutAsksThenEndsSession() throws Exception {
        loginAs("102", "Pegawai");
        Home home = start(Home.class);
        // The toolbar menu item, with the same id as the drawer's logout item.
        shadowOf(home).clickMenuItem(R.id.navigation_item_Logout);
        answerLogout(home, DialogInterface.BUTTON_NEGATIVE);
        shadowOf(home).clickMenuItem(R.id.navigation_item_Logout);
        answerLogout(home, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void otherButtonsOpenTheirScreens() throws Exception {
        loginAs("102", "Pegawai");
        Home home = start(Home.class);
        int[] buttons = {R.id.BtnDrp, R.id.BtnDrh, R.id.BtnDkinerja, R.id.BtnDcuti, R.id.BtnDabsen};
        Class<?>[] screens = {Drp.class, Drh.class, Kinerja.class, Cuti.class, Absensi.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            // Each start is read right after its click, with no waiting on the looper.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void petaLoadsStatisticsAndKeepsLinksInside() throws Exception {
        Peta peta = start(Peta.class);
        WebView web = peta.findViewById(R.id.webview_peta);
        // The page is fetched directly from the URL the WebView last loaded.
        String url = shadowOf(web).getLastLoadedUrl();
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains("Statistik Pegawai"));
        // The first href in the page, resolved against the page URL so relative links work.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(link.find());
        String clicked = new URL(new URL(url), link.group(1)).toString();

        // Returning true means the client handled the link itself, and the next check shows it
        // loaded the link in the same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, clicked));
        assertEquals(clicked, shadowOf(web).getLastLoadedUrl());
    }

    /** Opens the drawer with the toolbar's button and clicks the item with that title. */
    private static void drawer(Home home, String item) throws Exception {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The toolbar's navigation button is its ImageButton child, and clicking it opens the
        // drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        waitUntil(() -> {
            // Calling computeScroll on each poll steps the drawer's slide, so isDrawerOpen can
            // become true.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        ArrayList<View> found = new ArrayList<>();
        home.findViewById(R.id.navigation_drawer).findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        // The match is the item's title text. The nearest ancestor with a click listener is the
        // row that takes the click.
        View v = found.get(0);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static void answerLogout(Home home, int button) throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message text ends with a space, and the comparison is exact.
        assertEquals("Logout ? ", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // loginAs stores NIPBaru under "idpeg". After a confirmed logout the key reads as empty.
        String nip = home.getSharedPreferences("session", Context.MODE_PRIVATE).getString("idpeg", "");
        if (button == DialogInterface.BUTTON_NEGATIVE) {
            assertEquals("198502022010122002", nip);
            assertNull(shadowOf(home).getNextStartedActivity());
            assertFalse(home.isFinishing());
        } else {
            assertEquals("", nip);
            assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertTrue(home.isFinishing());
        }
    }

    /** Waits for Picasso, then checks a 240x240 circle cut from the employee's photo. */
    private static void assertRoundPhoto(ImageView view, String foto) throws Exception {
        // Picasso answers on the main looper, so waitUntil idles it until a bitmap is set.
        waitUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        Bitmap photo = BitmapFactory.decodeStream(new FileInputStream("stubs/foto/" + foto));
        assertEquals(240, shown.getWidth());
        assertEquals(240, shown.getHeight());
        // The top-left corner lies outside the circle, so its alpha, the top eight bits, is zero.
        assertEquals(0, shown.getPixel(0, 0) >>> 24);
        // The centre of the 240-pixel circle must equal pixel (32,32) of the source file, which
        // ties the image to this employee's photo.
        assertEquals(photo.getPixel(32, 32), shown.getPixel(120, 120));
    }
}
