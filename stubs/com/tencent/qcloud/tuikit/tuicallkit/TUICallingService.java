// Stand-in for TUICallKit (com.tencent.qcloud.tuikit.tuicallkit): the "TUICallingService" of TUICore. Method "call" with
// "userIDs" (String[]), "type" ("audio"/"video") and an optional "groupId".
package com.tencent.qcloud.tuikit.tuicallkit;

import com.tencent.qcloud.tuicore.TUIConfig;
import com.tencent.qcloud.tuicore.interfaces.ITUIService;

import java.util.Arrays;
import java.util.Map;

import io.trtc.tuikit.atomicxcore.api.call.CallMediaType;
import io.trtc.tuikit.atomicxcore.api.call.CallParams;

public class TUICallingService implements ITUIService {
    @Override
    public Object onCall(String method, Map<String, Object> param) {
        if (!"call".equals(method) || param == null || !(param.get("userIDs") instanceof String[]) || TUIConfig.getAppContext() == null) {
            return null;
        }
        String[] userIds = (String[]) param.get("userIDs");
        CallMediaType mediaType = "video".equals(param.get("type")) ? CallMediaType.Video : CallMediaType.Audio;
        CallParams params = new CallParams();
        if (param.get("groupId") instanceof String) {
            params.setChatGroupId((String) param.get("groupId"));
        }
        TUICallKit.createInstance(TUIConfig.getAppContext()).calls(Arrays.asList(userIds), mediaType, params, null);
        return null;
    }
}
