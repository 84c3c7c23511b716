// Stand-in for the app's backend: its state, kept in memory and seeded from /backend/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Store {
    static class Cat { int id, pid; String cate_name, pic, description; }
    static class Product {
        int id, cate_id, stock, sales, is_good, green_point_num;
        double price, ot_price;
        String store_name, image, unit_name, suk, can_user_level, description;
    }
    static class Article { int id, cid; String title, content; List<String> image_input; }
    static class Addr { int id, city_id, is_default; String real_name, phone, province, city, district, street, detail; }
    static class Cart { int id, product_id, cart_num; @SerializedName("new") int fresh; }
    static class Bill { String category, title; int pm; double number; long t; }
    static class Extract { String extract_type, name, account, bank, region, branch, fail_msg; double extract_price, fee; int status; long t; }
    /** A merchant or operations-centre application. */
    static class Apply { int id, status; long t, review_time; String name, msg = "", appid = "", appsecret = "", province, city, area, street; Map<String, String> form; }
    static class User {
        int uid, level, is_verify, spread_uid;
        String phone, password, nickname, avatar, vip_name = "花粉", signDay, real_name, id_card, id_front, id_reverse;
        double now_money, green_point, exchange_point;
        List<Addr> addresses = new ArrayList<>();
        List<Cart> cart = new ArrayList<>();
        List<Integer> collect = new ArrayList<>();
        List<Bill> bills = new ArrayList<>();
        List<Extract> extracts = new ArrayList<>();
        List<Apply> audits = new ArrayList<>(), ops = new ArrayList<>();
    }
    /** An order line: a snapshot of the product at order time. */
    static class Line { String id, unique, store_name, image, suk, comment; int product_id, cart_num, refund_num; double price; }
    static class Order {
        String id, order_id, pay_type, real_name = "", phone = "", user_address = "", city = "", delivery_name, delivery_id;
        int uid, status; // -1 cancelled, 0 unpaid, 1 to ship, 2 to receive, 3 to review, 4 done
        boolean deleted;
        long t, paid_t, ship_t, take_t;
        double total_price, pay_postage, pay_price, use_money, use_green, use_exchange;
        List<Line> lines = new ArrayList<>();
    }
    /** state = the detail's refund_type: 1/2 applied (as requested), 4/5 approved, 3 refused, 6 refunded. */
    static class Refund { String id, order, reason, explain, imgs = "", refuse = ""; int uid, kind, state; boolean hidden; long t, done_t; double price; Map<String, Integer> lines = new HashMap<>(); }
    static class SeedOrder { int uid, status, address; String pay_type; int[][] lines; long t; }
    static class SeedRefund { int order, kind, state; String reason, explain; long t, done_t; }
    static class Quote { double total, postage, money, pay; int green, exchange; }
    static class Ctx { int uid; List<Integer> cartIds; String orderId; }
    static class Seed {
        double postage, free_postage, min_extract;
        String extract_fee;
        List<Cat> categories; List<Product> products; List<Article> articles; List<JsonObject> diy;
        JsonObject index, version, maker_center, pay;
        Map<String, String> cps, agreements;
        List<String> spread_banner, reasons, banks;
        List<Integer> fees;
        JsonArray regions;
        Map<String, List<String>> streets;
        List<User> users;
        List<SeedOrder> orders;
        List<SeedRefund> refunds;
    }

    static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String msg) { super(msg); this.status = status; }
    }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    final Gson gson = new Gson();
    final SecureRandom rnd = new SecureRandom();
    final String base;
    final long now0 = now();
    final Seed seed;
    final List<Order> orders = new ArrayList<>();
    final List<Refund> refunds = new ArrayList<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String[]> codes = new HashMap<>(); // phone -> {code, type, expiry}
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<String, Boolean> keys = new HashMap<>();
    final Map<String, Ctx> ctxs = new HashMap<>();
    final Map<String, String> payKeys = new HashMap<>(); // pay_key -> order id
    final Map<String, byte[]> uploads = new HashMap<>();
    /** The picture URLs the last review or refund sent. */
    List<String> lastPictures = new ArrayList<>();
    Map<String, String> lastReview = new HashMap<>();
    int seq = 100;

    Store(String base) throws IOException {
        this.base = base;
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IOException("/backend/seed.json is not on the class path");
            seed = gson.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base), Seed.class);
        }
        for (User u : seed.users) {
            for (Bill b : u.bills) b.t = at(b.t);
            for (Extract e : u.extracts) e.t = at(e.t);
        }
        for (SeedOrder so : seed.orders) {
            User u = user(so.uid);
            List<Cart> rows = new ArrayList<>();
            for (int[] l : so.lines) rows.add(cart(l[0], l[1]));
            Addr a = null;
            for (Addr x : u.addresses) if (x.id == so.address) a = x;
            Order o = newOrder(u, rows, a, so.pay_type, quote(u, rows, false, false, false), at(so.t));
            if (so.status > 0) o.paid_t = o.t + 60;
            if (so.status > 1) ship(o, o.t + 3600);
            if (so.status > 2) o.take_t = Math.min(now0, o.t + 172800);
            if (so.status > 3) for (Line l : o.lines) l.comment = "好评";
            o.status = so.status;
        }
        for (SeedRefund sr : seed.refunds) {
            Order o = orders.get(sr.order - 1);
            Refund f = newRefund(o, sr.kind, sr.reason, sr.explain, at(sr.t));
            for (Line l : o.lines) { f.lines.put(l.id, l.cart_num); l.refund_num = l.cart_num; f.price += l.price * l.cart_num; }
            f.price = r2(f.price);
            f.state = sr.state;
            f.done_t = sr.state == 6 ? at(sr.done_t) : 0;
        }
    }

    static long now() { return System.currentTimeMillis() / 1000; }
    long at(long t) { return t <= 0 ? now0 + t : t; }
    static String fmt(long t) { return TIME.format(Instant.ofEpochSecond(t)); }
    static String m(double v) { return String.format(Locale.ROOT, "%.2f", v); }
    static double r2(double v) { return Math.round(v * 100) / 100.0; }
    static boolean empty(String s) { return s == null || s.trim().isEmpty(); }
    static String nz(String s) { return s == null ? "" : s; }
    static Fail fail(String msg) { return new Fail(400, msg); }
    String hex(int bytes) { StringBuilder b = new StringBuilder(); for (int i = 0; i < bytes; i++) b.append(String.format("%02x", rnd.nextInt(256))); return b.toString(); }
    String id() { return String.valueOf(++seq); }

    User user(int uid) { for (User u : seed.users) if (u.uid == uid) return u; return null; }
    User byPhone(String phone) { for (User u : seed.users) if (u.phone.equals(phone)) return u; return null; }
    Cat cat(int id) { for (Cat c : seed.categories) if (c.id == id) return c; return null; }
    Product product(int id) {
        for (Product p : seed.products) if (p.id == id) return p;
        throw fail("商品不存在");
    }
    Cart cart(int productId, int num) { Cart c = new Cart(); c.product_id = productId; c.cart_num = num; return c; }

    Addr addr(User u, int id) {
        for (Addr a : u.addresses) if (a.id == id) return a;
        throw fail(id == 0 ? "请选择收货地址" : "收货地址不存在");
    }
    Addr defaultAddr(User u) { for (Addr a : u.addresses) if (a.is_default == 1) return a; return null; }
    void setDefault(User u, Addr a) { for (Addr x : u.addresses) x.is_default = x == a ? 1 : 0; }

    /** An order of the user, named by its order number or its internal id; cancelled and deleted ones are gone. */
    Order order(User u, String key) {
        for (Order o : orders) if (o.uid == u.uid && !o.deleted && o.status >= 0 && (o.order_id.equals(key) || o.id.equals(key))) return o;
        throw fail("订单不存在");
    }
    Order anyOrder(String key) {
        for (Order o : orders) if (o.order_id.equals(key) || o.id.equals(key)) return o;
        return null;
    }

    /** Prices for cart rows: goods, postage below the free-postage sum, then points and balance as chosen. */
    Quote quote(User u, List<Cart> rows, boolean useMoney, boolean useGreen, boolean useExchange) {
        Quote q = new Quote();
        double greenCap = 0, exchangeCap = 0;
        for (Cart c : rows) {
            Product p = product(c.product_id);
            q.total += p.price * c.cart_num;
            if ("1".equals(p.can_user_level)) greenCap += p.green_point_num * c.cart_num;
            if ("2".equals(p.can_user_level)) exchangeCap += p.green_point_num * c.cart_num;
        }
        q.total = r2(q.total);
        q.postage = q.total >= seed.free_postage ? 0 : seed.postage;
        double due = q.total + q.postage;
        if (useGreen) { q.green = (int) Math.min(Math.min(u.green_point, greenCap), due); due -= q.green; }
        if (useExchange) { q.exchange = (int) Math.min(Math.min(u.exchange_point, exchangeCap), due); due -= q.exchange; }
        if (useMoney) { q.money = r2(Math.min(u.now_money, due)); due -= q.money; }
        q.pay = Math.max(0, r2(due));
        return q;
    }

    Order newOrder(User u, List<Cart> rows, Addr a, String payType, Quote q, long t) {
        Order o = new Order();
        o.id = id();
        o.order_id = "wx" + fmt(t).replaceAll("\\D", "") + o.id;
        o.uid = u.uid;
        o.t = t;
        o.pay_type = payType;
        if (a != null) {
            o.real_name = a.real_name;
            o.phone = a.phone;
            o.city = a.city;
            o.user_address = String.join(" ", a.province, a.city, a.district, nz(a.street), a.detail).replace("  ", " ");
        }
        for (Cart c : rows) {
            Product p = product(c.product_id);
            Line l = new Line();
            l.id = id();
            l.unique = hex(8);
            l.product_id = p.id;
            l.cart_num = c.cart_num;
            l.price = p.price;
            l.store_name = p.store_name;
            l.image = p.image;
            l.suk = p.suk;
            o.lines.add(l);
        }
        o.total_price = q.total;
        o.pay_postage = q.postage;
        o.pay_price = q.pay;
        o.use_money = q.money;
        o.use_green = q.green;
        o.use_exchange = q.exchange;
        orders.add(o);
        return o;
    }

    Refund newRefund(Order o, int kind, String reason, String explain, long t) {
        Refund f = new Refund();
        f.id = "rf" + fmt(t).replaceAll("\\D", "") + id();
        f.order = o.id;
        f.uid = o.uid;
        f.kind = f.state = kind;
        f.reason = reason;
        f.explain = explain;
        f.t = t;
        refunds.add(f);
        return f;
    }

    void ship(Order o, long t) {
        o.status = 2;
        o.ship_t = t;
        o.delivery_name = "顺丰速运";
        o.delivery_id = "SF" + (1000000000L + (o.id.hashCode() & 0x7fffffff) % 9000000000L);
    }

    void bill(User u, String category, String title, int pm, double number) {
        if (number <= 0) return;
        Bill b = new Bill();
        b.category = category;
        b.title = title;
        b.pm = pm;
        b.number = r2(number);
        b.t = now();
        u.bills.add(b);
    }

    /** Income of a category, over all time (day == null) or on one local date (yyyy-MM-dd). */
    double income(User u, String category, String day) {
        double s = 0;
        for (Bill b : u.bills) if (b.pm == 1 && b.category.equals(category) && (day == null || fmt(b.t).startsWith(day))) s += b.number;
        return r2(s);
    }

    /** What the user has withdrawn, refused withdrawals (status -1) left out. */
    double extracted(User u) {
        return r2(u.extracts.stream().filter(e -> e.status != -1).mapToDouble(e -> e.extract_price).sum());
    }

    /** Finds a region node by name among the children of a tree level (JsonArray of {n, v, c}). */
    static JsonObject region(JsonElement level, String name) {
        if (level != null && level.isJsonArray() && name != null)
            for (JsonElement e : level.getAsJsonArray()) if (e.getAsJsonObject().get("n").getAsString().equals(name)) return e.getAsJsonObject();
        return null;
    }
}
