package com.veltefen.xuser.model;

import java.io.Serializable;

/**
 * Second user ("B") of a blood pressure monitor, with the profile values as the server sends them.
 */
public class UserB implements Serializable {
    private String username;
    private String sex;
    private String height;
    private String weight;
    private String age;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
