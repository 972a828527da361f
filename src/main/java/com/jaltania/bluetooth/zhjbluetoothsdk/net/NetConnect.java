/*
 * Fetches firmware-update and watch-dial catalogue data for a device model from a fixed HTTP
 * server and passes the parsed beans to a BleCallbackWrapper. Each public method starts its own
 * thread and opens a connection through HttpHelper. It reads the whole body into one string,
 * unwraps a nested JSON object from its "data" field and copies that object's fields into bean
 * setters. Results arrive through callback.complete on that worker thread: code 1 with the bean on
 * success, or code 0 with null on a non-200 status, an empty data field, or an IO or JSON error.
 * The methods share no state, so they may be called in any order or at the same time.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.DicalDataBean;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.DicalDetail;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.FirmwareUpdate;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.BleCallbackWrapper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods, and nothing is kept between calls.
 */
public class   NetConnect {
    /**
     * Returns at once; the lookup for a newer firmware for deviceName at the given version runs on
     * a new thread that later fires the callback.
     */
    public static void getUpdateInfo(Context context, String deviceName, String version, BleCallbackWrapper callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedReader bufferedReader = null;
                HttpURLConnection connection = null;
                try {
                    // Only deviceName is URL-encoded, version is appended as given, and
                    // languageType is fixed at 1; for example "My Watch" and "1.2" give
                    // ?model=My+Watch&version=1.2&languageType=1.
                    String url = "http://203.0.113.10:8080/keephealth/firmware/checkUpdate?model=" + URLEncoder.encode(deviceName, "UTF-8") + "&version=" + version + "&languageType=" + 1;
                    connection = HttpHelper.createConnection(context, url, "GET");
                    connection.connect();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        bufferedReader = new BufferedReader(new InputStreamReader(in));
                        String s;
                        StringBuilder builder = new StringBuilder();
                        // readLine strips line breaks, so the lines are joined directly, which
                        // keeps the JSON valid because whitespace between tokens carries no
                        // meaning.
                        while ((s = bufferedReader.readLine()) != null) {
                            builder.append(s);
                        }

                        JSONObject json = new JSONObject(builder.toString());
                        // A missing data key makes getString throw JSONException, which the catch
                        // below turns into complete(0, null), while an empty string takes the else
                        // branch instead.
                        String data = json.getString("data");
                        if (data != null && !TextUtils.isEmpty(data)) {
                            // data is parsed a second time because it was read as text; on
                            // Android, getString also returns the JSON text of a nested object, so
                            // both payload shapes parse.
                            json = new JSONObject(data);
                            FirmwareUpdate firmwareUpdate = new FirmwareUpdate();
                            firmwareUpdate.setModle(json.getString("model"));
                            firmwareUpdate.setName(json.getString("name"));
                            firmwareUpdate.setVersion(json.getString("version"));
                            firmwareUpdate.setDescription(json.getString("description"));
                            firmwareUpdate.setFileUrl(json.getString("fileUrl"));
                            // Every key is required here, so any absent field or a non-boolean
                            // flag throws and ends in the failure callback rather than producing a
                            // partly filled bean.
                            firmwareUpdate.setUpdate(json.getBoolean("update"));
                            firmwareUpdate.setForceUpdate(json.getBoolean("forceUpdate"));

                            callback.complete(1, firmwareUpdate);
                        } else {
                            callback.complete(0, null);
                        }
                    } else {
                        callback.complete(0, null);
                    }
                } catch (IOException | JSONException e) {
                    // IO and JSON failures both report code 0, so in these cases the caller still
                    // gets one callback.
                    e.printStackTrace();
                    callback.complete(0, null);
                } finally {
                    // The reader exists only after a 200 body was opened, and the connection is
                    // disconnected on every path that created it.
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Fetches the dial catalogue for a model on a new thread: a shape, a size string and an
     * adapter id, plus two DicalDetail lists for details and templates.
     */
    public static void getDialCenterInfo(Context context, String deviceName, BleCallbackWrapper callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedReader bufferedReader = null;
                HttpURLConnection connection = null;
                try {

                    connection = HttpHelper.createConnection(context,
                            "http://203.0.113.10:8080/keephealth/clockDial/findByModel", "POST");

                    connection.connect();

                    // The form body is written after connect; writeBytes keeps only the low byte
                    // of each char, which loses nothing here because URLEncoder output is plain
                    // ASCII.
                    DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                    wr.writeBytes(("model=" + URLEncoder.encode(deviceName, "UTF-8")));
                    wr.flush();
                    wr.close();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        bufferedReader = new BufferedReader(new InputStreamReader(in));
                        String s;
                        StringBuilder builder = new StringBuilder();
                        while ((s = bufferedReader.readLine()) != null) {
                            builder.append(s);
                        }

                        JSONObject json = new JSONObject(builder.toString());
                        String data = json.getString("data");
                        if (data != null && !TextUtils.isEmpty(data)) {
                            json = new JSONObject(data);
                            int shape = json.getInt("shape");
                            String dialSizeString = json.getString("dialSizeString");
                            int adapterId = json.getInt("adapterId");

                            // Reading with getString and then re-parsing accepts details and
                            // templates either as nested arrays or as strings that hold array
                            // text.
                            JSONArray array = new JSONArray(json.getString("details"));
                            JSONArray array1 = new JSONArray(json.getString("templates"));

                            List<DicalDetail> list = new ArrayList<>();
                            List<DicalDetail> list1 = new ArrayList<>();
                            // Each detail entry must carry code, type, imageUrl and templateUrl,
                            // so one malformed entry throws and discards the whole result.
                            for (int i = 0; i < array.length(); i++) {
                                DicalDetail detail = new DicalDetail();
                                JSONObject info = array.getJSONObject(i);
                                detail.setCode(info.getInt("code"));
                                detail.setType(info.getInt("type"));
                                detail.setImageUrl(info.getString("imageUrl"));
                                detail.setTemplateUrl(info.getString("templateUrl"));
                                list.add(detail);
                            }

                            // templates are always stored with type 1
                            for (int i = 0; i < array1.length(); i++) {
                                DicalDetail detail = new DicalDetail();
                                // Template entries are read for code and templateUrl only, and no
                                // imageUrl is taken from them.
                                JSONObject info = array1.getJSONObject(i);
                                detail.setCode(info.getInt("code"));
                                detail.setType(1);
                                detail.setTemplateUrl(info.getString("templateUrl"));
                                list1.add(detail);
                            }
                            DicalDataBean info = new DicalDataBean();
                            info.setShape(shape);
                            info.setDialSizeString(dialSizeString);
                            info.setAdapterId(adapterId);
                            info.setDetails(list);
                            info.setTemplates(list1);
                            // Empty details or templates arrays still count as success and yield
                            // empty lists, not null.
                            callback.complete(1, info);
                        } else {
                            callback.complete(0, null);
                        }
                    } else {
                        callback.complete(0, null);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    callback.complete(0, null);
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
