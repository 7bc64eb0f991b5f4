// Local replacement of the app's backend (development and tests): competitions, their sign-up pages, news, notices, score lookup.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;

import static backend.BackendServer.*;

final class EventApi {

    static void register(Map<String, Handler> r) {
        r.put("/private/wgw/wgwApp/dmjListJson", EventApi::filters);
        r.put("/private/wgw/wgwApp/indexMatch", EventApi::matches);
        r.put("/private/wgw/wgwApp/indexNews", EventApi::news);
        r.put("/private/wgw/wgwApp/wgwmyMatch", EventApi::myMatches);
        r.put("/public/wgw/hfsqyh/getXwListByAjax", EventApi::notices);
        r.put("/public/wgw/hfsqyh/getXwByIdAjax", EventApi::notice);
        r.put("/public/wgw/hfsqyh/getResultByAjax", EventApi::results);
        r.put("/public/wgw/hfsqyh/toHfmlsbm", EventApi::signPage);
        r.put("/public/wgw/hfsqyh/toHfmlsbmqr", EventApi::signUp);
        r.put("/public/wgw/hfsqyh/bmjfjson", EventApi::paid);
    }

    /** Match types and the months in which competitions or news were published. */
    private static Object filters(Req q) {
        TreeSet<String> months = new TreeSet<>((a, b) -> b.compareTo(a));
        for (String c : new String[]{"competitions", "news"})
            for (JSONObject o : list(q.a(c))) months.add(o.getString("fbsj").substring(0, 7));
        return ok(obj("rqlist", months, "dmj", q.a("matchtypes")));
    }

    /** Competitions or news of the type (sslx) and month (fbMonth) asked, newest first. */
    private static List<JSONObject> published(Req q, String collection, String typeKey) {
        List<JSONObject> list = filter(q.a(collection), o -> (q.s("sslx").isEmpty() || q.s("sslx").equals(o.getString(typeKey)))
                && o.getString("fbsj").startsWith(q.s("fbMonth")));
        list.sort((a, b) -> b.getString("fbsj").compareTo(a.getString("fbsj")));
        return q.page(list);
    }

    /** "0" sign-up not open yet, "1" open, "2" closed. */
    static String signState(JSONObject m) {
        String d = today(0);
        return d.compareTo(m.getString("bmksrq")) < 0 ? "0" : d.compareTo(m.getString("bmjsrq")) <= 0 ? "1" : "2";
    }

    private static Object matches(Req q) {
        JSONArray rows = new JSONArray();
        for (JSONObject m : published(q, "competitions", "lb")) {
            JSONObject row = pick(m, "idstr", "bt", "nr", "tplj", "lb", "ksrq", "jsrq", "bmksrq", "bmjsrq", "fbsj", "bmlj", "hddd", "fwl", "sfxysh", "kfbmtsy");
            row.put("isbmjz", signState(m));
            rows.add(row);
        }
        return ok(rows);
    }

    private static Object news(Req q) {
        JSONArray rows = new JSONArray();
        for (JSONObject n : published(q, "news", "sslx")) {
            JSONObject row = pick(n, "idstr", "bt", "bttlj", "dbt", "fbsj", "fjmc", "fwl", "nr", "sslx", "zy");
            JSONObject type = find(q.a("matchtypes"), "manuallycode", n.getString("sslx"));
            if (type != null) row.put("sslx", type.getString("name"));
            rows.add(row);
        }
        return ok(rows);
    }

