/*
 * Fetches one page of role 4 users from /user/find, twenty per page, and turns the reply into User
 * objects. The constructor fills the request body, and setPage can replace the page number.
 * parseOk rebuilds userList from the obj array and asks the local user DAO whether each user is
 * already a friend.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.UserDAOImpl;
import com.veltefen.xuser.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindDieticianTask extends PlatformTask {

    public ArrayList<User> userList = new ArrayList<User>();

    /**
     * Taken from the DAO factory when the task is built; parseOk uses it for the friend check on
     * every returned user.
     */
    private UserDAOImpl userDAO = DAOFactory.getInstance().getUserDAO();
    public FindDieticianTask() {
        bodyKv.put("role_id", 4);
        bodyKv.put("size", 20);
        bodyKv.put("page", 1);
    }

    /**
     * Replaces the default page 1, e.g. setPage(3) asks for the third block of twenty.
     */
    public void setPage(int page) {
        bodyKv.put("page", page);
    }

    @Override
    protected void parseOk() throws JSONException {
        // Cleared first so that a reused task holds only the latest page instead of appending to
        // the previous one.
        userList.clear();
        JSONArray arr = rspJo.getJSONArray("obj");
        for (int i = 0; i < arr.length(); i++) {
            User u = new User();
            JSONObject jo = arr.getJSONObject(i);
            u.userId = jo.optInt("userid");
            u.avatar = jo.optString("photo");
            u.nickName = jo.optString("nickname");
            u.setRealName(jo.optString("realname"));
            u.sex = jo.optInt("sex");
            u.provinceCode = jo.optInt("provice");
            u.cityCode = jo.optInt("city");
            u.areaCode = jo.optInt("area");
            u.addr = jo.optString("addr");
            u.avatar = jo.optString("photo");
            u.intro = jo.optString("pmsg");
            u.userRole = jo.optInt("role_id");
            u.remark = jo.optString("remark");
            // Friend status comes from the local database, not from the response, so it reflects
            // what is stored on the device.
            u.isFriend = userDAO.checkIsFriend(u.userId);
            userList.add(u);
        }
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/user/find");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * Non-empty error text is kept. ERROR with a positive rspCode carries that code via setCode,
     * and any other case stores resCode as given.
     */
    public void applyTransportFailure(int rspCode, String errMsg, ResultCode resCode) {
        this.rspCode = rspCode;
        if (errMsg != null && errMsg.length() > 0) {
            setErrorMsg(errMsg);
        }
        isNotifyUI = true;

        if (resCode == ResultCode.ERROR && rspCode > 0) {
            setResultCode(resCode.setCode(rspCode));
        } else {
            setResultCode(resCode);
        }
    }

}
