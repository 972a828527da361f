/*
 * Updates one group's settings for the current user. The public constructor sends "group_id". Each
 * optional setter records the choice in a field and adds its body key, so a setting is sent only
 * when its setter is called. Fields left at -1 or null show which setters were skipped. The reply
 * body is not parsed.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class GroupSettingTask extends PlatformTask {

    public int groupid = 0;

    /** 本群消息免打扰。 0关闭 1开启 -1未设置 */
    public int silence = -1;

    /** 本群昵称 */
    public String nickname;

    /** 显示群成员昵称。 0关闭 1开启 -1未设置 */
    public int showName = -1;

    /**
     * Private, so a task cannot be created without a group id in its body.
     */
    private GroupSettingTask() {
    }

    public GroupSettingTask(int groupid) {
        this.groupid = groupid;
        bodyKv.put("group_id", groupid);
    }

    /** 设置本群免打扰。可以不调用，表示忽略这个操作 */
    public void setSilence(boolean value) {
        silence = value ? 1 : 0;
        // Sent as 1 for on and 0 for off under "msg_notip".
        bodyKv.put("msg_notip", value ? 1 : 0);
    }

    /**
     * 设置本群备注昵称。可以不调用，表示忽略这个操作； null 按空字符串发送
     */
    public void setNickname(String value) {
        nickname = value == null ? "" : value;
        bodyKv.put("group_nickname", nickname);
    }

    /** 设置显示群成员备注。可以不调用，表示忽略这个操作 */
    public void setShowName(boolean value) {
        showName = value ? 1 : 0;
        bodyKv.put("show_nickname", showName);
    }

    @Override
    protected void parseOk() throws JSONException {
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/friend/update_group_set");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /** 请求结果错误时的操作 */
    public void applyTransportFailure(int responseCode, String detailCode, ResultCode result) {
        rspCode = responseCode;
        if (TextUtils.isEmpty(detailCode) == false) {
            setErrorMsg(detailCode);
        }
        isNotifyUI = true;
        // The result is stored as given, without attaching the response code through setCode.
        setResultCode(result);
    }

}
