// Local replacement of the app's backend (development and tests): clubs, members, titles, fees, club activities.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.*;

final class ClubApi {

    static void register(Map<String, Handler> r) {
        r.put("/public/club/jlblistjson", ClubApi::clubs);
        r.put("/public/club/mygzjlblistjson", ClubApi::followed);
        r.put("/public/club/toAddjlbjson", ClubApi::addForm);
        r.put("/public/club/addjlbjson", ClubApi::add);
        r.put("/public/club/toUpdatejlbjson", ClubApi::info);
        r.put("/public/club/updatejlbjson", ClubApi::update);
        r.put("/public/club/person/sqjrjson", ClubApi::join);
        r.put("/public/club/homejson", ClubApi::home);
        r.put("/public/club/myclubjson", ClubApi::myClubs);
        r.put("/public/club/person/tcjlbjson", ClubApi::quit);
        r.put("/public/club/person/jlbusergljson", ClubApi::members);
        r.put("/public/club/person/userinfojson", ClubApi::memberInfo);
        r.put("/public/club/person/jlbusersetjson", ClubApi::member);
        r.put("/public/club/person/szglyjson", ClubApi::setAdmin);
        r.put("/public/club/person/totxjson", ClubApi::titles);
        r.put("/public/club/person/dotxjson", ClubApi::setTitle);
        r.put("/public/club/hyfei/hyfeilistjson", ClubApi::fees);
        r.put("/public/activity/listjson", ClubApi::activities);
        r.put("/public/activity/jlbhdjson", ClubApi::clubActivities);
        r.put("/public/activity/showhdlistjson", ClubApi::myActivities);
        r.put("/public/activity/toQxBmjson", ClubApi::quitActivity);
        r.put("/public/activity/hdViewjson", ClubApi::activity);
        r.put("/public/activity/toBmjson", ClubApi::signForm);
        r.put("/public/activity/doBmjson", ClubApi::sign);
        r.put("/public/activity/toAddhdjson", ClubApi::addActivityForm);
        r.put("/public/activity/addhdjson", ClubApi::addActivity);
    }

    static JSONObject member(JSONObject club, JSONObject user) {
        return user == null ? null : find(club.getJSONArray("members"), "person_id", user.getString("id"));
    }

    /** Role of the user in the club: "0" president, "1" admin, "2" member, "3" none. */
    static String role(JSONObject club, JSONObject user) {
        JSONObject m = member(club, user);
        return m == null ? "3" : m.getString("role");
    }

    private static Object clubs(Req q) {
        JSONObject u = q.user();
        String type = q.sportName(q.s("jlblx"));
        List<JSONObject> list = filter(q.a("clubs"), c -> c.getString("name").contains(q.s("gjz"))
                && (q.s("jlblx").isEmpty() || type.equals(c.getString("club_type"))));
        if ("num".equals(q.s("shuxu"))) list.sort((a, b) -> b.getJSONArray("members").size() - a.getJSONArray("members").size());
        else list.sort((a, b) -> b.getString("created").compareTo(a.getString("created")));
        return clubList(q, q.page(list), u);
    }

    /** Clubs as the club lists show them, with the sport types for the filter. */
    private static JSONObject clubList(Req q, List<JSONObject> clubs, JSONObject u) {
        JSONArray rows = new JSONArray();
        String now = now();
        for (JSONObject c : clubs) {
            List<String> admins = new ArrayList<>();
            for (JSONObject m : filter(c.getJSONArray("members"), m -> !"2".equals(m.getString("role"))))
                admins.add(q.person(m.getString("person_id")).getString("nickname"));
            JSONObject m = member(c, u);
            rows.add(obj("rn", rows.size() + 1, "club_id", c.getString("club_id"), "logo", c.getString("logo"),
                    "clubname", c.getString("name"), "admins", String.join(",", admins), "num", c.getJSONArray("members").size(),
                    "time", c.getString("created").substring(0, 10), "city", c.getString("city"), "money1", c.getString("money1"),
                    "club_type", c.getString("club_type"), "ishy", m == null ? 0 : 1, "hfye", m == null ? "0.00" : money(m, "fee").toString(),
                    "zqhds", filter(q.a("activities"), a -> c.getString("club_id").equals(a.getString("club_id"))
                            && now.compareTo(a.getString("endtime")) < 0).size()));
        }
        return ok(obj("list", rows, "ydlx", q.a("sports")));
    }

