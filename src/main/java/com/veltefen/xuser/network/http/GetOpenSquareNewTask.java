/*
 * Requests one page of recommended feed posts from "/message/recommend" and turns the reply's
 * "obj" array into SquareItemNew objects, each holding its pictures as ImageUnit entries. The
 * constructor writes page and a fixed size of 20 into the inherited bodyKv, and setPage updates
 * the page before the next request. parseOk then fills list from the inherited rspJo. Both
 * transport callbacks set rspCode, set isNotifyUI and record a ResultCode.
 */
package com.veltefen.xuser.network.http;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOpenSquareNewTask extends PlatformTask{
	
	public int page;
	/**
	 * One picture attached to a post, filled from the "sz", "thumb" and "url" keys of an "img"
	 * entry.
	 */
	public class ImageUnit {
		public int size;
		public String thUrl;
		public String url;
		public int getSize() {
			return size;
		}
		public String getThUrl() {
			return thUrl;
		}
		public String getUrl() {
			return url;
		}
	}
	/**
	 * One feed entry: author fields come from the entry's "user" object and post fields from its
	 * "blog" object. Icon, title, herf, message and img are filled only for the blog types that
	 * parseOk handles.
	 */
	public class SquareItemNew {
		public String type;
		public String userAvator;
		public String userName;
		public int messageLike;
		public String message;
		public int messageid;
		public String userid;
		/**
		 * Starts empty rather than null, so a post whose type carries no images still returns an
		 * empty list from getImg.
		 */
		public ArrayList<ImageUnit> img=new ArrayList<ImageUnit>();
		public String commentCnt;
		public String praiseCnt;
		public int praiseState;
		public String icon;
		public String title;
		public String herf;
		   
		public String getType() {
			return type;
		}
		public String getUserid() {
			return userid;
		}
		public String getUserName() {
			return userName;
		}
		public String getUserAvator() {
			return userAvator;
		}
		public int getMessageLike() {
			return messageLike;
		}
		public String getMessage() {
			return message;
		}
		public int getMessageid() {
			return messageid;
		}
		public String getCommentCnt() {
			return commentCnt;
		}
		public String getPraiseCnt() {
			return praiseCnt;
		}
		public ArrayList<ImageUnit> getImg() {
			return img;
		}
		public void setMessageLike(int messageLike) {
			this.messageLike = messageLike;
		}
		public String getHerf() {
			return herf;
		}
		public String getIcon() {
			return icon;
		}
		public String getTitle() {
			return title;
		}
		public void setPraiseCnt(String praiseCnt) {
			this.praiseCnt = praiseCnt;
		}
		public void setCommentCnt(String commentCnt) {
			this.commentCnt = commentCnt;
		}
		public int getPraiseState() {
			return praiseState;
		}
	}
	/**
	 * Null until the first parseOk; each parse replaces it with a new list.
	 */
	public ArrayList<SquareItemNew> list;
	
	public GetOpenSquareNewTask(int page){
		this.page=page;
		bodyKv.put("page", page);
		bodyKv.put("size", "20");
	}
	/**
	 * Updates only "page"; the "size" of 20 set by the constructor stays in bodyKv.
	 */
	public void setPage(int page){
		this.page=page;
		bodyKv.put("page", page);
	}

	@Override
	protected void parseOk() throws JSONException {
		// Assigned before the loop, so if a later entry throws JSONException, the entries parsed
		// so far remain in list.
		list=new ArrayList<SquareItemNew>();
		JSONArray lst = rspJo.getJSONArray("obj");

		for (int i = 0; i < lst.length(); i++) {
			JSONObject be = lst.getJSONObject(i);
			SquareItemNew item = new SquareItemNew();
			// Each getString or getInt here throws JSONException when its key is missing, which
			// stops the whole parse rather than skipping the entry.
			item.userid = be.getJSONObject("user").getString("userid");
			item.userAvator = be.getJSONObject("user").getString("photo");
			item.userName = be.getJSONObject("user").getString("realname");
			item.messageLike=be.getJSONObject("user").getInt("message_like");
			item.type=be.getJSONObject("blog").getString("type");
			item.messageid=be.getJSONObject("blog").getInt("id");
			item.commentCnt=be.getJSONObject("blog").getString("comment_cnt");
			item.praiseCnt=be.getJSONObject("blog").getString("zan_cnt");
			item.praiseState=be.getJSONObject("blog").getInt("zan_state");
			// Dispatch on the blog type string: "12" fills images and msg, "2" fills images only
			// so message stays null, "1" fills msg, "5" fills the link fields and takes message
			// from the link's "intro", and "13" fills msg plus the link fields. Any other type
			// keeps only the user and blog fields.
			if (be.getJSONObject("blog").getString("type").equals("12")){
				JSONArray imgar =be.getJSONObject("blog").getJSONObject("content").getJSONObject("message").getJSONArray("img");
				for (int j = 0; j < imgar.length(); j++) {
					ImageUnit imgitem=new ImageUnit();
					imgitem.size=imgar.getJSONObject(j).getInt("sz");
					imgitem.thUrl=imgar.getJSONObject(j).getString("thumb");
					imgitem.url=imgar.getJSONObject(j).getString("url");
					item.img.add(imgitem);
				}
                item.message=be.getJSONObject("blog").getJSONObject("content").getJSONObject("message").getString("msg");
			}
			else if (be.getJSONObject("blog").getString("type").equals("2")){
				JSONArray imgar =be.getJSONObject("blog").getJSONObject("content").getJSONObject("message").getJSONArray("img");
				for (int j = 0; j < imgar.length(); j++) {
					ImageUnit imgitem=new ImageUnit();
					imgitem.size=imgar.getJSONObject(j).getInt("sz");
					imgitem.thUrl=imgar.getJSONObject(j).getString("thumb");
					imgitem.url=imgar.getJSONObject(j).getString("url");
					item.img.add(imgitem);
				}

			}
			else if (be.getJSONObject("blog").getString("type").equals("1")){
				item.message=be.getJSONObject("blog").getJSONObject("content").getJSONObject("message").getString("msg");
			}
			else if (be.getJSONObject("blog").getString("type").equals("5")){
				 item.icon=be.getJSONObject("blog").getJSONObject("content").getJSONObject("message").getJSONObject("link").getString("icon");
				 item.title=be.getJSONObject("blog").getJSONObject("content").getJSONObject("message").getJSONObject("link").getString("title");
				 item.herf=be.getJSONObject("blog").getJSONObject("content").getJSONObject("message").getJSONObject("link").getString("href");
				 item.message=be.getJSONObject("blog").getJSONObject("content").getJSONObject("message").getJSONObject("link").getString("intro");
			}
			else if (be.getJSONObject("blog").getString("type").equals("13")){
				item.message=be.getJSONObject("blog").getJSONObject("content").getJSONObject("message").getString("msg");
				item.icon=be.getJSONObject("blog").getJSONObject("content").getJSONObject("message").getJSONObject("link").getString("icon");
				item.title=be.getJSONObject("blog").getJSONObject("content").getJSONObject("message").getJSONObject("link").getString("title");
				item.herf=be.getJSONObject("blog").getJSONObject("content").getJSONObject("message").getJSONObject("link").getString("href");
			}
			list.add(item);
		}
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/message/recommend");
	}
	/**
	 * Reports success with rspCode 0 and asks for the UI to be notified.
	 */
	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
		
	}
	/**
	 * A failure with ResultCode.ERROR and a positive code passes that code into the result through
	 * setCode, e.g. rspCode 500 gives ERROR carrying 500. With rspCode 0 or below, or any other
	 * trc, trc is stored unchanged. errorMsg replaces the stored message only when it is non-null
	 * and non-empty.
	 */
	public void applyTransportFailure(int rspCode, String errorMsg, ResultCode trc) {
		this.rspCode = rspCode;
		if (null != errorMsg && errorMsg.length() > 0) {
			setErrorMsg(errorMsg);
		}
		isNotifyUI = true;
		if (trc == ResultCode.ERROR && rspCode > 0){
			setResultCode(trc.setCode(rspCode));
		}else{
			setResultCode(trc);
		}
	}
}
