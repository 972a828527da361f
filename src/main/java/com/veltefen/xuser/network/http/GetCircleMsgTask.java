/*
 * Requests one page of friend-circle messages from /message/getfriends and mirrors the result into
 * the local database. setPage fills the request body and empties msgList. parseOk then walks the
 * returned messages: it deletes the ones the server marks with a non-zero status and saves the
 * rest with their comments, images or link preview. Along the way it collects user ids missing
 * from the local user table and finally hands them to a GetUserListTask, so those profiles are
 * fetched in a follow-up request.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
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
 * 	获取朋友圈动态
 *
 */
public class GetCircleMsgTask extends PlatformTask {
	/**
	 * Sent as pagesize, so each page asks for at most 20 messages.
	 */
	final static public int nPageSize = 20;
	
	public int page;                       
	public long msgId;
	public int userid;
	/**
	 * Holds 0 until a response with a non-empty messages array is parsed.
	 */
	public long lastMsgId             = 0;
	
	public ArrayList<CircleMessage> msgList = new ArrayList<CircleMessage>();
	public String coverUrl                  = "";
	public String avatarUrl                 = "";
	public String userName                  = "";
	/**
	 * Call before sending: this clears the previous page from msgList and writes page, pagesize,
	 * userid and msg_id into the request body.
	 */
	public void setPage(int aPage, int aUserId, long aMsgId){
		msgList.clear();
		page   = aPage;
		userid = aUserId;
		msgId  = aMsgId;
		bodyKv.put("page", page);
		bodyKv.put("pagesize", nPageSize);
		bodyKv.put("userid", userid);
		bodyKv.put("msg_id", msgId);
	}
	
