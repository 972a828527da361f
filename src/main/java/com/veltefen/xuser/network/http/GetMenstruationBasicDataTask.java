/*
 * Loads a user's cycle settings from /signs/get_menstruation_info and stores them in preferences.
 * When obj comes back as an empty JSON array, the three values are reset: cycle and days to -1 and
 * the last date to an empty string. Otherwise each field is copied from obj.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMenstruationBasicDataTask extends PlatformTask {

    public int userId;

    public GetMenstruationBasicDataTask(int userId) {
        this.userId = userId;
        bodyKv.put("userid", userId);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/signs/get_menstruation_info");
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONObject objJo;

        String objString = rspJo.getString("obj");
        // An obj of "[]" means no data, and getJSONObject would throw on an array, so obj is first
        // checked as raw text.
        if (objString.equals("[]")) {
            PreferenceHelper.putInt("prefs_menstruation_cycle", -1);
            PreferenceHelper.putInt("prefs_menstruation_days", -1);
            PreferenceHelper.putString("prefs_menstruation_last_date", "");
        } else {
            objJo = rspJo.getJSONObject("obj");
            // A missing key makes getString throw, which ends parseOk. A value that cannot be read
            // as an integer makes getInt throw, after any earlier fields have already been stored.
            if (objJo.getString("twice_gap") != null) {
                PreferenceHelper.putInt("prefs_menstruation_cycle", objJo.getInt("twice_gap"));
            }
            if (objJo.getString("continue_days") != null) {
                PreferenceHelper.putInt("prefs_menstruation_days", objJo.getInt("continue_days"));
            }
            if (objJo.getString("last_happen") != null) {
                PreferenceHelper.putString("prefs_menstruation_last_date", objJo.getString("last_happen"));
            }
        }
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errno, String errInfo, ResultCode rc) {
        rspCode = errno;
        if (!TextUtils.isEmpty(errInfo)) {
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
