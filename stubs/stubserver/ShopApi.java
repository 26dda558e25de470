// Stand-in for the app's backend (see StubServer): mall goods, cart, orders, payment, favourites, comments, coupons.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.Db.User;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;

import static stubserver.Db.*;

final class ShopApi extends Api {
    ShopApi(StubServer s) {
        super(s);
        // ---------- 商品 ----------
        on("/goods/getGoodsList", r -> o("data", page(map(filter(db.list("goods"), g -> s(g, "goodName").contains(r.s("goodName"))
                && (r.i("categoryId") == 0 || i(g, "categoryId") == r.i("categoryId")) && (!r.p.containsKey("inZone") || i(g, "inZone") == r.i("inZone"))),
                g -> shop(g)), r)));
        on("/goods/getGoodsZone", r -> o("data", arr(map(filter(db.list("goods"), g -> i(g, "inZone") == 1),
                g -> o("imageUrl", s(g, "goodsPic"), "target", 2, "targetId", i(g, "goodsId"))))));
        on("/goods/getVipAmount", r -> o("amount", s(cfg.getAsJsonObject("vip"), "realPrice")));
        on("/goods/getGoodsDetail", r -> {
            JsonObject g = goods(r.s("goodsId"));
            return o("data", put(shop(g), "isFav", fav(r.opt(), "2", r.s("goodsId")) == null ? 0 : 1, "comments", arr(comments(2, r.s("goodsId"))),
                    "content", g.get("content"), "freight", s(g, "freight"), "goodsPics", s(g, "goodsPics"), "goodsPic", s(g, "goodsPic"), "shortDesc", s(g, "shortDesc"),
                    "isLimitedTime", s(g, "isLimitedTime"), "limitedStartTime", s(g, "limitedStartTime"), "limitedEndTime", s(g, "limitedEndTime")));
        });
        on("/goods/getSkuList", r -> {
            JsonObject g = goods(r.s("goodsId"));
            StringJoiner names = new StringJoiner(",");
            for (JsonObject p : objs(g, "props")) names.add(s(p, "propertyId"));
            return o("data", o("propertyLists", g.get("props"), "skuInfoLists", arr(map(objs(g, "skus"), k -> put(k.deepCopy(), "goodCode", "G" + s(k, "skuId"),
                    "picUrl", s(g, "goodsPic"), "propertiesNames", names.toString(), "propertiesValues", s(k, "v"))))));
        });

        // ---------- 购物车 ----------
        on("/shoppingCart/addGoodToShoppingCart", r -> {
            User u = r.user();
            JsonObject g = goods(r.s("goodsId")), k = sku(g, r.s("skuId")), row = find(u.t("cart"), "skuId", r.s("skuId"));
            int n = r.i("num") + (row == null ? 0 : i(row, "num"));
            need(r.i("num") > 0, "商品数量有误");
            need(n <= i(k, "stock"), "库存不足");
            if (row == null) u.t("cart").add(row = o("shoppingCartId", ++db.seq, "goodsId", i(g, "goodsId"), "skuId", i(k, "skuId")));
            put(row, "num", n);
            return msg("添加成功", "");
        });
        on("/shoppingCart/getList", r -> {
            User u = r.user();
            return o("data", page(map(rev(u.t("cart")), c -> {
                JsonObject g = goods(s(c, "goodsId")), k = sku(g, s(c, "skuId"));
                int n = i(c, "num");
                return put(c.deepCopy(), "isSelect", false, "allOriginPrice", d(k, "originPrice") * n, "allPoint", d(k, "point") * n, "allRealPrice", d(k, "realPrice") * n,
                        "isFav", fav(u, "2", s(c, "goodsId")) == null ? 0 : 1, "point", d(k, "point"), "state", i(k, "stock") > 0 ? 1 : 0, "stock", i(k, "stock"),
                        "originPrice", s(k, "originPrice"), "goodName", s(g, "goodName"), "picUrl", s(g, "goodsPic"), "realPrice", s(k, "realPrice"), "properties", props(g, k));
            }), r));
        });
        on("/shoppingCart/updateNum", r -> {
            User u = r.user();
            JsonObject c = mine(u, "cart", "shoppingCartId", r.s("shoppingCartId"));
            int n = i(c, "num") + r.i("num");
            need(n >= 1, "数量不能少于1");
            need(n <= i(sku(goods(s(c, "goodsId")), s(c, "skuId")), "stock"), "库存不足");
            put(c, "num", n);
            return "";
        });
        on("/shoppingCart/delete", r -> {
            List<String> ids = Arrays.asList(r.s("shoppingCartIds").split(","));
            r.user().t("cart").removeIf(c -> ids.contains(s(c, "shoppingCartId")));
            return "";
        });

        // ---------- 订单 ----------
        on("/order/submitOrderPage", r -> o("data", confirm(r.user(), r.json)));
        on("/freight/getFreight", r -> {
            mine(r.user(), "addr", "addressId", r.s("addressId"));
            double amt = 0, fr = 0;
            for (JsonElement e : JsonParser.parseString(r.s("json")).getAsJsonArray()) {
                JsonObject q = e.getAsJsonObject(), g = db.list("goods").stream().filter(x -> find(objs(x, "skus"), "skuId", s(q, "goodsSkuId")) != null).findFirst().orElse(null);
                need(g != null, "商品不存在");
                amt += d(sku(g, s(q, "goodsSkuId")), "realPrice") * i(q, "num");
                fr = Math.max(fr, d(g, "freight"));
            }
            return amt >= d(cfg, "freeShipping") ? 0 : (int) fr;
        });
        on("/order/submitOrder", r -> {
            User u = r.user();
            JsonObject j = r.json, c = confirm(u, j), ad = mine(u, "addr", "addressId", s(j, "userAddressId"));
            double amt = d(c, "goodAmt"), disc = 0, prop = d(c, "proportion");
            int vid = r.j("voucherId"), num = 0;
            if (vid != 0) {
                JsonObject v = mine(u, "coupon", "id", vid);
                need(i(v, "state") == 0 && d(v, "limitAmount") <= amt, "优惠券不可用");
                disc = d(v, "voucherAmt");
                put(v, "state", 1);
            }
            double coins = r.j("isPoint") == 1 ? Math.min(Math.min(d(j, "pointCount"), d(c, "pointAmt")), u.coins) : 0;
            if (coins > 0) flow(u, 3, false, coins, "订单抵扣", 6);
            u.coins -= coins;
            double pay = Math.max(0, amt + i(c, "freight") - disc - coins / prop);
            JsonArray lines = new JsonArray();
            for (JsonObject l : objs(c, "orderDetailDtoList")) {
                JsonObject k = sku(goods(s(l, "goodsId")), s(l, "skuId"));
                put(k, "stock", i(k, "stock") - i(l, "num"));
                num += i(l, "num");
                if (r.j("fromShoppingCart") == 1) u.t("cart").removeIf(x -> s(x, "skuId").equals(s(l, "skuId")));
                lines.add(put(l.deepCopy(), "imageUrl", s(l, "picUrl"), "unitPrice", s(l, "price"), "pointToGold", "0", "tag", new JsonArray()));
            }
            if (d(c, "reward") > 0) u.flags.add("G" + r.j("gainType"));
            int id = ++db.seq;
            JsonObject ord = o("orderId", id, "orderNo", "S" + id, "orderState", 1, "goodAmt", ns(amt), "freight", "" + i(c, "freight"), "payAmt", ns(pay),
                    "discountAmt", ns(disc), "pointAmt", ns(coins), "pointToGold", ns(coins / prop), "goodsNum", "" + num, "consignee", s(ad, "name"),
                    "phone", s(ad, "mobileNumber"), "address", full(ad), "createTime", now(), "remake", s(j, "remark"), "deliveryCom", "", "deliveryNo", "",
                    "isSendOut", 0, "isSign", 0, "comTelephone", s(cfg.getAsJsonObject("about"), "telephone"), "voucherId", vid, "list", lines);
            u.t("order").add(ord);
            if (pay == 0) paid(u, ord);
            return o("data", o("orderId", id, "orderNo", "S" + id, "payAmt", ns(pay), "pointAmt", ns(coins), "userBalance", u.bal, "orderType", 2));
        });
        on("/order/orderList", r -> {
            User u = r.user();
            int t = r.i("orderSearchType");
            ship(u, i(cfg, "shipSeconds"));
            return o("data", page(rev(filter(u.t("order"), x -> t <= 1 || i(x, "orderState") == t - 1)), r));
        });
        on("/order/getOrder", r -> {
            User u = r.user();
            ship(u, i(cfg, "shipSeconds"));
            return o("data", mine(u, "order", "orderId", r.s("orderId")));
        });
        on("/order/receiptOrder", r -> {
            JsonObject x = mine(r.user(), "order", "orderId", r.s("orderId"));
            need(i(x, "orderState") == 3, "订单状态不可收货");
            put(x, "orderState", 4, "isSign", 1);
            x.getAsJsonObject("expressInfo").getAsJsonArray("data").add(o("ftime", now(), "time", now(), "context", "已签收", "location", ""));
            return "";
        });
        on("/order/cancelOrder", r -> {
            User u = r.user();
            JsonObject x = mine(u, "order", "orderId", r.s("orderId"));
            need(i(x, "orderState") == 1, "订单不可取消");
            put(x, "orderState", 0);
            if (i(x, "voucherId") != 0) put(mine(u, "coupon", "id", i(x, "voucherId")), "state", 0);
            if (d(x, "pointAmt") > 0) flow(u, 3, true, d(x, "pointAmt"), "订单取消退回", 7);
            u.coins += d(x, "pointAmt");
            for (JsonObject l : objs(x, "list")) { JsonObject k = sku(goods(s(l, "goodsId")), s(l, "skuId")); put(k, "stock", i(k, "stock") + i(l, "num")); }
            return "";
        });
        on("/order/getWaitCommentOrderGood", r -> {
            JsonObject x = mine(r.user(), "order", "orderId", r.s("orderId"));
            return o("data", arr(map(filter(objs(x, "list"), l -> i(x, "orderState") == 4 && !l.has("commented")), l -> o("goodsId", i(l, "goodsId"),
                    "orderId", i(x, "orderId"), "goodName", s(l, "goodName"), "imageUrl", s(l, "imageUrl"), "commentImgs", "", "remark", "", "star", 5))));
        });
        on("/order/commentOrder", r -> {
            User u = r.user();
            JsonObject x = mine(u, "order", "orderId", r.j("orderId"));
            need(i(x, "orderState") == 4, "订单不可评价");
            for (JsonObject c : objs(r.json, "commentList")) {
                JsonObject l = find(objs(x, "list"), "goodsId", s(c, "goodsId"));
                need(l != null && !l.has("commented"), "商品不可评价");
                need(!s(c, "content").isEmpty(), "请填写评价内容");
                List<String> im = new ArrayList<>();
                for (JsonObject m : objs(c, "imageList")) im.add(s(m, "imageUrl"));
                db.comments.add(o("id", ++db.seq, "commentType", 2, "objId", s(c, "goodsId"), "avatar", s(u.info, "avatar"), "nickName", s(u.info, "nickName"),
                        "content", s(c, "content"), "createTime", now(), "imageUrls", im, "likeCount", 0, "satisfactionStar", d(c, "satisfactionStar")));
                put(l, "commented", true);
            }
            if (filter(objs(x, "list"), l -> !l.has("commented")).isEmpty()) put(x, "orderState", 5);
            return "";
        });
        on("/comment/list", r -> o("data", page(comments(r.i("commentType"), r.s("objId")), r)));

        // ---------- 支付：只生成参数，不自行付款；余额支付扣余额 ----------
        on("/pay/wxCreateReserveTrade", r -> {
            JsonObject x = unpaid(r.user(), r.s("orderNo"));
            Map<String, String> m = new TreeMap<>();
            m.put("mch_id", "1900000109");
            m.put("prepay_id", "wx" + Long.toHexString(db.rnd.nextLong()));
            m.put("nonce_str", Long.toHexString(db.rnd.nextLong()));
            m.put("timestamp", "" + System.currentTimeMillis() / 1000);
            m.put("package", "Sign=WXPay");
            // The sign here is the uppercased MD5 of the map's toString plus the order number.
            // Real WeChat Pay signs the sorted key=value pairs joined with & and the merchant API
            // key, so a real WeChat SDK would not accept this value.
            m.put("sign", hash("MD5", m + s(x, "orderNo")).toUpperCase());
            return m;
        });
        on("/pay/aliCreateReserveTrade", r -> {
            JsonObject x = unpaid(r.user(), r.s("orderNo"));
            String biz = o("out_trade_no", s(x, "orderNo"), "total_amount", String.format("%.2f", amount(x)), "subject", "美秀秀订单" + s(x, "orderNo"),
                    "product_code", "QUICK_MSECURITY_PAY").toString();
            String info = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay&notify_url=" + enc(B + "/pay/notify")
                    + "&sign_type=RSA2&timestamp=" + enc(now()) + "&version=1.0";
            // The sign here is Base64 of a hex SHA-256 digest of the query string, even though
            // sign_type says RSA2. Alipay's RSA2 means an SHA256withRSA signature made with the
            // merchant's private key, which this stub does not produce.
            return info + "&sign=" + enc(Base64.getEncoder().encodeToString(hash("SHA-256", info).getBytes(StandardCharsets.UTF_8)));
        });
        on("/pay/balancePayment", r -> {
            User u = r.user();
            JsonObject x = unpaid(u, r.s("orderNo"));
            if (r.p.containsKey("payPassword")) payPwd(u, r.s("payPassword"));
            double a = amount(x);
            need(u.bal >= a, "余额不足");
            u.bal -= a;
            flow(u, 2, false, a, "余额支付", s(x, "orderNo").startsWith("R") ? 1 : s(x, "orderNo").startsWith("V") ? 8 : 6);
            paid(u, x);
            return msg("支付成功", "");
        });

        // ---------- 收藏、优惠券 ----------
        on("/fav/add/", r -> {
            User u = r.user();
            String t = r.seg[0], id = r.seg.length > 1 ? r.seg[1] : "";
            need(!t.equals("1") || db.find("plastics", "id", id) != null, "项目不存在");
            if (t.equals("2")) goods(id);
            JsonObject f = fav(u, t, id);
            if (f != null) { u.t("fav").remove(f); return msg("已取消收藏", ""); }
            u.t("fav").add(o("favId", ++db.seq, "type", t, "objId", id, "createTime", now()));
            return msg("收藏成功", "");
        });
        on("/fav/cancel", r -> {
            List<String> ids = Arrays.asList(r.s("favIds").split(","));
            r.user().t("fav").removeIf(f -> ids.contains(s(f, "favId")));
            return "";
        });
        on("/fav/plasticList", r -> page(map(rev(filter(r.user().t("fav"), f -> s(f, "type").equals("1"))), f -> {
            JsonObject p = db.find("plastics", "id", s(f, "objId")), h = hospital(s(p, "hospitalId"));
            return o("isCheck", false, "favId", s(f, "favId"), "plasticId", s(p, "id"), "plasticName", s(p, "name"), "hospitalName", s(h, "name"),
                    "originPrice", s(p, "originPrice"), "price", s(p, "price"), "reserveNumber", s(p, "reserveNumber"), "address", s(h, "address"),
                    "image", s(p, "imageUrl"), "distance", distance(h, r));
        }), r));
        on("/fav/goodsList", r -> page(map(rev(filter(r.user().t("fav"), f -> s(f, "type").equals("2"))),
                f -> put(shop(goods(s(f, "objId"))), "favId", i(f, "favId"))), r));
        on("/listMyVoucher", r -> {
            User u = r.user();
            for (JsonObject c : u.t("coupon")) if (i(c, "state") == 0 && s(c, "endTime").compareTo(today()) < 0) put(c, "state", 2);
            return page(filter(u.t("coupon"), c -> r.s("state").isEmpty() || s(c, "state").equals(r.s("state"))), r);
        });
    }

