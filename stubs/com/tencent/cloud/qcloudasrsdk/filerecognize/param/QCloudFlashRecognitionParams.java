// Stand-in for Tencent Cloud file ASR (com.tencent.cloud.qcloudasrsdk.filerecognize.param): the file to recognise.
package com.tencent.cloud.qcloudasrsdk.filerecognize.param;

public class QCloudFlashRecognitionParams {
    private String path;
    private String voiceFormat;
    private String engineModelType;
    private int convertNumMode;
    private int filterModal;
    private int filterDirty;
    private int filterPunc;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVoiceFormat() {
        return voiceFormat;
    }

    public void setVoiceFormat(String voiceFormat) {
        this.voiceFormat = voiceFormat;
    }

    public String getEngineModelType() {
        return engineModelType;
    }

    public void setEngineModelType(String engineModelType) {
        this.engineModelType = engineModelType;
    }

    public int getConvertNumMode() {
        return convertNumMode;
    }

    public void setConvertNumMode(int convertNumMode) {
        this.convertNumMode = convertNumMode;
    }

    public int getFilterModal() {
        return filterModal;
    }

    public void setFilterModal(int filterModal) {
        this.filterModal = filterModal;
    }

    public int getFilterDirty() {
        return filterDirty;
    }

    public void setFilterDirty(int filterDirty) {
        this.filterDirty = filterDirty;
    }

    public int getFilterPunc() {
        return filterPunc;
    }

    public void setFilterPunc(int filterPunc) {
        this.filterPunc = filterPunc;
    }
}
