package com.veltefen.xuser.model.cgm;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one food entry. The constructor fills every field except eatingType, which stays null
 * until set directly.
 */
public class CgmFoodListInfo implements Serializable {
    public String eatingType;
    public String picUrl;
    public JSONObject jsonObject;
    public int quickReport;
    public JSONArray picList;
    public JSONArray audio;

    public String foodName;
    public String foodWeight;
    public String foodUnit;
    public String foodHeat;
    public String baoDian;



    /**
     * Values are stored as given, with no null or format checks. Weight, unit, heat and baoDian
     * stay strings, so callers must parse them before any arithmetic.
     */
    public CgmFoodListInfo(JSONObject jsonObject, String picUrl, int quickReport, JSONArray picList, JSONArray audio, String foodName, String foodWeight, String foodUnit, String foodHeat, String baoDian) {
        this.jsonObject = jsonObject;
        this.picUrl = picUrl;
        this.quickReport = quickReport;
        this.picList = picList;
        this.audio = audio;
        this.foodName = foodName;
        this.foodWeight = foodWeight;
        this.foodUnit = foodUnit;
        this.foodHeat = foodHeat;
        this.baoDian = baoDian;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getFoodWeight() {
        return foodWeight;
    }

    public void setFoodWeight(String foodWeight) {
        this.foodWeight = foodWeight;
    }

    public String getFoodUnit() {
        return foodUnit;
    }

    public void setFoodUnit(String foodUnit) {
        this.foodUnit = foodUnit;
    }

    public String getFoodHeat() {
        return foodHeat;
    }

    public void setFoodHeat(String foodHeat) {
        this.foodHeat = foodHeat;
    }

    public String getBaoDian() {
        return baoDian;
    }

    public void setBaoDian(String baoDian) {
        this.baoDian = baoDian;
    }
}