    private static Object followed(Req q) {
        JSONObject u = q.me();
        return clubList(q, filter(q.a("clubs"), c -> c.getJSONArray("followers").contains(u.getString("id"))), u);
    }

    private static JSONArray titleList(Req q) {
        JSONArray rows = new JSONArray();
        for (JSONObject t : list(q.a("titles"))) rows.add(obj("name", t.getString("name"), "manuallycode", t.getString("code")));
        return rows;
    }

    private static Object addForm(Req q) {
        q.me();
        return ok(obj("txlb", titleList(q), "chlist", q.a("cities"), "ydlx", q.a("sports")));
    }

    /** The club's base info with the choices of its edit form (districts of its city). */
    private static Object info(Req q) {
        q.me();
        JSONObject c = club(q), xian = find(q.a("areas"), "manuallycode", c.getString("xian"));
        String cityCode = find(q.a("cities"), "name", c.getString("city")).getString("manuallycode");
        JSONArray districts = new JSONArray();
        for (JSONObject a : filter(q.a("areas"), a -> a.getString("manuallycode").startsWith(cityCode))) districts.add(pick(a, "name", "manuallycode"));
        JSONObject list = pick(c, "name", "logo", "city", "club_jj", "money1", "club_type");
        list.put("num", c.getJSONArray("members").size());
        return ok(obj("txlb", titleList(q), "citylist", q.a("cities"), "ydlx", q.a("sports"), "xian", districts, "list", list,
                "city1", c.getString("city"), "city2", xian == null ? "" : xian.getString("name")));
    }

    /** Refuses a club form (of the club being edited, or null for a new one) whose name, sport or city won't do. */
    private static void checkForm(Req q, JSONObject club) {
        JSONObject same = find(q.a("clubs"), "name", q.s("name"));
        if (q.s("name").isEmpty()) throw refuse("请输入俱乐部名称");
        if (same != null && same != club) throw refuse("俱乐部名称已存在");
        if (q.sportName(q.s("club_type")).isEmpty() || find(q.a("cities"), "manuallycode", q.s("city")) == null)
            throw refuse("请选择运动类型和城市");
    }

    /** Creates a club; its creator is its president. */
    private static Object add(Req q) {
        JSONObject u = q.me(), city = find(q.a("cities"), "manuallycode", q.s("city"));
        String name = q.s("name"), sport = q.sportName(q.s("club_type"));
        checkForm(q, null);
        String id = q.newId("clubs", "club_id", "C"), grade = find(q.a("titles"), "code", q.s("tx")) != null ? q.s("tx") : "T1";
        JSONArray members = new JSONArray();
        members.add(obj("person_id", u.getString("id"), "role", "0", "grade", grade, "jtime", now(), "fee", BigDecimal.ZERO));
        q.a("clubs").add(obj("club_id", id, "name", name, "club_type", sport, "city", city.getString("name"), "xian", q.s("xian"), "logo", "",
                "club_jj", q.s("club_jj"), "shyj", "", "money1", "0", "phone", u.getString("phone"), "creator", u.getString("id"),
                "created", now(), "zhid", "ZH" + id, "balance", BigDecimal.ZERO, "members", members, "followers", new JSONArray()));
        JSONObject r = ok();
        r.put("res", id);
        return r;
    }

