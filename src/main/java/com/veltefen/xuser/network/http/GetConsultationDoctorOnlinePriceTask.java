/*
 * Requests a doctor's consultation price from /Oipconsult/get_doctor_consult_price, keyed by
 * doctor_id. parseOk copies four fields of obj into state, title, price and priceHint.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	获取医生价格信息
 *
 */
public class GetConsultationDoctorOnlinePriceTask extends PlatformTask {
	public int         doctorId;
	public int         state;
	public String      title;
	public String      price;
	public String      priceHint;
	
	public GetConsultationDoctorOnlinePriceTask(int aDoctorId){
		doctorId                = aDoctorId;
		bodyKv.put("doctor_id", doctorId);
	}

	@Override
	protected void parseOk() throws JSONException {
		// Each key is read in order with a throwing getter, so a missing money leaves state and
		// title set but price and priceHint at their previous values.
		JSONObject obj          = rspJo.getJSONObject("obj");
		state                   = obj.getInt("consult_state");
		title                   = obj.getString("goods_name");
		price                   = obj.getString("money");
		priceHint               = obj.getString("describe");
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/Oipconsult/get_doctor_consult_price");
	}

	public void applyTransportSuccess() {
		rspCode      = 0;
		isNotifyUI   = true;
		setResultCode(HttpTask.ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspMsg, HttpTask.ResultCode resultCode) {
		this.rspCode = rspCode; 
		if(rspMsg != null && rspMsg.length() > 0){
		    this.setErrorMsg(rspMsg);
		}
		isNotifyUI = true;
		if(resultCode == HttpTask.ResultCode.ERROR && rspCode > 0){
			setResultCode(resultCode.setCode(rspCode));
		}else{
		    setResultCode(resultCode);
		}
	}
}
