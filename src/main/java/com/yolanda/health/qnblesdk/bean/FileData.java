/*
 * Holds one configuration record made of app-level defaults plus a list of per-model entries, each
 * model carrying its own method value and a 64-bit body index bitmask. No setter validates,
 * converts or copies its value. The list given to setModels is the same object that getModels
 * later returns, so changes made through either reference are shared. The nested ModelsBean adds
 * the only logic, a per-bit test on its mask. Both classes print their full state through toString
 * for logging.
 */
package com.yolanda.health.qnblesdk.bean;

import java.util.List;

public class FileData {
    private String appId;
    private int serverType;
    private String packageNameArray;
    private int connectOther;
    private String defaultModel;
    private int defaultMethod;
    /**
     * Stored as a raw long; this class has no bit-test helper for it, unlike bodyIndexFlag in
     * ModelsBean.
     */
    private long defaultIndexFlag;
    private long updateTimeStamp;
    /**
     * Null until setModels is called, because no default empty list is created.
     */
    private List<ModelsBean> models;

    public String getAppId() {
        return appId;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public void setDefaultIndexFlag(long defaultIndexFlag) {
        this.defaultIndexFlag = defaultIndexFlag;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setModels(List<ModelsBean> models) {
        this.models = models;
    }

    public int getServerType() {
        return serverType;
    }

    public void setPackageNameArray(String packageNameArray) {
        this.packageNameArray = packageNameArray;
    }

    public void setConnectOther(int connectOther) {
        this.connectOther = connectOther;
    }

    public void setUpdateTimeStamp(long updateTimeStamp) {
        this.updateTimeStamp = updateTimeStamp;
    }

    public String getPackageNameArray() {
        return packageNameArray;
    }

    public void setDefaultModel(String defaultModel) {
        this.defaultModel = defaultModel;
    }

    public void setDefaultMethod(int defaultMethod) {
        this.defaultMethod = defaultMethod;
    }

    public int getConnectOther() {
        return connectOther;
    }

    public String getDefaultModel() {
        return defaultModel;
    }

    public int getDefaultMethod() {
        return defaultMethod;
    }

    public long getDefaultIndexFlag() {
        return defaultIndexFlag;
    }

    public long getUpdateTimeStamp() {
        return updateTimeStamp;
    }

    public List<ModelsBean> getModels() {
        return models;
    }

    /**
     * Static nested class, so instances need no enclosing FileData and can be built on their own.
     */
    public static class ModelsBean {
        private String model;
        private int method;
        private String internalModel;
        private long bodyIndexFlag;

        public String getModel() {
            return model;
        }

        public void setMethod(int method) {
            this.method = method;
        }

        public void setBodyIndexFlag(long bodyIndexFlag) {
            this.bodyIndexFlag = bodyIndexFlag;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public int getMethod() {
            return method;
        }

        public void setInternalModel(String internalModel) {
            this.internalModel = internalModel;
        }

        /**
         * Shifts the mask right by type and keeps the lowest bit, so bit number type decides the
         * answer. For example, bodyIndexFlag 5 (binary 101) gives true for types 0 and 2 and false
         * for type 1. Java uses only the low six bits of a long shift distance, so type 64 tests
         * the same bit as type 0 and -1 tests bit 63.
         */
        public boolean hasBodyIndexFlag(int type) {
            return ((bodyIndexFlag >> type) & 0x0000000000000001) == 1;
        }

        public String getInternalModel() {
            return internalModel;
        }

        public long getBodyIndexFlag() {
            return bodyIndexFlag;
        }

        @Override
        public String toString() {
            return "ModelsBean{" +
                    "model='" + model + '\'' +
                    ", method=" + method +
                    ", internalModel='" + internalModel + '\'' +
                    ", bodyIndexFlag=" + bodyIndexFlag +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The models list is printed through List.toString, which calls ModelsBean.toString for
        // each entry; a null list prints as null.
        return "FileData{" +
                "appId='" + appId + '\'' +
                ", serverType=" + serverType +
                ", packageNameArray='" + packageNameArray + '\'' +
                ", connectOther=" + connectOther +
                ", defaultModel='" + defaultModel + '\'' +
                ", defaultMethod=" + defaultMethod +
                ", defaultIndexFlag=" + defaultIndexFlag +
                ", updateTimeStamp=" + updateTimeStamp +
                ", models=" + models +
                '}';
    }
}
