/*
 * Looks up a device's CTEI over HTTPS by its MAC and stores it on the DeviceInfo, returning
 * whether one is now present. The call blocks on network I/O, and a CTEI already set on the
 * DeviceInfo skips the request.
 */
package com.calrovia.android.ble.core.util;

import android.text.TextUtils;

import com.calrovia.android.ble.core.log.LogCategory;
import com.calrovia.android.ble.core.log.Logger;
import com.calrovia.android.ble.core.valueobject.DeviceInfo;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class CteiFetcher {
    public static boolean getCtei(DeviceInfo deviceInfo) throws Exception {
        if (deviceInfo.getCtei() != null)
            return true;

        // The MAC is sent without colons, so AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
        String url = "https://api-r1.acmelight.example/device-rest/api/thirdparty/chinatelecom/v1.0/getCteiByMac?requestId=1&mac=" + deviceInfo.getMac().replace(":", "");
        HttpsURLConnection connection = HttpUtils.createGetConnection(url);
        int responseCode = connection.getResponseCode();
        // Any status other than 200 closes the connection and raises an IOException carrying the
        // code.
        if (responseCode == -1 || responseCode != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("Could not retrieve response code from HttpUrlConnection."+responseCode);
        }
        String response = HttpUtils.getResponseBody(connection);

        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.length() == 0) 
            return false;

        Logger.i(LogCategory.NOR, " response: "+response);

        // Success needs a data object with a non-empty ctei string; otherwise false is returned
        // and the DeviceInfo is left unchanged.
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            String ctei = data.optString("ctei");
            if (!TextUtils.isEmpty(ctei)) {
                deviceInfo.setCtei(ctei);
                return true;
            }
        }

        return false;
    }
}
