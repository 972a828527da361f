/*
 * Stand-in for the app's own server: the doctor's workbench. The home page (the doctor's profile as the workbench
 * reads it, the tiles, the patients' feedback, the operator's desk entries, news from the article library, the team
 * of dietitians who serve the doctor's patients, the operator's tool menu for doctors), its statistics (the patients
 * counted by disease, from the diseases they chose and their blood records) and a patient's file as the old
 * portrait reads it. A doctor heads a department when a test or the start's accounts set "deptHead" to "1" in the
 * profile; the department is its department_name.
 */
package com.veltefen.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer.Refusal;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.veltefen.stub.server.Routes.arr;
import static com.veltefen.stub.server.Routes.obj;
import static com.veltefen.stub.server.StubServer.route;

final class DoctorRoutes {

    private DoctorRoutes() {
    }

    static void install() {
        Records r = Records.get();

        route("cgm/doctor/homePage", c -> {
            List<JSONObject> patients = CgmRoutes.patientsOf(c.userId());
            String month = Records.today().substring(0, 7);
            JSONArray manage = new JSONArray();
            manage.add(obj("title", "患者总数", "num", patients.size()));
            manage.add(obj("title", "本月新增", "num", patients.stream().filter(p -> firstDay(p).startsWith(month)).count()));
            manage.add(obj("title", "处方", "num", r.list("prescribe", c.userId()).size()));
            manage.add(obj("title", "服务", "num", r.list("doctor_service", c.userId()).size()));
            JSONArray suggestions = new JSONArray();
            for (JSONObject s : r.list("doctor_suggest", c.userId())) {
                suggestions.add(obj("name", RecordRoutes.str(s, "name"), "content", RecordRoutes.str(s, "content"),
                        "image", RecordRoutes.str(s, "image"), "isNew", s.getBooleanValue("isNew"), "url", RecordRoutes.str(s, "url")));
            }
            // read by position: 2 the desk, 3 the news, 4 the team, 5 the tool menu
            JSONArray detail = new JSONArray();
            detail.add(obj("title", "患者管理", "content", manage));
            detail.add(obj("title", "患者反馈", "content", suggestions));
            detail.add(obj("title", "工作台", "content", Routes.forCaller(r.all("doctor_desk"), c)));
            detail.add(obj("title", "健康资讯", "more", obj("title", "更多", "subpage", obj("scene_type", 1,
                    "scene_info", obj("type", 31, "param", rootTag(), "title", "健康资讯"))), "content", news()));
            detail.add(obj("title", "我的团队", "content", team(patients)));
            detail.add(obj("title", "常用工具", "content", Routes.forCaller(r.all("doctor_tool_menu"), c)));
            return obj("msg_tip", "", "doctor_info", doctorInfo(c.user), "details", obj("patientNum", patients.size(),
                    "prescribeNum", r.list("prescribe", c.userId()).size(), "manage", manage, "mySuggest", suggestions,
                    "detail", detail));
        });

        // the statistics: the doctor's patients (deptIi: the department's), those losing weight, and by disease
        route("cgm/dataDoctorUserDisease/getInfo", c -> {
            List<JSONObject> patients = new ArrayList<>();
            if (c.str("deptIi").isEmpty()) {
                patients.addAll(CgmRoutes.patientsOf(c.userId()));
            } else {
                for (JSONObject d : Accounts.get().all()) {
                    if (d.getIntValue("role_id") == 5 && c.str("deptIi").equals(d.getString("department_name"))) {
                        patients.addAll(CgmRoutes.patientsOf(d.getIntValue("userid")));
                    }
                }
            }
            JSONObject out = obj("allUserNum", patients.size(), "loseWeightRate", losingRate(patients, 0, Integer.MAX_VALUE),
                    "monthTypeRate1", losingRate(patients, 0, 30), "monthTypeRate2", losingRate(patients, 30, 90),
                    "monthTypeRate3", losingRate(patients, 90, Integer.MAX_VALUE));
            JSONArray items = new JSONArray();
            for (JSONObject kind : r.all("disease_kind")) {
                int num = 0, improved = 0, normal = 0;
                for (JSONObject p : patients) {
                    List<JSONObject> chosen = r.list("my_disease", p.getIntValue("userid"));
                    if (chosen.isEmpty() || !RecordRoutes.list(RecordRoutes.str(chosen.get(0), "disease")).stream()
                            .anyMatch(id -> String.valueOf(id).equals(kind.getString("id")))) continue;
                    num++;
                    List<JSONObject> records = r.list("disease", p.getIntValue("userid"));
                    if (records.size() < 2) continue;
                    int now = level(records.get(0)), first = level(records.get(records.size() - 1));
                    if (now < first) improved++;
                    if (now == 0 && first > 0) normal++;
                }
                if (num > 0) items.add(obj("diseaseId", kind.getString("id"), "diseaseName", kind.getString("name"),
                        "diseaseNum", String.valueOf(num), "diseaseImproveNum", String.valueOf(improved),
                        "diseaseNormalNum", String.valueOf(normal)));
            }
            out.put("diseaseItemList", items);
            return out;
        });

        // a patient's file as the old portrait reads it (user_info, assessment, weight_info, oip_info, consult)
        route("/Doctor/get_vippatient_info", c -> {
            JSONObject u = Accounts.get().byId(c.params.getIntValue("userid"));
            if (u == null) throw new Refusal(2, "用户不存在");
            int id = u.getIntValue("userid");
            List<JSONObject> weights = RecordRoutes.weights(id, "weight");
            JSONObject phase = RecordRoutes.phase(id);
            String start = firstDay(u);
            JSONObject userInfo = obj("realname", u.getString("realname"), "photo", u.getString("photo"), "phone", u.getString("phone"),
                    "sex", u.getIntValue("sex") == 1 ? "男" : u.getIntValue("sex") == 2 ? "女" : "", "age", String.valueOf(CgmRoutes.age(u)),
                    "use_days", start.isEmpty() ? "0" : String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(start), LocalDate.now()) + 1),
                    "phase", RecordRoutes.str(phase, "phase_name").isEmpty() ? "无" : phase.getString("phase_name"));
            JSONObject assessment = new JSONObject(true);
            List<JSONObject> assessed = r.list("assessment", id);
            for (String k : new String[]{"obesity_level", "assessment_weight", "assessment_date", "assessment_disease",
                    "assessment_state_url", "assessment_url"}) {
                assessment.put(k, assessed.isEmpty() ? "" : RecordRoutes.str(assessed.get(0), k));
            }
            assessment.put("bmi", CgmRoutes.bmi(u));
            List<JSONObject> missions = r.list("mission", id);
            JSONArray shown = new JSONArray();
            for (JSONObject m : missions) shown.add(obj("title", RecordRoutes.str(m, "title"), "content", RecordRoutes.str(m, "content")));
            double height = u.getDoubleValue("height") / 100;
            JSONObject weightInfo = obj("weight", weights.isEmpty() ? "0" : weights.get(0).getString("value"),
                    "now_weight", weights.isEmpty() ? "0" : weights.get(weights.size() - 1).getString("value"),
                    "target_weight", RecordRoutes.str(phase, "goal_weight").isEmpty() ? "0" : phase.getString("goal_weight"),
                    // the weights of a normal BMI (18.5 to 24) for the patient's height
                    "health_weight", height > 0 ? String.format(java.util.Locale.ROOT, "%.1f-%.1f", 18.5 * height * height,
                            24 * height * height) : "0",
                    "missions", shown, "mission_total", missions.size(),
                    "mission_cmp", missions.stream().filter(m -> "1".equals(m.getString("status"))).count());
            JSONArray consult = new JSONArray();
            for (JSONObject v : r.list("consult", id)) {
                if (!String.valueOf(c.userId()).equals(v.getString("doctor_userid"))) continue;
                consult.add(obj("type", RecordRoutes.str(v, "type"), "des", RecordRoutes.str(v, "desc"), "consult_time",
                        v.getString("add_time"), "state", v.getIntValue("state") == 2 ? "已完成" : "进行中"));
            }
            return obj("is_new_files", "1", "user_info", userInfo, "assessment", assessment, "weight_info", weightInfo,
                    "oip_info", obj("title", "购买记录", "buys", new JSONArray()), "consult", consult);
        });
    }

    /** A doctor's profile as the workbench and the patient lists read it. */
    static JSONObject doctorInfo(JSONObject u) {
        JSONObject out = Accounts.profile(u);
        for (String k : new String[]{"professional_title", "sc_name", "department_name"}) out.putIfAbsent(k, "");
        // the QR pages: the doctor's public-account card and the registration with the doctor's number as promo code
        out.putIfAbsent("qr_code", StubServer.baseUrl() + "doctor/qr_code?user_no=" + u.getString("user_no"));
        out.putIfAbsent("qr_app_code", StubServer.baseUrl() + "user/register?promo_code=" + u.getString("user_no"));
        out.putIfAbsent("deptHead", "0");
        if ("1".equals(out.getString("deptHead"))) out.put("deptIi", out.getString("department_name"));
        int doctor = u.getIntValue("userid");
        List<JSONObject> patients = CgmRoutes.patientsOf(doctor);
        long vip = patients.stream().filter(p -> Records.get().list("doctor_service", doctor).stream()
                .anyMatch(s -> s.getIntValue("userId") == p.getIntValue("userid") && s.getIntValue("vip") == 1)).count();
        List<JSONObject> asks = Records.get().family("consult").stream()
                .filter(v -> String.valueOf(doctor).equals(v.getString("doctor_userid"))).toList();
        out.put("sum", arr(List.of(obj("title", "VIP患者", "cnt", String.valueOf(vip)),
                obj("title", "普通患者", "cnt", String.valueOf(patients.size() - vip)),
                obj("title", "问诊人数", "cnt", String.valueOf(asks.stream().map(v -> v.getIntValue("userid")).distinct().count())),
                obj("title", "问诊次数", "cnt", String.valueOf(asks.size())))));
        return out;
    }

    /** The day of a user's first recorded weight ("" before any). */
    private static String firstDay(JSONObject u) {
        List<JSONObject> w = RecordRoutes.weights(u.getIntValue("userid"), "weight");
        return w.isEmpty() ? "" : w.get(0).getString("day");
    }

    /** The percentage of the patients (under care for from..to days) whose latest weight is below their first. */
    private static int losingRate(List<JSONObject> patients, int from, int to) {
        int in = 0, losing = 0;
        for (JSONObject p : patients) {
            List<JSONObject> w = RecordRoutes.weights(p.getIntValue("userid"), "weight");
            if (w.isEmpty()) continue;
            long days = ChronoUnit.DAYS.between(LocalDate.parse(w.get(0).getString("day")), LocalDate.now());
            if (days < from || days >= to) continue;
            in++;
            if (Double.parseDouble(w.get(w.size() - 1).getString("value")) < Double.parseDouble(w.get(0).getString("value"))) losing++;
        }
        return in == 0 ? 0 : losing * 100 / in;
    }

    /** The highest level of a blood record's items (0 normal, 1 low, 2 high, 3 too high). */
    private static int level(JSONObject record) {
        int level = 0;
        for (JSONObject item : Disease.items(record)) level = Math.max(level, item.getIntValue("desc"));
        return level;
    }

    /** The first root tag of the article library ("" without one). */
    private static String rootTag() {
        for (JSONObject t : Records.get().list("cms_tag", 0)) if (t.getIntValue("parent_tag_id") == 0) return t.getString("id");
        return "";
    }

    /** The library's latest articles as news items, each opening its page. */
    private static JSONArray news() {
        JSONArray out = new JSONArray();
        for (JSONObject a : Records.get().list("cms_content", 0)) {
            out.add(obj("icon", RecordRoutes.str(a, "img"), "title", RecordRoutes.str(a, "title"), "subpage", obj("scene_type", 2,
                    "scene_info", obj("url", RecordRoutes.str(a, "url"), "param", "", "title", RecordRoutes.str(a, "title")))));
        }
        return out;
    }

    /** The dietitians who serve the doctor's patients. */
    private static JSONArray team(List<JSONObject> patients) {
        Map<Integer, JSONObject> team = new LinkedHashMap<>();
        for (JSONObject p : patients) {
            JSONObject d = Accounts.get().byId(p.getIntValue("dietitian_userid"));
            if (d == null) continue;
            team.putIfAbsent(d.getIntValue("userid"), obj("realname", d.getString("realname"), "photo", d.getString("photo"),
                    "tag", "营养师", "tag_color", "#21ADB9", "subpage", obj("scene_type", 1, "scene_info", obj("type", 2,
                            "role_id", d.getIntValue("role_id"), "param", String.valueOf(d.getIntValue("userid"))))));
        }
        return arr(new ArrayList<>(team.values()));
    }
}
