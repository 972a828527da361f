/*
 * Asks the server to place a call-out to a phone number for a target user; nothing is read from
 * the reply.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONException;

public class CallPhone extends PlatformTask {

    public CallPhone(int to_id, String phone) {
        bodyKv.put("to_userid", to_id);
        bodyKv.put("customer_phone", phone);
    }
    @Override
    protected void parseOk() throws JSONException {

    }

    @Override
    public String getUrl() {
        return platformServer.concat("/Clink/callout");
    }
}
