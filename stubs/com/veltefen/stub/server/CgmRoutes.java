/*
 * Stand-in for the app's own server: the CGM API (paths cgm/...) — follow-me facts and services, home content
 * (do-with-me, learn-with-me, portrait, score), app reminders and the widget, devices and their data, glucose,
 * GLP-1, sleep, the three-doctor group, doctor tools (patients, prescriptions, projects, push and schedule
 * states), and the speech credentials. Operator content (popups, catalogues, dictionaries, projects, tasks) is
 * what a test put under its family (StubServer.seed); payments answer unpaid (a mall page's goods get WeChat's
 * prepay for the caller's order, which stays unpaid).
 */
package com.veltefen.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talmeria.xlib.util.EncryptUtils;
import com.veltefen.stub.server.StubServer.Call;
import com.veltefen.stub.server.StubServer.Refusal;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import static com.veltefen.stub.server.MineRoutes.seconds;
import static com.veltefen.stub.server.Routes.arr;
import static com.veltefen.stub.server.Routes.obj;
import static com.veltefen.stub.server.StubServer.route;

final class CgmRoutes {

    private CgmRoutes() {
    }

    static void install() {
        Records r = Records.get();

        // follow-me: the user's fact (by code) and service in progress, put there by staff (or a test)
        // (the fact as the app reads it: its "id" is the follow-me file, none before the patient is filed, not the record's)
        route("cgm/userAppFact/info", c -> {
            JSONObject fact = new JSONObject(true);
            fact.putAll(r.latest("app_fact", c, "code"));
            for (String k : new String[]{"id", "userid", "add_time"}) fact.remove(k);
            return fact;
        });
        route("cgm/serv/userInProgressServ", c -> r.latest("serv", c));
        // a chat's intervention record: the one kept for the caller, else, in a one-to-one chat (imType 1) of a staff
        // member with its customer, the page of the interventions it made for that customer
        route("cgm/serv/getServInterventionUrl", c -> {
            JSONObject kept = r.latest("serv_intervention", c, "imType");
            if (!kept.isEmpty() || c.params.getIntValue("imType") != 1) return kept;
            JSONObject peer = Accounts.get().byId(c.params.getIntValue("id"));
            boolean customer = peer != null && (peer.getIntValue("doctor_userid") == c.userId() || peer.getIntValue("dietitian_userid") == c.userId());
            return customer ? obj("interventionUrl", StubServer.baseUrl() + "serv/intervention?userid=" + peer.getIntValue("userid")) : kept;
        });
        route("cgm/userAppFact/bindDeviceToken", c -> r.put("device_token", c));

        // home content of the patient
        route("cgm/dataUserPortrait/getIndexInfo", c -> portrait(c));
        route("cgm/dataUserPortrait/getInfo", c -> portrait(c));
        route("cgm/userScore/myAccount", c -> {
            int score = 0;
            for (JSONObject s : MineRoutes.scores(Records.owner(c))) score += s.getIntValue("score");
            JSONObject p = r.latest("portrait", c);
            return obj("healScore", p.getIntValue("healthScore"), "score", score, "couponNum", r.list("coupon", c).size(),
                    "levelImg", RecordRoutes.str(p, "levelImg"));
        });
        route("cgm/userAchievement/myAchievement", c -> obj("levelImg", RecordRoutes.str(r.latest("portrait", c), "levelImg")));
        route("cgm/doWithMe/indexPageList", c -> obj("list", arr(r.list("do_with_me", c)),
                "fastRegisterList", arr(r.list("app_remind", c))));
        route("cgm/doWithMe/completeDoWithMe", c -> done(r.find("do_with_me", c.params.getIntValue("doId"))));
        route("cgm/doWithMe/doConfig", c -> r.latestOf("do_config"));
        route("cgm/doWithMe/lastAiFeedBack", c -> r.latest("ai_feedback", c));
        route("cgm/learnWithMe/indexLearnWithMe", c -> {
            List<JSONObject> tasks = r.list("learn_with_me", c);
            JSONObject first = tasks.isEmpty() ? new JSONObject() : tasks.get(0);
            JSONObject out = new JSONObject(true);
            out.putAll(first);
            out.put("list", arr(tasks));
            return out;
        });
        route("cgm/learnWithMe/indexLearnWithMeList", c -> arr(r.list("learn_with_me", c)));
        route("cgm/learnWithMe/getLearnNum", c -> {
            int open = 0;
            for (JSONObject t : r.list("learn_with_me", c)) if (!"1".equals(t.getString("isDone"))) open++;
            return obj("num", open);
        });
        route("cgm/learnWithMe/completeLearnWithMe", c -> {
            JSONObject t = done(r.find("learn_with_me", c.params.getIntValue("learnId")));
            t.put("pageDuration", c.str("pageDuration"));
            return t;
        });
        route("cgm/busIntervfile/info", c -> interventionFile(Records.owner(c)));
        // the patient's pictures by kind (1 body photos, 2 checkup reports, 3 meals, 4 sports, 5 circle posts, 6 other files)
        route("cgm/userPhoto/getUserPhotoNum", c -> {
            int owner = Records.owner(c);
            int[] num = new int[7];
            for (JSONObject d : RecordRoutes.days(owner)) {
                JSONObject photo = d.getJSONObject("photo");
                if (photo != null && photo.getJSONArray("pic") != null) num[1] += photo.getJSONArray("pic").size();
                JSONObject report = d.getJSONObject("disease");
                if (report != null && report.getJSONArray("img") != null) num[2] += report.getJSONArray("img").size();
                for (Object meal : d.getJSONObject("eating").values()) {
                    for (Object f : (JSONArray) meal) if (!RecordRoutes.str((JSONObject) f, "pic").isEmpty()) num[3]++;
                }
                for (Object sport : d.getJSONArray("sport")) if (!RecordRoutes.str((JSONObject) sport, "sport_pic").isEmpty()) num[4]++;
            }
            for (JSONObject m : r.list("circle", owner)) {
                JSONObject message = m.getJSONObject("content") == null ? null : m.getJSONObject("content").getJSONObject("message");
                if (message != null && message.getJSONArray("img") != null) num[5] += message.getJSONArray("img").size();
            }
            num[6] = r.list("file", owner).size();
            JSONObject out = obj("num", num[1], "title", "身材照片");
            String[] titles = {"", "身材照片", "体检报告", "饮食照片", "运动照片", "健康圈照片", "其他资料"};
            for (int i = 1; i <= 6; i++) out.put(String.valueOf(i), obj("num", num[i], "title", titles[i]));
            return out;
        });
        route("cgm/user/signs/selfList", c -> arr(r.list("self_signs", c)));
        route("cgm/diary/addIndex", c -> r.add("diary_index", c));
        route("cgm/appTrace", c -> r.add("app_trace", c));
        route("cgm/app/log", c -> r.add("cgm_log", c));

        // reminders of the app (the widget's text, pushes) and operation pop-ups
        route("cgm/appRemind/list", c -> arr(r.list("app_remind", c)));
        route("cgm/appRemind/set", c -> c.params.getIntValue("id") > 0 ? r.update("app_remind", c, "id") : r.add("app_remind", c));
        route("cgm/appRemind/getComponent", c -> {
            List<JSONObject> reminders = r.list("app_remind", c);
            return reminders.isEmpty() ? r.latestOf("app_component") : reminders.get(0);
        });
        route("cgm/appRemind/addComponentRecord", c -> r.add("component_record", c));
        route("cgm/appRemind/pushRemindClick", c -> r.add("push_click", c));
        route("cgm/appRemind/getHomePopup", c -> r.latestOf("home_popup"));

        // devices: the catalogue, the user's bindings, their data
        route("cgm/deviceCommonDim/list", c -> obj("rows", arr(r.all("device_catalogue"))));
        route("cgm/deviceUser/bind", c -> {
            // the list is read as {bindStatus, otherInformation: {deviceDetail: {deviceType 1 band / 2 CGM, deviceCode}}}
            JSONObject bound = r.put("device_user", c, "deviceType");
            int type = "cgm".equals(c.str("deviceType")) ? 2 : "wristband".equals(c.str("deviceType")) ? 1 : 0;
            bound.put("bindStatus", 1);
            bound.put("otherInformation", obj("deviceDetail", obj("deviceType", type, "deviceCode", c.str("deviceId"))));
            return obj("is_pop_up", 0, "pop_title", "", "pop_health_score", "");
        });
        route("cgm/deviceUser/list", c -> arr(r.list("device_user", c)));
        route("cgm/deviceUserBind/bind", c -> r.put("device_user", c, "deviceType"));
        route("cgm/deviceUserBind/unbind", c -> {
            for (JSONObject d : r.list("device_user", c, "deviceType", "mac", "sn")) r.family("device_user").remove(d);
            return new JSONObject();
        });
        route("cgm/deviceUser/deviceUserDataList", c -> obj("rows", arr(r.list("device_data", c)), "total", r.list("device_data", c).size()));
        route("cgm/deviceUser/saveEvent", c -> r.add("device_event", c));
        route("cgm/deviceUser/syncHwData", c -> r.add("device_sync", c));
        route("cgm/deviceUser/cancelAuthorization", c -> {
            for (JSONObject d : r.list("device_user", c)) if ("huawei".equalsIgnoreCase(d.getString("deviceType"))) r.family("device_user").remove(d);
            return new JSONObject();
        });
        route("cgm/guardHealthy/healthyPushWeight/waitGetList", c -> {
            List<JSONObject> waiting = new ArrayList<>();
            for (JSONObject w : r.list("pushed_weight", c)) if (w.getIntValue("state") == 0) waiting.add(w);
            return obj("total", waiting.size(), "rows", Records.page(waiting, c));
        });
        route("cgm/guardHealthy/healthyPushWeight/getMyData", c -> {
            for (JSONObject w : r.list("pushed_weight", c)) {
                if (!String.valueOf(w.getIntValue("id")).equals(c.str("id"))) continue;
                w.put("state", 1);
                // claimed, it is the user's weighing of the day it was measured, stored as the app's own upload is
                c.params.fluentPut("physical_examination_day", w.getString("detectTime")).fluentPut("weight", w.getString("weight"));
                RecordRoutes.inputSigns(c);
            }
            return new JSONObject();
        });
        route("cgm/guardHealthy/healthyPushWeight/ignoreData", c -> {
            for (Object id : RecordRoutes.list(c.str("ids"))) {
                JSONObject w = r.find("pushed_weight", Integer.parseInt(String.valueOf(id)));
                if (w != null) w.put("state", 2);
            }
            return new JSONObject();
        });
        route("cgm/guardHealthy/healthyPushWeight/bluetoothUnbind", c -> r.add("body_fat", c));
        // each body-fat weigh-in with when it was measured and its analysis (a JSON text, as the body-fat page parses it)
        route("cgm/guardHealthy/healthyAnalyseBodyFat/list", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject w : r.list("body_fat", c)) {
                JSONObject row = new JSONObject(true);
                row.putAll(w);
                row.put("createTime", weighedAt(w));
                row.put("analyseData", analysis(w).labels(w.getDoubleValue("weight")).toJSONString());
                rows.add(row);
            }
            return obj("rows", Records.page(rows, c), "total", rows.size());
        });

        // glucose monitor, meals, sports and questionnaires it lists
        // fingerstick records (listed by /Cgms/get_my_glucose, read as detection_time and create_time); sensor
        // readings are kept apart under "cgms_data"
        route("cgm/glucose", c -> {
            JSONObject g = r.add("glucose", c);
            g.put("detection_time", c.str("detectionTime"));
            g.put("create_time", Records.now());
            return g;
        });
        route("cgm/aidex/saveBatchRecordData", c -> r.add("cgms_data", c));
        route("cgm/cgmUser/detail", c -> r.latest("cgm_user", c));
        route("cgm/eatingUser/eatList", c -> rows(r.list("cgm_eating", c), c));
        route("cgm/sportUser/list", c -> rows(r.list("cgm_sport", c), c));
        route("cgm/questionnaire/list", c -> rows(r.list("questionnaire", c), c));
        route("/Cgms/add_cgms_data", c -> r.add("cgms_data", c));
        route("/Cgms/get_my_glucose", c -> obj("glucose_fact_data", arr(r.list("glucose", c))));
        route("/Cgms/get_my_record", c -> obj("user_record_data", arr(r.list("cgm_service", c))));
        route("/Cgms/open_cmgs_service", c -> r.add("cgm_service", c));

        // GLP-1 programme, sleep
        route("cgm/glpUser/feel", c -> {
            JSONObject feel = r.latest("glp_feel", c);
            JSONObject out = new JSONObject(true);
            out.putAll(r.latestOf("glp_home"));
            // the side effects as the app saved them (feel/modify "sideEffects"), and their names
            String saved = RecordRoutes.str(feel, "sideEffects");
            out.put("feel", saved);
            out.put("feelStr", effectNames(saved));
            return out;
        });
        route("cgm/glpUser/feel/modify", c -> r.add("glp_feel", c));
        route("cgm/glpUserDrugRecord/feelList", c -> {
            // each feel as the history lists it: when it was saved, and the names of its side effects
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject feel : r.list("glp_feel", c)) {
                JSONObject row = new JSONObject(true);
                row.putAll(feel);
                row.putIfAbsent("medicationTime", feel.getString("add_time"));
                row.putIfAbsent("medicationDay", feel.getString("add_time").substring(0, 10));
                row.putIfAbsent("params", obj("sideEffectsStr", effectNames(RecordRoutes.str(feel, "sideEffects"))));
                out.add(row);
            }
            return rows(out, c);
        });
        route("cgm/glpUserDrugRecord/myList", c -> arr(r.list("glp_drug", c)));
        // the guidance the user was given: the programme's (the operator's, owner 0) and the user's own, newest first
        route("cgm/glpUserGuide/list", c -> {
            List<JSONObject> guides = new ArrayList<>(r.list("glp_guide", c));
            guides.addAll(r.list("glp_guide", 0));
            guides.sort((a, b) -> RecordRoutes.str(b, "createTime").compareTo(RecordRoutes.str(a, "createTime")));
            return rows(guides, c);
        });
        route("cgm/glpIndex/recommend", c -> obj("energy", RecordRoutes.phase(Records.owner(c)).getIntValue("plan_calorie")));
        route("cgm/glpUser/plan/detail", c -> r.latest("glp_plan", c));
        route("cgm/code/list", c -> obj("rows", arr(r.list("code", 0).stream().filter(x -> c.str("type").equals(x.getString("type"))).toList())));
        route("cgm/dictData/getDictByType", c -> arr(r.list("dict", 0).stream().filter(x -> c.str("dictType").equals(x.getString("dictType"))).toList()));
        route("cgm/sleep/add", c -> r.add("sleep", c));

        // the three-doctor group of a customer
        route("cgm/friendGroup/getThreeManageGroup", c -> r.latest("three_group", c));
        route("cgm/friendGroup/buildThreeManageGroup", c -> {
            int customer = c.params.getIntValue("customerUserId");
            if (!r.list("three_group", customer).isEmpty()) throw new Refusal(101, "创建失败，当前客户已存在三师共管群");
            List<Integer> members = new ArrayList<>();
            for (String k : new String[]{"customerUserId", "nutritionistUserId", "doctorUserId", "consultantUserId"}) {
                if (c.params.getIntValue(k) > 0) members.add(c.params.getIntValue(k));
            }
            JSONObject three = threeGroup(c.userId(), customer, c.str("groupName"), c.str("photo"), members);
            return obj("groupId", three.getIntValue("groupId"), "id", three.getIntValue("groupId"), "tab_group_name", c.str("groupName"));
        });
        route("cgm/tencentIm/recallMsg", c -> {
            if (com.tencent.imsdk.v2.ImLocalServer.get().revokeGroupMessage(String.valueOf(c.userId()), c.str("tencentGroupId"),
                    Long.parseLong(c.str("msgSeq"))) != 0) throw new Refusal(500, "撤回失败");
            return r.add("recalled_msg", c);
        });
        route("cgm/clntImCard/add", c -> r.add("im_card", c));

        // doctor tools: patients are the users whose doctor (or dietitian) the caller is
        // realName: the patient search (a part of the name)
        route("cgm/doctor/patientCase", c -> rows(patientRows(c.userId()).stream()
                .filter(p -> p.getString("realname").contains(c.str("realName"))).toList(), c));
        route("cgm/user/getMyGlpCustomer", c -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : patientRows(c.userId())) {
                out.add(obj("userId", p.get("userid"), "photo", p.get("photo"), "name", p.get("realname"),
                        "initWeight", p.get("init_weight"), "weight", p.get("last_weight"), "firstTime", p.get("f_diagnosis_time")));
            }
            return rows(out, c);
        });
        // the doctor's services (family doctor_service: the patient's userId, serviceType as shown, vip 1 or 0, startDay);
        // a month lists those begun in it, with the days served until today
        route("cgm/doctor/myService", c -> {
            List<JSONObject> all = r.list("doctor_service", c.userId());
            List<JSONObject> month = all.stream().filter(s -> RecordRoutes.str(s, "startDay").startsWith(c.str("month"))).toList();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject s : month) {
                JSONObject u = Accounts.get().byId(s.getIntValue("userId"));
                if (u == null || !u.getString("realname").contains(c.str("realName"))) continue;
                rows.add(obj("photo", u.getString("photo"), "realName", u.getString("realname"), "serviceType", s.getString("serviceType"),
                        "serviceDay", ChronoUnit.DAYS.between(LocalDate.parse(s.getString("startDay")), LocalDate.now()) + 1));
            }
            long vipAll = vip(all), vipMonth = vip(month);
            return obj("vipServiceTotal", vipAll, "bzServiceTotal", all.size() - vipAll, "service", obj("vipService", vipMonth,
                    "bzService", month.size() - vipMonth, "userList", Records.page(rows, c)));
        });
        // prescriptions: the app names the patient "userid", kept as "userId" beside the doctor who owns the record;
        // the period options are the operator's (family prescribe_period: id, desc)
        route("cgm/doctor/prescribe", c -> {
            JSONObject u = Accounts.get().byId(c.params.getIntValue("userid"));
            if (u == null) throw new Refusal(2, "用户不存在");
            JSONObject last = r.list("prescribe", c.userId()).stream()
                    .filter(p -> p.getIntValue("userId") == u.getIntValue("userid")).findFirst().orElse(new JSONObject());
            return obj("realName", u.getString("realname"), "age", age(u), "bmi", bmi(u), "suggest", RecordRoutes.str(last, "suggest"),
                    "pcp", arr(r.all("prescribe_period")));
        });
        route("cgm/doctor/prescribe/add", c -> {
            JSONObject f = Records.fields(c);
            f.put("userId", f.remove("userid"));
            JSONObject p = r.add("prescribe", c.userId(), f);
            p.put("createTime", Records.now());
            return p.getIntValue("id");
        });
        route("cgm/doctor/prescribe/list", c -> arr(r.list("prescribe", c.userId()).stream()
                .filter(p -> c.str("userid").isEmpty() || c.str("userid").equals(p.getString("userId"))).toList()));
        route("cgm/doctor/prescribe/detail", c -> {
            JSONObject p = r.find("prescribe", c.params.getIntValue("id"));
            if (p == null) throw new Refusal(2, "处方不存在");
            JSONObject u = Accounts.get().byId(p.getIntValue("userId"));
            JSONObject out = new JSONObject(true);
            out.putAll(p);
            out.put("realName", u == null ? "" : u.getString("realname"));
            out.put("age", u == null ? 0 : age(u));
            out.put("bmi", u == null ? "" : bmi(u));
            JSONObject period = r.find("prescribe_period", p.getIntValue("pcpId"));
            out.put("prescription", period == null ? "" : period.getString("desc"));
            return out;
        });
        route("cgm/doctor/suggest/list", c -> rows(r.list("doctor_suggest", c.userId()), c));
        route("cgm/doctor/workSchedule/status", c -> obj("state", r.latest("work_schedule", c).getIntValue("state")));
        route("cgm/doctor/workSchedule/setStatus", c -> r.put("work_schedule", c));
        // guide pushes: with a type, that push's state and the doctor's text; without, each push type of the operator
        // (family guide_push_type: type, title) with the doctor's state (1 on, 2 off, the default)
        route("cgm/doctor/guidePush/status", c -> {
            if (!c.str("type").isEmpty()) {
                JSONObject p = r.latest("guide_push", c, "type");
                return obj("state", p.getIntValue("state"), "content", RecordRoutes.str(p, "content"));
            }
            JSONArray out = new JSONArray();
            for (JSONObject t : r.all("guide_push_type")) {
                int state = 2;
                for (JSONObject p : r.list("guide_push", Records.owner(c))) {
                    if (p.getIntValue("type") == t.getIntValue("type") && p.containsKey("state")) state = p.getIntValue("state");
                }
                out.add(obj("type", t.get("type"), "title", t.get("title"), "state", state));
            }
            return out;
        });
        route("cgm/doctor/guidePush/setStatus", c -> r.put("guide_push", c, "type"));
        route("cgm/doctor/myDoctor/hy", c -> obj("isSkip", 0, "miniProgramId", "", "miniProgramPath", ""));
        // the operator's projects (owner 0) and the doctor's own, each with the number of patients in it
        route("cgm/doctorProject/list", c -> {
            int doctor = c.params.getIntValue("doctorUserId") > 0 ? c.params.getIntValue("doctorUserId") : c.userId();
            JSONArray out = new JSONArray();
            for (JSONObject p : r.family("doctor_project")) {
                if (p.getIntValue("userid") != 0 && p.getIntValue("userid") != doctor) continue;
                JSONObject row = new JSONObject(true);
                row.putAll(p);
                row.put("num", r.family("project_user").stream().filter(u -> p.getString("projectId").equals(u.getString("projectId"))).count());
                out.add(row);
            }
            return out;
        });
        // a project's states (the operator's labels, family project_lab: projectId, codeName; the first is "all"), each with
        // the number of its patients; a patient's state is the label's place (setSrUser state)
        route("cgm/doctorProject/status", c -> {
            List<JSONObject> labels = projectLabels(c.str("projectId"));
            List<JSONObject> users = projectUsers(c.str("projectId"));
            JSONArray out = new JSONArray();
            for (int i = 0; i < labels.size(); i++) {
                int state = i;
                JSONObject label = new JSONObject(true);
                label.putAll(labels.get(i));
                label.put("num", state == 0 ? users.size() : users.stream().filter(u -> u.getIntValue("state") == state).count());
                out.add(label);
            }
            return out;
        });
        route("cgm/doctorProject/setSrUser", c -> r.put("project_user", c, "projectId"));
        // a patient added to a project is enrolled: its state is the project's first after "all"
        route("cgm/doctorProject/addSrUser", c -> {
            JSONObject enrolled = r.put("project_user", c, "projectId");
            enrolled.putIfAbsent("state", 1);
            return enrolled;
        });
        // the project's patients in a state (0: all), by a part of the name; their first and latest weights
        route("cgm/doctorProject/userList", c -> {
            List<JSONObject> labels = projectLabels(c.str("projectId"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject pu : projectUsers(c.str("projectId"))) {
                JSONObject u = Accounts.get().byId(pu.getIntValue("userid"));
                int state = pu.getIntValue("state");
                if (u == null || c.params.getIntValue("state") > 0 && state != c.params.getIntValue("state")
                        || !u.getString("realname").contains(c.str("userName"))) continue;
                out.add(obj("userId", u.getIntValue("userid"), "userName", u.getString("realname"),
                        "firstWeight", firstOrLast(u.getIntValue("userid"), "weight", true),
                        "secondWeight", firstOrLast(u.getIntValue("userid"), "weight", false),
                        "state", state < labels.size() ? labels.get(state).getString("codeName") : ""));
            }
            return rows(out, c);
        });
        route("cgm/hospitalInquiryGiveFact/getMyConsultantDoctorList", c -> {
            JSONArray out = new JSONArray();
            for (String k : new String[]{"doctor_userid", "dietitian_userid"}) {
                JSONObject d = Accounts.get().byId(c.user.getIntValue(k));
                if (d == null) continue;
                // the row as "my doctors" reads it: the doctor, and the consultation that the doctor priced
                JSONObject price = Records.get().list("consult_price", d.getIntValue("userid")).stream().findFirst().orElse(new JSONObject());
                out.add(obj("doctorUserId", d.getIntValue("userid"), "doctorName", RecordRoutes.str(d, "realname"),
                        "hospitalName", RecordRoutes.str(d, "hospital"), "photo", RecordRoutes.str(d, "photo"),
                        "inquiryName", RecordRoutes.str(price, "goods_name"), "fee", RecordRoutes.str(price, "message_price"), "remainCnt", 0));
            }
            return out;
        });

        // speech recognition credentials (the speech service is a stand-in that takes any)
        route("cgm/sts/getCredentialToken", c -> obj("credentials", obj("tmpSecretId", "id-" + UUID.randomUUID(),
                "tmpSecretKey", UUID.randomUUID().toString(), "sessionToken", UUID.randomUUID().toString()),
                "expiredTime", seconds() + 1800));

        // payments: no payment service here, every order stays unpaid
        StubServer.Handler unpaid = c -> {
            throw new Refusal(2, "支付服务不可用，订单未支付");
        };
        route("pay/cmb/wechat/auth", unpaid);
        route("pay/cmb/alipay/auth", unpaid);
        // goods of a mall page (the page put the caller's order there): WeChat's prepay for the latest order, signed
        // as WeChat checks it (MD5 of the sorted fields and the merchant key); the order keeps the WeChat sign-in
        // code that the app sends and stays unpaid
        route("goods/wxpay_goods", c -> {
            List<JSONObject> orders = r.list("goods_order", c.userId());
            if (orders.isEmpty()) throw new Refusal(2, "没有待支付的订单");
            JSONObject order = orders.get(0).fluentPut("auth_code", c.str("auth_code")).fluentPut("status", "unpaid");
            long now = seconds();
            JSONObject pay = obj("appid", "YOUR_WECHAT_APP_ID", "noncestr", UUID.randomUUID().toString().replace("-", ""),
                    "package", "Sign=WXPay", "partnerid", "1900000109", "prepayid", "wx" + order.getIntValue("id") + now,
                    "timestamp", String.valueOf(now));
            StringBuilder signed = new StringBuilder();
            pay.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
            pay.put("sign", EncryptUtils.INSTANCE.md5(signed + "key=stub-merchant-key").toUpperCase(Locale.ROOT));
            return pay;
        });
        route("/dummy", c -> new JSONObject());
    }

    /**
     * A customer's three-doctor group, made by a staff member with the customer and its staff as members: the group
     * (with the chat service's group under its id) and the customer's record of it.
     */
    static JSONObject threeGroup(int creator, int customer, String name, String photo, List<Integer> members) {
        Records r = Records.get();
        JSONObject group = r.add("group", creator, obj("group_name", name, "photo", photo,
                "type", 0, "status", 0, "notice", "", "members", new JSONArray(), "create_time", seconds(), "update_time", seconds()));
        List<String> ids = new ArrayList<>();
        for (int m : members) {
            group.getJSONArray("members").add(obj("userid", m, "msg_notip", "0", "group_nickname", "", "identity", 0, "forbid", 0));
            ids.add(String.valueOf(m));
        }
        SocialRoutes.chat().serverCreateGroup(group.getString("id"), "Work", name, String.valueOf(creator), ids);
        return r.add("three_group", customer, obj("groupId", group.getIntValue("id"), "groupName", name, "tab_group_name", name));
    }

    /** When a body-fat weigh-in was measured (its measureEpochMilli, else when it reached the server). */
    static String weighedAt(JSONObject weighIn) {
        long at = weighIn.getLongValue("measureEpochMilli");
        return at > 0 ? new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new java.util.Date(at))
                : weighIn.getString("add_time");
    }

    /** A body-fat weigh-in's analysis, for its owner's height, age and sex. */
    static BodyFat analysis(JSONObject weighIn) {
        JSONObject u = Accounts.get().byId(weighIn.getIntValue("userid"));
        return BodyFat.of(u == null ? new JSONObject() : u, weighIn.getDoubleValue("weight"), weighIn.getDoubleValue("resistance50k"));
    }

    private static JSONObject portrait(Call c) {
        int owner = Records.owner(c);
        JSONObject out = new JSONObject(true);
        out.putAll(Records.get().latest("portrait", c));
        JSONObject u = Accounts.get().byId(owner);
        if (u != null) {
            JSONObject dietitian = Accounts.get().byId(u.getIntValue("dietitian_userid"));
            out.put("dietitianPhoto", dietitian == null ? "" : dietitian.getString("photo"));
            out.put("photo", u.getString("photo"));
            out.put("realName", u.getString("realname"));
            out.put("sex", u.getIntValue("sex"));
            out.put("age", age(u));
            out.put("bmi", bmi(u));
            // the chronic diseases the owner chose (/tool/setmydisease1), by name
            List<JSONObject> chosen = Records.get().list("my_disease", owner);
            JSONArray ids = chosen.isEmpty() ? new JSONArray() : RecordRoutes.list(RecordRoutes.str(chosen.get(0), "disease"));
            out.putIfAbsent("diseaseNames", String.join(",", Records.get().all("disease_kind").stream()
                    .filter(k -> ids.stream().anyMatch(id -> String.valueOf(id).equals(k.getString("id")))).map(k -> k.getString("name")).toList()));
        }
        // first and latest of the owner's recorded signs (the doctor's portrait of a patient)
        out.putIfAbsent("weightObj", obj("initWeight", firstOrLast(owner, "weight", true), "newWeight", firstOrLast(owner, "weight", false),
                "goalWeight", RecordRoutes.str(RecordRoutes.phase(owner), "goal_weight")));
        out.putIfAbsent("waistObj", obj("firstWaistValue", firstOrLast(owner, "waist", true), "lastWaistValue", firstOrLast(owner, "waist", false)));
        out.putIfAbsent("hipObj", obj("firstHipValue", firstOrLast(owner, "hip", true), "lastHipValue", firstOrLast(owner, "hip", false)));
        out.putIfAbsent("keyIndexChangeList", new JSONArray());
        out.putIfAbsent("goalStatus", 0);
        out.putIfAbsent("wish", "");
        out.putIfAbsent("levelImg", "");
        return out;
    }

    /**
     * A patient's health file as the doctor opens it: the profile (name, sex, age, phone), the obesity level by BMI,
     * the chronic diseases the patient chose, and the sections an intervention file holds (staff fill them in: family
     * interv_file; empty until then).
     */
    private static JSONObject interventionFile(int owner) {
        JSONObject u = Accounts.get().byId(owner);
        if (u == null) throw new Refusal(2, "用户不存在");
        List<JSONObject> filed = Records.get().list("interv_file", owner);
        JSONObject base = obj("vipName", RecordRoutes.str(u, "realname"), "phone", RecordRoutes.str(u, "phone"));
        if (u.getIntValue("sex") > 0) base.put("sex", u.getIntValue("sex"));
        if (age(u) > 0) base.put("age", age(u));
        double bmi = bmi(u).isEmpty() ? 0 : Double.parseDouble(bmi(u));
        List<JSONObject> chosen = Records.get().list("my_disease", owner);
        JSONArray ids = chosen.isEmpty() ? new JSONArray() : RecordRoutes.list(RecordRoutes.str(chosen.get(0), "disease"));
        JSONArray diseases = arr(Records.get().all("disease_kind").stream()
                .filter(k -> ids.stream().anyMatch(id -> String.valueOf(id).equals(k.getString("id")))).map(k -> k.getString("name")).toList());
        JSONObject out = obj("userNo", userNo(owner), "num", filed.size(), "title", "干预档案", "baseInfo", base, "chfcomp", "",
                "fatLevelName", bmi == 0 ? "" : bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "超重" : "肥胖",
                "intervImpetus", "", "fatReasonList", new JSONArray(), "interventionObstacleList", new JSONArray(),
                "fatHistory", new JSONObject(), "diseaseHistory", obj("recent", "", "diseaseList", diseases));
        for (String k : new String[]{"pastHistoryMap", "dietMap", "sportMap", "behaviorMap", "femaleMap", "stoolMap"}) out.put(k, new JSONObject());
        if (!filed.isEmpty()) {
            for (java.util.Map.Entry<String, Object> e : filed.get(0).entrySet()) {
                if (out.containsKey(e.getKey()) && !e.getKey().equals("userNo")) out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    private static String firstOrLast(int owner, String sign, boolean first) {
        List<JSONObject> values = RecordRoutes.weights(owner, sign);
        return values.isEmpty() ? "" : values.get(first ? 0 : values.size() - 1).getString("value");
    }

    private static List<JSONObject> projectLabels(String project) {
        return Records.get().all("project_lab").stream().filter(x -> project.isEmpty() || project.equals(x.getString("projectId"))).toList();
    }

    private static List<JSONObject> projectUsers(String project) {
        return Records.get().all("project_user").stream().filter(x -> project.isEmpty() || project.equals(x.getString("projectId"))).toList();
    }

    private static JSONObject done(JSONObject task) {
        if (task == null) throw new Refusal(2, "任务不存在");
        task.put("isDone", "1");
        return task;
    }

    /** The names (codes of type 1099) of the side effects saved as {"effects": [codes], ...}, joined by "、". */
    private static String effectNames(String saved) {
        if (saved.isEmpty()) return "";
        List<String> names = new ArrayList<>();
        for (Object code : JSON.parseObject(saved).getJSONArray("effects")) {
            for (JSONObject x : Records.get().list("code", 0)) {
                if ("1099".equals(x.getString("type")) && String.valueOf(code).equals(x.getString("code"))) {
                    names.add(x.getString("codeName"));
                }
            }
        }
        return String.join("、", names);
    }

    private static JSONObject rows(List<JSONObject> list, Call c) {
        return obj("rows", Records.page(list, c), "total", list.size());
    }

    private static String userNo(int userId) {
        JSONObject u = Accounts.get().byId(userId);
        return u == null ? "" : u.getString("user_no");
    }

    private static long vip(List<JSONObject> services) {
        return services.stream().filter(s -> s.getIntValue("vip") == 1).count();
    }

    static List<JSONObject> patientsOf(int staff) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : Accounts.get().all()) {
            if (u.getIntValue("doctor_userid") == staff || u.getIntValue("dietitian_userid") == staff) out.add(u);
        }
        return out;
    }

    static List<JSONObject> patientRows(int staff) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : patientsOf(staff)) {
            List<JSONObject> w = RecordRoutes.weights(u.getIntValue("userid"), "weight");
            out.add(obj("userid", u.getIntValue("userid"), "photo", u.getString("photo"), "realname", u.getString("realname"),
                    "init_weight", w.isEmpty() ? "" : w.get(0).getString("value"),
                    "last_weight", w.isEmpty() ? "" : w.get(w.size() - 1).getString("value"),
                    "f_diagnosis_time", w.isEmpty() ? "" : w.get(0).getString("day"), "state", 1, "like", liked(staff, u.getIntValue("userid")),
                    "phone", u.getString("phone"), "doctor_userid", staff, "doctor_name", RecordRoutes.str(Accounts.get().byId(staff), "realname")));
        }
        return out;
    }

    /** 1 when the staff member starred the patient (/friend/like_customer). */
    private static int liked(int staff, int patient) {
        for (JSONObject f : Records.get().list("friend", staff)) {
            if (f.getIntValue("friend_userid") == patient) return f.getIntValue("ilike");
        }
        return 0;
    }

    static int age(JSONObject u) {
        String birthday = u.getString("birthday");
        if (birthday == null || birthday.length() < 4 || !birthday.substring(0, 4).matches("\\d{4}")) return 0;
        return Integer.parseInt(Records.today().substring(0, 4)) - Integer.parseInt(birthday.substring(0, 4));
    }

    static String bmi(JSONObject u) {
        double h = u.getDoubleValue("height") / 100;
        double w = u.getDoubleValue("weight");
        return h > 0 && w > 0 ? String.format(java.util.Locale.ROOT, "%.1f", w / (h * h)) : "";
    }
}
