/*
 * Stand-in for the app's own server: how it shows blood sugar, pressure, fat, liver and uric acid records (item
 * titles, units, and the level against the usual reference ranges: 0 normal, 1 low, 2 high, 3 too high).
 */
package com.veltefen.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.veltefen.stub.server.Routes.obj;

final class Disease {

    private static final String[] SUGAR_STAGES = {"晨起空腹血糖", "早餐后2小时血糖", "午餐后2小时血糖", "晚餐后2小时血糖", "睡前血糖"};
    /** Per type: value key, title, unit, then the low / high / too-high limits. */
    private static final Object[][] ITEMS = {
            {1, "high_value", "收缩压", "mmHg", 90.0, 140.0, 160.0},
            {1, "low_value", "舒张压", "mmHg", 60.0, 90.0, 100.0},
            {2, "cholesterol", "总胆固醇", "mmol/L", 0.0, 5.2, 6.2},
            {2, "triglycerides", "甘油三酯", "mmol/L", 0.0, 1.7, 2.3},
            {3, "ast", "谷草转氨酶", "U/L", 0.0, 40.0, 120.0},
            {3, "alt", "谷丙转氨酶", "U/L", 0.0, 40.0, 120.0},
            {3, "liver_ratio", "谷草/谷丙", "", 0.0, 2.0, 3.0},
            {3, "ygt ", "谷氨酰转移酶", "U/L", 0.0, 50.0, 150.0},
            {4, "uric_acid", "尿酸", "μmol/L", 90.0, 420.0, 540.0},
    };

    private Disease() {
    }

    /** The items of one record as {key, title, value, desc}. */
    static List<JSONObject> items(JSONObject record) {
        int type = record.getIntValue("type");
        JSONObject values = record.getJSONObject("values");
        List<JSONObject> out = new ArrayList<>();
        if (type == 0) {
            int stage = values.getIntValue("stage");
            double[] limits = stage == 0 ? new double[]{3.9, 6.1, 7.0} : new double[]{3.9, 7.8, 11.1};
            out.add(item("value", SUGAR_STAGES[Math.min(Math.max(stage, 0), 4)], values.getString("value"), limits));
            return out;
        }
        for (Object[] i : ITEMS) {
            if ((int) i[0] == type && values.containsKey((String) i[1])) {
                out.add(item((String) i[1], (String) i[2], values.getString((String) i[1]),
                        new double[]{(double) i[4], (double) i[5], (double) i[6]}));
            }
        }
        return out;
    }

    static String unit(int type, String key) {
        if (type == 0) return "mmol/L";
        for (Object[] i : ITEMS) if ((int) i[0] == type && i[1].equals(key)) return (String) i[3];
        return "";
    }

    /**
     * What /disease/get_today shows for a type from the day's records (newest first): for blood sugar the
     * latest fasting and the latest after-meal reading, else each item of the latest record.
     */
    static JSONArray today(int type, List<JSONObject> records) {
        JSONArray out = new JSONArray();
        if (type == 0) {
            JSONObject fasting = null;
            JSONObject afterMeal = null;
            for (JSONObject r : records) {
                boolean isFasting = r.getJSONObject("values").getIntValue("stage") == 0;
                if (isFasting && fasting == null) fasting = r;
                if (!isFasting && afterMeal == null) afterMeal = r;
            }
            out.add(shown(fasting, SUGAR_STAGES[0]));
            out.add(shown(afterMeal, afterMeal == null ? SUGAR_STAGES[1]
                    : SUGAR_STAGES[Math.min(afterMeal.getJSONObject("values").getIntValue("stage"), 4)]));
            return out;
        }
        if (records.isEmpty()) return out;
        for (JSONObject item : items(records.get(0))) {
            item.put("time", records.get(0).getString("time"));
            item.remove("key");
            out.add(item);
        }
        return out;
    }

    private static JSONObject shown(JSONObject record, String title) {
        if (record == null) return obj("title", title, "time", "", "value", "", "desc", 0);
        JSONObject item = items(record).get(0);
        item.put("title", title);
        item.put("time", record.getString("time"));
        item.remove("key");
        return item;
    }

    private static JSONObject item(String key, String title, String value, double[] limits) {
        double v;
        try {
            v = Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return obj("key", key, "title", title, "value", value == null ? "" : value, "desc", 0);
        }
        int level = v < limits[0] ? 1 : v >= limits[2] ? 3 : v >= limits[1] ? 2 : 0;
        return obj("key", key, "title", title, "value", value, "desc", level);
    }

    /** The date the given number of days before today (yyyy-MM-dd). */
    static String daysBefore(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -Math.max(days, 0));
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(cal.getTime());
    }
}
