/*
 * Fetches the running-distance ranking from "/run/ranking": the caller's rank, their distance as a
 * display string, and the raw "allranking" array. The level, page and size setters each add one
 * key to the request body. All three are optional, since the constructor sends nothing. parseOk
 * also counts ranking entries by their "os" value and prints the counts to standard output.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.common.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 里程排名
 */
public class GetRunningRankingTask extends PlatformTask {
    public int rankNum;
    public String rankDistance;
    public JSONArray rankArray;

    /**
     * Counters for entries whose "os" is "android" or "ios"; an entry with any other or missing
     * value is counted in neither.
     */
    int androidNum = 0;
    int iOSNum = 0;
    public GetRunningRankingTask() {

    }

    public void setLevel(String level) {
        bodyKv.put("level", level);
    }

    public void setPage(int page) {
        bodyKv.put("page", page);
    }

    public void setSize(int size) {
        bodyKv.put("size", size);
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONObject obj = rspJo.getJSONObject("obj");
        // optInt gives 0 when "myranking" is absent.
        rankNum = obj.optInt("myranking");
        // mylength is in metres, e.g. 5000 becomes 5.0f before CommonUtils.getTwo, and then "KM"
        // is appended. optDouble yields NaN when the key is missing.
        rankDistance = CommonUtils.getTwo(((float) obj.optDouble("mylength")) / 1000) + "KM";
        // Unlike the two fields above, "allranking" is required, and its absence throws
        // JSONException.
        rankArray = obj.getJSONArray("allranking");

        for (int i = 0; i < rankArray.length(); i++) {
            JSONObject json = rankArray.getJSONObject(i);
            if (json.optString("os").equals("android")) {
                androidNum ++;
                System.out.println("---->>>> " + json.optString("os_name") + " ; " + json.optString("phone_type"));
            } else if (json.optString("os").equals("ios")) {
                iOSNum ++;
            }
        }
        System.out.println("iOS = " + iOSNum);
        System.out.println("Android = " + androidNum);

    }

    @Override
    public String getUrl() {
        return platformServer.concat("/run/ranking");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);

    }

    public void applyTransportFailure(int rspCode, String errorMsg, ResultCode trc) {
        this.rspCode = rspCode;
        if (null != errorMsg && errorMsg.length() > 0) {
            setErrorMsg(errorMsg);
        }
        isNotifyUI = true;
        if (trc == ResultCode.ERROR && rspCode > 0){
            setResultCode(trc.setCode(rspCode));
        }else{
            setResultCode(trc);
        }
    }

}
