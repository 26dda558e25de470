// Stand-in for the app's backend (see StubServer): system settings, regions, home content, projects, hospitals,
// doctors, encyclopedia, reservations, diaries, uploads and the H5 pages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.Db.User;
import stubserver.StubServer.Req;

import java.time.LocalDate;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.Db.*;

final class InfoApi extends Api {
    InfoApi(StubServer s) {
        super(s);
        // ---------- 系统 ----------
        for (String[] k : new String[][]{{"/sys/storeOff", "storeOff"}, {"/sys/comInfo", "about"}, {"/sys/getWechat", "wechat"}, {"/user/openTimeVIP", "vip"}})
            on(k[0], r -> cfg.get(k[1]));
        for (String[] k : new String[][]{{"/sys/dict/userProfession", "professions"}, {"/sys/dict/userIncome", "incomes"}, {"/goods/getGoodsCategoryList", "categories"},
                {"/sign/getShareImage", "shareImages"}, {"/contract/contractList", "contracts"}})
            on(k[0], r -> db.seed.get(k[1]));
        on("/sys/getNewVersionUrl", r -> put(cfg.getAsJsonObject("update").deepCopy(), "apkUrl", B + "/download/mxx-update.apk"));
        on("/sys/detailsPageOff", r -> o("detailsPageOff", s(cfg, "detailsPageOff")));
        on("/sys/getShareUrl", r -> B);
        on("/attract/urlJump", r -> B + "/h5/jump?url=" + ShopApi.enc(r.s("url")));
        on("/sys/getUpToken", r -> {
            String js = o("scope", "mxx", "deadline", System.currentTimeMillis() / 1000 + 3600).toString(), b;
            while ((b = Base64.getEncoder().encodeToString(js.getBytes(UTF_8))).matches(".*[+/].*")) js += " ";
            String t = "stubak:" + ShopApi.hash("MD5", js) + ":" + b;
            db.upTokens.add(t);
            return t;
        });
        on("/upload-file", r -> {
            byte[] f = r.files.get("file");
            need(f != null, "请选择文件");
            String k = "upload/" + ++db.seq + "_" + String.valueOf(r.names.get("file")).replaceAll("[^\\w.-]", "");
            db.files.put(k, f);
            return o("filePathList", Collections.singletonList(B + "/files/" + k), "fileUploadOrigin", "local");
        });

        // ---------- 地区 ----------
        on("/sys/provinces", r -> arr(map(db.list("regions"), p -> city(p, "0"))));
        on("/sys/cities/", r -> arr(map(objs(db.region(r.seg[0]), "c"), c -> city(c, r.seg[0]))));
        on("/fineQuality/getAreaCity", r -> arr(map(objs(db.region(r.s("areaId")), "c"), c -> o("id", i(c, "id"), "name", s(c, "name")))));
        on("/sys/listAreaProvince", r -> arr(map(db.list("regions"), p -> o("provinceid", i(p, "id"), "province", s(p, "name"),
                "city", arr(map(objs(p, "c"), c -> o("cityId", i(c, "id"), "name", s(c, "name"), "town", arr(map(objs(c, "c"), t -> o("id", i(t, "id"), "name", s(t, "name")))))))))));
        on("/sys/getCityByCoordinate", r -> {
            JsonObject best = null, bp = null;
            double a = r.d("lng"), b = r.d("lat"), min = Double.MAX_VALUE;
            if (Math.abs(a) <= 90 && Math.abs(b) > 90) { double t = a; a = b; b = t; }
            for (JsonObject p : db.list("regions"))
                for (JsonObject c : objs(p, "c")) {
                    double dd = Math.pow(d(c, "lng") - a, 2) + Math.pow(d(c, "lat") - b, 2);
                    if (dd < min) { min = dd; best = c; bp = p; }
                }
            return o("cityName", s(best, "name"), "cityId", s(best, "id"), "provinceId", s(bp, "id"));
        });

        // ---------- 首页内容 ----------
        on("/banner/bannerList/", r -> o("data", arr(filter(db.list("banners"), b -> s(b, "list").equals(r.seg[0])))));
        on("/activity/activityList", r -> o("list", db.seed.get("activities")));
        on("/plasticType/plasticTypeList", r -> arr(filter(db.list("plasticTypes"), t -> r.i("showInHome") != 1 || i(t, "showInHome") == 1)));
        on("/plasticType/notePlasticType", r -> arr(map(db.list("plasticTypes"), t -> o("id", i(t, "id"), "name", s(t, "name")))));
        on("/article/getTopCategoryList", r -> arr(map(db.list("articles"), a -> o("id", i(a, "id"), "name", s(a, "name"), "isSelect", false))));
        on("/article/getSecondClassfyAndTitle", r -> db.need("articles", "id", r.s("topCategoryId")).get("c"));
        on("/article/getArticleDetail", r -> {
            for (JsonObject a : db.list("articles")) for (JsonObject c : objs(a, "c")) for (JsonObject t : objs(c, "list"))
                if (s(t, "id").equals(r.s("id"))) return t;
            throw new Fail("文章不存在");
        });
        on("/question/list", r -> page(map(db.list("questions"), q -> put(q.deepCopy(), "isOpen", false)), r));

        // ---------- 项目、医院、医生 ----------
        on("/plastic/plasticList", r -> {
            List<JsonObject> l = filter(db.list("plastics"), p -> (r.i("showInHome") != 1 || i(p, "showInHome") == 1) && s(p, "name").contains(r.s("name"))
                    && eq(r, "hospitalId", p, "hospitalId") && eq(r, "plasticTypeId", p, "plasticTypeId")
                    && (r.s("cityId").isEmpty() || s(hospital(s(p, "hospitalId")), "cityId").equals(r.s("cityId"))));
            for (String k : "price reserveNumber time score".split(" "))
                if (!r.s(k + "Sort").isEmpty()) sort(l, k.equals("time") ? "createTime" : k, r.s(k + "Sort").equals("desc"));
            return page(map(l, p -> project(p, r)), r);
        });
        on("/plastic/plasticDetailList/", r -> {
            JsonObject p = db.need("plastics", "id", r.seg[0]), h = hospital(s(p, "hospitalId"));
            List<JsonObject> rec = map(filter(db.list("plastics"), x -> x != p), x -> o("id", i(x, "id"), "imageUrl", s(x, "imageUrl"), "name", s(x, "name"), "reservePrice", s(x, "reservePrice")));
            return o("data", put(p.deepCopy(), "address", s(h, "address"), "hospitalLogoUrl", s(h, "logo"), "hospitalName", s(h, "name"), "imageUrl", s(p, "imageUrl") + "," + s(h, "backgroundImg"),
                    "starLevel", Math.round(d(h, "starLevel")), "thumbImageUrl", s(p, "imageUrl"), "isFaved", fav(r.opt(), "1", s(p, "id")) != null,
                    "comment", arr(comments(1, s(p, "id"))), "recommendeds", arr(rec)));
        });
        on("/hospital/getHospitalList", r -> page(sort(filter(db.list("hospitals"), h -> r.s("cityId").isEmpty() || s(h, "cityId").equals(r.s("cityId"))),
                "starLevel", !r.s("starLevel").equals("asc")), r));
        on("/hospital/getHospitalDetailList", r -> db.need("hospitals", "id", r.s("id")));
        on("/sys/getHospitalByArea", r -> arr(map(filter(db.list("hospitals"), h -> s(h, "cityId").equals(r.s("cityId"))),
                h -> o("id", s(h, "id"), "name", s(h, "name"), "areaname", s(h, "name"), "parentId", s(h, "cityId")))));
        on("/sys/getPlasticByHospitalId", r -> arr(map(filter(db.list("plastics"), p -> s(p, "hospitalId").equals(r.s("hospitalId"))),
                p -> o("id", s(p, "id"), "name", s(p, "name"), "areaname", s(p, "name"), "parentId", s(p, "hospitalId")))));
        on("/doctor/getDoctorList", r -> page(map(filter(db.list("doctors"), d -> eq(r, "hospitalId", d, "hospitalId")
                && (r.s("cityId").isEmpty() || s(hospital(s(d, "hospitalId")), "cityId").equals(r.s("cityId")))), this::doctor), r));
        on("/doctor/getDoctorListDetail", r -> {
            JsonObject d = db.need("doctors", "id", r.s("id"));
            put(d, "watchCount", i(d, "watchCount") + 1);
            return doctor(d);
        });
        on("/doctorPlasticList", r -> page(map(filter(db.list("plastics"), p -> s(p, "doctorId").equals(r.s("doctorId"))), p -> project(p, r)), r));
        on("/doctorNoteList", r -> page(map(rev(filter(db.books, b -> s(b, "doctorId").equals(r.s("doctorId")))), b -> {
            JsonObject last = last(b);
            JsonArray im = new JsonArray();
            for (JsonObject x : objs(b, "images")) im.add(s(x, "url"));
            return o("id", i(b, "id"), "createTime", s(b, "createTime"), "name", s(db.find("plastics", "id", s(b, "plasticId")), "name"), "diaryId", i(last, "id"),
                    "content", last == null ? s(b, "label") : s(last, "content"), "avatar", s(b, "avatar"), "userId", i(b, "userId"), "userName", s(b, "userName"),
                    "readCount", i(b, "readCount"), "imageUrl", im, "readCountSt", i(b, "readCount") + "阅读");
        }), r));
        on("/fineQuality/queryConditions", r -> o("area", arr(map(db.list("regions"), p -> o("id", i(p, "id"), "name", s(p, "name"), "isSelect", false))),
                "plastic", arr(map(db.list("plasticTypes"), t -> o("id", i(t, "id"), "name", s(t, "name")))), "doctorSort", db.seed.get("doctorSort"), "plasticSort", db.seed.get("plasticSort")));
        on("/fineQuality/fineQualityDoctorList", r -> page(map(quality(r, "doctorSort", filter(db.list("doctors"),
                d -> r.i("plasticTypeId") == 0 || db.list("plastics").stream().anyMatch(p -> s(p, "doctorId").equals(s(d, "id")) && i(p, "plasticTypeId") == r.i("plasticTypeId")))),
                this::doctor), r));
        on("/fineQuality/fineQualityPlasticList", r -> page(map(quality(r, "plasticSort", filter(db.list("plastics"),
                p -> (r.i("plasticTypeId") == 0 || i(p, "plasticTypeId") == r.i("plasticTypeId")) && (r.i("plasticId") == 0 || i(p, "id") == r.i("plasticId")))),
                p -> project(p, r)), r));

        // ---------- 预约 ----------
        on("/commitReserve", r -> {
            User u = r.user();
            JsonObject p = db.need("plastics", "id", r.s("plasticId")), h = hospital(s(p, "hospitalId"));
            need(!r.s("fullName").isEmpty(), "请填写姓名");
            need(r.s("reserveTime").compareTo(today()) > 0, "预约时间须为明天及以后");
            int id = ++db.seq;
            JsonObject x = o("id", "" + id, "orderNo", "R" + id, "reserveOrderNo", "R" + id, "amount", s(p, "reservePrice"), "reservePrice", s(p, "reservePrice"),
                    "name", s(p, "name"), "plasticId", s(p, "id"), "hospitalId", i(h, "id"), "hospitalName", s(h, "name"), "nickName", s(u.info, "nickName"),
                    "paid", false, "createTime", now());
            for (String k : "industry region reserveTime mobile fullName gender userMobile plastic consumptionBudget paymentType voucherId".split(" ")) x.addProperty(k, r.s(k));
            put(p, "reserveNumber", i(p, "reserveNumber") + 1);
            u.t("resv").add(x);
            return o("orderNo", "R" + id, "amount", s(x, "amount"));
        });
        on("/reserve", r -> page(rev(r.user().t("resv")), r));
        on("/getUndoneReserveList", r -> arr(rev(filter(r.user().t("resv"), x -> !x.has("contracted")))));
        on("/reserve/getAllReserveList", r -> page(map(rev(r.user().t("resv")), x -> {
            JsonObject b = find(db.books, "reserveId", s(x, "id"));
            List<JsonObject> es = b == null ? new ArrayList<>() : filter(db.diaries, e -> i(e, "bookId") == i(b, "id"));
            int n = 0;
            for (JsonObject e : es) n += e.getAsJsonArray("noteImageDtos").size();
            return put(x.deepCopy(), "consumePrice", (int) d(x, "amount"), "consumeDate", s(x, "reserveTime"), "noteBookId", i(b, "id"),
                    "noteCount", n, "noteDiaryCount", es.size(), "coverImageUrl", s(b, "coverImgUrl"));
        }), r));
        on("/subsidy", r -> page(subsidies(r.user()), r));
        on("/subsidy/getSubsidyDetail", r -> page(subsidies(r.user()), r));
        on("/getUserReserveData", r -> {
            User u = r.user();
            List<JsonObject> l = u.t("resv"), f = u.t("fws");
            JsonObject x = l.isEmpty() ? null : l.get(l.size() - 1);
            return o("exists", x == null ? 0 : 1, "consumptionBudget", i(x, "consumptionBudget"), "gender", i(x, "gender"), "paymentType", x == null ? 3 : i(x, "paymentType"),
                    "plastic", i(x, "plastic"), "fullName", x == null ? s(u.info, "realName") : s(x, "fullName"), "mobile", u.mobile(),
                    "serviceProvideMobile", f.isEmpty() ? s(x, "mobile") : s(f.get(0), "mobile"));
        });

        // ---------- 美丽日记 ----------
        on("/doctor/getDoctorNameList", r -> {
            Set<String> types = new LinkedHashSet<>();
            for (JsonObject p : filter(db.list("plastics"), p -> s(p, "hospitalId").equals(r.s("id"))))
                types.add(s(db.find("plasticTypes", "id", s(p, "plasticTypeId")), "name"));
            return o("doctors", arr(map(filter(db.list("doctors"), d -> s(d, "hospitalId").equals(r.s("id"))), d -> put(doctor(d), "resum", s(d, "resume")))),
                    "plasticTypes", arr(map(types, t -> o("name", t))));
        });
        on("/noteBook/addNoteBook", r -> {
            User u = r.user();
            JsonObject x = mine(u, "resv", "id", r.s("reserveId")), p = db.find("plastics", "id", s(x, "plasticId"));
            need(find(db.books, "reserveId", s(x, "id")) == null, "该预约已创建日记");
            JsonArray im = images(r.s("image"));
            need(im.size() > 0, "请上传照片");
            JsonObject b = o("id", ++db.seq, "userId", u.id, "userName", s(u.info, "nickName"), "avatar", s(u.info, "avatar"), "reserveId", i(x, "id"),
                    "doctorId", r.i("doctorId"), "hospitalId", i(x, "hospitalId"), "plasticId", i(p, "id"), "plasticTypeId", i(p, "plasticTypeId"), "label", r.s("label"),
                    "images", im, "coverImgUrl", s(im.get(0).getAsJsonObject(), "url"), "operationTime", r.s("operationTime"), "createTime", now(),
                    "readCount", 0, "likes", new JsonArray(), "limit", 10, "page", 1, "state", 1, "remark", "", "currentVersion", "1", "params", new JsonArray());
            db.books.add(b);
            return b;
        });
        on("/noteBook/addNoteDiary", r -> {
            User u = r.user();
            JsonObject b = book(r.s("id"));
            need(i(b, "userId") == u.id, "只能给自己的日记本写日记");
            need(!r.s("content").isEmpty(), "请填写日记内容");
            db.diaries.add(o("id", ++db.seq, "bookId", i(b, "id"), "userId", u.id, "day", r.i("day"), "content", r.s("content"), "createTime", now(),
                    "noteImageDtos", images(r.s("image"))));
            return "";
        });
        on("/noteBook/getNoteDetail", r -> {
            JsonObject b = book(r.s("id"));
            put(b, "readCount", i(b, "readCount") + 1);
            return o("id", i(b, "id"), "nickName", s(b, "userName"), "avatarImgUrl", s(b, "avatar"), "count", "" + entries(b).size(),
                    "createTime", s(b, "createTime"), "noteImageDto", b.get("images"));
        });
        on("/noteBook/getDirayList", r -> page(rev(entries(book(r.s("id")))), r));
        on("/noteBook/getAlbum", r -> {
            User u = r.user();
            Map<String, JsonArray> m = new TreeMap<>(Comparator.reverseOrder());
            for (JsonObject b : filter(db.books, b -> i(b, "userId") == u.id)) {
                album(m, b, "images");
                for (JsonObject e : entries(b)) album(m, e, "noteImageDtos");
            }
            List<JsonObject> l = new ArrayList<>();
            m.forEach((k, v) -> l.add(o("year", k, "data", v)));
            return page(l, r);
        });
        on("/noteBook/plasticTypeNoteBookList", r -> {
            User u = r.opt();
            return page(map(rev(filter(db.books, b -> r.i("plasticTypeId") == 0 || i(b, "plasticTypeId") == r.i("plasticTypeId"))), b -> {
                JsonObject last = last(b);
                return o("id", i(b, "id"), "plasticId", s(b, "plasticId"), "diaryId", i(last, "id"), "coverImgUrl", s(b, "coverImgUrl"), "coverUrl", s(b, "coverImgUrl"),
                        "isLike", u != null && b.getAsJsonArray("likes").contains(tree(u.id)) ? "1" : "0", "likeCount", "" + b.getAsJsonArray("likes").size(),
                        "avatar", s(b, "avatar"), "userName", s(b, "userName"), "content", last == null ? s(b, "label") : s(last, "content"),
                        "name", s(db.find("plastics", "id", s(b, "plasticId")), "name"));
            }), r);
        });
        on("/noteBook/noteBookLike", r -> {
            User u = r.user();
            JsonArray lk = book(r.s("noteBookId")).getAsJsonArray("likes");
            lk.remove(tree(u.id));
            if (r.s("type").equals("1")) lk.add(u.id);
            return "";
        });
    }

