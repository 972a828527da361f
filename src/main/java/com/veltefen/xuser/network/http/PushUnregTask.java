/*
 * Posts push registration details to the IM server's /mpicls endpoint. The token goes in the query
 * and type, regid and osver go in a plain, unencrypted JSON body. The response is not parsed and
 * the UI is never notified.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.common.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUnregTask extends IMTask {

    private JSONObject postBody = new JSONObject();
    /**
     * Hides the inherited imServer field with the base URL that QimsvrTask stores under this key,
     * read when the task object is created.
     */
    protected String imServer = PreferenceHelper
            .getString("com.nutrieas.xuser.imserver");

    public PushUnregTask(String token, String type,
            int osVersion, String regId) {
        isNotifyUI = false;
        nameValuePair.put("token", token);
        try {
            postBody.put("type", type);
            postBody.put("regid", "umeng");
            postBody.put("osver", osVersion);
        } catch (Exception e) {
        }
    }

    @Override
    protected byte[] getPostBody() {
        // Unlike PushTask, the body is sent unencrypted, encoded with the platform default
        // charset.
        return postBody.toString().getBytes();
    }

    @Override
    protected void parseOk() throws JSONException {
    }

    @Override
    public String getUrl() {
        return this.imServer.concat("/mpicls");
    }

}
