/*
 * Saves a contact label's name and member list to /friend/update_tag and mirrors the change
 * locally. The members are sent as a JSON array string of their ids. On success, the server's
 * update_time is stored per user, and the label's userCnt is recomputed from the list before the
 * DAO update.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.LabelDaoImpl;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.ContactLabel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLabelTask extends PlatformTask {
    public ContactLabel label;
    private LabelDaoImpl labelDAO = DAOFactory.getInstance().getLabelDAO();
    private int selfUid;

    {
        // The instance initializer runs before the constructor body, so the user id used for the
        // preference key is fixed when the task is created.
        selfUid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
    }

    public UpdateLabelTask(ContactLabel label) {
        this.label = label;
        bodyKv.put("tag_name", label.labelName);
        bodyKv.put("userid", user2Str(label));
        bodyKv.put("id", label.labelId);
    }

    /**
     * A null userList gives "[]". The ids keep the list's order and any duplicates.
     */
    private String user2Str(ContactLabel label) {
        JSONArray arr = new JSONArray();
        if (label.userList != null) {
            for (ContactInfo user : label.userList) {
                arr.put(user.id);
            }
        }
        return arr.toString();
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONObject jo = rspJo.optJSONObject("obj");
        // optLong stores 0 when update_time is absent.
        long updateTime = jo.optLong("update_time");
        PreferenceHelper.putLong("label_update_time" + selfUid, updateTime);
        
        // The count follows the list that was sent: three contacts give 3 and a null list gives 0.
        // It is not taken from the reply.
        label.userCnt = label.userList == null ? 0 : label.userList.size();
        labelDAO.update(label);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/friend/update_tag");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int resultCode, String msg, ResultCode err) {
        rspCode = resultCode;
        if (!TextUtils.isEmpty(msg))
            setErrorMsg(msg);
        isNotifyUI = true;
        if (err == ResultCode.ERROR && resultCode > 0) {
            setResultCode(err.setCode(resultCode));
        } else {
            setResultCode(err);
        }
    }
}