    static JsonObject city(JsonObject n, String parent) {
        return o("id", s(n, "id"), "areaname", s(n, "name"), "name", s(n, "name"), "parentId", parent, "zipcode", "", "isSelect", false);
    }
    static boolean eq(Req r, String param, JsonObject o, String field) { return r.s(param).isEmpty() || r.s(param).equals(s(o, field)); }

    JsonObject doctor(JsonObject d) { return put(d.deepCopy(), "hospitalName", s(hospital(s(d, "hospitalId")), "name")); }

    /** 优选列表：areaId 为市或省（0 不限），sort 取种子里的排序键（- 为倒序） */
    List<JsonObject> quality(Req r, String sorts, List<JsonObject> l) {
        String a = r.s("areaId");
        l = filter(l, x -> {
            JsonObject h = hospital(s(x, "hospitalId")), c = db.region(s(h, "cityId"));
            return r.i("areaId") == 0 || s(c, "id").equals(a) || objs(db.region(a), "c").contains(c);
        });
        JsonObject k = db.find(sorts, "id", r.s("sort"));
        return k == null ? l : sort(l, s(k, "key").replace("-", ""), s(k, "key").startsWith("-"));
    }

    /** 已付款预约的补贴：定金分5期按月补贴 */
    static List<JsonObject> subsidies(User u) {
        return map(filter(u.t("resv"), x -> x.get("paid").getAsBoolean()), x -> {
            LocalDate st = LocalDate.parse(s(x, "payTime").substring(0, 10));
            double per = d(x, "amount") / 5;
            int n = 0;
            JsonArray ps = new JsonArray();
            for (int k = 1; k <= 5; k++) {
                if (!st.plusMonths(k).isAfter(LocalDate.now())) n++;
                ps.add(o("period", String.valueOf(k), "balance", per, "subsidyTime", st.plusMonths(k).toString()));
            }
            return o("isShow", false, "nickName", s(x, "nickName"), "reserveOrderNo", s(x, "orderNo"), "subsidyOrderNo", "B" + s(x, "id"),
                    "startTime", st.plusMonths(1).toString(), "endTime", st.plusMonths(5).toString(), "allSubsidyAmount", ns(per * 5), "subsidiedAmount", ns(per * n),
                    "lastSubsidyTime", n == 0 ? "" : st.plusMonths(n).toString(), "nextSubsidyTime", n == 5 ? "" : st.plusMonths(n + 1).toString(),
                    "currentPeriod", n, "balance", ns(per * (5 - n)), "subsidyCycle", "5", "periodDtos", ps);
        });
    }

