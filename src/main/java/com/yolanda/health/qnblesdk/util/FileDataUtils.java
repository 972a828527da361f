/*
 * Holds the active SDK configuration in static fields shared by all callers. applyFileData copies
 * a parsed FileData into them and replaces the model list in place, and the lookups search that
 * list by internal model. getTargetDeviceData falls back to an entry built from the current
 * defaults when nothing matches, so it never returns null; containsDevice only reports whether a
 * match exists.
 */
package com.yolanda.health.qnblesdk.util;

import com.dravanex.qnble.utils.QNLogUtils;
import com.yolanda.health.qnblesdk.bean.FileData;

import java.util.ArrayList;
import java.util.List;

public class FileDataUtils {

    public static String defaultName = "Scale";
    public static final List<FileData.ModelsBean> models = new ArrayList<>();

    public static int serverType = 0;

    /**
     * Copies defaultName once at class load; later changes to defaultName do not reach it.
     */
    public static String defaultModel = defaultName;

    public static int defaultMethod = 4;

    public static long defaultIndexFlag = 7;

    public static String packageNames;

    public static String appId;

    public static int connectOther = 0;

    public static long updateTimeStamp = 0;

    public static FileData.ModelsBean getTargetDeviceData(String internalModel) {
        for (FileData.ModelsBean modelsBean : models) {
            // Each stored bean needs a non-null internal model, since equals is called on it.
            if (modelsBean.getInternalModel().equals(internalModel)) {
                QNLogUtils.log("QNFileDataUtils","getTargetDeviceData--ddName:" + modelsBean.getModel() + "dd:" + modelsBean.getMethod() + "internalModel:" + modelsBean.getInternalModel() + "bodyFlag:" + modelsBean.getBodyIndexFlag());
                return modelsBean;
            }
        }

        FileData.ModelsBean modelsBean = new FileData.ModelsBean();
        modelsBean.setModel(defaultModel);
        modelsBean.setBodyIndexFlag(defaultIndexFlag);
        // The fallback uses internal model "0000" and is not added to models, so each miss builds
        // a new object from whatever defaults are current.
        modelsBean.setInternalModel("0000");
        modelsBean.setMethod(defaultMethod);

        return modelsBean;
    }

    /**
     * fileData must be non-null; parseConfig returns null on failure, so check its result before
     * calling.
     */
    public static void applyFileData(FileData fileData) {
        appId = fileData.getAppId();
        serverType = fileData.getServerType();
        packageNames = fileData.getPackageNameArray();
        connectOther = fileData.getConnectOther();
        defaultModel = fileData.getDefaultModel();
        defaultMethod = fileData.getDefaultMethod();
        defaultIndexFlag = fileData.getDefaultIndexFlag();
        updateTimeStamp = fileData.getUpdateTimeStamp();

        models.clear();
        if (fileData.getModels() != null && !fileData.getModels().isEmpty()) {
            models.addAll(fileData.getModels());
        }

    }

    public static Boolean containsDevice(String internalModel) {
        for (FileData.ModelsBean modelsBean : models) {
            if (modelsBean.getInternalModel().equals(internalModel)) {
                QNLogUtils.log("QNFileDataUtils","getTargetDeviceData--ddName:" + modelsBean.getModel() + "dd:" + modelsBean.getMethod() + "internalModel:" + modelsBean.getInternalModel() + "bodyFlag:" + modelsBean.getBodyIndexFlag());
                return true;
            }
        }
        return false;
    }

}
