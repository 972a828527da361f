/*
 * Fetches the dietitians the user follows from "/friend/get_follow_dietician", optionally filtered
 * by real name and paged. The setters only add "realname", "pagesize" and "page" to the request
 * body, so they must run before the request is sent. parseOk rebuilds diList from "obj"."list" and
 * keeps only each entry's user id and real name in a Customer.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.Customer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取关注的营养师
 */

public class GetFollowDietitianTask extends PlatformTask {
    public ArrayList<Customer> diList = new ArrayList<Customer>();

    public void setName(String name) {
        this.bodyKv.put("realname", name);
    }

    public void setPagesize(int pagesize) {
        this.bodyKv.put("pagesize", pagesize);
    }

    public void setPage(int page) {
        this.bodyKv.put("page", page);
    }

    @Override
    protected void parseOk() throws JSONException {
        Customer friend;
        // Cleared first, so rerunning the same task replaces the earlier results instead of
        // appending to them.
        diList.clear();
        JSONArray diAry = this.rspJo.getJSONObject("obj").getJSONArray("list");

        for (int i = 0; i < diAry.length(); i++) {
            JSONObject dietitian = diAry.getJSONObject(i);
            friend = new Customer();

            // The id arrives as a string. Integer.valueOf throws NumberFormatException, not
            // JSONException, unless it is a plain integer such as "42".
            friend.userId = Integer.valueOf(dietitian.getString("userid"));
            friend.realName = dietitian.getString("realname");
            diList.add(friend);
        }
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/friend/get_follow_dietician");
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;

        super.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int httpResponseCode, String msg,
                                      ResultCode resultCode) {
        this.rspCode = httpResponseCode;
        if (null != msg && msg.length() > 0) {
            this.setErrorMsg(msg);
        }

        this.isNotifyUI = true;

        if (resultCode == ResultCode.ERROR && httpResponseCode > 0)
            super.setResultCode(resultCode.setCode(httpResponseCode));
        else
            super.setResultCode(resultCode);
    }
}
