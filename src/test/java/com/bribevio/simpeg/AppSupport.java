package com.bribevio.simpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Shared set-up for the screen tests: the stand-in server with fresh data, and small helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppSupport {

    @Before
    public void startServer() throws Exception {
        ApiServer.start();
        ApiServer.reset();
        // Picasso keeps a JVM-wide singleton whose pending requests belong to an earlier test.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Idles the paused main looper until the condition holds: Volley and Picasso answer there. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Stores the session that a login of this employee with an account of that group gives. */
    static void loginAs(String pegawaiId, String namaJenis) {
        JSONObject p = row("pegawai", "PegawaiID", pegawaiId);
        SessionManager.startSession(RuntimeEnvironment.getApplication(), p.optString("NIPBaru"), p.optString("Nama"),
                pegawaiId, "3", p.optString("Foto"), p.optString("satkerid"), p.optString("JenisKelamin"),
                p.optString("KepalaNIP"), namaJenis);
    }

    static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Waits for the screen to start its next activity and builds that one from the intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lays out a list view and returns its row views. */
    static List<View> rows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The stored record of a table whose field has this value, or null. */
    static JSONObject row(String table, String field, String value) {
        JSONArray rows = ApiServer.db().optJSONArray(table);
        for (int i = 0; i < rows.length(); i++) {
            if (value.equals(rows.optJSONObject(i).optString(field))) return rows.optJSONObject(i);
        }
        return null;
    }

    static JSONArray table(String table) {
        return ApiServer.db().optJSONArray(table);
    }
}
