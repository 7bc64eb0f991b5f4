// Local replacement of the app's backend (development and tests): venues, booking days, orders and their payment.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static backend.BackendServer.*;

final class VenueApi {

    static void register(Map<String, Handler> r) {
        r.put("/public/cggl/indexcglistjson", VenueApi::home);
        r.put("/public/cggl/cglistjson", VenueApi::search);
        r.put("/public/cggl/cgViewjson", VenueApi::venue);
        r.put("/public/cggl/cgYdxmSynumjson", VenueApi::days);
        r.put("/public/cggl/cgYdcdjson", VenueApi::grid);
        r.put("/public/mydd/getDdListjson", VenueApi::orders);
        r.put("/public/mydd/viewddjson", VenueApi::order);
        r.put("/public/mydd/orderCancel", VenueApi::cancel);
        r.put("/public/cggl/doCgSchedulejson", VenueApi::toPay);
        r.put("/public/cggl/doCgPayjson", VenueApi::pay);
        r.put("/baiduApi/getDistanceApi", VenueApi::distance);
    }

    private static Object home(Req q) {
        JSONArray images = new JSONArray(), venues = new JSONArray();
        for (Object path : q.a("carousel")) images.add(obj("filepath", path));
        for (JSONObject v : filter(q.a("venues"), v -> "1".equals(v.getString("recommend")))) {
            JSONObject row = pick(v, "id", "sitecode", "sitename", "phone", "logoimage", "sitetype", "businesszone", "addresse", "longnum", "lat");
            row.put("rn", "" + (venues.size() + 1));
            venues.add(row);
        }
        return ok(obj("imagenews", images, "ydlist", q.a("sports"), "cginfolist", venues));
    }

    /** Venues offering the sport ydcode (all when empty), paged. */
    private static Object search(Req q) {
        String code = q.s("ydcode");
        List<JSONObject> list = filter(q.a("venues"), v -> code.isEmpty() || find(v.getJSONArray("sports"), "ydlx", code) != null);
        JSONArray rows = new JSONArray();
        for (JSONObject v : q.page(list)) {
            JSONObject row = pick(v, "id", "sitecode", "sitename", "phone", "addresse", "longnum", "lat", "recommend", "logoimage");
            row.put("rn", "" + (rows.size() + 1));
            row.put("logo", v.getString("logoimage"));
            row.put("sitetypename", v.getString("sitetype"));
            row.put("bzname", v.getString("businesszone"));
            rows.add(row);
        }
        int size = q.pageSize();
        return ok(obj("total", "" + list.size(), "pageCount", "" + (size > 0 ? (list.size() + size - 1) / size : 1),
                "curPage", "" + Math.max(1, q.i("curPage", 1)), "pageSize", "" + size, "list", rows));
    }

    private static JSONObject venue(Req q, String sitecode) {
        JSONObject v = find(q.a("venues"), "sitecode", sitecode);
        if (v == null) throw refuse("场馆不存在");
        return v;
    }

    private static JSONObject sport(JSONObject v, String ydlx) {
        JSONObject s = find(v.getJSONArray("sports"), "ydlx", ydlx);
        if (s == null) throw refuse("该场馆没有此运动项目");
        return s;
    }

    private static boolean live(JSONObject o) {
        return !"已撤销".equals(o.getString("jyzt")) && !"已退订".equals(o.getString("jyzt"));
    }

    /** "place|slot" of the bookings held on that date for that sport of the venue (by that person only, when not null). */
    static Set<String> booked(Req q, JSONObject v, String ydlx, String date, String person) {
        Set<String> taken = new HashSet<>();
        for (JSONObject o : filter(q.a("orders"), o -> v.getString("sitecode").equals(o.getString("sitecode")) && ydlx.equals(o.getString("ydlx")) && live(o)
                && (person == null || person.equals(o.getString("person_id")))))
            for (JSONObject u : filter(o.getJSONArray("usinglist"), u -> date.equals(u.getString("usedate"))))
                taken.add(u.getString("placename") + "|" + u.getString("slot"));
        return taken;
    }

