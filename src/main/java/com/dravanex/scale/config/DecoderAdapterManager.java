package com.dravanex.scale.config;

import com.dravanex.scale.decoder.BaseDecoder;
import com.dravanex.scale.decoder.ble.DoubleDecoder;

/**
 * 当前连接的秤所用的解码器，设置单位等操作经由它下发
 */
public class DecoderAdapterManager {

    private static final DecoderAdapterManager instance = new DecoderAdapterManager();

    private BaseDecoder configAdapter;

    private DoubleDecoder doubleDecoderAdapter;

    public static DecoderAdapterManager getInstance() {
        return instance;
    }

    public void setConfigAdapter(BaseDecoder configAdapter) {
        this.configAdapter = configAdapter;
    }

    public void setDoubleDecoderAdapter(DoubleDecoder doubleDecoderAdapter) {
        this.doubleDecoderAdapter = doubleDecoderAdapter;
    }
}
