/*
 * Stand-in for the app's own server: the "mine" records — reminders (calendar events, their log), favourites,
 * quick-reply templates, feedback, study points, runs, the menstrual cycle and diet-discipline calendars, diary
 * privacy, goal and warning weights, a dietitian's replies and interventions, the default address.
 */
package com.veltefen.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer.Refusal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.veltefen.stub.server.Routes.arr;
import static com.veltefen.stub.server.Routes.obj;
import static com.veltefen.stub.server.StubServer.route;

final class MineRoutes {

    private MineRoutes() {
    }

    static long seconds() {
        return System.currentTimeMillis() / 1000;
    }

    static void install() {
        Records r = Records.get();

        // reminders: one record per event and recipient; reads are incremental by update_time
        route("/calendar/create_calendar", c -> {
            JSONArray to = RecordRoutes.list(c.str("to_userid").isEmpty() ? "[" + c.userId() + "]" : c.str("to_userid"));
            List<JSONObject> mine = new ArrayList<>();
            JSONArray logged = new JSONArray();
            for (Object day : RecordRoutes.list(c.str("event").isEmpty() ? "[]" : c.str("event"))) {
                JSONObject d = (JSONObject) day;
                for (Object t : d.getJSONArray("time_list")) {
                    JSONObject time = (JSONObject) t;
                    logged.add(obj("title", time.getString("title"), "event_time", time.getString("event_time"),
                            "event_day", d.getString("event_day")));
                    for (Object user : to) {
                        JSONObject e = obj("event_day", d.getString("event_day"), "event_time", time.getString("event_time"),
                                "title", time.getString("title"), "description", "", "content", time.get("content"),
                                "template", time.get("template"), "create_userid", c.userId(), "status", 1,
                                "update_time", seconds(), "read", 0);
                        JSONObject saved = r.add("calendar", Integer.parseInt(String.valueOf(user)), e);
                        saved.put("calendar_id", saved.getIntValue("id"));
                        if (saved.getIntValue("userid") == c.userId()) mine.add(saved);
                    }
                }
            }
            if (to.size() > 1 || !String.valueOf(to.get(0)).equals(String.valueOf(c.userId()))) {
                r.add("calendar_log", c.userId(), obj("create_time", seconds(), "event", logged, "to_userid", to));
            }
            return obj("update_time", seconds(), "event_list", byDay(mine));
        });
        route("/calendar/get_user_calendarv2", c -> {
            long since = c.params.getLongValue("update_time");
            List<JSONObject> changed = new ArrayList<>();
            for (JSONObject e : r.list("calendar", c)) if (e.getLongValue("update_time") > since) changed.add(0, e);
            return obj("update_time", seconds(), "event_list", byDay(changed));
        });
        route("/calendar/update_calendar", c -> {
            for (Object o : RecordRoutes.list(c.str("event").isEmpty() ? "[]" : c.str("event"))) {
                JSONObject change = (JSONObject) o;
                JSONObject e = r.find("calendar", change.getIntValue("calendar_id"));
                if (e == null) throw new Refusal(2, "提醒不存在");
                for (String k : new String[]{"status", "event_day", "event_time", "title", "content"}) {
                    if (change.containsKey(k)) e.put(k, change.get(k));
                }
                e.put("update_time", seconds());
            }
            return obj("update_time", seconds());
        });
        route("/calendar/set_read_status", c -> {
            JSONObject e = r.find("calendar", c.params.getIntValue("calendar_id"));
            if (e == null) throw new Refusal(2, "提醒不存在");
            e.put("read", 1);
            return new JSONObject();
        });
        route("/calendar/get_calendar_log", c -> Records.page(r.list("calendar_log", c), c));
        route("/calendar/delete_calendar_log", c -> r.delete("calendar_log", c, "id"));

        // favourites
        route("/collection/add_collection", c -> {
            JSONObject f = r.add("collection", c.userId(), Records.fields(c));
            f.put("create_time", seconds());
            f.put("update_time", seconds());
            f.put("issystem", 0);
            f.putIfAbsent("keyword", "");
            JSONObject from = new JSONObject(true);
            Routes.embedUser(from, f.getIntValue("from_userid"));
            if (!from.isEmpty()) {
                from.put("userid", f.getIntValue("from_userid"));
                f.put("user", from);
            }
            return obj("id", f.getIntValue("id"));
        });
        route("/collection/get_collection", c -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject f : r.list("collection", c)) if (f.getIntValue("issystem") == c.params.getIntValue("issystem")) mine.add(f);
            return Records.page(mine, c);
        });
        route("/collection/delete_collection", c -> r.delete("collection", c, "id"));
        route("/collection/keyword", c -> {
            JSONObject f = r.find("collection", c.params.getIntValue("id"));
            if (f == null) throw new Refusal(2, "收藏不存在");
            f.put("keyword", c.str("keyword"));
            f.put("update_time", seconds());
            return new JSONObject();
        });

        // quick-reply templates (content_type: text or voice)
        route("/replytemplate/add_replay", c -> r.add("reply_template", c));
        route("/replytemplate/get_replays", c -> Records.page(r.list("reply_template", c, "content_type"), c));
        route("/replytemplate/search_replays", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject t : r.list("reply_template", c, "content_type")) {
                if (RecordRoutes.str(t, "content").contains(c.str("keyword"))) out.add(t);
            }
            return out;
        });
        route("/replytemplate/update_replay", c -> r.update("reply_template", c, "id"));
        route("/replytemplate/del_replay", c -> r.delete("reply_template", c, "id"));
        route("/replytemplate/set_replay_sort", c -> {
            int order = 0;
            for (Object id : RecordRoutes.list(c.str("replay"))) {
                JSONObject t = r.find("reply_template", Integer.parseInt(String.valueOf(id)));
                if (t != null) t.put("sort", order++);
            }
            return new JSONObject();
        });

        // feedback: written as a form (/user/feedback), listed and rated through the CGM API
        route("/user/feedback", c -> {
            JSONObject f = r.add("feedback", c);
            f.put("submitTime", Records.now());
            f.put("processState", 0);
            f.put("processResult", "");
            f.put("processTime", "");
            f.put("evaluate", 0);
            f.put("evaluateContent", "");
            f.putIfAbsent("image", "");
            return new JSONObject();
        });
        route("cgm/feedBack/list", c -> {
            List<JSONObject> mine = r.list("feedback", c);
            return obj("rows", Records.page(mine, c), "total", mine.size());
        });
        route("cgm/feedBack/definition", c -> obj("evaluate", arr(r.all("feedback_evaluate")),
                "reasons", arr(r.all("feedback_reason"))));
        route("cgm/feedBack/add", c -> {
            JSONObject f = r.find("feedback", c.params.getIntValue("feedBackId"));
            if (f == null) throw new Refusal(2, "反馈不存在");
            f.put("evaluate", c.params.getIntValue("evaluateId"));
            JSONObject reasons = c.params.getJSONObject("reasons");
            f.put("evaluateContent", reasons == null ? "" : RecordRoutes.str(reasons, "plugin"));
            return new JSONObject();
        });

        // study points: what the user earned (family "score": {day, name, des, score, state}) and the operator's point
        // missions (family score_mission) done on a day; the day's list shows each mission, done or still to record
        route("/oipscore/score_day", c -> {
            String day = c.str("day").isEmpty() ? Records.today() : c.str("day");
            int total = 0;
            int today = 0;
            JSONArray list = new JSONArray();
            for (JSONObject m : r.list("score_mission", 0)) {
                if (!missionDone(Records.owner(c), day, m)) list.add(mission(m, day, "去记录"));
            }
            for (JSONObject s : scores(Records.owner(c))) {
                total += s.getIntValue("score");
                if (day.equals(s.getString("day"))) {
                    today += s.getIntValue("score");
                    list.add(s);
                }
            }
            return obj("score_sum", String.valueOf(total), "today_score_sum", String.valueOf(today), "score_list", list);
        });
        route("/oipscore/score_history", c -> {
            Map<String, JSONObject> days = new LinkedHashMap<>();
            for (JSONObject s : scores(Records.owner(c))) {
                JSONObject d = days.computeIfAbsent(s.getString("day"),
                        k -> obj("day", k, "score", 0, "score_list", new JSONArray()));
                d.put("score", d.getIntValue("score") + s.getIntValue("score"));
                d.getJSONArray("score_list").add(s);
            }
            return Records.page(new ArrayList<>(days.values()), c);
        });

        // runs
        route("/run/addrun", c -> {
            JSONObject run = r.add("run", c);
            run.put("effective_cnt", RecordRoutes.number(run.get("length")) >= 3000 ? 1 : 0);
            return obj("id", run.getIntValue("id"), "effective_cnt", run.getIntValue("effective_cnt"));
        });
        route("/run/delrun", c -> r.delete("run", c, "id"));
        route("/run/runyear", c -> {
            Map<String, JSONObject> months = new LinkedHashMap<>();
            for (JSONObject run : r.list("run", c)) {
                String month = Records.month(run.getLongValue("stoptime"));
                if (!c.str("year").isEmpty() && !month.startsWith(c.str("year"))) continue;
                months.computeIfAbsent(month, k -> obj("month", k, "runs", new JSONArray())).getJSONArray("runs").add(run);
            }
            return arr(new ArrayList<>(months.values()));
        });
        route("/run/runinfo", c -> {
            List<JSONObject> runs = r.list("run", c);
            String thisMonth = Records.month(seconds());
            double all = 0;
            double month = 0;
            int yearEffective = 0;
            Map<String, Double> years = new LinkedHashMap<>();
            for (JSONObject run : runs) {
                double length = run.getDoubleValue("length");
                String m = Records.month(run.getLongValue("stoptime"));
                all += length;
                if (m.equals(thisMonth)) month += length;
                if (m.startsWith(thisMonth.substring(0, 4))) yearEffective += run.getIntValue("effective_cnt");
                years.merge(m.substring(0, 4), length, Double::sum);
            }
            JSONArray year = new JSONArray();
            years.forEach((y, l) -> year.add(obj("year", y, "length", l)));
            return obj("all", all, "curmonth", month, "year", year.toJSONString(), "year_effective", yearEffective,
                    "week_effective", 0, "target_effective", 0, "speed_distribution", 0);
        });
        route("/run/ranking", c -> {
            Map<Integer, Double> lengths = new LinkedHashMap<>();
            for (JSONObject run : r.family("run")) lengths.merge(run.getIntValue("userid"), run.getDoubleValue("length"), Double::sum);
            List<Map.Entry<Integer, Double>> ranked = new ArrayList<>(lengths.entrySet());
            ranked.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
            JSONArray all = new JSONArray();
            int mine = 0;
            for (int i = 0; i < ranked.size(); i++) {
                JSONObject row = obj("userid", ranked.get(i).getKey(), "length", ranked.get(i).getValue(), "ranking", i + 1,
                        "os", "android");
                Routes.embedUser(row, ranked.get(i).getKey());
                all.add(row);
                if (ranked.get(i).getKey() == c.userId()) mine = i + 1;
            }
            return obj("myranking", mine, "mylength", lengths.getOrDefault(c.userId(), 0.0), "allranking", all);
        });

        // the menstrual cycle: basic data, and the days marked on the calendar
        route("/signs/set_menstruation_info", c -> r.put("menstruation", c));
        route("/signs/get_menstruation_info", c -> r.latest("menstruation", c));
        route("/signs/set_menstruation_happen", c -> {
            JSONObject mark = r.put("menstruation_day", c, "date");
            mark.put("day", c.str("date"));
            return new JSONObject();
        });
        route("/signs/get_menstruation_bymonth", c -> {
            String month = c.str("date").length() >= 7 ? c.str("date").substring(0, 7) : Records.today().substring(0, 7);
            JSONObject out = new JSONObject(true);
            JSONArray cur = new JSONArray();
            JSONObject pre = null;
            JSONObject next = null;
            JSONObject last = null;
            List<JSONObject> marks = r.list("menstruation_day", c);
            marks.sort((a, b) -> a.getString("date").compareTo(b.getString("date")));
            for (JSONObject m : marks) {
                String d = m.getString("date");
                JSONObject shown = obj("date", d, "type", m.getString("type"), "status", m.getString("status"));
                if (d.startsWith(month)) cur.add(shown);
                else if (d.compareTo(month) < 0) pre = shown;
                else if (next == null) next = shown;
                if (d.compareTo(Records.today()) <= 0) last = shown;
            }
            out.put("cur", cur);
            if (pre != null) out.put("pre", pre);
            if (next != null) out.put("next", next);
            if (last != null) out.put("last_happen", last);
            return out;
        });

        // diet discipline (strict / maintain / relax) per day
        route("/signs/set_smr_happen", c -> {
            JSONObject mark = r.put("smr_day", c, "date");
            mark.put("day", c.str("date"));
            mark.put("status", c.str("type"));
            return new JSONObject();
        });
        route("/signs/get_smr_bymonth", c -> {
            String month = c.str("date").length() >= 7 ? c.str("date").substring(0, 7) : Records.today().substring(0, 7);
            JSONArray out = new JSONArray();
            for (JSONObject m : r.list("smr_day", c)) {
                if (m.getString("date").startsWith(month)) out.add(obj("date", m.getString("date"), "type", m.getString("type")));
            }
            return out;
        });

        // who may see the health diary
        route("/signs/set_privacy", c -> r.put("privacy", c));
        route("/signs/get_privacy", c -> {
            JSONObject p = r.latest("privacy", c);
            return obj("for_doctor_signs", p.getString("for_doctor_signs") == null ? "1" : p.getString("for_doctor_signs"),
                    "for_friend_signs", p.getString("for_friend_signs") == null ? "0" : p.getString("for_friend_signs"));
        });

        // goal and warning weights a dietitian sets for a customer (userid)
        for (String path : new String[]{"/phaseweight/set_goal_weight", "/phaseweight/set_weight_top", "/phaseweight/set_weight_lower"}) {
            route(path, c -> {
                r.put("phaseweight", c);
                return new JSONObject();
            });
        }
        route("/phaseweight/phase_weight", c -> {
            JSONObject p = RecordRoutes.phase(Records.owner(c));
            JSONObject out = new JSONObject(true);
            for (String k : new String[]{"goal_weight", "goal_weight_tip", "weight_top", "weight_top_tip", "weight_lower",
                    "weight_lower_tip"}) {
                out.put(k, RecordRoutes.str(p, k));
            }
            return out;
        });

        // a dietitian's reply to a customer's day (shown in the diary) and interventions (listed for the customer)
        route("/friend/diary_reply", c -> {
            JSONObject signs = RecordRoutes.day(c, true).getJSONObject("signs");
            if (c.params.containsKey("content")) signs.put("expert_comment", c.str("content"));
            if (c.params.containsKey("audio")) signs.put("expert_comment_audio", c.str("audio"));
            JSONObject reply = r.add("diary_reply", c);
            reply.put("from_userid", c.userId());
            return new JSONObject();
        });
        route("/friend/reply_histroy", c -> obj("list", arr(r.list("diary_reply", c))));
        route("/friend/intervention", c -> {
            JSONObject i = r.add("intervention", c);
            i.put("from_userid", c.userId());
            Routes.embedUser(i, c.userId());
            return new JSONObject();
        });
        route("/friend/intervention_histroy", c -> obj("list", arr(r.list("intervention", c))));
        route("/signs/get_intervention", c -> arr(r.list("intervention", c)));

        // the default shipping address (kept by the shop pages)
        route("/address/address_default", c -> {
            JSONObject a = r.latest("address", c);
            return obj("address", RecordRoutes.str(a, "address"));
        });
    }

    /** The points a user has: those credited (family score) and the operator's missions done on each recorded day. */
    static List<JSONObject> scores(int owner) {
        List<JSONObject> out = new ArrayList<>(Records.get().list("score", owner));
        for (JSONObject day : RecordRoutes.days(owner)) {
            for (JSONObject m : Records.get().list("score_mission", 0)) {
                if (missionDone(owner, day.getString("day"), m)) out.add(mission(m, day.getString("day"), "已完成"));
            }
        }
        return out;
    }

    /** A point mission is done on a day when that day's record holds what it asks for (sign: weight, eating, sport). */
    private static boolean missionDone(int owner, String day, JSONObject mission) {
        for (JSONObject d : RecordRoutes.days(owner)) {
            if (!day.equals(d.getString("day"))) continue;
            switch (RecordRoutes.str(mission, "sign")) {
                case "weight":
                    return RecordRoutes.number(d.getJSONObject("signs").get("weight")) > 0;
                case "eating":
                    return d.getJSONObject("eating").values().stream().anyMatch(meal -> !((JSONArray) meal).isEmpty());
                case "sport":
                    return !d.getJSONArray("sport").isEmpty();
                default:
                    return false;
            }
        }
        return false;
    }

    private static JSONObject mission(JSONObject m, String day, String state) {
        return obj("day", day, "name", RecordRoutes.str(m, "name"), "des", RecordRoutes.str(m, "des"), "score", m.getIntValue("score"),
                "state", state, "menu_scene", com.alibaba.fastjson.JSON.parse(String.valueOf(m.get("menu_scene")).replace("$today", day)));
    }

    /** Events grouped as the app reads them: [{event_day, time_list: [...]}]. */
    private static JSONArray byDay(List<JSONObject> events) {
        Map<String, JSONArray> days = new LinkedHashMap<>();
        for (JSONObject e : events) days.computeIfAbsent(e.getString("event_day"), k -> new JSONArray()).add(e);
        JSONArray out = new JSONArray();
        days.forEach((day, list) -> out.add(obj("event_day", day, "time_list", list)));
        return out;
    }
}
