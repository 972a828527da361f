/*
 * Fetches the list of sport types, with no request fields, and stores the obj array in the static
 * SportsTodayActivity.sports.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.mine.health.SportsTodayActivity;

import org.json.JSONException;

public class GetSportTypeTask  extends PlatformTask
{
    public GetSportTypeTask()
    {
    }

    @Override
    protected void parseOk()throws JSONException {
    	// A missing or non-array obj throws JSONException and leaves sports unchanged.
    	SportsTodayActivity.sports = rspJo.getJSONArray("obj");

    }

    @Override
    public String getUrl() {
        return platformServer.concat("/signs/get_sport_type");
        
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
