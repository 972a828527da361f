package com.veltefen.xuser.model;

import java.util.Date;
import java.util.List;

/**
 * Step count from a wristband: a day's total with its timed details, or one detail entry.
 */
public class Steps {
    private Date date;
    private int steps;
    private int distance;
    private int calorie;
    private List<Steps> details;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public List<Steps> getDetails() {
        return details;
    }

    public void setDetails(List<Steps> details) {
        this.details = details;
    }
}
