// Stand-in for the app's API server, which cannot be had here: a small HTTPS server on
// 127.0.0.1:443 that answers the app's /api_mobile/... (and photo / statistics) requests from an
// in-memory store (org.json) seeded from stubs/data.json; the app's POSTs change that store.
// Runs inside the test JVM: start() once, reset() before each test, db() to inspect what was stored.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Year;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {
    private static final String BASE = "/api_mobile/index.php/";
    private static final String FOTO = "/siap/client/agency/uploads/foto/";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final String[] HARI = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};
    private static final String[] STATUS = {"", "PENDING", "SETUJU", "TOLAK", "DITANGGUNGKAN"};

    private static JSONObject db;

    private record Reply(int code, String type, byte[] body) {}

    private ApiServer() {}

    /** Starts the server once per JVM (HTTPS on 127.0.0.1:443, key from target/tls/server.p12). */
    public static synchronized void start() {
        // Robolectric loads this class once per sandbox class loader (one per graphics mode, say), so the
        // JVM-wide server is kept in the system properties; each start() points it at the caller's store.
        Object shared = System.getProperties().get(ApiServer.class.getName());
        if (shared instanceof HttpsServer s) {
            if (db == null) reset();
            s.removeContext("/");
            s.createContext("/", ApiServer::handle);
            return;
        }
        try {
            reset();
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Path.of("target/tls/server.p12"))) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", ApiServer::handle);
            // the server's dispatcher thread inherits the daemon flag of the thread that starts it
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.getProperties().put(ApiServer.class.getName(), s);
        } catch (Exception e) {
            throw new IllegalStateException("API server stand-in did not start", e);
        }
    }

    /** Reloads the seed data from stubs/data.json, dropping everything stored since. */
    public static synchronized void reset() {
        try {
            JSONObject d = new JSONObject(Files.readString(Path.of("stubs/data.json"), StandardCharsets.UTF_8));
            for (JSONObject k : rows(d.getJSONArray("skp")))
                if ("current".equals(k.optString("tahun"))) k.put("tahun", Year.now().toString());
            db = d;
        } catch (Exception e) {
            throw new IllegalStateException("cannot load stubs/data.json", e);
        }
    }

    /** The live in-memory store (same layout as stubs/data.json). */
    public static synchronized JSONObject db() {
        return db;
    }

    // ---- HTTP plumbing ----

    private static void handle(HttpExchange ex) throws java.io.IOException {
        Reply r;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (ApiServer.class) {
                r = route(ex.getRequestURI().getPath(), form(ex.getRequestURI().getRawQuery()), form(body));
            }
        } catch (Exception e) {
            r = json(500, fail());
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(r.body());
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static Reply route(String path, Map<String, String> q, Map<String, String> f) throws Exception {
        if (path.startsWith(FOTO)) return foto(path.substring(FOTO.length()));
        if (path.equals("/devp/siap/statistik/index.php")) return statistik(q.get("satker"));
        if (path.equals("/api_mobile/Izin_cuti/add_izin") || path.equals("/api_mobile/Izin_cuti/add_izin/")) return addIzin(f);
        if (!path.startsWith(BASE)) return notFound();
        List<String> s = new ArrayList<>();
        for (String part : path.substring(BASE.length()).split("/")) if (!part.isEmpty()) s.add(part);
        if (s.size() < 2) return notFound();
        List<String> a = s.subList(2, s.size());
        switch (s.get(0) + "/" + s.get(1) + "#" + a.size()) {
            case "login/getinfouser#0": return getInfoUser(f.get("usernip"));
            case "login/do_login#0": return doLogin(f);
            case "produk/getProduk#0": return data(list("produk", null, null), "judul", "nomor", "tahun");
            case "dosier/get#1": return data(list("dosier", "PegawaiID", a.get(0)), "jenis", "keterangan", "tanggal");
            case "profile/get#1": return profileGet(a.get(0));
            case "profile/drp#1": return profileDrp(a.get(0));
            case "profile/drh#1": return profileDrh(a.get(0));
            case "absensi/get#0": return absensi(f.get("PegawaiID"), f.get("bulan"));
            case "izin_cuti/add_cuti#0":
            case "izin_cuti/add_cuti_perbulan#0": return addCuti(f);
            case "izin_cuti/listIzin#1": return listIzin(a.get(0));
            case "izin_cuti/detail#2": return detailIzin(a.get(0), a.get(1));
            case "izin_cuti/approveIzin#2": return approveIzin(a.get(0), a.get(1), f.get("status"));
            case "izin_cuti/listcuti#1": return listCuti(a.get(0));
            case "izin_cuti/detailCuti#2": return detailCuti(a.get(0), a.get(1));
            case "izin_cuti/aprvCuti#0": return aprvCuti(f);
            case "izin_cuti/historiIzin#1": return historiIzin(a.get(0));
            case "izin_cuti/historiCuti#1": return historiCuti(a.get(0));
            case "SKP_tahunan/getKegiatanbyPeg#3": return kegiatan(a.get(0), a.get(1), a.get(2));
            case "skp_journal/addJournal#2": return addJournal(a.get(0), a.get(1), f);
            case "skp_journal/getjournal#1": return getJournal(a.get(0));
            case "skp_journal/addKomen#0": return addKomen(f);
            case "skp_journal/getKomenList#1": return komenList(a.get(0));
            default: return notFound();
        }
    }

    private static Reply json(int code, JSONObject o) {
        return new Reply(code, JSON, o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(int code, String title, String body) {
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>\n<body>\n"
                + body + "</body></html>\n";
        return new Reply(code, HTML, page.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return html(404, "Not Found", "<h1>404 Not Found</h1>\n");
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("success", "true");
    }

    private static JSONObject fail() {
        try {
            return new JSONObject().put("success", "false");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- store helpers ----

    private static List<JSONObject> rows(JSONArray arr) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) l.add(arr.getJSONObject(i));
        return l;
    }

    /** Rows of a table, optionally only those whose field k equals v. */
    private static List<JSONObject> list(String table, String k, String v) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : rows(db.getJSONArray(table))) if (k == null || o.optString(k).equals(v)) l.add(o);
        return l;
    }

    private static JSONObject first(String table, String k, String v) throws JSONException {
        List<JSONObject> l = list(table, k, v);
        return l.isEmpty() ? null : l.get(0);
    }

    private static JSONObject peg(String id) throws JSONException {
        return id == null ? null : first("pegawai", "PegawaiID", id);
    }

    /** True when employee p's unit head is {head} and p is not the head himself. */
    private static boolean isStaff(JSONObject p, String head) {
        return p != null && p.optString("KepalaNIP").equals(head) && !p.optString("PegawaiID").equals(head);
    }

    private static int nextId(List<JSONObject> rows, String field) {
        int max = 0;
        for (JSONObject o : rows) {
            try {
                max = Math.max(max, Integer.parseInt(o.optString(field)));
            } catch (NumberFormatException ignored) {
                // not a number: does not count
            }
        }
        return max + 1;
    }

    private static JSONObject pick(JSONObject src, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, src.optString(k));
        return o;
    }

    private static Reply data(List<JSONObject> rows, String... keys) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject o : rows) a.put(pick(o, keys));
        return json(200, new JSONObject().put("data", a));
    }

    private static int status(String s) {
        try {
            int n = Integer.parseInt(s == null ? "" : s.trim());
            return n >= 1 && n <= 4 ? n : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String statusText(String s) {
        return STATUS[status(s)];
    }

    private static String jenisCuti(String id) throws JSONException {
        return db.getJSONObject("jeniscuti").optString(id);
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String tr(String tag, String... cells) {
        StringBuilder b = new StringBuilder("<tr>");
        for (String c : cells) b.append('<').append(tag).append('>').append(esc(c)).append("</").append(tag).append('>');
        return b.append("</tr>\n").toString();
    }

    // ---- login, profile ----

    private static Reply getInfoUser(String nip) throws JSONException {
        return data(list("users", "NIP", nip == null ? "" : nip), "UserID", "UserLogin", "UserNama", "usrgroup_name");
    }

    private static Reply doLogin(Map<String, String> f) throws JSONException {
        JSONObject p = first("pegawai", "NIPBaru", f.getOrDefault("usernip", ""));
        for (JSONObject u : list("users", "NIP", f.getOrDefault("usernip", ""))) {
            if (p != null && u.optString("UserLogin").equals(f.get("loginUsername"))
                    && u.optString("password").equals(f.get("loginPassword"))) {
                JSONObject d = pick(p, "PegawaiID", "Foto", "satkerid", "JenisKelamin", "KepalaNIP")
                        .put("idpeg", p.optString("NIPBaru")).put("nama", p.optString("Nama"))
                        .put("jenis", u.optString("jenis")).put("namaJenis", u.optString("usrgroup_name"));
                return json(200, ok().put("data", d));
            }
        }
        return json(200, fail());
    }

    private static Reply profileGet(String id) throws JSONException {
        JSONObject p = peg(id);
        if (p == null) return json(200, fail());
        return json(200, ok().put("data", pick(p, "Nama", "NIPBaru", "TempatLahir", "TglLahir", "Alamat", "Telepon",
                "JenisKelamin", "Email", "Foto")));
    }

    private static Reply profileDrp(String id) throws JSONException {
        JSONObject p = peg(id);
        if (p == null) return json(200, fail());
        JSONObject prof = pick(p, "Nama", "GelarBelakang", "NIPBaru", "gol_ruang", "pangkat", "NAMA_JABAT", "TempatLahir",
                "TMT", "StatusKawin").put("TanggalLahir", p.optString("TglLahir"));
        return json(200, ok().put("satker", db.getJSONObject("satker").optString(p.optString("satkerid")))
                .put("profile", prof)
                .put("pendidikan", new JSONArray(p.optJSONArray("pendidikan").toString()))
                .put("jabatan", new JSONArray(p.optJSONArray("jabatan").toString())));
    }

    private static Reply profileDrh(String id) throws JSONException {
        JSONObject p = peg(id);
        if (p == null) return html(404, "Tidak ditemukan", "<h1>Pegawai tidak ditemukan</h1>\n");
        String nama = p.optString("Nama") + (p.optString("GelarBelakang").isEmpty() ? "" : ", " + p.optString("GelarBelakang"));
        StringBuilder b = new StringBuilder("<h1>Daftar Riwayat Hidup</h1>\n<table>\n");
        b.append(tr("td", "Nama", nama)).append(tr("td", "NIP", p.optString("NIPBaru")))
         .append(tr("td", "Tempat, Tanggal Lahir", p.optString("TempatLahir") + ", " + p.optString("TglLahir")))
         .append(tr("td", "Alamat", p.optString("Alamat")))
         .append(tr("td", "Unit Kerja", db.getJSONObject("satker").optString(p.optString("satkerid"))))
         .append(tr("td", "Jabatan", p.optString("NAMA_JABAT")))
         .append("</table>\n<h2>Riwayat Pendidikan</h2>\n<table border=\"1\">\n")
         .append(tr("th", "Pendidikan", "Nama Sekolah", "Jurusan", "Tahun"));
        for (JSONObject e : rows(p.optJSONArray("pendidikan")))
            b.append(tr("td", e.optString("Pendidikan"), e.optString("NamaSekolah"), e.optString("Jurusan"), e.optString("Tahun")));
        b.append("</table>\n<h2>Riwayat Jabatan</h2>\n<table border=\"1\">\n")
         .append(tr("th", "Jabatan", "Pangkat", "TMT Jabatan", "Tanggal Akhir", "Masa Jabatan"));
        for (JSONObject j : rows(p.optJSONArray("jabatan")))
            b.append(tr("td", j.optString("NamaJabatan"), j.optString("Pangkat"), j.optString("TMTJabatan"),
                    j.optString("TglAkhir"), j.optString("MasaJabatan")));
        return html(200, "Daftar Riwayat Hidup", b.append("</table>\n").toString());
    }

    private static Reply absensi(String id, String bulan) throws JSONException {
        JSONArray out = new JSONArray();
        List<JSONObject> l = list("absensi", "PegawaiID", id == null ? "" : id);
        l.sort(Comparator.comparing(o -> o.optString("tgl")));
        for (JSONObject o : l) {
            if (bulan == null || !o.optString("tgl").startsWith(bulan + "-")) continue;
            String hari = HARI[LocalDate.parse(o.optString("tgl")).getDayOfWeek().getValue() - 1];
            out.put(pick(o, "tgl", "jammasuk", "jamkeluar", "status").put("hari", hari));
        }
        return json(200, new JSONObject().put("absen", out));
    }

    // ---- leave (cuti) and permits (izin) ----

    private static Reply addCuti(Map<String, String> f) throws JSONException {
        JSONObject p = peg(f.get("PegawaiID"));
        int lama;
        LocalDate start;
        try {
            lama = Integer.parseInt(f.get("lama").trim());
            start = LocalDate.parse(f.get("tglmulai").trim());
        } catch (RuntimeException e) {
            return json(400, fail());
        }
        if (p == null || lama < 1) return json(400, fail());
        String satuan = f.getOrDefault("satuan", "");
        LocalDate end;
        if (satuan.equalsIgnoreCase("HARI KERJA")) {
            end = start;
            for (int n = 0; ; end = end.plusDays(1)) {
                if (end.getDayOfWeek() != DayOfWeek.SATURDAY && end.getDayOfWeek() != DayOfWeek.SUNDAY && ++n == lama) break;
            }
        } else if (satuan.equalsIgnoreCase("Bulan")) {
            end = start.plusMonths(lama).minusDays(1);
        } else {
            end = start.plusDays(lama - 1L); // any other unit: calendar days
        }
        String id = p.optString("PegawaiID");
        String no = String.valueOf(nextId(list("cuti", "PegawaiID", id), "NoUrut"));
        db.getJSONArray("cuti").put(new JSONObject().put("PegawaiID", id).put("NoUrut", no)
                .put("JenisCutiID", f.getOrDefault("jeniscuti", "")).put("Lama", String.valueOf(lama)).put("Satuan", satuan)
                .put("TglAwal", start.toString()).put("TglAkhir", end.toString()).put("status", "1")
                .put("TglPermohonan", today()).put("Keterangan", f.getOrDefault("keterangan", ""))
                .put("pejabat", f.getOrDefault("pejabat", "")).put("persalinanke", f.getOrDefault("persalinanke", "")));
        return json(200, ok().put("NoUrut", no));
    }

    private static Reply addIzin(Map<String, String> f) throws JSONException {
        JSONObject p = peg(f.get("PegawaiID"));
        if (p == null) return json(400, fail());
        String id = String.valueOf(nextId(list("izin", null, null), "IzinID"));
        db.getJSONArray("izin").put(new JSONObject().put("IzinID", id).put("PegawaiID", p.optString("PegawaiID"))
                .put("TitleIzin", f.getOrDefault("titleIzin", "")).put("TglIzin", f.getOrDefault("TglIzin", ""))
                .put("AlasanIzin", f.getOrDefault("AlasanIzin", "")).put("JenisIzin", f.getOrDefault("JenisIzin", ""))
                .put("status", "1"));
        return json(200, ok().put("IzinID", id));
    }

    private static Reply listIzin(String head) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject i : list("izin", "status", "1")) {
            JSONObject p = peg(i.optString("PegawaiID"));
            if (isStaff(p, head)) out.put(pick(i, "IzinID", "TitleIzin", "TglIzin").put("NIPBaru", p.optString("NIPBaru"))
                    .put("Nama", p.optString("Nama")));
        }
        return json(200, new JSONObject().put("data", out));
    }

    private static Reply detailIzin(String head, String izinId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject i = first("izin", "IzinID", izinId);
        JSONObject p = i == null ? null : peg(i.optString("PegawaiID"));
        if (isStaff(p, head)) out.put(pick(p, "Nama", "NIPBaru", "NAMA_JABAT").put("TitleIzin", i.optString("TitleIzin"))
                .put("TglMulai2", i.optString("TglIzin")).put("TglSelesai2", i.optString("TglIzin"))
                .put("AlasanIzin", i.optString("AlasanIzin")));
        return json(200, new JSONObject().put("data", out));
    }

    private static Reply approveIzin(String head, String izinId, String status) throws JSONException {
        JSONObject i = first("izin", "IzinID", izinId);
        if (i == null || !isStaff(peg(i.optString("PegawaiID")), head)) return json(403, fail());
        if (status(status) == 0) return json(400, fail());
        i.put("status", String.valueOf(status(status)));
        return json(200, ok());
    }

    private static Reply listCuti(String head) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : list("cuti", "status", "1")) {
            JSONObject p = peg(c.optString("PegawaiID"));
            if (isStaff(p, head)) out.put(pick(c, "TglPermohonan", "NoUrut", "PegawaiID", "Keterangan")
                    .put("NIPBaru", p.optString("NIPBaru")).put("Nama", p.optString("Nama"))
                    .put("JenisCuti", jenisCuti(c.optString("JenisCutiID"))).put("TglMulai2", c.optString("TglAwal")));
        }
        return json(200, new JSONObject().put("data", out));
    }

    private static JSONObject cuti(String pegId, String noUrut) throws JSONException {
        for (JSONObject c : list("cuti", "PegawaiID", pegId)) if (c.optString("NoUrut").equals(noUrut)) return c;
        return null;
    }

    private static Reply detailCuti(String pegId, String noUrut) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject c = cuti(pegId, noUrut), p = peg(pegId);
        if (c != null && p != null) out.put(pick(c, "PegawaiID", "NoUrut", "Lama", "Keterangan", "Satuan", "JenisCutiID",
                "TglAwal", "TglAkhir").put("Nama", p.optString("Nama")).put("NIPBaru", p.optString("NIPBaru"))
                .put("NamaJabatan", p.optString("NAMA_JABAT")).put("JenisCuti", jenisCuti(c.optString("JenisCutiID"))));
        return json(200, new JSONObject().put("data", out));
    }

    private static Reply aprvCuti(Map<String, String> f) throws JSONException {
        String atasan = f.getOrDefault("AtasanID", "");
        JSONObject p = peg(f.get("PegawaiID"));
        JSONObject c = p == null ? null : cuti(p.optString("PegawaiID"), f.getOrDefault("nourut", ""));
        int st = status(f.get("status"));
        if (c == null || !isStaff(p, atasan) || st == 0) return json(403, fail());
        c.put("status", String.valueOf(st)).put("AtasanID", atasan).put("AtasanNama", f.getOrDefault("AtasanNama", ""));
        return json(200, ok());
    }

    private static Reply historiIzin(String id) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject i : list("izin", "PegawaiID", id))
            out.put(pick(i, "IzinID", "TitleIzin", "TglIzin").put("Status", statusText(i.optString("status"))));
        return json(200, new JSONObject().put("data", out));
    }

    private static Reply historiCuti(String id) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : list("cuti", "PegawaiID", id))
            out.put(pick(c, "NoUrut", "Lama", "Satuan").put("JenisCuti", jenisCuti(c.optString("JenisCutiID")))
                    .put("TglMulai2", c.optString("TglAwal")).put("TglSelesai2", c.optString("TglAkhir"))
                    .put("Status", statusText(c.optString("status"))));
        return json(200, new JSONObject().put("data", out));
    }

    // ---- SKP and work journal ----

    private static Reply kegiatan(String id, String satker, String year) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject k : list("skp", "PegawaiID", id))
            if (k.optString("satker").equals(satker) && k.optString("tahun").equals(year)) l.add(k);
        return data(l, "skpid", "skpkgid", "kegiatan", "kuantitas", "satuan", "kredit", "waktu", "biaya");
    }

    private static Reply addJournal(String id, String satker, Map<String, String> f) throws JSONException {
        if (peg(id) == null) return json(400, fail());
        String jid = String.valueOf(nextId(list("journal", null, null), "journalID"));
        JSONObject j = new JSONObject().put("journalID", jid).put("PegawaiID", id).put("satker", satker);
        for (String k : new String[] {"tgl_journal", "keterangan", "jumlah_dikerjakan", "satuan", "biaya", "manfaat",
                "jamawal", "jamakhir", "skpkgid"}) j.put(k, f.getOrDefault(k, ""));
        db.getJSONArray("journal").put(j);
        return json(200, ok().put("journalID", jid));
    }

    private static Reply getJournal(String id) throws JSONException {
        List<JSONObject> l = list("journal", "PegawaiID", id);
        l.sort(Comparator.comparing((JSONObject j) -> j.optString("tgl_journal"))
                .thenComparingInt(j -> Integer.parseInt(j.optString("journalID", "0"))).reversed());
        return data(l, "journalID", "tgl_journal", "keterangan", "jumlah_dikerjakan", "satuan", "jamawal", "jamakhir", "skpkgid");
    }

    private static Reply addKomen(Map<String, String> f) throws JSONException {
        JSONObject j = first("journal", "journalID", f.getOrDefault("journalID", ""));
        JSONObject p = peg(f.get("pegawaiID"));
        if (j == null || p == null) return json(400, fail());
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        db.getJSONArray("komentar").put(new JSONObject().put("journalID", j.optString("journalID"))
                .put("PegawaiID", p.optString("PegawaiID")).put("nama", p.optString("Nama")).put("tglisi", now)
                .put("komentar", f.getOrDefault("komentar", "")));
        return json(200, ok());
    }

    private static Reply komenList(String journalId) throws JSONException {
        List<JSONObject> l = list("komentar", "journalID", journalId);
        if (l.isEmpty()) return json(200, fail());
        return data(l, "nama", "tglisi", "komentar");
    }

    // ---- photos and statistics page ----

    private static Reply foto(String name) throws java.io.IOException {
        Path file = Path.of("stubs", "foto", name.isEmpty() ? "-" : name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !Files.isRegularFile(file))
            return notFound();
        return new Reply(200, "image/png", Files.readAllBytes(file));
    }

    private static Reply statistik(String satker) throws JSONException {
        JSONObject units = db.getJSONObject("satker");
        List<String> ids = new ArrayList<>();
        for (java.util.Iterator<String> it = units.keys(); it.hasNext(); ) ids.add(it.next());
        ids.sort(null);
        StringBuilder b = new StringBuilder("<h1>Statistik Pegawai</h1>\n");
        if (satker == null) {
            b.append("<table border=\"1\">\n").append(tr("th", "Unit Kerja", "Jumlah Pegawai", ""));
            for (String id : ids) {
                int n = list("pegawai", "satkerid", id).size();
                b.append("<tr><td>").append(esc(units.getString(id))).append("</td><td>").append(n)
                 .append("</td><td><a href=\"index.php?satker=").append(esc(id)).append("\">Lihat</a></td></tr>\n");
            }
        } else {
            if (!units.has(satker)) return html(404, "Statistik Pegawai", "<h1>Unit kerja tidak ditemukan</h1>\n");
            b.append("<h2>").append(esc(units.getString(satker))).append("</h2>\n<table border=\"1\">\n")
             .append(tr("th", "Nama", "NIP"));
            for (JSONObject p : list("pegawai", "satkerid", satker)) b.append(tr("td", p.optString("Nama"), p.optString("NIPBaru")));
            b.append("</table>\n<p><a href=\"index.php\">Kembali</a></p>\n");
            return html(200, "Statistik Pegawai", b.toString());
        }
        return html(200, "Statistik Pegawai", b.append("</table>\n").toString());
    }
}
