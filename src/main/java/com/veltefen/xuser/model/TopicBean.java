/*
 * Bean for one topic. Its fields are public and also exposed through setters and getters that only
 * assign and return, so writing a field directly and calling its setter have the same effect. No
 * accessor checks or converts its value.
 */
package com.veltefen.xuser.model;

public class TopicBean {
    public String topicSubtitle;
    public String topicDel;
    public String topicImg;
    public String topicName;
    public int topicId;


    public void setTopicDel(String topicDel) {
        this.topicDel = topicDel;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setTopicSubtitle(String topicSubtitle) {
        this.topicSubtitle = topicSubtitle;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicDel() {
        return topicDel;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicSubtitle() {
        return topicSubtitle;
    }
}
