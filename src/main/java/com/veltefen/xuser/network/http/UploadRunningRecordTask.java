/*
 * Uploads a finished running record and links it to its server copy. The constructor copies the
 * record's distance, steps, times, energy, type, points and state into bodyKv. On success parseOk
 * reads obj.id into serid and into the record's m_server_id, and reads obj.effective_cnt into
 * stars.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.model.RunningRecord;

import java.text.NumberFormat;

import org.json.JSONException;

public class UploadRunningRecordTask extends PlatformTask {
    public RunningRecord runningRecord;
    public int serid;
    public int stars;

    public UploadRunningRecordTask(RunningRecord record) {
        this.runningRecord = record;
        // Grouping is turned off so large distances have no separators, for example 12345.6 is
        // sent as "12345.6" and not "12,345.6". The default instance also keeps at most three
        // fraction digits.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        bodyKv.put("length", nf.format(record.m_distance));
        bodyKv.put("step", record.m_steps);
        bodyKv.put("stoptime", record.m_end_time);
        bodyKv.put("usetime", record.m_use_time);
        bodyKv.put("energy", record.m_heats);
        bodyKv.put("runtype", record.m_type);
        bodyKv.put("point", record.m_points);
        bodyKv.put("states", record.m_state);
    }

    @Override
    protected void parseOk() throws JSONException {
        // getInt throws JSONException if obj or either key is missing. m_server_id is set before
        // effective_cnt is read, so the record can hold a server id even when that second read
        // fails.
        serid = rspJo.getJSONObject("obj").getInt("id");
        runningRecord.m_server_id = serid;
        stars = rspJo.getJSONObject("obj").getInt("effective_cnt");
    }

    @Override
    public String getUrl() {
        return platformServer + "/run/addrun";
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errorCode, String errorMsg, ResultCode resultCode) {
        rspCode = errorCode;
        if (!TextUtils.isEmpty(errorMsg))
            setErrorMsg(errorMsg);
        isNotifyUI = true;
        if (resultCode == ResultCode.ERROR && errorCode > 0) {
            setResultCode(resultCode.setCode(errorCode));
        } else {
            setResultCode(resultCode);
        }
    }
}