    JsonObject goods(String id) { return db.need("goods", "goodsId", id); }
    static JsonObject sku(JsonObject g, String id) {
        JsonObject k = find(objs(g, "skus"), "skuId", id);
        need(k != null, "请选择商品规格");
        return k;
    }

    /** IntegralShopBean */
    static JsonObject shop(JsonObject g) {
        double min = Double.MAX_VALUE, pt = Double.MAX_VALUE;
        int stock = 0;
        for (JsonObject k : objs(g, "skus")) { min = Math.min(min, d(k, "realPrice")); pt = Math.min(pt, d(k, "point")); stock += i(k, "stock"); }
        return o("goodsId", i(g, "goodsId"), "goodName", s(g, "goodName"), "imageUrl", s(g, "goodsPic"), "minPrice", ns(min), "minPointPrice", ns(pt),
                "originPrice", s(g, "originPrice"), "quantity", "" + stock, "isCheck", false);
    }

    static JsonArray props(JsonObject g, JsonObject k) {
        List<String> v = Arrays.asList(s(k, "v").split(","));
        JsonArray a = new JsonArray();
        for (JsonObject p : objs(g, "props"))
            for (JsonObject pv : objs(p, "propertyValueLists"))
                if (v.contains(s(pv, "propertyValueId"))) a.add(o("propertiesName", s(p, "propertiesName"), "propertiesValue", s(pv, "propertiesValue")));
        return a;
    }

