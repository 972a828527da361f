/*
 * Uploads a profile picture through UploadTask's upload and parsing, adding a signed timestamp.
 * The current time in milliseconds is RSA-encrypted with the embedded public key, Base64-encoded,
 * and sent as "sign" next to the plain "time".
 */
package com.veltefen.xuser.network.http;

import android.util.Base64;

import com.daltenex.utils.RsaUtil;

public class UploadAvatarTask extends UploadTask {
    private static final String RSA_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvwp0XltT8/bzAFD9ZarW\nyvGIdL9gfziLp2/udd0jlZOk1j5Gdgup4j2VrBHGQsQ2PXtK+CBE43vQBo6jGMAI\nwwsrpRhbJBsvQSCZNKXomLbB1IXh6mctFN6wpWm0ykUDx346KT5ToARgXHr4n1ce\nsbkwEIQboZWNgusKWmA08jrEyzj3UGdjf+pd+uX2ZThkMaryQMwWot6QWCV7ahiS\nnucLRMwldVR8spPTfx4P82lonbwVWCkIVcE27Il8hEjl0PxTz9lnzQYWlqdA5Osy\ns5zlZIeDvdRV6OFAiAy8x0dB1c3A+WN4DPvmF4TAUindMGWrIq6pOwgWUf2z6jp3\ndQIDAQAB";

    public UploadAvatarTask(byte[] data) {
        String ts = String.valueOf(System.currentTimeMillis());
        // Base64 flag 0 is DEFAULT, so the encoded sign includes line breaks. The no-argument
        // super constructor runs, so "fsz" is not put for avatars.
        byte[] encrypted = RsaUtil.encrypt(Base64.decode(RSA_PUBLIC_KEY, 0), ts);
        String info = Base64.encodeToString(encrypted, 0);
        bodyKv.put("time", ts);
        bodyKv.put("sign", info);
        this.data = data;
    }

    @Override
    public String getUrl() {
        return platformServer + "/file/upload_head";
    }
}
