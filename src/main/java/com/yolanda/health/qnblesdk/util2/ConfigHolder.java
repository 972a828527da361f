package com.yolanda.health.qnblesdk.util2;

import com.yolanda.health.qnblesdk.out.QNConfig;

/**
 * 当前生效的 QNConfig
 */
public class ConfigHolder {

    private static final ConfigHolder instance = new ConfigHolder();

    private QNConfig config;

    public static ConfigHolder getInstance() {
        return instance;
    }

    public QNConfig getConfig() {
        return config;
    }

    public void setConfig(QNConfig config) {
        this.config = config;
    }
}