    static String skuInfo(JsonObject g, JsonObject k) {
        StringJoiner j = new StringJoiner(" ");
        for (JsonElement p : props(g, k)) j.add(s(p.getAsJsonObject(), "propertiesName") + ":" + s(p.getAsJsonObject(), "propertiesValue"));
        return j.toString();
    }

    /** 确认订单页 ConfirmOrderDetailsBean；签到奖励（gainType 1 连续 / 2 累计，isFree 1）免费 */
    JsonObject confirm(User u, JsonObject j) {
        int gain = i(j, "gainType");
        boolean reward = gain > 0 && i(j, "isFree") == 1;
        if (reward) {
            JsonObject sc = cfg.getAsJsonObject("sign");
            need(!u.flags.contains("G" + gain), "奖励已领取");
            need((gain == 2 ? u.t("sign").size() : streak(u)) >= i(sc, gain == 2 ? "accumulativeNumber" : "consequentNumber"), "签到天数不足");
        }
        JsonArray lines = new JsonArray();
        double amt = 0, pts = 0, fr = 0;
        for (JsonObject q : objs(j, "goodsInfoList")) {
            JsonObject g = goods(s(q, "goodsId")), k = sku(g, s(q, "skuId"));
            int n = i(q, "num");
            need(n > 0 && n <= i(k, "stock"), "库存不足");
            lines.add(o("goodName", s(g, "goodName"), "goodsId", i(g, "goodsId"), "num", n, "picUrl", s(g, "goodsPic"), "point", s(k, "point"),
                    "price", reward ? "0" : s(k, "realPrice"), "skuId", s(k, "skuId"), "skuInfo", skuInfo(g, k)));
            amt += d(k, "realPrice") * n;
            pts += d(k, "point") * n;
            fr = Math.max(fr, d(g, "freight"));
        }
        need(lines.size() > 0, "请选择商品");
        if (reward) amt = pts = 0;
        int freight = i(j, "isFree") == 1 || amt >= d(cfg, "freeShipping") ? 0 : (int) fr, prop = i(cfg, "proportion");
        double a = amt;
        List<JsonObject> cs = filter(u.t("coupon"), c -> i(c, "state") == 0 && s(c, "endTime").compareTo(today()) >= 0 && d(c, "limitAmount") <= a);
        JsonObject ad = u.t("addr").stream().max(Comparator.comparingInt(x -> i(x, "isDefault"))).orElse(null);
        return o("discountAmt", 0, "freight", freight, "goodAmt", amt, "payAmt", amt + freight, "pointAmt", pts, "pointForGold", pts / prop,
                "voucherDtoListSize", cs.size(), "voucherDetailDtoList", arr(cs), "proportion", prop, "userPoint", (long) u.pts, "userCoin", u.coins,
                "orderAddressDto", ad == null ? null : o("address", full(ad), "addressId", i(ad, "addressId"), "mobileNumber", s(ad, "mobileNumber"), "name", s(ad, "name")),
                "orderDetailDtoList", lines, "reward", reward ? 1 : 0);
    }

