/*
 * Sends the SDK init request. requestSdkInit wraps the app id and a fixed SDK version in a map,
 * encryptParams turns the map into JSON text and encrypts it with EncryptUtils, and
 * postEncryptedData POSTs that text and returns the response body decoded as UTF-8. The response
 * is returned as received, without decryption, and network or encryption failures are printed and
 * rethrown to the caller.
 */
package com.yolanda.health.qnblesdk.util;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.qnble.utils.QNLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {
    private static String baseUrl = "https://sdk.vendor.example/";
    private static String testHost = "api.sit.vendor.example";

    public static String requestSdkInit(String appId) throws IOException {
        Map<String, Object> map = new HashMap<>();
        map.put("business_app_id", appId);
        map.put("current_sdk_version", "0.1.0");
        QNLogUtils.companyLog("QNNetUtils", "请求参数:", appId + ";0.1.0");
        String ret = postEncryptedData(buildUrl("/open_api/sdk/init"), map);
        return ret;
    }

    public static String postEncryptedData(String urlString, Map<String, Object> params) throws IOException {
        String ret = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            // Connect and read each time out after 5 seconds, and the resulting exception is
            // rethrown below.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestMethod("POST");
            // The body is the encrypted text itself, not JSON, so it is sent as plain text.
            urlConnection.setRequestProperty("Content-type", "text/plain");
            try (OutputStream os = urlConnection.getOutputStream()) {
                String param = encryptParams(params);
                QNLogUtils.log("QNNetUtils", "请求参数加密:", param);
                // UTF-8 is named explicitly in both directions, so the exchange does not depend on
                // the device default charset.
                os.write(param.getBytes("UTF-8"));
                os.flush();
            }
            try (InputStream inputStream = urlConnection.getInputStream()) {
                byte[] response = readAllBytes(inputStream);
                String responseEncrypt = new String(response, "UTF-8");
                ret = responseEncrypt;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // disconnect runs on success and failure alike, releasing the connection once the
            // response or error has been handled.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return ret;
    }

    /**
     * Null values are skipped, and every other value is stored as its toString text, so a number 5
     * is sent as the string "5".
     */
    static String encryptParams(Map<String, Object> params) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value != null) {
                try {
                    jsonObject.put(entry.getKey(), value.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String jsonString = jsonObject.toString();
        String ret = EncryptUtils.encrypt(jsonString);
        return ret;
    }

    static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int length = 0;
        // Copies in 1024-byte chunks until read returns -1 at end of stream; the input stream is
        // closed before returning.
        while ((length = inputStream.read(data)) != -1) {
            bos.write(data, 0, length);
        }
        byte[] ret = bos.toByteArray();
        if (bos != null) {
            bos.close();
        }
        if (inputStream != null) {
            inputStream.close();
        }
        return ret;
    }

    private static String buildUrl(String path) {
        String baseUrl = NetUtils.baseUrl + path;
        return baseUrl;
    }

}