    /** Entries of competitions, each with its competition's fields; keep(entry) chooses. */
    private static List<JSONObject> entries(Req q, Predicate<JSONObject> keep) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : list(q.a("competitions")))
            for (JSONObject e : filter(m.getJSONArray("entries"), keep)) {
                JSONObject row = (JSONObject) e.clone();
                row.put("ssid", m.getString("idstr"));
                row.put("fbdw", m.getString("fbdw"));
                row.put("ssmc", m.getString("bt"));
                row.put("ssbt", m.getString("bt"));
                row.put("bmksrq", m.getString("bmksrq"));
                row.put("bmjsrq", m.getString("bmjsrq"));
                row.put("hdksrq", m.getString("ksrq"));
                row.put("hdjsrq", m.getString("jsrq"));
                if ("0".equals(e.getString("jfzt")) && today(0).compareTo(m.getString("jsrq")) > 0) row.put("jfzt", "2");
                rows.add(row);
            }
        rows.sort((a, b) -> b.getString("bmsj").compareTo(a.getString("bmsj")));
        return rows;
    }

    private static Object myMatches(Req q) {
        if (q.s("hyid").isEmpty()) return fail("请先登录");
        return ok(q.page(entries(q, e -> q.s("hyid").equals(e.getString("hyid")))));
    }

    private static Object notices(Req q) {
        List<JSONObject> list = filter(q.a("notices"), n -> (q.s("fbdw").isEmpty() || q.s("fbdw").equals(n.getString("fbdw")))
                && (q.s("lm").isEmpty() || q.s("lm").equals(n.getString("lm"))) && n.getString("bt").contains(q.s("bt")));
        list.sort((a, b) -> b.getString("fbsj").compareTo(a.getString("fbsj")));
        int size = q.pageSize(), total = list.size();
        JSONArray rows = new JSONArray();
        int rn = size > 0 ? (Math.max(1, q.i("curPage", 1)) - 1) * size : 0;
        for (JSONObject n : q.page(list)) rows.add(obj("rn", ++rn, "bt", n.getString("bt"), "xwid", n.getString("xwid"), "fbsj", n.getString("fbsj")));
        JSONObject pager = obj("pageSize", size, "pageNumber", Math.max(1, q.i("curPage", 1)), "recordCount", total,
                "pageCount", size > 0 ? (total + size - 1) / size : 1);
        return ok(obj("pager", pager, "list", rows));
    }

    private static Object notice(Req q) {
        JSONObject n = find(q.a("notices"), "xwid", q.s("id"));
        if (n == null) return fail("通知不存在");
        n.put("fwl", n.getIntValue("fwl") + 1);
        return ok(pick(n, "xwid", "bt", "fbsj", "nr", "fwl"));
    }

    /** Sign-ups (bmlist) and scores (cjlist) of the ID-card number cid. */
    private static Object results(Req q) {
        String cid = q.s("cid");
        if (cid.isEmpty()) return fail("请填写身份证号码");
        JSONArray bm = new JSONArray(), cj = new JSONArray();
        for (JSONObject e : entries(q, e -> cid.equalsIgnoreCase(e.getString("sfzhm")))) {
            if (!q.s("fbdw").isEmpty() && !q.s("fbdw").equals(e.getString("fbdw"))) continue;
            bm.add(pick(e, "sfxxid", "xm", "ssmc", "xmmc", "bmsj", "jfzt"));
            if (!e.getString("cj").isEmpty()) cj.add(pick(e, "sfxxid", "xm", "ssmc", "xmmc", "cj", "mc"));
        }
        if (bm.isEmpty()) return fail("未查到该身份证号的报名信息");
        return ok(obj("bmlist", bm, "cjlist", cj));
    }

    // ---- competition sign-up pages (HTML, shown by the app's WebView with the JS bridge "appios") ----

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>"
                + "<script>function hiddlehear(){document.getElementById('head').style.display='none';}</script></head><body>"
                + "<div id=\"head\"><h3>" + esc(title) + "</h3></div>" + body
                + "<p><button type=\"button\" onclick=\"window.appios.back()\">返回</button></p></body></html>";
    }

    /** The sign-up form of competition ssid for the user whose code is username. */
    private static Object signPage(Req q) {
        JSONObject m = find(q.a("competitions"), "idstr", q.s("ssid")), u = find(q.a("users"), "code", q.s("username"));
        if (m == null || u == null) return page("赛事报名", "<p>赛事或用户不存在</p>");
        if (!"1".equals(signState(m))) return page(m.getString("bt"), "<p>" + ("0".equals(signState(m)) ? "报名尚未开始" : "报名已截止") + "</p>");
        StringBuilder items = new StringBuilder();
        for (JSONObject i : list(m.getJSONArray("items")))
            items.append("<option value=\"").append(esc(i.getString("xmmc"))).append("\">").append(esc(i.getString("xmmc"))).append(" ").append(esc(i.getString("fee"))).append("元</option>");
        return page(m.getString("bt"), "<form method=\"post\" action=\"toHfmlsbmqr\">"
                + "<input type=\"hidden\" name=\"username\" value=\"" + esc(q.s("username")) + "\"><input type=\"hidden\" name=\"ssid\" value=\"" + esc(q.s("ssid")) + "\">"
                + "<p>项目 <select name=\"xmmc\">" + items + "</select></p>"
                + "<p>姓名 <input name=\"xm\" value=\"" + esc(u.getString("clientname")) + "\"></p>"
                + "<p>身份证号 <input name=\"sfzhm\" value=\"" + esc(u.getString("sfz")) + "\"></p>"
                + "<p>电话 <input name=\"lxdh\" value=\"" + esc(u.getString("phone")) + "\"></p>"
                + "<p><button type=\"submit\">提交报名</button></p></form>");
    }

    /** Marks the user's entry sfxxid paid; the app calls it once WeChat pay answered paid. */
    private static Object paid(Req q) {
        JSONObject u = q.me();
        for (JSONObject m : list(q.a("competitions"))) {
            JSONObject e = find(m.getJSONArray("entries"), "sfxxid", q.s("sfxxid"));
            if (e == null || !u.getString("code").equals(e.getString("hyid"))) continue;
            if ("1".equals(e.getString("jfzt"))) return fail("该报名已缴费");
            e.put("jfzt", "1");
            return ok();
        }
        return fail("报名信息不存在");
    }

    /** Records the entry (unpaid) and offers to pay its fee through the app (appios.payAction). */
    private static Object signUp(Req q) {
        JSONObject m = find(q.a("competitions"), "idstr", q.s("ssid")), u = find(q.a("users"), "code", q.s("username"));
        if (m == null || u == null) return page("赛事报名", "<p>赛事或用户不存在</p>");
        JSONObject item = find(m.getJSONArray("items"), "xmmc", q.s("xmmc"));
        String err = !"1".equals(signState(m)) ? "不在报名时间内" : item == null ? "请选择项目"
                : q.s("xm").isEmpty() || q.s("sfzhm").isEmpty() || q.s("lxdh").isEmpty() ? "请填写姓名、身份证号和电话"
                : !filter(m.getJSONArray("entries"), e -> u.getString("code").equals(e.getString("hyid"))
                        && q.s("xmmc").equals(e.getString("xmmc"))).isEmpty() ? "您已报名该项目" : null;
        if (err != null) return page(m.getString("bt"), "<p>" + err + "</p>");
        String id = "S" + (entries(q, e -> true).size() + 1);
        m.getJSONArray("entries").add(obj("sfxxid", id, "hyid", u.getString("code"), "xm", q.s("xm"), "xb", u.getString("sex"),
                "sfzhm", q.s("sfzhm"), "lxdh", q.s("lxdh"), "xmmc", q.s("xmmc"), "bmsj", now(), "jfje", item.getString("fee"), "jfzt", "0", "cj", ""));
        return page(m.getString("bt"), "<p>报名成功：" + esc(q.s("xmmc")) + "，请缴费" + esc(item.getString("fee")) + "元</p>"
                + "<p><button type=\"button\" onclick=\"window.appios.payAction('" + id + "')\">去支付</button></p>");
    }
}
