/*
 * Debug request that posts a dbg message to the IM server's /dummy path. With resultDataType
 * UNKNOW, parseRspBody calls parseUnknow, and the JSON hooks here do nothing.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONException;

public class ImDummyTask extends IMTask {
	private String mDbgMsg;
	private static int mSN;
	
	public ImDummyTask(int sid, String msg) {
		resultDataType = ResultDataType.UNKNOW;
		mDbgMsg = msg;
		nameValuePair.put("thid", Thread.currentThread().getId());
		nameValuePair.put("sn", ++mSN);
		nameValuePair.put("sid", sid);
	}

	@Override
	protected void parseError() {
		// do nothing
	}

	@Override
	protected void parseOk() throws JSONException {
		// do nothing
	}

	@Override
	protected void parseJson(final String body) throws JSONException {
		// do nothing
	}
	
	@Override
	protected byte[] getPostBody() {
		// mSN is bumped in the constructor and again here. With msg "hi" and a fresh counter, the
		// body is dbg="hi",2 while the sn parameter was 1.
		String postContent = "dbg=\"";
		postContent += mDbgMsg;
		postContent += "\",";
		postContent += ++mSN;
		
		try {
			return postContent.getBytes("UTF-8");
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public String getUrl() {
		return imServer.concat("/dummy");
	}
}
