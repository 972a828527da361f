package com.calrovia.android.ble.core.serializer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Descriptions: 暂存的测量数据，连接断开时清空
 */
public class MeasureDataHolder {

    private static final MeasureDataHolder holdingMeasureData = new MeasureDataHolder();

    private final List<AbstractMeasureData> datas = new CopyOnWriteArrayList<>();

    public static MeasureDataHolder getHoldingMeasureData() {
        return holdingMeasureData;
    }

    public void clearAll() {
        datas.clear();
    }
}
