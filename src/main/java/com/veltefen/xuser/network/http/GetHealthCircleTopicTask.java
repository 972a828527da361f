/*
 * Fetches the list of health-circle topics and turns each entry of the reply's obj array into a
 * TopicBean in topicArys. parseOk reads entries with get methods, so a missing id, topic_name,
 * subtitle, pic or is_del key throws JSONException and ends the parse. The two apply methods set
 * success or failure state without a reply.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.model.TopicBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHealthCircleTopicTask extends PlatformTask {
    /**
     * Filled by parseOk but never cleared there, so parsing twice on one instance appends the
     * second set after the first.
     */
    public List<TopicBean> topicArys = new ArrayList<>();

    @Override
    protected void parseOk() throws JSONException {
        JSONArray jaAllItems = rspJo.getJSONArray("obj");
        for (int i = 0; i < jaAllItems.length(); i++) {
            JSONObject objsItem = jaAllItems.getJSONObject(i);
            TopicBean topicBean = new TopicBean();
            topicBean.setTopicId(objsItem.getInt("id"));
            topicBean.setTopicName(objsItem.getString("topic_name"));
            // A JSON null subtitle reads back as the text "null" and is stored as an empty string.
            if (objsItem.getString("subtitle") != null && !objsItem.getString("subtitle").equals("null")) {
                topicBean.setTopicSubtitle(objsItem.getString("subtitle"));
            } else {
                topicBean.setTopicSubtitle("");
            }

            topicBean.setTopicImg(objsItem.getString("pic"));
            topicBean.setTopicDel(objsItem.getString("is_del"));
            topicArys.add(topicBean);
        }
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/message/topicdim");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(HttpTask.ResultCode.OK);
    }

    /**
     * The error text is kept only when msg is non-empty. Only ERROR with a positive code gets that
     * code attached through setCode.
     */
    public void applyTransportFailure(int code, String msg, HttpTask.ResultCode resultCode) {
        this.rspCode = code;
        if (!TextUtils.isEmpty(msg)) {
            setErrorMsg(msg);
        }
        isNotifyUI = true;
        if (resultCode == HttpTask.ResultCode.ERROR && code > 0) {
            setResultCode(resultCode.setCode(code));
        } else {
            setResultCode(resultCode);
        }
    }
}
