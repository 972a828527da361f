/*
 * Serializable holder of four food fields and two time strings, all public; getters and setters
 * cover only foodWeight, foodUnit, foodHeat and baoDian.
 */
package com.veltefen.xuser.retrofit.beans;

import java.io.Serializable;

public class CgmPuListInfo implements Serializable {

    public String foodWeight;
    public String foodUnit;
    public String foodHeat;
    public String baoDian;
    /**
     * This field and detection_time have no accessors and are read or written directly.
     */
    public String create_time;
    public String detection_time;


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
