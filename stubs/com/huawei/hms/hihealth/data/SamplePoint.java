// Stand-in for Huawei Health Kit (com.huawei.hms.hihealth.data): one sample, its time span and field values.
package com.huawei.hms.hihealth.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SamplePoint {

    private final DataType dataType;
    private final long startMillis;
    private final long endMillis;
    private final Map<String, Object> values = new HashMap<>();

    public SamplePoint(DataType dataType, long startMillis, long endMillis) {
        this.dataType = dataType;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public DataType getDataType() {
        return dataType;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public Object getFieldValue(Field field) {
        return values.get(field.getName());
    }
}
