/*
 * Fetches a customer's sports for a given day and stores them on the Customer object passed to the
 * constructor, so the caller reads the result from that object. The request body takes
 * customer.userId, so the customer must not be null at construction.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.model.Sport;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSportInfoTask  extends PlatformTask
{
    public Customer customer;
    public GetSportInfoTask(Customer customer, String day)
    {
        this.customer = customer;
        bodyKv.put("userid", customer.userId);
        bodyKv.put("day", day);
    }

    @Override
    protected void parseOk()throws JSONException {
    	// Each parse puts a new list on customer.sports, so a reference to the old list taken
    	// earlier does not change.
    	customer.sports = new ArrayList<Sport>();
        JSONArray ary = rspJo.getJSONArray("obj");
		customer.sports.clear();
        for(int i=0; i<ary.length(); i++)
        {
        	JSONObject commentjo = ary.getJSONObject(i);
			Sport sport = new Sport();
			sport.amount = commentjo.optInt("amount");
			// A missing calorie or amount becomes 0, and missing string fields become empty
			// strings.
			sport.calorie = commentjo.optDouble("calorie", 0);
			sport.name = commentjo.optString("name");
			sport.unit = commentjo.optString("unit");
			sport.imgJasonarray = commentjo.optString("sport_pic");
			sport.customType = commentjo.optString("custom");
			customer.sports.add(sport);
        }
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/friend/sport_info");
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