    /** Saves the base info that ClubInfoActivity edits; only the president may. */
    private static Object update(Req q) {
        JSONObject c = club(q);
        if (!"0".equals(role(c, q.me()))) return fail("只有会长可以修改俱乐部信息");
        checkForm(q, c);
        if (!q.s("money1").matches("\\d+(\\.\\d{1,2})?")) return fail("会费不正确");
        c.put("name", q.s("name"));
        c.put("club_type", q.sportName(q.s("club_type")));
        c.put("city", find(q.a("cities"), "manuallycode", q.s("city")).getString("name"));
        c.put("xian", q.s("xian"));
        c.put("money1", new BigDecimal(q.s("money1")).stripTrailingZeros().toPlainString());
        c.put("club_jj", q.s("club_jj"));
        return ok();
    }

    private static Object join(Req q) {
        JSONObject c = club(q), u = q.me();
        if (member(c, u) != null) return fail("您已是该俱乐部成员");
        c.getJSONArray("members").add(obj("person_id", u.getString("id"), "role", "2", "grade", q.a("titles").getJSONObject(0).getString("code"),
                "jtime", now(), "fee", BigDecimal.ZERO, "sqly", q.s("sqly")));
        return ok();
    }

    private static JSONObject club(Req q) {
        return q.get("clubs", "club_id", "club_id", "俱乐部不存在");
    }

    private static Object home(Req q) {
        JSONObject c = club(q), u = q.user();
        JSONObject owner = q.person(c.getString("creator"));
        String role = role(c, u);
        int num = c.getJSONArray("members").size(), isMember = "3".equals(role) ? 0 : 1;
        JSONObject info = obj("creater", owner.getString("nickname"), "clientname", owner.getString("clientname"),
                "clinetphone", c.getString("phone"), "nickname", owner.getString("nickname"), "sex", owner.getString("sex"),
                "activitycount", filter(q.a("activities"), a -> c.getString("club_id").equals(a.getString("club_id"))).size(),
                "membertype", role);
        JSONObject club = pick(c, "club_id", "name", "logo", "club_jj", "shyj", "city", "money1", "club_type");
        club.put("num", num);
        club.put("person_id", isMember == 1 ? u.getString("id") : c.getString("creator"));
        club.put("hyish", isMember);
        club.put("ishy", isMember);
        boolean follows = u != null && c.getJSONArray("followers").contains(u.getString("id"));
        return ok(obj("num", num, "gz", follows ? "1" : "0", "zhye", money(c, "balance"), "shenfen", role, "info", info, "club", club));
    }

    private static Object myClubs(Req q) {
        JSONObject u = q.me();
        JSONArray[] lists = {new JSONArray(), new JSONArray(), new JSONArray()};
        for (JSONObject c : filter(q.a("clubs"), c -> member(c, u) != null)) {
            JSONObject m = member(c, u);
            List<String> row = new ArrayList<>();
            row.add(c.getString("name"));
            row.add(c.getString("money1"));
            row.add(money(m, "fee").toString());
            row.add(c.getString("club_id"));
            if ("0".equals(m.getString("role"))) row.add(money(c, "balance").toString());
            lists[Integer.parseInt(m.getString("role"))].add(row);
        }
        return ok(obj("hzlist", lists[0], "glylist", lists[1], "hylist", lists[2]));
    }

    private static Object quit(Req q) {
        JSONObject c = club(q), m = member(c, q.me());
        if (m == null) return fail("您不是该俱乐部成员");
        if ("0".equals(m.getString("role"))) return fail("会长不能退出俱乐部");
        c.getJSONArray("members").remove(m);
        return ok();
    }

    private static String titleName(Req q, String code) {
        JSONObject t = find(q.a("titles"), "code", code);
        return t == null ? "" : t.getString("name");
    }

    private static Object members(Req q) {
        JSONObject c = club(q);
        List<JSONObject> ms = list(c.getJSONArray("members"));
        ms.sort((a, b) -> a.getString("role").compareTo(b.getString("role")));
        JSONArray rows = new JSONArray();
        for (JSONObject m : ms) {
            JSONObject p = q.person(m.getString("person_id"));
            rows.add(new String[]{p.getString("id"), p.getString("nickname"), p.getString("sex"), titleName(q, m.getString("grade")), m.getString("role")});
        }
        int admins = filter(c.getJSONArray("members"), m -> "1".equals(m.getString("role"))).size();
        return ok(obj("gly", "" + admins, "num", "" + ms.size(), "list", rows));
    }

