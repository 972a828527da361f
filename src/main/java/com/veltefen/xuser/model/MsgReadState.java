/*
 * Carries a list of message ids, kept in the body as a JSON array of longs, for example [12,15].
 */
package com.veltefen.xuser.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MsgReadState extends MsgBase{
	
	private List<Long> msgList = new ArrayList<Long>();
	
	public MsgReadState() {
		super(16);
	}

	@Override
	public String getText(){
		return body;
	}

	@Override
	protected void onClone(MsgBase b) {
		MsgReadState m = (MsgReadState)b;
		msgList = m.msgList;
	}
	
	public void setMsgList(List<Long> list){
		msgList = list;
	}
	
	public List<Long> getMsgList() {
		return msgList;
	}

	@Override
	public final boolean parseMsgBody() {
		try {
			JSONArray jsarr = new JSONArray(body);
			for(int i = 0; i < jsarr.length(); i ++) {
				// Parsed ids are appended to the list, so parsing twice lists each id twice; an
				// element that cannot be read as a long returns false, and the ids added before it
				// are kept.
				msgList.add(jsarr.getLong(i));
			}
		}catch(Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public final String genMsgBody() {
		JSONArray jsarr = new JSONArray();
		String ret = "";
		try {
			for(int i = 0; i < msgList.size(); i ++) {
				jsarr.put(msgList.get(i));
			}
		}catch(Exception e){
			return ret;
		}
		ret = jsarr.toString();
		return ret;
	}

}
