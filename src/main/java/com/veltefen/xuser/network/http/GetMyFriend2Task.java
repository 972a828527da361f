/*
 * Syncs the friend list incrementally from /friend/myfriend2, sending the since-time t, the page
 * size and the sync type. parseOk turns each friend object that has a userid into a User, saves it
 * through the user DAO and appends it to friendList. After each saved friend it records that
 * friend's t under a key suffixed with the current user id, so the last one seen becomes the next
 * since-time. When a page holds exactly 500 items, it queues a follow-up task starting from that
 * stored time and copies forContactPickerRefresh onto it.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.CnToSpell;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.UserDAOImpl;
import com.veltefen.xuser.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyFriend2Task extends PlatformTask {

    public ArrayList<User> friendList = new ArrayList<User>();
    /**
     * Within this class it is only copied onto chained follow-up tasks.
     */
    public boolean forContactPickerRefresh = false;
    public final long sinceTime;
    public final int pageSize;
    public final int syncType;
    
    private UserDAOImpl userDAO;

    public GetMyFriend2Task(long sinceTime, int pageSize, int syncType) {
        this.sinceTime = sinceTime;
        this.pageSize = pageSize;
        this.syncType = syncType;
        bodyKv.put("t", sinceTime);
        bodyKv.put("size", pageSize);
        bodyKv.put("type", syncType);
        
        userDAO = DAOFactory.getInstance().getUserDAO();
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/friend/myfriend2");
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONArray jsonArray;

        jsonArray = rspJo.getJSONArray("obj");
        int myUserId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject friendJo = jsonArray.getJSONObject(i);
            // Entries without userid are skipped and do not update the stored since-time.
            if (!friendJo.has("userid")) {
                continue;
            }

            User friend = new User();
            friend.userId = friendJo.getInt("userid");
            // app_install is required. If it is absent, the page stops with a throw, but friends
            // already saved stay saved.
            friend.login = friendJo.getString("app_install");
            friend.mobile = friendJo.optString("phone");
            friend.sex = friendJo.optInt("sex");
            friend.blood = friendJo.optInt("blood");
            friend.idNo = friendJo.optString("cid");
            friend.birthday = friendJo.optString("birthday");
            friend.remark = friendJo.optString("remark");
            // namePy is computed here only when a remark is present.
            if (!TextUtils.isEmpty(friend.remark)) {
                friend.namePy = CnToSpell.getFullSpell(friend.remark);
            }
            friend.setRealName(friendJo.optString("realname"));
            friend.setNickName(friendJo.optString("nickname"));
            friend.weixin = friendJo.optString("weixin");
            friend.qq = friendJo.optString("qq");
            friend.weibo = friendJo.optString("weibo");
            friend.email = friendJo.optString("email");
            friend.tel = friendJo.optString("tel");
            friend.provinceCode = friendJo.optInt("province");
            friend.cityCode = friendJo.optInt("city");
            friend.areaCode = friendJo.optInt("area");
            friend.addr = friendJo.optString("addr");
            friend.avatar = friendJo.optString("photo");
            friend.intro = friendJo.optString("pmsg");
            friend.userRole = friendJo.optInt("role_id");
            // inBlack is true for status 2, and isLike is true for ilike 1. Any other value, or a
            // missing key read as 0, gives false.
            friend.inBlack = friendJo.optInt("status") == 2;
            friend.isFriend = true;
            friend.isLike = friendJo.optInt("ilike") == 1;
            friend.promoCode = friendJo.optString("promo_code");
            friend.noteCustomerType = friendJo.optInt("note_customer_type");
            
            // privacy is a JSON object encoded as a string. If it is absent, or has no
            // for_friend_signs value, isForFriendSign keeps its default.
            String privacy = friendJo.optString("privacy");
            if (!TextUtils.isEmpty(privacy)) {
                // A privacy string that is not valid JSON throws JSONException here, which ends
                // the loop.
                JSONObject extObject = new JSONObject(privacy);
                if (extObject.has("for_friend_signs")) {
                    friend.isForFriendSign = extObject.optInt("for_friend_signs");
                }
            }
            friend.tagId = friendJo.optString("usertag");
            userDAO.saveOrUpdate(friend);
            friendList.add(friend);
            
            // A missing t stores 0, so a follow-up task queued after this page would start from 0.
            PreferenceHelper.putLong("friend_version_last_t" + myUserId, friendJo.optLong("t"));
        }
        
        // The check uses the fixed 500 even when this task asked for a different pageSize. The
        // follow-up task always uses page size 500 and sync type 0.
        if (jsonArray.length() == 500) { // 每页500条
            GetMyFriend2Task task = new GetMyFriend2Task(
                    PreferenceHelper.getLong("friend_version_last_t" + myUserId), 500, 0);
            task.forContactPickerRefresh = forContactPickerRefresh;
            HttpTaskQueue.getInstance().addTask(task);
        }
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errno, String errInfo, ResultCode rc) {
        rspCode = errno;
        if (!TextUtils.isEmpty(errInfo)) {
            setErrorMsg(errInfo);
        }
        isNotifyUI = true;
        if (rc == ResultCode.ERROR && errno > 0) {
            setResultCode(rc.setCode(errno));
        } else {
            setResultCode(rc);
        }
    }

}
