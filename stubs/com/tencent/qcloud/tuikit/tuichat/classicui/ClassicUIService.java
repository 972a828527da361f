// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui): maps message bean classes to their view holders.
package com.tencent.qcloud.tuikit.tuichat.classicui;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.LinkedHashMap;
import java.util.Map;

public class ClassicUIService {
    private static final ClassicUIService INSTANCE = new ClassicUIService();
    private final Map<Class<? extends TUIMessageBean>, Class<? extends RecyclerView.ViewHolder>> messageTypes = new LinkedHashMap<>();

    public static ClassicUIService getInstance() {
        return INSTANCE;
    }

    public synchronized void addMessageType(Class<? extends TUIMessageBean> beanClass, Class<? extends RecyclerView.ViewHolder> holderClass) {
        messageTypes.put(beanClass, holderClass);
    }

    public synchronized Class<? extends RecyclerView.ViewHolder> holderFor(Class<? extends TUIMessageBean> beanClass) {
        return messageTypes.get(beanClass);
    }
}
