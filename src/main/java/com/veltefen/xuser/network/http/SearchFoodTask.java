/*
 * Sends a food-name search with page and size to /signs/search_food and stores the reply's obj
 * array straight into the static DietFoodSelectActivity.searchedFood, so the result lives on that
 * screen rather than on this task. The two apply methods let the outcome be set from outside:
 * success clears rspCode, and failure records the code, a non-empty message and the result.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.mine.health.DietFoodSelectActivity;

import org.json.JSONException;

public class SearchFoodTask extends PlatformTask {

    public SearchFoodTask(String name,String page,String size){
        super();
        this.bodyKv.put("food_name",name);
        this.bodyKv.put("page",page);
        this.bodyKv.put("size",size);
    }

    @Override
    protected void parseOk() throws JSONException {
        DietFoodSelectActivity.searchedFood=rspJo.getJSONArray("obj");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/signs/search_food");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        this.isNotifyUI=true;
        this.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errorCode, String errorMsg, ResultCode c) {
        this.rspCode = errorCode;
        if(errorMsg!=null&&errorMsg.length()>0)
            this.setErrorMsg(errorMsg);
        this.isNotifyUI=true;
        if(c==ResultCode.ERROR && errorCode>0)
            this.setResultCode(c.setCode(errorCode));
        else
            this.setResultCode(c);
    }
}
