/*
 * Serializable holder for one consultation row linking a user and a doctor. It carries ids, type
 * and follow flags as ints, status and time as text, and start and end weights as floats.
 */
package com.veltefen.xuser.model.cgm;

import java.io.Serializable;

public class DoctorPatientListInfo implements Serializable {
    public String name;
    public int pic;
    public String fistTime;//咨询时间
    public String state;//状态
    public int userid;
    public int doctorId;
    public int type;
    public int isFollowed;

    public String avatar;
    public float startWeight;
    public float endWeight;
    public String doctorName;
}
