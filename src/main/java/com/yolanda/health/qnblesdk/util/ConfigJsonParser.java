/*
 * Turns the SDK config JSON text into a FileData: top-level keys fill the app-wide settings, and
 * each entry of the "models" array becomes a ModelsBean. Absent scalar keys fall back to the
 * org.json opt defaults, an empty string or 0. Any thrown exception, including one from malformed
 * text, is printed and turned into a null result.
 */
package com.yolanda.health.qnblesdk.util;

import java.util.ArrayList;
import java.util.List;

import com.yolanda.health.qnblesdk.bean.FileData;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigJsonParser {

    public static FileData parseConfig(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            FileData config = new FileData();
            config.setAppId(jsonObject.optString("app_id"));
            config.setServerType(jsonObject.optInt("server_type"));
            config.setPackageNameArray(jsonObject.optString("package_name_array"));
            config.setConnectOther(jsonObject.optInt("connect_other"));
            config.setDefaultModel(jsonObject.optString("default_model"));
            config.setDefaultMethod(jsonObject.optInt("default_method"));
            config.setDefaultIndexFlag(jsonObject.optLong("default_index_flag"));
            config.setUpdateTimeStamp(jsonObject.optLong("update_time_stamp"));

            // The "models" key must hold an array; if it is missing, optJSONArray gives null, the
            // loop throws, and the whole parse returns null.
            JSONArray modelsArray = jsonObject.optJSONArray("models");
            List<FileData.ModelsBean> models = new ArrayList<>();
            FileData.ModelsBean model = null;
            for (int i = 0; i < modelsArray.length(); i++) {
                model = new FileData.ModelsBean();
                // A non-object element also gives null here and aborts the parse the same way.
                JSONObject modelJson = modelsArray.optJSONObject(i);
                model.setModel(modelJson.optString("model"));
                model.setMethod(modelJson.optInt("method"));
                model.setInternalModel(modelJson.optString("internal_model"));
                model.setBodyIndexFlag(modelJson.optLong("body_index_flag"));
                models.add(model);
            }
            config.setModels(models);

            return config;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
