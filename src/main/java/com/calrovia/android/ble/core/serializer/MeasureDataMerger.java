package com.calrovia.android.ble.core.serializer;

import java.util.List;

/**
 * Descriptions: 测量结果合并处理器
 *
 */

public interface MeasureDataMerger<T extends AbstractMeasureData> {

    /**
     * 合并多条测量结果
     *
     * @param measureDataList 待合并测量结果
     */
    AbstractMeasureData merge(List<T> measureDataList);
}
