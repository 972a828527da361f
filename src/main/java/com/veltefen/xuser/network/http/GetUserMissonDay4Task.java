/*
 * Fetches one day's plan screen from the day_missionv4 endpoint and copies the response's "obj"
 * object into public fields. The constructor sends the day, getUrl gives the path, parseOk fills
 * the fields and the applyTransport methods record the outcome. Compared with the v3 parse, it
 * also reads a "pg_mission" array and a "contacts" object nested in "dittitian", and it reads
 * neither "diary_url" nor "to_do". The "circle_recommend" entries are turned into CircleMessage
 * objects with the same filters and fallbacks.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.model.CircleComment;
import com.veltefen.xuser.model.CircleMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserMissonDay4Task extends PlatformTask {

    public JSONObject weightInfo;
    public JSONArray missionArray;
    /**
     * Filled from "pg_mission" through CommonUtils, the same way as missionArray.
     */
    public JSONArray missionArray2;
    public JSONArray toolsArray;
    public JSONArray healthInfo;
    public JSONObject serviceInfo;
    public String missionTitle;
    public JSONObject planInfo;
    /**
     * Starts at 0 and is replaced by the required "diary_flag" integer.
     */
    public int diaryFlag=0;

    public String dietitianId="";
    public String dietitianUrl="";
    public String dietitianReply="";
    public String dietitianTime="";
    /**
     * The empty-string and 0 defaults for buttonTitle, contactId and contactRoleId remain only if
     * parsing fails before the "contacts" reads.
     */
    public String buttonTitle="";
    public String contactId="";
    public int contactRoleId=0;
    public String circleTitle;

    /**
     * Null before parseOk; afterwards it lists, in response order, only the entries that pass the
     * skip checks.
     */
    public List<CircleMessage> circleList;

    public JSONObject healthInfoMore;
    public String serviceCenterMore;
    public String dayString;

    /**
     * Puts the day into the body as "day" without validating it.
     */
    public GetUserMissonDay4Task(String day) {
        bodyKv.put("day", day);
        this.dayString = day;
    }

    @Override
    protected void parseOk() throws JSONException {
        // A missing or non-object "obj" throws JSONException before any field is assigned.
        JSONObject objJson = rspJo.getJSONObject("obj");
        planInfo = CommonUtils.getJsonObject(objJson, "plan");
        weightInfo = CommonUtils.getJsonObject(objJson, "weight_info");
        missionArray = CommonUtils.getJsonArray(objJson, "mission");
        missionArray2 = CommonUtils.getJsonArray(objJson, "pg_mission");
        // Because "tools" and "cms" are read with getJSONObject, their absence throws instead of
        // going through CommonUtils.
        toolsArray = CommonUtils.getJsonArray(objJson.getJSONObject("tools"), "menu_data");
        healthInfo = CommonUtils.getJsonArray(objJson.getJSONObject("cms"), "list");
        // "subpage" is required as well; getJSONObject throws when it is missing.
        healthInfoMore= CommonUtils.getJsonObject(objJson.getJSONObject("cms"),"more").getJSONObject("subpage");
        serviceInfo = CommonUtils.getJsonObject(objJson, "service_center");
        // "service_more", "mission_title" and "diary_flag" are read strictly, so each one must be
        // present.
        serviceCenterMore=objJson.getString("service_more");
        missionTitle = objJson.getString("mission_title");
        diaryFlag=objJson.getInt("diary_flag");
        // The "dittitian" object is fetched again for every field, and its "userid", "avatar",
        // "replay" and "time" are required.
        dietitianId=CommonUtils.getJsonObject(objJson,"dittitian").getString("userid");
        dietitianUrl=CommonUtils.getJsonObject(objJson,"dittitian").getString("avatar");
        dietitianReply=CommonUtils.getJsonObject(objJson,"dittitian").getString("replay");
        dietitianTime=CommonUtils.getJsonObject(objJson,"dittitian").getString("time");
        // "contacts" must exist inside "dittitian", with "title", "userid" and "role_id" all
        // present, or a JSONException ends the parse.
        buttonTitle=CommonUtils.getJsonObject(objJson,"dittitian").getJSONObject("contacts").getString("title");
        contactId=CommonUtils.getJsonObject(objJson,"dittitian").getJSONObject("contacts").getString("userid");
        contactRoleId=CommonUtils.getJsonObject(objJson,"dittitian").getJSONObject("contacts").getInt("role_id");
        //圈子
        circleTitle = CommonUtils.getJsonObject(objJson, "circle_recommend").getString("title");
        // The list is rebuilt on each parse, so older entries do not remain.
        circleList = new ArrayList<>();
        // getJSONArray throws if "content" is missing or not an array.
        JSONArray circleArray = CommonUtils.getJsonObject(objJson, "circle_recommend").getJSONArray("content");
        if (circleArray != null) {
            for (int i = 0; i < circleArray.length(); i++) {
                JSONObject circleJo= circleArray.getJSONObject(i);
                CircleMessage msg = new CircleMessage();
                // opt reads fall back to 0 or an empty string, so absent keys do not abort the
                // entry.
                msg.msgId = circleJo.optLong("id");
                msg.topicId = circleJo.optString("topic_id");     //话题id
                msg.topicName = circleJo.optString("topic_name"); //话题名称
                msg.like = circleJo.optInt("message_like"); // 赞情况
                msg.time = circleJo.optLong("time");
                msg.userid = circleJo.optInt("userid");
                // Entries with a non-zero status, a userid of 0, or no "content" or "message"
                // object are skipped; for example, an entry without "content" is never added.
                if (circleJo.optInt("status") != 0)
                    continue;

                if (msg.userid == 0)
                    continue;

                final JSONObject content = circleJo.optJSONObject("content");
                if (content == null)
                    continue;
                final JSONObject jmsg = content.optJSONObject("message");
                if (jmsg == null)
                    continue;

                // isOpen is 1 only for the exact string "1"; "0", "true" or a missing key all give
                // 0.
                if (circleJo.optString("open").equals("1")) {
                    msg.isOpen = 1;
                } else {
                    msg.isOpen = 0;
                }
                // The inner "content" object supplies the type, and the type decides which branch
                // fills the message body.
                msg.msgType = content.optInt("type");
                msg.avatar = circleJo.optString("photo");
                msg.name = circleJo.optString("realname");
                msg.praiseNum = circleJo.optString("open_type2_cnt"); //几人点赞
                msg.commentNum = circleJo.optString("open_type1_cnt");//几人回复
                // An empty real name, or one starting with '@', is swapped for the nickname; for
                // example, "@li" becomes the "nickname" value.
                if (TextUtils.isEmpty(msg.name) || msg.name.charAt(0) == '@') {
                    msg.name = circleJo.optString("nickname");
                }

                // Every handled type reads "msg"; an unhandled type keeps its default text and is
                // still added to the list.
                if (msg.msgType == 1) {
                    msg.text = jmsg.optString("msg");
                } else if ((msg.msgType == 2) || (msg.msgType == 12)) {
                    msg.text = jmsg.optString("msg");
                    JSONArray imgArray = jmsg.optJSONArray("img");
                    // With no "img" array the loop runs zero times.
                    final int nImg = (imgArray != null) ? imgArray.length() : 0;
                    for (int j = 0; j < nImg; ++j) {
                        final JSONObject jimg = imgArray.optJSONObject(j);
                        if (jimg != null) {
                            String url = jimg.optString("url");
                            String thumb = jimg.optString("thumb");
                            int fsize = jimg.optInt("sz");
                            // Both url and thumb must be non-empty for the image to be kept; when
                            // "sz" is missing the size is 0.
                            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(thumb)) {
                                CircleMessage.ImgInfo info = new CircleMessage.ImgInfo();
                                info.thumb = thumb;
                                info.url = url;
                                info.fsize = fsize;
                                msg.images.add(info);
                            }
                        }
                    }
                } else if (msg.msgType == 5 || msg.msgType == 13) {
                    msg.text = jmsg.optString("msg");
                    // If "link" is absent, the title, intro, icon and href fields keep their
                    // defaults.
                    final JSONObject jlink = jmsg.optJSONObject("link");
                    if (jlink != null) {
                        msg.title = jlink.optString("title");
                        msg.intro = jlink.optString("intro");
                        msg.icon = jlink.optString("icon");
                        msg.href = jlink.optString("href");
                    }
                }

                // No "comment" array, or an empty one, means no comments are added.
                JSONArray commentArray = circleJo.optJSONArray("comment");
                if (commentArray != null && commentArray.length() > 0) {
                    for (int k = 0; k < commentArray.length(); ++k) {
                        JSONObject comment = commentArray.optJSONObject(k);
                        if (comment != null) {
                            CircleComment comm = new CircleComment();
                            comm.text = comment.optString("content");
                            comm.commid = comment.optLong("id");
                            comm.msgid = comment.optLong("msg_id");
                            comm.type = comment.optInt("type");
                            comm.time = comment.optLong("time");
                            // The comment's userid is copied from the enclosing message's poster,
                            // not read from the comment.
                            comm.userid = msg.userid;  //信息发布者的userid
                            comm.reply_userid = comment.optInt("reply_userid");
                            comm.comm_userid = comment.optInt("comment_userid"); // 评论发布者的userid
                            comm.cname = comment.optString("comment_user_realname");
                            // The commenter and reply-user names use the same '@' or empty
                            // fallback to the nickname.
                            if (TextUtils.isEmpty(comm.cname) || comm.cname.charAt(0) == '@') {
                                comm.cname = comment.optString("comment_user_nickname");
                            }
                            comm.rname = comment.optString("reply_user_realname");
                            if (TextUtils.isEmpty(comm.rname) || comm.rname.charAt(0) == '@') {
                                comm.rname = comment.optString("reply_user_nickname");
                            }
                            comm.status = comment.optInt("status");
                            // Only comments with status 0 are attached; a missing status reads as
                            // 0 and is kept.
                            if (comm.status == 0)
                                msg.commentList.add(comm);
                        }
                    }
                }

                // Only entries that got past all the skip checks reach this point.
                circleList.add(msg);

            }
        }
    }

    @Override
    public String getUrl() {
        // The day_missionv4 path is joined to platformServer.
        return platformServer.concat("/oip/day_missionv4");
    }

    /**
     * Success state: response code 0, UI notification on, result OK.
     */
    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * Records the given code, stores the message only when it is non-empty, turns UI notification
     * on and picks the result.
     */
    public void applyTransportFailure(int rspCode, String errorMsg, ResultCode ret) {
        this.rspCode = rspCode;
        // TextUtils.isEmpty treats both null and "" as empty, so neither replaces the stored
        // message.
        if (!TextUtils.isEmpty(errorMsg)) {
            setErrorMsg(errorMsg);
        }
        isNotifyUI = true;
        // Only ERROR paired with a positive code goes through ret.setCode(rspCode); for example,
        // ERROR with 0 stores ret unchanged.
        if (ret == ResultCode.ERROR && rspCode > 0) {
            setResultCode(ret.setCode(rspCode));
        } else {
            setResultCode(ret);
        }
    }

}
