/*
 * Searches groups by a text value through /friend/serch_group and maps each entry of the obj array
 * to a Group in groupList. The list is appended to and never cleared, so parsing the same task
 * again adds the results a second time.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.model.Group;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindGroupTask extends PlatformTask {

    public ArrayList<Group> groupList = new ArrayList<Group>();

    public FindGroupTask(String serchVal) {
        bodyKv.put("serch_val", serchVal);
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONArray arr = rspJo.getJSONArray("obj");
        for (int i = 0; i < arr.length(); i++) {
            Group g = new Group();
            JSONObject jo = arr.getJSONObject(i);
            g.groupId = jo.optInt("id");
            g.groupName = jo.optString("group_name");
            g.groupIntro = jo.optString("group_description");
            g.groupAvatar = jo.optString("photo");
            g.createUserId = jo.optInt("userid");
            g.userCnt = jo.optInt("group_user_cnt");
            // getString throws when dieter_userid is absent, which ends the whole parse. An empty
            // value gives 0. Any other value goes through getInt, which accepts numeric strings
            // such as "12" but throws on text.
            if(TextUtils.isEmpty(jo.getString("dieter_userid"))){
                g.dieter_userid=0;
            }else{
                g.dieter_userid = jo.getInt("dieter_userid");
            }
            groupList.add(g);
        }
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/friend/serch_group");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * ERROR with a positive rspCode passes that code through setCode; otherwise resCode is stored
     * unchanged.
     */
    public void applyTransportFailure(int rspCode, String errMsg, ResultCode resCode) {
        this.rspCode = rspCode;
        if (!TextUtils.isEmpty(errMsg)) {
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
