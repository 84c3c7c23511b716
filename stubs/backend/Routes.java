// Stand-in for the app's backend: the route handlers (the paths the app sends and the reply shapes it reads).
package backend;

import backend.StandInServer.Req;
import backend.Store.Addr;
import backend.Store.Apply;
import backend.Store.Article;
import backend.Store.Bill;
import backend.Store.Cart;
import backend.Store.Cat;
import backend.Store.Ctx;
import backend.Store.Extract;
import backend.Store.Line;
import backend.Store.Order;
import backend.Store.Product;
import backend.Store.Quote;
import backend.Store.Refund;
import backend.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import static backend.Store.empty;
import static backend.Store.fail;
import static backend.Store.fmt;
import static backend.Store.m;
import static backend.Store.now;
import static backend.Store.nz;
import static backend.Store.r2;

final class Routes {
    private static final String PHONE = "1\\d{10}";
    private static final String[] TITLES = {"未支付", "待发货", "待收货", "待评价", "已完成"};
    private final Store s;

    private Routes(Store s) { this.s = s; }

    /** Builds a JSON object from key/value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            j.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : StandInServer.GSON.toJsonTree(v));
        }
        return j;
    }

    static <T, R> List<R> map(List<T> l, Function<T, R> f) { return l.stream().map(f).collect(Collectors.toList()); }

    /** page (from 1) and limit of a list. */
    static <T> List<T> page(Req r, List<T> l, int limit) {
        if (r.i("limit") > 0) limit = r.i("limit");
        int from = (Math.max(1, r.i("page")) - 1) * limit;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + limit)));
    }

    static String need(Req r, String key, String msg) {
        String v = r.s(key, "");
        if (v.isEmpty()) throw fail(msg);
        return v;
    }

    static void register(StandInServer srv, Store s) {
        Routes x = new Routes(s);
        x.auth(srv);
        x.home(srv);
        x.cart(srv);
        x.checkout(srv);
        x.orders(srv);
        x.address(srv);
        x.refunds(srv);
        x.user(srv);
        x.money(srv);
        x.merchant(srv);
    }

    // ---- login, register, codes, agreements
    private void auth(StandInServer srv) {
        srv.on("api/verify_code", "p", r -> {
            String key = s.hex(16);
            s.keys.put(key, true);
            return o("key", key);
        });
        srv.on("api/register/verify", "p", r -> {
            String phone = r.s("phone", ""), type = r.s("type", "");
            if (!phone.matches(PHONE)) throw fail("请输入正确的手机号");
            if (!s.keys.containsKey(r.s("key", ""))) throw fail("验证码标识无效，请刷新后重试");
            if (type.equals("0") == (s.byPhone(phone) != null)) throw fail(type.equals("0") ? "该手机号已注册" : "该手机号未注册");
            String code = String.format("%06d", s.rnd.nextInt(1000000));
            s.codes.put(phone, new String[]{code, type, String.valueOf(now() + 600)});
            s.lastCodes.put(phone, code);
            System.out.println("[sms] " + phone + " " + code);
            r.msg = "验证码已发送";
            return o();
        });
        srv.on("api/login", "p", r -> {
            User u = s.byPhone(r.s("account", ""));
            if (u == null || !u.password.equals(r.s("password", ""))) throw fail("账号或密码错误");
            return session(r, u);
        });
        srv.on("api/login/mobile", "p", r -> {
            String phone = r.s("phone", "");
            User u = s.byPhone(phone);
            if (u == null) throw fail("该手机号未注册");
            code(phone, "login", r.s("captcha", ""));
            return session(r, u);
        });
        srv.on("api/register", "p", r -> {
            String phone = r.s("account", ""), spread = r.s("spread", "");
            if (!phone.matches(PHONE)) throw fail("请输入正确的手机号");
            if (s.byPhone(phone) != null) throw fail("该手机号已注册");
            String pw = password(r);
            User byPhone = s.byPhone(spread);
            User ref = spread.isEmpty() ? null : byPhone != null ? byPhone : s.user(Req.num(spread));
            if (!spread.isEmpty() && ref == null) throw fail("推荐人不存在");
            code(phone, "0", r.s("captcha", ""));
            User u = new User();
            for (User o : s.seed.users) u.uid = Math.max(u.uid, o.uid + 1);
            u.phone = phone;
            u.password = pw;
            u.nickname = "用户" + phone.substring(7);
            u.avatar = s.base + "img/avatar.png";
            u.spread_uid = ref == null ? 0 : ref.uid;
            s.seed.users.add(u);
            r.msg = "注册成功";
            return o();
        });
        srv.on("api/register/reset", "p", r -> {
            User u = s.byPhone(r.s("account", ""));
            if (u == null) throw fail("该手机号未注册");
            String pw = password(r);
            code(u.phone, "reset", r.s("captcha", ""));
            u.password = pw;
            r.msg = "密码修改成功";
            return o();
        });
        srv.on("api/user/cancel", "", r -> {
            if (!r.user.phone.equals(r.s("phone", ""))) throw fail("手机号与当前账号不符");
            code(r.user.phone, "cancel", r.s("captcha", ""));
            s.seed.users.remove(r.user);
            s.tokens.values().removeIf(uid -> uid == r.user.uid);
            r.msg = "账号已注销";
            return o();
        });
        srv.on("api/agreement", "p", r -> o("content", s.seed.agreements.getOrDefault(String.valueOf(r.i("type")), s.seed.agreements.get("4"))));
    }

    private String password(Req r) {
        String pw = r.s("password", "");
        if (pw.length() < 6 || pw.length() > 16) throw fail("密码长度须为6-16位");
        return pw;
    }

    /** Checks and uses up the SMS code issued for (phone, type). */
    private void code(String phone, String type, String code) {
        if (code.isEmpty()) throw fail("请输入验证码");
        String[] c = s.codes.get(phone);
        if (c == null || !c[1].equals(type) || Long.parseLong(c[2]) < now()) throw fail("验证码已失效，请重新获取");
        if (!c[0].equals(code)) throw fail("验证码错误");
        s.codes.remove(phone);
    }

    private JsonObject session(Req r, User u) {
        String token = s.hex(24);
        s.tokens.put(token, u.uid);
        r.msg = "登录成功";
        return o("token", token, "uid", u.uid, "phone", u.phone, "nickname", u.nickname);
    }

    // ---- home, products, categories, articles
    private JsonObject product(Product p) {
        return o("id", p.id, "store_name", p.store_name, "image", p.image, "price", m(p.price), "ot_price", m(p.ot_price),
                "sales", String.valueOf(p.sales), "unit_name", p.unit_name, "green_point_num", String.valueOf(p.green_point_num),
                "cate_id", String.valueOf(p.cate_id), "stock", p.stock, "spec_type", 0, "recommend_image", p.image, "is_vip", 0,
                "vip_price", 0, "is_virtual", 0, "presale", 0, "custom_form", "", "virtual_type", 0, "description", p.description,
                "cart_button", 1, "checkCoupon", false, "activity", new JsonArray(), "couponId", new JsonArray());
    }

    private List<Cat> cats(int pid) { return s.seed.categories.stream().filter(c -> c.pid == pid).collect(Collectors.toList()); }

    private void home(StandInServer srv) {
        srv.on("api/index", "p", r -> o("banner", s.seed.index.get("banner"), "button", s.seed.index.get("button"),
                "goodsList", s.seed.products.stream().filter(p -> p.is_good == 1).limit(4)
                        .map(p -> o("id", p.id, "image", p.image, "price", m(p.price), "store_name", p.store_name)).collect(Collectors.toList()),
                "category", map(cats(0), c -> o("id", c.id, "cate_name", c.cate_name))));
        srv.on("api/index_bottom", "p", r -> {
            List<Cat> top = cats(0);
            List<JsonObject> goods = new ArrayList<>();
            for (Product p : s.seed.products) if (s.cat(p.cate_id).pid == top.get(0).id && goods.size() < 10) goods.add(product(p));
            return o("category", map(top, c -> o("id", c.id, "pid", c.pid, "cate_name", c.cate_name, "description", c.description, "pic", c.pic)),
                    "goodsList", goods);
        });
        srv.on("api/products", "pl", r -> {
            int sid = r.i("sid"), cid = r.i("cid");
            String kw = r.s("keyword", "").toLowerCase(), po = r.s("priceOrder", ""), so = r.s("salesOrder", "");
            List<Product> l = new ArrayList<>();
            for (Product p : s.seed.products) {
                int parent = s.cat(p.cate_id).pid;
                if (sid > 0 && p.cate_id != sid && parent != sid || cid > 0 && p.cate_id != cid && parent != cid) continue;
                if (!p.store_name.toLowerCase().contains(kw) || r.i("is_good") == 1 && p.is_good != 1) continue;
                l.add(p);
            }
            Comparator<Product> c = !po.isEmpty() ? Comparator.comparingDouble(p -> p.price)
                    : !so.isEmpty() ? Comparator.comparingInt(p -> p.sales) : r.i("news") == 1 ? Comparator.comparingInt(p -> -p.id) : null;
            if (c != null) l.sort("desc".equals(po.isEmpty() ? so : po) ? c.reversed() : c);
            return map(page(r, l, 10), this::product);
        });
        srv.on("api/cps_link", "p", r -> {
            String url = s.seed.cps.get(r.s("type", ""));
            if (url == null) throw fail("活动不存在");
            return o("data", o("long_h5", url));
        });
        srv.on("api/diy", "p", r -> {
            for (JsonObject d : s.seed.diy) {
                if (d.get("id").getAsInt() != r.i("id")) continue;
                List<Product> l = new ArrayList<>();
                for (JsonElement id : d.getAsJsonArray("products")) l.add(s.product(id.getAsInt()));
                return o("name", d.get("name"), "swiperBg", d.get("swiperBg"), "goodList", map(page(r, l, 10), p -> o("id", p.id,
                        "store_name", p.store_name, "price", m(p.price), "ot_price", m(p.ot_price), "green_point_num", String.valueOf(p.green_point_num), "image", p.image)));
            }
            throw fail("专题不存在");
        });
        srv.on("api/category", "pl", r -> map(cats(0), c -> o("id", c.id, "cate_name", c.cate_name, "pic", c.pic,
                "children", map(cats(c.id), k -> o("id", k.id, "cate_name", k.cate_name, "pic", k.pic)))));
        srv.on("api/article/detail", "p", r -> {
            for (Article a : s.seed.articles) if (a.id == r.i("id")) return o("id", a.id, "title", a.title, "image_input", a.image_input, "content", a.content);
            throw fail("文章不存在");
        });
        srv.on("api/article/list", "pl", r -> s.seed.articles.stream().filter(a -> a.cid == r.i("cid"))
                .map(a -> o("id", a.id, "title", a.title, "image_input", a.image_input)).collect(Collectors.toList()));
        srv.on("api/product/share", "p", r -> {
            Product p = s.product(r.i("id"));
            return o("code", s.base + "img/qr_p" + p.id + ".png", "data", o("store_name", p.store_name, "price", m(p.price), "ot_price", m(p.ot_price), "image", p.image));
        });
        srv.on("api/version", "p", r -> s.seed.version);
        srv.on("api/user/sign", "", r -> {
            String day = LocalDate.now().toString();
            if (day.equals(r.user.signDay)) throw fail("今日已签到");
            r.user.signDay = day;
            r.user.green_point += 1;
            s.bill(r.user, "green_point", "每日签到", 1, 1);
            r.msg = "签到成功，获得1花米";
            return o();
        });
    }

    // ---- cart (rows with new=1 are "buy now" rows and are not listed)
    private Cart row(User u, int id) {
        for (Cart c : u.cart) if (c.id == id) return c;
        throw fail("购物车商品不存在");
    }

    private JsonObject productInfo(Product p, Object... more) {
        JsonObject j = o("image", p.image, "store_name", p.store_name, "stock", p.stock, "attrInfo", o("suk", p.suk, "price", m(p.price)));
        o(more).entrySet().forEach(e -> j.add(e.getKey(), e.getValue()));
        return j;
    }

    private void cart(StandInServer srv) {
        srv.on("api/cart/list", "", r -> {
            List<Cart> l = new ArrayList<>();
            for (int i = r.user.cart.size() - 1; i >= 0; i--) if (r.user.cart.get(i).fresh == 0) l.add(r.user.cart.get(i));
            return o("valid", map(page(r, l, 20), c -> o("id", c.id, "product_id", c.product_id, "cart_num", c.cart_num,
                    "productInfo", productInfo(s.product(c.product_id)))), "invalid", new JsonArray());
        });
        srv.on("api/cart/num", "", r -> {
            Cart c = row(r.user, r.i("id"));
            int n = r.i("number");
            if (n < 1) throw fail("商品数量不能小于1");
            if (n > s.product(c.product_id).stock) throw fail("该商品库存不足");
            c.cart_num = n;
            r.msg = "修改成功";
            return o();
        });
        srv.on("api/cart/del", "", r -> {
            List<Cart> gone = new ArrayList<>();
            for (String id : r.list("ids")) gone.add(row(r.user, Req.num(id)));
            if (gone.isEmpty()) throw fail("请选择要删除的商品");
            r.user.cart.removeAll(gone);
            r.msg = "删除成功";
            return o();
        });
    }

    // ---- checkout and payment
    private List<Cart> rows(User u, List<Integer> ids) {
        if (ids.isEmpty()) throw fail("请选择商品");
        return map(ids, id -> row(u, id));
    }

    private Ctx ctx(Req r) {
        Ctx c = s.ctxs.get(r.s("orderKey", ""));
        if (c == null || c.uid != r.user.uid) throw fail("订单已过期，请刷新当前页面");
        return c;
    }

    private Quote quote(Req r, List<Cart> rows) {
        if (r.i("addressId") != 0) s.addr(r.user, r.i("addressId"));
        return s.quote(r.user, rows, r.i("use_now_money") == 1, r.i("use_green_point") == 1, r.i("use_exchange_point") == 1);
    }

    private List<Cart> valid(List<Cart> rows) {
        return rows.stream().filter(c -> s.product(c.product_id).stock >= c.cart_num).collect(Collectors.toList());
    }

    private JsonObject payResult(Order o) {
        if (o.status != 0) return o();
        if (o.pay_type.equals("weixin")) {
            // The prepay id is made up here from random hex. WeChat Pay issues a prepay id only
            // from its own order API, so this jsConfig cannot start a real WeChat payment.
            String nonce = s.hex(16), ts = String.valueOf(now()), prepay = "wx" + s.hex(14);
            return o("jsConfig", o("appid", s.seed.pay.get("wx_appid"), "partnerid", s.seed.pay.get("wx_partner"), "prepayid", prepay,
                    "noncestr", nonce, "timestamp", ts, "sign", sign(prepay + nonce + ts)));
        }
        String key = s.hex(16);
        s.payKeys.put(key, o.id);
        return o("pay_key", key);
    }

    /** The stand-in's own signature over a payment request (a digest, not the payment providers' RSA). */
    private String sign(String text) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest((text + s.base).getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String payLabel(Order o) {
        return o.status > 0 && o.pay_price == 0 ? "余额支付" : o.pay_type.equals("weixin") ? "微信支付" : "支付宝支付";
    }

    private void checkout(StandInServer srv) {
        srv.on("api/order/confirm", "", r -> {
            Addr a = r.i("addressId") > 0 ? s.addr(r.user, r.i("addressId")) : s.defaultAddr(r.user);
            List<Integer> ids = map(r.list("cartId"), Req::num);
            List<Cart> rows = rows(r.user, ids);
            Ctx c = new Ctx();
            c.uid = r.user.uid;
            c.cartIds = ids;
            String key = s.hex(16);
            s.ctxs.put(key, c);
            return o("orderKey", key, "addressInfo", a == null ? null : address(a), "valid_count", valid(rows).size(),
                    "ali_pay_status", true, "pay_weixin_open", 1, "cartInfo", map(rows, k -> {
                        Product p = s.product(k.product_id);
                        return o("cart_num", k.cart_num, "is_valid", p.stock >= k.cart_num ? 1 : 0,
                                "productInfo", productInfo(p, "can_user_level", nz(p.can_user_level)));
                    }));
        });
        srv.on("api/order/computed/{orderKey}", "", r -> {
            Ctx c = ctx(r);
            if (c.orderId != null) throw fail("订单已生成");
            Quote q = quote(r, valid(rows(r.user, c.cartIds)));
            return o("status", "NONE", "result", o("total_price", m(q.total), "pay_price", q.pay, "pay_postage", (int) q.postage,
                    "coupon_price", 0, "deduction_price", q.green + q.exchange, "usedIntegral", q.green + q.exchange,
                    "SurplusIntegral", (int) (r.user.green_point + r.user.exchange_point) - q.green - q.exchange,
                    "storePostageDiscount", 0, "isStoreFreePostage", q.postage == 0, "storeFreePostage", (int) s.seed.free_postage));
        });
        srv.on("api/order/create/{orderKey}", "", r -> {
            Ctx c = ctx(r);
            User u = r.user;
            if (c.orderId == null) { // a replayed create answers with the order it made
                Addr a = s.addr(u, r.i("addressId"));
                String pt = r.s("payType", "");
                if (!pt.equals("alipay") && !pt.equals("weixin")) throw fail("暂不支持此支付方式");
                List<Cart> rows = valid(rows(u, c.cartIds));
                if (rows.isEmpty()) throw fail("商品库存不足");
                Quote q = quote(r, rows);
                Order o = s.newOrder(u, rows, a, pt, q, now());
                for (Cart k : rows) { Product p = s.product(k.product_id); p.stock -= k.cart_num; p.sales += k.cart_num; }
                u.cart.removeAll(rows);
                u.now_money = r2(u.now_money - q.money);
                u.green_point -= q.green;
                u.exchange_point -= q.exchange;
                s.bill(u, "now_money", "购买商品", 0, q.money);
                s.bill(u, "green_point", "购买商品抵扣", 0, q.green);
                s.bill(u, "exchange_point", "购买商品抵扣", 0, q.exchange);
                if (q.pay == 0) { o.status = 1; o.paid_t = now(); }
                c.orderId = o.id;
            }
            Order o = s.order(u, c.orderId);
            r.msg = o.status > 0 ? "支付成功" : "订单创建成功";
            return o("order", o("id", o.id, "order_id", o.order_id, "pay_price", m(o.pay_price)), "result", payResult(o));
        });
        srv.on("api/order/alipay", "", r -> {
            String id = s.payKeys.get(r.s("pay_key", ""));
            Order o = s.order(r.user, id == null ? "" : id);
            if (o.status != 0) throw fail("订单已支付");
            String biz = o("out_trade_no", o.order_id, "total_amount", m(o.pay_price), "subject", o.lines.get(0).store_name,
                    "product_code", "QUICK_MSECURITY_PAY", "quit_url", r.s("quitUrl", "")).toString();
            String content = "app_id=" + s.seed.pay.get("alipay_appid").getAsString() + "&biz_content=" + enc(biz)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(fmt(now())) + "&version=1.0";
            return o("pay_content", content + "&sign=" + enc(sign(content)));
        });
        srv.on("api/order/pay", "", r -> {
            Order o = s.order(r.user, r.s("uni", ""));
            if (o.status != 0) throw fail("订单已支付");
            String pt = r.s("paytype", "");
            if (!pt.equals("alipay") && !pt.equals("weixin")) throw fail("暂不支持此支付方式");
            o.pay_type = pt;
            return o("result", payResult(o));
        });
    }

    private static String enc(String v) { return URLEncoder.encode(v, StandardCharsets.UTF_8); }

    // ---- orders
    private JsonObject counts(User u) {
        int[] n = new int[5];
        int all = 0, noRefund = 0;
        double sum = 0;
        for (Order o : s.orders) {
            if (o.uid != u.uid || o.deleted || o.status < 0) continue;
            all++;
            n[o.status]++;
            if (o.status > 0) sum += o.pay_price + o.use_money;
            if (o.status > 0 && o.lines.stream().allMatch(l -> l.refund_num == 0)) noRefund++;
        }
        int refunding = 0, refunded = 0, refunds = 0;
        for (Refund f : s.refunds) {
            if (f.uid != u.uid || f.hidden) continue;
            refunds++;
            if (f.state == 6) refunded++; else if (f.state != 3) refunding++;
        }
        return o("order_count", String.valueOf(all), "sum_price", m(sum), "unpaid_count", String.valueOf(n[0]), "unshipped_count", String.valueOf(n[1]),
                "received_count", String.valueOf(n[2]), "evaluated_count", String.valueOf(n[3]), "complete_count", String.valueOf(n[4]),
                "refunding_count", String.valueOf(refunding), "no_refund_count", String.valueOf(noRefund), "refunded_count", String.valueOf(refunded),
                "refund_count", String.valueOf(refunds), "yue_pay_status", 1, "pay_weixin_open", 1, "ali_pay_status", true);
    }

    private static JsonObject lineInfo(Line l, int num) {
        return o("cart_num", num, "truePrice", m(l.price), "productInfo", o("image", l.image, "store_name", l.store_name, "price", m(l.price)));
    }

    private Line line(User u, String unique) {
        for (Order o : s.orders) if (o.uid == u.uid && !o.deleted) for (Line l : o.lines) if (l.unique.equals(unique)) return l;
        throw fail("商品不存在");
    }

    private Order orderOf(User u, Line l) {
        for (Order o : s.orders) if (o.uid == u.uid && o.lines.contains(l)) return o;
        throw fail("订单不存在");
    }

    private void orders(StandInServer srv) {
        srv.on("api/order/data", "", r -> counts(r.user));
        srv.on("api/order/list", "l", r -> {
            List<Order> l = new ArrayList<>();
            for (Order o : s.orders) if (o.uid == r.user.uid && !o.deleted && o.status == r.i("type")) l.add(0, o);
            l.sort(Comparator.comparingLong(o -> -o.t));
            return map(page(r, l, 20), o -> o("order_id", o.order_id, "_add_time", fmt(o.t), "pay_price", m(o.pay_price), "pay_type", o.pay_type,
                    "cartInfo", map(o.lines, k -> lineInfo(k, k.cart_num))));
        });
        srv.on("api/order/detail/{orderId}", "", r -> {
            Order o = s.order(r.user, r.s("orderId", ""));
            return o("id", o.id, "order_id", o.order_id, "real_name", o.real_name, "user_phone", o.phone, "user_address", o.user_address,
                    "_add_time", fmt(o.t), "_status", o("_title", TITLES[o.status], "_payType", payLabel(o)),
                    "total_price", m(o.total_price), "pay_postage", m(o.pay_postage), "pay_price", m(o.pay_price), "pay_weixin_open", 1, "ali_pay_status", true, "cartInfo", map(o.lines, l -> o("id", l.id, "unique", l.unique,
                            "product_id", l.product_id, "cart_num", l.cart_num, "refund_num", l.refund_num,
                            "productInfo", o("image", l.image, "store_name", l.store_name, "attrInfo", o("suk", l.suk, "price", m(l.price))))));
        });
        srv.on("api/order/cancel", "", r -> {
            Order o = s.order(r.user, r.s("id", ""));
            if (o.status != 0) throw fail("该订单无法取消");
            o.status = -1;
            for (Line l : o.lines) { Product p = s.product(l.product_id); p.stock += l.cart_num; p.sales -= l.cart_num; }
            User u = r.user;
            u.now_money = r2(u.now_money + o.use_money);
            u.green_point += o.use_green;
            u.exchange_point += o.use_exchange;
            s.bill(u, "now_money", "取消订单退回", 1, o.use_money);
            s.bill(u, "green_point", "取消订单退回", 1, o.use_green);
            s.bill(u, "exchange_point", "取消订单退回", 1, o.use_exchange);
            r.msg = "取消成功";
            return o();
        });
        srv.on("api/order/del", "", r -> {
            Order o = s.order(r.user, r.s("uni", ""));
            if (o.status != 4) throw fail("该订单未完成，无法删除");
            o.deleted = true;
            r.msg = "删除成功";
            return o();
        });
        srv.on("api/order/take", "", r -> {
            Order o = s.order(r.user, r.s("uni", ""));
            if (o.status != 2) throw fail("该订单无法确认收货");
            o.status = 3;
            o.take_t = now();
            r.msg = "收货成功";
            return o();
        });
        srv.on("api/order/again", "", r -> {
            Order o = s.order(r.user, r.s("uni", ""));
            List<String> ids = new ArrayList<>();
            for (Line l : o.lines) {
                Cart c = s.cart(s.product(l.product_id).id, l.cart_num);
                c.id = ++s.seq;
                c.fresh = 1;
                r.user.cart.add(c);
                ids.add(String.valueOf(c.id));
            }
            r.msg = "操作成功";
            return o("cateId", String.join(",", ids));
        });
        srv.on("api/order/express/{orderId}", "", r -> {
            Order o = s.order(r.user, r.s("orderId", ""));
            if (o.status < 2) throw fail("订单未发货");
            String[] steps = {"商家已发货，" + o.delivery_name + "已揽件", "快件已到达转运中心，正在发往" + o.city, "快件已到达" + o.city + "，快递员正在派送"};
            List<JsonObject> list = new ArrayList<>();
            for (int i = 0; i < steps.length; i++) {
                long t = o.ship_t + i * 28800L;
                if (t <= now() && (o.take_t == 0 || t <= o.take_t)) list.add(0, o("time", fmt(t), "status", steps[i]));
            }
            if (o.take_t > 0) list.add(0, o("time", fmt(o.take_t), "status", "快件已签收，感谢使用" + o.delivery_name));
            return o("order", o("delivery_name", o.delivery_name, "delivery_id", o.delivery_id, "cartInfo", map(o.lines, l -> lineInfo(l, l.cart_num))),
                    "express", o("result", o("list", list)));
        });
        srv.on("api/order/product", "", r -> {
            Line l = line(r.user, r.s("unique", ""));
            return o("product_id", l.product_id, "cart_num", l.cart_num, "productInfo", o("image", l.image, "store_name", l.store_name, "price", m(l.price)));
        });
        srv.on("api/order/comment", "", r -> {
            Line l = line(r.user, r.s("unique", ""));
            Order o = orderOf(r.user, l);
            if (o.status != 3) throw fail("该订单不能评价");
            if (l.comment != null) throw fail("该商品已评价");
            l.comment = need(r, "comment", "请填写评价内容");
            s.lastPictures = r.list("pics");
            if (o.lines.stream().allMatch(k -> k.comment != null)) o.status = 4;
            r.msg = "评价成功";
            return o("to_lottery", false);
        });
    }

    // ---- addresses and regions
    private static JsonObject address(Addr a) {
        return o("id", a.id, "real_name", a.real_name, "phone", a.phone, "province", a.province, "city", a.city, "district", a.district,
                "street", nz(a.street), "detail", a.detail, "is_default", a.is_default, "city_id", a.city_id);
    }

    private void address(StandInServer srv) {
        srv.on("api/address/list", "l", r -> {
            List<Addr> l = new ArrayList<>(r.user.addresses);
            l.sort(Comparator.comparingInt((Addr a) -> -a.is_default).thenComparingInt(a -> -a.id));
            return map(page(r, l, 20), Routes::address);
        });
        srv.on("api/address/detail/{addressId}", "", r -> address(s.addr(r.user, r.i("addressId"))));
        srv.on("api/address/default", "", r -> {
            Addr a = s.defaultAddr(r.user);
            return a == null ? null : address(a);
        });
        srv.on("api/address/default/set", "", r -> {
            s.setDefault(r.user, s.addr(r.user, r.i("id")));
            r.msg = "设置成功";
            return o();
        });
        srv.on("api/address/edit", "", r -> {
            User u = r.user;
            JsonElement ae = r.e("address");
            JsonObject ad = ae != null && ae.isJsonObject() ? ae.getAsJsonObject() : new JsonObject();
            String name = need(r, "real_name", "请填写收货人姓名"), phone = r.s("phone", ""), detail = need(r, "detail", "请填写详细地址");
            if (!phone.matches(PHONE)) throw fail("请输入正确的手机号码");
            String prov = Req.str(ad, "province"), street = r.s("street", "");
            Addr a = r.i("id") > 0 ? s.addr(u, r.i("id")) : new Addr();
            if (a.id == 0 && empty(prov)) throw fail("请选择所在地区");
            if (!empty(prov)) {
                JsonObject p = Store.region(s.seed.regions, prov), c = p == null ? null : Store.region(p.get("c"), Req.str(ad, "city")),
                        d = c == null ? null : Store.region(c.get("c"), Req.str(ad, "district"));
                if (d == null) throw fail("所选地区不存在");
                if (!street.isEmpty() && !s.seed.streets.getOrDefault(d.get("v").getAsString(), new ArrayList<>()).contains(street)) throw fail("所选街道不存在");
                a.province = prov;
                a.city = c.get("n").getAsString();
                a.district = d.get("n").getAsString();
                a.city_id = c.get("v").getAsInt();
                a.street = street;
            }
            a.real_name = name;
            a.phone = phone;
            a.detail = detail;
            r.msg = a.id > 0 ? "修改成功" : "添加成功";
            if (a.id == 0) { a.id = ++s.seq; u.addresses.add(a); }
            if (r.i("default") == 1 || s.defaultAddr(u) == null) s.setDefault(u, a);
            return address(a);
        });
        srv.on("api/region/tree", "pl", r -> s.seed.regions);
        srv.on("api/region/street", "p", r -> {
            List<String> l = s.seed.streets.get(r.s("id", ""));
            if (l == null) throw fail("该地区暂无街道数据");
            return o("list", map(l, n -> o("name", n)));
        });
    }

    // ---- refunds
    private Refund refund(User u, String id) {
        for (Refund f : s.refunds) if (f.uid == u.uid && !f.hidden && f.id.equals(id)) return f;
        throw fail("退款单不存在");
    }

    /** cart_ids [{cart_id, cart_num}] of the order, de-duplicated; lines already in refund are skipped when asked. */
    private Map<Line, Integer> picks(Req r, Order o, boolean skipRefunding) {
        Map<Line, Integer> out = new LinkedHashMap<>();
        JsonElement e = r.e("cart_ids");
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) {
            if (!x.isJsonObject()) continue;
            String id = Req.str(x.getAsJsonObject(), "cart_id");
            for (Line l : o.lines)
                if (l.id.equals(id) && !out.containsKey(l) && !(skipRefunding && l.refund_num > 0))
                    out.put(l, Math.min(l.cart_num, Math.max(1, Req.num(Req.str(x.getAsJsonObject(), "cart_num")))));
        }
        return out;
    }

    private static int refundStatus(Refund f) { return f.state == 6 ? 3 : f.state == 4 || f.state == 5 ? 2 : f.state == 3 ? 0 : 1; }
    private static String refundTitle(Refund f) { return f.state == 6 ? "已退款" : f.state == 3 ? "已拒绝" : f.state > 3 ? "退款处理中" : "申请退款中"; }

    private List<Object[]> refundLines(Refund f) {
        List<Object[]> out = new ArrayList<>();
        Order o = s.anyOrder(f.order);
        for (Line l : o.lines) if (f.lines.containsKey(l.id)) out.add(new Object[]{l, f.lines.get(l.id)});
        return out;
    }

    private void refunds(StandInServer srv) {
        srv.on("api/order/refund/reason", "pl", r -> s.seed.reasons);
        srv.on("api/order/refund/cart_info", "", r -> {
            Map<Line, Integer> picks = picks(r, s.order(r.user, r.s("id", "")), false);
            List<JsonObject> l = new ArrayList<>();
            picks.forEach((k, n) -> l.add(lineInfo(k, n)));
            return o("cartInfo", l);
        });
        srv.on("api/order/refund/apply/{id}", "", r -> {
            Order o = s.order(r.user, r.s("id", ""));
            if (o.status < 1) throw fail("订单未支付，无法申请退款");
            int kind = r.i("refund_type");
            if (kind != 1 && kind != 2) throw fail("请选择退款类型");
            if (kind == 2 && o.status < 2) throw fail("订单未发货，请选择仅退款");
            String reason = need(r, "text", "请选择退款原因"), explain = need(r, "refund_reason_wap_explain", "请填写备注说明");
            Map<Line, Integer> picks = picks(r, o, true);
            if (picks.isEmpty()) throw fail("所选商品已在退款中");
            Refund f = s.newRefund(o, kind, reason, explain, now());
            f.imgs = r.s("refund_reason_wap_img", "");
            s.lastPictures = r.list("refund_reason_wap_img");
            picks.forEach((l, n) -> { f.lines.put(l.id, n); l.refund_num = Math.min(l.cart_num, l.refund_num + n); f.price += l.price * n; });
            f.price = Math.min(r2(f.price), r2(o.pay_price + o.use_money));
            r.msg = "申请成功，请等待审核";
            return o("order_id", f.id);
        });
        srv.on("api/order/refund/list", "", r -> {
            List<Refund> l = new ArrayList<>();
            for (Refund f : s.refunds)
                if (f.uid == r.user.uid && !f.hidden && (r.i("refund_status") == 0 || r.i("refund_status") == refundStatus(f))) l.add(0, f);
            l.sort(Comparator.comparingLong(f -> -f.t));
            return o("list", map(page(r, l, 20), f -> o("order_id", f.id, "refund_status", refundStatus(f), "_status", o("_title", refundTitle(f)),
                    "add_time", fmt(f.t), "pay_price", m(f.price), "refunded_time", f.done_t,
                    "cartInfo", map(refundLines(f), x -> lineInfo((Line) x[0], (Integer) x[1])))));
        });
        srv.on("api/order/refund/detail/{orderId}", "", r -> {
            Refund f = refund(r.user, r.s("orderId", ""));
            Order o = s.anyOrder(f.order);
            return o("order_id", f.id, "_add_time", fmt(f.t), "_status", o("_title", refundTitle(f), "_payType", payLabel(o)),
                    "total_price", m(f.price), "pay_postage", "0.00", "pay_price", m(f.price), "refund_type", f.state,
                    "refuse_reason", f.refuse, "refund_explain", f.explain,
                    "cartInfo", map(refundLines(f), x -> {
                        Line l = (Line) x[0];
                        return o("product_id", l.product_id, "cart_num", x[1], "productInfo", o("image", l.image, "store_name", l.store_name,
                                "attrInfo", o("suk", l.suk, "price", m(l.price))));
                    }));
        });
        srv.on("api/order/refund/cancel/{orderId}", "", r -> {
            Refund f = refund(r.user, r.s("orderId", ""));
            if (f.state == 3 || f.state == 6) throw fail("该退款单已处理，无法取消");
            for (Object[] x : refundLines(f)) { Line l = (Line) x[0]; l.refund_num = Math.max(0, l.refund_num - (Integer) x[1]); }
            s.refunds.remove(f);
            r.msg = "已取消申请";
            return o();
        });
        srv.on("api/order/refund/del/{orderId}", "", r -> {
            Refund f = refund(r.user, r.s("orderId", ""));
            if (f.state != 6) throw fail("退款未完成，无法删除");
            f.hidden = true;
            r.msg = "删除成功";
            return o();
        });
    }

    // ---- user, uploads, fans, favourites
    private List<User> fans(User u) { return s.seed.users.stream().filter(f -> f.spread_uid == u.uid).collect(Collectors.toList()); }

    private double spent(User u) {
        double sum = 0;
        for (Order o : s.orders) if (o.uid == u.uid && o.status > 0) sum += o.pay_price + o.use_money;
        return r2(sum);
    }

    private void user(StandInServer srv) {
        srv.on("api/upload/image", "", r -> {
            if (r.file == null || r.file.length == 0) throw fail("请选择上传的文件");
            String fn = nz(r.fileName), ext = fn.lastIndexOf('.') > 0 ? fn.substring(fn.lastIndexOf('.')).toLowerCase() : ".png";
            String name = s.hex(8) + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : ".png");
            s.uploads.put(name, r.file);
            r.msg = "上传成功";
            return o("url", s.base + "uploads/" + name);
        });
        srv.on("api/user/edit", "", r -> {
            String nick = need(r, "nickname", "请输入昵称");
            if (nick.length() > 20) throw fail("昵称不能超过20个字");
            r.user.nickname = nick;
            if (!r.s("avatar", "").isEmpty()) r.user.avatar = r.s("avatar");
            r.msg = "保存成功";
            return o();
        });
        srv.on("api/user_verify", "", r -> {
            User u = r.user;
            if (u.is_verify != 0) throw fail("已实名认证");
            String name = need(r, "name", "请输入真实姓名"), card = r.s("id_card", "");
            if (!card.matches("\\d{17}[\\dXx]")) throw fail("请输入正确的身份证号码");
            u.id_front = need(r, "front", "请上传身份证正面照片");
            u.id_reverse = need(r, "reverse", "请上传身份证反面照片");
            u.real_name = name;
            u.id_card = card;
            u.is_verify = 1;
            r.msg = "认证成功";
            return o();
        });
        srv.on("api/user", "", r -> {
            User u = r.user;
            String today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
            return o("uid", u.uid, "nickname", u.nickname, "avatar", u.avatar, "phone", u.phone,
                    "level", u.level, "vip_name", u.vip_name, "is_verify", u.is_verify, "now_money", m(u.now_money),
                    "total_now_money", s.income(u, "now_money", null), "yesterday_now_money", s.income(u, "now_money", yesterday),
                    "today_now_money", s.income(u, "now_money", today), "green_point", m(u.green_point),
                    "yesterday_green_point", s.income(u, "green_point", yesterday), "exchange_point", m(u.exchange_point),
                    "yesterday_exchange_point", s.income(u, "exchange_point", yesterday),
                    "extract_type", new String[]{"0", "1", "2"}, "extractFee", s.seed.extract_fee, "adminid", false, "orderStatusNum", counts(u));
        });
        srv.on("api/user/maker_center", "p", r -> s.seed.maker_center);
        srv.on("api/user/fans", "", r -> {
            List<User> direct = fans(r.user), team = new ArrayList<>(direct);
            for (int i = 0; i < team.size(); i++) for (User f : fans(team.get(i))) if (!team.contains(f)) team.add(f);
            return o("total", direct.size(), "count", team.size(), "totalNumberCount", m(team.stream().mapToDouble(this::spent).sum()),
                    "list", map(page(r, direct, 10), f -> o("uid", f.uid, "nickname", f.nickname, "avatar", f.avatar, "numberCount", m(spent(f)))));
        });
        srv.on("api/collect/list", "", r -> o("list", map(page(r, map(r.user.collect, s::product), 8),
                p -> o("product_id", p.id, "image", p.image, "product", o("store_name", p.store_name, "price", m(p.price))))));
        srv.on("api/user_share", "", r -> o("code", s.base + "img/qr_u" + r.user.uid + ".png", "spread_banner", s.seed.spread_banner));
    }

    // ---- earnings and withdrawal
    private double balance(User u, String category) {
        return category.equals("green_point") ? u.green_point : category.equals("exchange_point") ? u.exchange_point : u.now_money;
    }

    private void money(StandInServer srv) {
        srv.on("api/user/bill", "", r -> {
            String cat = r.s("category", "all");
            List<Bill> l = new ArrayList<>();
            for (Bill b : r.user.bills) if (cat.equals("all") || b.category.equals(cat)) l.add(0, b);
            l.sort(Comparator.comparingLong(b -> -b.t));
            return o("total", s.income(r.user, cat.equals("all") ? "now_money" : cat, null), "extract", s.extracted(r.user),
                    "now_money", balance(r.user, cat), "list", map(page(r, l, 15), b -> o("title", b.title, "add_time", fmt(b.t),
                            "pm", b.pm, "number", m(b.number), "category", b.category)));
        });
        srv.on("api/extract/bank", "", r -> o("minPrice", m(s.seed.min_extract), "commissionCount", m(r.user.now_money),
                "extractFee", s.seed.extract_fee, "extractBank", s.seed.banks));
        srv.on("api/extract/cash", "", r -> {
            User u = r.user;
            if (u.is_verify == 0) throw fail("请先完成实名认证");
            String type = r.s("extract_type", "");
            double money;
            try { money = r2(Double.parseDouble(r.s("money", ""))); } catch (NumberFormatException e) { throw fail("请输入正确的提现金额"); }
            if (!(money > 0) || Double.isInfinite(money)) throw fail("请输入正确的提现金额");
            if (money < s.seed.min_extract) throw fail("提现金额不能低于" + m(s.seed.min_extract) + "元");
            Extract e = new Extract();
            if (type.equals("bank")) {
                e.name = need(r, "name", "请填写持卡人姓名");
                e.bank = need(r, "bankname", "请选择开户银行");
                e.account = r.s("cardnum", "").replace(" ", "");
                if (!e.account.matches("\\d{12,19}")) throw fail("请输入正确的银行卡号");
                e.region = r.s("bank_region", "");
                e.branch = r.s("bank_start", "");
            } else if (type.equals("alipay")) {
                e.name = need(r, "name", "请填写真实姓名");
                e.account = need(r, "alipay_code", "请填写支付宝账号");
            } else if (type.equals("weixin")) {
                e.account = need(r, "weixin", "请填写微信号");
            } else throw fail("请选择提现方式");
            e.extract_type = type.equals("weixin") ? "wechat" : type;
            for (Extract x : u.extracts) // a replayed request is not a second withdrawal
                if (x.extract_price == money && x.extract_type.equals(e.extract_type) && x.account.equals(e.account) && now() - x.t < 5) {
                    r.msg = "提现申请已提交，请等待审核";
                    return o();
                }
            if (money > u.now_money) throw fail("提现金额不能大于可提现余额" + m(u.now_money) + "元");
            e.extract_price = money;
            e.fee = r2(money * Double.parseDouble(s.seed.extract_fee) / 100);
            e.t = now();
            u.extracts.add(e);
            u.now_money = r2(u.now_money - money);
            s.bill(u, "now_money", "余额提现", 0, money);
            r.msg = "提现申请已提交，请等待审核";
            return o();
        });
        srv.on("api/extract/list", "", r -> {
            List<Extract> l = new ArrayList<>(r.user.extracts);
            l.sort(Comparator.comparingLong(e -> -e.t));
            return o("list", o("list", map(page(r, l, 15), e -> o("add_time", e.t, "extract_price", m(e.extract_price), "extract_type", e.extract_type,
                    "bank_code", e.extract_type.equals("bank") ? e.account : "",
                    "alipay_code", e.extract_type.equals("alipay") ? e.account : "", "wechat", e.extract_type.equals("wechat") ? e.account : "",
                    "status", e.status, "fail_msg", nz(e.fail_msg)))));
        });
        srv.on("api/commission", "", r -> {
            User u = r.user;
            return o("uid", u.uid, "pm", 1, "commissionSum", s.income(u, "now_money", null), "frozenSum", 0, "commissionRefund", 0, "frozenSumRefund", 0,
                    "commissionCount", u.now_money, "lastDayCount", s.income(u, "now_money", LocalDate.now().minusDays(1).toString()),
                    "extractCount", s.extracted(u));
        });
    }

    // ---- merchant entry and operations centre
    private void merchant(StandInServer srv) {
        srv.on("api/merchant/review", "", r -> {
            User u = r.user;
            String type = r.s("type", "");
            if (!type.equals("1") && !type.equals("2")) throw fail("请选择入驻类型");
            for (Apply a : u.audits) if (a.status == 0 || a.status == 4) throw fail("您的入驻申请正在审核中");
            Map<String, String> form = new HashMap<>();
            String[][] need = {{"name", "请填写商户名称"}, {"short_name", "请填写商户简称"}, {"public_accounts", "请填写对公账户"},
                    {"business_license_img", "请上传营业执照"}, {"legal_person_front_img", "请上传法人身份证正面"},
                    {"legal_person_reverse_img", "请上传法人身份证反面"}, {"public_accounts_img", "请上传开户许可证"}};
            for (String[] n : need) form.put(n[0], need(r, n[0], n[1]));
            if (!r.s("phone", "").matches(PHONE)) throw fail("请输入正确的联系电话");
            if (type.equals("2")) {
                String[][] store = {{"header_image", "请上传门头照"}, {"address", "请选择店铺地址"}, {"detailed_address", "请填写详细地址"},
                        {"manage_date", "请选择营业时间"}, {"fee", "请选择管理费"}};
                for (String[] n : store) form.put(n[0], need(r, n[0], n[1]));
                if (!r.s("member_type", "").matches("[23]")) throw fail("请选择商家类型");
            }
            for (Map.Entry<String, JsonElement> e : r.p.entrySet()) form.putIfAbsent(e.getKey(), Req.str(e.getValue()));
            Apply a = new Apply();
            a.id = ++s.seq;
            a.t = now();
            a.name = form.get("name");
            a.form = form;
            u.audits.add(a);
            s.lastReview = form;
            r.msg = "提交成功，请等待审核";
            return o("url", type.equals("2") ? "https://h5.app.example/pages/merchant/fee?id=" + a.id + "&fee=" + enc(form.get("fee")) : "");
        });
        srv.on("api/merchant/fee_list", "pl", r -> s.seed.fees);
        srv.on("api/merchant/review_list", "", r -> {
            List<Apply> l = new ArrayList<>(r.user.audits);
            l.sort(Comparator.comparingLong(a -> -a.t));
            return o("list", map(l, a -> o("add_time", fmt(a.t), "name", a.name, "appid", a.appid, "appsecret", a.appsecret, "status", a.status, "msg", a.msg)));
        });
        srv.on("api/geocode", "p", r -> {
            String addr = r.s("address", "");
            for (JsonElement p : s.seed.regions) for (JsonElement c : p.getAsJsonObject().getAsJsonArray("c")) {
                JsonObject city = c.getAsJsonObject();
                if (addr.contains(city.get("n").getAsString()))
                    return o("lat", city.getAsJsonArray("l").get(0), "lng", city.getAsJsonArray("l").get(1), "city", city.get("n"));
            }
            throw fail("无法解析该地址");
        });
        srv.on("api/user/operations_center_review", "", r -> {
            User u = r.user;
            for (Apply a : u.ops) if (a.status == 0) throw fail("您的申请正在审核中");
            Apply a = new Apply();
            a.name = need(r, "name", "请填写姓名");
            if (!r.s("mobile", "").matches(PHONE)) throw fail("请输入正确的手机号");
            a.province = need(r, "province", "请选择申请区域");
            a.city = need(r, "city", "请选择申请区域");
            a.area = need(r, "area", "请选择申请区域");
            a.street = r.s("street", "");
            a.form = new HashMap<>();
            a.form.put("mobile", r.s("mobile"));
            a.id = ++s.seq;
            a.t = now();
            u.ops.add(a);
            r.msg = "提交成功，请等待审核";
            return o();
        });
        srv.on("api/user/operations_center_list", "l", r -> {
            List<Apply> l = new ArrayList<>(r.user.ops);
            l.sort(Comparator.comparingLong(a -> -a.t));
            return map(l, a -> o("add_time", a.t, "review_time", a.review_time, "province", a.province, "city", a.city, "area", a.area,
                    "street", a.street, "status", a.status, "msg", a.msg));
        });
    }
}
