/*
 * Serializable holder of a sport entry's name, calorie and minute values, all kept as strings
 * exactly as passed in; the constructor sets all three fields, and each getter and setter reads or
 * replaces one of them.
 */
package com.veltefen.xuser.retrofit.beans;

import java.io.Serializable;

public class CgmSportListInfo implements Serializable {

    public String sportName;
    public String sportCalorie;
    public String sportMinute;


    public CgmSportListInfo(String sportName, String sportCalorie, String sportMinute) {
        this.sportName = sportName;
        this.sportCalorie = sportCalorie;
        this.sportMinute = sportMinute;
    }

    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public String getSportCalorie() {
        return sportCalorie;
    }

    public void setSportCalorie(String sportCalorie) {
        this.sportCalorie = sportCalorie;
    }

    public String getSportMinute() {
        return sportMinute;
    }

    public void setSportMinute(String sportMinute) {
        this.sportMinute = sportMinute;
    }
}
