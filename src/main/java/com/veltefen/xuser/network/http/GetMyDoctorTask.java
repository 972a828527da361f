/*
 * Fetches the user's doctors from /user/mydoctor1, optionally filtered by name and paged 20 at a
 * time through setPage. parseOk turns each element of the obj array into a MyDoctor and appends it
 * to doctorList.
 */
package com.veltefen.xuser.network.http;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyDoctorTask extends PlatformTask {

    /**
     * Holds one doctor entry with every value as a string. getString also turns numeric JSON
     * values into their text form.
     */
    public class MyDoctor {

        public String score;
        public String userid;
        public String customer_total;
        public String swm_total;
        public String phone;
        public String realname;
        public String photo;
        public String qrCode;
    }

    public ArrayList<MyDoctor> doctorList = new ArrayList<MyDoctor>();

    public GetMyDoctorTask() {
    }

    public void setPage(int page) {
        bodyKv.put("page", page);
        bodyKv.put("page_size", 20);
    }

    public void setName(String name) {
        bodyKv.put("name", name);
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONArray jsonArray;

        jsonArray = rspJo.getJSONArray("obj");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            MyDoctor d = new MyDoctor();
            // Each key is read with getString, so one missing field throws and stops parsing.
            // Doctors added before that element stay in doctorList.
            d.score = obj.getString("score");
            d.userid = obj.getString("userid");
            // customer_total holds today_customer_total, and swm_total holds customer_total.
            d.customer_total = obj.getString("today_customer_total");
            d.swm_total = obj.getString("customer_total");
            d.phone = obj.getString("phone");
            d.realname = obj.getString("realname");
            d.photo = obj.getString("photo");
            d.qrCode = obj.getString("qr_code");
            doctorList.add(d);
        }
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/user/mydoctor1");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errno, String errInfo, ResultCode rc) {
        rspCode = errno;
        if (null != errInfo && errInfo.length() > 0) {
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
