/*
 * Sends the platform logout request with the token in its body. parseOk, parseError and
 * applyTransportComplete each end with rspCode 0, so on each of these paths the logout is reported
 * as finished.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.common.PreferenceHelper;

import org.json.JSONException;

public class LogoutTask extends PlatformTask {
    public LogoutTask(String token) {
        // http body
        bodyKv.put("token", token);
    }

    @Override
    protected void parseOk() throws JSONException {
        // A successful response also removes any stored token.
        PreferenceHelper.remove("com.veltefen.xuser.token");
        rspCode = 0;
    }

    @Override
    protected void parseError() {
        // A server error is treated the same as success.
        rspCode = 0;
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/user/logout");
    }

    /** Called by a transport once the logout request has completed. */
    public void applyTransportComplete() {
        PreferenceHelper.remove("com.veltefen.xuser.token");
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }
}
