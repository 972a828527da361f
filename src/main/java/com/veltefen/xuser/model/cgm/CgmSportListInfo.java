/*
 * Serializable holder for one sport entry: a name, calories and minutes, all kept as strings, with
 * plain getters and setters.
 */
package com.veltefen.xuser.model.cgm;

import java.io.Serializable;

public class CgmSportListInfo implements Serializable {
    public String sportName;
    public String sportCalorie;
    public String sportMinute;

    /**
     * Stores the three strings as given, with no null or number checks. Calories and minutes stay
     * text, so callers must parse them before doing arithmetic.
     */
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
