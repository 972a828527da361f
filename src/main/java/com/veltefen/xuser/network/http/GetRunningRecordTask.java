/*
 * Requests one user's running records for a year and replaces that user's stored records for the
 * year with the response. Callers set the user id and year through the setters, each of which
 * keeps the value in a field and adds it to bodyKv; parseOk then uses the same two fields for the
 * store. parseOk flattens the obj array of date groups, each holding a runs array, into
 * RunningRecord models.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.RunningRecordsDaoImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetRunningRecordTask extends PlatformTask {
	public int userid;
	public String year;
	/**
	 * Taken from the shared DAOFactory instance when the task is built; parseOk uses it for both
	 * the delete and the saves.
	 */
	private RunningRecordsDaoImpl mRunningRecordsDao = DAOFactory.getInstance().getRunningRecordsDao();

	/**
	 * Must be called before parseOk runs, because the parsed rows and the year delete both use
	 * this field, which defaults to 0.
	 */
	public void setUserid(int userid) {
		this.userid = userid;
		super.bodyKv.put("userid", userid);
	}

	public void setYear(String year) {
		this.year = year;
		super.bodyKv.put("year", year);
	}

	@Override
	protected void parseOk() throws JSONException {
		// The user's stored runs for this year are cleared once the whole response has parsed, so
		// afterwards the store holds only the runs in this response and a refetch never duplicates rows.
		List<com.veltefen.xuser.model.RunningRecord> parsed = new ArrayList<com.veltefen.xuser.model.RunningRecord>();
		JSONArray runsDateList = rspJo.getJSONArray("obj");
		for (int i = 0; i < runsDateList.length(); i++) {
			JSONArray runsList = runsDateList.getJSONObject(i).getJSONArray("runs");
			for (int l = 0; l < runsList.length(); l++) {
				JSONObject RunningRecord = runsList.getJSONObject(l);
				com.veltefen.xuser.model.RunningRecord rrecord = new com.veltefen.xuser.model.RunningRecord();
				rrecord.m_owner_id = userid;
				// Integer.valueOf throws NumberFormatException on an empty or non-numeric string;
				// that leaves parseOk before deleteYear, so the stored rows stay as they were.
				rrecord.m_server_id = Integer.valueOf(RunningRecord.optString("id"));
				rrecord.m_stars = Integer.valueOf(RunningRecord.optString("effective_cnt"));
				rrecord.m_end_time = RunningRecord.optLong("stoptime");
				rrecord.m_distance = Float.valueOf(RunningRecord.optString("length"));
				rrecord.m_use_time = Float.valueOf(RunningRecord.optString("usetime"));
				// Text from the last dot onward is dropped before parsing, so "350.5" becomes
				// "350" and then 350, while a value without a dot is parsed whole.
				rrecord.m_type = Integer.valueOf(RunningRecord.optString("runtype").contains(".")?RunningRecord.optString("runtype").substring(0, RunningRecord.optString("runtype").lastIndexOf(".")):RunningRecord.optString("runtype"));
				rrecord.m_heats = Integer.valueOf(RunningRecord.optString("energy").contains(".")?RunningRecord.optString("energy").substring(0, RunningRecord.optString("energy").lastIndexOf(".")):RunningRecord.optString("energy"));
				rrecord.m_steps = Integer.valueOf(RunningRecord.optString("step").contains(".")?RunningRecord.optString("step").substring(0, RunningRecord.optString("step").lastIndexOf(".")):RunningRecord.optString("step"));
				rrecord.m_points = RunningRecord.optString("point");
				rrecord.m_state = Integer.valueOf(RunningRecord.optInt("states"));
				parsed.add(rrecord);
			}
		}
		mRunningRecordsDao.deleteYear(userid, year);
		for (com.veltefen.xuser.model.RunningRecord rrecord : parsed) {
			mRunningRecordsDao.save(rrecord);
		}

	}

	@Override
	public String getUrl() {
		return platformServer.concat("/run/runyear");
	}

	public void applyTransportSuccess() {
		super.rspCode = 0;
		super.isNotifyUI = true;
		super.setResultCode(ResultCode.OK);

	}

	public void applyTransportFailure(int code, String errmsg,
			ResultCode result) {
		super.rspCode = code;
		if (errmsg != null && errmsg.length() > 0)
			super.setErrorMsg(errmsg);
		super.isNotifyUI = true;
		// An ERROR with a positive code carries that code through setCode, so code 404 gives
		// ERROR.setCode(404); any other result, or a code of 0 or below, is stored as given.
		if (result == ResultCode.ERROR && code > 0)
			super.setResultCode(result.setCode(code));
		else
			super.setResultCode(result);

	}

}
