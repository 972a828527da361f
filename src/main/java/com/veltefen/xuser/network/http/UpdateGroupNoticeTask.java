/*
 * Sets a group's notice on the server at /group/input_notice. On success, the same notice is
 * written to the local group record. A null notice becomes an empty string before it is sent and
 * stored, so the body and the local value match.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.database.dao.DAOFactory;

import org.json.JSONException;

public class UpdateGroupNoticeTask extends PlatformTask {
    public String mNotice = "";
    
    public int groupid = 0;

    public UpdateGroupNoticeTask(int groupid, String notice) {
        if (notice == null) {
            notice = "";
        }

        bodyKv.put("group_id", groupid);
        bodyKv.put("notice", notice);

        mNotice = notice;
        this.groupid =groupid;
    }

    @Override
    protected void parseOk() throws JSONException {
        // The local notice is the one this task sent, not a value read back from the reply.
        DAOFactory.getInstance().getGroupDAO()
                .updateNotice(groupid, mNotice);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/group/input_notice");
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
