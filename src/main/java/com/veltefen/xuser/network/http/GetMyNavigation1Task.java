/*
 * Requests /user/my_navigation1 from the platform server and unpacks the response's "obj" into
 * public fields for integral points, an assistant, a menu array, customer counts, a customer list
 * and an optional first dynamic-menu entry. parseOk fills these fields in a fixed order. The
 * assistant block is guarded, so a failure there stops only that block. A missing menu or customer
 * key throws JSONException out of parseOk and leaves every later field unset.
 * applyTransportSuccess and applyTransportFailure record the response code, the UI notification
 * flag and the result code.
 */
package com.veltefen.xuser.network.http;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyNavigation1Task extends PlatformTask {
	public  String  integral;
	public  String  integralUrl;
	public  String  promoCount;
	public  String  customerTitle;
	public  String  customerCount;

	public  JSONArray mMenu = new JSONArray();

	public JSONObject dynObject;
 

	
	public class Customer {
		public String userid;
		public String realname;
		public String photo;
	}

	/**
	 * Allocated up front so parseOk can write into it directly; its fields stay null when the
	 * assistant block is absent.
	 */
	public Assistant assistant = new Assistant();
	/**
	 * Appended to on every parseOk call and not cleared here, so a second parse on the same task
	 * adds to the earlier entries.
	 */
	public ArrayList<Customer> patients = new ArrayList<Customer>();
	
	@Override
	protected void parseOk() throws JSONException {

		JSONObject obj = rspJo.getJSONObject("obj");
		integral      = obj.getString("integral");
		this.integralUrl = obj.getString("integral_url");
		
		// A missing or mistyped key anywhere in the assistant block is swallowed here. Fields
		// already set keep their values, and parsing carries on to the menu.
		try {
			JSONObject asistantObject = obj.getJSONObject("assistant");
			assistant.assistant_title   = asistantObject.getString("title");
			assistant.assistant_count   = asistantObject.getString("assistant_user_total");
			// Compares the value's string form with "null", so a JSON null assistant_user is not
			// read as an object.
			if(!asistantObject.getString("assistant_user").equals("null")){
				JSONObject  kv = asistantObject.getJSONObject("assistant_user");
				if(kv!=null){
					assistant.name = kv.getString("realname");
					assistant.phone = kv.getString("phone");
					assistant.photo = kv.getString("photo");
					assistant.userid = kv.getString("userid");
				}
			}
		} catch (Exception e) {
		}
		
		// From here on every key is required, and a missing menu_list, customer or count key
		// throws out of parseOk.
		mMenu = obj.getJSONArray("menu_list");
		JSONObject customerOb = obj.getJSONObject("customer");
		customerTitle   = customerOb.getString("title");
		customerCount   = customerOb.getString("customer_total");
		promoCount      = customerOb.getString("promo_num");
		JSONArray  customers = customerOb.getJSONArray("customer_list");
		
		for (int index = 0, size = customers.length(); index < size; ++index) {
			// Each entry has its own try, so an entry lacking userid, realname or photo is dropped
			// and the loop moves on to the next index.
			try {
				JSONObject cust = customers.getJSONObject(index);
				Customer data = new Customer();
				data.userid = cust.getString("userid");
				data.realname = cust.getString("realname");
				data.photo = cust.getString("photo");
				patients.add(data);

			} catch (Exception e) {
			}
		}
		
		// Only the first element of myinfo_dyn_menu is kept. With an empty array, dynObject keeps
		// its previous value, which is null on a fresh task.
		if(obj.getJSONArray("myinfo_dyn_menu").length()>0){
			dynObject = obj.getJSONArray("myinfo_dyn_menu").getJSONObject(0);
			
		}

		
	}
	
	@Override
	public String getUrl() {
		return(this.platformServer.concat("/user/my_navigation1"));
	}

	/**
	 * Marks success: response code 0, UI notification on, result OK.
	 */
	public void applyTransportSuccess() {
		rspCode = 0;
		this.isNotifyUI = true;
		this.setResultCode(ResultCode.OK);
	}

	/**
	 * Keeps the raw code and stores the error only when it is non-empty. For the generic ERROR
	 * with a positive code, the value returned by setCode(code) becomes the result code; otherwise
	 * resultCode is passed on unchanged. For example, (500, "", ERROR) stores ERROR.setCode(500)
	 * and leaves the error message unset.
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

	public class Assistant {
		public String assistant_title;
		public String assistant_count;
		public String photo ;
		public String userid;
		public String phone;
		public String name;
	}

}
