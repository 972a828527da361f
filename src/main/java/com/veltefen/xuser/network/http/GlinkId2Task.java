/*
 * Second step of the secure link. The constructor generates a fresh receive key and installs its
 * RC4R in CommonUtils.revRc4. It RSA-encrypts the key with the hex public key and posts it
 * Base16-encoded as "recvkey", with the stored link id as "linkid". parseOk decrypts the server's
 * "sendkey" with the same receive cipher, stores it as hex and installs CommonUtils.sendRc4. The
 * receive key sits in a static field that GlinkIdTest reads, so that test depends on this task
 * having run earlier in the same process.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.common.Base16;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.daltenex.utils.RC4R;
import com.daltenex.utils.RsaUtil;
import com.daltenex.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * 建立secure link环节之二。 用公钥加密接收密钥发送给服务端，并解出服务端返回的发送密钥。
 */
public class GlinkId2Task extends IMTask {

    private JSONObject jsonBody = new JSONObject();
    /** 接收密钥（RC4 key），每次建立 secure link 时新生成，GlinkIdTest 用它验证 */
    static String receiveKey;
    /** 用于接收的 RC4 加解密工具 */
    private RC4R receiveRc4;

    /**
     * 用公钥加密RC4 key，以Base16编码后作为 recvkey 发送
     * */
    public GlinkId2Task(String pubKey) {
        super();
        try {
            jsonBody = new JSONObject();

            // Sixteen random bytes become a 32-character hex string. That string, not the raw
            // bytes, is the RC4 key and the RSA plaintext.
            receiveKey = newReceiveKey();
            receiveRc4 = new RC4R(receiveKey);
            CommonUtils.revRc4 = receiveRc4;

            jsonBody.put(
                    "recvkey",
                    new Base16().encode(RsaUtil.encrypt(StringUtils.parseHexStr2Byte(pubKey),
                            receiveKey)));

            // The link id comes from preferences, so GlinkId1Task must have parsed its reply first
            // for a meaningful value.
            nameValuePair.put("linkid",
                    PreferenceHelper.getInt("com.veltefen.xuser.linkid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回数据 { sendkey: 用接收密钥加密的发送密钥 }
     */
    protected void parseOk() throws JSONException {
        String sendKey = rspJo.getString("sendkey");
        try {
            final byte[] base16 = new Base16().decode(sendKey);

            final byte[] sendKeyByRC4 = receiveRc4.decrypt(base16);
            // Stored as hex text so GlinkIdTest can rebuild the key bytes with parseHexStr2Byte.
            final String sKey = StringUtils.parseByte2HexStr(sendKeyByRC4);

            PreferenceHelper.putString("sendkey",
                    sKey);
            // The send cipher is built from the decrypted raw bytes, while the stored preference
            // holds their hex form.
            CommonUtils.sendRc4 = new RC4R(sendKeyByRC4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** POST body 为 jsonBody 的 UTF-8 字节 */
    protected byte[] getPostBody() {
        String str = jsonBody.toString();
        try {
            // UTF-8 is always available on Java, so the null return is reached only if getBytes
            // throws anyway.
            return str.getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** 返回完整的请求地址url */
    public String getUrl() {
        return imServer.concat("/glinkid");
    }

    private static String newReceiveKey() {
        byte[] key = new byte[16];
        // SecureRandom supplies the 128 key bits for each new link.
        new SecureRandom().nextBytes(key);
        return StringUtils.parseByte2HexStr(key);
    }

}
