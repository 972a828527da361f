/*
 * Runs one request to the IM server's /push endpoint and acts on whatever the server pushes back.
 * The constructor puts the link id, token, session id, last session id and URL-encoded
 * registration data into the query parameters, and puts the serial number and client traits into a
 * JSON body, which getPostBody encrypts with the stored send key. parseOk drops responses for an
 * outdated session or after logout; otherwise it dispatches on the response type. Chat messages go
 * through handleMessage into the message DAO, system notices go through handleSysNotice to queued
 * tasks or main-thread UI calls, and a multiple-connection push clears stored credentials through
 * handleKick. Callers then read the result through getType, getIsKick, getSessionId and msg.
 */
package com.veltefen.xuser.network.http;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.cgm.DongTaiClass;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgReadState;
import com.veltefen.xuser.model.NotifyAcceptGroupInvite;
import com.veltefen.xuser.model.NotifyCircleUpdate;
import com.veltefen.xuser.model.NotifyDoctorOnline;
import com.veltefen.xuser.model.NotifyLeaveGroup;
import com.veltefen.xuser.model.NotifyMeetingRoomForbid;
import com.veltefen.xuser.model.NotifyNewAd;
import com.veltefen.xuser.model.NotifySystemMsg;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.push.PushManager;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.RC4R;
import com.daltenex.utils.StringUtils;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取消息
 *
 */
public class PushTask extends IMTask {

    /**
     * Built once in the constructor; getJson returns its text unencrypted, while getPostBody
     * encrypts that same text.
     */
    private JSONObject postBody = new JSONObject();
    private MsgDAOImpl msgDAO = DAOFactory.getInstance().getMsgDAO();
    public HttpURLConnection httpCon;

    /**
     * Holds the response's type after parseOk. It stays 0, which equals PT_PING, when parseOk
     * never runs or discards a stale response.
     */
    private int type;
    /**
     * Set by handleMessage. It stays null for non-text pushes, for stale responses, and when
     * MsgFactory returns null.
     */
    public MsgBase msg = null;
    //非本人角色登陆
    private boolean isKick = false;
    /**
     * Captured when the task object is created. handleKick compares it with the current
     * preference, so a kick clears credentials only while that same token is still stored.
     */
    public String token = PreferenceHelper.getString("com.veltefen.xuser.token");
    public boolean isGroupKick = false;
    public String groupKickMsg = ""; //被踢出群的信息
    /**
     * Starts as the caller's serial number. In a non-stale parseOk it is overwritten with the
     * response's sn, which becomes 0 when the field is missing because optInt is used.
     */
    protected int serialnum = 0;
    private int sessionId;

    /**
     * Values of the response's type field that parseOk dispatches on; any other value falls to the
     * default branch and does nothing.
     */
    private static final int PT_PING = 0;
    private static final int PT_TEXT = 1;
    private static final int PT_MULTIPLE_CONNECTION = 2;
    private static final int PT_NETWORK = 3;

    /**
     * The sessionId given here is compared later with LoginHelper.getLastSessionId(), so a
     * response to a poll started under an older session is discarded.
     */
    public PushTask(int serialnum, int sessionId) {
        this.sessionId = sessionId;
        nameValuePair.put("linkid", PreferenceHelper.getInt("com.veltefen.xuser.linkid"));
        nameValuePair.put("token", PreferenceHelper.getString("com.veltefen.xuser.token"));
        nameValuePair.put("sessionId", sessionId);
        nameValuePair.put("lastsid", LoginHelper.getLastSessionId());
        // If URL-encoding the registration data throws, the devdata parameter is left out and the
        // task is still sent.
        try {
            //urlencode
            nameValuePair.put("devdata", URLEncoder.encode(PushManager.getRegData(), "UTF-8"));
        } catch (Exception e) {
        }
        this.serialnum = serialnum;
        try {
            postBody.put("sn", serialnum);
            postBody.put("traits", "android");
        } catch (Exception e) {
        }
    }

    public int getType() {
        return type;
    }

    public boolean getIsKick() {
        return isKick;
    }

    public int getSessionId() {
        return this.sessionId;
    }

    public String getJson() {
        return postBody.toString();
    }

    @Override
    protected byte[] getPostBody() {
        // The sendkey preference is a hex string. It is read and decoded on every call, so the
        // body is encrypted with whichever key is stored when the request is built.
        byte[] content = StringUtils.parseHexStr2Byte(PreferenceHelper.getString("sendkey"));
        RC4R rc4r = new RC4R(content);
        return rc4r.encrypt(postBody.toString());
    }