    private static Object memberInfo(Req q) {
        JSONObject p = q.get("users", "id", "person_id", "用户不存在");
        String id = p.getString("id");
        int acts = filter(q.a("activities"), a -> find(a.getJSONArray("signups"), "person_id", id) != null).size();
        JSONObject person = obj("NICKNAME", p.getString("nickname"), "CLINETPHONE", p.getString("phone"), "SEX", p.getString("sex"), "PHOTO", p.getString("photo"));
        JSONArray clubs = new JSONArray();
        for (JSONObject c : filter(q.a("clubs"), c -> member(c, p) != null))
            clubs.add(obj("club_id", c.getString("club_id"), "club_name", c.getString("name"), "club_type", c.getString("club_type"), "club_jj", c.getString("club_jj")));
        List<JSONObject> orders = filter(q.a("orders"), o -> id.equals(o.getString("person_id")));
        orders.sort((a, b) -> b.getString("xdsj").compareTo(a.getString("xdsj")));
        JSONArray near = new JSONArray();
        if (!orders.isEmpty()) near.add(obj("address", find(q.a("venues"), "sitecode", orders.get(0).getString("sitecode")).getString("addresse")));
        int years = Integer.parseInt(today(0).substring(0, 4)) - Integer.parseInt(p.getString("regtime").substring(0, 4));
        return ok(obj("cjdhcishu", "" + acts, "person", new JSONObject[]{person}, "num", years, "zjcgdz", near, "club", clubs, "type", "1"));
    }

    /** The member person_id of the club, if the user may see (or, with manage, change) it. */
    private static JSONObject managed(Req q, boolean manage) {
        JSONObject c = club(q), u = q.me();
        JSONObject m = find(c.getJSONArray("members"), "person_id", q.s("person_id"));
        if (m == null) throw refuse("该用户不是俱乐部成员");
        String role = role(c, u);
        boolean self = u.getString("id").equals(q.s("person_id"));
        if (!(role.equals("0") || role.equals("1") || (self && !manage))) throw refuse("您没有管理权限");
        return m;
    }

    private static Object member(Req q) {
        JSONObject m = managed(q, false), p = q.person(m.getString("person_id"));
        JSONObject o = obj("name", p.getString("nickname"), "sex", p.getString("sex"), "jtime", m.getString("jtime"),
                "persnmoney", money(m, "fee").toString(), "txname", titleName(q, m.getString("grade")),
                "grade", m.getString("grade"), "persntype", m.getString("role"));
        return ok(obj("obj", o, "persontype", role(club(q), q.me())));
    }

    private static Object setAdmin(Req q) {
        JSONObject m = managed(q, true);
        if (!"0".equals(role(club(q), q.me()))) return fail("只有会长可以设置管理员");
        if ("0".equals(m.getString("role"))) return fail("不能更改会长的身份");
        m.put("role", "1".equals(q.s("gly")) ? "1" : "2");
        return ok();
    }

    private static Object titles(Req q) {
        JSONObject m = find(club(q).getJSONArray("members"), "person_id", q.s("person_id"));
        JSONArray rows = new JSONArray();
        for (JSONObject t : list(q.a("titles"))) rows.add(obj("name", t.getString("name"), "MANUALLYCODE", t.getString("code")));
        return ok(obj("txlist", rows, "username", q.s("username"), "grade", m == null ? "" : m.getString("grade"), "club_id", q.s("club_id")));
    }

    private static Object setTitle(Req q) {
        JSONObject m = managed(q, true);
        if (find(q.a("titles"), "code", q.s("grade")) == null) return fail("请选择头衔");
        m.put("grade", q.s("grade"));
        return ok();
    }

