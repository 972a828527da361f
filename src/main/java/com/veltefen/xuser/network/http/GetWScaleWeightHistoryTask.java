/*
 * Fetches a page of scale weight history and regroups it by month. The page number reaches the
 * body only through setPage; the constructor adds no parameters. parseOk reads the "obj" array and
 * collects the distinct month keys in first-seen order. It then builds wAry as one object per
 * month, holding a display label under "month" and the matching records under "item".
 */
package com.veltefen.xuser.network.http;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWScaleWeightHistoryTask extends PlatformTask {

    /** 页码 */
    public int page = 1;

    /** rspJo 的解析结果 */
    public JSONArray wAry = new JSONArray();

    public GetWScaleWeightHistoryTask() {
    }

    /** body为json的解析 */
    protected void parseOk() throws JSONException {
        JSONArray weightArray = rspJo.getJSONArray("obj");

        /**
         * 对服务器返回的数据根据月份分类，生成 wAry
         * */
        // 存入所有月份
        ArrayList<String> monthList = new ArrayList<String>();
        // A month key is the first seven characters of "day". A day string shorter than seven
        // characters makes substring throw StringIndexOutOfBoundsException out of parseOk.
        for (int i = 0; i < weightArray.length(); i++) {
            JSONObject obj = weightArray.getJSONObject(i);
            if (!monthList.contains(obj.getString("day").substring(0, 7))) {
                monthList.add(obj.getString("day").substring(0, 7));
            }
        }
        for (int i = 0; i < monthList.size(); i++) {
            JSONObject obj = new JSONObject();
            // Every "-" becomes "年" and "月" is appended, so a key of the form "YYYY-MM" is
            // labelled "YYYY年MM月".
            obj.put("month", monthList.get(i).replace("-", "年") + "月");
            JSONArray valueArray = new JSONArray();
            for (int j = 0; j < weightArray.length(); j++) {
                JSONObject weightObj = weightArray.getJSONObject(j);
                // The match uses contains rather than a prefix test, so a record joins every month
                // whose key appears anywhere in its day string. Each month rescans the whole
                // array, so the work is records times months.
                if (weightObj.getString("day").contains(monthList.get(i))) {
                    valueArray.put(weightArray.getJSONObject(j));
                }
            }
            obj.put("item", valueArray);
            wAry.put(obj);
        }
    }

    /**
     * Keeps the page in the field and puts the same value into the body under "page".
     */
    public void setPage(int page) {
        this.page = page;
        bodyKv.put("page", page);
    }

    /** 返回完整的请求地址url */
    public String getUrl() {
        return platformServer.concat("/srapp/weight_data_h");
    }

    /** 请求成功时的操作 */
    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /** 请求结果错误时的操作 */
    public void applyTransportFailure(int responseCode, String detailCode, ResultCode result) {
        rspCode = responseCode;
        if (detailCode != null && detailCode.length() > 0)
            setErrorMsg(detailCode);
        isNotifyUI = true;
        if (result == ResultCode.ERROR && responseCode > 0)
            setResultCode(result.setCode(responseCode));
        else
            setResultCode(result);
    }
}