    JsonObject book(String id) {
        JsonObject b = find(db.books, "id", id);
        need(b != null, "日记本不存在");
        return b;
    }
    List<JsonObject> entries(JsonObject b) { return filter(db.diaries, e -> i(e, "bookId") == i(b, "id")); }
    JsonObject last(JsonObject b) { List<JsonObject> l = entries(b); return l.isEmpty() ? null : l.get(l.size() - 1); }

    /** 图片 JSON [{url,sort}] 按 sort 排好，配上 id */
    JsonArray images(String json) {
        List<JsonObject> l = new ArrayList<>();
        try { for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) l.add(e.getAsJsonObject()); } catch (Exception e) { throw new Fail("图片参数有误"); }
        JsonArray a = new JsonArray();
        for (JsonObject x : sort(l, "sort", false)) a.add(o("id", ++db.seq, "url", s(x, "url"), "params", new JsonArray()));
        return a;
    }

    static void album(Map<String, JsonArray> m, JsonObject o, String k) {
        m.computeIfAbsent(s(o, "createTime").substring(0, 7).replace("-", ""), x -> new JsonArray()).addAll(o.getAsJsonArray(k));
    }

    /** H5 页面：合同页可签署，其余列出所带参数 */
    static String h5(StubServer srv, Req r) {
        StringBuilder b = new StringBuilder();
        if (r.path.startsWith("/h5/contract")) {
            for (User u : srv.db.users) {
                JsonObject c = find(u.t("contract"), "id", r.s("id"));
                if (c == null) continue;
                if (r.path.endsWith("/sign")) put(c, "state", "2", "isInfo", "2");
                b.append("<p>").append(s(c, "name")).append(" ").append(s(c, "contractNum")).append(s(c, "state").equals("2") ? " 已签署"
                        : " <a href='/h5/contract/sign?id=" + s(c, "id") + "'>签署</a>").append("</p>");
            }
        }
        for (Map.Entry<String, String> e : new TreeMap<>(r.p).entrySet())
            b.append("<p>").append(e.getKey()).append(": ").append(e.getValue().replace("&", "&amp;").replace("<", "&lt;")).append("</p>");
        return "<html><head><meta charset='utf-8'><title>美秀秀</title></head><body><h3>" + r.path + "</h3>" + b + "</body></html>";
    }
}