    /** Changes the user's club fee balance by delta and records it among the fee bills. */
    static void fee(Req q, JSONObject c, JSONObject u, BigDecimal delta, String type, String name, String lyId) {
        JSONObject m = member(c, u);
        m.put("fee", money(m, "fee").add(delta));
        q.a("feebills").add(obj("id", q.newId("feebills", "id", "F"), "club_id", c.getString("club_id"), "person_id", u.getString("id"),
                "type", type, "name", name, "acname", "会费余额", "churu", delta.signum() > 0 ? "1" : "2", "xf_money", delta.abs(),
                "way", delta.signum() > 0 ? "会费退回" : "会费支付", "time", now(), "ly_id", lyId));
    }

    private static Object fees(Req q) {
        JSONObject c = club(q), u = q.me(), m = member(c, u);
        if (m == null) return fail("您不是该俱乐部成员");
        List<JSONObject> list = filter(q.a("feebills"), f -> c.getString("club_id").equals(f.getString("club_id"))
                && u.getString("id").equals(f.getString("person_id")));
        list.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        JSONArray rows = new JSONArray();
        for (JSONObject f : q.page(list)) {
            JSONObject row = (JSONObject) f.clone();
            row.put("rn", rows.size() + 1);
            rows.add(row);
        }
        return ok(obj("name", c.getString("name"), "money", money(m, "fee"), "person_id", u.getString("id"), "list", rows));
    }

    // ---- club activities ----

    /** Men (or women) one sign-up brings: its n_num/f_num, or the user alone. */
    private static int people(Req q, JSONObject s, boolean men) {
        String key = men ? "n_num" : "f_num";
        if (s.containsKey(key)) return s.getIntValue(key);
        return men == "男".equals(q.person(s.getString("person_id")).getString("sex")) ? 1 : 0;
    }

    private static int heads(Req q, JSONObject a, Boolean men) {
        int n = 0;
        for (JSONObject s : list(a.getJSONArray("signups")))
            n += men == null ? people(q, s, true) + people(q, s, false) : people(q, s, men);
        return n;
    }

    private static int signed(JSONObject a, JSONObject u) {
        return u != null && find(a.getJSONArray("signups"), "person_id", u.getString("id")) != null ? 1 : 0;
    }

    /** "0" sign-up not open, "1" open, "2" sign-up closed, "3" ended. */
    private static String state(JSONObject a) {
        String now = now();
        return now.compareTo(a.getString("bmks_time")) < 0 ? "0" : now.compareTo(a.getString("bmjz_time")) <= 0 ? "1"
                : now.compareTo(a.getString("endtime")) < 0 ? "2" : "3";
    }

    private static JSONObject activityRow(Req q, JSONObject a, JSONObject u) {
        JSONObject row = pick(a, "action_id", "club_id", "name", "address", "logo", "action_type", "is_kj", "kj_money",
                "bmks_time", "bmjz_time", "begintime", "endtime", "n_money", "f_money", "max");
        row.put("nickname", q.person(a.getString("promoter")).getString("nickname"));
        row.put("ydlxtb", a.getString("logo"));
        row.put("bmrs", heads(q, a, null));
        row.put("sfbm", signed(a, u));
        row.put("sfcjjlb", member(find(q.a("clubs"), "club_id", a.getString("club_id")), u) != null ? 1 : 0);
        row.put("state", state(a));
        return row;
    }

    private static List<JSONObject> byBegin(List<JSONObject> list) {
        list.sort((a, b) -> a.getString("begintime").compareTo(b.getString("begintime")));
        return list;
    }

    private static Object activities(Req q) {
        JSONObject u = q.user();
        String day = q.s("day"), type = q.sportName(q.s("lx")), sj = q.s("sj");
        List<JSONObject> list = filter(q.a("activities"), a -> {
            String date = a.getString("begintime").substring(0, 10);
            int hour = Integer.parseInt(a.getString("begintime").substring(11, 13));
            boolean onDay = day.isEmpty() || (day.matches("[123]") ? date.equals(today(Integer.parseInt(day) - 1))
                    : day.equals("4") ? date.compareTo(today(3)) >= 0 : date.equals(day));
            boolean atTime = sj.isEmpty() || (sj.equals("1") ? hour < 12 : sj.equals("2") ? hour >= 12 && hour < 18 : hour >= 18);
            return onDay && atTime && a.getString("name").contains(q.s("hdname")) && (q.s("lx").isEmpty() || type.equals(a.getString("action_type")));
        });
        byBegin(list);
        if ("num".equals(q.s("shuxu"))) list.sort((a, b) -> heads(q, b, null) - heads(q, a, null));
        JSONArray rows = new JSONArray();
        for (JSONObject a : q.page(list)) rows.add(activityRow(q, a, u));
        return ok(obj("newdate", fmt(new Date(), "yyyy-MM-dd HH:mm:ss"), "list", rows));
    }