    /** For today and the next 6 days: how many place-slots are still free. */
    private static JSONArray week(Req q, JSONObject v, JSONObject s) {
        JSONArray days = new JSONArray();
        String time = now().substring(11);
        for (int d = 0; d < 7; d++) {
            Set<String> taken = booked(q, v, s.getString("ydlx"), today(d), null);
            int free = 0;
            for (Object place : s.getJSONArray("places"))
                for (Object slot : s.getJSONArray("slots"))
                    if (!taken.contains(place + "|" + slot) && (d > 0 || slot.toString().substring(0, 5).compareTo(time) > 0)) free++;
            days.add("剩余" + free + "场");
        }
        return days;
    }

    private static Object venue(Req q) {
        JSONObject v = venue(q, q.s("sitecode"));
        JSONArray images = new JSONArray(), types = new JSONArray();
        for (Object path : v.getJSONArray("images")) images.add(obj("id", "" + (images.size() + 1), "filepath", path, "filename", path.toString().substring(path.toString().lastIndexOf('/') + 1)));
        JSONArray sports = v.getJSONArray("sports");
        for (JSONObject s : list(sports)) types.add(new String[]{s.getString("ydlx"), s.getString("name")});
        JSONObject site = pick(v, "id", "sitecode", "sitename", "phone", "opentime", "chargestandard", "addresse", "longnum", "lat", "introduce");
        JSONObject data = obj("siteobj", site, "cgfjlist", images, "havecgfw", v.getJSONArray("services"), "havecgts", v.getJSONArray("features"),
                "ydlist", types, "noplace", sports.isEmpty(), "needselect", sports.size() > 1);
        if (sports.size() == 1) {
            data.put("ydlx", sports.getJSONObject(0).getString("ydlx"));
            data.put("ydlxname", sports.getJSONObject(0).getString("name"));
            data.put("weekdaysdata", week(q, v, sports.getJSONObject(0)));
        }
        return ok(data);
    }

    private static Object days(Req q) {
        JSONObject v = venue(q, q.s("sitecode"));
        return ok(obj("weekdaysdata", week(q, v, sport(v, q.s("ydlx")))));
    }

    /** The booking grid of one day (ydrq): the places, the slots and per slot and place [placename, state, price, slot]. */
    private static Object grid(Req q) {
        JSONObject v = venue(q, q.s("sitecode")), s = sport(v, q.s("ydlx")), u = q.me();
        String date = q.s("ydrq");
        Set<String> taken = booked(q, v, s.getString("ydlx"), date, null), mine = booked(q, v, s.getString("ydlx"), date, u.getString("id"));
        JSONArray cells = new JSONArray();
        for (Object slot : s.getJSONArray("slots"))
            for (Object place : s.getJSONArray("places")) {
                String key = place + "|" + slot;
                String state = mine.contains(key) ? "我的预定" : taken.contains(key) ? "已预订" : open(date, slot.toString()) ? "可预订" : "已过期";
                cells.add(new String[]{place.toString(), state, money(s, "price").toString(), slot.toString()});
            }
        return ok(obj("placelist", s.getJSONArray("places"), "nowtimeseting", s.getJSONArray("slots"), "timePlaceMap", cells));
    }

    /** Whether a slot of that day can still be booked: it has not begun and the day is within the coming week. */
    private static boolean open(String date, String slot) {
        return (date + " " + slot.substring(0, 5)).compareTo(now()) > 0 && date.compareTo(today(6)) <= 0;
    }

    /** A new unpaid order of the place-slots ydxx ([[placename, slot]]) of sport ydlx at sitecode on day ydrq. */
    private static JSONObject book(Req q) {
        JSONObject u = q.me(), v = venue(q, q.s("sitecode")), s = sport(v, q.s("ydlx"));
        String date = q.s("ydrq");
        JSONArray picks = q.s("ydxx").isEmpty() ? new JSONArray() : JSON.parseArray(q.s("ydxx"));
        if (picks.isEmpty()) throw refuse("请选择场地");
        Set<String> taken = booked(q, v, s.getString("ydlx"), date, null);
        JSONArray usings = new JSONArray();
        for (int i = 0; i < picks.size(); i++) {
            String place = picks.getJSONArray(i).getString(0), slot = picks.getJSONArray(i).getString(1);
            if (!s.getJSONArray("places").contains(place) || !s.getJSONArray("slots").contains(slot)) throw refuse("场地不存在");
            if (!open(date, slot)) throw refuse("该时段不可预订");
            if (!taken.add(place + "|" + slot)) throw refuse(place + " " + slot.substring(0, 5) + "已被预订");
            usings.add(obj("placename", place, "usedate", date, "slot", slot, "thisfee", money(s, "price")));
        }
        JSONObject o = obj("ddcode", q.newId("orders", "ddcode", "D"), "person_id", u.getString("id"), "jylx", 1, "sitecode", v.getString("sitecode"),
                "ydlx", s.getString("ydlx"), "xdsj", now(), "jyje", money(s, "price").multiply(new BigDecimal(usings.size())), "yzcode", "",
                "jyzt", "未支付", "zfzt", "0", "ddly", 1, "usinglist", usings);
        q.a("orders").add(o);
        return o;
    }

