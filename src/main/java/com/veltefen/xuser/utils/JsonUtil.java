/*
 * Turns a map into JSON text with Gson. The text is then wrapped either as an OkHttp request body
 * typed application/json UTF-8 or as a fastjson JSONObject parsed back from it.
 */
package com.veltefen.xuser.utils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static RequestBody listToJson(Map<String, Object> map) {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        return RequestBody.create(json, JSON);
    }

    public static JSONObject toJsonObject(Map<String, ?> map) {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        return JSONObject.parseObject(json);
    }
}
