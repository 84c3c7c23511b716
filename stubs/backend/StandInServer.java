// Stand-in for the app's backend (EasyHttp/RequestServer host): a small HTTP server on 127.0.0.1 that answers
// every route the app sends with {status, msg, data}, keeps its state in memory (Store) and serves
// generated PNGs under img/ and uploaded files under uploads/.
package backend;

import com.garlevo.spendfunlife.utils.CodeCreator;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {
    interface H { Object run(Req r) throws Exception; }

    /** A route: public or user-scoped, list- or object-shaped data, and the name of its path variable. */
    static final class Route {
        final boolean pub, list; final String var; final H h;
        Route(boolean pub, boolean list, String var, H h) { this.pub = pub; this.list = list; this.var = var; this.h = h; }
    }

    /** One request: query, form, multipart and JSON parameters merged, keyed case-blind without '_'. */
    static final class Req {
        final Map<String, JsonElement> p = new HashMap<>();
        Store.User user;
        String msg = "成功", fileName;
        byte[] file;

        static String norm(String k) { return k.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", ""); }
        void put(String k, JsonElement v) {
            JsonElement old = p.get(norm(k));
            if (old == null) { p.put(norm(k), v); return; }
            JsonArray a = old.isJsonArray() ? old.getAsJsonArray() : new JsonArray();
            if (!old.isJsonArray()) a.add(old);
            a.add(v);
            p.put(norm(k), a);
        }
        JsonElement e(String k) { return p.get(norm(k)); }
        String s(String k) { return str(e(k)); }
        String s(String k, String def) { String v = s(k); return v == null ? def : v.trim(); }
        int i(String k) { return num(s(k)); }
        /** Values of a repeated key, a JSON array or a comma list. */
        List<String> list(String k) {
            List<String> out = new ArrayList<>();
            JsonElement v = e(k);
            if (v == null || v.isJsonNull()) return out;
            for (JsonElement x : v.isJsonArray() ? v.getAsJsonArray() : single(v))
                for (String s : str(x).split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
            return out;
        }
        private static JsonArray single(JsonElement v) { JsonArray a = new JsonArray(); a.add(v); return a; }
        static String str(JsonElement v) { return v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString(); }
        static int num(String s) {
            try { return s == null ? 0 : (int) Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return 0; }
        }
        /** A key of a nested JSON object, matched the same way. */
        static String str(JsonObject o, String k) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) if (norm(e.getKey()).equals(norm(k))) return str(e.getValue());
            return null;
        }
    }

    static final Gson GSON = new Gson();
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    final Store store;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store(baseUrl());
        Routes.register(this, store);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stand-in-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The last SMS code issued for a phone (null if none), as printed on the console. */
    public String lastCode(String phone) { synchronized (store) { return store.lastCodes.get(phone); } }

    /** The picture URLs the last review or refund sent (the app shows neither back). */
    public List<String> lastPictures() { synchronized (store) { return store.lastPictures; } }

    /** A field the last shop application sent (the app shows them not back), null if it sent none. */
    public String lastReview(String field) {
        synchronized (store) {
            for (Map.Entry<String, String> e : store.lastReview.entrySet()) if (Req.norm(e.getKey()).equals(Req.norm(field))) return e.getValue();
            return null;
        }
    }

    /** Test hook standing in for a new release: the version the stand-in reports from now on. */
    public void release(String version) { synchronized (store) { store.seed.version.addProperty("version", version); } }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    /** Registers a route; flags: 'p' public, 'l' list-shaped data. A trailing {name} is a path variable. */
    void on(String path, String flags, H h) {
        int v = path.indexOf('{');
        String var = v < 0 ? null : path.substring(v + 1, path.length() - 1);
        routes.put(v < 0 ? path : path.substring(0, v), new Route(flags.contains("p"), flags.contains("l"), var, h));
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = URLDecoder.decode(x.getRequestURI().getRawPath(), UTF_8).replaceAll("^/+", "");
            byte[] file;
            synchronized (store) { file = path.startsWith("uploads/") ? store.uploads.get(path.substring(8)) : null; }
            if (path.startsWith("img/")) file = png(path);
            if (file != null) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(x, 200, type == null ? "application/octet-stream" : type, file);
                return;
            }
            Route rt = routes.get(path);
            String var = null;
            if (rt == null) {
                int k = path.lastIndexOf('/') + 1;
                rt = routes.get(path.substring(0, k));
                if (rt != null && rt.var != null) var = path.substring(k); else rt = null;
            }
            if (rt == null) {
                send(x, 404, "application/json; charset=utf-8", env(404, "接口不存在", new JsonObject()).getBytes(UTF_8));
                return;
            }
            Req r = parse(x);
            if (var != null && (!var.isEmpty() && !var.equals("null") || r.e(rt.var) == null)) r.p.put(Req.norm(rt.var), new JsonPrimitive(var));
            String auth = x.getRequestHeaders().getFirst("Authori-zation");
            String token = auth == null ? "" : auth.replaceFirst("^Bearer\\s*", "");
            send(x, 200, "application/json; charset=utf-8", call(rt, r, token).getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 200, "application/json; charset=utf-8", env(500, "服务器错误: " + e, new JsonObject()).getBytes(UTF_8));
        } finally {
            x.close();
        }
    }

    private String call(Route rt, Req r, String token) throws Exception {
        JsonElement none = rt.list ? new JsonArray() : new JsonObject();
        synchronized (store) {
            Integer uid = store.tokens.get(token);
            r.user = uid == null ? null : store.user(uid);
            if (!rt.pub && r.user == null) return env(410000, "登录已过期，请重新登录", none);
            try {
                Object data = rt.h.run(r);
                return env(200, r.msg, data);
            } catch (Store.Fail f) {
                return env(f.status, f.getMessage(), none);
            }
        }
    }

    private static String env(int status, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o.toString();
    }

    private static Req parse(HttpExchange x) throws IOException {
        Req r = new Req();
        form(r, x.getRequestURI().getRawQuery());
        byte[] body = x.getRequestBody().readAllBytes();
        String text = new String(body, UTF_8).trim();
        if (body.length > 2 && body[0] == '-' && body[1] == '-') multipart(r, new String(body, ISO_8859_1));
        else if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) r.put(e.getKey(), e.getValue());
        } else form(r, text);
        return r;
    }

    private static void form(Req r, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) r.put(URLDecoder.decode(kv.substring(0, eq), UTF_8), new JsonPrimitive(URLDecoder.decode(kv.substring(eq + 1), UTF_8)));
        }
    }

    /** multipart/form-data, read 1:1 as ISO-8859-1 so file bytes survive; the first line is the delimiter. */
    private static void multipart(Req r, String s) {
        String delim = s.substring(0, s.indexOf("\r\n"));
        for (String part : s.split(Pattern.quote(delim))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), val = part.substring(h + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName == null) r.put(name, new JsonPrimitive(new String(val.getBytes(ISO_8859_1), UTF_8)));
            else if (r.file == null) { r.file = val.getBytes(ISO_8859_1); r.fileName = URLDecoder.decode(new String(fileName.getBytes(ISO_8859_1), UTF_8), UTF_8); }
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
    }

    /** The text of a user's invite QR code: the H5 host with the user's id as the referrer (register's spread). */
    public static String shareCode(int uid) { return "http://h5.app.example/?spread=" + uid; }

    /** The share link of a product: its H5 page, as GoodDetailActivity loads it. */
    public static String productLink(int id) { return "http://h5.app.example/pages/goods_details/index?id=" + id; }

    /**
     * A small generated PNG per name: qr_u{uid} a real QR code of that user's invite text, qr_p{id} one of that
     * product's share link (6 px a module, 4 of margin), else a flat colour (wide for banners).
     */
    private byte[] png(String path) throws IOException {
        synchronized (images) {
            byte[] b = images.get(path);
            if (b != null) return b;
            Matcher u = Pattern.compile("img/qr_([up])(\\d+)\\.png").matcher(path);
            int id = u.matches() ? Integer.parseInt(u.group(2)) : 0;
            boolean[][] m = id > 0 ? CodeCreator.createQRCodeModules(u.group(1).equals("u") ? shareCode(id) : productLink(id), "UTF-8", "M") : null;
            BufferedImage img;
            if (m != null) {
                img = new BufferedImage((m.length + 8) * 6, (m.length + 8) * 6, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < img.getHeight(); y++)
                    for (int x = 0; x < img.getWidth(); x++) {
                        int mx = x / 6 - 4, my = y / 6 - 4;
                        img.setRGB(x, y, mx >= 0 && my >= 0 && mx < m.length && my < m.length && m[my][mx] ? 0 : 0xffffff);
                    }
            } else {
                boolean wide = path.contains("banner") || path.contains("bg_");
                img = new BufferedImage(wide ? 750 : 300, wide ? 360 : 300, BufferedImage.TYPE_INT_RGB);
                int colour = 0x606060 + (path.hashCode() & 0x7f7f7f);
                for (int y = 0; y < img.getHeight(); y++)
                    for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, colour);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            b = out.toByteArray();
            images.put(path, b);
            return b;
        }
    }
}
