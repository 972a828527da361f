/*
 * Serializable model for one row in a multi-type list, where itemType chooses the layout using the
 * TYPE_ constants. One instance carries many groups of profile data: key/value base info, history,
 * weight-loss attempts, diseases and other grouped pairs. It also holds reasons, obstacles,
 * counted items and consultation records. The list fields start as empty ArrayLists, so callers
 * can add or iterate without a null check. Each nested type is static and Serializable, which Java
 * serialization needs because the outer object holds lists of them.
 */
package com.veltefen.xuser.model.cgm;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemMultiFilesListModel implements Serializable {
    int imageResId;
    /**
     * Values meant for itemType; nothing here checks that itemType holds one of them.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_BUTTON = 3;
    public static final int TYPE_RECORD = 4;
    public int itemType;

    /**
     * Initialized empty rather than null, so a row with no data iterates zero times instead of
     * throwing.
     */
    public ArrayList<BaseInfo> baseList = new ArrayList<>();
    public ArrayList<BaseInfo> fatHistory = new ArrayList<>();
    public String intervImpetus;
    public String chfcomp;
    public ArrayList<LoseWeightTypeListInfo> loseWeightTypeList = new ArrayList<>();

    public ArrayList<String> diseaseList = new ArrayList<>();
    public ArrayList<OtherListInfo> otherList = new ArrayList<>();
    public ArrayList<String> fatReasonList = new ArrayList<>();
    public ArrayList<String> interventionObstacleList = new ArrayList<>();
    public String fatLevelName;
    public ArrayList<ZiInfo> ziList = new ArrayList<>();
    public String recent;
    public String diseaseId;
    public String loseWeightRate;
    public String diseaseName;
    public String diseaseNum;
    public String diseaseNormalNum;
    public String diseaseImproveNum;
    public ArrayList<AskInfo> askList = new ArrayList<>();

    /**
     * One consultation record; every field is a string, and the constructor stores them unchanged.
     */
    public static class AskInfo implements Serializable {
        public String type;
        public String des;
        public String consult_time;
        public String state;
        public String url;

        public AskInfo(String type, String des, String consult_time, String state, String url) {
            this.type = type;
            this.des = des;
            this.consult_time = consult_time;
            this.state = state;
            this.url = url;
        }
    }

    /**
     * Groups key/value pairs under one title; its own list also starts empty.
     */
    public static class OtherListInfo implements Serializable {
        public String title;
        public ArrayList<BaseInfo> otherList = new ArrayList<>();
    }

    /**
     * A counted entry: num is an int while type and title are text.
     */
    public static class ZiInfo implements Serializable {
        public String type;
        public int num;
        public String title;

        public ZiInfo(String type, int num, String title) {
            this.type = type;
            this.num = num;
            this.title = title;
        }
    }

    /**
     * Has no constructor, so fields stay null until assigned; durations and months are strings,
     * not numbers.
     */
    public static class LoseWeightTypeListInfo implements Serializable {
        public String lwtTypeName;
        public String durationUnitName;
        public String startMonth;
        public String duration;
        public String lwtEffect;
        public String rebound;
    }

    /**
     * Generic key/value pair of strings, reused by baseList, fatHistory and OtherListInfo.
     */
    public static class BaseInfo implements Serializable {
        public String key;
        public String value;

        public BaseInfo(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
