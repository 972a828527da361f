/*
 * Stand-in for the app's own server: one HTTP server on 127.0.0.1 (an ephemeral port) that answers the
 * legacy API (form posts, {code, obj, errmsg}; code 1 = token expired), the CGM API (JSON, {code, obj/data, msg};
 * 401 = token expired; cgm/appRemind/list {code:200, rows}), uploads, and plain HTML pages for the web views.
 * start() sets the system properties "xuser.server" (its base URL, read by ApiConfig and the other base URLs)
 * and "xuser.server.key" (its RSA public key, used where the app encrypts a password or account for the server);
 * "xuser.server.log" lists the parts of the paths whose requests it prints.
 * State lives in memory (Accounts, Records); its threads are daemons, so it ends with the JVM.
 */
package com.veltefen.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {

    public static final String PROPERTY = "xuser.server";
    public static final String KEY_PROPERTY = "xuser.server.key";

    /** One request as a handler sees it: its path, its fields (query, form or JSON body), the caller. */
    public static final class Call {
        public final String path;
        public final JSONObject params;
        public final String token;
        public byte[] file;
        public String fileName;
        /** The caller's account (null on open routes without a valid token). */
        public JSONObject user;

        Call(String path, JSONObject params, String token) {
            this.path = path;
            this.params = params;
            this.token = token;
        }

        public String str(String key) {
            String v = params.getString(key);
            return v == null ? "" : v;
        }

        public int userId() {
            return user == null ? 0 : user.getIntValue("userid");
        }
    }

    /** An error answer: the code and message go into the envelope the caller reads. */
    public static final class Refusal extends RuntimeException {
        final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Handler {
        Object answer(Call call);
    }

    private static final class Route {
        final Handler handler;
        final boolean open;

        Route(Handler handler, boolean open) {
            this.handler = handler;
            this.open = open;
        }
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final AtomicInteger FILE_IDS = new AtomicInteger();
    private static final Map<String, String> PAGES = new HashMap<>();
    private static final String[] COMMON_FIELDS = {"os_type", "os_ver", "phone_type", "appver", "token", "channel_num",
            "deviceid", "pid", "tsktime", "app", "ost", "osname"};

    private static volatile String baseUrl;

    static {
        PAGES.put("tool/privacy", "隐私政策|本页说明应用如何收集、使用和保护您的个人信息。");
        PAGES.put("tool/vip", "用户服务协议|本页是应用的用户服务协议。");
        PAGES.put("tool/novip", "用户服务协议|本页是应用的用户服务协议。");
        PAGES.put("tool/doctor", "医生须知|本页是医生使用本应用的重要须知。");
        PAGES.put("app/about", "关于我们|本页介绍应用的版本与服务。");
        PAGES.put("serv/intervention", "干预记录|本页列出医生和营养师为这位用户做的干预。");
    }

    private StubServer() {
    }

    /**
     * Starts the server once per JVM (class loader) and points the app at it: sets "xuser.server" to its base URL
     * and "xuser.server.key" to its public key. Returns the base URL, e.g. http://127.0.0.1:40123/.
     */
    public static synchronized String start() {
        if (baseUrl != null) return baseUrl;
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StubServer::exchange);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            Routes.install();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
        System.setProperty(PROPERTY, baseUrl);
        System.setProperty(KEY_PROPERTY, Accounts.get().publicKey());
        System.out.println("stub server: " + baseUrl);
        return baseUrl;
    }

    public static String baseUrl() {
        return baseUrl;
    }

    /** A route that needs a valid token. */
    static void route(String path, Handler handler) {
        ROUTES.put(key(path), new Route(handler, false));
    }

    /** A route open to callers without a session (login, registration, start-up lookups). */
    static void open(String path, Handler handler) {
        ROUTES.put(key(path), new Route(handler, true));
    }

    private static String key(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "").toLowerCase(Locale.ROOT);
    }

    /** How many times the page at a URL of this server was served. */
    static int reads(String url) {
        String path = key(url.startsWith(baseUrl) ? url.substring(baseUrl.length()) : url);
        return (int) Records.get().family("page_read").stream().filter(p -> path.equals(p.getString("path"))).count();
    }

    static boolean isCgm(String path) {
        String k = key(path);
        return k.startsWith("cgm/") || k.startsWith("pay/");
    }

    /** Fields that every legacy form carries (device, version, token); records leave them out. */
    static boolean isCommonField(String name) {
        for (String f : COMMON_FIELDS) if (f.equals(name)) return true;
        return false;
    }

    /** Keeps an uploaded file and returns the URL it is served under. */
    static String keepFile(byte[] data, String name) {
        String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
        String id = "f" + FILE_IDS.incrementAndGet() + ext;
        FILES.put(id, data);
        return baseUrl + "files/" + id;
    }

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            String path = key(ex.getRequestURI().getPath());
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("files/") && FILES.containsKey(path.substring(6))) {
                send(ex, 200, "application/octet-stream", FILES.get(path.substring(6)));
                return;
            }
            Route route = ROUTES.get(path);
            if (route == null) {
                if ("GET".equals(ex.getRequestMethod())) {
                    // each page served counts as one read of it (the health-info rows show their articles' reads)
                    Records.get().add("page_read", 0, new JSONObject(Map.<String, Object>of("path", path)));
                    send(ex, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 404, "application/json", envelope(path, 404, "no such endpoint: /" + path, null));
                }
                return;
            }
            JSONObject params = new JSONObject(true);
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Call call;
            if (type != null && type.startsWith("multipart/")) {
                call = multipart(path, type, body, params, ex);
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) params.putAll(JSON.parseObject(text));
                else parseForm(text, params);
                call = new Call(path, params, token(ex, params));
            }
            call.user = Accounts.get().session(call.token);
            // -Dxuser.server.log=part,...: each request whose path holds one of the parts is printed
            for (String part : System.getProperty("xuser.server.log", "").split(",")) {
                if (!part.isEmpty() && path.contains(part.toLowerCase(Locale.ROOT))) {
                    System.out.println("== server: /" + path + " " + call.params);
                }
            }
            if (call.user == null && !route.open) {
                int code = isCgm(path) ? 401 : 1;
                send(ex, 200, "application/json", envelope(path, code, "登录已过期，请重新登录", null));
                return;
            }
            Object payload;
            try {
                payload = route.handler.answer(call);
            } catch (Refusal r) {
                send(ex, 200, "application/json", envelope(path, r.code, r.getMessage(), null));
                return;
            } catch (com.alibaba.fastjson.JSONException | ClassCastException | NumberFormatException e) {
                send(ex, 200, "application/json", envelope(path, 2, "参数格式错误", null));
                return;
            }
            send(ex, 200, "application/json", envelope(path, 0, "", payload));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", envelope("", 500, String.valueOf(e.getMessage()), null));
        }
    }

    private static String token(HttpExchange ex, JSONObject params) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header != null && !header.isEmpty()) return header.replaceFirst("^Bearer ", "");
        return params.getString("token");
    }

    private static byte[] envelope(String path, int code, String message, Object payload) {
        JSONObject out = new JSONObject(true);
        if ("cgm/appremind/list".equals(path)) {
            out.put("code", code == 0 ? 200 : code);
            out.put("rows", payload);
            out.put("msg", message);
        } else if (isCgm(path)) {
            out.put("code", code);
            out.put("msg", message);
            // The app's CGM callers read "obj" (CgmJsonTransport parses with the LEGACY spec); NetResponseSpec.CGM
            // names "data".
            out.put("obj", payload);
            out.put("data", payload);
        } else {
            out.put("code", code);
            out.put("obj", payload);
            out.put("errmsg", message);
        }
        // no {"$ref":...} for the payload that stands under both keys: a client that re-serialises the parsed answer
        // (CgmJsonHelper.fullRootToOrgJson) would keep the reference and lose the payload
        return JSON.toJSONString(out, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue,
                com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
    }

    private static String page(String path) {
        String entry = PAGES.get(path);
        if (entry == null) {
            String name = path.isEmpty() ? "首页" : path.substring(path.lastIndexOf('/') + 1);
            entry = name + "|本页是应用内网页 /" + path + "。";
        }
        String[] parts = entry.split("\\|", 2);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + parts[0] + "</title></head><body><h1>"
                + parts[0] + "</h1><p>" + parts[1] + "</p></body></html>";
    }

    private static void parseForm(String text, JSONObject into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    /** URL-decodes a form value; the app's older tasks send some values unencoded, which stay as they are. */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static Call multipart(String path, String type, byte[] body, JSONObject params, HttpExchange ex) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        Call call = null;
        byte[] file = null;
        String fileName = null;
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher filename = java.util.regex.Pattern.compile("filename=\"?([^\";\r\n]*)").matcher(head); // quoted or a bare token
            if (filename.find()) {
                fileName = filename.group(1);
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name.find()) {
                params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        call = new Call(path, params, token(ex, params));
        call.file = file;
        call.fileName = fileName;
        return call;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- controls that tests use ----

    /** The verification code last sent to the account ("the SMS"), or null. */
    public static String sentCode(String account) {
        return Accounts.get().sentCode(account);
    }

    /** Lets every token issued so far expire now, so the next call that sends one is refused as expired. */
    public static void expireTokens() {
        Accounts.get().expireAll();
    }

    /**
     * Puts a record that no job writes (an operator's content: a release, a cover image, menu entries, catalogue
     * items) under a family, owned by userId (0: everyone's).
     */
    public static JSONObject seed(String family, int userId, JSONObject fields) {
        return Records.get().add(family, userId, fields);
    }

    /**
     * Puts an operator's content on the server, as a start run has it: the families of the data file
     * (stubs/com/veltefen/stub/server/operator.json) as records of everyone's (owner 0), its "accounts" (the service
     * account) under their own ids; "$server/" in a value stands for the server's base URL. Tests seed their own.
     */
    public static void loadOperatorContent() {
        for (Map.Entry<String, Object> family : operatorContent().entrySet()) {
            if (family.getKey().startsWith("_")) continue;
            for (Object row : (List<?>) family.getValue()) {
                if (family.getKey().equals("accounts")) Accounts.get().keep((JSONObject) row);
                else if (ACCOUNT_REF.matcher(((JSONObject) row).toJSONString()).find()) {
                    WAITING.add(new String[]{family.getKey(), ((JSONObject) row).toJSONString()});
                } else Records.get().add(family.getKey(), 0, (JSONObject) row);
            }
        }
        placeWaiting();
    }

    /** The operator's data file (operator.json), its families in their order; "$server/" is the server's base URL. */
    public static JSONObject operatorContent() {
        java.nio.file.Path file = java.nio.file.Paths.get(System.getProperty("basedir", ""), "stubs/com/veltefen/stub/server/operator.json");
        try {
            return JSON.parseObject(java.nio.file.Files.readString(file).replace("$server/", start()), com.alibaba.fastjson.parser.Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("operator data not readable: " + file, e);
        }
    }

    /** "@phone" in an operator row: the user id of the account of that phone (or e-mail). */
    private static final java.util.regex.Pattern ACCOUNT_REF = java.util.regex.Pattern.compile("\"@([^\"@]+)\"");
    /** Operator rows that name accounts not made yet: {family, row}. */
    private static final List<String[]> WAITING = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Puts on the server each operator row whose accounts exist now: "@phone" becomes that account's user id, "$today"
     * the day; the row's "userid" is its owner. A row of the family "profile" is the operator's record of the account
     * itself (a doctor's department, title and hospital): its fields go into the profile.
     */
    private static void placeWaiting() {
        for (String[] waiting : WAITING) {
            java.util.regex.Matcher ref = ACCOUNT_REF.matcher(waiting[1]);
            StringBuilder text = new StringBuilder();
            boolean all = true;
            while (all && ref.find()) {
                JSONObject account = Accounts.get().byAccount(ref.group(1));
                all = account != null;
                if (all) ref.appendReplacement(text, String.valueOf(account.getIntValue("userid")));
            }
            if (!all) continue;
            ref.appendTail(text);
            WAITING.remove(waiting);
            JSONObject row = JSON.parseObject(text.toString().replace("$today", Records.today()),
                    com.alibaba.fastjson.parser.Feature.OrderedField);
            int owner = row.getIntValue("userid");
            row.remove("userid");
            if (waiting[0].equals("profile")) Accounts.get().byId(owner).putAll(row);
            else Records.get().add(waiting[0], owner, row);
        }
    }

    /** Creates an account without a verification code (e.g. a doctor, role 5). Returns its user id. */
    public static int createAccount(String account, String password, int role) {
        int userId = Accounts.get().create(account, password, role).getIntValue("userid");
        placeWaiting();
        return userId;
    }

    /**
     * Makes a patient the customer of a doctor or dietitian (named by its account), as entering that one's promo code
     * does.
     */
    public static void link(int patient, String staffAccount) {
        Accounts.get().promo(account(patient), Accounts.get().byAccount(staffAccount).getString("user_no"));
    }

    /**
     * Keeps a file that the app on another phone uploaded for its user, as /file/uploadfile keeps one (a file it then
     * sends in a chat); returns the URL it is served under.
     */
    public static String upload(int userId, byte[] data, String name) {
        String url = keepFile(data, name);
        Records.get().add("file", userId, new JSONObject(true).fluentPut("url", url).fluentPut("th_url", url)
                .fluentPut("filesize", data.length));
        return url;
    }

    /**
     * Enrols a patient in follow-me, as the operator does: its fact (cgm/userAppFact/info, code 7) is the operator's
     * follow-me fact (family follow_me_fact) with isFollowMe 1 and the intervention method (1 rapid weight loss, 5
     * self-management, 6 with drugs); the programme's lessons and tasks (families follow_me_learn, follow_me_do) become
     * the patient's learn-with-me and do-with-me, not done yet; with a doctor or dietitian (its link), its
     * three-doctor group is made.
     */
    public static void followMe(int userId, int method) {
        JSONObject fact = new JSONObject(true);
        fact.putAll(Records.get().latestOf("follow_me_fact"));
        fact.remove("id");
        fact.put("code", 7);
        fact.put("isFollowMe", 1);
        fact.put("interventionMethod", method);
        Records.get().add("app_fact", userId, fact);
        for (String[] from : new String[][]{{"follow_me_learn", "learn_with_me"}, {"follow_me_do", "do_with_me"}}) {
            for (JSONObject task : Records.get().list(from[0], 0)) {
                JSONObject mine = new JSONObject(true);
                mine.putAll(task);
                mine.remove("id");
                mine.remove("userid");
                mine.put("isDone", "0");
                Records.get().add(from[1], userId, mine);
            }
        }
        // with a doctor or dietitian, its three-doctor group: the patient and its staff, made by the staff
        JSONObject patient = Accounts.get().byId(userId);
        List<Integer> members = new java.util.ArrayList<>(List.of(userId));
        for (String k : new String[]{"doctor_userid", "dietitian_userid"}) {
            if (patient.getIntValue(k) > 0) members.add(patient.getIntValue(k));
        }
        if (members.size() > 1) {
            CgmRoutes.threeGroup(members.get(1), userId, patient.getString("realname") + "的三师共管群", "", members);
        }
    }

    /** The stored profile of an account (live: a test may fill in what a profile setup would). */
    public static JSONObject account(int userId) {
        return Accounts.get().byId(userId);
    }

    /** Records of a family that jobs wrote (see Records), for tests that check what reached the server. */
    public static List<JSONObject> records(String family) {
        return Records.get().all(family);
    }
}