    private static final String[] STATES = {"", "未支付", "预订成功", "已使用", "已退订", "已撤销"};

    /** The order's state; a booking whose days are all past counts as used. */
    static String state(JSONObject o) {
        String s = o.getString("jyzt");
        if (!"预订成功".equals(s)) return s;
        for (JSONObject u : list(o.getJSONArray("usinglist")))
            if (u.getString("usedate").compareTo(today(0)) >= 0) return s;
        return "已使用";
    }

    private static Object orders(Req q) {
        JSONObject u = q.me();
        int st = q.i("ddstate", 0), type = q.i("jytype", 0);
        String monthAgo = today(-30);
        List<JSONObject> list = filter(q.a("orders"), o -> u.getString("id").equals(o.getString("person_id"))
                && (st <= 0 || st >= STATES.length || STATES[st].equals(state(o)))
                && (type == 0 || type == o.getIntValue("jylx"))
                && (q.s("sjfw").isEmpty() || ("0".equals(q.s("sjfw")) == o.getString("xdsj").compareTo(monthAgo) >= 0)));
        list.sort((a, b) -> b.getString("xdsj").compareTo(a.getString("xdsj")));
        JSONArray rows = new JSONArray();
        for (JSONObject o : q.page(list)) {
            JSONObject v = venue(q, o.getString("sitecode"));
            JSONObject first = o.getJSONArray("usinglist").getJSONObject(0);
            JSONObject row = pick(o, "ddcode", "zfzt", "ddly", "yzcode", "jylx");
            row.put("rn", rows.size() + 1);
            row.put("jyzt", state(o));
            row.put("xfdd", v.getString("sitename") + " " + sport(v, o.getString("ydlx")).getString("name"));
            row.put("begintime", first.getString("slot").substring(0, 5));
            row.put("jysjstr", first.getString("usedate"));
            row.put("xdsjstr", o.getString("xdsj"));
            row.put("xfsjstr", first.getString("usedate"));
            row.put("jyje", money(o, "jyje"));
            rows.add(row);
        }
        int size = q.pageSize();
        return ok(obj("pageCount", size > 0 ? (list.size() + size - 1) / size : 1, "pageSize", size, "total", list.size(),
                "curPage", Math.max(1, q.i("curPage", 1)), "list", rows));
    }

    private static JSONObject myOrder(Req q, String param) {
        JSONObject u = q.me(), o = q.get("orders", "ddcode", param, "订单不存在");
        if (!u.getString("id").equals(o.getString("person_id"))) throw refuse("订单不存在");
        return o;
    }

    private static JSONArray usings(Req q, JSONObject o, JSONObject sport) {
        JSONArray rows = new JSONArray();
        for (JSONObject u : list(o.getJSONArray("usinglist")))
            rows.add(obj("placename", u.getString("placename"), "ydlxname", sport.getString("name"), "usedate", u.getString("usedate"),
                    "begintime", u.getString("slot").substring(0, 5), "endtime", u.getString("slot").substring(5), "thisfee", money(u, "thisfee")));
        return rows;
    }

    private static Object order(Req q) {
        JSONObject o = myOrder(q, "ddcode"), v = venue(q, o.getString("sitecode")), s = sport(v, o.getString("ydlx"));
        JSONObject dd = obj("id", o.getString("ddcode"), "addtime", o.getString("xdsj"), "recstate", state(o), "fee", money(o, "jyje"),
                "identifyingcode", o.getString("yzcode"));
        JSONObject site = obj("sitename", v.getString("sitename"), "ydlxname", s.getString("name"), "addresse", v.getString("addresse"), "sitecode", v.getString("sitecode"));
        return ok(obj("ddobj", dd, "siteobj", site, "usinglist", usings(q, o, s)));
    }

