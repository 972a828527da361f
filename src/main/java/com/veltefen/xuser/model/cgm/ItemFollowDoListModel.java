/*
 * Serializable holder for one follow-up task row, with titles, links, icons, a health score and a
 * done marker.
 */
package com.veltefen.xuser.model.cgm;

import java.io.Serializable;

public class ItemFollowDoListModel implements Serializable {
    public int healthScore;
    public String subTitle;
    public String title;
    public String recommendQuestion;
    public int doLinkType;
    public String isDone;
    public String img;
    public String link;
    public String linkUrl;
    public String appLinkUrl;
    /**
     * Starts false for every new item; a selection flag kept separate from the server's isDone
     * value.
     */
    public boolean isCheck = false;
    public String lastValue;
    public String icon;
    public String id;
}
