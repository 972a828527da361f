// Stand-in for TIMPush (com.tencent.qcloud.tim.push): the "TIMPushService" of TUICore (registerTIMPush, setPushToken,
// unRegiterTIMPush, getRegistrationID, callPushMethod) over the push stand-in.
package com.tencent.qcloud.tim.push;

import com.tencent.qcloud.tim.push.config.TIMPushConfig;
import com.tencent.qcloud.tuicore.interfaces.ITUIService;
import com.tencent.qcloud.tuicore.interfaces.TUIServiceCallback;

import java.util.Map;

public class TIMPushService implements ITUIService {
    @Override
    public Object onCall(String method, Map<String, Object> param, TUIServiceCallback callback) {
        TIMPushManager manager = TIMPushManager.getInstance();
        switch (method) {
            case "registerTIMPush": {
                Object appId = param == null ? null : param.get("paramSdkAppId");
                String id = manager.register(appId instanceof Integer ? (Integer) appId : 0);
                reply(callback, id == null ? -1 : 0, id == null ? "invalid sdkAppId" : "");
                break;
            }
            case "setPushToken": {
                Object businessId = param == null ? null : param.get("pushBussinessIdKey");
                Object token = param == null ? null : param.get("pushTokenKey");
                if (!(token instanceof String) || ((String) token).isEmpty()) {
                    reply(callback, -1, "empty token");
                    break;
                }
                manager.setPushToken(businessId instanceof Integer ? (Integer) businessId : 0, (String) token);
                reply(callback, 0, "");
                break;
            }
            case "unRegiterTIMPush":
                manager.unregister();
                reply(callback, 0, "");
                break;
            case "getRegistrationID": {
                String id = manager.registrationId();
                reply(callback, id == null ? -1 : 0, id == null ? "not registered" : id);
                break;
            }
            case "callPushMethod":
                if (param != null && "disableRequestPostNotificationPermission".equals(param.get("callPushSubMethod"))) {
                    TIMPushConfig.getInstance().enableRequestPostNotificationPermission(!Boolean.TRUE.equals(param.get("disable")));
                }
                reply(callback, 0, "");
                break;
            default:
                reply(callback, -1, "unknown method " + method);
                break;
        }
        return null;
    }

    private static void reply(TUIServiceCallback callback, int code, String message) {
        if (callback != null) {
            callback.onServiceCallback(code, message, null);
        }
    }
}
