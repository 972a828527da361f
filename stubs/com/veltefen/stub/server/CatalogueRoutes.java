/*
 * Stand-in for the app's own server: catalogues and home pages — foods and sports (an operator's catalogue,
 * seeded by tests, plus the user's own entries and likes), daily missions and bookmarks, the home and tool
 * pages, the document library, nearby people and hospitals, success cases, band and blood-pressure data, body
 * temperature, today's problems, reminder templates, and the remaining small calls.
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

final class CatalogueRoutes {

    private CatalogueRoutes() {
    }

    static void install() {
        Records r = Records.get();

        // foods: catalogue (owner 0) and the user's own foods; likes are kept per user
        route("/signs/get_food_type", c -> arr(r.list("food_type", 0)));
        route("/signs/get_food", c -> Records.page(liked(c, "food", r.list("food", 0).stream()
                .filter(f -> c.str("typeid").isEmpty() || c.str("typeid").equals(f.getString("typeid"))).toList()), c));
        route("/signs/search_food", c -> Records.page(liked(c, "food", search(c, "food", "foodname", c.str("food_name"))), c));
        route("/signs/get_user_food", c -> {
            List<JSONObject> mine = new ArrayList<>(r.list("food", c.userId()));
            for (JSONObject f : r.list("food", 0)) if (likes(c.userId(), "food", f.getIntValue("id"))) mine.add(f);
            return Records.page(liked(c, "food", mine), c);
        });
        route("/signs/add_food", c -> {
            JSONObject f = c.params.getIntValue("id") > 0 ? r.update("food", c, "id") : r.add("food", c.userId(), Records.fields(c));
            f.put("type", "custom");
            return f;
        });
        route("/signs/del_food", c -> r.delete("food", c, "id"));
        route("/signs/like_food", c -> like(c, "food"));

        // sports: catalogue and the user's own
        route("/signs/get_sport_type", c -> arr(r.list("sport_type", 0)));
        route("/signs/get_sport", c -> arr(liked(c, "sport", r.list("sport", 0).stream()
                .filter(s -> c.str("typeid").isEmpty() || c.str("typeid").equals(s.getString("typeid"))).toList())));
        route("/signs/search_sport", c -> Records.page(liked(c, "sport", search(c, "sport", "name", c.str("name"))), c));
        route("/signs/like_sport", c -> like(c, "sport"));

        // body photos and checkup pictures, from the recorded days
        route("/signs/get_photo_history", c -> {
            boolean reports = "2".equals(c.str("type")); // type 1: body photos, 2: checkup reports
            List<JSONObject> out = new ArrayList<>();
            List<JSONObject> days = RecordRoutes.days(Records.owner(c));
            for (int i = days.size() - 1; i >= 0; i--) {
                JSONObject photo = days.get(i).getJSONObject(reports ? "disease" : "photo");
                JSONArray pics = photo == null ? null : photo.getJSONArray(reports ? "img" : "pic");
                if (pics != null && !pics.isEmpty()) {
                    out.add(obj("photo_day", days.get(i).getString("day"), "photos", pics,
                            "des", photo.getString(reports ? "physical" : "des")));
                }
            }
            return Records.page(out, c);
        });

        // steps, band data, blood-pressure monitor
        // the phone's count comes without a date: today's
        route("/signs/update_stepcount", c -> {
            JSONObject f = Records.fields(c);
            f.putIfAbsent("date", Records.today());
            return r.put("steps", Records.owner(c), f, "date");
        });
        route("/SignsExpand/update_step", c -> {
            // one day's steps as jsondata {signs_day, step, detail}: kept under its day
            JSONObject day = JSON.parseObject(c.str("jsondata"));
            JSONObject f = Records.fields(c);
            f.put("date", day == null ? "" : day.getString("signs_day"));
            return r.put("steps", Records.owner(c), f, "date");
        });
        route("/SignsExpand/update_sleep", c -> r.put("band_sleep", c, "date"));
        route("/SignsExpand/update_heartrate_bloodpressure", c -> {
            // one day {signs_day, heart_rate, blood_pressure} (UpdateHeartBloodTask), kept under its day
            JSONObject day = JSON.parseObject(c.str("jsondata"));
            if (day != null) r.put("band_heart", c.userId(), day, "signs_day");
            return new JSONObject();
        });
        route("/SignsExpand/get_banddata_history", c -> {
            List<JSONObject> out = new ArrayList<>();
            switch (c.str("type")) {
                case "2":
                    // each record is one day's jsondata as the band page uploads it
                    for (JSONObject h : r.list("band_heart", c.userId())) {
                        JSONObject rate = h.getJSONObject("heart_rate") == null ? new JSONObject() : h.getJSONObject("heart_rate");
                        out.add(obj("signs_day", RecordRoutes.str(h, "signs_day"), "min", rate.get("min"), "max", rate.get("max"),
                                "avg", rate.get("avg")));
                    }
                    return obj("heartrate", Records.page(out, c));
                case "3":
                    for (JSONObject s : r.list("band_sleep", c.userId())) {
                        out.add(obj("signs_day", s.getString("date"), "begin_time", s.get("begin_time"), "end_time", s.get("end_time"),
                                "sleep", s.get("sleep")));
                    }
                    return obj("sleep", Records.page(out, c));
                default:
                    // steps come as stepcount (update_stepcount) or inside one day's jsondata (update_step)
                    for (JSONObject s : r.list("steps", c.userId())) {
                        JSONObject day = s.containsKey("jsondata") ? JSON.parseObject(s.getString("jsondata")) : null;
                        out.add(obj("signs_day", s.getString("date"), "step", day == null ? s.get("stepcount") : day.get("step")));
                    }
                    return obj("stepcount", Records.page(out, c));
            }
        });
        route("/SignsExpand/bind_bloodpresser_tool", c -> r.put("bp_tool", c));
        route("/SignsExpand/unbind_bloodpresser_tool", c -> {
            for (JSONObject t : r.list("bp_tool", c.userId())) r.family("bp_tool").remove(t);
            return new JSONObject();
        });
        route("/SignsExpand/bind_bloodpresser_userb", c -> r.put("bp_userb", c));
        route("/SignsExpand/unbind_bloodpresser_userb", c -> {
            for (JSONObject t : r.list("bp_userb", c.userId())) r.family("bp_userb").remove(t);
            return new JSONObject();
        });
        route("/SignsExpand/get_bloodpresser_userb", c -> {
            List<JSONObject> b = r.list("bp_userb", c.userId());
            return b.isEmpty() ? obj("bind_userb", 0) : obj("bind_userb", 1, "username", b.get(0).get("username"),
                    "sex", b.get(0).get("sex"), "height", b.get(0).get("height"), "weight", b.get(0).get("weight"), "age", b.get(0).get("age"));
        });
        route("/SignsExpand/get_bloodpresser", c -> {
            // the monitor's readings for its user "a" or "b" (bp_reading: date, time, sbp, dbp, pulse_rate, user_type),
            // and for user a those entered by hand; days newest first, each day's readings in time order
            String user = c.str("user_type").isEmpty() ? "a" : c.str("user_type");
            List<JSONObject> readings = new ArrayList<>();
            for (JSONObject d : r.list("disease", c.userId())) {
                if (!"a".equals(user) || d.getIntValue("type") != 1) continue;
                JSONObject v = d.getJSONObject("values");
                readings.add(obj("date", d.getString("date"), "time", d.getString("time"), "sbp", v.get("high_value"),
                        "dbp", v.get("low_value"), "pulse_rate", v.get("pulse_rate")));
            }
            for (JSONObject m : r.list("bp_reading", c.userId())) if (user.equals(m.getString("user_type"))) readings.add(m);
            readings.sort((x, y) -> x.getString("date").equals(y.getString("date"))
                    ? RecordRoutes.str(x, "time").compareTo(RecordRoutes.str(y, "time")) : y.getString("date").compareTo(x.getString("date")));
            JSONArray days = new JSONArray();
            for (JSONObject d : readings) {
                if (!c.str("start_day").isEmpty() && d.getString("date").compareTo(c.str("start_day")) < 0) continue;
                JSONObject day = days.isEmpty() ? null : days.getJSONObject(days.size() - 1);
                if (day == null || !day.getString("day").equals(d.getString("date"))) {
                    day = obj("day", d.getString("date"), "day_item", new JSONArray());
                    days.add(day);
                }
                day.getJSONArray("day_item").add(obj("time", d.getString("time"), "sbp", d.get("sbp"), "dbp", d.get("dbp"),
                        "pulse_rate", d.get("pulse_rate")));
            }
            return days;
        });

        // body temperature and today's problems (JSON posts through LegacyJsonTransport)
        route("/SignsExpand/add_body_temperature", c -> r.add("temperature", c));
        route("/SignsExpand/get_body_temperature", c -> obj("body_temperature", arr(r.list("temperature", c))));
        route("/SignsExpand/delete_body_temperature", c -> r.delete("temperature", c, "id"));
        route("/signs/question_feedback", c -> {
            r.put("question_feedback", c, "day");
            return new JSONObject();
        });
        route("/signs/get_question_feedback", c -> {
            JSONObject today = r.latest("question_feedback", c, "day");
            return obj("question_feedback", RecordRoutes.str(today, "question_feedback"),
                    "question_feedback_enum", JSON.toJSONString(r.all("question_enum")));
        });

        // chronic diseases of the profile
        route("/tool/diseaselist", c -> obj("disease", arr(r.list("disease_kind", 0))));
        route("/tool/setmydisease1", c -> r.put("my_disease", c));

        // daily missions and their bookmarks; the home pages built from the user's records
        StubServer.Handler day = c -> missionDay(c);
        for (String p : new String[]{"/oip/day_missionv2", "/oip/day_missionv3", "/oip/day_missionv4", "/oip/week_mission"}) route(p, day);
        route("/oip/day_mission", c -> arr(missions(c)));
        route("/oip/month_mission", c -> obj("missions", arr(r.list("mission", c).stream()
                .filter(m -> RecordRoutes.str(m, "day").startsWith(c.str("month"))).toList()), "slide", new JSONArray(),
                "oip_start", "", "right_click", ""));
        route("/Oip/get_mission_bookmark", c -> Records.page(r.list("mission_bookmark", c.userId()), c));
        route("/Oip/del_mission_bookmark", c -> {
            // mid: the ids of the listed bookmarks, as a list ("[3, 5]")
            JSONArray ids = RecordRoutes.list(c.str("mid"));
            for (JSONObject b : r.list("mission_bookmark", c.userId())) {
                if (ids.contains(b.getIntValue("id"))) r.family("mission_bookmark").remove(b);
            }
            return new JSONObject();
        });
        route("/app/home_page", c -> {
            List<JSONObject> weights = RecordRoutes.weights(c.userId(), "weight");
            JSONObject today = RecordRoutes.day(c, false).getJSONObject("signs");
            return obj("top_tip", obj("title", "", "link", ""), "bmi_data", obj("rating", "", "bmi", CgmRoutes.bmi(c.user), "fat", ""),
                    "today_weight_s", RecordRoutes.str(today, "weight"), "today_piss_s", RecordRoutes.str(today, "piss"),
                    "weight_data", arr(weights.stream().map(w -> obj("day", w.get("day"), "weight", w.get("value"))).toList()),
                    "piss_data", arr(RecordRoutes.weights(c.userId(), "piss").stream().map(p -> obj("day", p.get("day"), "piss", RecordRoutes.number(p.get("value")))).toList()),
                    "menu_data", arr(r.list("home_menu", 0)), "home_page", new JSONObject());
        });
        route("/app/home_page_calorie", c -> {
            JSONObject d = RecordRoutes.dayView(RecordRoutes.day(c, false), Records.owner(c));
            int eaten = 0;
            double baodian = 0;
            for (String meal : new String[]{"breakfast", "lunch", "dinner", "other"}) {
                for (Object f : d.getJSONObject("eating").getJSONArray(meal)) {
                    eaten += RecordRoutes.number(((JSONObject) f).get("foodheat"));
                    baodian += ((JSONObject) f).getDoubleValue("baodian");
                }
            }
            int sport = 0;
            for (Object s : d.getJSONArray("sport")) sport += RecordRoutes.number(((JSONObject) s).get("sportcalorie"));
            JSONObject signs = d.getJSONObject("signs");
            return obj("last_weight", d.getString("last_weight"), "expert_comment", RecordRoutes.str(signs, "expert_comment"),
                    "expert_comment_audio", RecordRoutes.str(signs, "expert_comment_audio"), "plan_calorie", d.getIntValue("plan_calorie"),
                    "eatingcalorie", eaten, "sportcalorie", sport, "plan_baodian", d.getDoubleValue("plan_baodian"),
                    "eating_baodian", baodian, "sport_baodian", 0);
        });
        route("/Myservice/app_homepage", c -> {
            List<JSONObject> patients = CgmRoutes.patientsOf(c.userId());
            // the patients booked for today and tomorrow, the consultations asked of the doctor
            String tomorrow = java.time.LocalDate.parse(Records.today()).plusDays(1).toString();
            List<JSONObject> booked = r.list("reservation", c.userId());
            long consults = r.family("consult").stream().filter(v -> String.valueOf(c.userId()).equals(v.getString("doctor_userid"))).count();
            return obj("top_tip", obj("title", "", "link", ""), "realname", c.user.getString("realname"), "photo", c.user.getString("photo"),
                    "sc_name", RecordRoutes.str(c.user, "sc_name"), "department_name", RecordRoutes.str(c.user, "department_name"),
                    "qr_code", "", "patient_report_url", "", "patient_total", patients.size(),
                    "patient_today", booked.stream().filter(b -> Records.today().equals(b.getString("reservation_day"))).count(),
                    "patient_tomorrow", booked.stream().filter(b -> tomorrow.equals(b.getString("reservation_day"))).count(),
                    "doctor_consult_cnt", String.valueOf(consults), "patient_today_daystr", Records.today(),
                    "patient_tomorrow_daystr", tomorrow, "cms", new JSONObject(), "menu_data", new JSONArray(), "home_page", new JSONObject());
        });
        route("/Myservice/get_tool_menu", c -> arr(r.list("tool_menu", 0)));
        route("/app/get_msg_banner", c -> arr(r.list("banner", 0)));
        route("/app/get_app", c -> arr(r.list("app_download", 0)));
        route("/app/my_navigation2", c -> obj("url", "", "show_weight_chart", RecordRoutes.weights(c.userId(), "weight").isEmpty() ? 0 : 1));
        route("/user/discover_menu", c -> arr(r.list("discover_menu", 0)));
        route("/Support/homepage", c -> obj("banner", arr(r.list("support_banner", 0)), "infos", arr(r.list("support_info", 0)),
                "items", arr(r.list("support_item", 0))));
        route("/app/my_service", c -> obj("message_board", new JSONArray(), "my_group_arr", obj("groups", new JSONArray(), "more", ""),
                "my_service_center", new JSONArray(), "my_testing", obj("testings", new JSONArray(), "more", ""),
                "my_activity", obj("activitys", new JSONArray(), "more", ""), "my_goods", obj("goods", new JSONArray(), "shop", ""),
                "my_order", new JSONArray(), "online_dietician_userid", c.user.getIntValue("dietitian_userid")));
        route("/myservice/center", c -> arr(r.list("service_center", 0)));
        StubServer.Handler navigation = c -> {
            List<JSONObject> customers = CgmRoutes.patientsOf(c.userId());
            return obj("news", new JSONArray(), "experts", new JSONArray(), "integral", obj("integral_url", ""),
                    "assistant", obj("title", "", "assistant_user_total", 0, "assistant_user", new JSONArray()),
                    "menu_list", new JSONArray(), "customer", obj("title", "", "customer_total", customers.size(),
                            "promo_num", c.user.getString("user_no"), "customer_list", arr(customers.stream().map(Accounts::profile).toList())),
                    "myinfo_dyn_menu", arr(r.all("mine_menu")));
        };
        route("/user/my_navigation", navigation);
        route("/user/my_navigation1", navigation);

        // the document library (articles are the operator's; tags the user picks are kept)
        route("/cms/tag_list", c -> tags(c));
        route("/cms/tag_list_2", c -> {
            JSONObject mine = r.latest("my_cms_tag", c);
            return obj("my_tag_list", RecordRoutes.list(RecordRoutes.str(mine, "my_tag_list")), "tag_list", tags(c));
        });
        route("/cms/set_mytag", c -> r.put("my_cms_tag", c));
        // tag 0 (or none) is every tag; a title (the library's search) keeps the articles whose title holds it
        route("/cms/content_list_new", c -> obj("content_list", Records.page(r.list("cms_content", 0).stream()
                .filter(x -> c.str("tag_id").isEmpty() || c.str("tag_id").equals("0") || c.str("tag_id").equals(x.getString("tag_id")))
                .filter(x -> RecordRoutes.str(x, "title").contains(c.str("title"))).toList(), c),
                "focus_list", arr(r.list("cms_focus", 0))));

        // nearby: positions the users reported
        route("/lbs/setll", c -> r.put("location", c));
        route("/lbs/delll", c -> {
            for (JSONObject l : r.list("location", c.userId())) r.family("location").remove(l);
            return new JSONObject();
        });
        route("/lbs/nearuser", c -> {
            List<JSONObject> near = new ArrayList<>();
            for (JSONObject l : r.family("location")) {
                JSONObject u = Accounts.get().byId(l.getIntValue("userid"));
                if (u == null || u.getIntValue("userid") == c.userId()) continue;
                if (!c.str("role_id").isEmpty() && !c.str("role_id").equals(u.getString("role_id"))) continue;
                JSONObject v = Accounts.profile(u);
                // a doctor's row reads title, hospital, department, state and online: its profile's professional_title,
                // sc_name, department_name, no labels where it holds none, and whether it is on duty (its work state)
                v.putIfAbsent("title", RecordRoutes.str(u, "professional_title"));
                v.putIfAbsent("hospital", RecordRoutes.str(u, "sc_name"));
                v.putIfAbsent("department", RecordRoutes.str(u, "department_name"));
                v.putIfAbsent("state", "");
                List<JSONObject> duty = r.list("doctor_state", u.getIntValue("userid"));
                v.putIfAbsent("online", duty.isEmpty() ? 0 : duty.get(0).getIntValue("online"));
                v.put("distance", distance(c, l));
                near.add(v);
            }
            near.sort((a, b) -> Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance")));
            return c.params.containsKey("dis") ? arr(near) : obj("online_cnt", near.size(), "userlist", Records.page(near, c));
        });
        route("/lbs/nearhospital", c -> Records.page(r.list("hospital", 0), c));
        route("/lbs/get_hospital_doctor", c -> obj("userlist", Records.page(r.list("hospital_doctor", 0).stream()
                .filter(x -> c.str("serviceid").equals(x.getString("serviceid"))).toList(), c)));
        route("/lbs/citylist", c -> arr(r.list("city", 0)));
        route("/user/bindhospital", c -> r.put("bound_hospital", c));

        // success cases (before/after pictures)
        route("/Userthincase/add_thincase", c -> r.add("thincase", c));
        route("/Userthincase/get_thincase", c -> Records.page(r.list("thincase", c.userId()), c));
        route("/Userthincase/del_thincase", c -> r.delete("thincase", c, "id"));

        // reminder templates (operator's), consultation (doctors' prices, visits, comments)
        route("/diarytemp/get_temp_type", c -> obj("diary_temp_type", arr(r.list("temp_type", 0))));
        route("/diarytemp/get_temp_list", c -> obj("diary_temp_list", arr(r.list("temp", 0).stream()
                .filter(t -> c.str("type_id").equals(t.getString("type_id"))).map(t -> {
                    JSONObject o = new JSONObject(true);
                    o.putAll(t);
                    o.put("event_count", tempEvents(t.getString("id")).size());
                    return o;
                }).toList())));
        route("/diarytemp/get_temp_event", c -> obj("event_list", arr(tempEvents(c.str("temp_id")))));
        route("/Oipconsult/set_doctor_consult_price", c -> r.put("consult_price", c));
        route("/Oipconsult/get_doctor_consult_price", c -> {
            int doctor = c.params.getIntValue("doctor_id");
            // the doctor's price over the operator's consultation (owner 0: its name, description and usual price)
            JSONObject p = new JSONObject();
            r.list("consult_price", 0).stream().findFirst().ifPresent(p::putAll);
            r.list("consult_price", doctor).stream().findFirst().ifPresent(p::putAll);
            JSONObject state = r.list("consult_state", doctor).stream().findFirst().orElse(new JSONObject());
            return obj("consult_state", state.getIntValue("state"), "goods_name", RecordRoutes.str(p, "goods_name"),
                    "money", RecordRoutes.str(p, "message_price"), "describe", RecordRoutes.str(p, "describe"));
        });
        route("/Oipconsult/set_doctor_state", c -> r.put("consult_state", c).getIntValue("state"));
        route("/Oipconsult/make_visit_info", c -> {
            JSONObject v = r.add("consult", c.userId(), Records.fields(c));
            return obj("consult_id", v.getIntValue("id"),
                    "paysure_url", StubServer.baseUrl() + "oipconsult/pay?consult_id=" + v.getIntValue("id"));
        });
        route("/Oipconsult/patient_visit_history", c -> {
            List<JSONObject> visits = r.list("consult", c.userId());
            return obj("doctor_consult", Records.page(visits, c), "dot", arr(visits.stream().map(v -> v.getIntValue("state"))
                    .filter(s -> s == 1 || s == 2).distinct().toList()));
        });
        route("/Oipconsult/doctor_progressing_order", c -> obj("doctor", doctor(c.params.getIntValue("doctor_id")),
                "patients", Records.page(r.family("consult").stream()
                        .filter(v -> c.str("doctor_id").equals(v.getString("doctor_userid"))).toList(), c)));
        route("/Oipconsult/make_doctor_comment", c -> r.add("consult_comment", c.userId(), Records.fields(c)));
        route("/Oipconsult/doctor_comment", c -> obj("comment", arr(r.family("consult_comment").stream()
                .filter(v -> c.str("doctor_userid").equals(v.getString("doctor_userid"))).toList())));
        route("/Oipconsult/get_tag", c -> obj("taglist", arr(r.list("consult_tag", 0)),
                "doctor", doctor(c.params.getIntValue("doctor_userid"))));
        route("/Oipconsult/doctor_card", c -> obj("doctor", doctorProfile(c.params.getIntValue("doctor_userid"))));
        route("/Oipconsult/recommend_doctor", c -> obj("doctors", arr(Accounts.get().all().stream().filter(u -> u.getIntValue("role_id") == 5)
                .map(CatalogueRoutes::doctorCard).toList())));
        route("/Oipconsult/all_doctor", c -> obj("doctors", Records.page(Accounts.get().all().stream().filter(u -> u.getIntValue("role_id") == 5
                && u.getString("realname").contains(c.str("doctor_name"))).map(CatalogueRoutes::doctorCard).toList(), c)));
        route("/Oipconsult/free_oip_cnt", c -> obj("free_cnt", 0));

        // nutrients of an amount of a catalogue food (the AI card's analysis): the catalogue gives them per one of its
        // unit (as the food's detail reads them), its foodheat per 100
        route("cgm/ai/aiAnalysisFood", c -> {
            JSONObject food = r.list("food", 0).stream().filter(f -> c.str("foodName").equals(f.getString("foodname")))
                    .findFirst().orElseThrow(() -> new Refusal(2, "未找到该食物"));
            double amount = c.params.getDoubleValue("foodWeight");
            return obj("foodName", c.str("foodName"), "foodWeight", c.params.getIntValue("foodWeight"),
                    "foodUnit", c.str("foodUnit").isEmpty() ? "g" : c.str("foodUnit"),
                    "foodEnergy", (int) Math.round(food.getDoubleValue("foodheat") * amount / 100),
                    "carbohydrate", food.getDoubleValue("carbohydrate") * amount, "fat", food.getDoubleValue("fat") * amount,
                    "protein", food.getDoubleValue("protein") * amount);
        });

        // small calls
        route("/order/get_order_list", c -> {
            List<JSONObject> orders = r.list("order", c);
            int total = 0;
            for (JSONObject o : orders) total += o.getIntValue("saleTotal");
            return obj("total", total, "orderList", Records.page(orders, c));
        });
        route("/friend/sysgroup", c -> arr(r.list("sys_group", 0)));
        route("/user/setprivacy", c -> r.put("privacy", c));
        StubServer.open("/user/openid_login", c -> {
            throw new Refusal(2, "该第三方账号未绑定手机号，请先注册");
        });
        route("/user/getprivacy", c -> r.latest("privacy", c));
        route("/user/imonoff", c -> {
            // in a group, a member the group muted (room/set_forbid) may not send
            JSONObject g = r.find("group", c.params.getIntValue("groupId"));
            if (g == null || g.getJSONArray("members") == null) return obj("canSendMessage", 1);
            boolean muted = g.getJSONArray("members").stream()
                    .anyMatch(m -> ((JSONObject) m).getIntValue("userid") == c.userId() && ((JSONObject) m).getIntValue("forbid") > 0);
            return obj("canSendMessage", muted ? 0 : 1);
        });
        route("/app/sendmsg", c -> r.add("sms_request", c));
        route("/Clink/callout", c -> r.add("callout", c));
        route("/openai/sendmsgtogroup", c -> r.add("ai_message", c));
    }

    /** Marks catalogue entries the caller likes ("like": 1) and returns them. */
    private static List<JSONObject> liked(Call c, String kind, List<JSONObject> items) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject i : items) {
            JSONObject v = new JSONObject(true);
            v.putAll(i);
            v.put("like", likes(c.userId(), kind, i.getIntValue("id")) ? 1 : 0);
            out.add(v);
        }
        return out;
    }

    private static boolean likes(int user, String kind, int id) {
        for (JSONObject l : Records.get().list(kind + "_like", user)) if (l.getIntValue("id_liked") == id && l.getIntValue("like") == 1) return true;
        return false;
    }

    private static Object like(Call c, String kind) {
        Records.get().put(kind + "_like", c.userId(), obj("id_liked", c.params.getIntValue("id"), "like", c.params.getIntValue("like")),
                "id_liked");
        return new JSONObject();
    }

    private static List<JSONObject> search(Call c, String family, String nameKey, String q) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : Records.get().family(family)) {
            boolean visible = f.getIntValue("userid") == 0 || f.getIntValue("userid") == c.userId();
            if (visible && !q.isEmpty() && RecordRoutes.str(f, nameKey).contains(q)) out.add(f);
        }
        return out;
    }

    private static List<JSONObject> missions(Call c) {
        String day = c.str("day").isEmpty() ? Records.today() : c.str("day");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : Records.get().list("mission", c)) if (RecordRoutes.str(m, "day").isEmpty() || day.equals(m.getString("day"))) out.add(m);
        return out;
    }

    private static JSONObject missionDay(Call c) {
        Records r = Records.get();
        JSONObject dietitian = Accounts.get().byId(c.user.getIntValue("dietitian_userid"));
        // the user's dietitian and contact (empty values where the user has none)
        JSONObject held = dietitian == null ? new JSONObject() : dietitian;
        List<JSONObject> replies = r.list("diary_reply", c.userId());
        String dietitianId = dietitian == null ? "" : String.valueOf(held.getIntValue("userid"));
        JSONObject dittitian = obj("userid", dietitianId, "avatar", RecordRoutes.str(held, "photo"),
                "replay", replies.isEmpty() ? "" : RecordRoutes.str(replies.get(0), "content"),
                "time", replies.isEmpty() ? "" : replies.get(0).getString("add_time"),
                "contacts", obj("title", RecordRoutes.str(held, "realname"), "userid", dietitianId, "role_id", held.getIntValue("role_id")));
        // the operator's articles as the health-info rows read them: icon (the article's image) and its reads
        List<JSONObject> articles = new ArrayList<>();
        for (JSONObject a : r.list("cms_content", 0)) {
            JSONObject row = new JSONObject(true);
            row.putAll(a);
            row.put("icon", RecordRoutes.str(a, "img"));
            row.put("read_total", String.valueOf(StubServer.reads(RecordRoutes.str(a, "url"))));
            articles.add(row);
        }
        List<JSONObject> weights = RecordRoutes.weights(c.userId(), "weight");
        JSONObject phase = RecordRoutes.phase(c.userId());
        String goal = phase.getString("goal_weight") == null ? "0" : phase.getString("goal_weight");
        List<JSONObject> open = new ArrayList<>();
        for (JSONObject m : r.family("circle")) if ("1".equals(m.getString("open"))) open.add(0, m);
        // the plan a dietitian set for the user's phase (its name, state and page; empty before one is set)
        return obj("plan", obj("plan_calorie", phase.getIntValue("plan_calorie"), "plan_name", RecordRoutes.str(phase, "plan_name"),
                        "state", RecordRoutes.str(phase, "state"), "url", RecordRoutes.str(phase, "url")),
                // numbers, as the home reads them (0 until the user weighs or sets a goal; the next target is the goal)
                "weight_info", obj("init_weight", weights.isEmpty() ? "0" : weights.get(0).getString("value"),
                        "current_weight", weights.isEmpty() ? "0" : weights.get(weights.size() - 1).getString("value"),
                        "goal_weight", goal, "next_weight", goal),
                "mission", arr(missions(c)), "pg_mission", new JSONArray(), "tools", obj("menu_data", arr(r.list("tool_menu", 0))),
                "cms", obj("list", arr(articles), "more", obj("subpage", new JSONObject())),
                // the user's service centre (no title: none, the home hides it)
                "service_center", obj("title", "", "area_address", "", "phone", "", "work_time", "", "img", ""), "service_more", "", "mission_title", "", "diary_flag",
                RecordRoutes.days(c.userId()).stream().anyMatch(d -> Records.today().equals(d.getString("day"))) ? 1 : 0,
                "dittitian", dittitian, "circle_recommend", obj("title", "", "content", arr(open.subList(0, Math.min(3, open.size())))),
                "missions", arr(missions(c)), "user_menu", obj("menu_data", new JSONArray()), "slide", new JSONArray());
    }

    private static JSONArray tags(Call c) {
        Records r = Records.get();
        JSONArray out = new JSONArray();
        for (JSONObject t : r.list("cms_tag", 0)) {
            // all_id=1 asks for the tags of every parent
            if (c.str("all_id").equals("1") || c.str("parent_tag_id").isEmpty() || c.str("parent_tag_id").equals(t.getString("parent_tag_id"))) out.add(t);
        }
        return out;
    }

    private static double distance(Call c, JSONObject l) {
        double dLat = c.params.getDoubleValue("lat") - l.getDoubleValue("lat");
        double dLon = c.params.getDoubleValue("lon") - l.getDoubleValue("lon");
        return Math.sqrt(dLat * dLat + dLon * dLon) * 111_000;
    }

    /** A template's events (an operator's, seeded with its temp_id). */
    private static List<JSONObject> tempEvents(String tempId) {
        return Records.get().list("temp_event", 0).stream().filter(e -> String.valueOf(tempId).equals(e.getString("temp_id"))).toList();
    }

    /** A doctor's card as the consultation screens read it. */
    /** A doctor as the consultation lists show one: the profile, its priced consultation, good ratings and consultations served. */
    private static JSONObject doctorCard(JSONObject u) {
        JSONObject d = Accounts.profile(u);
        String id = d.getString("userid");
        for (String k : new String[]{"photo", "realname", "department_name", "sc_name", "speciality"}) d.put(k, RecordRoutes.str(d, k));
        JSONArray goods = new JSONArray();
        for (JSONObject p : Records.get().list("consult_price", d.getIntValue("userid"))) {
            goods.add(obj("goods_name", RecordRoutes.str(p, "goods_name"), "after_discount", RecordRoutes.str(p, "message_price")));
        }
        d.put("goods", goods);
        List<JSONObject> rated = comments(d.getIntValue("userid"));
        long good = rated.stream().filter(v -> v.getIntValue("star") >= 4).count();
        d.put("good_rate", rated.isEmpty() ? "" : good * 100 / rated.size() + "%");
        d.put("service_amount", String.valueOf(Records.get().family("consult").stream().filter(v -> id.equals(v.getString("doctor_userid"))).count()));
        return d;
    }

    /**
     * A doctor's profile page: the card, its title and introduction, its priced consultation and state, the replies it
     * gave, the pictures of its circle posts and the patients' ratings (the consultations' comments).
     */
    private static JSONObject doctorProfile(int userId) {
        JSONObject u = Accounts.get().byId(userId);
        if (u == null) throw new Refusal(2, "医生不存在");
        Records r = Records.get();
        JSONObject d = doctorCard(u);
        for (String k : new String[]{"professional_title", "pmsg"}) d.put(k, RecordRoutes.str(d, k));
        JSONObject price = r.list("consult_price", userId).stream().findFirst().orElse(null);
        d.put("consult_type", price == null ? "1" : "2");
        d.put("consult_price", price == null ? "" : RecordRoutes.str(price, "message_price"));
        d.put("consult_msg", price == null ? "" : RecordRoutes.str(price, "describe"));
        d.put("consult_state", String.valueOf(r.list("consult_state", userId).stream().findFirst().orElse(new JSONObject()).getIntValue("state")));
        d.put("consult_remain_num", 0);
        List<JSONObject> asked = r.family("consult").stream().filter(v -> String.valueOf(userId).equals(v.getString("doctor_userid"))).toList();
        long answered = asked.stream().filter(v -> v.getIntValue("state") == 2).count();
        d.put("reply_rate", asked.isEmpty() ? "" : answered * 100 / asked.size() + "%");
        JSONArray pictures = new JSONArray();
        for (JSONObject m : r.list("circle", userId)) {
            JSONObject content = m.getJSONObject("content");
            JSONObject message = content == null ? null : content.getJSONObject("message");
            if (message != null && message.getJSONArray("img") != null) {
                for (Object img : message.getJSONArray("img")) if (pictures.size() < 3) pictures.add(obj("img", String.valueOf(img)));
            }
        }
        d.put("health_img", pictures);
        JSONArray ratings = new JSONArray();
        for (JSONObject v : comments(userId)) {
            JSONObject from = Accounts.get().byId(v.getIntValue("userid"));
            ratings.add(obj("photo", from == null ? "" : RecordRoutes.str(from, "photo"), "realname", from == null
                    || "1".equals(v.getString("anonymous")) ? "匿名" : RecordRoutes.str(from, "realname"), "grade", v.getIntValue("star"),
                    "comment", RecordRoutes.str(v, "comment"), "create_time", String.valueOf(java.sql.Timestamp.valueOf(v.getString("add_time")).getTime() / 1000)));
        }
        d.put("user_evaluate", obj("evaluate_num", String.valueOf(ratings.size()), "evaluate_detail", ratings));
        return d;
    }

    /** The comments on a doctor's consultations (each names its consultation, whose doctor it rates). */
    private static List<JSONObject> comments(int doctor) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : Records.get().family("consult_comment")) {
            JSONObject consult = Records.get().find("consult", v.getIntValue("consult_id"));
            String rated = consult != null ? consult.getString("doctor_userid") : v.getString("doctor_userid");
            if (String.valueOf(doctor).equals(rated)) out.add(0, v);
        }
        return out;
    }

    private static JSONObject doctor(int userId) {
        JSONObject d = Accounts.get().byId(userId);
        if (d == null) throw new Refusal(2, "医生不存在");
        return Accounts.profile(d);
    }

}
