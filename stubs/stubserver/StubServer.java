// Stand-in for the app's backend (UrlCenter.BASE_URL) and the Qiniu image cloud: a small HTTP server on
// 127.0.0.1 speaking the app's wire format (shared/ref/API.md), with its state in memory (Db) and lists from seed.json.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.Db.*;

public final class StubServer {
    interface H { Object go(Req r) throws Exception; }

    final Map<String, H> routes = new HashMap<>();
    final HttpServer http;
    final String url;
    public final Db db;
    /** 收到的请求 "GET /path" 依次记下，供测试查看 */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public static StubServer start(int port) throws IOException { return new StubServer(port); }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        db = new Db(url);
        new UserApi(this);
        new ShopApi(this);
        new InfoApi(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; }));
        http.start();
    }

    /** 基址，不带结尾斜杠（UrlCenter.BASE_URL 的写法，路径以 / 开头） */
    public String url() { return url; }
    public void stop() { http.stop(0); }

    public static void main(String[] a) throws IOException {
        System.out.println("stub server at " + start(a.length > 0 ? Integer.parseInt(a[0]) : 8080).url());
    }

    // ---------- 测试用 ----------
    /** 最近发给该号码的短信验证码 */
    public String lastCode(String mobile) { synchronized (db) { return db.codes.get(mobile); } }
    public Db.User user(String mobile) { synchronized (db) { return db.byMobile(mobile); } }
    /** 已付款的订单全部发货 */
    public void ship() { synchronized (db) { for (Db.User u : db.users) ShopApi.ship(u, 0); } }
    /** 新版本号与是否强制，供下载更新 */
    public void setUpdate(String version, int forced) { synchronized (db) { put(db.cfg.getAsJsonObject("update"), "version", version, "forcedUpdate", forced); } }

    // ---------- 请求 ----------
    static final class Req {
        final Db db;
        final String path;
        final Map<String, String> p = new HashMap<>(), names = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JsonObject json = new JsonObject();
        String[] seg = {};
        final byte[] body;
        final String token;

        Req(Db db, HttpExchange x) throws IOException {
            this.db = db;
            path = x.getRequestURI().getPath();
            token = x.getRequestHeaders().getFirst("token");
            form(x.getRequestURI().getRawQuery());
            body = readAll(x.getRequestBody());
            String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (ct.contains("json") && body.length > 0) json = JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject();
            else if (ct.contains("multipart")) multipart(body, ct);
            else if (ct.contains("urlencoded") || ct.equals("null")) form(new String(body, UTF_8));
        }

        void form(String q) throws UnsupportedEncodingException {
            if (q != null && !q.isEmpty()) for (String kv : q.split("&")) {
                int e = kv.indexOf('=');
                if (e > 0) p.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
            }
        }

        void multipart(byte[] body, String ct) {
            String s = new String(body, ISO_8859_1);
            for (String part : s.split(Pattern.quote("--" + ct.replaceAll(".*boundary=\"?([^\";]*).*", "$1")))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher m = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
                if (h < 0 || !m.find() || m.start() > h) continue;
                byte[] v = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
                if (m.group(3) != null) { files.put(m.group(1), v); names.put(m.group(1), m.group(3)); }
                else p.put(m.group(1), new String(v, UTF_8));
            }
        }

        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int i(String k) { try { return (int) Double.parseDouble(s(k)); } catch (Exception e) { return 0; } }
        double d(String k) { try { return Double.parseDouble(s(k)); } catch (Exception e) { return 0; } }
        int j(String k) { return Db.i(json, k); }
        Db.User opt() { return token == null ? null : db.tokens.get(token); }
        /** 需登录的接口：无有效 token 时回 401 */
        Db.User user() {
            Db.User u = opt();
            if (u == null) throw new Fail("请登录", "401");
            return u;
        }
    }

    /** 成功回答并带 message */
    static final class Msg {
        final String msg;
        final Object data;
        Msg(String msg, Object data) { this.msg = msg; this.data = data; }
    }

    // ---------- 分发 ----------
    void serve(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath(), q = x.getRequestURI().getRawQuery(), up = path.replaceFirst("^/qiniu/upload", "");
            calls.add(x.getRequestMethod() + " " + path + (q == null ? "" : "?" + q));
            Req r = new Req(db, x);
            synchronized (db) {
                if (path.startsWith("/img/")) send(x, 200, "image/png", png(path.hashCode()));
                else if (path.startsWith("/files/")) {
                    byte[] f = db.files.get(path.substring(7));
                    send(x, f == null ? 404 : 200, path.matches(".*\\.(png|PNG)") ? "image/png" : "image/jpeg", f == null ? new byte[0] : f);
                } else if (path.startsWith("/download/")) send(x, 200, "application/vnd.android.package-archive", apk());
                else if (path.startsWith("/h5/")) send(x, 200, "text/html;charset=utf-8", InfoApi.h5(this, r).getBytes(UTF_8));
                else if (x.getRequestMethod().equals("POST") && up.matches("/?|/(mkblk|bput|mkfile)/.*")) qiniu(x, r, up.split("/"));
                else api(x, r, path);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    void api(HttpExchange x, Req r, String path) throws IOException {
        H h = routes.get(path);
        if (h == null) for (Map.Entry<String, H> e : routes.entrySet())
            if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) { h = e.getValue(); r.seg = path.substring(e.getKey().length()).split("/"); }
        if (h == null) { send(x, 404, "text/plain", "no such path".getBytes(UTF_8)); return; }
        JsonObject env;
        try {
            Object res = h.go(r);
            Msg m = res instanceof Msg ? (Msg) res : new Msg("", res);
            env = o("success", true, "status", "200", "message", m.msg, "data", m.data);
        } catch (Fail f) {
            env = o("success", false, "status", f.status, "message", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            env = o("success", false, "status", "500", "message", String.valueOf(e));
        }
        send(x, 200, "application/json;charset=utf-8", env.toString().getBytes(UTF_8));
    }

    /** 回答；支持 Range（bytes=a- 或 a-b）与 HEAD，供下载器续传和分段 */
    static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.getResponseHeaders().set("Accept-Ranges", "bytes");
        x.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(x.getRequestHeaders().getFirst("Range")));
        if (code == 200 && m.matches()) {
            int from = Math.min(b.length, Integer.parseInt(m.group(1))), to = m.group(2).isEmpty() ? b.length - 1 : Math.min(b.length - 1, Integer.parseInt(m.group(2)));
            x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
            b = Arrays.copyOfRange(b, from, Math.max(from, to + 1));
            code = 206;
        }
        boolean head = x.getRequestMethod().equals("HEAD");
        if (head) x.getResponseHeaders().set("Content-Length", "" + b.length);
        x.sendResponseHeaders(code, head || b.length == 0 ? -1 : b.length);
        if (!head && b.length > 0) try (OutputStream o = x.getResponseBody()) { o.write(b); }
        x.close();
    }

    /** 七牛上传：表单（token、key、file）或分片（mkblk、bput、mkfile，头 Authorization: UpToken），回 {"key","hash"}，文件在 /files/<key> */
    void qiniu(HttpExchange x, Req r, String[] p) throws IOException {
        String tk = p.length < 2 ? r.s("token") : String.valueOf(x.getRequestHeaders().getFirst("Authorization")).replace("UpToken ", ""), key = r.s("key");
        byte[] f = r.files.get("file");
        boolean ok;
        // Accepts only tokens this stub handed out and checks just the deadline field in the JSON
        // after the last colon, whereas Qiniu also verifies the signature part of an upload token
        // against the account's secret key.
        try { ok = db.upTokens.contains(tk) && d(JsonParser.parseString(new String(Base64.getDecoder().decode(tk.substring(tk.lastIndexOf(':') + 1)), UTF_8)).getAsJsonObject(), "deadline") > System.currentTimeMillis() / 1000; }
        catch (Exception e) { ok = false; }
        if (!ok) { send(x, 401, "application/json", o("error", "bad token").toString().getBytes(UTF_8)); return; }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        CRC32 c = new CRC32();
        if (p.length > 2 && !p[1].equals("mkfile")) {
            // The block size in the mkblk path and the chunk offset in the bput path are both
            // ignored, so each body is simply appended to the stored context. Qiniu places a bput
            // chunk at the offset named in its path. The context here is just "ctx" plus a
            // counter.
            String ctx = p[1].equals("mkblk") ? "ctx" + ++db.seq : p[2];
            b.write(db.files.getOrDefault(ctx, new byte[0]));
            b.write(r.body);
            db.files.put(ctx, b.toByteArray());
            c.update(r.body);
            send(x, 200, "application/json", o("ctx", ctx, "checksum", "", "crc32", c.getValue(), "offset", b.size(), "host", url).toString().getBytes(UTF_8));
            return;
        }
        if (p.length > 2) {
            // The file size segment of the mkfile path is ignored. The result is the named
            // contexts joined in order, and a context that is not found adds nothing instead of
            // failing.
            for (String ctx : new String(r.body, UTF_8).split(",")) b.write(db.files.getOrDefault(ctx, new byte[0]));
            f = b.toByteArray();
            int k = Arrays.asList(p).indexOf("key");
            key = k > 0 ? new String(Base64.getUrlDecoder().decode(p[k + 1]), UTF_8) : "";
        }
        if (f == null) { send(x, 400, "application/json", o("error", "file not specified").toString().getBytes(UTF_8)); return; }
        // With no key given, this stub stores the file under "auto/" plus a counter, while Qiniu
        // by default uses the file's hash as its key.
        if (key.isEmpty()) key = "auto/" + ++db.seq;
        db.files.put(key, f);
        c.update(f);
        // The returned hash is "Fh", then the CRC32 in hex, then the byte length. Qiniu's hash is
        // its SHA1-based etag, so clients comparing hashes will not see matching values here.
        send(x, 200, "application/json", o("key", key, "hash", "Fh" + Long.toHexString(c.getValue()) + f.length).toString().getBytes(UTF_8));
    }

    /** 纯色 PNG（48x48，颜色由路径定），手写编码 */
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < 48; y++) {
            raw.write(0);
            for (int x = 0; x < 48; x++) { raw.write(rgb >> 16 | 0x40); raw.write(rgb >> 8 | 0x40); raw.write(rgb | 0x40); }
        }
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(d, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(48).putInt(48).put(new byte[]{8, 2, 0, 0, 0}).array());
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream dz = new DeflaterOutputStream(z)) { raw.writeTo(dz); }
        chunk(d, "IDAT", z.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(DataOutputStream d, String type, byte[] b) throws IOException {
        CRC32 c = new CRC32();
        c.update(type.getBytes(ISO_8859_1));
        c.update(b);
        d.writeInt(b.length);
        d.writeBytes(type);
        d.write(b);
        d.writeInt((int) c.getValue());
    }

    /** 更新包：一个写着版本号的 zip */
    byte[] apk() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("version.txt"));
            z.write(s(db.cfg.getAsJsonObject("update"), "version").getBytes(UTF_8));
        }
        return b.toByteArray();
    }
}
