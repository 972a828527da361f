/*
 * Loads one page of up to 20 circle comments, starting from a given id in a given direction.
 * parseOk saves each comment through the friend-circle DAO. When the task was created for unread
 * comments only, it also puts them at the front of the static unread lists of both circle
 * activities. count reports how many entries the last response held.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.FriendCircleDaoImpl;
import com.veltefen.xuser.discovery.activity.FriendCircleActivity;
import com.veltefen.xuser.discovery.activity.HealthCircleActivity;
import com.veltefen.xuser.model.CircleComment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCircleCommentTask extends PlatformTask
{
	public long fromId;
	/**
	 * Set by parseOk to the array length, so entries that are not objects still count;
	 * setCommentCount can override it.
	 */
	private int nCount = 0;
	public int dire;
	public boolean unreadOnly;
	public static final int nPageSize = 20;

	public GetCircleCommentTask(long fromId, int dire, boolean unreadOnly)
	{
		this.fromId = fromId;
		this.dire = dire;
		this.unreadOnly = unreadOnly;
		// fromId and dire go into the body as given; size is always nPageSize.
		this.bodyKv.put("id", fromId);
		this.bodyKv.put("dire", dire);
		this.bodyKv.put("size", nPageSize);
	}

	public int count()
	{
		return nCount;
	}

	public void setCommentCount(int n)
	{
		nCount = n;
	}

	@Override
	protected void parseOk() throws JSONException
	{
		JSONObject indexObj = rspJo.getJSONObject("obj");
		JSONArray commentArray = indexObj.getJSONArray("comments");
		// Null entries are counted here but skipped in the loop below.
		nCount = commentArray.length();
		FriendCircleDaoImpl dao = DAOFactory.getInstance().getFriendCircleDao();
		ArrayList<CircleComment> unreadList = new ArrayList<>();
		for (int i = 0; i < nCount; i++)
		{
			JSONObject comment = commentArray.optJSONObject(i);
			if (comment != null) {
                CircleComment cc = new CircleComment();
                cc.text = comment.optString("content");
                cc.commid = comment.optLong("id");
                cc.msgid = comment.optLong("msg_id");
                cc.type = comment.optInt("type");
                cc.time = comment.optLong("time");
                cc.userid = comment.optInt("msg_userid");
                cc.reply_userid = comment.optInt("reply_userid");
                cc.comm_userid = comment.optInt("comment_userid");
                cc.cavatar = comment.optString("comment_user_photo");
                cc.cname = comment.optString("comment_user_realname");
                // A real name that is empty or starts with '@' is replaced by the nickname; the
                // reply name below follows the same rule.
                if (TextUtils.isEmpty(cc.cname) || cc.cname.charAt(0) == '@')
                    cc.cname = comment.optString("comment_user_nickname");
                cc.rname = comment.optString("reply_user_realname");
                if (TextUtils.isEmpty(cc.rname) || cc.rname.charAt(0) == '@')
                    cc.rname = comment.optString("reply_user_nickname");
                cc.status = comment.optInt("status");
                // Every comment is saved, whether or not unreadOnly is set.
                dao.saveMyComment(cc);
                unreadList.add(cc);
            }
		}
        if (unreadOnly && unreadList.size() > 0) {
            // Inserting at index 0 keeps the response order at the head of each list, ahead of
            // older unread messages.
            FriendCircleActivity.mUnreadMsgs.addAll(0, unreadList);
            HealthCircleActivity.mUnreadMsgs.addAll(0, unreadList);
        }
	}

	@Override
	public String getUrl()
	{
		return platformServer.concat("/message/get_comment");
	}

	public void applyTransportSuccess()
	{
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int errCode, String errorMsg, ResultCode ec)
	{
		rspCode = errCode;
		// Only a non-empty message is stored.
		if (!TextUtils.isEmpty(errorMsg))
		{
			setErrorMsg(errorMsg);
		}
		isNotifyUI = true;
		// ERROR with a positive errCode carries that code.
		if (ec == ResultCode.ERROR && errCode > 0)
		{
			setResultCode(ec.setCode(errCode));
		}
		else
		{
			setResultCode(ec);
		}
	}
}
