/*
 * Sends a like or unlike of a user, as friend_userid and ilike 1 or 0, to the platform server's
 * /friend/like_customer path. On success the user is passed to the user DAO's optLike. On a server
 * error the inherited handling runs and then user.isLike is inverted.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.User;

import org.json.JSONException;

public class LikeCustomerTask extends PlatformTask {
	
	public User user;

	public LikeCustomerTask(User user) {
        this.user=user;
        bodyKv.put("friend_userid", user.userId);
		// ilike reflects user.isLike at construction; later changes to the flag are not sent.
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
     * Only this path inverts isLike; applyTransportFailure leaves it as it is.
     */
    @Override
    protected void parseError() {
        super.parseError();
        user.isLike=!user.isLike;
    }

    /**
     * The error message is replaced only when non-empty. An ERROR with a positive rspCode carries
     * that code; otherwise the failure is stored as given.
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
		
		return platformServer.concat("/friend/like_customer");
	}

}
