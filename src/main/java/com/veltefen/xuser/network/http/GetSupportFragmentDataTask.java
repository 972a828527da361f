/*
 * Loads the support home page. The banner array of the obj object becomes BannerBean entries in
 * bannerList, while its infos and items arrays are kept raw in recycleAry and itemsAry. The task
 * sets no request fields.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.BannerBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSupportFragmentDataTask extends PlatformTask {
    public List<BannerBean> bannerList = new ArrayList<>();
    public JSONArray recycleAry = new JSONArray();
    public JSONArray itemsAry = new JSONArray();

    @Override
    protected void parseOk()throws JSONException {
        JSONObject responseObj = rspJo.getJSONObject("obj");
        // getJSONArray and getString throw on any missing key, so obj must hold banner, infos and
        // items, and every banner needs img, title and click_url.
        JSONArray bannerAry = responseObj.getJSONArray("banner");
        for(int m = 0; m < bannerAry.length(); m++) {
            JSONObject obj = bannerAry.getJSONObject(m);
            BannerBean bean = new BannerBean();
            bean.setImgUrl(obj.getString("img"));
            bean.setImgDesc(obj.getString("title"));
            bean.setJumpUrl(obj.getString("click_url"));
            // Banners are appended one at a time, so if the parse throws part way, bannerList
            // keeps the ones already added and the two raw arrays keep their earlier values.
            bannerList.add(bean);

        }
        recycleAry = responseObj.getJSONArray("infos");

        itemsAry = responseObj.getJSONArray("items");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/Support/homepage");
    }

    public void applyTransportSuccess() {
        super.rspCode = 0;
        super.isNotifyUI = true;
        super.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int code, String errmsg, ResultCode result) {
        super.rspCode = code;
        if(errmsg!=null && errmsg.length() > 0)
            super.setErrorMsg(errmsg);
        super.isNotifyUI = true;
        if(result == ResultCode.ERROR && code>0)
            super.setResultCode(result.setCode(code));
        else
            super.setResultCode(result);
    }
}
