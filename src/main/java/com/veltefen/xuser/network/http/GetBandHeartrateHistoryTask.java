/*
 * Fetches one page of daily heart-rate summaries of type 2 from /SignsExpand/get_banddata_history.
 * Each entry becomes a HeartRate with its day and its min, max and avg values. Results collect in
 * datas, which getDatas exposes directly.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.HeartRate;
import com.daltenex.utils.DateUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBandHeartrateHistoryTask extends PlatformTask {

    private final List<HeartRate> datas = new LinkedList<HeartRate>();

    public GetBandHeartrateHistoryTask(int page, int size) {
        bodyKv.put("page", page);
        bodyKv.put("size", size);
        bodyKv.put("type", 2);
    }

    /**
     * Returns the task's own list, not a copy, so later parses are visible to anyone holding it.
     */
    public List<HeartRate> getDatas() {
        return datas;
    }

    @Override
    protected void parseOk() throws JSONException {
        // The local array shadows the field, so the loop adds through this.datas. A missing obj or
        // heartrate throws JSONException.
        JSONArray datas = rspJo.getJSONObject("obj").getJSONArray("heartrate");
        if (datas == null) {
            return;
        }
        for (int i = 0; i < datas.length(); i++) {
            // Each entry is parsed inside its own try, so a missing field or any exception from
            // the date parse skips only that entry and the rest are kept.
            try {
                JSONObject obj = datas.getJSONObject(i);
                String signDay = obj.getString("signs_day");
                int min = obj.getInt("min");
                int max = obj.getInt("max");
                int avg = obj.getInt("avg");
                final HeartRate hr = new HeartRate();
                hr.setDate(DateUtils.parseDate(signDay, "yyyy-MM-dd"));
                hr.setMin(min);
                hr.setMax(max);
                hr.setAvg(avg);
                this.datas.add(hr);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public String getUrl() {
        return getPlatformServer().concat("/SignsExpand/get_banddata_history");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * Non-empty error text is kept. ERROR with rspCode above zero goes through setCode, and other
     * results are stored unchanged.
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
