/*
 * Base task for file uploads. It holds the bytes and their MIME type, reports the size as "fsz",
 * and picks the endpoint from the MIME type. After success it exposes the response obj with its
 * url, thumbnail url and filesize. UploadAvatarTask reuses data and parseOk here while supplying
 * its own URL and body fields.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.daltenex.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask extends PlatformTask {
    public byte[] data;
    public String mimeType = "image/jpeg";
    public String url;
    public String thUrl;
    public boolean isFromAi=false;
    public JSONObject objJo;
    public int sz;

    public UploadTask() {
    }

    /**
     * data must be non-null, because its length is read for the log line and for fsz.
     */
    public UploadTask(byte[] data) {
        this.data = data;
        LogUtil.d("文件Task-->", "" + data.length);
        bodyKv.put("fsz", data.length);
    }

    public void setFrom(String from) {
        bodyKv.put("fsrc", from);
    }

    public void setFromAi(boolean fromaiOrNO) {
         isFromAi = fromaiOrNO;

    }
    /**
     * getUrl only checks for "mp4", so every other extension goes to /file/upload. ext must be
     * non-null.
     */
    public void setMimeType(String ext) {
        mimeType = "image/" + ext.toLowerCase();
    }

    @Override
    protected void parseOk() throws JSONException {
        // optString and optInt give "" and 0 when a field is missing, but getJSONObject throws if
        // obj itself is absent.
        objJo = rspJo.getJSONObject("obj");
        url = objJo.optString("url");
        sz = objJo.optInt("filesize");
        thUrl = objJo.optString("th_url");
    }

    @Override
    public String getUrl() {
        if (mimeType.contains("mp4")) {
            return platformServer + "/file/uploadfile";
        }
        return platformServer + "/file/upload";
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errorCode, String errorMsg, ResultCode resultCode) {
        rspCode = errorCode;
        if (!TextUtils.isEmpty(errorMsg))
            setErrorMsg(errorMsg);
        isNotifyUI = true;
        // Only an ERROR with errorCode above 0 gets that code attached. For example, errorCode 0
        // leaves the plain result.
        if (resultCode == ResultCode.ERROR && errorCode > 0) {
            setResultCode(resultCode.setCode(errorCode));
        } else {
            setResultCode(resultCode);
        }
    }
}
