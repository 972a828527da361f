/*
 * Serializable record of one patient row: name, avatar and state strings, start and end weight as
 * floats, doctor and user ids, and int values such as type and isFollowed.
 */
package com.veltefen.xuser.retrofit.beans;

import java.io.Serializable;

public class DoctorPatientListInfo implements Serializable {
    public String name;
    public String avatar;
    public String state;
    public float startWeight;
    public float endWeight;
    public String fistTime;
    public int doctorId;
    public String doctorName;
    public int userid;
    public int pic;
    public int type;
    public int isFollowed;
}
