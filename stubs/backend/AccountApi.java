// Local replacement of the app's backend (development and tests): login, registration, profile, messages, app version, accounts and bills.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.BackendServer.*;

final class AccountApi {

    private static final Random RANDOM = new Random();

    static void register(Map<String, Handler> r) {
        r.put("/public/login/doLoginjson", AccountApi::login);
        r.put("/public/hygl/getCheckMsg", AccountApi::checkMsg);
        r.put("/public/hygl/hyregjson", AccountApi::registerUser);
        r.put("/public/club/person/myjson", AccountApi::my);
        r.put("/public/hygl/myupdatejson", AccountApi::update);
        r.put("/public/hygl/passjson", AccountApi::password);
        r.put("/public/znxx/list", AccountApi::messages);
        r.put("/public/znxx/view", AccountApi::message);
        r.put("/private/app/appinterface/versionupdate", AccountApi::version);
        r.put("/public/bill/hyzhjson", AccountApi::myBills);
        r.put("/public/bill/glbzhjson", AccountApi::clubBills);
        r.put("/public/bill/mycwvjson", AccountApi::bill);
        r.put("/public/bill/czjson", AccountApi::recharge);
        r.put("/public/bill/hfczjson", AccountApi::feeRecharge);
        r.put("/public/bill/jlbczjson", AccountApi::clubRecharge);
    }

    private static JSONObject loginData(Req q, JSONObject u) {
        return obj("ucode", u.getString("code"), "sjh", u.getString("phone"), "sfz", u.getString("sfz"),
                "yhm", u.getString("username"), "isjl", coachOf(q, u) != null);
    }

    static JSONObject coachOf(Req q, JSONObject u) {
        return u == null ? null : find(q.a("coaches"), "hyid", u.getString("code"));
    }

    private static Object login(Req q) {
        if (q.s("loginid").isEmpty() || q.s("loginpass").isEmpty()) return fail("请输入用户名和密码");
        JSONObject u = q.userBy(q.s("loginid"));
        if (u == null || !u.getString("password").equals(q.s("loginpass"))) return fail("用户名或密码错误");
        return ok(loginData(q, u));
    }

    /** The SMS codes sent, by phone. */
    private static JSONObject codes(Req q) {
        JSONObject codes = q.db.getJSONObject("checkcodes");
        if (codes == null) q.db.put("checkcodes", codes = new JSONObject());
        return codes;
    }

    private static Object checkMsg(Req q) {
        String phone = q.s("phone");
        if (!phone.matches("1\\d{10}")) return fail("手机号不正确");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes(q).put(phone, code);
        return ok(obj("phone", phone));
    }

    private static Object registerUser(Req q) {
        String phone = q.s("phone"), name = q.s("clientname"), pass = q.s("passwordstr");
        if (q.s("checkcode").isEmpty() || !q.s("checkcode").equals(codes(q).getString(phone))) return fail("验证码不正确");
        if (find(q.a("users"), "phone", phone) != null) return fail("该手机号已注册");
        if (name.isEmpty() || q.userBy(name) != null) return fail("用户名已存在");
        if (pass.length() < 8) return fail("密码至少为8位");
        codes(q).remove(phone);
        String id = q.newId("users", "id", "");
        JSONObject u = obj("id", id, "code", "10" + id, "username", name, "password", pass, "phone", phone,
                "clientname", name, "nickname", name, "sex", q.s("userxb"), "sfz", "", "photo", "",
                "zhid", "ZH" + id, "balance", BigDecimal.ZERO, "regtime", now(), "usersources", q.s("usersources"));
        q.a("users").add(u);
        return ok(loginData(q, u));
    }

