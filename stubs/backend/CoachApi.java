// Local replacement of the app's backend (development and tests): coaches, their courses and sign-ups, districts.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.*;

final class CoachApi {

    static void register(Map<String, Handler> r) {
        r.put("/public/sportsapp/zjl/jlzcxx/searchlistjson", CoachApi::searchOptions);
        r.put("/public/sportsapp/zjl/jlzcxx/jlzclist", CoachApi::coaches);
        r.put("/public/etiyu/zjl/jlzcxx/getjlhomexx", CoachApi::coach);
        r.put("/public/etiyu/zjl/jlzcxx/jlrzxmxx", CoachApi::items);
        r.put("/public/etiyu/zjl/jlzcxx/getdq", CoachApi::zones);
        r.put("/public/club/xianjson", CoachApi::districts);
        r.put("/public/zjl/kcb/getFbkcData", CoachApi::courseForm);
        r.put("/public/zjl/kcb/addkc", CoachApi::addCourse);
        r.put("/public/zjl/kcb/updateGetkc", CoachApi::editForm);
        r.put("/public/zjl/kcb/updatekc", CoachApi::updateCourse);
        r.put("/public/zjl/kcb/stopkc", CoachApi::revoke);
        r.put("/public/zjl/kcb/kcBmStop", CoachApi::closeSignUp);
        r.put("/public/zjl/kcb/getMyKcList", CoachApi::myCourses);
        r.put("/public/zjl/kcb/getKcBmRyList", CoachApi::signUps);
        r.put("/public/zjl/kcb/getFbkcList", CoachApi::published);
        r.put("/public/zjl/kcb/kcBm", CoachApi::signUp);
        r.put("/public/etiyu/zjl/jlzcxx/toAddjljson", CoachApi::applyForm);
        r.put("/public/etiyu/zjl/jlzcxx/addjljson", CoachApi::apply);
        r.put("/public/etiyu/zjl/jlzcxx/toUpdatejljson", CoachApi::profileForm);
        r.put("/public/etiyu/zjl/jlzcxx/updatejljson", CoachApi::updateProfile);
    }

    /** Name of a district or business zone code. */
    private static String area(Req q, String code) {
        for (JSONObject a : list(q.a("areas"))) {
            if (a.getString("manuallycode").equals(code)) return a.getString("name");
            JSONObject z = find(a.getJSONArray("sqlist"), "manuallycode", code);
            if (z != null) return z.getString("name");
        }
        return "";
    }

    private static String sports(Req q, JSONObject coach) {
        List<String> names = new ArrayList<>();
        for (JSONObject i : list(coach.getJSONArray("items"))) names.add(q.sportName(i.getString("ydlx")));
        return String.join("、", names);
    }

    private static Object searchOptions(Req q) {
        return ok(obj("ydlxlist", q.a("sports"), "xzqydata", q.a("areas"), "jllxlist", q.a("coachyears"), "jglxlist", q.a("coachprices")));
    }

    private static boolean inRange(Req q, String collection, String code, int value) {
        JSONObject r = find(q.a(collection), "manuallycode", code);
        return code.isEmpty() || (r != null && value >= r.getIntValue("min") && value <= r.getIntValue("max"));
    }

