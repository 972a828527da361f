/*
 * Stand-in for the app's own server: the records that jobs write and read back, in memory, by family (signs,
 * disease, calendar, collection, ...). A record is the fields a call sent (less the common device/version fields)
 * plus "id", its owner "userid" and "add_time"; reads filter a family by owner and by the fields a route names.
 */
package com.veltefen.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer.Call;
import com.veltefen.stub.server.StubServer.Refusal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class Records {

    /** Fields that name whose records a call reads or writes; without them it is the caller's. */
    private static final String[] OWNER_FIELDS = {"userid", "userId", "uid", "friend_userid", "friendUserId",
            "customer_userid", "patientId", "patient_userid"};
    private static final String[] PAGING_FIELDS = {"page", "pagesize", "pageSize", "pageNum", "page_size", "limit",
            "size", "p", "last_id", "orderByColumn", "isAsc"};
    private static final Records INSTANCE = new Records();

    private final Map<String, List<JSONObject>> families = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    static Records get() {
        return INSTANCE;
    }

    List<JSONObject> family(String name) {
        return families.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    List<JSONObject> all(String name) {
        return new ArrayList<>(family(name));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    /** The month (yyyy-MM) of a time in seconds or milliseconds. */
    static String month(long time) {
        long millis = time > 100_000_000_000L ? time : time * 1000;
        return new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new Date(millis));
    }

    /** Whose records the call means: an owner field it sends, else the caller. */
    static int owner(Call c) {
        for (String f : OWNER_FIELDS) {
            int v = c.params.getIntValue(f);
            if (c.params.get(f) != null && isInt(c.params.get(f)) && v > 0) return v;
        }
        return c.userId();
    }

    private static boolean isInt(Object v) {
        return v instanceof Number || String.valueOf(v).matches("-?\\d+");
    }

    /** The call's own fields, without the common ones and paging. */
    static JSONObject fields(Call c) {
        JSONObject out = new JSONObject(true);
        for (Map.Entry<String, Object> e : c.params.entrySet()) {
            if (!StubServer.isCommonField(e.getKey())) out.put(e.getKey(), e.getValue());
        }
        for (String p : PAGING_FIELDS) out.remove(p);
        return out;
    }

    int nextId() {
        return ids.incrementAndGet();
    }

    /** Adds a record with the call's fields, owned by owner(c). */
    JSONObject add(String family, Call c) {
        return add(family, owner(c), fields(c));
    }

    JSONObject add(String family, int owner, JSONObject fields) {
        JSONObject r = new JSONObject(true);
        r.putAll(fields);
        // A positive id the caller gives (an operator's catalogue entry, a record the app numbered) stays.
        int given = isInt(r.get("id")) ? r.getIntValue("id") : 0;
        if (given > 0) ids.accumulateAndGet(given, Math::max);
        r.put("id", given > 0 ? given : ids.incrementAndGet());
        r.put("userid", owner);
        if (!r.containsKey("add_time")) r.put("add_time", now());
        family(family).add(r);
        return r;
    }

    /** Adds or replaces (merging) the owner's record that has the same values for the given keys. */
    JSONObject put(String family, Call c, String... keys) {
        return put(family, owner(c), fields(c), keys);
    }

    JSONObject put(String family, int owner, JSONObject f, String... keys) {
        for (JSONObject r : family(family)) {
            if (r.getIntValue("userid") == owner && same(r, f, keys)) {
                r.putAll(f);
                r.put("userid", owner);
                r.put("update_time", now());
                return r;
            }
        }
        return add(family, owner, f);
    }

    /** Merges the call's fields into the record whose id the call sends under idKey. */
    JSONObject update(String family, Call c, String idKey) {
        JSONObject r = find(family, c.params.getIntValue(idKey));
        if (r == null) throw new Refusal(2, "记录不存在");
        JSONObject f = fields(c);
        f.remove(idKey);
        f.remove("userid");
        r.putAll(f);
        r.put("update_time", now());
        return r;
    }

    /** Deletes the records whose ids the call sends under idKey (one id, several joined by commas, or a JSON array). */
    JSONObject delete(String family, Call c, String idKey) {
        List<String> gone = new ArrayList<>();
        for (String id : c.str(idKey).replaceAll("[\\[\\]\\s]", "").split("[,|]")) {
            JSONObject r = id.matches("\\d+") ? find(family, Integer.parseInt(id)) : null;
            if (r != null && family(family).remove(r)) gone.add(id);
        }
        if (gone.isEmpty()) throw new Refusal(2, "记录不存在");
        return new JSONObject();
    }

    JSONObject find(String family, int id) {
        for (JSONObject r : family(family)) if (r.getIntValue("id") == id) return r;
        return null;
    }

    /** The owner's records, newest first, that match the call on each given key the call sends. */
    List<JSONObject> list(String family, Call c, String... keys) {
        int owner = owner(c);
        JSONObject f = fields(c);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : family(family)) {
            if (r.getIntValue("userid") == owner && matches(r, f, keys)) out.add(0, r);
        }
        return out;
    }

    /** One owner's records, newest first. */
    List<JSONObject> list(String family, int owner) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : family(family)) if (r.getIntValue("userid") == owner) out.add(0, r);
        return out;
    }

    /** The owner's latest record matching the keys, or an empty object. */
    JSONObject latest(String family, Call c, String... keys) {
        List<JSONObject> l = list(family, c, keys);
        return l.isEmpty() ? new JSONObject() : l.get(0);
    }

    /** The latest record of a family whoever owns it (what an operator or a test put there), or an empty object. */
    JSONObject latestOf(String family) {
        List<JSONObject> l = family(family);
        return l.isEmpty() ? new JSONObject() : l.get(l.size() - 1);
    }

    /** One page of a list, by the call's page (from 1, or 0 for the first) and page size. */
    static JSONArray page(List<JSONObject> list, Call c) {
        int size = first(c, "pagesize", "pageSize", "page_size", "limit", "size");
        int page = first(c, "page", "pageNum", "p");
        JSONArray out = new JSONArray();
        if (size <= 0) {
            out.addAll(list);
            return out;
        }
        int from = Math.max(0, page - 1) * size;
        for (int i = from; i < Math.min(list.size(), from + size); i++) out.add(list.get(i));
        return out;
    }

    private static int first(Call c, String... keys) {
        for (String k : keys) if (c.params.get(k) != null && isInt(c.params.get(k))) return c.params.getIntValue(k);
        return 0;
    }

    private static boolean same(JSONObject r, JSONObject f, String[] keys) {
        for (String k : keys) if (!String.valueOf(r.get(k)).equals(String.valueOf(f.get(k)))) return false;
        return true;
    }

    private static boolean matches(JSONObject r, JSONObject f, String[] keys) {
        for (String k : keys) {
            if (f.get(k) != null && !String.valueOf(f.get(k)).isEmpty()
                    && !String.valueOf(f.get(k)).equals(String.valueOf(r.get(k)))) {
                return false;
            }
        }
        return true;
    }
}