	/**
	 * Sends a GetUserListTask only for a non-null, non-empty list; ids are passed in the order
	 * found, without removing repeats.
	 */
	public void chainUserListIfNeeded(ArrayList<Integer> ids){
		if(ids != null && ids.size() > 0){
    		GetUserListTask cmd = new GetUserListTask();
    		cmd.add(ids);
    		sendTask(cmd);	
		}
	}

	
	@Override
	protected void parseOk() throws JSONException {
		ArrayList<Integer> uids_        = new ArrayList<Integer>();
		UserDAOImpl        userDao      = DAOFactory.getInstance().getUserDAO();
		JSONObject         obj          = rspJo.getJSONObject("obj");
		JSONObject         cm;
		
		// optString yields an empty string for a missing key, so avatarUrl and userName take
		// whatever the response holds, including empty.
		if(obj.optString("photo") != null){
			avatarUrl = obj.optString("photo");
		}
		
		if(obj.optString("realname") != null){
			userName = obj.optString("realname"); 
		}

		JSONObject      oj  = obj.optJSONObject("msg_set");
		if(oj != null){
			coverUrl = oj.optString("cover");
			if(!TextUtils.isEmpty(coverUrl)){
				// Runs only when the cover is non-empty. A userid of 0 is replaced by the
				// signed-in user's id when one is known, e.g. self id 57 stores the cover under
				// prefs_circle_cover57, and the replacement stays in the userid field.
				if(0 == userid && CommonUtils.getSelfInfo() != null){
					userid = CommonUtils.getSelfInfo().userId;
				}
				PreferenceHelper.putString("prefs_circle_cover" + userid, coverUrl);
			}	
		}
		
		JSONArray       jsonArray   = obj.optJSONArray("messages");
		FriendCircleDaoImpl dao         = DAOFactory.getInstance().getFriendCircleDao();
		for(int i = 0; jsonArray != null && i < jsonArray.length(); i++){
			JSONObject   jo         = jsonArray.getJSONObject(i);
			CircleMessage msg       = new CircleMessage();
			msg.msgId               = jo.optLong("id");
			// Read before any skip, so a deleted or content-less last entry still sets lastMsgId;
			// with 20 entries it is the id at index 19.
			if(i == jsonArray.length() - 1){
				lastMsgId  = jo.optLong("id"); //最后一条消息的编号
			}
			msg.time                = jo.optLong("time");
			msg.userid              = jo.optInt("userid");
			// A non-zero status removes the message locally, and it is not added to msgList.
			if(jo.optInt("status") != 0){     //消息被删除
				dao.deleteMessage(msg.msgId);
			}else{
				// Entries with userid 0, or without content or content.message, are neither saved
				// nor listed.
				if(0 != msg.userid){
					JSONObject  content     = jo.optJSONObject("content");
					if(content == null){
						continue;
					}
					
					cm = content.optJSONObject("message");
					if(cm == null){
						continue;
					}
					
					if(!userDao.exist(msg.userid)){
						uids_.add(msg.userid);
					}
					
					if(jo.optString("open").equals("1")){
						msg.isOpen = 1;
					}else{
						msg.isOpen = 0;
					}
					
					msg.msgType             = content.optInt("type");
					msg.avatar              = jo.optString("photo");
					msg.name                = jo.optString("realname");
					msg.isGood				= jo.optString("is_good");
					// The name falls back to nickname when realname is empty or starts with '@';
					// comment names below follow the same rule.
					if(TextUtils.isEmpty(msg.name) ||
					   msg.name.charAt(0) == '@'){
						msg.name = jo.optString("nickname");
					}
					
					// Type 1 sets only the text, 2 and 12 also add images, and 5 and 13 add a link
					// preview; any other type leaves these fields unset.
					if(msg.msgType == 1){
						msg.text = cm.optString("msg"); 
					}else if(msg.msgType == 2 || msg.msgType == 12){
						msg.text = cm.optString("msg"); 
						JSONArray    images     = cm.optJSONArray("img");
						int nSize = images != null ? images.length() : 0;
						for(int idx = 0; idx < nSize; idx++){
							JSONObject jimg     = images.optJSONObject(idx);
				          	if(jimg != null){
				          		String  url     = jimg.optString("url");
				          		String  thumb   = jimg.optString("thumb");
				          		int     fsize   = jimg.optInt("sz");
				          		// An image is kept only if it has both url and thumb; fsize is 0
				          		// when sz is missing.
				          		if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(thumb)){
				            	    CircleMessage.ImgInfo message = new CircleMessage.ImgInfo();
				            	    message.thumb    = thumb;
				            	    message.url      = url;
				            	    message.fsize    = fsize;
				            	    msg.images.add(message);
				          		}
				          	}
						}	
					}else if(msg.msgType == 5 || msg.msgType == 13){
						msg.text = cm.optString("msg"); 
						JSONObject url = cm.optJSONObject("link");
						if(url != null){
							msg.title = url.optString("title");
						    msg.intro = url.optString("intro");
						    msg.icon  = url.optString("icon");
						    msg.href  = url.optString("href");
						}
					}
					
					/* 处理评论 */
					JSONArray jComments = jo.optJSONArray("comment");
					if(jComments != null &&
					   jComments.length() > 0){
						for(int idx = 0; idx < jComments.length(); idx++){
							JSONObject jComment = jComments.optJSONObject(idx);
							if(jComment != null){
	    	    	        	    CircleComment comment = new CircleComment();
	    	    	        	    comment.text     = jComment.optString("content");
	    	    	        	    comment.commid   = jComment.optLong("id");
	    	    	        	    comment.msgid    = jComment.optLong("msg_id");
	    	    	        	    comment.type     = jComment.optInt("type");
	    	    	        	    comment.time     = jComment.optLong("time");
	    	    	        	    // A comment takes the message author's id here; the
	    	    	        	    // commenter's id goes to comm_userid.
	    	    	        	    comment.userid   = msg.userid;
	    	    	        	    comment.reply_userid = jComment.optInt("reply_userid");
	    	    	        	    comment.comm_userid  = jComment.optInt("comment_userid");
	    	    	        	    comment.cname        = jComment.optString("comment_user_realname");
	    	    	        	    if(TextUtils.isEmpty(comment.cname) ||
	    	    	        	       comment.cname.charAt(0) == '@'){
	    	    	        	    	comment.cname = jComment.optString("comment_user_nickname");
	    	    	        	    }
	    	    	        	    comment.rname       = jComment.optString("reply_user_realname");
	    	    	        	    if(TextUtils.isEmpty(comment.rname) ||
	    	    	        	       comment.rname.charAt(0) == '@'){
	    	    	        	    	comment.rname = jComment.optString("reply_user_nickname");
	    	    	        	    }
	    	    	        	    
	    	    	        	    comment.status = jComment.optInt("status");
	    	    	        	    // Status 0 lists and saves the comment, then queues its
	    	    	        	    // commenter and any reply target (0 means none) if they are
	    	    	        	    // unknown locally. Any other status deletes it by commid.
	    	    	        	    if(comment.status == 0){ //添加
		    	    	        	    if(!userDao.exist(comment.comm_userid)){ //没有评论者
		    	    	        	       uids_.add(comment.comm_userid);
		    	    	        	    }
		    	    	        	    if(comment.reply_userid != 0 &&
		    	    	        	       !userDao.exist(comment.reply_userid)){ //有回复对象，但没有数据
		    	    	        	       uids_.add(comment.reply_userid);
		    	    	        	    }
	    	    	        	        msg.commentList.add(comment);
	    	    	        	        dao.save(comment);
	    	    	        	    }else{//被删除
	    	    	        	    	dao.delComment(comment.commid);
	    	    	        	    }
							}
						}
					}
					
					// Comments are saved before their parent message.
					dao.save(msg);
					msgList.add(msg);
				}// fi 0 != message userid				
			}//fi status
		}//for
		
		// These flags are cleared only when parsing reaches this point; a JSONException thrown
		// earlier leaves them set and skips the user-list request.
		MainTabActivity.circleUpdate = false;   //朋友圈刷新
		MainTabActivity.hasCircleMsg = false;
		
		//取用户列表
		chainUserListIfNeeded(uids_);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/message/getfriends");
	}

	public void applyTransportSuccess() {
		rspCode      = 0;
		isNotifyUI   = true;
		setResultCode(HttpTask.ResultCode.OK);
	}

	/**
	 * When resultCode is ERROR and rspCode is positive, resultCode.setCode(rspCode) is passed
	 * instead, e.g. ERROR with 500 carries 500. An rspCode of 0 or less passes resultCode
	 * unchanged. A null or empty rspMsg leaves the error message as it was.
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
