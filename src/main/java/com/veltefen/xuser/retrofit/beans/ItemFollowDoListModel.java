/*
 * Serializable item for a follow-up task list; its fields are strings or ints as received, plus an
 * isCheck flag that starts false.
 */
package com.veltefen.xuser.retrofit.beans;

import java.io.Serializable;

public class ItemFollowDoListModel implements Serializable {
    public String id;
    public String subTitle;
    public String title;
    public String icon;
    public String img;
    public String isDone;
    public boolean isCheck=false;
    public String lastValue;
    public String recommendQuestion;
    public String link;
    public String linkUrl;
    public String appLinkUrl;
    public int healthScore;
    public int doLinkType;
}
