/*
 * Fetches a friend's circle messages with images from "/message/get_photo", sending user id,
 * message id, direction, size and a type array. parseOk keeps the first image URL of at most four
 * messages in imgString.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取朋友的圈子图片
 */

public class GetFriendPhotoTask extends PlatformTask {


    /**
     * Has exactly four slots; a slot stays null when fewer messages come back.
     */
    public String[] imgString = new String[4];

    public GetFriendPhotoTask(int userid,int msgid,int dir,int size,JSONArray typeArray){
        this.bodyKv.put("userid",userid);
        this.bodyKv.put("msg_id",msgid);
        this.bodyKv.put("dire",dir);
        this.bodyKv.put("size",size);
        this.bodyKv.put("type",typeArray);
    }




    @Override
    protected void parseOk() throws JSONException {
        JSONArray jsonArray = rspJo.getJSONObject("obj").getJSONArray("messages");


        for (int i=0;i<jsonArray.length();i++){
            // Only each message's first image is used. Messages after the fourth still go through
            // this chain of lookups, but their URLs are dropped.
            JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONObject("content").getJSONObject("message").getJSONArray("img");
            if (i<4) {
                imgString[i] = jsonArray1.getJSONObject(0).getString("url");
            }
        }


    }

    @Override
    public String getUrl() {
        return platformServer.concat("/message/get_photo");
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;

        super.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int httpResponseCode, String msg,
                                      ResultCode resultCode) {
        this.rspCode = httpResponseCode;
        if (null != msg && msg.length() > 0) {
            this.setErrorMsg(msg);
        }

        this.isNotifyUI = true;

        if (resultCode == ResultCode.ERROR && httpResponseCode > 0)
            super.setResultCode(resultCode.setCode(httpResponseCode));
        else
            super.setResultCode(resultCode);
    }

}
