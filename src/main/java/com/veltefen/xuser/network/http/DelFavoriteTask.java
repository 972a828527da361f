/*
 * Deletes favorites on the server by sending their ids as one JSON array, then removes each
 * Favorite object from the local favorite store in parseOk.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.Favorite;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DelFavoriteTask extends PlatformTask {
	/**
	 * Kept so that parseOk deletes the same favorites whose ids were sent.
	 */
	public ArrayList<Favorite> faList;

	public DelFavoriteTask(ArrayList<Favorite> aryFaList) {
		faList = aryFaList;
		bodyKv.put("id", generateId());
	}
	
	/**
	 * Ids go in list order, so two favorites give a two-element array; an empty list sends an
	 * empty array.
	 */
	private String generateId() {
		JSONArray array = new JSONArray();
		for (int i = 0; i < faList.size(); i++) {
			array.put(faList.get(i).favoriteId);
		}
		
		return array.toString();
	}
	
	@Override
	protected void parseOk() throws JSONException {
		for (Favorite f : faList)
			DAOFactory.getInstance().getFavoriteDao().delete(f);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/collection/delete_collection");
	}
	
	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int resultCode, String errorMsg, ResultCode rCode) {
		this.rspCode = resultCode;
		if (!TextUtils.isEmpty(errorMsg)) {
			setErrorMsg(errorMsg);
		}
		isNotifyUI = true;
		if (rCode == ResultCode.ERROR && resultCode > 0) {
			setResultCode(rCode.setCode(resultCode));
		} else {
			setResultCode(rCode);
		}
	}
}
