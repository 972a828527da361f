/*
 * Fetches the dynamic menu from /user/myinfo_dyn_menu and exposes its entries as menuArray, read
 * from obj.my_menu.menu_data. No request parameters are added to the body. menuArray starts empty
 * and is replaced only by a successful parse.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMineFragmentMenuTask extends PlatformTask {

    public JSONArray menuArray = new JSONArray();
    public JSONObject dynObject;

    public GetMineFragmentMenuTask() {
        super();
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONObject objJo;

        objJo = rspJo.getJSONObject("obj");
        // Each step uses a throwing getter, so a missing obj, my_menu or menu_data ends parsing
        // and leaves menuArray as it was.
        menuArray = objJo.getJSONObject("my_menu").getJSONArray("menu_data");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/user/myinfo_dyn_menu");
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
