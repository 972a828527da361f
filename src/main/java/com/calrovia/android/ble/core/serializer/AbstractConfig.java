package com.calrovia.android.ble.core.serializer;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Descriptions: 写入设备的配置项
 */
public abstract class AbstractConfig {

    public abstract ByteBuffer createBuffer();

    public abstract Command getCommand();

    public abstract List<? extends AbstractConfig> defaultValue();
}
