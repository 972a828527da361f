/*
 * Saves a chat message to the server's collection list at /collection/add_collection and keeps a
 * local Favorite copy. Each constructor fills the request body and builds fa from the same data.
 * On an OK reply, parseOk takes the server id from obj, writes it into fa, and stores fa in the
 * local favorite DAO.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.Favorite;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.UserBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Add favorite task
 */
public class AddFavoriteTask extends PlatformTask {
    public Favorite fa;

    /**
     * msg must be non-null because its fields are read directly; fa is built from the same message
     * and sender.
     */
    public AddFavoriteTask(MsgBase msg, UserBase fromUser) {
        bodyKv.put("from_userid", msg.createId);
        bodyKv.put("type", msg.msgType);
        bodyKv.put("content", msg.getBody());
        fa = Favorite.createFa(msg, fromUser);
    }

    /**
     * The message id and bus_type keys go into the body only when the id is non-empty and busType
     * is above zero. So an empty id with busType 0 sends just four keys. UI notification starts
     * off.
     */
    public AddFavoriteTask(int fromUserId, int type, String content, int tencentElemType,
                           String tencentMsgId, int busType, UserBase fromUser) {
        bodyKv.put("from_userid", fromUserId);
        bodyKv.put("type", type);
        bodyKv.put("content", content);
        bodyKv.put("tencent_elem_type", tencentElemType);
        if (!TextUtils.isEmpty(tencentMsgId)) {
            bodyKv.put("tencent_msg_id", tencentMsgId);
        }
        if (busType > 0) {
            bodyKv.put("bus_type", busType);
        }
        fa = Favorite.createTimSnapshotFa(
                type, content, tencentElemType, tencentMsgId, busType, fromUser);
        isNotifyUI = false;
    }

    @Override
    public String getUrl() { return platformServer.concat("/collection/add_collection"); }

    @Override
    protected void parseOk() throws JSONException {
        // getJSONObject and getLong throw JSONException when obj or id is missing, so nothing is
        // saved in that case.
        JSONObject o = rspJo.getJSONObject("obj");
        fa.favoriteId = o.getLong("id");
        // Only a positive server id is saved locally; an id of 0 leaves the favorite unstored.
        if (fa.favoriteId > 0) {
            DAOFactory.getInstance().getFavoriteDao().save(fa);
        }
    }

    /**
     * Sets isNotifyUI back to true, overriding the false set by the second constructor.
     */
    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int responseCode, String errorMessage, ResultCode code) {
        this.rspCode = responseCode;
        if (!TextUtils.isEmpty(errorMessage)) {
            setErrorMsg(errorMessage);
        }
        isNotifyUI = true;
        if (code == ResultCode.ERROR && responseCode > 0) {
            setResultCode(code.setCode(responseCode));
        } else {
            setResultCode(code);
        }
    }
}
