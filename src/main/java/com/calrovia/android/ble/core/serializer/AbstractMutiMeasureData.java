package com.calrovia.android.ble.core.serializer;

import java.util.List;

/**
 * Descriptions: 一个数据包中含多条测量数据
 */
public abstract class AbstractMutiMeasureData extends AbstractMeasureData {

    public abstract List<? extends AbstractMeasureData> decodeList(byte[] data);
}
