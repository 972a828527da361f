/*
 * Fetches a user's photo history one page at a time. The constructor puts userid and an order
 * value, and setPage adds the page. parseOk keeps the obj value as photoAry; here that value is
 * itself an array rather than an object.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

public class GetCustomerPhotoTask extends PlatformTask {
    public JSONArray photoAry = new JSONArray();
    public int userid;

    public GetCustomerPhotoTask(int userid, int order) {
        this.userid = userid;
        bodyKv.put("userid", userid);
        bodyKv.put("order", order);
    }

    public void setPage(int page) {
        bodyKv.put("page", page);
    }

    @Override
    protected void parseOk() throws JSONException {
        // Here the payload sits directly under obj, so getJSONArray throws if the server sends an
        // object there.
        photoAry = rspJo.getJSONArray("obj");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/signs/get_photo_history");
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;
        super.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int rspCode, String errMsg, ResultCode rc) {
        this.rspCode = rspCode;
        if (errMsg != null && errMsg.length() > 0) {
            super.setErrorMsg(errMsg);
        }
        this.isNotifyUI = true;
        if (rc == ResultCode.ERROR && rspCode > 0) {
            super.setResultCode(rc.setCode(rspCode));
        } else {
            super.setResultCode(rc);
        }
    }
}
