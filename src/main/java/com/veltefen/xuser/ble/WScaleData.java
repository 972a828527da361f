/*
 * Holds one scale measurement as boxed fields, where null means the reading did not include that
 * value. toString stores the non-null fields in a JSON object and Base64-encodes it, which is the
 * form saved under the preference key. fromString reverses that encoding. The class is
 * Serializable so it can be passed as an Intent extra.
 */
package com.veltefen.xuser.ble;

import com.veltefen.xuser.discovery.activity.Base64;

import java.io.Serializable;

import org.json.JSONObject;

public class WScaleData implements Serializable {

    private static final long serialVersionUID = 2289468237676577290L;
    public Float weight;
    public Float fat;
    public Integer calorie;
    public Float water;
    public Float bone;
    public Float muscle;
    public Float visceralFat;
    public Float bmi;

    /**
     * Compared with CommonUtils.today() to decide whether a saved measurement still counts as
     * current.
     */
    public String date;

    public WScaleData() {
        weight = null;
        fat = null;
        calorie = null;
        water = null;
        bone = null;
        muscle = null;
        visceralFat = null;
        bmi = null;

        date = null;
    }

    @Override
    public String toString() {
        // For example, weight 60.5 and fat 20.1 become {"weight":60.5,"fat":20.1} before Base64
        // encoding. A JSON error is swallowed, and the fields added before it are kept.
        JSONObject jo = new JSONObject();

        try {
            if (weight != null) {
                jo.put("weight", weight.floatValue());
            }
            if (fat != null) {
                jo.put("fat", fat.floatValue());
            }
            if (calorie != null) {
                jo.put("calorie", calorie.intValue());
            }
            if (water != null) {
                jo.put("water", water.floatValue());
            }
            if (bone != null) {
                jo.put("bone", bone.floatValue());
            }
            if (muscle != null) {
                jo.put("muscle", muscle.floatValue());
            }
            if (visceralFat != null) {
                jo.put("visceralFat", visceralFat.floatValue());
            }
            if (bmi != null) {
                jo.put("bmi", bmi.floatValue());
            }

            if (date != null) {
                jo.put("date", date);
            }
        } catch (Exception e) {
        }

        return Base64.encode(jo.toString().getBytes());
    }

    /**
     * Clearing first means keys that are missing or unreadable stay null. Each field is parsed on
     * its own, so one bad value does not block the others, and bad Base64 or JSON leaves every
     * field null.
     */
    public void fromString(String v) {
        clear();

        JSONObject jo = null;
        try {
            jo = new JSONObject(new String(Base64.decode(v)));
        } catch (Exception e) {
        }

        if (jo == null) {
            return;
        }

        try {
            // JSON numbers come back as double and are narrowed to float, while calorie is read as
            // an int.
            weight = (float) jo.getDouble("weight");
        } catch (Exception e) {
        }

        try {
            fat = (float) jo.getDouble("fat");
        } catch (Exception e) {
        }

        try {
            calorie = jo.getInt("calorie");
        } catch (Exception e) {
        }

        try {
            water = (float) jo.getDouble("water");
        } catch (Exception e) {
        }

        try {
            bone = (float) jo.getDouble("bone");
        } catch (Exception e) {
        }

        try {
            muscle = (float) jo.getDouble("muscle");
        } catch (Exception e) {
        }
        try {
            visceralFat = (float) jo.getDouble("visceralFat");
        } catch (Exception e) {
        }
        try {
            bmi = (float) jo.getDouble("bmi");
        } catch (Exception e) {
        }
        try {
            date = jo.getString("date");
        } catch (Exception e) {
        }
    }

    public void clear() {
        weight = null;
        fat = null;
        calorie = null;
        water = null;
        bone = null;
        muscle = null;
        visceralFat = null;
        bmi = null;

        date = null;
    }
}
