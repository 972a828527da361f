/*
 * Stand-in for the app's own server: health records. The health diary keeps one record per user and day
 * ("signs_day": signs, meals, statuses and times, feeling, photos, checkup report, sports), which
 * /signs/get_signs1 returns whole; weight curves, diet analysis and history are computed from those days.
 */
package com.veltefen.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer.Call;
import com.veltefen.stub.server.StubServer.Refusal;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.veltefen.stub.server.Routes.obj;
import static com.veltefen.stub.server.StubServer.route;

final class RecordRoutes {

    private static final String[] MEALS = {"breakfast", "lunch", "dinner", "other"};
    private static final String[] SIGNS = {"weight", "waist", "hip", "piss", "pb", "drink", "vitamin",
            "h_blood_pressure", "d_blood_pressure", "blood_sugar", "cholesterol", "triglycerides", "other",
            "body_temperature", "weight_other", "is_common", "fat_mass", "muscle_mass"};

    private RecordRoutes() {
    }

    static void install() {
        Records r = Records.get();

        // the health diary day
        route("/signs/get_signs1", c -> dayView(day(c, false), Records.owner(c)));
        route("/signs/input_signs", RecordRoutes::inputSigns);
        route("/signs/input_feel", c -> {
            day(c, true).put("feel", obj("feel", c.str("feel"), "satiety", c.params.getIntValue("satiety"),
                    "ease", c.params.getIntValue("ease")));
            return new JSONObject();
        });
        route("/signs/input_photo", c -> {
            day(c, true).put("photo", obj("pic", list(c.str("pic")), "des", c.str("des")));
            return new JSONObject();
        });
        route("/signs/input_physical", c -> {
            day(c, true).put("disease", obj("physical", c.str("physical"), "img", list(c.str("img"))));
            return new JSONObject();
        });
        route("/signs/set_taday_food_status", c -> {
            JSONObject d = day(c, true);
            for (String k : new String[]{"taday_food_status", "breakfast_status", "lunch_status", "dinner_status",
                    "other_status"}) {
                if (c.params.containsKey(k)) d.put(k, c.params.get(k));
            }
            return new JSONObject();
        });
        route("/signs/update_eatingtime", c -> {
            int type = c.params.getIntValue("eating_type");
            if (type < 1 || type > 4) throw new Refusal(2, "餐次不正确");
            day(c, true).put(MEALS[type - 1] + "_time", c.str("eating_time"));
            return new JSONObject();
        });
        route("/signs/update_eating1", c -> {
            JSONObject eating = day(c, true).getJSONObject("eating");
            for (Object o : JSON.parseArray(c.str("eating_list").isEmpty() ? "[]" : c.str("eating_list"))) {
                JSONObject item = (JSONObject) o;
                int type = item.getIntValue("eating_type");
                if (type < 1 || type > 4) continue;
                JSONArray meal = eating.getJSONArray(MEALS[type - 1]);
                JSONObject old = byId(meal, item.getString("id"));
                if (old != null) meal.remove(old);
                if ("1".equals(item.getString("status"))) continue;
                JSONObject food = new JSONObject(true);
                food.putAll(item);
                if (old == null) food.put("id", String.valueOf(r.nextId()));
                food.put("foodheat", twoDecimals(item.get("foodheat")));
                food.put("baodian", twoDecimals(item.containsKey("foodbaodian") ? item.get("foodbaodian") : item.get("baodian")));
                // the entry's food is the food it names (the operator's or the user's own), with the user's like
                JSONObject named = new JSONObject(true);
                JSONObject catalogued = r.find("food", item.getIntValue("foodid"));
                if (catalogued != null) named.putAll(catalogued);
                named.putAll(obj("id", item.getString("foodid"), "like", item.getString("like"),
                        "type", item.getString("food_type"), "status", item.getString("status")));
                food.put("food", named);
                meal.add(food);
            }
            return new JSONObject();
        });
        route("/signs/input_sport", c -> {
            JSONObject sport = sport(c);
            sport.put("id", r.nextId());
            day(c, true).getJSONArray("sport").add(sport);
            return sport;
        });
        route("/signs/update_sport", c -> {
            for (JSONObject d : r.family("signs_day")) {
                JSONObject old = byId(d.getJSONArray("sport"), c.str("id"));
                if (old == null) continue;
                old.putAll(sport(c));
                old.put("id", c.params.getIntValue("id"));
                return old;
            }
            throw new Refusal(2, "记录不存在");
        });
        route("/signs/del_sport", c -> {
            for (JSONObject d : r.family("signs_day")) {
                JSONObject old = byId(d.getJSONArray("sport"), c.str("id"));
                if (old != null && d.getJSONArray("sport").remove(old)) return new JSONObject();
            }
            throw new Refusal(2, "记录不存在");
        });
        route("/signs/trophic_analysis", c -> {
            JSONObject d = dayView(day(c, false), Records.owner(c));
            int food = 0;
            for (String meal : MEALS) {
                for (Object f : d.getJSONObject("eating").getJSONArray(meal)) food += number(((JSONObject) f).get("foodheat"));
            }
            int sport = 0;
            for (Object s : d.getJSONArray("sport")) sport += number(((JSONObject) s).get("sportcalorie"));
            int budget = d.getIntValue("plan_calorie");
            return obj("recommend_power", String.valueOf(budget), "important_factor", new JSONArray(),
                    "red_food", obj("detail", new JSONArray(), "reminder", ""), "foodheat", food,
                    "sportcalorie", sport, "budget_power", budget, "also_eating", budget - food + sport);
        });
        route("/signs/get_signs_history", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject d : days(Records.owner(c))) {
                JSONObject v = dayView(d, Records.owner(c));
                int in = 0;
                for (String meal : MEALS) {
                    for (Object f : v.getJSONObject("eating").getJSONArray(meal)) in += number(((JSONObject) f).get("foodheat"));
                }
                int outCal = 0;
                for (Object s : v.getJSONArray("sport")) outCal += number(((JSONObject) s).get("sportcalorie"));
                out.add(obj("day", d.getString("day"), "weight", v.getJSONObject("signs").getString("weight"),
                        "in_calorie", in, "out_calorie", outCal));
            }
            return out;
        });

        // blood sugar (type 0), pressure (1), fat (2), liver function (3), uric acid (4): "json" holds the values
        route("/disease/input_disease", c -> {
            JSONObject rec = r.add("disease", c);
            rec.put("values", JSON.parseObject(c.str("json").isEmpty() ? "{}" : c.str("json")));
            return new JSONObject();
        });
        route("/disease/get_today", c -> {
            String date = c.str("date").isEmpty() ? Records.today() : c.str("date");
            List<JSONObject> today = new ArrayList<>();
            for (JSONObject d : r.list("disease", c, "type")) if (date.equals(d.getString("date"))) today.add(d);
            // device_sn: the blood-pressure monitor the user bound (bind_bloodpresser_tool), "" without one
            return obj("disease", Disease.today(c.params.getIntValue("type"), today), "jump", new JSONObject(),
                    "device_sn", str(r.latest("bp_tool", c), "device_sn"));
        });
        route("/disease/get_history", c -> {
            JSONArray days = new JSONArray();
            for (JSONObject d : r.list("disease", c, "type")) {
                JSONObject group = days.isEmpty() ? null : days.getJSONObject(days.size() - 1);
                if (group == null || !group.getString("day").equals(d.getString("date"))) {
                    group = obj("day", d.getString("date"), "child", new JSONArray());
                    days.add(group);
                }
                for (JSONObject item : Disease.items(d)) {
                    group.getJSONArray("child").add(obj("time", d.getString("time"), "des1", item.getString("title"),
                            "des2", item.getString("value") + Disease.unit(d.getIntValue("type"), item.getString("key"))));
                }
            }
            List<JSONObject> list = new ArrayList<>();
            for (Object o : days) list.add((JSONObject) o);
            return Records.page(list, c);
        });
        route("/disease/get_blood_sugar_history", c -> {
            String from = Disease.daysBefore(c.str("day").matches("\\d+") ? Integer.parseInt(c.str("day")) : 7);
            JSONArray out = new JSONArray();
            List<JSONObject> sugar = r.list("disease", c);
            for (int i = sugar.size() - 1; i >= 0; i--) {
                JSONObject d = sugar.get(i);
                if (d.getIntValue("type") != 0 || d.getString("date").compareTo(from) < 0) continue;
                out.add(obj("day", d.getString("date"), "time", d.getString("time"),
                        "value", d.getJSONObject("values").getString("value"),
                        "stage", d.getJSONObject("values").getIntValue("stage")));
            }
            return out;
        });

        // weight curves, computed from the recorded days
        route("/friend/weight_histroy_new", c -> curve(c, "weight"));
        route("/friend/waist_histroy", c -> curve(c, "waist"));
        route("/friend/hip_histroy", c -> curve(c, "hip"));
        route("/friend/fat_mass_history", c -> curve(c, "fat_mass"));
        route("/friend/muscle_mass_history", c -> curve(c, "muscle_mass"));
        route("/srapp/weight_data", c -> {
            List<JSONObject> weights = weights(Records.owner(c), "weight");
            String today = c.str("day").isEmpty() ? Records.today() : c.str("day");
            JSONObject first = weights.isEmpty() ? null : point(weights.get(0));
            JSONObject todays = null;
            JSONObject previous = null;
            for (JSONObject w : weights) {
                if (w.getString("day").equals(today)) todays = point(w);
                else if (w.getString("day").compareTo(today) < 0) previous = point(w);
            }
            return obj("first_weight", first, "p_weight", previous, "today_weight", todays);
        });
        route("/srapp/weight_data_h", c -> {
            List<JSONObject> weights = weights(Records.owner(c), "weight");
            JSONArray out = new JSONArray();
            for (int i = weights.size() - 1; i >= 0; i--) out.add(point(weights.get(i)));
            return Records.page(listOf(out), c);
        });
    }

    /** The call's signs recorded in the owner's record of its day (/signs/input_signs; a claimed cloud weighing). */
    static JSONObject inputSigns(Call c) {
        JSONObject signs = day(c, true).getJSONObject("signs");
        // "未选择" is the app's "not chosen" placeholder: such a field keeps its recorded value
        for (String k : SIGNS) if (c.params.containsKey(k) && !"未选择".equals(c.str(k))) signs.put(k, c.params.get(k));
        return obj("is_pop_up", 0, "pop_title", "", "pop_health_score", "");
    }

    /** The owner's record for the call's day (physical_examination_day, eating_day, sport_day or day). */
    static JSONObject day(Call c, boolean create) {
        String day = firstOf(c, "physical_examination_day", "eating_day", "sport_day", "day");
        if (day.isEmpty()) day = Records.today();
        if (day.length() > 10) day = day.substring(0, 10); // a sport's "yyyy-MM-dd H:mm" start belongs to its day
        int owner = Records.owner(c);
        for (JSONObject d : Records.get().family("signs_day")) {
            if (d.getIntValue("userid") == owner && day.equals(d.getString("day"))) return d;
        }
        JSONObject fresh = obj("day", day, "signs", new JSONObject(true), "eating", obj("breakfast", new JSONArray(),
                "lunch", new JSONArray(), "dinner", new JSONArray(), "other", new JSONArray()), "sport", new JSONArray());
        return create ? Records.get().add("signs_day", owner, fresh) : fresh;
    }

    /** A day as /signs/get_signs1 answers it. */
    static JSONObject dayView(JSONObject d, int owner) {
        JSONObject v = new JSONObject(true);
        v.putAll(d);
        for (String meal : MEALS) {
            v.putIfAbsent(meal + "_status", "");
            v.putIfAbsent(meal + "_time", "");
        }
        v.putIfAbsent("taday_food_status", "");
        v.put("menus", new JSONArray());
        String last = "";
        for (JSONObject w : weights(owner, "weight")) {
            if (w.getString("day").compareTo(d.getString("day")) <= 0) last = w.getString("value");
        }
        v.put("last_weight", last);
        JSONObject menstruation = Records.get().family("menstruation_day").stream()
                .filter(m -> m.getIntValue("userid") == owner && d.getString("day").equals(m.getString("day")))
                .findFirst().orElse(new JSONObject());
        v.put("menstruation_status", menstruation.getString("status") == null ? "" : menstruation.getString("status"));
        JSONObject smr = Records.get().family("smr_day").stream()
                .filter(m -> m.getIntValue("userid") == owner && d.getString("day").equals(m.getString("day")))
                .findFirst().orElse(new JSONObject());
        v.put("smr_status", smr.getString("status") == null ? "" : smr.getString("status"));
        JSONObject phase = phase(owner);
        v.put("plan_calorie", phase.getIntValue("plan_calorie"));
        v.put("plan_baodian", phase.getDoubleValue("plan_baodian"));
        // the day's steps and the operator's daily step goal; each sport with its unit and its catalogue picture
        v.put("step", String.valueOf(steps(owner, d.getString("day"))));
        v.put("step_num_target", str(Records.get().latestOf("step_target"), "step_num_target"));
        JSONArray sports = new JSONArray();
        for (Object o : d.getJSONArray("sport")) {
            JSONObject sport = new JSONObject(true);
            sport.putAll((JSONObject) o);
            sport.putIfAbsent("sportunit", "分钟");
            JSONObject kind = Records.get().list("sport", 0).stream()
                    .filter(k -> str(sport, "sport_dictionary_id").equals(k.getString("sport_dictionary_id"))).findFirst().orElse(new JSONObject());
            sport.putIfAbsent("img", str(kind, "img").isEmpty() ? str(sport, "sport_pic") : str(kind, "img"));
            sports.add(sport);
        }
        v.put("sport", sports);
        return v;
    }

    /** The owner's steps on a day, as the phone or band uploaded them (stepcount, or a day's jsondata). */
    static int steps(int owner, String day) {
        int steps = 0;
        for (JSONObject s : Records.get().list("steps", owner)) {
            if (!day.equals(s.getString("date"))) continue;
            JSONObject json = s.containsKey("jsondata") ? JSON.parseObject(s.getString("jsondata")) : null;
            steps = Math.max(steps, number(json == null ? s.get("stepcount") : json.get("step")));
        }
        return steps;
    }

    /** The owner's days, oldest first. */
    static List<JSONObject> days(int owner) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : Records.get().family("signs_day")) if (d.getIntValue("userid") == owner) out.add(d);
        out.sort(Comparator.comparing(d -> d.getString("day")));
        return out;
    }

    /**
     * The owner's recorded values of one sign, oldest first, as {day, value, other} (other: its "_other" sign; for the
     * weight, without one, the analysis of that day's latest body-fat weigh-in).
     */
    static List<JSONObject> weights(int owner, String sign) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : days(owner)) {
            String v = d.getJSONObject("signs").getString(sign);
            if (v != null && !v.isEmpty() && number(v) != 0) {
                String other = str(d.getJSONObject("signs"), sign + "_other");
                if (other.isEmpty() && sign.equals("weight")) other = weighInDetail(owner, d.getString("day"));
                out.add(obj("day", d.getString("day"), "value", v, "other", other));
            }
        }
        return out;
    }

    /** The analysis of the owner's latest body-fat weigh-in of a day, as the weight detail reads it ("" without one). */
    private static String weighInDetail(int owner, String day) {
        for (JSONObject w : Records.get().list("body_fat", owner)) {
            if (CgmRoutes.weighedAt(w).startsWith(day)) return CgmRoutes.analysis(w).detail().toJSONString();
        }
        return "";
    }

    /** The owner's goal and warning weights (set by their dietitian), or an empty object. */
    static JSONObject phase(int owner) {
        for (JSONObject p : Records.get().family("phaseweight")) if (p.getIntValue("userid") == owner) return p;
        return new JSONObject();
    }

    private static JSONObject curve(Call c, String sign) {
        List<JSONObject> values = weights(Records.owner(c), sign);
        int size = c.params.getIntValue("size") > 0 ? c.params.getIntValue("size") : c.params.getIntValue("daycnt");
        JSONArray detail = new JSONArray();
        for (int i = size > 0 ? Math.max(0, values.size() - size) : 0; i < values.size(); i++) {
            detail.add(obj("day", values.get(i).getString("day"), "weight", values.get(i).getString("value")));
        }
        JSONObject phase = phase(Records.owner(c));
        // the goal and warning weights are numbers, 0 where none is set (as the chart parses them)
        return obj("detail_weight", detail, "goal_weight", orZero(str(phase, "goal_weight")),
                "weight_top", orZero(str(phase, "weight_top")), "weight_lower", orZero(str(phase, "weight_lower")));
    }

    private static JSONObject point(JSONObject w) {
        return obj("day", w.getString("day"), "weight", w.getString("value"), "weight_other", w.getString("other"));
    }

    private static JSONObject sport(Call c) {
        JSONObject s = new JSONObject(true);
        for (String k : new String[]{"sport_dictionary_id", "sportname", "sportminute", "sportcalorie", "sport_day",
                "sport_time", "sport_pic"}) {
            if (c.params.containsKey(k)) s.put(k, c.params.get(k));
        }
        return s;
    }

    private static String orZero(String number) {
        return number.isEmpty() ? "0" : number;
    }

    static String str(JSONObject o, String key) {
        return o.getString(key) == null ? "" : o.getString(key);
    }

    static String firstOf(Call c, String... keys) {
        for (String k : keys) if (!c.str(k).isEmpty()) return c.str(k);
        return "";
    }

    static JSONObject byId(JSONArray list, String id) {
        if (id == null || id.isEmpty()) return null;
        for (Object o : list) if (id.equals(((JSONObject) o).getString("id"))) return (JSONObject) o;
        return null;
    }

    /** A field that carries JSON text, parsed; plain text stays a string, nothing becomes an empty object. */
    static Object json(String text) {
        if (text.isEmpty()) return new JSONObject();
        try {
            return JSON.parse(text);
        } catch (RuntimeException e) {
            return text;
        }
    }

    /** A list field as sent: a JSON array text, or values joined by commas. */
    static JSONArray list(String text) {
        if (text.startsWith("[") && json(text) instanceof JSONArray) return (JSONArray) json(text);
        JSONArray out = new JSONArray();
        for (String s : text.split(",")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    /** An amount with two decimals at most: the app rounds its floats so, and they come as their longer doubles. */
    private static String twoDecimals(Object v) {
        try {
            return new BigDecimal(String.valueOf(v)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return v == null ? null : String.valueOf(v);
        }
    }

    static int number(Object v) {
        try {
            return (int) Math.round(Double.parseDouble(String.valueOf(v)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<JSONObject> listOf(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : a) out.add((JSONObject) o);
        return out;
    }
}
