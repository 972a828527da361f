// Stand-in for TUICore (com.tencent.qcloud.tuicore.interfaces): one item an extension contributes (text, icon, weight, click listener).
package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

public class TUIExtensionInfo {
    private int weight;
    private String text;
    private Object icon;
    private Map<String, Object> data;
    private TUIExtensionEventListener extensionListener;

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object getIcon() {
        return icon;
    }

    public void setIcon(Object icon) {
        this.icon = icon;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public TUIExtensionEventListener getExtensionListener() {
        return extensionListener;
    }

    public void setExtensionListener(TUIExtensionEventListener extensionListener) {
        this.extensionListener = extensionListener;
    }
}
