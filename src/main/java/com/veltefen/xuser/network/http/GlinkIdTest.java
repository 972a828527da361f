/*
 * Final check of the secure link, posted to "/qlinkid" rather than the "/glinkid" path of the two
 * setup steps. It rebuilds the send cipher from the hex "sendkey" in preferences and the receive
 * cipher from GlinkId2Task's static receiveKey. Both earlier steps must therefore have run in this
 * process. The reply body is not parsed.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.common.PreferenceHelper;
import com.daltenex.utils.RC4R;
import com.daltenex.utils.StringUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证secure link。 生成一段随机内容，分别用sendkey和recvkey进行RC4加密，
 * 连同原文一起作为POST body发送给IM服务器： <br/>
 * {
 * 
 * plain: 原文 send: 用发送密钥加密之后的密文 recv: 用接收密钥加密之后的密文 }
 */
public class GlinkIdTest extends IMTask {

    private JSONObject postBody = new JSONObject();

    public GlinkIdTest() {
        super();

        nameValuePair.put("linkid",
                PreferenceHelper.getInt("com.veltefen.xuser.linkid"));

        final byte[] plain = new byte[16];
        // The generator is seeded with the current time in milliseconds.
        final Random random = new Random(System.currentTimeMillis());
        random.nextBytes(plain);

        try {
            final String sendKey = PreferenceHelper.getString("sendkey");
            // New RC4R instances are built from the stored keys, separate from the ones installed
            // in CommonUtils.
            final RC4R sendRc4R = new RC4R(StringUtils.parseHexStr2Byte(sendKey));
            final String receiveKey = GlinkId2Task.receiveKey;
            final RC4R receiveRc4R = new RC4R(receiveKey);

            postBody.put("plain", StringUtils.parseByte2HexStr(plain));
            postBody.put(
                    "send",
                    StringUtils.parseByte2HexStr(sendRc4R.encrypt(plain)));
            postBody.put("recv",
                    StringUtils.parseByte2HexStr(receiveRc4R.encrypt(plain)));
        } catch (Exception e) {
        }
    }

    /** POST body 为 postBody 的 UTF-8 字节 */
    public byte[] getPostBody() {

        try {
            return postBody.toString().getBytes("UTF-8");
        } catch (Exception e) {
        }
        return null;
    }

    /** 返回完整的请求地址url */
    public String getUrl() {
        return imServer.concat("/qlinkid");
    }

    protected void parseOk() throws JSONException {

    }
}
