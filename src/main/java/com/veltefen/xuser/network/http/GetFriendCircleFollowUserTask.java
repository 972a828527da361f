/*
 * Refreshes the locally stored friend-circle users the user follows from
 * "/message/open_get_follow". parseOk deletes all stored follows, then saves one
 * FriendCircleFollowUser for each entry of "obj". If the constructor was given a non-zero version,
 * it is then cached in preferences under a key built from the local user id. The nested
 * FriendCircleFollowUser holds each entry's fields as the raw strings the server sent.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.FriendcircleFollowUserDAOImpl;
import com.veltefen.xuser.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFriendCircleFollowUserTask extends PlatformTask {
    /**
     * Zero means there is no version to cache. The constructor does not put this value in the
     * request body.
     */
    public long newVersion = 0;
    public ArrayList<User> friendList = new ArrayList<User>();
    private FriendcircleFollowUserDAOImpl friendcircleFollowUserDAOImpl = DAOFactory
            .getInstance().getFriendCircleFollowUserDao();

    public GetFriendCircleFollowUserTask(long newVersion) {
        this.newVersion = newVersion;
    }

    @Override
    protected void parseOk() throws JSONException {
        FriendCircleFollowUser friend;
        // 删除数据表数据
        friendcircleFollowUserDAOImpl.delFollows();
        // The old rows are already gone at this point, so a JSONException part way through the
        // loop leaves only the entries saved before it.
        JSONArray friendAry = this.rspJo.getJSONArray("obj");
        JSONObject friendCircle;
        for (int i = 0; i < friendAry.length(); i++) {
            friendCircle = friendAry.getJSONObject(i);
            friend = new FriendCircleFollowUser();
            friend.userid = friendCircle.getString("userid");
            friend.realname = friendCircle.getString("realname");
            friend.photo = friendCircle.getString("photo");
            friend.update_status = friendCircle.getString("update_status");
            friend.update_time = friendCircle.getString("update_time");
            friendcircleFollowUserDAOImpl.save(friend);
        }
        if (newVersion != 0) {
            // 缓存朋友圈版本号
            int localUserId = PreferenceHelper
                    .getInt("com.veltefen.xuser.userid");
            // The key is "friend_version" followed by the user id, so user 42 gives
            // "friend_version42" and each account keeps its own version.
            PreferenceHelper.putLong("friend_version" + localUserId, newVersion);
        }
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/message/open_get_follow");
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;

        super.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int httpResponseCode, String msg,
                                      ResultCode resultCode) {
        this.rspCode = httpResponseCode;
        if (!TextUtils.isEmpty(msg)) {
            this.setErrorMsg(msg);
        }

        this.isNotifyUI = true;

        if (resultCode == ResultCode.ERROR && httpResponseCode > 0)
            super.setResultCode(resultCode.setCode(httpResponseCode));
        else
            super.setResultCode(resultCode);
    }

    /**
     * Plain holder for one followed user as saved through the DAO. Every field stays a string,
     * including the update time.
     */
    public static class FriendCircleFollowUser {

        public String userid;
        public String realname;
        public String photo;
        public String update_status;
        public String update_time;

        public String getUserid() {
            return userid;
        }

        public String getRealname() {
            return realname;
        }

        public String getPhoto() {
            return photo;
        }

        public String getUpdate_status() {
            return update_status;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }
}
