/*
 * Sends a sport-name search with page and size to /signs/search_sport and writes the reply's obj
 * array into the static SportsTodayActivity.searchedSport, where that screen reads it. A failure
 * applied from outside keeps errorMsg only when it is non-empty, and tags ERROR with errorCode
 * only when that code is positive; for example, ERROR with 0 is stored unchanged.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.mine.health.SportsTodayActivity;

import org.json.JSONException;

public class SearchSportTask extends PlatformTask {

    public SearchSportTask(String name,String page,String size){
        super();
        this.bodyKv.put("name",name);
        this.bodyKv.put("page",page);
        this.bodyKv.put("size",size);
    }

    @Override
    protected void parseOk() throws JSONException {
        SportsTodayActivity.searchedSport=rspJo.getJSONArray("obj");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/signs/search_sport");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        this.isNotifyUI=true;
        this.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errorCode, String errorMsg, ResultCode c) {
        this.rspCode = errorCode;
        if(!TextUtils.isEmpty(errorMsg))
            this.setErrorMsg(errorMsg);
        this.isNotifyUI=true;
        if(c==ResultCode.ERROR && errorCode>0)
            this.setResultCode(c.setCode(errorCode));
        else
            this.setResultCode(c);
    }
}