    private static Object clubActivities(Req q) {
        JSONObject u = q.user();
        JSONArray rows = new JSONArray();
        for (JSONObject a : q.page(byBegin(filter(q.a("activities"), a -> q.s("club_id").equals(a.getString("club_id"))))))
            rows.add(activityRow(q, a, u));
        JSONObject r = ok();
        r.put("club_id", q.s("club_id"));
        r.put("list", rows);
        return r;
    }

    private static Object myActivities(Req q) throws Exception {
        JSONObject u = q.me();
        boolean published = "1".equals(q.s("change"));
        List<JSONObject> list = filter(q.a("activities"), a -> published ? u.getString("id").equals(a.getString("promoter")) : signed(a, u) == 1);
        list.sort((a, b) -> b.getString("begintime").compareTo(a.getString("begintime")));
        JSONArray rows = new JSONArray();
        for (JSONObject a : q.page(list)) {
            JSONObject row = activityRow(q, a, u);
            row.put("rn", "" + (rows.size() + 1));
            row.put("total", "" + heads(q, a, null));
            row.put("n_num", "" + heads(q, a, true));
            row.put("f_num", "" + heads(q, a, false));
            row.put("time", AccountApi.timeObj(a.getString("begintime")));
            rows.add(row);
        }
        JSONObject r = ok(obj("result", rows));
        r.put("change", q.s("change"));
        r.put("date", now());
        return r;
    }

    /** Withdraws the user's sign-up; what was paid goes back where it came from. */
    private static Object quitActivity(Req q) {
        JSONObject u = q.me(), a = q.get("activities", "action_id", "id", "活动不存在");
        JSONObject s = find(a.getJSONArray("signups"), "person_id", u.getString("id"));
        if (s == null) return fail("您未报名该活动");
        if (now().compareTo(a.getString("begintime")) >= 0) return fail("活动已开始，不能退出");
        a.getJSONArray("signups").remove(s);
        BigDecimal paid = money(s, "paid");
        JSONObject c = find(q.a("clubs"), "club_id", a.getString("club_id"));
        if (paid.signum() > 0 && "fee".equals(s.getString("payway")) && member(c, u) != null) {
            fee(q, c, u, paid, "活动退款", a.getString("name"), a.getString("action_id"));
        } else if (paid.signum() > 0) {
            AccountApi.transfer(q, c.getString("zhid"), u.getString("zhid"), paid, "活动退款", "2", a.getString("action_id"), a.getString("name") + "退款");
        }
        return ok();
    }

    private static Object activity(Req q) {
        JSONObject a = q.get("activities", "action_id", "id", "活动不存在"), u = q.user();
        JSONObject c = find(q.a("clubs"), "club_id", a.getString("club_id")), p = q.person(a.getString("promoter"));
        JSONArray bm = new JSONArray();
        int fromClub = 0;
        for (JSONObject s : list(a.getJSONArray("signups"))) {
            JSONObject who = q.person(s.getString("person_id"));
            bm.add(obj("CODE", who.getString("code"), "NICKNAME", who.getString("nickname"), "PHOTO", who.getString("photo")));
            if (member(c, who) != null) fromClub++;
        }
        int num = heads(q, a, null);
        return ok(obj("action", new JSONObject[]{pick(a, "name", "max", "address", "introduce")},
                "acjl", new JSONObject[]{pick(a, "bmks_time", "bmjz_time", "begintime", "endtime", "n_money", "f_money")},
                "newdate", fmt(new Date(), "yyyy-MM-dd HH:mm:ss"), "jlbbm", fromClub, "jlbcy", member(c, u) != null ? 1 : 0,
                "isjz", now().compareTo(a.getString("bmjz_time")) > 0 ? 1 : 0,
                "promoter", new JSONObject[]{obj("nickname", p.getString("nickname"), "photo", p.getString("photo"), "sex", p.getString("sex"),
                        "clientname", p.getString("clientname"), "clinetphone", p.getString("phone"))},
                "club", new JSONObject[]{obj("name", c.getString("name"), "club_id", c.getString("club_id"))},
                "bmks", a.getString("bmks_time"), "bmjs", a.getString("bmjz_time"), "num", num, "bm", bm,
                "surplus", a.getIntValue("max") - num, "ydlx", q.sportCode(a.getString("action_type")), "sfbm", signed(a, u)));
    }

