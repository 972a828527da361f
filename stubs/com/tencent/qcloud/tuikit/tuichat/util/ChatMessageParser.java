// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.util): turns an SDK message into its UI bean
// (built-in types by element type, custom payloads by their "businessID").
package com.tencent.qcloud.tuikit.tuichat.util;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.FaceMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.FileMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.SoundMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextAtMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TipsMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.VideoMessageBean;
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ChatMessageParser {
    public static final String BUSINESS_ID_LOCAL_TIPS = "local_tips";
    public static final String BUSINESS_ID_TYPING = "user_typing_status";

    private ChatMessageParser() {
    }

    public static String businessId(V2TIMMessage message) {
        if (message == null || message.getCustomElem() == null || message.getCustomElem().getData() == null) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8));
            String id = root.optString("businessID", root.optString("BusinessID", ""));
            return TextUtils.isEmpty(id) ? null : id;
        } catch (Exception e) {
            return null;
        }
    }

    public static TUIMessageBean parseMessage(V2TIMMessage message) {
        if (message == null) {
            return null;
        }
        TUIMessageBean bean;
        switch (message.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                bean = message.getGroupAtUserList().isEmpty() ? new TextMessageBean() : new TextAtMessageBean();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                bean = new ImageMessageBean();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                bean = new SoundMessageBean();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                bean = new VideoMessageBean();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                bean = new FileMessageBean();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FACE:
                bean = new FaceMessageBean();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                bean = customBean(businessId(message));
                break;
            default:
                bean = new CustomMessageBean();
                break;
        }
        bean.setV2TIMMessage(message);
        return bean;
    }

    private static TUIMessageBean customBean(String businessId) {
        if (BUSINESS_ID_LOCAL_TIPS.equals(businessId)) {
            return new TipsMessageBean();
        }
        TUIChatConfigs.CustomMessageType type = TUIChatConfigs.customMessageType(businessId);
        if (type != null) {
            try {
                return type.beanClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                TUIChatLog.e("ChatMessageParser", "cannot create " + type.beanClass + ": " + e);
            }
        }
        return new CustomMessageBean();
    }

    /** Beans of the messages, skipping the ones only the SDK sees (typing notes). */
    public static List<TUIMessageBean> parseMessageList(List<V2TIMMessage> messages) {
        List<TUIMessageBean> beans = new ArrayList<>();
        if (messages != null) {
            for (V2TIMMessage message : messages) {
                if (!BUSINESS_ID_TYPING.equals(businessId(message))) {
                    beans.add(parseMessage(message));
                }
            }
        }
        return beans;
    }
}
