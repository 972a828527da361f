/*
 * Requests one page of health-circle messages for a tab and turns the reply into lists that the UI
 * reads from public fields. The constructor fixes the tab id, and setPage or setLastMsgId put the
 * paging keys into bodyKv before sending. parseOk then fills bannerList, topicList, msgList and
 * lastMsgId from the reply's obj, collects the user ids missing from the local user table and
 * sends one GetUserListTask for them. After a parse that completes without exception it clears two
 * static flags on MainTabActivity. The two apply methods set the result state directly, without
 * any reply to parse.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.UserDAOImpl;
import com.veltefen.xuser.model.BannerBean;
import com.veltefen.xuser.model.CircleComment;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.model.TopicBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHealthCircleMsgTask extends PlatformTask {
    /**
     * Fixed page size that setPage sends as pagesize; nothing in this class changes it.
     */
    public static final int nPageSize = 20;

    public int tabId;
    public ArrayList<CircleMessage> msgList = new ArrayList<>();
    public List<BannerBean> bannerList;
    public List<TopicBean> topicList = new ArrayList<>();
    public String coverUrl = "";
    public String avatarUrl = "";
    public String userName = "";
    public int userid = 0;
    /**
     * Id of the last entry in the reply's messages array, taken before the status and content
     * checks, so it is set even when that entry is skipped.
     */
    public long lastMsgId = 0;

    public GetHealthCircleMsgTask(int tabid) {
        tabId = tabid;
        bodyKv.put("tab_id", tabId);
    }

    /**
     * Puts all paging keys at once and empties msgList before the request, and also keeps uid in
     * userid. Keys already in bodyKv are overwritten, so tab_id from the constructor stays in
     * place.
     */
    public void setPage(int page, int uid, long msgId) {
        msgList.clear();
        bodyKv.put("page", page);
        bodyKv.put("pagesize", nPageSize);
        bodyKv.put("userid", uid);
        bodyKv.put("msg_id", msgId);
        this.userid = uid;
    }

    /**
     * Replaces only msg_id. page, pagesize and userid keep whatever setPage put earlier, and if
     * setPage was never called they are absent from the body.
     */
    public void setLastMsgId(long msgId) {
        msgList.clear();

        bodyKv.put("msg_id", msgId);
    }

    public void setTopicId(String id) {
        bodyKv.put("topic_id", id);
    }

    /**
     * Sends a GetUserListTask only when the list is non-null and non-empty, the same step that
     * ends parseOk but for a list the caller builds.
     */
    public void chainUserListIfNeeded(ArrayList<Integer> uids) {
        if (uids != null && uids.size() > 0) {
            GetUserListTask task = new GetUserListTask();
            task.add(uids);
            sendTask(task);
        }
    }

    @Override
    protected void parseOk() throws JSONException {
        ArrayList<Integer> uids = new ArrayList<>();
        UserDAOImpl dao = DAOFactory.getInstance().getUserDAO();
        JSONObject jo = rspJo.getJSONObject("obj");
        // bannerList is a new empty list on every parse and is filled only for tab 1, so other
        // tabs always see it empty.
        bannerList = new ArrayList<>();
        if (tabId == 1) {
            JSONArray jsonArray = jo.getJSONArray("banner_list");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objsItem = jsonArray.getJSONObject(i);
                BannerBean bannerBean = new BannerBean();
                bannerBean.setImgUrl(objsItem.getString("img"));
                bannerBean.setImgDesc(objsItem.getString("title"));
                bannerBean.setJumpUrl(objsItem.getString("click_url"));

                bannerList.add(bannerBean);
            }

            JSONArray jsonArray1 = jo.getJSONArray("topic_list");
            topicList.clear();
            if (jsonArray1 != null && jsonArray1.length() > 0) {
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject objsItem1 = jsonArray1.getJSONObject(i);
                    TopicBean topicBean = new TopicBean();
                    topicBean.setTopicId(objsItem1.getInt("id"));
                    topicBean.setTopicName(objsItem1.getString("topic_name"));
                    // getString renders a JSON null as the text "null", so both a null value and
                    // that literal text become an empty subtitle. A missing subtitle key throws
                    // instead.
                    if (objsItem1.getString("subtitle") != null && !objsItem1.getString("subtitle").equals("null")) {
                        topicBean.setTopicSubtitle(objsItem1.getString("subtitle"));
                    } else {
                        topicBean.setTopicSubtitle("");
                    }

                    topicBean.setTopicImg(objsItem1.getString("pic"));
                    topicBean.setTopicDel(objsItem1.getString("is_del"));
                    // topicList is cleared before this loop, so each parse holds only its own
                    // topics.
                    topicList.add(topicBean);
                }
            }
        }
        if(jo.optJSONArray("messages")!=null) {
            JSONArray msgs = jo.optJSONArray("messages");
            // A fresh list replaces msgList only when messages is present. If messages is absent,
            // msgList keeps what it held, which is empty after setPage or setLastMsgId.
            msgList = new ArrayList<CircleMessage>();
            for (int i = 0; i < msgs.length(); ++i) {
                JSONObject item = msgs.getJSONObject(i);

                CircleMessage msg = new CircleMessage();
                msg.msgId = item.optLong("id");
                msg.topicId = item.optString("topic_id");
                msg.topicName = item.optString("topic_name");
                msg.like = item.optInt("message_like");

                // Example: with three entries, the id at index 2 becomes lastMsgId, even if that
                // entry is then dropped below.
                if (i == msgs.length() - 1) {
                    lastMsgId = item.optLong("id");
                }
                msg.time = item.optLong("time");
                msg.userid = item.optInt("userid");
                // Entries with a non-zero status or a zero userid are dropped here, and entries
                // without content or content.message are dropped just below. Dropped entries are
                // not added to msgList and their users are not queued.
                if(item.optInt("status") != 0 || msg.userid==0) continue;

                JSONObject contentJo = item.optJSONObject("content");
                if(contentJo == null) continue;
                JSONObject mjo = contentJo.optJSONObject("message");
                if(mjo == null) continue;

                // Ids not in the local user table are queued for the GetUserListTask sent at the
                // end. The list is not de-duplicated, so a missing user with two messages is added
                // twice.
                if (!dao.exist(msg.userid)) {
                    uids.add(msg.userid);
                }
                // Only the exact string "1" counts as open; any other value, including a missing
                // key, gives 0.
                if (item.optString("open").equals("1")) {
                    msg.isOpen = 1;
                } else {
                    msg.isOpen = 0;
                }

                // msgType comes from content.type. The branches below handle 1, 2/12 and 5/13, and
                // any other type gets no text, images or link but is still added to msgList with
                // its comments.
                msg.msgType = contentJo.optInt("type");
                msg.avatar = item.optString("photo");
                msg.name = item.optString("realname");
                msg.levelImg = item.optString("level_img");
                msg.isGood = item.optString("is_good");
                // Falls back to nickname when realname is empty or begins with '@'. For example, a
                // realname of "@abc" is replaced by the nickname field.
                if (TextUtils.isEmpty(msg.name) || msg.name.charAt(0)=='@') {
                    msg.name = item.optString("nickname");
                }

                // 1: text, 2/12: text with images, 5/13: text with link
                if(msg.msgType==1) {
                    msg.text = mjo.optString("msg");
                }else if(msg.msgType==2||msg.msgType==12) {
                    msg.text = mjo.optString("msg");
                    JSONArray images = mjo.optJSONArray("img");
                    int l = 0;
                    if(images!=null)
                        l = images.length();
                    // l stays 0 when img is absent, so the loop is skipped. Images lacking url or
                    // thumb are skipped, and a missing sz gives fsize 0.
                    for(int j=0; j<l; ++j) {
                        JSONObject img = images.optJSONObject(j);
                        if(img==null) continue;
                        String url = img.optString("url");
                        String thumb = img.optString("thumb");
                        int size = img.optInt("sz");
                        if(TextUtils.isEmpty(url)||TextUtils.isEmpty(thumb)) {
                            continue;
                        }
                        CircleMessage.ImgInfo info = new CircleMessage.ImgInfo();
                        info.thumb = thumb;
                        info.url = url;
                        info.fsize = size;
                        msg.images.add(info);
                    }
                }else if(msg.msgType==5||msg.msgType==13) {
                    msg.text = mjo.optString("msg");
                    JSONObject linkJo = mjo.optJSONObject("link");
                    // Without a link object, title, intro, icon and href are left unset, while
                    // text is still read from msg.
                    if (linkJo != null) {
                        msg.title = linkJo.optString("title");
                        msg.intro = linkJo.optString("intro");
                        msg.icon = linkJo.optString("icon");
                        msg.href = linkJo.optString("href");
                    }
                }
                JSONArray commentJa = item.optJSONArray("comment");
                if (commentJa != null && commentJa.length() > 0) {
                    for (int j = 0; j < commentJa.length(); ++j) {
                        JSONObject cjo = commentJa.optJSONObject(j);
                        if(cjo==null) continue;
                        CircleComment c = new CircleComment();
                        c.text = cjo.optString("content");
                        c.commid = cjo.optLong("id");
                        c.msgid = cjo.optLong("msg_id");
                        c.type = cjo.optInt("type");
                        c.time = cjo.optLong("time");
                        // Each comment gets the message author's id as userid; the commenter's own
                        // id is in comm_userid.
                        c.userid = msg.userid;
                        c.reply_userid = cjo.optInt("reply_userid");
                        c.comm_userid = cjo.optInt("comment_userid");
                        c.cname = cjo.optString("comment_user_realname");
                        if(TextUtils.isEmpty(c.cname) || c.cname.charAt(0)=='@') {
                            c.cname = cjo.optString("comment_user_nickname");
                        }
                        c.rname = cjo.optString("reply_user_realname");
                        if(TextUtils.isEmpty(c.rname) || c.rname.charAt(0)=='@') {
                            c.rname = cjo.optString("reply_user_nickname");
                        }
                        c.status = cjo.optInt("status");
                        // The status check comes after the names are read but before any id is
                        // queued, so a comment with a non-zero status adds nothing to uids or
                        // commentList.
                        if(c.status != 0) continue;
                        if(!dao.exist(c.comm_userid)){
                            uids.add(c.comm_userid);
                        }
                        // A reply_userid of 0 means there is no reply target, so it is not queued.
                        // comm_userid is queued whenever the table lacks it, even if it is 0.
                        if (c.reply_userid != 0 && !dao.exist(c.reply_userid)) {
                            uids.add(c.reply_userid);
                        }
                        msg.commentList.add(c);
                    }
                }
                msgList.add(msg);
            }

        }
        // Both static flags are cleared whenever parsing reaches this point, including when the
        // reply had no messages array.
        MainTabActivity.circleUpdate = false;
        MainTabActivity.hasCircleMsg = false;
        // A single GetUserListTask carries every missing id gathered above, from both message
        // authors and commenters.
        if(uids.size() > 0) {
            GetUserListTask task = new GetUserListTask();
            task.add(uids);
            sendTask(task);
        }
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/message/msg_list_tab");
    }

    /**
     * Marks the task as succeeded without parsing a reply: rspCode becomes 0, UI notification is
     * turned on and the result is OK.
     */
    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(HttpTask.ResultCode.OK);
    }

    /**
     * Records a failure. The error text is set only when msg is non-empty. For ERROR with a
     * positive code the result is resultCode.setCode(code); otherwise resultCode is passed as
     * given, so ERROR with code 0 or -1 goes through unchanged.
     */
    public void applyTransportFailure(int code, String msg, HttpTask.ResultCode resultCode) {
        this.rspCode = code;
        if (msg != null && msg.length() > 0) {
            setErrorMsg(msg);
        }
        isNotifyUI = true;
        if (resultCode == HttpTask.ResultCode.ERROR && code > 0) {
            setResultCode(resultCode.setCode(code));
        } else {
            setResultCode(resultCode);
        }
    }
}
