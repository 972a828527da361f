/*
 * Replaces the local friend list with a full copy from /friend/myfriend. parseOk first clears the
 * stored friends through the DAO, then builds a User for each element of the obj array, saves it
 * and appends it to friendList. When the task was created with a non-zero newVersion, that version
 * is stored only after the loop finishes without a throw.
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

public class GetMyFriendTask extends PlatformTask {

    /**
     * A value of 0 means no version is saved after parsing.
     */
    public long newVersion = 0;
    public ArrayList<User> friendList = new ArrayList<User>();
    private UserDAOImpl userDAO;

    public GetMyFriendTask(long newVersion) {
        this.newVersion = newVersion;
        userDAO = DAOFactory.getInstance().getUserDAO();
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/friend/myfriend");
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONArray jsonArray;

        // Deletion happens before obj is read. A reply without an obj array therefore still leaves
        // the local friend list empty.
        userDAO.delFriends();
        jsonArray = rspJo.getJSONArray("obj");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject friendJo = jsonArray.getJSONObject(i);
            User friend = new User();
            // Every element must have userid and app_install. A missing one throws and ends the
            // loop with only the earlier friends saved.
            friend.userId = friendJo.getInt("userid");
            friend.login = friendJo.getString("app_install");
            friend.mobile = friendJo.optString("phone");
            friend.sex = friendJo.optInt("sex");
            friend.blood = friendJo.optInt("blood");
            friend.idNo = friendJo.optString("cid");
            friend.birthday = friendJo.optString("birthday");
            friend.remark = friendJo.optString("remark");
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
            // inBlack is true for status 2, and isLike is true for ilike 1. Missing keys read as
            // 0, so both become false.
            friend.inBlack = friendJo.optInt("status") == 2;
            friend.isFriend = true;
            friend.isLike = friendJo.optInt("ilike") == 1;
            friend.promoCode = friendJo.optString("promo_code");
            friend.noteCustomerType = friendJo.optInt("note_customer_type");
            
            // privacy is a JSON object encoded as a string. If it is absent, an empty object is
            // used. A for_friend_signs value that is not an integer is read as 0.
            String privacy = friendJo.optString("privacy");
            // A privacy string that is not valid JSON throws here and stops the loop.
            JSONObject extObject = TextUtils.isEmpty(privacy) ? new JSONObject() : new JSONObject(privacy);
            friend.isForFriendSign = extObject.optInt("for_friend_signs");
            friend.tagId = friendJo.optString("usertag");
            userDAO.saveOrUpdate(friend);
            friendList.add(friend);
        }

        if (newVersion != 0) {
            // The key joins friend_version with the current user id. For example, user 42 stores
            // the version under friend_version42.
            PreferenceHelper.putLong("friend_version" +
                    PreferenceHelper.getInt("com.veltefen.xuser.userid"), newVersion);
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
