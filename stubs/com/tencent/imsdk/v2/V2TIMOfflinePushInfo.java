// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): offline push fields carried with a sent message.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
    private String title;
    private String desc;
    private byte[] ext;
    private boolean disablePush;
    private String androidSound;
    private String androidFCMChannelID;
    private String androidOPPOChannelID;
    private String androidXiaoMiChannelID;
    private String androidHuaWeiCategory;
    private String androidVIVOCategory;
    private String androidHonorImportance;
    private int androidVIVOClassification;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public byte[] getExt() {
        return ext;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public void disablePush(boolean disable) {
        this.disablePush = disable;
    }

    public boolean isDisablePush() {
        return disablePush;
    }

    public String getAndroidSound() {
        return androidSound;
    }

    public void setAndroidSound(String androidSound) {
        this.androidSound = androidSound;
    }

    public String getAndroidFCMChannelID() {
        return androidFCMChannelID;
    }

    public void setAndroidFCMChannelID(String androidFCMChannelID) {
        this.androidFCMChannelID = androidFCMChannelID;
    }

    public String getAndroidOPPOChannelID() {
        return androidOPPOChannelID;
    }

    public void setAndroidOPPOChannelID(String androidOPPOChannelID) {
        this.androidOPPOChannelID = androidOPPOChannelID;
    }

    public String getAndroidXiaoMiChannelID() {
        return androidXiaoMiChannelID;
    }

    public void setAndroidXiaoMiChannelID(String androidXiaoMiChannelID) {
        this.androidXiaoMiChannelID = androidXiaoMiChannelID;
    }

    public String getAndroidHuaWeiCategory() {
        return androidHuaWeiCategory;
    }

    public void setAndroidHuaWeiCategory(String androidHuaWeiCategory) {
        this.androidHuaWeiCategory = androidHuaWeiCategory;
    }

    public String getAndroidVIVOCategory() {
        return androidVIVOCategory;
    }

    public void setAndroidVIVOCategory(String androidVIVOCategory) {
        this.androidVIVOCategory = androidVIVOCategory;
    }

    public String getAndroidHonorImportance() {
        return androidHonorImportance;
    }

    public void setAndroidHonorImportance(String androidHonorImportance) {
        this.androidHonorImportance = androidHonorImportance;
    }

    public int getAndroidVIVOClassification() {
        return androidVIVOClassification;
    }

    public void setAndroidVIVOClassification(int androidVIVOClassification) {
        this.androidVIVOClassification = androidVIVOClassification;
    }
}