    /** The activity named by action_id, if the user may sign up for it now. */
    private static JSONObject signable(Req q, JSONObject u) {
        JSONObject a = q.get("activities", "action_id", "action_id", "活动不存在");
        String now = now();
        if (now.compareTo(a.getString("bmks_time")) < 0) throw refuse("报名尚未开始");
        if (now.compareTo(a.getString("bmjz_time")) > 0) throw refuse("报名已截止");
        if (signed(a, u) == 1) throw refuse("您已报名该活动");
        if (heads(q, a, null) >= a.getIntValue("max")) throw refuse("名额已满");
        if (member(find(q.a("clubs"), "club_id", a.getString("club_id")), u) == null && !"1".equals(a.getString("is_kj")))
            throw refuse("你还未加入该俱乐部");
        return a;
    }

    private static Object signForm(Req q) {
        JSONObject u = q.me(), a = signable(q, u), c = find(q.a("clubs"), "club_id", a.getString("club_id")), m = member(c, u);
        String id = a.getString("action_id") + "-" + u.getString("id");
        return ok(obj("n_num", heads(q, a, true), "f_num", heads(q, a, false), "n_money", money(a, "n_money"), "f_money", money(a, "f_money"),
                "is_kj", a.getString("is_kj"), "kj_money", a.getString("kj_money"), "acmax", a.getIntValue("max"), "max_num", a.getIntValue("max") - heads(q, a, null),
                "acjb_id", id, "acjl_id", id, "action_id", a.getString("action_id"), "name", a.getString("name"),
                "ydlx", q.sportCode(a.getString("action_type")), "ldrsh", 0, "persnmoney", m == null ? BigDecimal.ZERO : money(m, "fee"),
                "surplusfund", money(u, "balance"), "jlbcy", m == null ? "0" : "1", "is_dr", "1", "is_sex", "1", "orderid", ""));
    }

    /** Signs the user up with n_num men and f_num women: members pay from their club fee balance
     * (n_money, f_money each), others from their account (kj_money each). */
    private static Object sign(Req q) {
        JSONObject u = q.me(), a = signable(q, u), c = find(q.a("clubs"), "club_id", a.getString("club_id")), m = member(c, u);
        int men = q.i("n_num", 0), women = q.i("f_num", 0);
        if (men < 0 || women < 0 || men + women == 0) return fail("请填写报名人数");
        if (heads(q, a, null) + men + women > a.getIntValue("max")) return fail("名额不足");
        BigDecimal cost = m != null ? money(a, "n_money").multiply(BigDecimal.valueOf(men)).add(money(a, "f_money").multiply(BigDecimal.valueOf(women)))
                : new BigDecimal(a.getString("kj_money")).multiply(BigDecimal.valueOf(men + women));
        if (m != null && money(m, "fee").compareTo(cost) < 0) return fail("俱乐部账户余额不足");
        if (m == null && money(u, "balance").compareTo(cost) < 0) return fail("账户余额不足");
        String id = a.getString("action_id") + "-" + u.getString("id");
        if (m != null) {
            fee(q, c, u, cost.negate(), "活动消费", a.getString("name"), a.getString("action_id"));
        } else if (cost.signum() > 0) {
            AccountApi.transfer(q, u.getString("zhid"), c.getString("zhid"), cost, "活动报名", "1", id, a.getString("name") + "报名费");
        }
        a.getJSONArray("signups").add(obj("person_id", u.getString("id"), "time", now(), "paid", cost, "payway", m != null ? "fee" : "account",
                "n_num", men, "f_num", women));
        JSONObject action = pick(a, "kj_money", "max", "n_money", "f_money");
        action.put("n_num", heads(q, a, true));
        action.put("f_num", heads(q, a, false));
        action.put("max_num", a.getIntValue("max") - heads(q, a, null));
        return ok(obj("jlbcy", m == null ? 0 : 1, "action", action, "acjl", obj("acjl_id", id, "id", id),
                "persnmoney", m == null ? BigDecimal.ZERO : money(m, "fee"), "ydlx", q.sportCode(a.getString("action_type")),
                "surplusfund", money(u, "balance"), "orderid", id));
    }

