/*
 * Fetches a doctor's patient list filtered by a parameter, always in pages of 50. It keeps the
 * doctor info object and the patient array from the response. The request values stay in public
 * fields so the caller can match a response to its page and filter.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDoctorFilterPatientsTask extends PlatformTask {
	public JSONObject doctorObj = new JSONObject();
	public JSONArray patientsAry = new JSONArray();
	public int userId;
	public int page;
	public String filter;

	public GetDoctorFilterPatientsTask(int userId, int page, String filter) {
		this.userId = userId;
		this.page = page;
		this.filter = filter;
		bodyKv.put("userid", userId);
		bodyKv.put("page", page);
		// The filter is sent under the key "param".
		bodyKv.put("param", filter);
		bodyKv.put("size", 50);
	}

	@Override
	protected void parseOk() throws JSONException {
		// Both doctor_info and list are required; if either is missing, parsing throws. If list is
		// missing, doctorObj has already been replaced.
		doctorObj = rspJo.getJSONObject("obj").getJSONObject("doctor_info");
		patientsAry = rspJo.getJSONObject("obj").getJSONArray("list");
	}

	@Override
	public String getUrl() {
		return platformServer + "/doctor/patient_case_filter";
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspDesc,
			ResultCode resultCode) {
		// A code above 0 with ERROR goes through setCode, and any other result is kept as given.
		this.rspCode = rspCode;
		if(rspDesc != null && rspDesc.length() > 0) {
			setErrorMsg(rspDesc);
		}
		isNotifyUI = true;
		if(resultCode == ResultCode.ERROR && rspCode > 0) {
			setResultCode(resultCode.setCode(rspCode));
		} else {
			setResultCode(resultCode);
		}
	}
}