    /** Fee balance of the user over all clubs. */
    static BigDecimal fees(Req q, JSONObject u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject c : list(q.a("clubs"))) {
            JSONObject m = find(c.getJSONArray("members"), "person_id", u.getString("id"));
            if (m != null) sum = sum.add(money(m, "fee"));
        }
        return sum;
    }

    /** A java.util.Date as the old JSON serialisers wrote it, from "yyyy-MM-dd HH:mm". */
    @SuppressWarnings("deprecation")
    static JSONObject timeObj(String t) throws Exception {
        java.util.Date d = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(t);
        return obj("date", "" + d.getDate(), "day", "" + d.getDay(), "hours", "" + d.getHours(), "minutes", "" + d.getMinutes(),
                "month", "" + d.getMonth(), "seconds", "0", "time", "" + d.getTime(),
                "timezoneOffset", "" + d.getTimezoneOffset(), "year", "" + d.getYear());
    }

    private static Object my(Req q) throws Exception {
        JSONObject u = q.me();
        JSONObject coach = coachOf(q, u);
        String id = u.getString("id");
        int acts = filter(q.a("activities"), a -> find(a.getJSONArray("signups"), "person_id", id) != null).size();
        JSONObject person = pick(u, "id", "code", "clientname", "nickname", "sex", "photo");
        person.put("clinetphone", u.getString("phone"));
        person.put("activitycount", "" + acts);
        person.put("membertype", "1");
        person.put("state", "1");
        person.put("rettime", timeObj(u.getString("regtime")));
        return ok(obj("zjl", coach == null ? "0" : "1", "zjlkc", coach == null ? "0" : "1", "person_id", id,
                "money", fees(q, u), "zhanghu", money(u, "balance"), "list", person));
    }

    private static Object update(Req q) {
        JSONObject u = q.me();
        String phone = q.s("clinetphone");
        if (!phone.matches("1\\d{10}")) return fail("手机号不正确");
        JSONObject other = find(q.a("users"), "phone", phone);
        if (other != null && other != u) return fail("该手机号已被使用");
        if (q.s("nickname").isEmpty()) return fail("昵称不能为空");
        u.put("nickname", q.s("nickname"));
        u.put("clientname", q.s("clientname"));
        u.put("sex", q.s("sex"));
        u.put("phone", phone);
        return ok();
    }

    private static Object password(Req q) {
        JSONObject u = q.me();
        if (!u.getString("password").equals(q.s("oldpwd"))) return fail("原密码错误");
        if (q.s("passwordstr").length() < 8) return fail("新密码至少为8位");
        u.put("password", q.s("passwordstr"));
        return ok();
    }

    private static Object messages(Req q) {
        JSONObject u = q.me();
        List<JSONObject> list = filter(q.a("messages"), m -> u.getString("id").equals(m.getString("to")));
        list.sort((a, b) -> b.getString("tjsj").compareTo(a.getString("tjsj")));
        JSONArray rows = new JSONArray();
        for (JSONObject m : q.page(list)) rows.add(pick(m, "id", "bt", "tjsj", "read"));
        return ok(rows);
    }

    private static Object message(Req q) {
        JSONObject u = q.me(), m = find(q.a("messages"), "id", q.s("id"));
        if (m == null || !u.getString("id").equals(m.getString("to"))) return fail("消息不存在");
        m.put("read", true);
        return ok(new JSONObject[]{pick(m, "id", "bt", "nr", "kznr", "tjsj")});
    }

    /** code "1" with the apk path when the app's version is older than the one held. */
    private static Object version(Req q) {
        JSONObject app = q.db.getJSONObject("app");
        if (older(q.s("appVersion"), app.getString("version"))) return obj("code", "1", "msg", "有新的版本", "data", app.getString("apk"));
        return obj("code", "0", "msg", "已是最新版本");
    }

    private static boolean older(String have, String latest) {
        if (!have.matches("\\d+(\\.\\d+)*")) return false;
        String[] a = have.split("\\."), b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    // ---- accounts and bills: users, clubs and venues each hold an account (zhid) with a balance ----

    private static final String[] PAYWAYS = {"", "个人虚拟账户", "俱乐部虚拟账户", "俱乐部管理费虚拟账户", "场馆虚拟账户",
            "本公司总账户", "场馆消费卡", "微信钱包", "网银", "其他", "支付宝"};

    /** The user, club or venue holding the account, or null (money from outside, e.g. a recharge). */
    static JSONObject account(Req q, String zhid) {
        for (String c : new String[]{"users", "clubs", "venues"}) {
            JSONObject o = find(q.a(c), "zhid", zhid);
            if (o != null) return o;
        }
        return null;
    }

    private static String holder(Req q, String zhid, String palyway) {
        JSONObject o = account(q, zhid);
        if (o == null) return PAYWAYS[Integer.parseInt(palyway)];
        return o.containsKey("sitename") ? o.getString("sitename") : o.containsKey("club_id") ? o.getString("name") : o.getString("clientname");
    }

    /** Moves amount from one account to another (either may be "" for outside) and records the bill. */
    static void transfer(Req q, String from, String to, BigDecimal amount, String palytype, String palyway, String billid, String note) {
        JSONObject a = account(q, from), b = account(q, to);
        if (a != null) a.put("balance", money(a, "balance").subtract(amount));
        if (b != null) b.put("balance", money(b, "balance").add(amount));
        q.a("bills").add(obj("reckid", q.newId("bills", "reckid", "R"), "billid", billid, "from", from, "to", to, "deals", amount,
                "palytype", palytype, "palyway", palyway, "playtime", now(), "note", note));
    }

    private static List<JSONObject> billsOf(Req q, String zhid, boolean out, boolean in) {
        List<JSONObject> list = filter(q.a("bills"), b -> (out && zhid.equals(b.getString("from"))) || (in && zhid.equals(b.getString("to"))));
        list.sort((a, b) -> b.getString("playtime").compareTo(a.getString("playtime")));
        return q.page(list);
    }

    /** A bill as the lists show it: club (jlb), venue (cg) and place (cd) names, "0" for none. */
    private static JSONObject billRow(Req q, JSONObject b) {
        JSONObject row = pick(b, "reckid", "billid", "palytype", "playtime", "palyway");
        row.put("deals", money(b, "deals").toString());
        row.put("partycode", b.getString("from"));
        row.put("incomecode", b.getString("to"));
        row.put("income", b.getString("to"));
        row.put("jlb", "0");
        row.put("cg", "0");
        row.put("cd", "0");
        for (String zhid : new String[]{b.getString("from"), b.getString("to")}) {
            JSONObject o = account(q, zhid);
            if (o != null && o.containsKey("club_id")) row.put("jlb", o.getString("name"));
            if (o != null && o.containsKey("sitename")) row.put("cg", o.getString("sitename"));
        }
        return row;
    }

    private static Object myBills(Req q) {
        JSONObject u = q.me();
        JSONArray rows = new JSONArray();
        for (JSONObject b : billsOf(q, u.getString("zhid"), true, true)) {
            JSONObject row = billRow(q, b);
            row.put("rn", rows.size() + 1);
            rows.add(row);
        }
        return ok(obj("money", money(u, "balance"), "myzhid", u.getString("zhid"), "person_id", u.getString("id"), "list", rows));
    }

    /** Accounts the user may read: their own and those of the clubs they lead or manage. */
    private static List<String> mine(Req q, JSONObject u) {
        List<String> zhids = new ArrayList<>();
        zhids.add(u.getString("zhid"));
        for (JSONObject c : filter(q.a("clubs"), c -> ClubApi.role(c, u).compareTo("2") < 0)) zhids.add(c.getString("zhid"));
        return zhids;
    }

    private static Object clubBills(Req q) {
        JSONObject u = q.me(), c = q.get("clubs", "club_id", "club_id", "俱乐部不存在");
        if (!mine(q, u).contains(c.getString("zhid"))) return fail("您没有查看权限");
        JSONArray rows = new JSONArray();
        boolean out = "1".equals(q.s("type"));
        for (JSONObject b : billsOf(q, c.getString("zhid"), out, !out)) {
            JSONObject row = billRow(q, b);
            row.put("player", holder(q, b.getString(out ? "to" : "from"), b.getString("palyway")));
            rows.add(row);
        }
        return ok(obj("money", money(c, "balance").toString(), "list", rows));
    }

    private static Object bill(Req q) {
        JSONObject u = q.me(), b = q.get("bills", "reckid", "reckid", "账单不存在");
        List<String> mine = mine(q, u);
        if (!mine.contains(b.getString("from")) && !mine.contains(b.getString("to"))) return fail("您没有查看权限");
        String party = mine.contains(b.getString("to")) ? b.getString("from") : b.getString("to");
        JSONObject detail = obj("partyname", holder(q, party, b.getString("palyway")), "palymentnote", b.getString("note"),
                "deals", money(b, "deals"), "palyway", PAYWAYS[Integer.parseInt(b.getString("palyway"))], "partycode", b.getString("billid"));
        return ok(obj("date", b.getString("playtime"), "bill", detail));
    }

    // ---- recharges, called by the app once WeChat pay answered paid: money from outside (palyway "7") ----

    private static BigDecimal amount(Req q) {
        try {
            BigDecimal m = new BigDecimal(q.s("money"));
            if (m.signum() > 0) return m.setScale(2, java.math.RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            // refused below
        }
        throw refuse("充值金额不正确");
    }

    /** Moves a recharge into the account; bill number "CZ" + its reckid number, as the seed's recharges. */
    private static void credit(Req q, String zhid, BigDecimal m, String palytype, String note) {
        String r = q.newId("bills", "reckid", "R");
        transfer(q, "", zhid, m, palytype, "7", String.format("CZ%04d", Long.parseLong(r.substring(1))), note);
    }

    private static Object recharge(Req q) {
        JSONObject u = q.me();
        credit(q, u.getString("zhid"), amount(q), "账户充值", "微信充值");
        return ok();
    }

    /** The member's fee balance at the club; the money goes into the club's account. */
    private static Object feeRecharge(Req q) {
        JSONObject u = q.me(), c = q.get("clubs", "club_id", "club_id", "俱乐部不存在"), m = ClubApi.member(c, u);
        if (m == null) return fail("您不是该俱乐部成员");
        BigDecimal money = amount(q);
        m.put("fee", money(m, "fee").add(money));
        q.a("feebills").add(obj("id", q.newId("feebills", "id", "F"), "club_id", c.getString("club_id"), "person_id", u.getString("id"),
                "type", "会费充值", "name", "会费充值", "acname", "微信钱包", "churu", "1", "xf_money", money, "way", "微信支付", "time", now(), "ly_id", ""));
        credit(q, c.getString("zhid"), money, "会费充值", u.getString("clientname") + "会费充值");
        return ok();
    }

    /** The club's own account, by its president or an admin. */
    private static Object clubRecharge(Req q) {
        JSONObject u = q.me(), c = q.get("clubs", "club_id", "club_id", "俱乐部不存在");
        if (!mine(q, u).contains(c.getString("zhid"))) return fail("您没有管理权限");
        credit(q, c.getString("zhid"), amount(q), "俱乐部充值", u.getString("clientname") + "充值");
        return ok();
    }
}
