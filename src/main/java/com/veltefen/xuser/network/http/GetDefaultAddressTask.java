/*
 * Fetches the user's default address and puts no body parameters of its own. parseOk copies
 * obj.address into address, which getAddress returns.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONException;

public class GetDefaultAddressTask extends PlatformTask {

    public String address = "";

    public String getAddress() {
        return address;
    }

    @Override
    protected void parseOk() throws JSONException {
        // optString gives an empty string when address is absent, while a missing obj still throws
        // JSONException.
        address = rspJo.getJSONObject("obj").optString("address");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/address/address_default");
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;
        super.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int rspCode, String errMsg, ResultCode rc) {
        this.rspCode = rspCode;
        if (errMsg != null && errMsg.length() > 0) {
            super.setErrorMsg(errMsg);
        }
        this.isNotifyUI = true;
        if (rc == ResultCode.ERROR && rspCode > 0) {
            super.setResultCode(rc.setCode(rspCode));
        } else {
            super.setResultCode(rc);
        }
    }
}
