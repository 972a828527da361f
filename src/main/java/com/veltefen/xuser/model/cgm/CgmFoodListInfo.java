/*
 * Carries one food entry: text fields for name, weight, unit, heat and baoDian, plus picture URL,
 * eatingType and a quickReport flag. Three org.json fields (jsonObject, picList, audio) are
 * transient and travel by custom serialization. writeObject stores each one as its JSON text after
 * the default fields. readObject reads those texts back in the same order and rebuilds the
 * objects, so a serialized copy keeps its JSON data.
 */
package com.veltefen.xuser.model.cgm;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CgmFoodListInfo implements Serializable {
    public String eatingType;
    public String picUrl;
    /**
     * Transient, so default serialization skips it; writeObject and readObject carry it as a
     * string instead.
     */
    public transient JSONObject jsonObject;
    public int quickReport;
    public transient JSONArray picList;
    public transient JSONArray audio;

    public String foodName;
    public String foodWeight;
    public String foodUnit;
    public String foodHeat;
    public String baoDian;



    /**
     * eatingType is not a parameter and stays null until set directly; every other argument is
     * stored as given.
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

    /**
     * The three writes must stay in the same order as the reads in readObject. A null field is
     * written as null, not "null", so it comes back null. For example, a picList holding one URL
     * is written as its one-element array text.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(jsonObject == null ? null : jsonObject.toString());
        out.writeObject(picList == null ? null : picList.toString());
        out.writeObject(audio == null ? null : audio.toString());
    }

    /**
     * Reads the three strings in write order: JSON object, then pictures, then audio. A string
     * that no longer parses is rethrown as InvalidObjectException, so bad data fails
     * deserialization instead of leaving a half-built object.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        String pics = (String) in.readObject();
        String audios = (String) in.readObject();
        try {
            jsonObject = json == null ? null : new JSONObject(json);
            picList = pics == null ? null : new JSONArray(pics);
            audio = audios == null ? null : new JSONArray(audios);
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }
}
