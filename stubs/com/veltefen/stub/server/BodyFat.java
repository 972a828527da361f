/*
 * Stand-in for the app's own server: the analysis of a body-fat weigh-in (weight and the scale's 50 kHz impedance)
 * for the user's height, age and sex, with the usual bioimpedance estimates: fat-free mass (Kyle), skeletal muscle
 * (Janssen), body water as 73% of the fat-free mass, bone as 5% of it, basal metabolism (Katch-McArdle); a visceral
 * fat level from the BMI. Each value is rated against the usual ranges.
 */
package com.veltefen.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

import static com.veltefen.stub.server.Routes.obj;

final class BodyFat {

    final double bmi;
    final double fat;
    final double water;
    final double muscle;
    final double bone;
    final double metabolism;
    final int visceral;
    private final boolean male;

    private BodyFat(JSONObject user, double weight, double ohms) {
        double height = user.getDoubleValue("height") > 0 ? user.getDoubleValue("height") : 170;
        int age = CgmRoutes.age(user) > 0 ? CgmRoutes.age(user) : 30;
        male = user.getIntValue("sex") != 2;
        double index = height * height / Math.max(ohms, 1);
        double fatFree = Math.min(weight, -4.104 + 0.518 * index + 0.231 * weight + (male ? 4.229 : 0));
        bmi = weight / (height / 100 * height / 100);
        fat = (weight - fatFree) / weight * 100;
        water = 0.73 * fatFree / weight * 100;
        muscle = 0.401 * index + (male ? 3.825 : 0) - 0.071 * age + 5.102;
        bone = 0.05 * fatFree;
        metabolism = 370 + 21.6 * fatFree;
        visceral = (int) Math.max(1, Math.min(30, Math.round(bmi - 13)));
    }

    static BodyFat of(JSONObject user, double weight, double ohms) {
        return new BodyFat(user, weight, ohms);
    }

    /** The weigh-in as the body-fat page reads it: {labelList: [{label, labelValue, labelUnit, labelLevelName}]}. */
    JSONObject labels(double weight) {
        JSONArray list = new JSONArray();
        String bmiLevel = bmi < 18.5 ? "偏瘦" : bmi < 24 ? "标准" : bmi < 28 ? "偏胖" : "肥胖";
        list.add(label("体重", weight, "kg", bmiLevel));
        list.add(label("BMI", bmi, "", bmiLevel));
        double[] fatRange = male ? new double[]{10, 20, 25} : new double[]{20, 30, 35};
        list.add(label("体脂率", fat, "%", fat < fatRange[0] ? "偏低" : fat < fatRange[1] ? "标准" : fat < fatRange[2] ? "偏高" : "高"));
        list.add(label("水分", water, "%", water >= (male ? 55 : 45) ? "标准" : "偏低"));
        list.add(label("肌肉量", muscle, "kg", muscle / weight * 100 >= (male ? 33 : 24) ? "标准" : "偏低"));
        list.add(label("骨量", bone, "kg", "标准"));
        list.add(label("基础代谢", metabolism, "kcal", "标准"));
        list.add(label("内脏脂肪等级", visceral, "", visceral < 10 ? "标准" : visceral < 15 ? "偏高" : "高"));
        return obj("labelList", list);
    }

    /** The day's weigh-in as a weight record's detail reads it (weight_other). */
    JSONObject detail() {
        return obj("bmi", one(bmi), "fat", one(fat), "calorie", String.valueOf(Math.round(metabolism)), "water", one(water),
                "muscel", one(muscle), "visceralfat", String.valueOf(visceral), "bone", one(bone));
    }

    private static JSONObject label(String name, double value, String unit, String level) {
        return obj("label", name, "labelValue", one(value), "labelUnit", unit, "labelLevelName", level);
    }

    private static String one(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }
}