    private static Object cancel(Req q) {
        JSONObject o = myOrder(q, "ydjlid");
        if (!"未支付".equals(o.getString("jyzt")) && !"未处理".equals(o.getString("jyzt"))) return fail("该订单不能撤销");
        o.put("jyzt", "已撤销");
        return ok();
    }

    /** An unpaid order (jyid; without it a new booking, see book) with what the user can pay it from: club fee balances and the personal account. */
    private static Object toPay(Req q) {
        JSONObject o = q.s("jyid").isEmpty() ? book(q) : myOrder(q, "jyid"), u = q.me(), v = venue(q, o.getString("sitecode"));
        if (!"未支付".equals(o.getString("jyzt"))) return fail("该订单无需支付");
        JSONObject site = pick(v, "id", "sitecode", "sitename", "phone", "opentime", "chargestandard", "addresse", "logoimage",
                "sitetype", "businesszone", "introduce", "recommend");
        site.put("lat", v.getString("lat"));
        site.put("longnum", v.getString("longnum"));
        JSONArray occupy = new JSONArray();
        for (JSONObject x : list(usings(q, o, sport(v, o.getString("ydlx")))))
            occupy.add(new String[]{x.getString("placename"), x.getString("usedate"), x.getString("begintime"), x.getString("endtime"), x.getString("thisfee")});
        JSONArray clubs = new JSONArray();
        for (JSONObject c : filter(q.a("clubs"), c -> ClubApi.member(c, u) != null)) {
            String fee = money(ClubApi.member(c, u), "fee").toString();
            clubs.add(obj("id", c.getString("club_id"), "code", c.getString("club_id"), "anname", c.getString("name"), "surplusfund", fee,
                    "fomatSurplusfund", fee, "antype", 2, "clientcode", u.getString("code"), "photone", u.getString("phone")));
        }
        String bal = money(u, "balance").toString();
        JSONObject mine = obj("id", u.getString("zhid"), "code", u.getString("zhid"), "anname", "个人账户", "surplusfund", bal,
                "fomatSurplusfund", bal, "antype", 1, "clientcode", u.getString("code"), "photone", u.getString("phone"));
        return ok(obj("siteobjtype", money(o, "jyje").toString(), "siteobj", site, "yyjlid", o.getString("ddcode"), "jyje", money(o, "jyje"),
                "allMyoccupy", occupy, "clubAnList", clubs, "clientAn", mine));
    }

    /** Pays an unpaid order from the personal account (anid = its zhid) or a club fee balance (anid = club_id). */
    private static Object pay(Req q) {
        JSONObject o = myOrder(q, "yyjlid"), u = q.me(), v = venue(q, o.getString("sitecode"));
        if (!"未支付".equals(o.getString("jyzt"))) return fail("该订单无需支付");
        BigDecimal cost = money(o, "jyje");
        if (u.getString("zhid").equals(q.s("anid"))) {
            if (money(u, "balance").compareTo(cost) < 0) return fail("账户余额不足");
            AccountApi.transfer(q, u.getString("zhid"), v.getString("zhid"), cost, "场地预订", "1", o.getString("ddcode"), v.getString("sitename"));
        } else {
            JSONObject c = find(q.a("clubs"), "club_id", q.s("anid")), m = c == null ? null : ClubApi.member(c, u);
            if (m == null) return fail("请选择支付账户");
            if (money(m, "fee").compareTo(cost) < 0) return fail("俱乐部账户余额不足");
            ClubApi.fee(q, c, u, cost.negate(), "场地预订", v.getString("sitename"), o.getString("ddcode"));
            AccountApi.transfer(q, c.getString("zhid"), v.getString("zhid"), cost, "场地预订", "3", o.getString("ddcode"), v.getString("sitename"));
        }
        o.put("jyzt", "预订成功");
        o.put("zfzt", "1");
        o.put("yzcode", String.format("%04d", new Random().nextInt(10000)));
        return ok();
    }

    /** Great-circle distance in metres. */
    private static Object distance(Req q) {
        double la1 = Math.toRadians(Double.parseDouble(q.s("nowlat"))), la2 = Math.toRadians(Double.parseDouble(q.s("deslat")));
        double dl = Math.toRadians(Double.parseDouble(q.s("deslng")) - Double.parseDouble(q.s("nowlng")));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return ok(obj("distance", Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)))));
    }
}
