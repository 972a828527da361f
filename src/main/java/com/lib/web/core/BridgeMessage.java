package com.lib.web.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One message of the JS bridge, in either direction: a call (handlerName, data and, when a reply is
 * wanted, callbackId) or a reply (responseId, responseData). It travels as a JSON object whose keys
 * are the field names; the page's WebViewJavascriptBridge.js reads and writes the same keys.
 */
public class BridgeMessage {
    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /** The message as a JSON object; fields that are null are left out. Null if it can't be written. */
    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.putOpt(CALLBACK_ID, callbackId);
            json.putOpt(RESPONSE_ID, responseId);
            json.putOpt(RESPONSE_DATA, responseData);
            json.putOpt(DATA, data);
            json.putOpt(HANDLER_NAME, handlerName);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The messages of a queue the page hands over (a JSON array of message objects); null for no data. */
    public static List<BridgeMessage> toArrayList(String jsonStr) throws JSONException {
        if (jsonStr == null || jsonStr.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray(jsonStr);
        List<BridgeMessage> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            BridgeMessage m = new BridgeMessage();
            m.callbackId = string(json, CALLBACK_ID);
            m.responseId = string(json, RESPONSE_ID);
            m.responseData = string(json, RESPONSE_DATA);
            m.data = string(json, DATA);
            m.handlerName = string(json, HANDLER_NAME);
            list.add(m);
        }
        return list;
    }

    /** A value the page sent as an object or array is handed on as its JSON text. */
    private static String string(JSONObject json, String key) {
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }
        Object value = json.opt(key);
        return value == null ? null : value.toString();
    }
}
