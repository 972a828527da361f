/*
 * Serializable holder for one push-reminder setting row, with ids, an open flag, remind time and
 * display strings.
 */
package com.veltefen.xuser.model.cgm;

import java.io.Serializable;

public class ItemPushSetListModel implements Serializable {
    public int id;
    public int isOpen;
    /**
     * Starts false for every new item, separate from the int isOpen value the row also carries.
     */
    public boolean isCheck = false;
    public String img;
    public String remindTime;
    public String icon;
    public String recommendQuestion;
    public String fastRegisterName;

}
