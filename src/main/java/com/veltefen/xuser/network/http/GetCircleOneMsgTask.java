/*
 * Fetches one friend-circle message by id from /message/getmessage and stores it, with its
 * comments, in the local database. The constructor puts the id into the request body. parseOk
 * fills cm and saves it, then saves or deletes each comment by its status. It also queues unknown
 * commenters and reply targets for a follow-up GetUserListTask.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.FriendCircleDaoImpl;
import com.veltefen.xuser.database.dao.impl.UserDAOImpl;
import com.veltefen.xuser.model.CircleComment;
import com.veltefen.xuser.model.CircleMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	获取单条朋友圈动态
 *
 */
public class GetCircleOneMsgTask extends PlatformTask {
	public long         messageId;
	/**
	 * Filled in place by parseOk and read by the caller after the task finishes.
	 */
	public CircleMessage cm = new CircleMessage();
	
	public GetCircleOneMsgTask(long msgid){
		messageId = msgid;
		bodyKv.put("id", messageId);
	}
	
	public void chainUserListIfNeeded(ArrayList<Integer> ids){
		if(ids != null && ids.size() > 0){
    		GetUserListTask cmd = new GetUserListTask();
    		cmd.add(ids);
    		sendTask(cmd);	
		}
	}

	
	@Override
	protected void parseOk() throws JSONException {
		ArrayList<Integer> uids_      = new ArrayList<Integer>();	
		UserDAOImpl        userDao    = DAOFactory.getInstance().getUserDAO();
		FriendCircleDaoImpl dao       = DAOFactory.getInstance().getFriendCircleDao();
		JSONObject         obj        = rspJo.optJSONObject("obj");
		JSONObject         message    = obj.optJSONObject("message");
		// content and its type are required; if either key is missing, an exception is thrown and
		// nothing is saved.
		JSONObject         content    = message.getJSONObject("content");
		cm.msgType                    = content.getInt("type");
		cm.avatar                     = message.optString("photo");
		cm.userid                     = message.optInt("userid", 0);
		cm.name                       = message.optString("realname");
		cm.isOpen                     = message.optInt("open");
		// The name falls back to nickname when realname is empty or begins with '@'.
		if(cm.name.length() == 0 || cm.name.charAt(0) == '@'){
			cm.name                   = message.optString("nickname");
		}
		JSONObject cm_                = content.optJSONObject("message"); //取content下面的message
		
		// Type 1 sets only the text, 2 and 12 also add images, and 5 and 13 add a link preview.
		if(cm.msgType == 1){
			cm.text                   = cm_.optString("msg");
		}else if(cm.msgType == 2 || cm.msgType == 12){
			cm.text                   = cm_.optString("msg");
			JSONArray images          = cm_.optJSONArray("img");
			int nSize                 = images != null ? images.length() : 0;
			for(int i = 0; i < nSize; i++){
				JSONObject jimg     = images.optJSONObject(i);
	          	if(jimg != null){
	          		String  url     = jimg.optString("url");
	          		String  thumb   = jimg.optString("thumb");
	          		int     fsize   = jimg.optInt("sz");
	          		if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(thumb)){
	            	    CircleMessage.ImgInfo image = new CircleMessage.ImgInfo();
	            	    image.thumb    = thumb;
	            	    image.url      = url;
	            	    image.fsize    = fsize;
	            	    cm.images.add(image);
	          		}
	          	}
			}
		}else if(cm.msgType == 5 || cm.msgType == 13){
			cm.text                   = cm_.optString("msg");
			JSONObject url            = cm_.optJSONObject("link");
			if(url != null){
				cm.title                  = url.optString("title");
				cm.intro                  = url.optString("intro");
				cm.href                   = url.optString("href");
				cm.icon                   = url.optString("icon");
			}
		}
		// The id is read as an int and widened into msgId; a missing id throws before the save
		// below.
		cm.msgId                      = message.getInt("id");
		cm.time                       = message.optLong("time");
		
		// The message is saved before its comments are processed.
		dao.save(cm);
		
		/* 处理评论 */
		JSONArray comments            = message.optJSONArray("comment");
		if(comments != null &&
		   comments.length() > 0){
			for(int i = 0; i < comments.length(); i++){
	    		 CircleComment comment = new CircleComment();
	    		 JSONObject co         = comments.getJSONObject(i);
	    		 comment.text          = co.optString("content");
	    		 comment.commid        = co.optLong("id");
	    		 comment.msgid         = co.optLong("msg_id");
	    		 comment.time          = co.optLong("time");
	    		 comment.type          = co.optInt("type");
	    		 // Each comment's userid comes from its own msg_userid field, and cavatar is
	    		 // filled from comment_user_photo.
	    		 comment.userid        = co.optInt("msg_userid");
	    		 comment.cavatar       = co.optString("comment_user_photo");
	    		 comment.reply_userid  = co.optInt("reply_userid");
	    		 comment.comm_userid   = co.optInt("comment_userid");
	    		 comment.cname         = co.optString("comment_user_realname");
	    		 if(TextUtils.isEmpty(comment.cname) ||
	    		    comment.cname.charAt(0) == '@'){
	    			 comment.cname     = co.optString("comment_user_nickname");
	    		 }
	    		 comment.rname         = co.optString("reply_user_realname");
	    		 if(TextUtils.isEmpty(comment.rname) ||
	    		    comment.rname.charAt(0) == '@'){
	    			 comment.rname     = co.optString("reply_user_nickname");
	    		 }
	    		 comment.status        = co.optInt("status");
	    		 // Status 0 lists and saves the comment, then queues its commenter and any
	    		 // non-zero reply target that the user table lacks. Any other status deletes it by
	    		 // commid.
	    		 if(comment.status == 0){   //添加
	        		 cm.commentList.add(comment);
	        		 dao.save(comment);
	        		 //拉取数据
	        	     if(!userDao.exist(comment.comm_userid)){ //没有评论者
	        	         uids_.add(comment.comm_userid);
	        	     }
	        	     if(comment.reply_userid != 0 &&
	        	        !userDao.exist(comment.reply_userid)){ //有回复对象，但没有数据
	        	         uids_.add(comment.reply_userid);
	        	     }
	    		 }else{                     //被删除
	    			 dao.delComment(comment.commid);
	    		 }
			}
		}		
		
		//取用户列表
		chainUserListIfNeeded(uids_);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/message/getmessage");
	}

	public void applyTransportSuccess() {
		rspCode      = 0;
		isNotifyUI   = true;
		setResultCode(HttpTask.ResultCode.OK);
	}

	/**
	 * When resultCode is ERROR and rspCode is positive, the result carries that code; every other
	 * combination passes resultCode unchanged.
	 */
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
