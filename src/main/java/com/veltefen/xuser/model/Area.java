package com.veltefen.xuser.model;

import java.util.ArrayList;

/**
 * A province, city or district with its area code and the areas below it.
 */
public class Area {
    private int id;
    private String name;
    private ArrayList<Area> areaList = new ArrayList<Area>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Area> getAreaList() {
        return areaList;
    }

    public void setAreaList(ArrayList<Area> areaList) {
        this.areaList = areaList;
    }
}
