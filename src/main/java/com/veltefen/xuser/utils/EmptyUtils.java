/*
 * Checks collections, maps and org.json values for null or empty; each "is" method returns true in
 * both cases and each "isNotEmpty" method returns the opposite. optStringSafely reads a string
 * with a fallback value for when the object itself is missing or empty.
 */
package com.veltefen.xuser.utils;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmptyUtils {
    public static boolean isList(Collection<?> list){
        return null == list || list.isEmpty();
    }
    public static boolean isNotEmptyList(Collection<?> list){
        return !isList(list);
    }
    public static boolean isMap(Map<?, ?> map){
        return null == map || map.isEmpty();
    }
    public static boolean isNotEmptyMap(Map<?, ?> map){
        return !isMap(map);
    }

    public static boolean isJsonArray(JSONArray jsonArr){
        // An array holding only null entries still has a nonzero length, so it counts as not
        // empty.
        return null == jsonArr || jsonArr.length() == 0;
    }
    public static boolean isNotEmptyJsonArray(JSONArray jsonArr){
        return !isJsonArray(jsonArr);
    }
    public static boolean isJsonObject(JSONObject jsonObj){
        return null == jsonObj || jsonObj.length() == 0;
    }
    public static boolean isNotEmptyJsonObject(JSONObject jsonObj){
        return !isJsonObject(jsonObj);
    }
    //对象为空的时候，返回默认值
    public static String optStringSafely(JSONObject obj, String key, String default_value){
        // Returns the fallback for a null object or one with no keys; otherwise optString returns
        // the fallback only when the key is absent. For example, a null object or {} gives the
        // fallback, and {"a":"x"} with key "a" gives "x".
        return !isJsonObject(obj)? obj.optString(key,default_value): default_value;
    }

}
