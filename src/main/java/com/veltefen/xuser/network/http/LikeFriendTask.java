/*
 * Sends a like or unlike of a friend, as friend_userid and ilike 1 or 0, to the platform server's
 * /friend/like_friend path. A success stores the user through the DAO's optLike. A server error
 * runs the inherited handling and then flips user.isLike.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.User;

import org.json.JSONException;

public class LikeFriendTask extends PlatformTask {
	
	public User user;

	public LikeFriendTask(User user) {
        this.user=user;
        bodyKv.put("friend_userid", user.userId);
		// ilike is taken from user.isLike once, when the task is created.
		bodyKv.put("ilike", (user.isLike ? 1 : 0));
	}

	@Override
	protected void parseOk() throws JSONException {
        DAOFactory.getInstance().getUserDAO().optLike(user);
	}

    public void applyTransportSuccess() {
        super.rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * The flip happens only here; applyTransportFailure does not touch isLike.
     */
    @Override
    protected void parseError() {
        super.parseError();
        user.isLike=!user.isLike;
    }

    /**
     * A non-empty mErrMsg replaces the message. ERROR takes rspCode only when it is positive, and
     * any other failure is stored unchanged.
     */
    public void applyTransportFailure(int rspCode, String mErrMsg, ResultCode failure) {
        super.rspCode = rspCode;
        if(!TextUtils.isEmpty(mErrMsg)) {
            setErrorMsg(mErrMsg);
        }
        isNotifyUI = true;
        if (failure==ResultCode.ERROR){
            if (rspCode > 0) {
                setResultCode(failure.setCode(rspCode));
            }else{
                setResultCode(failure);
            }
        }else {
            setResultCode(failure);
        }
    }
	
	@Override
	public String getUrl() {
		
		return platformServer.concat("/friend/like_friend");
	}

}
