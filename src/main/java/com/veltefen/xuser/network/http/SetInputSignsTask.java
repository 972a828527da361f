/*
 * Builds a health-signs entry for the /signs/input_signs path. The constructor maps a positional
 * array of sign values onto named keys in bodyKv, and setCommon and setWeightOther add keys to the
 * same map. parseOk hands the "obj" object of rspJo to applyTransportData. That method copies the
 * pop-up fields from HealthScorePopFields, then remembers locally the weight and drink values that
 * were put into bodyKv.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;
import android.util.Log;

import com.veltefen.xuser.common.LastDrinkLocal;
import com.veltefen.xuser.common.LastWeightLocal;

import org.json.JSONException;
import org.json.JSONObject;

public class SetInputSignsTask extends PlatformTask {

//	"weight":体重值,
//	"waist":腰围值,
//	"hip":臀围值,
//	"piss":尿酸值,
//	"pb":血脂值,
//	"drink":饮水量,
//	"vitamin":维生素,
//	"blood_sugar":血糖浓度,
//	"cholesterol":胆固醇,
//	"triglycerides":中性脂肪,
//	"other":其它
//  "physical_examination_day": 体检时间
	
	public boolean isShowToast=false;
	/**
	 * Starts true. After a parse it is always the opposite of isShowToast.
	 */
	public boolean isShowFirst=true;
	public String toastTitle="";
	public String toastDetail="";
	
	public SetInputSignsTask(String startTime, String[] signs) {
		Log.e("日期参数", startTime);
		bodyKv.put("physical_examination_day", startTime);
		// A null or empty entry is skipped, so its key is absent from bodyKv. Indices above 11
		// match no case and are ignored.
		for(int i=0; i<signs.length; i++) {
			if(TextUtils.isEmpty(signs[i])) {
				continue;
			}
			switch (i) {
			case 0:
				bodyKv.put("weight", signs[0]);
				break;
			case 1:
				bodyKv.put("waist", signs[1]);
				break;
			case 2:
				bodyKv.put("hip", signs[2]);
				break;
			case 3:
				bodyKv.put("piss", signs[3]);
				break;
			case 4:
				bodyKv.put("pb", signs[4]);
				break;
			case 5:
				bodyKv.put("drink", signs[5]);
				break;
			case 6:
				bodyKv.put("vitamin", signs[6]);
				break;
			case 7:
				// blood pressure given as "high/low"; low defaults to "0" when missing
				String[] signs_7 = signs[7].split("/");
				// String.split never returns null. Because trailing empty parts are dropped,
				// "120/80" gives 120 and 80, while "120/" gives a single part, so d_blood_pressure
				// becomes "0".
				if(signs_7 != null && signs_7.length > 0) {
					bodyKv.put("h_blood_pressure", signs_7[0]);
					if(signs_7.length > 1) {
						bodyKv.put("d_blood_pressure", signs_7[1]);
					} else {
						bodyKv.put("d_blood_pressure", "0");
					}
				}
				break;
			case 8:
				bodyKv.put("blood_sugar", signs[8]);
				break;
			case 9:
				bodyKv.put("cholesterol", signs[9]);
				break;
			case 10:
				bodyKv.put("triglycerides", signs[10]);
				break;
			case 11:
				// A value ending in "未选择" is sent as an empty string, so the other key is still
				// present but blank.
				bodyKv.put("other", signs[11].endsWith("未选择") ? "" : signs[11]);
				break;
			}
		}
		
	}
	
	
	public void setCommon(String common){
		
		bodyKv.put("is_common", common);
	}
	
	public void setWeightOther(String weight_other){
		
		bodyKv.put("weight_other",weight_other);
	}

	
	@Override
	protected void parseOk() throws JSONException {
		applyTransportData(rspJo.getJSONObject("obj"));
	}
	
	public void applyTransportData(JSONObject object) throws JSONException {
		HealthScorePopFields h = HealthScorePopFields.parse(object);
		isShowToast = h.isShowToast;
		toastTitle = h.toastTitle;
		toastDetail = h.toastDetail;
		isShowFirst = !isShowToast;

		// Only signs that passed the empty check are in bodyKv, so a weight or drink is remembered
		// only if one was given. If HealthScorePopFields.parse throws, neither value is stored.
		Object weightObj = bodyKv.get("weight");
		if (weightObj != null) {
			LastWeightLocal.rememberKgText(String.valueOf(weightObj));
		}
		Object drinkObj = bodyKv.get("drink");
		if (drinkObj != null) {
			LastDrinkLocal.rememberTotalMlText(String.valueOf(drinkObj));
		}
	}
	
	@Override
	public String getUrl() {
		return platformServer.concat("/signs/input_signs");
	}

	public void applyTransportSuccess() {
		this.rspCode = 0;
		this.isNotifyUI = true;
		this.setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspMsg, ResultCode netErr) {
		this.rspCode = rspCode;
		if (!TextUtils.isEmpty(rspMsg))
			this.setErrorMsg(rspMsg);
		this.isNotifyUI = true;
		// For example, ERROR with rspCode 401 is stored as ERROR carrying 401. An rspCode of 0 or
		// below leaves netErr as passed.
		if (netErr == HttpTask.ResultCode.ERROR && rspCode > 0) {
			this.setResultCode(netErr.setCode(rspCode));
		} else {
			this.setResultCode(netErr);
		}
	}
}