    /** 待付款的单：S 商城订单、R 预约、V 服务商 */
    JsonObject unpaid(User u, String no) {
        JsonObject x = null;
        for (String t : new String[]{"order", "resv", "lvl"}) if (x == null) x = find(u.t(t), "orderNo", no);
        need(x != null, "订单不存在");
        need(x.has("orderState") ? i(x, "orderState") == 1 : !x.get("paid").getAsBoolean(), "订单已支付或已取消");
        return x;
    }
    static double amount(JsonObject x) { return d(x, x.has("payAmt") ? "payAmt" : "amount"); }

    void paid(User u, JsonObject x) {
        put(x, "paid", true, "payTime", now(), "paidAt", System.currentTimeMillis());
        if (x.has("orderState")) put(x, "orderState", 2);
        if (x.has("level")) put(u.info, "serviceProvideLevel", i(x, "level"));
    }

    /** 付款超过 secs 秒的订单发货 */
    static void ship(User u, int secs) {
        for (JsonObject x : u.t("order"))
            if (i(x, "orderState") == 2 && System.currentTimeMillis() - d(x, "paidAt") >= secs * 1000L) {
                String t = now();
                put(x, "orderState", 3, "isSendOut", 1, "deliveryCom", "顺丰速运", "deliveryNo", "SF" + s(x, "orderNo"), "expressInfo", o("com", "顺丰速运",
                        "ischeck", "0", "condition", "在途", "data", arr(Collections.singletonList(o("ftime", t, "time", t, "context", "商家已发货", "location", "厦门")))));
            }
    }

    static String enc(String v) throws Exception { return URLEncoder.encode(v, "UTF-8"); }
    static String hash(String alg, String v) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance(alg).digest(v.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }
}