    private static Object coaches(Req q) {
        JSONObject u = q.user();
        String ydlx = q.s("ydlx"), city = q.s("city");
        List<JSONObject> list = filter(q.a("coaches"), c -> (ydlx.isEmpty() || find(c.getJSONArray("items"), "ydlx", ydlx) != null)
                && (city.isEmpty() || city.equals(c.getString("qu")) || city.equals(c.getString("sq")))
                && inRange(q, "coachyears", q.s("age"), c.getIntValue("jljl")) && inRange(q, "coachprices", q.s("jg"), c.getIntValue("jxkssfbz")));
        int size = q.pageSize();
        JSONArray rows = new JSONArray();
        for (JSONObject c : q.page(list)) {
            JSONObject row = pick(c, "id", "hyid", "name", "phone", "sex", "jljl", "jxkssfbz", "gkzt");
            row.put("rn", rows.size() + 1);
            row.put("photo", c.getString("head"));
            row.put("hand", c.getString("head"));
            row.put("jlzjmc", c.getString("zjzj"));
            row.put("jlzjxmmc", sports(q, c));
            row.put("jxszsqmc", area(q, c.getString("qu")) + area(q, c.getString("sq")));
            rows.add(row);
        }
        return ok(obj("pagecount", "" + (size > 0 ? (list.size() + size - 1) / size : 1), "usercode", u == null ? "" : u.getString("code"), "list", rows));
    }

    private static int signedCount(JSONObject course) {
        int n = 0;
        for (JSONObject s : list(course.getJSONArray("signups"))) n += s.getIntValue("bmrs");
        return n;
    }

    private static Object coach(Req q) {
        JSONObject c = q.get("coaches", "id", "id", "教练不存在"), u = q.user();
        JSONObject list = pick(c, "name", "sex", "phone", "head", "jljj", "jxszcs", "jxtd", "zjzj");
        list.put("photo", c.getString("head"));
        list.put("jljl", c.getString("jljl"));
        list.put("gz", 0);
        list.put("shi", "合肥市");
        list.put("zjxm", sports(q, c));
        list.put("zcrpthybh", c.getString("hyid"));
        list.put("qu", area(q, c.getString("qu")));
        list.put("sq", area(q, c.getString("sq")));
        String now = now();
        JSONArray info = new JSONArray();
        for (JSONObject k : filter(q.a("courses"), k -> c.getString("id").equals(k.getString("jlid")) && k.getIntValue("kczt") != 1)) {
            JSONObject row = pick(k, "jxxmmc", "jxdd", "kcnrms", "kcsjms", "bmkssj", "bmjzsj", "mrxf", "jhzsrs");
            row.put("id", k.getString("kcid"));
            row.put("kckss", k.getString("kckss"));
            row.put("qu", area(q, k.getString("jxdzxq")));
            row.put("sq", area(q, k.getString("jxdzsq")));
            row.put("bmrs", signedCount(k));
            row.put("sfkbm", k.getIntValue("kczt") == 0 && now.compareTo(k.getString("bmkssj")) >= 0 && now.compareTo(k.getString("bmjzsj")) <= 0 ? 1 : 0);
            row.put("ismbm", u != null && find(k.getJSONArray("signups"), "person_id", u.getString("id")) != null ? 1 : 0);
            info.add(row);
        }
        return ok(obj("list", list, "info", info));
    }

    /** The coach record of the requesting user; refuses others. */
    private static JSONObject myCoach(Req q) {
        JSONObject c = AccountApi.coachOf(q, q.me());
        if (c == null) throw refuse("您还不是教练");
        return c;
    }

    private static JSONArray allzjxm(Req q, JSONObject coach) {
        JSONArray rows = new JSONArray();
        for (JSONObject i : list(coach.getJSONArray("items")))
            rows.add(obj("xmmc", q.sportName(i.getString("ydlx")), "zjxmid", i.getString("zjxmid")));
        return rows;
    }

    /** The lists of the coach application form (JL). */
    private static Object applyForm(Req q) {
        JSONObject u = q.me();
        if (AccountApi.coachOf(q, u) != null) return fail("您已是教练");
        return ok(obj("ydlxlist", q.a("sports"), "zjlxlist", q.a("coachlevels"), "xjlxlist", q.a("coachcerts")));
    }