    @Override
    protected void parseOk() throws JSONException {
        // A response whose sessionId is no longer the latest, or one that arrives after logout,
        // only turns off UI notification. In that case type, serialnum, isKick and msg keep their
        // previous values.
        if ((this.sessionId != LoginHelper.getLastSessionId()) || (LoginHelper.isLogout()))
            this.isNotifyUI = false;
        else {
            this.type = rspJo.optInt("type");
            // isKick is reset before dispatch, so it ends up true only for a
            // PT_MULTIPLE_CONNECTION push whose rtuid differs from the stored runtime uid.
            this.isKick = false;
            this.serialnum = rspJo.optInt("sn");
            LogUtil.e("收到消息-", rspJo+"");
            LogUtil.e("张三type-", this.type+"");
            switch (this.type) {
                case PT_PING:
                    handlePing(this.serialnum, this.sessionId);
                    break;
                case PT_TEXT:
                    handleMessage(this.serialnum, this.sessionId);
                    break;

                case PT_MULTIPLE_CONNECTION:
                    // A multiple-connection push that carries this device's own prefs_runtime_uid
                    // is ignored; only a different rtuid leads to handleKick.
                    String rtuid = rspJo.optString("rtuid");
                    if (!rtuid.equals(PreferenceHelper.getString("prefs_runtime_uid"))) {
                        this.isKick = true;
                        handleKick(this.serialnum, this.sessionId);
                    }
                    break;
               case PT_NETWORK:
                    handleDisconnect(this.serialnum, this.sessionId);
                    break;
                default:
                    break;
            }
        }
    }

    private void handlePing(int serialnum, int sessionId) {
    }

