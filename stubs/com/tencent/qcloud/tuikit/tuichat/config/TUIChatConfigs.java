// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.config): general chat settings and custom message types
// (businessID -> message bean + view holder).
package com.tencent.qcloud.tuikit.tuichat.config;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.LinkedHashMap;
import java.util.Map;

public class TUIChatConfigs {
    private static final GeneralConfig GENERAL_CONFIG = new GeneralConfig();
    private static final Map<String, CustomMessageType> CUSTOM_MESSAGES = new LinkedHashMap<>();

    public static GeneralConfig getGeneralConfig() {
        return GENERAL_CONFIG;
    }

    public static void registerCustomMessage(String businessID, Class<? extends TUIMessageBean> messageBeanClass,
                                             Class<? extends RecyclerView.ViewHolder> holderClass) {
        synchronized (CUSTOM_MESSAGES) {
            CUSTOM_MESSAGES.put(businessID, new CustomMessageType(messageBeanClass, holderClass));
        }
    }

    public static CustomMessageType customMessageType(String businessID) {
        synchronized (CUSTOM_MESSAGES) {
            return businessID == null ? null : CUSTOM_MESSAGES.get(businessID);
        }
    }

    public static Map<Class<? extends TUIMessageBean>, Class<? extends RecyclerView.ViewHolder>> customHolders() {
        Map<Class<? extends TUIMessageBean>, Class<? extends RecyclerView.ViewHolder>> result = new LinkedHashMap<>();
        synchronized (CUSTOM_MESSAGES) {
            for (CustomMessageType type : CUSTOM_MESSAGES.values()) {
                result.put(type.beanClass, type.holderClass);
            }
        }
        return result;
    }

    public static final class CustomMessageType {
        public final Class<? extends TUIMessageBean> beanClass;
        public final Class<? extends RecyclerView.ViewHolder> holderClass;

        CustomMessageType(Class<? extends TUIMessageBean> beanClass, Class<? extends RecyclerView.ViewHolder> holderClass) {
            this.beanClass = beanClass;
            this.holderClass = holderClass;
        }
    }

    public static class GeneralConfig {
        private boolean msgNeedReadReceipt;
        private boolean enableAndroidPrivateRing;

        public boolean isMsgNeedReadReceipt() {
            return msgNeedReadReceipt;
        }

        public void setMsgNeedReadReceipt(boolean msgNeedReadReceipt) {
            this.msgNeedReadReceipt = msgNeedReadReceipt;
        }

        public boolean isEnableAndroidPrivateRing() {
            return enableAndroidPrivateRing;
        }

        public void setEnableAndroidPrivateRing(boolean enableAndroidPrivateRing) {
            this.enableAndroidPrivateRing = enableAndroidPrivateRing;
        }
    }
}