    /** Makes the user a coach of one sport, with a level and a certificate. */
    private static Object apply(Req q) {
        JSONObject u = q.me();
        if (AccountApi.coachOf(q, u) != null) return fail("您已是教练");
        JSONObject level = find(q.a("coachlevels"), "manuallycode", q.s("zjlx")), cert = find(q.a("coachcerts"), "manuallycode", q.s("xjlx"));
        if (q.sportName(q.s("ydlx")).isEmpty() || level == null || cert == null) return fail("请选择项目、级别和证书");
        if (q.s("jljj").isEmpty()) return fail("请填写教练简介");
        long n = 0;
        for (JSONObject c : list(q.a("coaches")))
            for (JSONObject i : list(c.getJSONArray("items"))) n = Math.max(n, Long.parseLong(i.getString("zjxmid").substring(2)));
        JSONArray items = new JSONArray();
        items.add(obj("zjxmid", "ZX" + (n + 1), "ydlx", q.s("ydlx")));
        q.a("coaches").add(obj("id", q.newId("coaches", "id", "J"), "hyid", u.getString("code"), "name", u.getString("clientname"),
                "sex", u.getString("sex"), "phone", u.getString("phone"), "head", u.getString("photo"), "jljl", 0, "zjzj", level.getString("name"),
                "jlzj", cert.getString("name"), "jljj", q.s("jljj"), "jxtd", "", "qu", "", "sq", "", "jxszcs", "", "jxkssfbz", 0, "gkzt", 0,
                "items", items));
        return ok();
    }

    /** The requesting coach's profile (JLofChange) for the item named by id. */
    private static Object profileForm(Req q) {
        JSONObject c = myCoach(q), item = find(c.getJSONArray("items"), "zjxmid", q.s("id"));
        if (item == null) return fail("项目不存在");
        JSONObject jlxx = obj("id", c.getString("id"), "jldh", c.getString("phone"), "jljj", c.getString("jljj"), "jljl", c.getString("jljl"),
                "jxkssfbz", c.getString("jxkssfbz"), "jxszxq", c.getString("qu"), "jxszsq", c.getString("sq"), "jxszcs", c.getString("jxszcs"),
                "jxtd", c.getString("jxtd"));
        return ok(obj("jlxx", jlxx, "jlzjxm", q.sportName(item.getString("ydlx"))));
    }

    private static Object updateProfile(Req q) {
        JSONObject c = myCoach(q);
        if (find(c.getJSONArray("items"), "zjxmid", q.s("id")) == null) return fail("项目不存在");
        if (!q.s("jldh").matches("1\\d{10}")) return fail("手机号不正确");
        if (q.i("jljl", -1) < 0 || q.i("jxkssfbz", -1) < 0) return fail("教龄或价格不正确");
        if (q.s("jljj").isEmpty()) return fail("请填写教练简介");
        JSONObject qu = find(q.a("areas"), "manuallycode", q.s("jxszxq"));
        if (qu == null || !q.s("jxszsq").isEmpty() && find(qu.getJSONArray("sqlist"), "manuallycode", q.s("jxszsq")) == null)
            return fail("请选择教学区域");
        c.put("phone", q.s("jldh"));
        c.put("jljj", q.s("jljj"));
        c.put("jljl", q.i("jljl", 0));
        c.put("jxkssfbz", q.i("jxkssfbz", 0));
        c.put("qu", q.s("jxszxq"));
        c.put("sq", q.s("jxszsq"));
        c.put("jxszcs", q.s("jxszcs"));
        c.put("jxtd", q.s("jxtd"));
        return ok();
    }

    private static Object items(Req q) {
        JSONArray rows = new JSONArray();
        for (JSONObject i : list(allzjxm(q, myCoach(q)))) rows.add(obj("id", i.getString("zjxmid"), "name", i.getString("xmmc")));
        return ok(rows);
    }

    private static Object districts(Req q) {
        JSONArray rows = new JSONArray();
        for (JSONObject a : filter(q.a("areas"), a -> a.getString("manuallycode").startsWith(q.s("id"))))
            rows.add(pick(a, "name", "manuallycode"));
        return ok(obj("xian", rows));
    }

