/*
 * First step of setting up the IM secure link. It sends a GET to "/glinkid", and the reply's
 * "linkid" is stored in preferences under "com.veltefen.xuser.linkid", where the later steps read
 * it. The returned "pubkey" is held for getPubKey, which supplies the hex key string the
 * GlinkId2Task constructor takes.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.common.PreferenceHelper;

import org.json.JSONException;

/**
 * 建立secure link环节之一。 服务端返回本次连接的 linkid 与公钥 pubkey，
 * linkid 保存到本地，pubkey 用于下一环节加密接收密钥。
 */
public class GlinkId1Task extends IMTask {

    private String pubKey = "";

    public GlinkId1Task() {
        method = HttpMethod.GET;
    }

    /** 服务端返回的公钥 */
    public String getPubKey() {
        // Stays empty until parseOk has run successfully.
        return pubKey;
    }

    /**
     * 返回数据 {linkid, pubkey}
     */
    protected void parseOk() throws JSONException {
        int linkId = rspJo.getInt("linkid");
        pubKey = rspJo.getString("pubkey");

        PreferenceHelper.putInt("com.veltefen.xuser.linkid", linkId);
    }

    /** 返回完整的请求地址url */
    public String getUrl() {
        return imServer.concat("/glinkid");
    }

}
