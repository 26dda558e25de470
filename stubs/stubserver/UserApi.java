// Stand-in for the app's backend (see StubServer): account, profile, addresses, wallet, sign-in, tasks,
// invitations, service provider, contracts, messages and notices.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.Db.User;
import stubserver.StubServer.Req;

import java.util.*;

import static stubserver.Db.*;

final class UserApi extends Api {
    static final String MOBILE = "1\\d{10}", ID_NO = "\\d{17}[\\dXx]";

    UserApi(StubServer s) {
        super(s);
        // ---------- 短信与登录 ----------
        on("/sms/send-verify-code", r -> {
            String m = r.s("mobile"), t = r.s("type");
            need(m.matches(MOBILE), "手机号格式不正确");
            if (t.equals("2") || t.equals("4")) need(db.byMobile(m) == null, "该手机号已注册");
            if (t.equals("3")) need(db.byMobile(m) != null, "该手机号未注册");
            db.sendCode(m, t);
            return "";
        });
        on("/sms/check-verify-code", r -> {
            String m = db.checkCode(r.s("mobile"), r.s("type"), r.s("verifyCode")), t = Long.toHexString(db.rnd.nextLong());
            need(db.byMobile(m) != null, "该手机号未注册");
            db.resets.put(t, m);
            return o("token", t);
        });
        on("/user/forget-pwd-modify", r -> {
            String m = db.resets.remove(r.s("token"));
            need(m != null, "请重新验证手机号");
            newPwd(r.s("onePwd"), r.s("twoPwd"));
            db.byMobile(m).pwd = r.s("onePwd");
            return "";
        });
        on("/register/register-mobile", r -> {
            String m = r.s("mobile");
            need(m.matches(MOBILE), "手机号格式不正确");
            db.checkCode(m, "2", r.s("verifyCode"));
            need(db.byMobile(m) == null, "该手机号已注册");
            newPwd(r.s("pwd"), r.s("pwd"));
            db.newUser(m).pwd = r.s("pwd");
            return msg("注册成功", "");
        });
        on("/login/pwd-login", r -> {
            User u = db.byMobile(r.s("mobile"));
            need(u != null && !u.pwd.isEmpty() && u.pwd.equals(r.s("pwd")), "账号或密码错误");
            return msg("登录成功", db.login(u));
        });
        on("/login/verify-code-login", r -> {
            String m = db.checkCode(r.s("mobile"), "1", r.s("verifyCode"));
            User u = db.byMobile(m);
            return msg("登录成功", db.login(u == null ? db.newUser(m) : u));
        });
        on("/login/wxLogin", r -> {
            need(!r.s("openId").isEmpty(), "微信授权失败");
            User u = db.userBy(x -> s(x.info, "openId").equals(r.s("openId")) || !r.s("unionId").isEmpty() && s(x.info, "unionId").equals(r.s("unionId")));
            if (u == null) put((u = db.newUser("")).info, "nickName", r.s("nickName"), "avatar", r.s("avatar"), "genderLabel", r.s("genderLabel"));
            wx(u, r);
            return db.login(u);
        });
        on("/login/getPhoneAuthKey", r -> { throw new Fail("本机号码一键登录不可用"); });
        on("/login/logout", r -> { db.tokens.remove(String.valueOf(r.token)); return ""; });
        on("/user/bindWxAndMobile", r -> {
            User u = r.user(), w = db.byMobile(db.checkCode(r.s("newMobile"), "1", r.s("verificationCode")));
            if (w != null && w != u) {
                need(s(w.info, "unionId").isEmpty(), "该手机号已绑定其他微信");
                for (String k : "openId unionId wxNickName".split(" ")) w.info.add(k, u.info.get(k));
                db.users.remove(u);
                db.tokens.values().removeIf(x -> x == u);
                return db.login(w);
            }
            put(u.info, "mobile", r.s("newMobile"));
            return db.login(u);
        });

        // ---------- 用户资料 ----------
        on("/user/get-user-info", r -> info(r.user()));
        on("/user/getAllLabel", r -> {
            User u = r.user();
            return arr(map(db.list("labels"), l -> put(l.deepCopy(), "checkState", u.flags.contains("L" + s(l, "id")) ? 0 : 1)));
        });
        on("/user/saveLabel", r -> {
            User u = r.user();
            List<JsonObject> l = new ArrayList<>();
            for (String id : r.s("ids").split(",")) if (db.find("labels", "id", id) != null) l.add(db.find("labels", "id", id));
            need(l.size() <= 3, "最多选择3个标签");
            u.flags.removeIf(f -> f.startsWith("L"));
            StringJoiner j = new StringJoiner(",");
            for (JsonObject x : l) { u.flags.add("L" + s(x, "id")); j.add(s(x, "value")); }
            put(u.info, "userLabel", j.toString());
            return "";
        });
        on("/user/save-personal-info", r -> {
            User u = r.user();
            String k = r.s("key"), v = r.s("value");
            need(!v.isEmpty(), "内容不能为空");
            if (k.equals("gender") || k.equals("maritalStatus")) {
                need(v.matches("[012]"), "参数错误");
                put(u.info, k, Integer.parseInt(v), k + "Label", (k.equals("gender") ? "保密 男 女" : "保密 未婚 已婚").split(" ")[Integer.parseInt(v)]);
            } else if (k.equals("region")) {
                String[] ids = v.split("[, ]"), lv = {"province", "city", "district"};
                for (int i = 0; i < 3; i++) {
                    JsonObject n = i < ids.length ? db.region(ids[i]) : null;
                    need(i >= ids.length || n != null, "地区不存在");
                    put(u.info, lv[i] + "Id", n == null ? "" : s(n, "id"), lv[i] + "Label", s(n, "name"));
                }
            } else if (k.equals("career") || k.equals("income")) {
                JsonObject d = db.find(k.equals("career") ? "professions" : "incomes", "value", v);
                need(d != null, "参数错误");
                put(u.info, k, v, k + "Label", s(d, "text"));
            } else {
                need(Arrays.asList("nickName", "avatar", "birthday").contains(k), "不支持的字段");
                put(u.info, k, v);
            }
            return "";
        });
        on("/user/updateMobile", r -> {
            User u = r.user();
            need(u.pwd.equals(r.s("password")), "密码错误");
            String m = db.checkCode(r.s("newMobile"), "4", r.s("verificationCode"));
            need(db.byMobile(m) == null, "该手机号已被使用");
            put(u.info, "mobile", m);
            return "";
        });
        on("/user/updateLoginPwd", r -> {
            User u = r.user();
            need(u.pwd.isEmpty() || u.pwd.equals(r.s("oldPassword")), "原密码错误");
            newPwd(r.s("newPassword"), r.s("reNewPassword"));
            u.pwd = r.s("newPassword");
            return msg("修改成功", "");
        });
        on("/user/updatePayPwd", r -> {
            User u = r.user();
            need(u.payPwd.isEmpty() || u.payPwd.equals(r.s("oldPassword")), "原支付密码错误");
            return payPwdSet(u, r);
        });
        on("/user/updatePayPwdByCode", r -> {
            User u = r.user();
            db.checkCode(u.mobile(), "7", r.s("code"));
            return payPwdSet(u, r);
        });
        on("/user/bindWx", r -> {
            User u = r.user();
            need(!r.s("openId").isEmpty(), "微信授权失败");
            need(db.userBy(x -> x != u && s(x.info, "openId").equals(r.s("openId"))) == null, "该微信已绑定其他账号");
            wx(u, r);
            return "";
        });
        on("/user/unbindWx", r -> {
            User u = r.user();
            need(!u.mobile().isEmpty(), "请先绑定手机号");
            put(u.info, "openId", "", "unionId", "", "wxNickName", "");
            return "";
        });
        on("/third-party/esign/verifyPersonName", r -> {
            User u = r.user();
            need(!r.s("name").isEmpty(), "请填写姓名");
            need(r.s("idNo").matches(ID_NO), "身份证号码格式不正确");
            put(u.info, "realName", r.s("name"), "idCard", r.s("idNo"), "isReal", "1");
            return msg("认证成功", "");
        });
        on("/user/second-level-authenticate", r -> {
            User u = r.user();
            need(!r.s("idCardImageFrontUrl").isEmpty() && !r.s("idCardImageBackUrl").isEmpty(), "请上传身份证照片");
            put(u.info, "idCardImageFront", r.s("idCardImageFrontUrl"), "idCardImageBack", r.s("idCardImageBackUrl"));
            return msg("提交成功", "");
        });
        on("/user/saveClientid", r -> { r.user().clientId = r.s("clientid"); return ""; });
        on("/user/getCount", r -> {
            User u = db.userBy(x -> ("" + x.id).equals(r.s("userId")));
            int id = (u == null ? u = r.user() : u).id, n = 0;
            List<JsonObject> bs = filter(db.books, b -> i(b, "userId") == id), ds = filter(db.diaries, e -> i(e, "userId") == id);
            for (JsonObject b : bs) n += b.getAsJsonArray("images").size();
            for (JsonObject e : ds) n += e.getAsJsonArray("noteImageDtos").size();
            return o("orderState", orderState(u), "noteCount", "" + bs.size(), "noteImageCount", "" + n);
        });

        // ---------- 收货地址 ----------
        on("/address/addAddress", r -> { User u = r.user(); u.t("addr").add(addr(u, o("addressId", ++db.seq), r)); return ""; });
        on("/address/updateAddress", r -> { User u = r.user(); addr(u, mine(u, "addr", "addressId", r.s("id")), r); return ""; });
        on("/address/list", r -> {
            List<JsonObject> l = map(r.user().t("addr"), a -> put(a.deepCopy(), "address", full(a), "addressId", s(a, "addressId")));
            return o("data", page(sort(l, "isDefault", true), r));
        });
        on("/address/getAddress", r -> o("data", mine(r.user(), "addr", "addressId", r.s("addressId"))));
        on("/address/deleteAddress", r -> {
            User u = r.user();
            u.t("addr").remove(mine(u, "addr", "addressId", r.s("addressId")));
            if (!u.t("addr").isEmpty() && filter(u.t("addr"), a -> i(a, "isDefault") == 1).isEmpty()) put(u.t("addr").get(0), "isDefault", 1);
            return "";
        });

        // ---------- 银行卡、钱包 ----------
        on("/third-party/esign/verifyPersonBank", r -> {
            User u = r.user();
            String no = r.s("bankNo");
            need(!r.s("name").isEmpty() && no.matches("\\d{12,19}"), "银行卡号格式不正确");
            need(r.s("idNo").matches(ID_NO) && r.s("mobile").matches(MOBILE), "身份证号或手机号格式不正确");
            need(!"1".equals(s(u.info, "isReal")) || s(u.info, "realName").equals(r.s("name")) && s(u.info, "idCard").equalsIgnoreCase(r.s("idNo")), "持卡人与实名信息不一致");
            need(find(u.t("card"), "cardNo", no) == null, "该银行卡已绑定");
            u.t("card").add(o("id", "" + ++db.seq, "accountName", r.s("name"), "cardNo", no, "type", "储蓄卡", "isChecked", false, "createTime", now(), "mobile", r.s("mobile")));
            put(u.info, "isBankNo", "1", "cardNo", no);
            return "";
        });
        on("/card/list", r -> page(r.user().t("card"), r));
        on("/card/delete/", r -> {
            User u = r.user();
            u.t("card").remove(mine(u, "card", "id", r.seg[0]));
            if (u.t("card").isEmpty()) put(u.info, "isBankNo", "0", "cardNo", "");
            return "";
        });
        on("/user/myWallet", r -> {
            User u = r.user();
            double in = 0, out = 0;
            for (JsonObject f : u.t("flow")) if (i(f, "kind") == 2) { if (i(f, "flowType") == 1) in += d(f, "amount"); else out += d(f, "amount"); }
            return o("allBalance", u.bal, "allCoins", u.coins, "allPoint", u.pts, "availableBalance", u.bal, "balanceRatio", s(cfg, "balanceRatio"),
                    "pointRatio", s(cfg, "pointRatio"), "totalExpenses", out, "totalRevenue", in);
        });
        String[] flows = {"/coffeeBeansLog/pointList", "/goldCoinsFlow/list", "/coinLog/pointList"};
        for (int k = 0; k < 3; k++) {
            int kind = k + 1;
            on(flows[k], r -> page(rev(filter(r.user().t("flow"), f -> i(f, "kind") == kind)), r));
        }
        on("/goldCoinsFlow/goldCoinDetails", r -> mine(r.user(), "flow", "id", r.s("goldCoinId")));
        String[][] toCoins = {{"/coffeeBeansLog/toCoins", "pointRatio", "积分"}, {"/goldCoinsFlow/toCoins", "balanceRatio", "余额"}};
        for (String[] t : toCoins) on(t[0], r -> {
            User u = r.user();
            payPwd(u, r.s("payPassword"));
            boolean pt = t[2].equals("积分");
            double a = r.d("amount"), c = a / d(cfg, t[1]);
            need(a > 0, "请输入兑换数量");
            need(a <= (pt ? u.pts : u.bal), t[2] + "不足");
            if (pt) u.pts -= a; else u.bal -= a;
            u.coins += c;
            flow(u, pt ? 1 : 2, false, a, "兑换金币", 3);
            flow(u, 3, true, c, t[2] + "兑换", 3);
            return msg("转换成功", "");
        });
        on("/user/doWithdrawNew", r -> {
            User u = r.user();
            need("1".equals(s(u.info, "isReal")) && "1".equals(s(u.info, "isBankNo")), "您还未进行实名认证或者银行卡认证");
            payPwd(u, r.s("payPassword"));
            if (!r.s("bankcardId").isEmpty()) mine(u, "card", "id", r.s("bankcardId"));
            boolean c = r.i("type") == 2;
            double a = r.d("amount");
            need(a > 0 && a <= (c ? u.comm : u.bal), "可提现金额不足");
            if (c) u.comm -= a; else u.bal -= a;
            flow(u, 2, false, a, c ? "佣金提现" : "余额提现", 2);
            return msg("提现成功", "");
        });

        // ---------- 签到、任务 ----------
        on("/sign/getSignInfo", r -> {
            User u = r.user();
            return o("isSign", signed(u) ? 1 : 0, "signConfigDto", cfg.get("sign"), "oneselfSignLogDto", arr(u.t("sign")), "signLogDto", arr(signLog()));
        });
        on("/sign/sign", r -> {
            User u = r.user();
            need(!signed(u), "今日已签到");
            u.t("sign").add(o("createTime", now()));
            u.pts += d(cfg, "signPoint");
            flow(u, 1, true, d(cfg, "signPoint"), "签到", 4);
            return msg("签到成功", "");
        });
        on("/sign/signOrShare", r -> { User u = r.user(); u.shares++; return shareImage(u.t("sign").size()); });
        on("/sign/getSignHomeImage", r -> o("homeImage", shareImage(0)));
        on("/sign/getOneselfSignLog", r -> page(rev(r.user().t("sign")), r));
        on("/sign/getSignLog", r -> page(signLog(), r));
        on("/sign/getSignRules", r -> o("data", cfg.get("sign")));
        on("/task/getTaskList", r -> { User u = r.user(); return page(map(db.list("tasks"), t -> task(u, t)), r); });
        on("/task/receiveAward", r -> {
            User u = r.user();
            JsonObject t = task(u, db.need("tasks", "id", r.s("taskId")));
            need(i(t, "state") == 2, i(t, "state") == 3 ? "奖励已领取" : "任务未完成");
            u.flags.add("T" + s(t, "id"));
            u.pts += i(t, "pointNumber");
            flow(u, 1, true, i(t, "pointNumber"), "任务奖励", 5);
            return put(t, "state", 3);
        });

        // ---------- 邀请、服务商、合同 ----------
        on("/user/getMyInvite", r -> page(invites(r.user(), false), r));
        on("/activityOperation/getAcceptListByUserId", r -> page(invites(r.user(), true), r));
        on("/activityOperation/getDetailByUserId", r -> {
            User u = r.user();
            int done = invites(u, true).size(), all = done + invites(u, false).size();
            long left = 30 - (System.currentTimeMillis() - parse(s(u.info, "created"))) / 86400000L;
            return o("isJoin", all > 0 ? "1" : "0", "fiveSubsidy", ns(Math.min(done, 5) * 100.0), "allSubsidy", ns(done * 100.0), "subsidyId", "" + u.id,
                    "percent", Math.min(100, done * 20.0), "countdown", "" + Math.max(0, left), "isRead", u.flags.contains("READ") ? "2" : done > 0 ? "1" : "0",
                    "expireDay", Math.max(0, left), "showText", done >= 5 ? "补贴立减5期" : done > 0 ? "邀请奖励可提现" : "");
        });
        on("/agent/reward-info", r -> { User u = r.user(); return o("commission", u.comm, "inviteCount", invites(u, true).size() + invites(u, false).size()); });
        on("/activityOperation/changeStatus", r -> { r.user().flags.add("READ"); return ""; });
        on("/user/serviceProviderStatus", r -> {
            int lv = r.user().level();
            return o("content", lv >= 10 ? "您已是" + level(lv) : "开通高级服务商，享更多权益", "isShow", lv >= 10 ? "0" : "1", "isWithdraw", lv >= 5 ? "1" : "0");
        });
        on("/order/buyLevel", r -> {
            User u = r.user();
            int lv = r.i("level");
            need(cfg.getAsJsonObject("levels").has("" + lv) && lv >= u.level(), "不能购买该等级");
            JsonObject v = o("orderId", ++db.seq, "orderNo", "V" + db.seq, "payAmt", s(cfg.getAsJsonObject("vip"), "realPrice"), "pointAmt", "0",
                    "userBalance", u.bal, "orderType", 3, "level", lv, "paid", false);
            u.t("lvl").add(v);
            return v;
        });
        on("/service-provide/query-mobile", r -> {
            JsonObject p = provider(r.s("mobile"));
            need(p != null, "未找到该服务商");
            return p;
        });
        on("/service-provide/save-service-provide", r -> {
            User u = r.user();
            JsonObject p = db.find("providers", "serviceProvideId", r.s("serviceProvideId"));
            User w = db.userBy(x -> ("" + x.id).equals(r.s("serviceProvideId")));
            if (p == null && w != null) p = provider(w.mobile());
            need(p != null && w != u, "推荐人不存在");
            need(u.t("fws").isEmpty(), "已绑定推荐人");
            u.t("fws").add(p);
            return msg("绑定成功", o("serviceProviderName", s(p, "serviceProvideNickName"), "serviceProviderLevelText", s(p, "serviceProvideLevelLabel")));
        });
        on("/user/getMyServiceProviderInfo", r -> {
            List<JsonObject> f = r.user().t("fws");
            return f.isEmpty() ? null : o("mobile", s(f.get(0), "mobile"), "name", s(f.get(0), "serviceProvideNickName"), "serviceProvideLevelText", s(f.get(0), "serviceProvideLevelLabel"));
        });
        on("/service-provide/listRecommands", r -> arr(map(db.list("providers"), p -> o("id", i(p, "serviceProvideId"), "mobile", s(p, "mobile"),
                "name", s(p, "serviceProvideNickName"), "serviceProvideLevelText", s(p, "serviceProvideLevelLabel")))));
        on("/contract/contractInfo", r -> {
            User u = r.user();
            JsonObject c = db.need("contracts", "type", r.s("type")).deepCopy();
            need(!r.s("bankCard").isEmpty() && !r.s("bankName").isEmpty(), "请填写银行卡信息");
            int id = ++db.seq;
            put(c, "id", id, "userId", u.id, "state", "1", "isInfo", "1", "createTime", now(), "contractNum", "HT" + id, "flowId", "F" + id,
                    "url", B + "/h5/contract?id=" + id, "info", r.p);
            if (!r.s("reserveId").isEmpty()) put(mine(u, "resv", "id", r.s("reserveId")), "contracted", true);
            u.t("contract").add(c);
            u.t("msg").add(o("id", ++db.seq, "msgType", 3, "title", "合同待签署", "content", s(c, "name"), "createTime", now(), "objId", "" + id, "isBoradcast", 0));
            return "";
        });
        on("/contract/myContractList", r -> arr(rev(r.user().t("contract"))));
        on("/contract/sendContract", r -> {
            JsonObject c = mine(r.user(), "contract", "id", r.s("userContractId"));
            need(r.s("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "邮箱格式不正确");
            put(c, "email", r.s("email"));
            return msg("已发送至邮箱", "");
        });
        on("/subsidyHelp/qualifications", r -> {
            User u = r.user();
            boolean ok = !filter(u.t("resv"), x -> x.get("paid").getAsBoolean()).isEmpty();
            return o("status", ok ? 1 : 0, "msg", ok ? "" : "完成一笔预约付款后即可签约，可邀请好友助力", "url", B + "/h5/help?userId=" + u.id);
        });

        // ---------- 消息、公告 ----------
        on("/msg/list", r -> {
            User u = r.user();
            return page(map(db.list("msgTypes"), t -> {
                List<JsonObject> m = filter(msgs(u), x -> i(x, "msgType") == i(t, "msgType"));
                JsonObject last = m.isEmpty() ? null : m.get(m.size() - 1);
                return put(t.deepCopy(), "content", s(last, "title"), "createTime", s(last, "createTime"),
                        "unreadCount", filter(m, x -> !u.flags.contains("M" + s(x, "id"))).size());
            }), r);
        });
        on("/msg/getMsgTypeList", r -> {
            User u = r.user();
            JsonObject t = db.need("msgTypes", "id", r.s("id"));
            List<JsonObject> m = rev(filter(msgs(u), x -> i(x, "msgType") == i(t, "msgType")));
            m.forEach(x -> u.flags.add("M" + s(x, "id")));
            return page(m, r);
        });
        on("/msg/delete", r -> { User u = r.user(); for (String id : r.s("msgIds").split(",")) u.flags.add("D" + id); return ""; });
        on("/msg/getNoticeList", r -> {
            String k = (r.opt() == null ? 0 : r.opt().id) + ":";
            return arr(map(filter(db.list("notices"), n -> r.s("type").isEmpty() || s(n, "type").equals(r.s("type"))),
                    n -> put(n.deepCopy(), "isShow", db.hidden.contains(k + s(n, "msgId")) ? 0 : 1)));
        });
        on("/msg/changeStatus", r -> { db.hidden.add((r.opt() == null ? 0 : r.opt().id) + ":" + r.s("msgId")); return ""; });
    }

    JsonObject info(User u) {
        return put(u.info.deepCopy(), "coffeeBeansBalance", u.bal, "withdrawBalance", u.bal, "pointBalance", (long) u.pts, "commission", u.comm, "orderState", orderState(u));
    }

    static String orderState(User u) { return filter(u.t("order"), x -> i(x, "orderState") >= 1 && i(x, "orderState") <= 4).isEmpty() ? "0" : "1"; }

    static void newPwd(String p, String again) {
        need(p.length() >= 6, "密码至少6位");
        need(p.equals(again), "两次密码不一致");
    }

    Object payPwdSet(User u, Req r) {
        need(r.s("newPassword").matches("\\d{6}"), "支付密码为6位数字");
        u.payPwd = r.s("newPassword");
        put(u.info, "isPayPassword", true);
        return msg("设置成功", "");
    }

    static void wx(User u, Req r) { put(u.info, "openId", r.s("openId"), "unionId", r.s("unionId"), "wxNickName", r.s("nickName")); }

    JsonObject addr(User u, JsonObject a, Req r) {
        need(!r.s("name").isEmpty() && !r.s("address").isEmpty(), "请填写完整地址");
        need(r.s("mobileNumber").matches(MOBILE), "手机号格式不正确");
        put(a, "name", r.s("name"), "mobileNumber", r.s("mobileNumber"), "address", r.s("address"), "street", "", "streetId", 0, "zipcode", 0);
        for (String k : "province city district".split(" ")) put(a, k + "Id", r.i(k + "Id"), k, s(db.region(r.s(k + "Id")), "name"));
        boolean def = r.i("isDefault") == 1 || filter(u.t("addr"), x -> x != a && i(x, "isDefault") == 1).isEmpty();
        if (def) for (JsonObject x : u.t("addr")) put(x, "isDefault", 0);
        return put(a, "isDefault", def ? 1 : 0);
    }

    static boolean signed(User u) { return u.t("sign").stream().anyMatch(x -> s(x, "createTime").startsWith(today())); }
    List<JsonObject> signLog() { return map(filter(db.users, u -> !u.t("sign").isEmpty()), u -> o("persistentDays", streak(u), "mobile", mask(u.mobile()))); }
    String shareImage(int n) { JsonElement[] a = G.fromJson(db.seed.get("shareImages"), JsonElement[].class); return a[n % a.length].getAsString(); }

    JsonObject task(User u, JsonObject t) {
        String ty = s(t, "type");
        int tgt = i(t, "targetProgress"), cur = Math.min(tgt, ty.equals("1") ? u.shares : ty.equals("2") ? filter(db.books, b -> i(b, "userId") == u.id).size()
                : ty.equals("3") ? filter(db.diaries, e -> i(e, "userId") == u.id).size() : ty.equals("4") ? u.t("sign").size() : "1".equals(s(u.info, "isReal")) ? 1 : 0);
        return put(t.deepCopy(), "currentProgress", cur, "taskProgress", tgt, "progress", cur + "/" + tgt, "state", u.flags.contains("T" + s(t, "id")) ? 3 : cur >= tgt ? 2 : 1);
    }

    /** 以我为推荐人的用户；done=已付款预约 */
    List<JsonObject> invites(User me, boolean done) {
        List<JsonObject> l = new ArrayList<>();
        for (User u : db.users) {
            if (u.t("fws").isEmpty() || !s(u.t("fws").get(0), "serviceProvideId").equals("" + me.id)) continue;
            List<JsonObject> paid = filter(u.t("resv"), x -> x.get("paid").getAsBoolean());
            if (paid.isEmpty() == done) continue;
            JsonObject x = paid.isEmpty() ? null : paid.get(0);
            l.add(o("id", "" + u.id, "realName", s(u.info, "realName"), "nickName", s(u.info, "nickName"), "mobile", mask(u.mobile()), "createTime", s(u.info, "created"),
                    "operationTime", s(x, "payTime"), "consumeDate", s(x, "reserveTime"), "consumePrice", d(x, "amount")));
        }
        return l;
    }

    String level(int lv) { return s(cfg.getAsJsonObject("levels"), "" + lv); }

    JsonObject provider(String mobile) {
        JsonObject p = db.find("providers", "mobile", mobile);
        User x = db.byMobile(mobile);
        return p != null ? p : x == null || x.level() < 5 ? null : o("serviceProvideId", "" + x.id, "serviceProvideNickName", s(x.info, "nickName"),
                "serviceProvideLevelLabel", level(x.level()), "mobile", mobile);
    }

    List<JsonObject> msgs(User u) {
        List<JsonObject> l = db.list("msgs");
        l.addAll(u.t("msg"));
        return filter(l, x -> !u.flags.contains("D" + s(x, "id")));
    }

    static long parse(String t) {
        try { return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime(); } catch (Exception e) { return System.currentTimeMillis(); }
    }
}
