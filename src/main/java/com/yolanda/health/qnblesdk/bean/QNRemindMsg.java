/*
 * Holds one notification received by the app: an int type code plus title, source and content
 * strings, each stored as given and possibly null.
 */
package com.yolanda.health.qnblesdk.bean;

/**
 * APP收到的推送数据
 */
public class QNRemindMsg {
    //推送类型
    private int type;
    /**
     * Strings are not trimmed or length-limited here. toString quotes them, so a null title shows
     * as title='null'.
     */
    private String title;
    private String source;
    private String content;

    public String getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "QNRemindMsg{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", source='" + source + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
