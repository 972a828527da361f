/*
 * Serializable push-reminder setting row; isOpen is an int flag and isCheck a boolean that starts
 * false.
 */
package com.veltefen.xuser.retrofit.beans;

import java.io.Serializable;

public class ItemPushSetListModel implements Serializable {
    public String fastRegisterName;
    public String img;
    public int id;
    public String remindTime;
    public String icon;
    public String recommendQuestion;
    public int isOpen;
    public boolean isCheck=false;
}