    private void handleMessage(int serialnum, int sessionId) {
        // getInt throws if mt, st or ct is missing, and any exception inside this try, including a
        // bad cast or a non-numeric id, is caught below. The push then stores nothing, and parseOk
        // still returns normally.
        try {
            int msgType = rspJo.getInt("mt");
            int targetType = rspJo.getInt("st");
            int msgDestType = rspJo.getInt("ct");//0:系统公告、1:统方私聊/群可看、2:统方群聊/不可看

            // st and ct combine into a category: st 0 with ct 0 gives 0, st 2 with ct 1 gives 2,
            // and st 1 with ct 1 gives 1. Any other pair, for example st 1 with ct 0, stays -1.
            int msgCategory = -1;
            if (targetType == 0 && msgDestType == 0) {
                msgCategory = 0;
            } else if (targetType == 2 && msgDestType == 1) {
                msgCategory = 2;
            } else if (targetType == 1 && msgDestType == 1) {
                msgCategory = 1;
            }
            //-1 错误消息 0系统公告 1统方私聊/群可看 2统方群聊/不可看
            LogUtil.e("msgCategory->",msgCategory+"");
            // Nothing is stored unless MsgFactory returns an object for this category and mt, and
            // fromJson accepts the response.
            this.msg = MsgFactory.newMsg(msgCategory, msgType);
            //该类型消息客户端不识别
            if (this.msg != null && this.msg.fromJson(this.rspJo)) {
                // The branch order matters. Type 15 is intercepted here only outside category 0,
                // and category 0 is tested before type 16, so category-0 messages of types 15 and
                // 16 reach handleSysNotice instead. The type-15 body is JSON carrying id and t.
                if (msg.msgType == 15 && msgCategory != 0) {           //医生的未读消息已读
                    JSONObject obj = new JSONObject(msg.getBody());
                    msgDAO.updateUnread2read_user(obj.getInt("id"),obj.getInt("t"));
                } else if (msgCategory == 0) { //系统公告
                    // Status 2 is set before dispatch; handleSysNotice then decides by msgType
                    // what follow-up happens.
                    msg.status = 2;
                    handleSysNotice(msg);
                } else if(msg.msgType == 16) {

                    //格式 [eeee,ewrwe]
                    //批量已读，标识自己有发送消息给别人，并且别人对自己的消息
                    if(((MsgReadState) msg).getText().length() > 2){
                        // Text such as "[12,34]" has its brackets cut off and is split on commas,
                        // giving 12 and 34; each id is then marked read for srcId. Text of two
                        // characters or fewer, such as "[]", skips the loop.
                        List<String> readMsgIdList= Arrays.asList(((MsgReadState) msg).getText().substring(1, msg.getText().length() - 1).split(","));
                        //只能改统方
                        for(int i=0;i<readMsgIdList.size();i++){
                            msgDAO.updateSingleUnreadMsgToRead(msg.srcId,Long.valueOf(readMsgIdList.get(i)),1);
                        }
                    }
                }  else if (msgCategory == 1) { //统方私聊/群可看
                    int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
                    //统方消息不去更新未读
                    this.msg.status = 2;
                    // When createId is the logged-in user, the message is the user's own. srcType
                    // comes from dt, srcId becomes the user id and dstId comes from dst, and these
                    // rewrites happen before saving.
                    if (userId == this.msg.createId) {
                        //login-控制台同步消息，srctype和srcid由服务器填写。这里取autoReplyId为dst
                        msg.srcType = rspJo.getInt("dt");
                        msg.srcId = userId;
                        msg.setDstId(rspJo.getInt("dst"));    //放自动回复msgid
                        // A body containing that phrase together with both an opening and a
                        // closing parenthesis is stored with read_status 1.
                        if(msg.getBody().contains("已收到日记回复") && msg.getBody().contains("(") && msg.getBody().contains(")")){
                            msg.read_status = 1; //用户已查看 日记推送
                        }
                        // Type 14 adds no row. The msgid from its JSON body becomes msgId, so
                        // update rewrites the existing message.
                        if(msg.msgType == 14) {
                            msg.msgId = new JSONObject(msg.getBody()).getLong("msgid");
                            msgDAO.update(msg);
                        }else {
                            this.msgDAO.save(this.msg);
                        }
                    } else {  //面板
                        // A sender found locally with inBlack set is dropped before anything is
                        // saved; a sender that is not cached passes this check.
                        User localUser = DAOFactory.getInstance().getUserDAO()
                                .getUser(this.msg.createId);

                        if ((localUser != null) && (localUser.inBlack)) {
                            return;
                        }

                        // An uncached sender triggers a queued GetUserInfoTask, but the message is
                        // saved without waiting for it, and updateLastChat is then called with
                        // srcId.
                        if(msg.msgType != 14) { //  这里释放前置的自动消息
                            if (DAOFactory.getInstance().getUserDAO().getUser(msg.createId) == null) {
                                GetUserInfoTask getUserInfoTask = new GetUserInfoTask(msg.createId);
                                HttpTaskQueue.getInstance().addTask(getUserInfoTask);
                            }

                            this.msgDAO.save(this.msg);
                            DAOFactory.getInstance().getUserDAO().updateLastChat(this.msg.srcId);
                        }else {
                            // For type 14 from others, the stored message with the body's msgid is
                            // switched to type 14. The last-message entry is refreshed only when
                            // isLastMsg reports that message as the latest for srcId in this
                            // category.
                            msgDAO.updateMsgType(msg.msgCategory, new JSONObject(msg.getBody()).getLong("msgid"), 14);
                            if(msgDAO.isLastMsg(msg.msgCategory, msg.srcId, new JSONObject(msg.getBody()).getLong("msgid"))){
                                msgDAO.updateLastMessage(msg);
                            }
                        }
                    }
                } else if (msgCategory == 2) { //统方群聊/不可看
                    // Same flow as category 1, with two differences. Own messages take srcType
                    // from st and both srcId and dstId from src. Messages from others get no
                    // blacklist check.
                    int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
                    this.msg.status = 2;
                    if (userId == this.msg.createId) {
                        //login-控制台同步消息，src和groupid由服务器填写。这里取autoReplyId为groupid
                        msg.srcType = rspJo.getInt("st");
                        msg.srcId = rspJo.getInt("src");
                        // groupid放到自动推送的msgid上
                        msg.setDstId(rspJo.getInt("src"));
                        if(msg.msgType == 14) {
                            msg.msgId = new JSONObject(msg.getBody()).getLong("msgid");
                            msgDAO.update(msg);
                        }else {
                            this.msgDAO.save(this.msg);
                        }
                    } else {  //面板
                        if(msg.msgType != 14) { // 判断统方此条消息是否是自动回复（所以要排除面板统方自己的统方推送消息，只需要排除类型就可以了，因为他不包含在医生消息里）
                            if (DAOFactory.getInstance().getUserDAO().getUser(msg.createId) == null) {
                                GetUserInfoTask getUserInfoTask = new GetUserInfoTask(msg.createId);
                                HttpTaskQueue.getInstance().addTask(getUserInfoTask);
                            }

                            this.msgDAO.save(this.msg);
                            DAOFactory.getInstance().getUserDAO().updateLastChat(this.msg.srcId);
                        }else {
                            msgDAO.updateMsgType(msg.msgCategory, new JSONObject(msg.getBody()).getLong("msgid"), 14);
                            if(msgDAO.isLastMsg(msg.msgCategory, msg.srcId, new JSONObject(msg.getBody()).getLong("msgid"))){
                                LogUtil.e("收到的群聊", JSON.toJSONString(msg));
                                msgDAO.updateLastMessage(msg);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
        }
    }

    private void handleDisconnect(int serialnum, int sessionId) {
    }

    private void handleKick(int serialnum, int sessionId) {
        // If the stored token no longer equals the one captured at construction, the kick is
        // ignored. Otherwise the password and token are blanked, a running DongTaiClass scan is
        // stopped, and BH_DONG_TAI_KEY is blanked.
        String currenToken = PreferenceHelper.getString("com.veltefen.xuser.token");
        if(!this.token.equals(currenToken)){
            return;
        }
        //清空密码
        PreferenceHelper.putString("password", "");
        PreferenceHelper.putString("com.veltefen.xuser.token", "");
        //停止扫描
        if(DongTaiClass.getInstance().isScaning){
            DongTaiClass.getInstance().stopScan();
        }
        PreferenceHelper.putString(Const.BH_DONG_TAI_KEY, "");
    }

    @Override
    public String getUrl() {
        // Appends /push to the imServer base inherited from IMTask.
        return this.imServer.concat("/push");
    }

    @Override
    public void onNetException() {
    }

    @Override
    protected void parseError() {
    }

    /**
     * Types 0, 1, 2 and 6 queue GetAuthMsgTask, 3 queues GetGroupsTask and 5 queues
     * GetCalendarTask; other listed types go to their own handler. Type 13 and unlisted types do
     * nothing. The casts expect MsgFactory to have built the matching subclass, and a mismatch
     * throws ClassCastException, which handleMessage's catch absorbs.
     */
    private void handleSysNotice(MsgBase msg){
        switch (msg.msgType){
            case 0:
                HttpTaskQueue.getInstance()
                        .addTask(new GetAuthMsgTask());
                break;
            case 1:
                HttpTaskQueue.getInstance()
                        .addTask(new GetAuthMsgTask());
                break;
            case 2:
                HttpTaskQueue.getInstance()
                        .addTask(new GetAuthMsgTask());
                break;

            case 3:
                //群聊等群列表发生变化
                HttpTaskQueue.getInstance().addTask(new GetGroupsTask());
                break;
            case 4:
                handleCircleMsg((NotifyCircleUpdate) msg);
                break;
            case 5:
                HttpTaskQueue.getInstance().addTask(new GetCalendarTask());
                break;
            case 6:
                HttpTaskQueue.getInstance()
                        .addTask(new GetAuthMsgTask());
                break;
            case 7:
                handleNotice7((NotifyAcceptGroupInvite)msg);
                break;
            case 8:
                handleNotice8((NotifyLeaveGroup)msg);
                break;
            case 9:
                handlerNotice9((NotifyDoctorOnline)msg);
                break;
            case 10:
                handlerNotice10();
                break;
            case 11:
                handlerNotice11((NotifyMeetingRoomForbid)msg);
                break;
            case 12:
                try {
                    // The url is read from the JSON body. A body without url only prints the stack
                    // trace and opens nothing.
                    handlerNotice12(new JSONObject(msg.getBody()).getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 14:
                handlerNotice14((NotifyNewAd)msg);
                break;
            case 15:
                //收到了新留言
                handlerNotice15();
                break;
            case 16:
                handlerNotice16((NotifySystemMsg)msg);
                break;
        }
    }

    /**
     * The notice is saved, the member's profile is queued for fetching if it is not cached, and
     * the member is added to the group locally without waiting for that fetch.
     */
    private void handleNotice7(NotifyAcceptGroupInvite msg){
        this.msgDAO.save(msg);
        if (DAOFactory.getInstance().getUserDAO()
                .getUser(msg.userid) == null) {
            GetUserInfoTask getUserInfoTask = new GetUserInfoTask(msg.userid);
            HttpTaskQueue.getInstance().addTask(getUserInfoTask);
        }
        DAOFactory.getInstance().getGroupDAO().addUser2Group(msg.groupid, msg.userid);
    }

    /**
     * When the departing user is this user, the group, its last-message entry of kind 2 and its
     * Tim group are removed, a quit notice is sent and the group list is refetched. For anyone
     * else the notice is only saved.
     */
    private void handleNotice8(NotifyLeaveGroup msg){
        int userId =  PreferenceHelper.getInt("com.veltefen.xuser.userid");
        if(msg.userid == userId){//是自己踢出群则删除群组、最近联系人
            DAOFactory.getInstance().getGroupDAO().delete(msg.groupid);
            msgDAO.delLastMessage(msg.groupid, 2);
            TimReceiveOptHelper.quitTimGroup(msg.groupid);
            //发送通知
            TimGroupQuitNotifier.notifyGroupQuit(msg.groupid);
            sendTask(new GetGroupsTask());
        }else{
            this.msgDAO.save(msg);
        }
    }

    private void handlerNotice9(final NotifyDoctorOnline ntf) {
        // Posted to the main looper so the activity is used on the UI thread; nothing is shown
        // when MainTabActivity.instance() returns null.
        Handler mainHandle = new Handler(Looper.getMainLooper());
        mainHandle.post(new Runnable() {
            @Override
            public void run() {
                MainTabActivity mainTabActivity = MainTabActivity
                        .instance();
                if (mainTabActivity != null)
                    mainTabActivity.showDoctorOnline(ntf);
            }
        });

    }

    private void handlerNotice10() {
        sendTask(new GetAdsTask());
    }

    private void handleCircleMsg(final NotifyCircleUpdate msg){
        // Types 1 and 2 post the same onCircleUpdate call, and any other type is ignored.
        if(msg.getType() == 1){
            try {
                Handler mainHandle = new Handler(Looper.getMainLooper());
                mainHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        MainTabActivity.onCircleUpdate();
                    }
                });
            }catch (Exception e){

            }
        }else if(msg.getType() == 2){

            Handler mainHandle = new Handler(Looper.getMainLooper());
            mainHandle.post(new Runnable() {
                @Override
                public void run() {
                    MainTabActivity.onCircleUpdate();
                }
            });
        }

    }

    private void handlerNotice11(final NotifyMeetingRoomForbid msg){
        // A positive forbidTime forbids the user in that scene for that time, while zero or a
        // negative value lifts the ban.
        if (msg.forbidTime > 0) {
            DAOFactory.getInstance().getMeetingRoomDAO().forbidUser(msg.sceneId, msg.forbidUserId, msg.forbidTime);
        } else {
            DAOFactory.getInstance().getMeetingRoomDAO().unForbidUser(msg.sceneId, msg.forbidUserId);
        }
    }

    private void handlerNotice12(String url) {
        // Starts WebViewActivity from MainTabActivity.gInstance, passing a fixed title and the URL
        // under com.nu.extra.url.
        Intent intent = new Intent(MainTabActivity.gInstance, WebViewActivity.class);
        intent.putExtra("TITLE", "会员干预确认");
        intent.putExtra("com.nu.extra.url", url);
        MainTabActivity.gInstance.startActivity(intent);
    }

    /**
     * 广告消息
     * @param notifyNewAd
     */
    private void handlerNotice14(final NotifyNewAd notifyNewAd){
        Handler mainHandle = new Handler(Looper.getMainLooper());
        mainHandle.post(new Runnable (){
            @Override
            public void run() {
                MainTabActivity mainTabActivity = MainTabActivity.instance();
                if (mainTabActivity != null)
                    mainTabActivity.showAD(notifyNewAd.url);
            }
        });

    }

    /**
     * 收到新留言
     */
    private void handlerNotice15(){
        // Only stores the string true under server.new.leavemessage; nothing is fetched here.
        PreferenceHelper.putString("server.new.leavemessage","true");
    }

    private void handlerNotice16(final NotifySystemMsg msg){
        Handler mainHandle = new Handler(Looper.getMainLooper());
        mainHandle.post(new Runnable (){
            @Override
            public void run() {
                MainTabActivity mainTabActivity = MainTabActivity.instance();
                if (mainTabActivity != null)
                    mainTabActivity.showSysMsg(msg.url);
            }
        });
    }
}
