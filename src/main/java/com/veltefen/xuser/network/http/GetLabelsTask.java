/*
 * Fetches the user's contact labels from /friend/mytag and mirrors them into the local label
 * table. The constructor sends the saved update time as update_time, but sends 0 when no labels
 * are stored locally, so an empty table asks for the full list. parseOk stores the server's new
 * update time under a key suffixed with the current user id. It then deletes each label with
 * status 1, saves the others, and collects the saved ones in labelList.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.LabelDaoImpl;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.ContactLabel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLabelsTask extends PlatformTask {

    public ArrayList<ContactLabel> labelList = new ArrayList<ContactLabel>();

    private int selfUid;
    private LabelDaoImpl labelDAO;

    public GetLabelsTask() {
        selfUid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        labelDAO = DAOFactory.getInstance().getLabelDAO();
        long version = 0;
        // With an empty local table any saved time is ignored, so labels missing locally are
        // fetched again.
        if (labelDAO.getLabelList().size() > 0) {
            version = PreferenceHelper.getLong("label_update_time" + selfUid);
        }
        bodyKv.put("update_time", version);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/friend/mytag");
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONObject objJo = rspJo.getJSONObject("obj");
        // optLong gives 0 when update_time is missing, which makes the next request a full fetch.
        PreferenceHelper.putLong("label_update_time" + selfUid, objJo.optLong("update_time"));
        JSONArray labelArray = objJo.getJSONArray("taglist");
        for (int i = 0; i < labelArray.length(); i++) {
            ContactLabel label = new ContactLabel();
            JSONObject job = labelArray.getJSONObject(i);

            // 1删除 0正常使用
            int status = job.optInt("status");
            label.labelId = job.optInt("id");
            label.labelName = job.optString("tag_name");
            label.userCnt = job.optInt("tag_user_cnt");
            label.userList = parseLabelUser(job.optJSONArray("friend_userid"));

            if (status == 1) {
                labelDAO.delete(label);
            } else {
                labelDAO.saveOrUpdate(label);
                labelList.add(label);
            }
        }
    }

    /**
     * Turns user ids into ContactInfo entries of type 1. A null array gives an empty list. An
     * element that is not an integer ends the loop, and the ids read before it are returned.
     */
    private ArrayList<ContactInfo> parseLabelUser(JSONArray ja) {
        ArrayList<ContactInfo> list = new ArrayList<ContactInfo>();

        try {
            if (null != ja) {
                for (int i = 0; i < ja.length(); i++) {
                    ContactInfo info = new ContactInfo();
                    info.id = ja.getInt(i);
                    info.type = 1;
                    list.add(info);
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errno, String errInfo, ResultCode rc) {
        rspCode = errno;
        if (!TextUtils.isEmpty(errInfo)) {
            setErrorMsg(errInfo);
        }
        isNotifyUI = true;
        if (rc == ResultCode.ERROR && errno > 0) {
            setResultCode(rc.setCode(errno));
        } else {
            setResultCode(rc);
        }
    }

}
