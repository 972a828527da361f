/*
 * Requests one page from /Oip/get_mission_bookmark for a user and keeps the response's "obj" array
 * as jsonArray. The constructor stores page, size and userId in public fields and also puts them
 * in bodyKv. Because these are int values, changing the fields afterwards does not change what
 * bodyKv holds.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

public class GetOipMissionCollectionTask extends PlatformTask {
    public  JSONArray         jsonArray;
    public  int               page;
    public  int               size;
    public  int               userId;


    public GetOipMissionCollectionTask(int page,int size,int userId) {
        this.page = page;
        this.size = size;
        this.userId = userId;
        bodyKv.put("page", this.page);
        bodyKv.put("size", this.size);
        bodyKv.put("userid", userId);

    }

    @Override
    protected void parseOk() throws JSONException {

        // obj must be an array. Otherwise parseOk throws and jsonArray stays null on a fresh task.
        jsonArray = rspJo.getJSONArray("obj");

    }

    /** 服务器接口URL地址 */
    @Override
    public String getUrl() {
        return (this.platformServer.concat("/Oip/get_mission_bookmark"));
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        this.isNotifyUI = true;
        this.setResultCode(ResultCode.OK);
    }

    /**
     * Non-empty error text is recorded, and for ERROR with a positive code the result carries that
     * code through setCode.
     */
    public void applyTransportFailure(int code, String error,ResultCode resultCode) {
        rspCode = code;
        if (error != null && error.length() > 0) {
            setErrorMsg(error);
        }
        this.isNotifyUI = true;
        if (resultCode == ResultCode.ERROR && code > 0) {
            resultCode = resultCode.setCode(code);
            setResultCode(resultCode);
        } else {
            setResultCode(resultCode);
        }
    }
}
