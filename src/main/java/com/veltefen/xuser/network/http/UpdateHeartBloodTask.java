/*
 * Uploads one day of heart-rate and blood-pressure readings to
 * /SignsExpand/update_heartrate_bloodpressure. encode walks the day's detail readings once. For
 * each reading it tracks min, max and sum of the rate, high (gp) and low (dp) values, and adds
 * entries to two per-reading detail arrays. The JSON string goes into the jsondata body field, and
 * a null record sends an empty string. A successful reply is not parsed.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.model.HeartBlood;
import com.daltenex.utils.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHeartBloodTask extends PlatformTask {
    private final HeartBlood data;

    public UpdateHeartBloodTask(HeartBlood data) {
        this.data = data;

        String s = encode(data);
        bodyKv.put("jsondata", s);
    }

    public HeartBlood getData() {
        return data;
    }

    private String encode(HeartBlood data) {
        if (data == null) {
            return "";
        } else {
            JSONObject root = new JSONObject();
            String currDate = DateUtils.dateFormat(data.getDate(), "yyyy-MM-dd");
            try {
                root.put("signs_day", currDate);
                JSONArray bpDetail = new JSONArray();
                JSONArray hrDetail = new JSONArray();
                // Minimums start at 500 or 200 and maximums at 0, so readings replace them as they
                // come below or above those values.
                int gpMin = 500, gpMax = 0, dpMax = 0;
                int gpAvg = 0, dpAvg = 0, avgCount = 0, hrAvg = 0, hrMax = 0;
                int dpMin = 500, hrMin = 200;
                for (HeartBlood c : data.getDetails()) {
                    int h = c.getRate(), g = c.getHigh(), l = c.getLow();
                    if (h < hrMin)
                        hrMin = h;
                    if (h > hrMax)
                        hrMax = h;
                    if (g < gpMin)
                        gpMin = g;
                    if (g > gpMax)
                        gpMax = g;
                    if (l < dpMin)
                        dpMin = l;
                    if (l > dpMax)
                        dpMax = l;
                    avgCount++;
                    hrAvg += h;
                    gpAvg += g;
                    dpAvg += l;
                    // Both detail entries of a reading share this minute-precision time, and gp/dp
                    // repeat the high and low values used for the summaries.
                    String time = DateUtils.dateFormat(c.getDate(), "yyyy-MM-dd HH:mm");
                    JSONObject point = new JSONObject();
                    point.put("time", time);
                    point.put("heart", h);
                    hrDetail.put(point);
                    point = new JSONObject();
                    point.put("time", time);
                    point.put("gp", c.getHigh());
                    point.put("dp", c.getLow());
                    bpDetail.put(point);
                }

                JSONObject hrObj = new JSONObject();
                hrObj.put("min", hrMin);
                hrObj.put("max", hrMax);
                // The averages use integer division and truncate: rates of 70, 71 and 73 sum to
                // 214 and give 71. With no details, avgCount is 0 and the division throws
                // ArithmeticException. The catch swallows it, so root holds only signs_day.
                hrObj.put("avg", hrAvg / avgCount);
                hrObj.put("detail", hrDetail);

                JSONObject ght = new JSONObject();
                ght.put("gp_min", gpMin);
                ght.put("gp_max", gpMax);
                ght.put("gp_avg", gpAvg / avgCount);

                JSONObject dstl = new JSONObject();
                dstl.put("dp_min", dpMin);
                dstl.put("dp_max", dpMax);
                dstl.put("dp_avg", dpAvg / avgCount);

                JSONObject bloodObj = new JSONObject();
                bloodObj.put("gp", ght);
                bloodObj.put("dp", dstl);
                bloodObj.put("detail", bpDetail);
                // The finished root holds signs_day, blood_pressure with gp and dp summaries plus
                // its detail array, and heart_rate with min, max, avg and detail.
                root.put("blood_pressure", bloodObj);
                root.put("heart_rate", hrObj);
            } catch (Exception e) {
            }
            return root.toString();
        }
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/SignsExpand/update_heartrate_bloodpressure");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int resultCode, String msg, ResultCode err) {
        rspCode = resultCode;
        if (!TextUtils.isEmpty(msg))
            setErrorMsg(msg);
        isNotifyUI = true;
        if (err == ResultCode.ERROR && resultCode > 0) {
            setResultCode(err.setCode(resultCode));
        } else {
            setResultCode(err);
        }
    }

    @Override
    protected void parseOk() throws JSONException {

    }
}
