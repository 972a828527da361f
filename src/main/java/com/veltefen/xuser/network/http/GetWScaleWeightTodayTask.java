/*
 * Fetches the scale weight record for one given day. The constructor logs the day and sends it as
 * "day". parseOk keeps the reply's "obj" object in weightObj and passes it to
 * LastWeightLocal.rememberFromWeightDataObj, so each successful parse also feeds that call. The
 * apply methods set rspCode, the error text and the result code, and flag the UI.
 */
package com.veltefen.xuser.network.http;

import android.util.Log;

import com.veltefen.xuser.common.LastWeightLocal;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWScaleWeightTodayTask extends PlatformTask{

    public String day;

    /** rspJo 的解析结果  */
    public JSONObject weightObj = new JSONObject();
    
    //获取某天的体重记录
    public GetWScaleWeightTodayTask(String day){
        this.day = day;
        // Logs at error level on every construction, tagged with the day parameter.
        Log.e("日期参数--", day);
        bodyKv.put("day", day);
    }
    
    /** body为json的解析 */
    protected void parseOk() throws JSONException {
        weightObj = rspJo.getJSONObject("obj");
        // This call runs only after getJSONObject succeeds. If "obj" is missing or not an object,
        // the JSONException leaves weightObj at its previous value and nothing is passed on.
        LastWeightLocal.rememberFromWeightDataObj(weightObj);
    }
    
    /** 返回完整的请求地址url */
    public String getUrl() {
        return platformServer.concat("/srapp/weight_data");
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
        if (detailCode != null && detailCode.length() > 0) {
            setErrorMsg(detailCode);
        }
        isNotifyUI = true;
        if (result == ResultCode.ERROR && responseCode > 0) {
            setResultCode(result.setCode(responseCode));
        } else {
            setResultCode(result);
        }
    }
}
