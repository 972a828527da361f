/*
 * Loads one page of a dietitian's customers, page 1 with 20 per page by default, and turns each
 * list entry into a new Customer. Optional setters put like, phase, promo_num and realname
 * filters, or a new page or size, before sending. parseOk clears customerList and stores obj.total
 * in the static customerNum. It then reads each entry's basic fields plus its latest blood sugar,
 * blood pressure and weight sub-objects.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.Customer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCustomerTask extends PlatformTask {

    public ArrayList<Customer> customerList = new ArrayList<Customer>();
    /**
     * Static, so every instance shares it, and the most recent successful parse overwrites the
     * total for all readers.
     */
    public static int customerNum;
    public int promo_num;

    public GetCustomerTask(int dietitianUserId) {
        bodyKv.put("size", 20);
        bodyKv.put("page", 1);
        bodyKv.put("dietitian_userid", dietitianUserId);
    }

    @Override
    protected void parseOk() throws JSONException {
        // Clearing first means a reused task holds only the latest page, not an accumulation of
        // pages.
        customerList.clear();
        JSONObject number = rspJo.getJSONObject("obj");
        customerNum = number.getInt("total");
        JSONArray tmpAry = number.getJSONArray("list");
        for (int i = 0; i < tmpAry.length(); i++) {
            JSONObject j = tmpAry.getJSONObject(i);
            Customer c = new Customer();
            //基础数据
            c.userId = j.optInt("userid");
            c.sex = j.optInt("sex");
            c.realName = j.getString("realname");
            c.isLike = j.optInt("ilike") == 1;
            // optDouble gives NaN when init_weight is missing, so initialWeight can be NaN rather
            // than 0.
            c.initialWeight = (float) j.optDouble("init_weight");
            if (!j.optString("phase").equals(""))
                c.stage = j.optInt("phase");
            else
                c.stage = 0;
            // From here each entry must hold blood_sugar, blood_pressure and weight objects. If
            // one lacks any of them, getJSONObject throws and the parse stops, and the entries
            // already added stay in customerList.
            c.tagString = j.getString("tag");
            //血糖
            JSONObject jSugar = j.getJSONObject("blood_sugar");
            c.gluDate = jSugar.getString("day");
            c.currentGlu = jSugar.getDouble("val");
            //血压
            JSONObject jBP = j.getJSONObject("blood_pressure");
            c.bpDate = jBP.getString("day");
            c.hBp = jBP.getInt("h_blood_pressure");
            c.lBp = jBP.getInt("d_blood_pressure");
            //体重
            JSONObject jW = j.getJSONObject("weight");
            c.currentWeight = (float) jW.getDouble("val");
            c.weightDate = jW.getString("day");
            c.phaseStartDate = j.getString("phase_start_date");
            c.startDate = j.getString("start_date");
            customerList.add(c);
        }
    }

    private void parseWeightList(Customer c, JSONArray ary) throws JSONException {
        if (ary.length() == 1) {
            JSONObject j1 = ary.getJSONObject(0);
            c.currentWeight = (float) j1.getDouble("weight");
            c.weightDate = j1.getString("day");
            c.weightChange = 0;
        } else if (ary.length() == 2) {
            JSONObject j1 = ary.getJSONObject(0);
            JSONObject j2 = ary.getJSONObject(1);
            c.computeWeightChange(
                    j1.getString("day"), (float) j1.getDouble("weight"),
                    j2.getString("day"), (float) j2.getDouble("weight"));
        }
    }

    public void setPage(int page) {
        bodyKv.put("page", page);
    }

    public void setSize(int size) {
        bodyKv.put("size", size);
    }

    public void setLike(boolean like) {
        //0否，1是
        bodyKv.put("ilike", like ? 1 : 0);
    }

    public void setStage(int stage) {
        bodyKv.put("phase", stage);
    }

    public void setPromo_num(int promoNum) {
        bodyKv.put("promo_num", promoNum);
    }

    public void setRealName(String realName) {
        bodyKv.put("realname", realName);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/friend/mycustomer_total");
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
        // For example, ERROR with rspCode 401 stores rc.setCode(401), while ERROR with rspCode 0
        // keeps rc unchanged.
        if (rc == ResultCode.ERROR && rspCode > 0) {
            super.setResultCode(rc.setCode(rspCode));
        } else {
            super.setResultCode(rc);
        }
    }

}