    /** Clubs of which the user is president or admin: those he may publish activities for. */
    private static List<JSONObject> managedClubs(Req q, JSONObject u) {
        return filter(q.a("clubs"), c -> "0".equals(role(c, u)) || "1".equals(role(c, u)));
    }

    private static Object addActivityForm(Req q) {
        JSONObject u = q.me();
        JSONArray clubs = new JSONArray();
        for (JSONObject c : managedClubs(q, u)) clubs.add(obj("name", c.getString("name"), "club_id", c.getString("club_id")));
        if (clubs.isEmpty()) return fail("只有俱乐部会长或管理员可以发布活动");
        return ok(obj("date", now(), "jlblist", clubs, "ydlist", q.a("sports"), "username", q.s("username")));
    }

    /** Publishes an activity of a club the user manages; sign-up is open from now until it begins. Photos come as base64 img1..img4. */
    private static Object addActivity(Req q) {
        JSONObject u = q.me(), c = club(q);
        if (!managedClubs(q, u).contains(c)) return fail("只有俱乐部会长或管理员可以发布活动");
        String begin = q.s("begintime"), end = q.s("endtime"), sport = q.sportName(q.s("action_type")), kj = q.s("kj_money");
        String time = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}";
        if (q.s("name").isEmpty() || q.s("address").isEmpty() || sport.isEmpty()) return fail("请填写活动名称、地点和类型");
        if (!begin.matches(time) || !end.matches(time) || begin.compareTo(now()) <= 0 || end.compareTo(begin) <= 0) return fail("活动时间不正确");
        if (q.i("max", 0) <= 0) return fail("请填写人数上限");
        BigDecimal n, f, k;
        try {
            n = new BigDecimal(q.s("n_money"));
            f = new BigDecimal(q.s("f_money"));
            k = kj.isEmpty() ? BigDecimal.ZERO : new BigDecimal(kj);
        } catch (NumberFormatException e) {
            return fail("请填写活动费用");
        }
        String id = q.newId("activities", "action_id", "A");
        JSONArray photos = new JSONArray();
        for (int i = 1; i <= 4; i++)
            if (!q.s("img" + i).isEmpty() && java.util.Base64.getDecoder().decode(q.s("img" + i)).length > 0)
                photos.add("/upload/activity/" + id + "_" + i + ".jpg");
        q.a("activities").add(obj("action_id", id, "club_id", c.getString("club_id"), "name", q.s("name"), "action_type", sport,
                "address", q.s("address"), "promoter", u.getString("id"), "logo", photos.isEmpty() ? "" : photos.getString(0),
                "photos", photos, "introduce", q.s("introduce"), "bmks_time", today(0) + " 00:00", "bmjz_time", begin, "begintime", begin,
                "endtime", end, "max", q.i("max", 0), "n_money", n, "f_money", f, "is_kj", kj.isEmpty() ? "0" : "1",
                "kj_money", k.toPlainString(), "signups", new JSONArray()));
        return ok(obj("action_id", id));
    }
}
