/*
 * Stand-in for the app's own server: people and their links — friends (requests through auth messages, remarks,
 * blacklist, likes), labels, groups and meeting rooms (members, notices, guests, files), the health circle (posts,
 * comments, follows), user lookups and complaints.
 */
package com.veltefen.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer.Call;
import com.veltefen.stub.server.StubServer.Refusal;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.veltefen.stub.server.MineRoutes.seconds;
import static com.veltefen.stub.server.Routes.arr;
import static com.veltefen.stub.server.Routes.obj;
import static com.veltefen.stub.server.StubServer.route;

final class SocialRoutes {

    private SocialRoutes() {
    }

    static void install() {
        Records r = Records.get();

        // users
        route("/user/user_list", c -> {
            JSONArray out = new JSONArray();
            for (Object id : RecordRoutes.list(c.str("userid"))) {
                JSONObject u = Accounts.get().byId(Integer.parseInt(String.valueOf(id).trim()));
                if (u != null) out.add(Accounts.profile(u));
            }
            return out;
        });
        route("/user/find", c -> {
            JSONArray out = new JSONArray();
            String q = c.str("serchval");
            for (JSONObject u : Accounts.get().all()) {
                boolean role = !c.str("role_id").isEmpty() && c.str("role_id").equals(u.getString("role_id"));
                boolean match = !q.isEmpty() && (q.equals(u.getString("phone")) || q.equals(u.getString("email"))
                        || q.equals(u.getString("user_no")) || u.getString("realname").contains(q));
                if (role || match) out.add(Accounts.profile(u));
            }
            return out;
        });
        route("/user/complain", c -> r.add("complain", c));

        // friends: a request becomes an auth message to the other user; passing it links both ways
        route("/friend/add_friend", c -> {
            int friend = c.params.getIntValue("friend_userid");
            if (Accounts.get().byId(friend) == null) throw new Refusal(2, "用户不存在");
            if (link(c.userId(), friend) != null) throw new Refusal(105, "已经是好友");
            authMessage(friend, c.userId(), 0, 1, c.str("msg"));
            throw new Refusal(104, "好友请求已发送，等待对方验证");
        });
        route("/friend/get_auth_msg", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject m : r.list("auth_msg", c)) {
                if (m.getLongValue("update_time") > c.params.getLongValue("update_time")) out.add(authView(m));
            }
            return obj("update_time", seconds(), "msglist", out);
        });
        route("/friend/pass_auth_msg", c -> {
            int sender = c.params.getIntValue("userid");
            int group = c.params.getIntValue("group_id");
            for (JSONObject m : r.list("auth_msg", c.userId())) {
                if (m.getIntValue("from_userid") == sender && m.getIntValue("group_id") == group && m.getIntValue("status") == 0) {
                    m.put("status", 1);
                    m.put("update_time", seconds());
                }
            }
            if (group > 0) join(group, sender);
            else befriend(c.userId(), sender);
            return obj("friend_version", seconds());
        });
        route("/friend/myfriend", c -> friends(c.userId(), 0));
        route("/friend/myfriend2", c -> friends(c.userId(), c.params.getLongValue("t")));
        route("/friend/recentfriend", c -> Records.page(listOf(friends(c.userId(), 0)), c));
        route("/friend/del_friend", c -> {
            JSONObject mine = link(c.userId(), c.params.getIntValue("friend_userid"));
            if (mine == null) throw new Refusal(2, "不是好友");
            r.family("friend").remove(mine);
            JSONObject theirs = link(c.params.getIntValue("friend_userid"), c.userId());
            if (theirs != null) r.family("friend").remove(theirs);
            return new JSONObject();
        });
        route("/friend/setting_friend", c -> {
            JSONObject mine = link(c.userId(), c.params.getIntValue("friend_userid"));
            if (mine == null) throw new Refusal(2, "不是好友");
            if (c.params.containsKey("remark")) mine.put("remark", c.str("remark"));
            if (c.params.containsKey("status")) mine.put("status", c.params.getIntValue("status"));
            mine.put("version", seconds());
            return new JSONObject();
        });
        route("/friend/like_friend", c -> like(c));
        route("/friend/like_customer", c -> like(c));

        // labels
        route("/friend/create_tag", c -> {
            JSONObject t = r.add("tag", c.userId(), obj("tag_name", c.str("tag_name"), "friend_userid", new JSONArray(),
                    "status", 0, "update_time", seconds()));
            return obj("id", t.getIntValue("id"), "update_time", seconds());
        });
        route("/friend/update_tag", c -> {
            JSONObject t = own(r.find("tag", c.params.getIntValue("id")), c);
            t.put("tag_name", c.str("tag_name"));
            if (c.params.containsKey("userid")) t.put("friend_userid", RecordRoutes.list(c.str("userid")));
            t.put("update_time", seconds());
            return obj("update_time", seconds());
        });
        route("/friend/del_tag", c -> {
            JSONObject t = own(r.find("tag", c.params.getIntValue("id")), c);
            t.put("status", 1);
            t.put("update_time", seconds());
            return obj("update_time", seconds());
        });
        route("/friend/mytag", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject t : r.list("tag", c.userId())) {
                if (t.getLongValue("update_time") <= c.params.getLongValue("update_time")) continue;
                JSONObject v = obj("id", t.getIntValue("id"), "tag_name", t.getString("tag_name"), "status", t.get("status"),
                        "tag_user_cnt", t.getJSONArray("friend_userid").size(), "friend_userid", t.getJSONArray("friend_userid"));
                out.add(v);
            }
            return obj("update_time", seconds(), "taglist", out);
        });
        route("/friend/mytag_user", c -> {
            JSONObject t = own(r.find("tag", c.params.getIntValue("tag_id")), c);
            JSONArray out = new JSONArray();
            for (Object id : t.getJSONArray("friend_userid")) {
                JSONObject u = Accounts.get().byId(Integer.parseInt(String.valueOf(id)));
                if (u != null) out.add(Accounts.profile(u));
            }
            return out;
        });

        // groups (type 0) and meeting rooms (type 1): one record each, members in "members"
        route("/friend/create_group", c -> {
            JSONObject g = group(c, 0);
            for (Object id : RecordRoutes.list(c.str("userid"))) join(g.getIntValue("id"), Integer.parseInt(String.valueOf(id)));
            return groupView(g, c.userId());
        });
        route("/room/create_room", c -> groupView(group(c, 1), c.userId()));
        route("/friend/mygroup", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject g : r.family("group")) {
                if (isMember(g, c.userId()) && g.getLongValue("update_time") > c.params.getLongValue("update_time")) {
                    out.add(groupView(g, c.userId()));
                }
            }
            return obj("update_time", seconds(), "grouplist", out);
        });
        route("/room/joined_room_list", c -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : r.family("group")) {
                if (g.getIntValue("type") == 1 && isMember(g, c.userId())) out.add(groupView(g, c.userId()));
            }
            return obj("update_time", seconds(), "grouplist", Records.page(out, c));
        });
        route("/room/public_room_list", c -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : r.family("group")) {
                if (g.getIntValue("type") == 1 && g.getIntValue("open_flag") == 1 && g.getIntValue("status") == 0) {
                    out.add(groupView(g, c.userId()));
                }
            }
            return Records.page(out, c);
        });
        route("/group/group_info", c -> groupView(group(c), c.userId()));
        route("/room/room_info", c -> groupView(group(c), c.userId()));
        route("/friend/serch_group", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject g : r.family("group")) {
                if (g.getIntValue("status") == 0 && (RecordRoutes.str(g, "group_name").contains(c.str("serch_val"))
                        || String.valueOf(g.getIntValue("id")).equals(c.str("serch_val")))) {
                    out.add(groupView(g, c.userId()));
                }
            }
            return out;
        });
        route("/friend/mygroup_user", c -> members(group(c)));
        route("/room/memberlist", c -> Records.page(listOf(members(group(c))), c));
        route("/room/memberlist_search", c -> {
            JSONArray out = new JSONArray();
            for (Object m : members(group(c))) {
                if (RecordRoutes.str((JSONObject) m, "realname").contains(c.str("info"))) out.add(m);
            }
            return out;
        });
        StubServer.Handler invite = c -> {
            JSONObject g = group(c);
            for (Object id : RecordRoutes.list(c.str("userid"))) join(g.getIntValue("id"), Integer.parseInt(String.valueOf(id)));
            return obj("update_time", seconds());
        };
        route("/friend/invite_group_user", invite);
        route("/room/invite_user_join", invite);
        StubServer.Handler remove = c -> {
            JSONObject g = group(c);
            if (g.getIntValue("userid") != c.userId()) throw new Refusal(2, "只有群主可以移除成员");
            for (Object id : RecordRoutes.list(c.str("userid"))) leave(g, Integer.parseInt(String.valueOf(id)));
            return obj("update_time", seconds());
        };
        route("/friend/del_group_user", remove);
        route("/room/del_member", remove);
        route("/friend/add_group", c -> {
            JSONObject g = r.find("group", c.params.getIntValue("id"));
            if (g == null) throw new Refusal(2, "群不存在");
            authMessage(g.getIntValue("userid"), c.userId(), g.getIntValue("id"), 2, c.str("msg"));
            return new JSONObject();
        });
        route("/room/join", c -> {
            JSONObject g = group(c);
            if (g.getIntValue("auth") == 1) {
                authMessage(g.getIntValue("userid"), c.userId(), g.getIntValue("id"), 2, c.str("request"));
                throw new Refusal(104, "已申请，等待管理员审核");
            }
            join(g.getIntValue("id"), c.userId());
            return groupView(g, c.userId());
        });
        StubServer.Handler exit = c -> {
            JSONObject g = c.params.containsKey("group_id") ? group(c) : r.find("group", c.params.getIntValue("id"));
            if (g == null) throw new Refusal(2, "群不存在");
            leave(g, c.userId());
            return obj("update_time", seconds());
        };
        route("/friend/exit_group", exit);
        route("/room/quit", exit);
        route("/friend/del_group", c -> {
            JSONObject g = r.find("group", c.params.getIntValue("id"));
            if (g == null || g.getIntValue("userid") != c.userId()) throw new Refusal(2, "只有群主可以解散");
            g.put("status", 1);
            g.put("update_time", seconds());
            return obj("update_time", seconds());
        });
        route("/friend/update_my_group", c -> {
            JSONObject g = r.find("group", c.params.getIntValue("id"));
            if (g == null) throw new Refusal(2, "群不存在");
            for (String k : new String[]{"group_name", "group_description", "photo"}) if (c.params.containsKey(k)) g.put(k, c.str(k));
            g.put("update_time", seconds());
            return obj("update_time", seconds());
        });
        route("/room/update_room", c -> {
            JSONObject g = group(c);
            JSONObject f = Records.fields(c);
            f.remove("group_id");
            g.putAll(f);
            g.put("update_time", seconds());
            return new JSONObject();
        });
        route("/friend/update_group_set", c -> {
            JSONObject m = member(group(c), c.userId());
            for (String k : new String[]{"msg_notip", "group_nickname", "show_nickname"}) if (c.params.containsKey(k)) m.put(k, c.str(k));
            group(c).put("update_time", seconds());
            return new JSONObject();
        });
        route("/group/add_notice", c -> notice(c));
        route("/group/input_notice", c -> notice(c));
        route("/group/get_notice_new", c -> obj("notice", RecordRoutes.str(group(c), "notice")));
        route("/room/guest", c -> {
            member(group(c), c.params.getIntValue("userid")).put("identity", c.params.getIntValue("identity"));
            return new JSONObject();
        });
        route("/room/set_forbid", c -> {
            member(group(c), c.params.getIntValue("userid")).put("forbid", c.params.getIntValue("duration"));
            return new JSONObject();
        });

        // meeting-room files and folders
        route("/room/add_file", c -> {
            for (Object o : JSON.parseArray(c.str("items").isEmpty() ? "[]" : c.str("items"))) {
                JSONObject f = new JSONObject(true);
                f.putAll((JSONObject) o);
                f.put("group_id", c.params.getIntValue("group_id"));
                f.put("pid", c.params.getIntValue("pid"));
                f.put("type", c.params.getIntValue("type"));
                fileRecord(r.add("room_file", c.userId(), f));
            }
            return new JSONObject();
        });
        route("/room/mkdir", c -> fileRecord(r.add("room_file", c.userId(), obj("group_id", c.params.getIntValue("group_id"),
                "pid", c.params.getIntValue("pid"), "type", c.params.getIntValue("type"), "filename", c.str("name"),
                "filetype", "dir"))));
        route("/room/get_file_list", c -> roomFiles(c, -1));
        route("/room/get_file_list2", c -> roomFiles(c, c.params.getIntValue("pid")));
        route("/room/rename_file", c -> {
            JSONObject f = r.find("room_file", c.params.getIntValue("item"));
            if (f == null) throw new Refusal(2, "文件不存在");
            f.put("filename", c.str("filename"));
            f.put("update_time", seconds());
            f.put("updatetime", f.getLongValue("update_time"));
            return new JSONObject();
        });
        route("/room/move_file", c -> {
            for (Object id : RecordRoutes.list(c.str("items"))) {
                JSONObject f = r.find("room_file", Integer.parseInt(String.valueOf(id)));
                if (f != null) f.put("pid", c.params.getIntValue("dstpid"));
            }
            return new JSONObject();
        });
        route("/room/delete_file", c -> {
            for (Object id : RecordRoutes.list(c.str("items"))) {
                JSONObject f = r.find("room_file", Integer.parseInt(String.valueOf(id)));
                if (f != null) r.family("room_file").remove(f);
            }
            return new JSONObject();
        });
        route("/room/set_file_list", c -> {
            JSONObject f = r.find("room_file", c.params.getIntValue("id"));
            if (f == null) throw new Refusal(2, "文件不存在");
            for (String k : new String[]{"desc", "status"}) if (c.params.containsKey(k)) f.put(k.equals("desc") ? "description" : k, c.str(k));
            return new JSONObject();
        });

        // the health circle
        route("/message/addmessage", c -> {
            // the app URL-encodes the content itself before the form does
            JSONObject m = r.add("circle", c.userId(), obj("content", RecordRoutes.json(URLDecoder.decode(c.str("content"), StandardCharsets.UTF_8)),
                    "open", c.str("open"), "topic_id", c.str("topic_id"), "time", seconds(), "status", 0, "is_good", "0"));
            return obj("id", m.getIntValue("id"), "time", m.getLongValue("time"));
        });
        route("/message/getmessage", c -> obj("message", circleView(r.find("circle", c.params.getIntValue("id")), c.userId())));
        route("/message/getfriends", c -> {
            int who = c.params.getIntValue("userid") > 0 ? c.params.getIntValue("userid") : c.userId();
            List<JSONObject> posts = new ArrayList<>();
            for (JSONObject m : r.family("circle")) {
                int author = m.getIntValue("userid");
                if (author == who || (who == c.userId() && link(c.userId(), author) != null)) posts.add(0, circleView(m, c.userId()));
            }
            JSONObject profile = Accounts.profile(Accounts.get().byId(who) == null ? new JSONObject() : Accounts.get().byId(who));
            JSONObject cover = Records.get().list("circle_cover", who).stream().findFirst().orElse(new JSONObject());
            return obj("photo", profile.getString("photo"), "realname", profile.getString("realname"),
                    "msg_set", obj("cover", RecordRoutes.str(cover, "cover")), "messages", Records.page(posts, c));
        });
        route("/message/getmessages", c -> {
            List<JSONObject> posts = new ArrayList<>();
            for (JSONObject m : r.family("circle")) if (m.getIntValue("userid") == c.userId()) posts.add(0, circleView(m, c.userId()));
            return obj("messages", Records.page(posts, c));
        });
        StubServer.Handler square = c -> {
            List<JSONObject> posts = new ArrayList<>();
            for (JSONObject m : r.family("circle")) {
                if ("1".equals(m.getString("open")) && (c.str("topic_id").isEmpty() || c.str("topic_id").equals(m.getString("topic_id")))) {
                    posts.add(0, circleView(m, c.userId()));
                }
            }
            return obj("banner_list", arr(r.all("circle_banner")), "topic_list", arr(r.all("circle_topic")),
                    "messages", Records.page(posts, c));
        };
        route("/message/msg_list_tab", square);
        route("/message/recommend", c -> {
            JSONArray out = new JSONArray();
            for (Object o : ((JSONObject) square.answer(c)).getJSONArray("messages")) {
                JSONObject m = (JSONObject) o;
                int zan = 0;
                boolean mine = false;
                for (Object cm : m.getJSONArray("comment")) {
                    if (((JSONObject) cm).getIntValue("type") != 2) continue;
                    zan++;
                    mine |= ((JSONObject) cm).getIntValue("comment_userid") == c.userId();
                }
                JSONObject user = obj("userid", m.getIntValue("userid"), "photo", m.getString("photo"), "realname", m.getString("realname"),
                        "message_like", m.getIntValue("message_like"));
                out.add(obj("user", user, "message_like", m.getIntValue("message_like"), "blog", obj("type", 1, "id", m.getIntValue("id"),
                        "comment_cnt", m.getJSONArray("comment").size() - zan, "zan_cnt", zan, "zan_state", mine ? 1 : 0,
                        "content", m.get("content"))));
            }
            return out;
        });
        route("/message/topicdim", c -> arr(r.all("circle_topic")));
        StubServer.Handler comment = c -> {
            JSONObject m = r.find("circle", c.params.getIntValue("msgid"));
            if (m == null) throw new Refusal(2, "动态不存在");
            JSONObject cm = r.add("circle_comment", c.userId(), obj("msg_id", m.getIntValue("id"), "msg_userid", m.getIntValue("userid"),
                    "reply_userid", c.params.getIntValue("reply_userid"), "type", c.params.getIntValue("type"),
                    "content", c.str("content"), "time", seconds(), "status", 0));
            return commentView(cm);
        };
        route("/message/addcomment", comment);
        route("/message/open_add_comment", comment);
        StubServer.Handler comments = c -> {
            int msg = c.params.containsKey("msgid") ? c.params.getIntValue("msgid") : c.params.getIntValue("id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject cm : r.family("circle_comment")) if (cm.getIntValue("msg_id") == msg) out.add(commentView(cm));
            return obj("comments", arr(out));
        };
        route("/message/get_comment", c -> {
            // comments that others left on my posts or in reply to me, newest first, paged from a comment id (-1: the newest)
            long from = c.params.getLongValue("id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject cm : r.family("circle_comment")) {
                if (cm.getIntValue("userid") == c.userId()
                        || cm.getIntValue("msg_userid") != c.userId() && cm.getIntValue("reply_userid") != c.userId()) continue;
                long id = cm.getLongValue("id");
                if (from <= 0 || (c.params.getIntValue("dire") == 0 ? id < from : id > from)) out.add(0, commentView(cm));
            }
            int size = c.params.getIntValue("size");
            return obj("comments", arr(size > 0 && out.size() > size ? out.subList(0, size) : out));
        });
        route("/message/open_get_comment", c -> ((JSONObject) comments.answer(c)).getJSONArray("comments"));
        route("/message/delComment", c -> {
            JSONObject cm = r.find("circle_comment", c.params.getIntValue("commentid"));
            if (cm == null || cm.getIntValue("userid") != c.userId()) throw new Refusal(2, "评论不存在");
            r.family("circle_comment").remove(cm);
            return new JSONObject();
        });
        route("/message/delMessage", c -> {
            JSONObject m = r.find("circle", c.params.getIntValue("msgid"));
            if (m == null || m.getIntValue("userid") != c.userId()) throw new Refusal(2, "动态不存在");
            r.family("circle").remove(m);
            return new JSONObject();
        });
        route("/message/set_message", c -> r.put("circle_cover", c));
        route("/message/get_photo", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject m : r.family("circle")) {
                if (m.getIntValue("userid") != Records.owner(c)) continue;
                JSONObject content = m.getJSONObject("content");
                JSONObject message = content == null ? null : content.getJSONObject("message");
                if (message != null && message.getJSONArray("img") != null) out.add(0, circleView(m, c.userId()));
            }
            return obj("messages", out);
        });
        route("/message/open_follow", c -> r.put("circle_follow", c.userId(), obj("follow_userid", c.params.getIntValue("userid")),
                "follow_userid"));
        route("/message/open_unfollow", c -> {
            for (JSONObject f : r.list("circle_follow", c.userId())) {
                if (f.getIntValue("follow_userid") == c.params.getIntValue("userid")) r.family("circle_follow").remove(f);
            }
            return new JSONObject();
        });
        route("/message/open_get_follow", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject f : r.list("circle_follow", c.userId())) {
                // update_time: the followed user's latest post, in seconds (0: none)
                long last = 0;
                for (JSONObject m : r.list("circle", f.getIntValue("follow_userid"))) last = Math.max(last, m.getLongValue("time"));
                JSONObject u = obj("userid", f.getIntValue("follow_userid"), "update_status", "0", "update_time", String.valueOf(last));
                Routes.embedUser(u, f.getIntValue("follow_userid"));
                out.add(u);
            }
            return out;
        });
        route("/message/getmessagecount", c -> {
            int received = 0;
            for (JSONObject cm : r.family("circle_comment")) {
                if (cm.getIntValue("msg_userid") == c.userId() && cm.getIntValue("userid") != c.userId()) received++;
            }
            return obj("msgCount", obj("msgComment", received));
        });
    }

    // ---- friends ----

    private static JSONObject link(int owner, int friend) {
        for (JSONObject f : Records.get().list("friend", owner)) if (f.getIntValue("friend_userid") == friend) return f;
        return null;
    }

    private static void befriend(int a, int b) {
        if (link(a, b) == null) Records.get().add("friend", a, obj("friend_userid", b, "remark", "", "status", 1, "ilike", 0, "version", seconds()));
        if (link(b, a) == null) Records.get().add("friend", b, obj("friend_userid", a, "remark", "", "status", 1, "ilike", 0, "version", seconds()));
        chat().serverMakeFriends(String.valueOf(a), String.valueOf(b));
    }

    private static JSONArray friends(int owner, long since) {
        JSONArray out = new JSONArray();
        for (JSONObject f : Records.get().list("friend", owner)) {
            JSONObject u = Accounts.get().byId(f.getIntValue("friend_userid"));
            if (u == null || f.getLongValue("version") < since) continue;
            JSONObject v = Accounts.profile(u);
            v.put("remark", f.getString("remark"));
            v.put("status", f.getIntValue("status"));
            v.put("ilike", f.getIntValue("ilike"));
            v.put("app_install", "1");
            JSONObject privacy = Records.get().list("privacy", u.getIntValue("userid")).stream().findFirst().orElse(new JSONObject());
            v.put("privacy", obj("for_friend_signs", RecordRoutes.str(privacy, "for_friend_signs")).toJSONString());
            out.add(v);
        }
        return out;
    }

    private static Object like(Call c) {
        JSONObject f = link(c.userId(), c.params.getIntValue("friend_userid"));
        if (f == null) {
            f = Records.get().add("friend", c.userId(), obj("friend_userid", c.params.getIntValue("friend_userid"),
                    "remark", "", "status", 0, "ilike", 0, "version", seconds()));
        }
        f.put("ilike", c.params.getIntValue("ilike"));
        f.put("version", seconds());
        return new JSONObject();
    }

    private static void authMessage(int to, int from, int group, int type, String msg) {
        Records.get().add("auth_msg", to, obj("from_userid", from, "group_id", group, "type", type, "msg", msg,
                "status", 0, "create_time", seconds(), "update_time", seconds()));
    }

    private static JSONObject authView(JSONObject m) {
        JSONObject v = obj("id", m.getIntValue("id"), "userid", m.getIntValue("from_userid"), "friend_userid", m.getIntValue("userid"),
                "group_id", m.getIntValue("group_id"), "msg", m.getString("msg"), "type", m.getIntValue("type"),
                "status", m.getIntValue("status"), "create_time", m.getLongValue("create_time"));
        Routes.embedUser(v, m.getIntValue("from_userid"));
        return v;
    }

    // ---- groups ----

    private static JSONObject group(Call c, int type) {
        JSONObject f = Records.fields(c);
        f.remove("userid");
        JSONObject g = Records.get().add("group", c.userId(), f);
        g.put("type", type);
        g.put("status", 0);
        g.put("create_time", seconds());
        g.put("update_time", seconds());
        g.putIfAbsent("notice", "");
        g.put("members", new JSONArray());
        // the chat service's group under the server's id (the app's chat takes the id as the group's): a room is public
        chat().serverCreateGroup(g.getString("id"), type == 1 ? "Public" : "Work", RecordRoutes.str(g, "group_name"),
                String.valueOf(c.userId()), new ArrayList<>());
        join(g.getIntValue("id"), c.userId());
        return g;
    }

    /** The chat service, which the server tells of its groups, members and friendships. */
    static com.tencent.imsdk.v2.ImLocalServer chat() {
        return com.tencent.imsdk.v2.ImLocalServer.get();
    }

    private static JSONObject group(Call c) {
        JSONObject g = Records.get().find("group", c.params.getIntValue("group_id"));
        if (g == null || g.getIntValue("status") == 1) throw new Refusal(2, "群不存在");
        return g;
    }

    private static void join(int groupId, int userId) {
        JSONObject g = Records.get().find("group", groupId);
        if (g == null || isMember(g, userId)) return;
        g.getJSONArray("members").add(obj("userid", userId, "msg_notip", "0", "group_nickname", "", "identity", 0, "forbid", 0));
        g.put("update_time", seconds());
        chat().serverAddMember(String.valueOf(groupId), String.valueOf(userId));
    }

    private static void leave(JSONObject g, int userId) {
        JSONObject m = member(g, userId);
        g.getJSONArray("members").remove(m);
        g.put("update_time", seconds());
        chat().serverRemoveMember(g.getString("id"), String.valueOf(userId));
    }

    private static boolean isMember(JSONObject g, int userId) {
        for (Object m : g.getJSONArray("members")) if (((JSONObject) m).getIntValue("userid") == userId) return true;
        return false;
    }

    private static JSONObject member(JSONObject g, int userId) {
        for (Object m : g.getJSONArray("members")) if (((JSONObject) m).getIntValue("userid") == userId) return (JSONObject) m;
        throw new Refusal(2, "不是群成员");
    }

    private static JSONObject groupView(JSONObject g, int viewer) {
        JSONObject v = new JSONObject(true);
        v.putAll(g);
        v.remove("members");
        v.put("type", String.valueOf(g.getIntValue("type")));
        v.put("group_user_cnt", g.getJSONArray("members").size());
        v.put("notices", g.getString("notice").isEmpty() ? new JSONArray() : arr(List.of(obj("notice", g.getString("notice")))));
        JSONArray guests = new JSONArray();
        for (Object m : g.getJSONArray("members")) {
            JSONObject member = (JSONObject) m;
            if (member.getIntValue("identity") > 0) guests.add(member.getIntValue("userid"));
            if (member.getIntValue("userid") == viewer) {
                v.put("msg_notip", member.getString("msg_notip"));
                v.put("group_nickname", member.getString("group_nickname"));
            }
        }
        v.put("identitys", guests.toJSONString());
        return v;
    }

    private static JSONArray members(JSONObject g) {
        JSONArray out = new JSONArray();
        for (Object m : g.getJSONArray("members")) {
            JSONObject member = (JSONObject) m;
            JSONObject u = Accounts.get().byId(member.getIntValue("userid"));
            if (u == null) continue;
            JSONObject v = Accounts.profile(u);
            v.put("identity", member.getIntValue("identity"));
            v.put("group_nickname", member.getString("group_nickname"));
            out.add(v);
        }
        return out;
    }

    private static Object notice(Call c) {
        JSONObject g = group(c);
        g.put("notice", c.str("notice"));
        g.put("update_time", seconds());
        return new JSONObject();
    }

    private static JSONObject fileRecord(JSONObject f) {
        f.put("create_userid", f.getIntValue("userid"));
        f.put("create_time", seconds());
        f.put("update_time", seconds());
        // the folder listing (get_file_list2) names the creator and the times as its reader takes them
        f.put("creatorid", f.getIntValue("userid"));
        f.put("createtime", f.getLongValue("create_time"));
        f.put("updatetime", f.getLongValue("update_time"));
        Routes.embedUser(f, f.getIntValue("userid"));
        return f;
    }

    private static Object roomFiles(Call c, int pid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : Records.get().family("room_file")) {
            if (f.getIntValue("group_id") == c.params.getIntValue("group_id") && (pid < 0 || f.getIntValue("pid") == pid)
                    && (c.str("type").isEmpty() || c.str("type").equals(f.getString("type")))) {
                out.add(0, f);
            }
        }
        if (pid >= 0) return Records.page(out, c);
        return arr(List.of(obj("group_id", c.params.getIntValue("group_id"), "file", Records.page(out, c))));
    }

    // ---- the circle ----

    private static JSONObject circleView(JSONObject m, int viewer) {
        if (m == null) throw new Refusal(2, "动态不存在");
        JSONObject v = new JSONObject(true);
        v.putAll(m);
        Routes.embedUser(v, m.getIntValue("userid"));
        JSONArray comments = new JSONArray();
        for (JSONObject cm : Records.get().family("circle_comment")) {
            if (cm.getIntValue("msg_id") != m.getIntValue("id")) continue;
            comments.add(commentView(cm));
        }
        v.put("comment", comments);
        // message_like: whether the viewer follows the author
        boolean follows = Records.get().list("circle_follow", viewer).stream()
                .anyMatch(f -> f.getIntValue("follow_userid") == m.getIntValue("userid"));
        v.put("message_like", follows ? 1 : 0);
        // topic_name: the name of the operator's topic (circle_topic) that the post was made in
        JSONObject topic = Records.get().find("circle_topic", m.getIntValue("topic_id"));
        v.put("topic_name", topic == null ? "" : topic.getString("topic_name"));
        return v;
    }

    private static JSONObject commentView(JSONObject cm) {
        JSONObject v = obj("id", cm.getIntValue("id"), "msg_id", cm.getIntValue("msg_id"), "msg_userid", cm.getIntValue("msg_userid"),
                "time", cm.getLongValue("time"), "type", cm.getIntValue("type"), "content", cm.getString("content"),
                "comment_userid", cm.getIntValue("userid"), "reply_userid", cm.getIntValue("reply_userid"), "status", cm.getIntValue("status"));
        JSONObject commenter = Accounts.get().byId(cm.getIntValue("userid"));
        if (commenter != null) {
            v.put("comment_user_realname", commenter.getString("realname"));
            v.put("comment_user_nickname", commenter.getString("nickname"));
            v.put("comment_user_photo", commenter.getString("photo"));
        }
        JSONObject replied = Accounts.get().byId(cm.getIntValue("reply_userid"));
        if (replied != null) {
            v.put("reply_user_realname", replied.getString("realname"));
            v.put("reply_user_nickname", replied.getString("nickname"));
        }
        return v;
    }

    private static JSONObject own(JSONObject record, Call c) {
        if (record == null || record.getIntValue("userid") != c.userId()) throw new Refusal(2, "记录不存在");
        return record;
    }

    static List<JSONObject> listOf(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : a) out.add((JSONObject) o);
        return out;
    }
}
