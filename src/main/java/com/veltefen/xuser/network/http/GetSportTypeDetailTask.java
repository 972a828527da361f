/*
 * Fetches the detail for one sport type id and hands the obj array to the static
 * SportsTodayActivity.sportsDetail, where the screen reads it.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.mine.health.SportsTodayActivity;

import org.json.JSONException;

public class GetSportTypeDetailTask  extends PlatformTask
{
	public String typeId;
	
    public GetSportTypeDetailTask(String typeId)
    {
        this.typeId=typeId;
        bodyKv.put("typeid", typeId);

    }

    @Override
    protected void parseOk()throws JSONException {
        // If obj is missing or not an array, getJSONArray throws before the assignment, so
        // sportsDetail keeps its previous value.
        SportsTodayActivity.sportsDetail= rspJo.getJSONArray("obj");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/signs/get_sport");
        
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
