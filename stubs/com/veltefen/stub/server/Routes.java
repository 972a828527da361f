/*
 * Stand-in for the app's own server: the endpoint table (paths as the app's tasks, transports and callers send
 * them) for accounts, the start path and uploads; the record families are in RecordRoutes, SocialRoutes and
 * CgmRoutes.
 */
package com.veltefen.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer.Call;
import com.veltefen.stub.server.StubServer.Refusal;

import java.util.List;

import static com.veltefen.stub.server.StubServer.open;
import static com.veltefen.stub.server.StubServer.route;

final class Routes {

    /** The chat SDK application this server's users sign in to (the app takes it from getUserSig). */
    static final int IM_APP_ID = 1;

    private Routes() {
    }

    static void install() {
        Accounts a = Accounts.get();
        Records r = Records.get();

        // accounts
        open("/user/sendcode", a::sendCode);
        open("/user/user_exist", a::userExist);
        open("/user/check_code", a::checkCode);
        open("/user/reg", a::register);
        open("/user/login", a::login);
        open("/user/resetpwd", a::resetPassword);
        open("/user/check_promo", a::checkPromo);
        open("/user/logout", a::logout);
        route("/user/update_pwd", a::changePassword);
        route("/user/set_pwd", a::setPassword);
        route("/user/userinfo", a::userInfo);
        route("/user/updateinfo", a::updateInfo);
        route("/user/updateinfo1", a::updateInfo1);
        route("/user/bindphone", a::bindPhone);
        route("/user/unbindphone", a::unbindPhone);
        route("/user/bindemail", c -> {
            c.user.put("email", c.str("email"));
            return new JSONObject();
        });
        route("cgm/tencentIm/getUserSig", c -> {
            JSONObject sig = new JSONObject();
            sig.put("appId", IM_APP_ID);
            sig.put("userId", String.valueOf(c.userId()));
            sig.put("userSig", "sig-" + c.userId() + "-" + Integer.toHexString(c.token.hashCode()));
            return sig;
        });

        // start path: splash and cover images, app menus, the update check, crash logs (what an operator or a
        // test put under the family; nothing until then)
        open("/app/get_cover3", c -> r.latestOf("app_cover3"));
        open("/app/get_cover2", c -> r.latestOf("app_cover2"));
        open("/app/app_upgrade", c -> {
            JSONObject release = r.latestOf("release");
            JSONObject out = new JSONObject(true);
            out.put("version_code", release.getIntValue("version_code"));
            out.put("down_url", release.getString("down_url") == null ? "" : release.getString("down_url"));
            out.put("update_info", release.getString("update_info") == null ? "" : release.getString("update_info"));
            return out;
        });
        route("/app/s_log", c -> {
            JSONObject log = r.add("crash_log", c);
            if (c.file != null) log.put("url", StubServer.keepFile(c.file, c.fileName));
            return new JSONObject();
        });
        route("/app/menu", c -> {
            JSONObject menu = new JSONObject(true);
            menu.put("found", menu(r.all("menu_found")));
            menu.put("my", menu(r.all("menu_my")));
            JSONObject out = new JSONObject();
            out.put("menu", menu);
            return out;
        });
        route("/user/myinfo_dyn_menu", c -> {
            JSONObject myMenu = new JSONObject();
            myMenu.put("menu_data", forCaller(r.all("mine_menu"), c));
            JSONObject out = new JSONObject();
            out.put("my_menu", myMenu);
            return out;
        });

        // uploads: the file is kept and served back under its URL
        StubServer.Handler upload = c -> {
            if (c.file == null) throw new Refusal(2, "没有文件");
            JSONObject out = new JSONObject(true);
            String url = StubServer.keepFile(c.file, c.fileName);
            out.put("url", url);
            out.put("th_url", url);
            out.put("filesize", c.file.length);
            r.add("file", c).putAll(out);
            return out;
        };
        route("/file/upload", upload);
        route("/file/uploadfile", upload);
        route("/file/upload_head", upload);

        RecordRoutes.install();
        MineRoutes.install();
        StaffRoutes.install();
        CatalogueRoutes.install();
        SocialRoutes.install();
        CgmRoutes.install();
        DoctorRoutes.install();
        DeviceRoutes.install();
    }

    private static JSONObject menu(List<JSONObject> items) {
        JSONObject m = new JSONObject();
        m.put("menu_list", arr(items));
        m.put("tip", items.stream().anyMatch(i -> i.getIntValue("tip") == 1) ? 1 : 0);
        return m;
    }

    /**
     * An operator's menu rows as the caller gets them: those for the caller's role (a row's "roles" lists them;
     * without, everyone's), with "$userid" standing for the caller and "$today" for the day.
     */
    static JSONArray forCaller(List<JSONObject> rows, Call c) {
        JSONArray out = new JSONArray();
        for (JSONObject m : rows) {
            if (m.getJSONArray("roles") != null && !m.getJSONArray("roles").contains(c.user.getIntValue("role_id"))) continue;
            out.add(com.alibaba.fastjson.JSON.parse(m.toJSONString().replace("$userid", String.valueOf(c.userId()))
                    .replace("$today", Records.today())));
        }
        return out;
    }

    /** The caller's profile as other users' records embed it (name and photo). */
    static void embedUser(JSONObject into, int userId) {
        JSONObject u = Accounts.get().byId(userId);
        if (u == null) return;
        into.put("realname", u.getString("realname"));
        into.put("nickname", u.getString("nickname"));
        into.put("photo", u.getString("photo"));
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONArray arr(List<?> list) {
        JSONArray a = new JSONArray();
        a.addAll(list);
        return a;
    }

    static JSONObject listOf(String key, List<JSONObject> list, Call c) {
        return obj(key, Records.page(list, c), "total", list.size());
    }
}
