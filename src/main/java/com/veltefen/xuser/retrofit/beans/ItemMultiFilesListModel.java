/*
 * Serializable multi-section record; the four TYPE_ constants are int codes for itemType. Every
 * list field starts as an empty ArrayList, so readers can iterate without a null check unless
 * something assigns null. BaseInfo key/value pairs are shared by baseList, fatHistory and each
 * OtherListInfo, and every nested class also implements Serializable, which serializing the outer
 * lists requires.
 */
package com.veltefen.xuser.retrofit.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemMultiFilesListModel implements Serializable {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_BUTTON = 3;
    public static final int TYPE_RECORD = 4;
    public int itemType;
    public String diseaseId;
    public String diseaseName;
    public String diseaseNum;
    public String diseaseNormalNum;
    public String diseaseImproveNum;

    public String recent;
    public String intervImpetus;


    /**
     * Each instance gets its own empty list, so adding to one record never touches another's list.
     */
    public ArrayList<BaseInfo> baseList = new ArrayList<>();
    public ArrayList<BaseInfo> fatHistory = new ArrayList<>();
    public ArrayList<LoseWeightTypeListInfo> loseWeightTypeList = new ArrayList<>();

    public ArrayList<String> diseaseList = new ArrayList<>();

    public ArrayList<OtherListInfo> otherList = new ArrayList<>();


    public String fatLevelName;
    public String loseWeightRate;
      public String chfcomp;
  public ArrayList<String> fatReasonList = new ArrayList<>();
    public ArrayList<String> interventionObstacleList = new ArrayList<>();
    public ArrayList<ZiInfo> ziList = new ArrayList<>();
    public ArrayList<AskInfo> askList = new ArrayList<>();


    /**
     * Package-private and never set in this class, so it stays 0 unless code in this package
     * assigns it.
     */
    int imageResId;


    public static class BaseInfo implements Serializable {

        public String key;
        public String value;

        /**
         * Stores both strings as given; either may be null.
         */
        public BaseInfo(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class LoseWeightTypeListInfo implements Serializable {

        public String duration;
        public String rebound;
        public String lwtEffect;
        public String lwtTypeName;
        public String startMonth;
        public String durationUnitName;
    }

    public static class OtherListInfo implements Serializable {
        public String title;
        /**
         * Rows grouped under one title; starts empty for each OtherListInfo.
         */
        public ArrayList<BaseInfo> otherList = new ArrayList<>();
    }



    public static class ZiInfo implements Serializable {

        public String type;
        public int num;
        public String title;

        /**
         * num is a primitive int, so it always holds a value, unlike the nullable type and title.
         */
        public ZiInfo(String type, int num, String title) {
            this.type = type;
            this.num = num;
            this.title = title;
        }
    }
    public static class AskInfo implements Serializable {
        public String type;
        public String des;
        public String consult_time;
        public String state;
        public String url;

        /**
         * Stores all five strings as given, in the order type, des, consult_time, state, url.
         */
        public AskInfo(String type, String des, String consult_time, String state, String url) {
            this.type = type;
            this.des = des;
            this.consult_time = consult_time;
            this.state = state;
            this.url = url;
        }
    }
}
