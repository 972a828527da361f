/*
 * Requests /user/my_navigation and splits the response's "obj" into four independent sections:
 * news, experts, a customer summary and the assistant. Each section is parsed by its own helper
 * inside its own try, so one missing or malformed section does not stop the others. Results land
 * in public lists and fields that start empty, zero or null, and the lists are appended to rather
 * than replaced. applyTransportSuccess and applyTransportFailure record the outcome code, error
 * message and UI notification flag.
 */
package com.veltefen.xuser.network.http;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyNavigationTask extends PlatformTask {
	public ArrayList<ExpertInfo> experts = new ArrayList<ExpertInfo>();
	public ArrayList<PatientInfo> patients = new ArrayList<PatientInfo>();
	public ArrayList<HealthNews> healthNews = new ArrayList<HealthNews>();

	/**
	 * These defaults remain whenever the customer section, or a key inside it, is missing.
	 */
	public int patients_total = 0;
	public int patients_month = 0;
	public String patients_title = "";
	/**
	 * 0 and empty strings stand when the assistant block is absent, while assistTitle and
	 * assistPhoto stay null instead.
	 */
	public int assistUserId = 0;
	public String assistName = "";
	public String assistPhone = "";
	public String assistTitle;
	public String assistPhoto;

	@Override
	protected void parseOk() throws JSONException {
		// This is the only lookup outside a try, so a response without an obj object makes parseOk
		// throw JSONException.
		JSONObject obj = rspJo.getJSONObject("obj");
		try {
			parseNews(obj.getJSONArray("news"));
		} catch (Exception e) {
		}
		try {
			parseExpers(obj.getJSONArray("experts"));
		} catch (Exception e) {
		}
		try {
			parsePatient(obj.getJSONObject("customer"));
		} catch (Exception e) {
		}
		try {
			parseAssistant(obj.getJSONObject("assistant"));
		} catch (Exception e) {
		}
	}

	/**
	 * url is required, and a news item without it is skipped. title, description and bthumb fall
	 * back to empty strings.
	 */
	private void parseNews(JSONArray news) {
		for (int index = 0, size = news.length(); index < size; ++index) {
			try {
				JSONObject jo = news.getJSONObject(index);
				HealthNews data = new HealthNews();
				data.url = jo.getString("url");
				data.title = jo.optString("title", "");
				data.desc = jo.optString("description", "");
				data.bthumb = jo.optString("bthumb", "");
				healthNews.add(data);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * All four keys are required and userid must read as an int. An entry breaking either rule is
	 * skipped while the loop continues.
	 */
	private void parseExpers(JSONArray experts) {

		for (int index = 0, size = experts.length(); index < size; ++index) {
			try {
				JSONObject jo = experts.getJSONObject(index);
				ExpertInfo data = new ExpertInfo();
				data.userid = jo.getInt("userid");
				data.realname = jo.getString("realname");
				data.photo = jo.getString("photo");
				data.url = jo.getString("url");
				this.experts.add(data);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Each scalar key has its own try, so a missing total, month count or title leaves only that
	 * field at its default.
	 */
	private void parsePatient(JSONObject jo) {

		try {
			patients_total = jo.getInt("customer_total");
		} catch (Exception e) {
		}

		try {
			patients_month = jo.getInt("the_month_total");
		} catch (Exception e) {
		}

		try {
			patients_title = jo.getString("title");
		} catch (Exception e) {
		}

		// This try wraps the whole loop, so the first bad entry in new_customer ends it and keeps
		// only the entries already added. For example, with three entries where the second lacks
		// realname, only the first is added.
		try {

			JSONArray plist = jo.getJSONArray("new_customer");
			for (int index = 0, size = plist.length(); index < size; ++index) {
				JSONObject po = plist.getJSONObject(index);
				PatientInfo pinfo = new PatientInfo();
				pinfo.userid = po.getInt("userid");
				pinfo.name = po.getString("realname");
				this.patients.add(pinfo);
			}

		} catch (Exception e) {
		}

	}

	/**
	 * One try covers every read, so fields are set in order until the first missing key. If
	 * assistant_user is absent, assistTitle is still set but the user fields keep their defaults.
	 */
	private void parseAssistant(JSONObject assistO) {
		try {
			assistTitle = assistO.getString("title");

			JSONObject ao = assistO.getJSONObject("assistant_user");
			assistUserId = ao.getInt("userid");
			assistName = ao.getString("realname");
			assistPhone = ao.getString("phone");
			assistPhoto = ao.getString("photo");

		} catch (Exception e) {
		}

	}

	@Override
	public String getUrl() {
		return (this.platformServer.concat("/user/my_navigation"));
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		this.isNotifyUI = true;
		this.setResultCode(ResultCode.OK);
	}

	/**
	 * A positive code with the generic ERROR is folded into the result via setCode; every other
	 * combination is stored as given.
	 */
	public void applyTransportFailure(int code, String error,
			ResultCode resultCode) {
		rspCode = code;
		if (error != null && error.length() > 0) {
			setErrorMsg(error);
		}
		this.isNotifyUI = true;
		if (resultCode == ResultCode.ERROR && code > 0) {
			resultCode = resultCode.setCode(code);
			setResultCode(resultCode);
		} else {
			setResultCode(resultCode);
		}
	}

	/**
	 * Built from new_customer entries: userid must parse as an int, and name is taken from
	 * realname.
	 */
	public class PatientInfo {
		public int userid;
		public String name;
	}

	public class ExpertInfo {
		public int userid;
		public String realname;
		public String photo;
		public String url;
	}

	public class HealthNews {
		public String url;
		public String title;
		public String desc;
		public String bthumb;
	}
}
