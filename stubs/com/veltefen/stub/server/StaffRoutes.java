/*
 * Stand-in for the app's own server: doctors and dietitians and their customers. A user is a staff member's
 * customer when their profile names them (dietitian_userid / doctor_userid, set by entering the staff member's
 * number as promo code); customer lists and a customer's day are computed from the customers' records.
 */
package com.veltefen.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer.Call;
import com.veltefen.stub.server.StubServer.Refusal;

import java.util.ArrayList;
import java.util.List;

import static com.veltefen.stub.server.Routes.arr;
import static com.veltefen.stub.server.Routes.obj;
import static com.veltefen.stub.server.StubServer.route;

final class StaffRoutes {

    private StaffRoutes() {
    }

    /** The time slots of a doctor's day (1 morning, 2 afternoon, 3 evening). */
    private static final String[] SLOTS = {"", "上午", "下午", "晚上"};

    static void install() {
        Records r = Records.get();

        // a dietitian's customers
        route("/friend/mycustomer_total", c -> {
            int staff = c.params.getIntValue("dietitian_userid") > 0 ? c.params.getIntValue("dietitian_userid") : c.userId();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject u : CgmRoutes.patientsOf(staff)) {
                JSONObject row = customerRow(u, staff);
                if (!c.str("realname").isEmpty() && !row.getString("realname").contains(c.str("realname"))) continue;
                if (!c.str("ilike").isEmpty() && !c.str("ilike").equals(row.getString("ilike"))) continue;
                if (!c.str("phase").isEmpty() && !c.str("phase").equals(row.getString("phase"))) continue;
                list.add(row);
            }
            return obj("total", list.size(), "list", Records.page(list, c));
        });
        route("/friend/get_follow_dietician", c -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject f : r.list("friend", c.userId())) {
                JSONObject u = Accounts.get().byId(f.getIntValue("friend_userid"));
                if (u == null || u.getIntValue("role_id") == 3 || f.getIntValue("ilike") != 1) continue;
                if (!c.str("realname").isEmpty() && !u.getString("realname").contains(c.str("realname"))) continue;
                list.add(obj("userid", String.valueOf(u.getIntValue("userid")), "realname", u.getString("realname"),
                        "photo", u.getString("photo")));
            }
            return obj("total", list.size(), "list", Records.page(list, c));
        });
        route("/friend/signs", c -> customerDay(c));
        route("/friend/diet_detail1", c -> {
            JSONObject d = RecordRoutes.dayView(RecordRoutes.day(c, false), Records.owner(c));
            JSONObject detail = new JSONObject(true);
            double eaten = 0;
            for (String meal : new String[]{"breakfast", "lunch", "dinner", "other"}) {
                JSONArray foods = new JSONArray(); // the meal's foods, as the JSON text of a list
                for (Object f : d.getJSONObject("eating").getJSONArray(meal)) {
                    JSONObject food = (JSONObject) f;
                    JSONObject row = new JSONObject(true);
                    row.putAll(food); // as uploaded: a quick report's content, pic and audio
                    row.putAll(obj("name", food.getString("foodname"), "amount", RecordRoutes.str(food, "foodweight"),
                            "unit", RecordRoutes.str(food, "foodunit"), "calorie", RecordRoutes.str(food, "foodheat"),
                            "img", RecordRoutes.str(food, "img"), "quickreport", food.containsKey("quickreport") ? food.getString("quickreport") : "0",
                            "foodbaodian", food.getDoubleValue("baodian")));
                    foods.add(row);
                    eaten += food.getDoubleValue("baodian");
                }
                detail.put(meal, foods.toJSONString());
                detail.put(meal + "_time", d.getString(meal + "_time"));
            }
            // the customer's dietitian or doctor may edit the diet
            JSONObject u = Accounts.get().byId(Records.owner(c));
            String viewer = String.valueOf(c.userId());
            boolean staff = u != null && (viewer.equals(u.getString("dietitian_userid")) || viewer.equals(u.getString("doctor_userid")));
            return obj("plan_calorie", String.valueOf(d.getIntValue("plan_calorie")), "plan_baodian", d.getDoubleValue("plan_baodian"),
                    "eating_baodian", eaten, "detail", detail, "eating_edit", staff ? "1" : "0", "isYiLeWei", "0");
        });
        route("/friend/sport_info", c -> {
            JSONArray out = new JSONArray();
            for (Object s : RecordRoutes.dayView(RecordRoutes.day(c, false), Records.owner(c)).getJSONArray("sport")) {
                JSONObject sport = (JSONObject) s;
                out.add(obj("name", sport.getString("sportname"), "amount", RecordRoutes.number(sport.get("sportminute")),
                        "unit", "分钟", "calorie", sport.getDoubleValue("sportcalorie"), "sport_pic", RecordRoutes.str(sport, "sport_pic"),
                        "custom", sport.getIntValue("sport_dictionary_id") > 0 ? "0" : "1"));
            }
            return out;
        });
        route("/friend/get_no_reply_signs", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject d : RecordRoutes.days(Records.owner(c))) {
                if (RecordRoutes.str(d.getJSONObject("signs"), "expert_comment").isEmpty()) {
                    out.add(obj("physical_examination_day", d.getString("day")));
                }
            }
            return out;
        });
        route("/friend/signs_type_list", c -> {
            JSONArray out = new JSONArray();
            List<String> seen = new ArrayList<>();
            for (JSONObject d : RecordRoutes.days(c.params.getIntValue("uid"))) {
                for (String k : d.getJSONObject("signs").keySet()) {
                    if (!seen.contains(k)) {
                        seen.add(k);
                        out.add(obj("signid", k, "name", k));
                    }
                }
            }
            return out;
        });
        route("/friend/signs_data_list", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject w : RecordRoutes.weights(c.params.getIntValue("uid"), c.str("signid"))) {
                out.add(obj("day", w.getString("day"), "value", w.getString("value"),
                        "data", arr(List.of(obj("name", c.str("signid"), "value", w.getString("value"))))));
            }
            return out;
        });
        route("/myservice/get_customer", c -> {
            List<JSONObject> list = new ArrayList<>();
            int reduced = 0;
            for (JSONObject u : CgmRoutes.patientsOf(Records.owner(c))) {
                JSONObject row = customerRow(u, Records.owner(c));
                list.add(row);
                if (row.getDoubleValue("reduce") > 0) reduced++;
            }
            return obj("total", list.size(), "reduce_total", reduced, "excellent_user", Records.page(list, c));
        });
        route("/myservice/myhomepage", c -> {
            // the staff member's customers, the average of the stars given, and the stars the caller gave (0: none)
            List<JSONObject> evaluations = r.list("evaluate", c);
            JSONObject mine = evaluations.stream().filter(e -> e.getIntValue("from_userid") == c.userId()).findFirst().orElse(null);
            List<JSONObject> customers = new ArrayList<>();
            for (JSONObject u : CgmRoutes.patientsOf(Records.owner(c))) customers.add(customerRow(u, Records.owner(c)));
            return obj("excellent_user", arr(customers), "evaluate_num", evaluations.stream().mapToInt(e -> e.getIntValue("evaluate_num")).average().orElse(0),
                    "my_evaluate", mine == null ? 0 : mine.getIntValue("evaluate_num"), "customer_evaluate", arr(evaluations),
                    "can_evaluate", mine == null ? 1 : 0);
        });
        route("/myservice/add_evaluate", c -> {
            JSONObject e = r.add("evaluate", c);
            e.put("from_userid", c.userId());
            Routes.embedUser(e, c.userId());
            return new JSONObject();
        });

        // a patient's doctor and dietitian
        route("/user/mydoctor1", c -> {
            JSONArray out = new JSONArray();
            for (String k : new String[]{"doctor_userid", "dietitian_userid"}) {
                JSONObject d = Accounts.get().byId(c.user.getIntValue(k));
                if (d == null) continue;
                List<JSONObject> customers = CgmRoutes.patientsOf(d.getIntValue("userid"));
                out.add(obj("userid", d.getIntValue("userid"), "realname", d.getString("realname"), "photo", d.getString("photo"),
                        "phone", d.getString("phone"), "score", 0, "customer_total", customers.size(), "today_customer_total", 0,
                        "qr_code", DoctorRoutes.doctorInfo(d).getString("qr_code")));
            }
            return out;
        });
        route("/user/get_dietician", c -> obj("dietician_userid", c.user.getIntValue("dietitian_userid")));

        // the doctor's own settings: on duty, clinic days, privacy solution
        route("/doctor/set_doctor_workstate", c -> r.put("doctor_state", c));
        route("/doctor/get_doctor_workstate", c -> obj("online", r.latest("doctor_state", c).getIntValue("online")));
        // the days come as a JSON list of "yyyy-MM-dd", the time slots (1 morning, 2 afternoon, 3 evening) as one
        route("/doctor/set_doctor_workday", c -> {
            String time = String.join(",", JSON.parseArray(c.str("time"), String.class));
            for (String day : JSON.parseArray(c.str("date"), String.class)) {
                r.put("workday", c.userId(), obj("day", day, "time", time, "remark", c.str("remark")), "day");
            }
            return new JSONObject();
        });
        route("/doctor/get_doctor_workday", c -> {
            JSONArray out = new JSONArray();
            String month = c.str("date").length() >= 7 ? c.str("date").substring(0, 7) : "";
            for (JSONObject w : r.list("workday", Records.owner(c))) {
                if (w.getString("day").startsWith(month)) out.add(obj("day", w.get("day"), "time", w.get("time"),
                        "remark", w.get("remark"), "can_resv", 1, "can_resv_tip", ""));
            }
            return out;
        });
        // the operator's privacy options (family privacy_setting: groups of val_items), each at the doctor's value
        route("/doctor/privacy_solution_setting", c -> {
            JSONObject mine = r.latest("doctor_privacy", c);
            JSONArray out = new JSONArray();
            for (JSONObject g : r.all("privacy_setting")) {
                JSONObject group = JSON.parseObject(g.toJSONString());
                for (Object item : group.getJSONArray("val_items")) {
                    String key = ((JSONObject) item).getString("privacy_key");
                    if (mine.containsKey(key)) ((JSONObject) item).put("default", mine.getIntValue(key));
                }
                out.add(group);
            }
            return out;
        });
        route("/doctor/set_privacy_solution", c -> r.put("doctor_privacy", c));

        // appointments: a patient books a doctor's time
        route("/doctor/user_set_reservation", c -> {
            // reservation_set 0 takes the patient's booking of that day back
            for (JSONObject a : r.list("reservation", c.params.getIntValue("s_userid"))) {
                if (a.getIntValue("patient_userid") == c.userId() && a.getString("reservation_day").equals(c.str("reservation_day"))) {
                    r.family("reservation").remove(a);
                }
            }
            if ("0".equals(c.str("reservation_set"))) return new JSONObject();
            JSONObject a = r.add("reservation", c.params.getIntValue("s_userid"), Records.fields(c));
            a.put("patient_userid", c.userId());
            Routes.embedUser(a, c.userId());
            return a;
        });
        route("/doctor/user_get_reservation", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : r.family("reservation")) {
                if (a.getIntValue("patient_userid") != c.userId()) continue;
                if (!c.str("doctorid").isEmpty() && !c.str("doctorid").equals(a.getString("userid"))) continue;
                if (!c.str("date").isEmpty() && !a.getString("reservation_day").startsWith(c.str("date"))) continue;
                out.add(a);
            }
            return out;
        });
        route("/doctor/patient_reservation", c -> {
            // the doctor's bookings by day: {day, user_list: [the patients]}
            java.util.Map<String, JSONArray> days = new java.util.TreeMap<>();
            for (JSONObject a : r.list("reservation", c.userId())) {
                JSONObject u = obj("userid", a.get("patient_userid"), "state", SLOTS[RecordRoutes.number(a.get("reservation_time")) % 4]);
                Routes.embedUser(u, a.getIntValue("patient_userid"));
                days.computeIfAbsent(a.getString("reservation_day"), d -> new JSONArray()).add(u);
            }
            List<JSONObject> out = new ArrayList<>();
            days.forEach((day, users) -> out.add(0, obj("day", day, "user_list", users)));
            return Records.page(out, c);
        });
        route("/doctor/diagnosis_records", c -> Records.page(r.list("reservation", c.userId()), c));
        route("/doctor/diagnosis_records_search", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : r.list("reservation", c.userId())) {
                String day = a.getString("reservation_day");
                if ((c.str("begin_day").isEmpty() || day.compareTo(c.str("begin_day")) >= 0)
                        && (c.str("end_day").isEmpty() || day.compareTo(c.str("end_day")) <= 0)) {
                    out.add(a);
                }
            }
            return out;
        });

        // the doctor's patients
        // (userid: the doctor whose patients are listed; rows as the patient lists read them, with last_weight; param:
        // the filter, a row field each with the values kept, as the operator's filter items name them)
        route("/doctor/patient_case", c -> obj("doctor_info", DoctorRoutes.doctorInfo(Accounts.get().byId(Records.owner(c))),
                "list", Records.page(CgmRoutes.patientRows(Records.owner(c)), c)));
        route("/doctor/patient_case_filter", c -> {
            JSONObject filter = JSON.parseObject(c.str("param").startsWith("{") ? c.str("param") : "{}");
            List<JSONObject> rows = CgmRoutes.patientRows(Records.owner(c)).stream().filter(p -> filter.keySet().stream()
                    .allMatch(k -> filter.getJSONArray(k).stream().anyMatch(v -> String.valueOf(v).equals(p.getString(k))))).toList();
            return obj("doctor_info", DoctorRoutes.doctorInfo(Accounts.get().byId(Records.owner(c))), "list", Records.page(rows, c));
        });
        route("/doctor/patient_case_search", c -> arr(CgmRoutes.patientRows(Records.owner(c)).stream()
                .filter(p -> p.getString("realname").contains(c.str("search"))).toList()));
        route("/doctor/patient_filter_items", c -> arr(r.list("patient_filter", 0)));
        route("/member/statistics", c -> {
            List<JSONObject> p = patients(c);
            return arr(List.of(obj("title", "患者总数", "num", p.size())));
        });
    }

    private static List<JSONObject> patients(Call c) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : CgmRoutes.patientsOf(c.userId())) out.add(customerRow(u, c.userId()));
        return out;
    }

    /** A customer as staff lists show them, from the profile and the recorded days. */
    static JSONObject customerRow(JSONObject u, int staff) {
        int id = u.getIntValue("userid");
        List<JSONObject> weights = RecordRoutes.weights(id, "weight");
        List<JSONObject> days = RecordRoutes.days(id);
        JSONObject lastSugar = obj("day", "", "val", 0);
        for (JSONObject d : Records.get().list("disease", id)) {
            JSONObject values = d.getJSONObject("values");
            if (d.getIntValue("type") == 0 && lastSugar.getString("day").isEmpty()) {
                lastSugar = obj("day", d.getString("date"), "val", values.getDoubleValue("value"));
            }
        }
        JSONObject likeLink = Records.get().list("friend", staff).stream()
                .filter(f -> f.getIntValue("friend_userid") == id).findFirst().orElse(new JSONObject());
        String first = weights.isEmpty() ? "" : weights.get(0).getString("value");
        String last = weights.isEmpty() ? "" : weights.get(weights.size() - 1).getString("value");
        JSONObject row = Accounts.profile(u);
        row.put("ilike", likeLink.getIntValue("ilike"));
        row.put("init_weight", first);
        row.put("weight", obj("day", weights.isEmpty() ? "" : weights.get(weights.size() - 1).getString("day"),
                "val", weights.isEmpty() ? 0 : Double.parseDouble(last)));
        row.put("reduce", weights.isEmpty() ? 0 : Double.parseDouble(first) - Double.parseDouble(last));
        row.put("blood_sugar", lastSugar);
        row.put("blood_pressure", pressure(id, null));
        row.put("phase", "");
        row.put("tag", "");
        row.put("start_date", days.isEmpty() ? "" : days.get(0).getString("day"));
        row.put("phase_start_date", days.isEmpty() ? "" : days.get(0).getString("day"));
        return row;
    }

    /** The customer's latest blood-pressure reading (/disease/input_disease, type 1) of the day, or of any day (null). */
    private static JSONObject pressure(int id, String day) {
        for (JSONObject d : Records.get().list("disease", id)) {
            if (d.getIntValue("type") == 1 && (day == null || day.equals(d.getString("date")))) {
                JSONObject values = d.getJSONObject("values");
                return obj("day", d.getString("date"), "h_blood_pressure", values.getIntValue("high_value"),
                        "d_blood_pressure", values.getIntValue("low_value"));
            }
        }
        return obj("day", "", "h_blood_pressure", 0, "d_blood_pressure", 0);
    }

    /** One customer's day as /friend/signs answers it (the dietitian's view). */
    private static JSONObject customerDay(Call c) {
        int id = Records.owner(c);
        JSONObject u = Accounts.get().byId(id);
        if (u == null) throw new Refusal(2, "用户不存在");
        JSONObject day = RecordRoutes.dayView(RecordRoutes.day(c, false), id);
        JSONObject signs = day.getJSONObject("signs");
        JSONObject row = customerRow(u, c.userId());
        JSONObject out = new JSONObject(true);
        for (String k : new String[]{"waist", "hip", "blood_sugar", "triglycerides", "cholesterol", "other", "vitamin",
                "expert_comment", "expert_comment_audio"}) {
            out.put(k, RecordRoutes.str(signs, k));
        }
        out.put("pb", signs.containsKey("pb") ? signs.getIntValue("pb") : -1);
        out.put("piss", signs.containsKey("piss") ? signs.getIntValue("piss") : -1);
        out.put("drink", signs.getIntValue("drink"));
        // the day's blood pressure: entered with the day's signs, else the day's reading (血压记录)
        JSONObject bp = signs.getIntValue("h_blood_pressure") > 0 ? signs : pressure(id, day.getString("day"));
        out.put("h_blood_pressure", bp.getIntValue("h_blood_pressure"));
        out.put("d_blood_pressure", bp.getIntValue("d_blood_pressure"));
        out.put("now_weight", RecordRoutes.str(signs, "weight"));
        out.put("weight", row.getString("init_weight").isEmpty() ? "0" : row.getString("init_weight"));
        out.put("phone", u.getString("phone"));
        out.put("ilike", row.getIntValue("ilike"));
        out.put("signs_status", signs.isEmpty() && bp.getIntValue("h_blood_pressure") == 0 ? "0" : "1");
        out.put("phase", "");
        out.put("phase_name", "");
        out.put("phase_day_num", "");
        out.put("bm", -1);
        out.put("bmi", CgmRoutes.bmi(u));
        out.put("start_date", row.getString("start_date"));
        out.put("phase_start_date", row.getString("phase_start_date"));
        JSONObject feel = day.containsKey("feel") ? day.getJSONObject("feel") : new JSONObject();
        out.put("satiety", feel.containsKey("satiety") ? feel.getString("satiety") : "");
        out.put("ease", feel.containsKey("ease") ? feel.getString("ease") : "");
        out.put("feel", RecordRoutes.str(feel, "feel"));
        out.put("otherinfo", RecordRoutes.str(signs, "other").isEmpty() ? "0" : "1");
        // the viewer may act on the day (reply, intervene) when it is the customer's dietitian or doctor
        String viewer = String.valueOf(c.userId());
        out.put("exit_p", viewer.equals(u.getString("dietitian_userid")) || viewer.equals(u.getString("doctor_userid")) ? 1 : 0);
        out.put("show_intervene_menu", 1);
        out.put("cgms_url", "");
        return out;
    }
}
