/*
 * Describes a file upload and reads back where the server stored the file. The constructor keeps
 * the bytes and puts their length as "fsz", while setFrom and setMimeType adjust the request.
 * parseOk copies url, filesize and th_url from the response's obj into fields. The bytes
 * themselves stay in data and are not put into bodyKv.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.daltenex.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAiTask extends PlatformTask {
    public byte[] data;
    public String mimeType = "image/jpeg";
    public String url;
    public String thUrl;
    public JSONObject objJo;
    public int sz;

    public UploadAiTask() {
    }

    /**
     * data must be non-null, because its length is read both for the log line and for fsz.
     */
    public UploadAiTask(byte[] data) {
        this.data = data;
        LogUtil.d("文件Task-->", "" + data.length);
        bodyKv.put("fsz", data.length);
    }

    public void setFrom(String from) {
        bodyKv.put("fsrc", from);
    }

    /**
     * ext gets an "image/" prefix and is lowercased. So "MP4" gives "image/mp4", which getUrl
     * routes to /file/uploadfile, while "PNG" gives "image/png" and /file/upload.
     */
    public void setMimeType(String ext) {
        mimeType = "image/" + ext.toLowerCase();
    }

    @Override
    protected void parseOk() throws JSONException {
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
        if (resultCode == ResultCode.ERROR && errorCode > 0) {
            setResultCode(resultCode.setCode(errorCode));
        } else {
            setResultCode(resultCode);
        }
    }
}
