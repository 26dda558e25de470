// Stand-in for the app's backend (see StubServer): what the endpoint groups share.
package stubserver;

import com.google.gson.JsonObject;
import stubserver.Db.User;
import stubserver.StubServer.Req;

import java.time.LocalDate;
import java.util.*;
import java.util.stream.Collectors;

import static stubserver.Db.*;

abstract class Api {
    final StubServer srv;
    final Db db;
    final JsonObject cfg;
    final String B;

    Api(StubServer s) { srv = s; db = s.db; cfg = db.cfg; B = s.url; }

    void on(String path, StubServer.H h) { srv.routes.put(path, h); }
    static StubServer.Msg msg(String m, Object data) { return new StubServer.Msg(m, data); }

    /** 分页：{data:[...], totalPage:总条数} */
    static JsonObject page(List<JsonObject> all, Req r) {
        int l = r.i("limit") > 0 ? r.i("limit") : 10, p = Math.max(1, r.i("page")), from = Math.min(all.size(), (p - 1) * l);
        return o("data", arr(all.subList(from, Math.min(all.size(), from + l))), "totalPage", all.size(), "pageNum", p, "pageSize", l);
    }
    static <T> List<JsonObject> map(Collection<T> l, java.util.function.Function<T, JsonObject> f) { return l.stream().map(f).collect(Collectors.toList()); }

    /** 按字段排序，数值优先 */
    static List<JsonObject> sort(List<JsonObject> l, String f, boolean desc) {
        Comparator<JsonObject> c = Comparator.<JsonObject>comparingDouble(o -> d(o, f)).thenComparing(o -> s(o, f));
        l.sort(desc ? c.reversed() : c);
        return l;
    }

    JsonObject mine(User u, String table, String field, Object v) {
        JsonObject o = find(u.t(table), field, v);
        if (o == null) throw new Fail("数据不存在");
        return o;
    }

    void payPwd(User u, String p) {
        need(!u.payPwd.isEmpty(), "请先设置支付密码");
        need(u.payPwd.equals(p), "支付密码错误");
    }

    /** 流水：kind 1 积分 2 余额 3 金币 */
    JsonObject flow(User u, int kind, boolean in, double amt, String label, int type) {
        String t = now();
        JsonObject f = o("id", ++db.seq, "kind", kind, "title", label, "changeTypeLabel", label, "typeText", label, "name", label, "description", label,
                "createTime", t, "payTime", t, "flowType", in ? 1 : 2, "changeType", type, "type", "" + type, "amount", amt, "pointNumber", ns(amt),
                "money", (in ? "+" : "-") + ns(amt), "isDetails", "1", "state", "2", "remarks", "", "currentPeriod", "", "goodsOrderNum", "", "superior", "");
        u.t("flow").add(f);
        return f;
    }

    JsonObject hospital(Object id) { return db.find("hospitals", "id", id); }
    JsonObject fav(User u, String type, Object id) {
        return u == null ? null : u.t("fav").stream().filter(f -> s(f, "type").equals(type) && s(f, "objId").equals(String.valueOf(id))).findFirst().orElse(null);
    }

    /** 项目列表项 ProjectBean */
    JsonObject project(JsonObject p, Req r) {
        JsonObject h = hospital(s(p, "hospitalId"));
        return put(p.deepCopy(), "hospitalName", s(h, "name"), "distance", distance(h, r), "isCheck", false);
    }

    /** 到医院的距离；lng/lat 可能被调换 */
    static String distance(JsonObject h, Req r) {
        double a = r.p.containsKey("lng") ? r.d("lng") : 118.150888, b = r.p.containsKey("lat") ? r.d("lat") : 24.489249;
        if (Math.abs(a) <= 90 && Math.abs(b) > 90) { double t = a; a = b; b = t; }
        double la = Math.toRadians(d(h, "lat")), lb = Math.toRadians(b), dl = Math.toRadians(d(h, "lng") - a);
        double km = 6371 * Math.acos(Math.min(1, Math.sin(la) * Math.sin(lb) + Math.cos(la) * Math.cos(lb) * Math.cos(dl)));
        return String.format("%.1f", km);
    }

    List<JsonObject> comments(int type, String objId) {
        return rev(filter(db.comments, c -> i(c, "commentType") == type && s(c, "objId").equals(objId)));
    }

    /** 连续签到天数（到今天或昨天为止） */
    static int streak(User u) {
        Set<String> days = u.t("sign").stream().map(x -> s(x, "createTime").substring(0, 10)).collect(Collectors.toSet());
        LocalDate d = LocalDate.now();
        if (!days.contains(d.toString())) d = d.minusDays(1);
        int n = 0;
        for (; days.contains(d.toString()); d = d.minusDays(1)) n++;
        return n;
    }

    static String full(JsonObject a) { return s(a, "province") + s(a, "city") + s(a, "district") + s(a, "address"); }
    static String mask(String m) { return m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m; }
}