    private static Object zones(Req q) {
        return ok(obj("dmj", q.get("areas", "manuallycode", "id", "区县不存在").getJSONArray("sqlist")));
    }

    private static Object courseForm(Req q) {
        return ok(obj("allzjxm", allzjxm(q, myCoach(q)), "mindate", now()));
    }

    /** Checks the course form and writes it into course. */
    private static void fill(Req q, JSONObject coach, JSONObject course) {
        JSONObject district = find(q.a("areas"), "manuallycode", q.s("jxdzxq"));
        if (find(coach.getJSONArray("items"), "zjxmid", q.s("jlzjxmid")) == null) throw refuse("请选择教学项目");
        if (q.s("jxxmmc").isEmpty()) throw refuse("请填写课程名称");
        if (q.i("kckss", 0) <= 0 || q.i("jhzsrs", 0) <= 0 || q.i("mrxf", -1) < 0) throw refuse("课时数、人数或费用不正确");
        String from = q.s("bmkssj"), to = q.s("bmjzsj");
        if (!from.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d") || !to.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d") || from.compareTo(to) > 0)
            throw refuse("报名时间不正确");
        if (district == null || find(district.getJSONArray("sqlist"), "manuallycode", q.s("jxdzsq")) == null) throw refuse("请选择区县和商圈");
        for (String k : new String[]{"jlzjxmid", "jxxmmc", "kcsjms", "bmkssj", "bmjzsj", "jxdzxq", "jxdzsq", "jxdd", "kcnrms"}) course.put(k, q.s(k));
        for (String k : new String[]{"kckss", "jhzsrs", "mrxf"}) course.put(k, q.i(k, 0));
        course.put("kczt", q.i("kczt", 0));
    }

    private static Object addCourse(Req q) {
        JSONObject coach = myCoach(q);
        JSONObject k = obj("kcid", q.newId("courses", "kcid", "K"), "jlid", coach.getString("id"), "addtime", now(), "signups", new JSONArray());
        fill(q, coach, k);
        q.a("courses").add(k);
        return ok();
    }

    /** A course of the requesting coach, named by param. */
    private static JSONObject myCourse(Req q, String param) {
        JSONObject coach = myCoach(q), k = q.get("courses", "kcid", param, "课程不存在");
        if (!coach.getString("id").equals(k.getString("jlid"))) throw refuse("这不是您发布的课程");
        return k;
    }

    private static Object editForm(Req q) {
        JSONObject k = myCourse(q, "id"), coach = myCoach(q);
        JSONObject o = pick(k, "bmkssj", "bmjzsj", "jxdd", "jxdzsq", "jxdzxq", "jxxmmc", "kcsjms", "kcnrms", "jhzsrs", "mrxf", "kczt", "kckss", "jlzjxmid");
        o.put("id", k.getString("kcid"));
        JSONObject item = find(coach.getJSONArray("items"), "zjxmid", k.getString("jlzjxmid"));
        o.put("jlzsxm", item == null ? "" : q.sportName(item.getString("ydlx")));
        return ok(obj("obj", o, "allzjxm", allzjxm(q, coach), "mindate", now()));
    }

    private static Object updateCourse(Req q) {
        JSONObject k = myCourse(q, "id"), copy = (JSONObject) k.clone();
        fill(q, myCoach(q), copy);
        k.putAll(copy);
        return ok();
    }

    private static Object revoke(Req q) {
        JSONObject k = myCourse(q, "kcid");
        if (!k.getJSONArray("signups").isEmpty()) return fail("已有人报名，不能撤销");
        k.put("kczt", 1);
        return ok();
    }

    private static Object closeSignUp(Req q) {
        JSONObject k = myCourse(q, "kcid");
        if (k.getIntValue("kczt") != 0) return fail("课程已撤销或已截止");
        k.put("kczt", 2);
        return ok();
    }

    private static Object myCourses(Req q) {
        JSONObject u = q.me();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject k : list(q.a("courses"))) {
            JSONObject s = find(k.getJSONArray("signups"), "person_id", u.getString("id"));
            if (s == null) continue;
            rows.add(obj("kcname", k.getString("jxxmmc"), "kss", k.getIntValue("kckss"), "bmjfzt", s.getIntValue("bmjfzt"),
                    "bmrs", s.getIntValue("bmrs"), "jhzsrs", k.getIntValue("jhzsrs"), "sksj", k.getString("kcsjms"),
                    "kcprice", k.getIntValue("mrxf"), "skdz", k.getString("jxdd"), "kczt", k.getIntValue("kczt"),
                    "kcnron", k.getString("kcnrms"), "bmsj", s.getString("bmsj")));
        }
        rows.sort((a, b) -> b.getString("bmsj").compareTo(a.getString("bmsj")));
        JSONArray page = new JSONArray();
        for (JSONObject row : q.page(rows)) {
            row.put("rn", page.size() + 1);
            page.add(row);
        }
        return ok(obj("list", page));
    }

    private static Object signUps(Req q) {
        JSONArray rows = new JSONArray();
        for (JSONObject s : q.page(list(myCourse(q, "kcid").getJSONArray("signups")))) {
            JSONObject p = q.person(s.getString("person_id"));
            rows.add(obj("bmzxm", p.getString("clientname"), "bmzdh", p.getString("phone"), "bmrxb", p.getString("sex"),
                    "photo", p.getString("photo"), "bmrs", s.getIntValue("bmrs")));
        }
        return ok(obj("list", rows));
    }

    /** The requesting coach's courses, newest first; sign-up times with seconds as the list parses them. */
    private static Object published(Req q) {
        JSONObject coach = myCoach(q);
        List<JSONObject> list = filter(q.a("courses"), k -> coach.getString("id").equals(k.getString("jlid")));
        list.sort((a, b) -> b.getString("addtime").compareTo(a.getString("addtime")));
        JSONArray rows = new JSONArray();
        for (JSONObject k : q.page(list))
            rows.add(obj("rn", rows.size() + 1, "kcid", k.getString("kcid"), "kcname", k.getString("jxxmmc"), "kss", k.getIntValue("kckss"),
                    "jhzsrs", k.getIntValue("jhzsrs"), "ybmrs", signedCount(k), "bmkssj", k.getString("bmkssj") + ":00",
                    "bmjzsj", k.getString("bmjzsj") + ":00", "kcnron", k.getString("kcnrms"), "kcprice", k.getIntValue("mrxf"),
                    "kczt", k.getIntValue("kczt"), "skdz", k.getString("jxdd"), "sksj", k.getString("kcsjms")));
        return ok(obj("curtime", fmt(new Date(), "yyyy-MM-dd HH:mm:ss"), "list", rows));
    }

    /** Signs the user up for a course (one person, fee unpaid). */
    private static Object signUp(Req q) {
        JSONObject u = q.me(), k = q.get("courses", "kcid", "kcid", "课程不存在");
        JSONObject coach = find(q.a("coaches"), "id", k.getString("jlid"));
        String now = now();
        if (coach.getString("hyid").equals(u.getString("code"))) return fail("不能报名自己的课程");
        if (k.getIntValue("kczt") != 0 || now.compareTo(k.getString("bmkssj")) < 0 || now.compareTo(k.getString("bmjzsj")) > 0)
            return fail("该课程当前不能报名");
        if (find(k.getJSONArray("signups"), "person_id", u.getString("id")) != null) return fail("您已报名该课程");
        if (signedCount(k) >= k.getIntValue("jhzsrs")) return fail("名额已满");
        k.getJSONArray("signups").add(obj("person_id", u.getString("id"), "bmrs", 1, "bmsj", now, "bmjfzt", 0));
        return ok();
    }
}
