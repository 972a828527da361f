/*
 * Serializable record of one food entry whose org.json fields are transient, so custom writeObject
 * and readObject carry them as JSON text after the default fields. writeObject writes jsonObject,
 * picList and audio in that order, each as a string or null, and readObject reads them back in the
 * same order and reparses them. A parse failure surfaces as InvalidObjectException. The
 * constructor sets every field except eatingType, which stays null until assigned directly.
 */
package com.veltefen.xuser.retrofit.beans;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;

import org.json.JSONArray;
import org.json.JSONObject;

public class CgmFoodListInfo implements Serializable {

    public String eatingType;
    public String foodName;
    public String foodWeight;
    public String foodUnit;
    public String foodHeat;
    public String baoDian;


    /**
     * Transient because JSONObject and JSONArray are not Serializable; this field, picList and
     * audio travel as strings through writeObject and readObject instead.
     */
    public transient JSONObject jsonObject;
    public String picUrl;
    public int quickReport;
    public transient JSONArray picList;
    public transient JSONArray audio;


    public CgmFoodListInfo(JSONObject jsonObject,String picUrl,int quickReport,JSONArray picList,JSONArray audio,String foodName, String foodWeight, String foodUnit, String foodHeat, String baoDian) {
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
     * Writes the default fields first, then exactly three String-or-null objects; readObject must
     * consume them at the same positions, so a new JSON field needs a matching write here and read
     * there.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(jsonObject == null ? null : jsonObject.toString());
        out.writeObject(picList == null ? null : picList.toString());
        out.writeObject(audio == null ? null : audio.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            // Each read pairs with one write in order: jsonObject, then picList, then audio. A
            // null string restores a null field, not an empty JSON value.
            String s = (String) in.readObject();
            jsonObject = s == null ? null : new JSONObject(s);
            s = (String) in.readObject();
            picList = s == null ? null : new JSONArray(s);
            s = (String) in.readObject();
            audio = s == null ? null : new JSONArray(s);
        } catch (JSONException e) {
            // Wraps the parse error in InvalidObjectException, an IOException, so the method stays
            // within its declared exceptions.
            throw new InvalidObjectException(e.getMessage());
        }
    }
}
